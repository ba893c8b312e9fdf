/*
 * Declares the binding for fragment_last_bg, holding a LastBgSelectViewModel and a LastBgFragment
 * as bindable variables. The abstract setters leave dirty tracking and rebinding to the concrete
 * subclass, and the getters return the stored references. The static inflate and bind methods all
 * resolve to R.layout.fragment_last_bg and use DataBindingUtil's default component unless one is
 * supplied.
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
import site.veldelia.writeshow.view.editor.LastBgFragment;
import site.veldelia.writeshow.viewmodel.LastBgSelectViewModel;

public abstract class FragmentLastBgBinding extends ViewDataBinding {
  /**
   * Read during rebinding. The subclass setter assigns it before flagging vm as dirty.
   */
  @Bindable
  protected LastBgSelectViewModel mVm;

  @Bindable
  protected LastBgFragment mView;

  /**
   * The local field count sizes the base's table of observed values for this layout.
   */
  protected FragmentLastBgBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable LastBgSelectViewModel vm);

  @Nullable
  public LastBgSelectViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable LastBgFragment view);

  @Nullable
  public LastBgFragment getView() {
    return mView;
  }

  @NonNull
  public static FragmentLastBgBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and inflates with no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLastBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToParent false leaves the root detached and without container
    // layout params.
    return ViewDataBinding.<FragmentLastBgBinding>inflateInternal(inflater, R.layout.fragment_last_bg, null, false, component);
  }

  @NonNull
  public static FragmentLastBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLastBgBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If attachToParent is true, the root is added to parent as part of inflation.
    return ViewDataBinding.<FragmentLastBgBinding>inflateInternal(inflater, R.layout.fragment_last_bg, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentLastBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLastBgBinding bind(@NonNull View view, @Nullable Object component) {
    // Attaches to a view already inflated from fragment_last_bg rather than creating new views.
    return (FragmentLastBgBinding)bind(component, view, R.layout.fragment_last_bg);
  }
}
