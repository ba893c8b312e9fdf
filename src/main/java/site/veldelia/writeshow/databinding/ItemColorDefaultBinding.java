/*
 * Binds the item_color_default layout to a click listener and a string. Unlike the other item
 * bindings, it exposes no view fields, so callers reach its views only through the root. Instances
 * come from the static inflate and bind methods, which pass the layout id and the default or given
 * component to ViewDataBinding. A subclass implements the abstract setters, and the getters return
 * the stored fields.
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

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.writeshow.R;

public abstract class ItemColorDefaultBinding extends ViewDataBinding {
  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected String mData;

  /**
   * _localFieldCount comes from the subclass and tells ViewDataBinding how many observable fields
   * it tracks.
   */
  protected ItemColorDefaultBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setData(@Nullable String data);

  @Nullable
  public String getData() {
    return mData;
  }

  /**
   * attachToRoot decides whether the new view is added to root; with a null root there is nothing
   * to attach to.
   */
  @NonNull
  public static ItemColorDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemColorDefaultBinding>inflateInternal(inflater, R.layout.item_color_default, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColorDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemColorDefaultBinding>inflateInternal(inflater, R.layout.item_color_default, null, false, component);
  }

  /**
   * Uses the default component, and the view must come from item_color_default, because that
   * layout id is passed along to select the binding.
   */
  public static ItemColorDefaultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemColorDefaultBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemColorDefaultBinding)bind(component, view, R.layout.item_color_default);
  }
}
