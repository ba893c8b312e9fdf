/*
 * Binds the item_color_bg layout to two variables, a click listener and a colour string, and
 * exposes the RoundImageView from that layout as ivColor. Callers get an instance through the
 * static inflate or bind methods, which all pass the layout id and a component to ViewDataBinding.
 * The abstract setters are left to a subclass, which stores the value, marks it dirty and
 * schedules a rebind. The getters only return the stored field, which is null until a setter has
 * run.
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
import site.veldelia.writeshow.widget.RoundImageView;

public abstract class ItemColorBgBinding extends ViewDataBinding {
  @NonNull
  public final RoundImageView ivColor;

  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected String mData;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and ivColor is the view that the caller of
   * this constructor has already pulled out of the mapped layout.
   */
  protected ItemColorBgBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView ivColor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivColor = ivColor;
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
   * With no component given, this form uses the default component from DataBindingUtil, and
   * attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static ItemColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemColorBgBinding>inflateInternal(inflater, R.layout.item_color_bg, root, attachToRoot, component);
  }

  @NonNull
  public static ItemColorBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemColorBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemColorBgBinding>inflateInternal(inflater, R.layout.item_color_bg, null, false, component);
  }

  /**
   * Unlike inflate, bind wraps a view that was already inflated from item_color_bg instead of
   * creating a new one.
   */
  public static ItemColorBgBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemColorBgBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemColorBgBinding)bind(component, view, R.layout.item_color_bg);
  }
}
