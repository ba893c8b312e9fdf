/*
 * Holds typed references to the main layout's nine views and its two bindable variables, a
 * MainViewModel and the MainActivity. A concrete subclass passes the views to the protected
 * constructor and implements setVm and setView, which getVm and getView read back through mVm and
 * mView. The static inflate and bind overloads create or attach the binding for
 * R.layout.activity_main. The overloads without a component use DataBindingUtil's default
 * component.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.MainActivity;
import site.veldelia.writeshow.viewmodel.MainViewModel;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Each view field is set once by the constructor and never reassigned.
   */
  @NonNull
  public final ImageView add;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final LinearLayout deleteAll;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final FrameLayout mine;

  @NonNull
  public final LinearLayout moveAll;

  @NonNull
  public final FrameLayout result;

  @NonNull
  public final ConstraintLayout resultActions;

  @NonNull
  public final LinearLayout selectAll;

  @Bindable
  protected MainViewModel mVm;

  @Bindable
  protected MainActivity mView;

  /**
   * Views arrive in the alphabetical order of the field names. content, mine and result are all
   * FrameLayouts, and deleteAll, moveAll and selectAll are all LinearLayouts, so swapping two of
   * them compiles but binds the wrong view.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView add, FrameLayout content, LinearLayout deleteAll, ConstraintLayout footer,
      FrameLayout mine, LinearLayout moveAll, FrameLayout result, ConstraintLayout resultActions,
      LinearLayout selectAll) {
    // The superclass is set up before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.content = content;
    this.deleteAll = deleteAll;
    this.footer = footer;
    this.mine = mine;
    this.moveAll = moveAll;
    this.result = result;
    this.resultActions = resultActions;
    this.selectAll = selectAll;
  }

  public abstract void setVm(@Nullable MainViewModel vm);

  @Nullable
  public MainViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable MainActivity view);

  @Nullable
  public MainActivity getView() {
    return mView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the tree is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_main.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
