/*
 * Declares the view handles and bindable variables for the result screen, plus static entry points
 * that inflate or attach the layout. The inflate and bind overloads that take no component pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads inflate or bind
 * R.layout.fragment_result. A concrete subclass supplies the setters that store the view model and
 * fragment.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.ResultFragment;
import site.veldelia.writeshow.viewmodel.ResultViewModel;

public abstract class FragmentResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView closeMultiSelect;

  @NonNull
  public final ImageView createNewFolder;

  @NonNull
  public final Guideline guide0;

  @NonNull
  public final TextView numSelected;

  @NonNull
  public final ImageView resultBack;

  @NonNull
  public final RecyclerView results;

  @NonNull
  public final TextView title;

  /**
   * Holds the view model last given to the subclass setter; getVm only reads it.
   */
  @Bindable
  protected ResultViewModel mVm;

  @Bindable
  protected ResultFragment mView;

  /**
   * _localFieldCount is the number of observed LiveData slots the subclass uses. The eight views
   * arrive already cast from the mapped bindings array.
   */
  protected FragmentResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg, ImageView closeMultiSelect, ImageView createNewFolder, Guideline guide0,
      TextView numSelected, ImageView resultBack, RecyclerView results, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
    this.closeMultiSelect = closeMultiSelect;
    this.createNewFolder = createNewFolder;
    this.guide0 = guide0;
    this.numSelected = numSelected;
    this.resultBack = resultBack;
    this.results = results;
    this.title = title;
  }

  public abstract void setVm(@Nullable ResultViewModel vm);

  @Nullable
  public ResultViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable ResultFragment view);

  @Nullable
  public ResultFragment getView() {
    return mView;
  }

  /**
   * Inflates under root using the default component; attachToRoot decides whether the new view is
   * added to root.
   */
  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResultBinding>inflateInternal(inflater, R.layout.fragment_result, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add the returned root view
   * itself.
   */
  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResultBinding>inflateInternal(inflater, R.layout.fragment_result, null, false, component);
  }

  public static FragmentResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if view was inflated from fragment_result.
    return (FragmentResultBinding)bind(component, view, R.layout.fragment_result);
  }
}
