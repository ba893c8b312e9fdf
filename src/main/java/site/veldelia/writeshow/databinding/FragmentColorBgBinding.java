/*
 * Declares the binding for fragment_color_bg, with a ColorSelectViewModel and a ColorBgFragment as
 * bindable variables, plus static factories that inflate the layout or wrap an existing view. The
 * setters are abstract, so the concrete subclass decides how a new value marks state dirty and
 * schedules a rebind. The getters only return the last stored value. Every factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_color_bg, using either the
 * component passed in or DataBindingUtil's default one.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.ColorBgFragment;
import site.veldelia.writeshow.viewmodel.ColorSelectViewModel;

public abstract class FragmentColorBgBinding extends ViewDataBinding {
  /**
   * Protected so the subclass setter can assign it directly before flagging the change.
   */
  @Bindable
  protected ColorSelectViewModel mVm;

  @Bindable
  protected ColorBgFragment mView;

  /**
   * _localFieldCount tells the ViewDataBinding base how many observable slots the subclass may
   * register listeners in.
   */
  protected FragmentColorBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable ColorSelectViewModel vm);

  @Nullable
  public ColorSelectViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable ColorBgFragment view);

  @Nullable
  public ColorBgFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentColorBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the returned root is not attached to any
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToParent false, the root gets no layout params from a container
    // and must be added to a hierarchy by the caller.
    return ViewDataBinding.<FragmentColorBgBinding>inflateInternal(inflater, R.layout.fragment_color_bg, null, false, component);
  }

  @NonNull
  public static FragmentColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // When attachToParent is true, the inflated root is added to parent during inflation.
    return ViewDataBinding.<FragmentColorBgBinding>inflateInternal(inflater, R.layout.fragment_color_bg, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentColorBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentColorBgBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from fragment_color_bg instead of inflating a new one.
    return (FragmentColorBgBinding)bind(component, view, R.layout.fragment_color_bg);
  }
}
