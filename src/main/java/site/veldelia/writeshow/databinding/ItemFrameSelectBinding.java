/*
 * Binds the item_frame_select layout to an AllPicBean and a click listener. Static inflate and
 * bind methods build the binding, either from the layout or from an existing view, with the
 * default or a given component. The abstract setters are implemented by a subclass that marks the
 * variable dirty and schedules a rebind. The getters return the last value set, which is null
 * until then.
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
import site.veldelia.writeshow.model.bean.AllPicBean;

public abstract class ItemFrameSelectBinding extends ViewDataBinding {
  /**
   * Holds the bean whose first picture the layout displays; ItemFrameSelectBindingImpl reads it
   * during its binding pass.
   */
  @Bindable
  protected AllPicBean mData;

  @Bindable
  protected OnSingleClickListener mOnClick;

  protected ItemFrameSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setData(@Nullable AllPicBean data);

  @Nullable
  public AllPicBean getData() {
    return mData;
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root right away.
   */
  @NonNull
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFrameSelectBinding>inflateInternal(inflater, R.layout.item_frame_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Works like the one-argument form but takes an explicit component; the view is inflated with no
   * parent and is not attached.
   */
  @NonNull
  @Deprecated
  public static ItemFrameSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFrameSelectBinding>inflateInternal(inflater, R.layout.item_frame_select, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_frame_select instead of inflating a new one.
   */
  public static ItemFrameSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFrameSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFrameSelectBinding)bind(component, view, R.layout.item_frame_select);
  }
}
