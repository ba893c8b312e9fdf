/*
 * Declares the typed handle for the dialog_size_select layout. It holds two layout variables: a
 * SizeSelectViewModel under vm and a SizeSelectDialog under view. Its static factories either
 * inflate the layout or attach to a view already inflated from it. Each factory without a
 * component argument passes the data binding default component to its deprecated twin, which hands
 * the layout id to ViewDataBinding so that the layout's concrete binding is built and fills in the
 * abstract setters.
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
import site.veldelia.writeshow.view.editor.SizeSelectDialog;
import site.veldelia.writeshow.viewmodel.SizeSelectViewModel;

public abstract class DialogSizeSelectBinding extends ViewDataBinding {
  @Bindable
  protected SizeSelectViewModel mVm;

  @Bindable
  protected SizeSelectDialog mView;

  protected DialogSizeSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable SizeSelectViewModel vm);

  @Nullable
  public SizeSelectViewModel getVm() {
    return mVm;
  }

  public abstract void setView(@Nullable SizeSelectDialog view);

  @Nullable
  public SizeSelectDialog getView() {
    return mView;
  }

  @NonNull
  public static DialogSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSizeSelectBinding>inflateInternal(inflater, R.layout.dialog_size_select, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSizeSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSizeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root unattached to any parent.
    return ViewDataBinding.<DialogSizeSelectBinding>inflateInternal(inflater, R.layout.dialog_size_select, null, false, component);
  }

  public static DialogSizeSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSizeSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_size_select instead of inflating a new one, and
    // casts the base result to this type.
    return (DialogSizeSelectBinding)bind(component, view, R.layout.dialog_size_select);
  }
}
