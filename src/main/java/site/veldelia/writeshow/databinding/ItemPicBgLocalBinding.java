/*
 * Declares the bindable state for a local picture-background item: a click listener and an
 * AllPicBean. It also holds the ImageView with id bg and the static factories for the
 * item_pic_bg_local layout. The setters are abstract, and the getters return the fields as last
 * stored. Factories without a component argument pass DataBindingUtil.getDefaultComponent() to
 * their deprecated overloads, which call inflateInternal or bind with the layout id.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public abstract class ItemPicBgLocalBinding extends ViewDataBinding {
  @Bindable
  protected site.veldelia.mvvm_framework.utils.OnSingleClickListener mOnClick;

  @Bindable
  protected site.veldelia.writeshow.model.bean.AllPicBean mData;

  /**
   * Assigned once in the constructor from the view the subclass maps to id bg, and never
   * reassigned.
   */
  @NonNull
  public final ImageView bg;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the implementation
   * passes 0.
   */
  protected ItemPicBgLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
  }

  public abstract void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick);

  @Nullable
  public site.veldelia.mvvm_framework.utils.OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setData(@Nullable site.veldelia.writeshow.model.bean.AllPicBean Data);

  @Nullable
  public site.veldelia.writeshow.model.bean.AllPicBean getData() {
    return mData;
  }

  @NonNull
  public static ItemPicBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPicBgLocalBinding>inflateInternal(inflater, R.layout.item_pic_bg_local, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent and attachToRoot false.
   */
  @NonNull
  public static ItemPicBgLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPicBgLocalBinding>inflateInternal(inflater, R.layout.item_pic_bg_local, null, false, component);
  }

  @NonNull
  public static ItemPicBgLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgLocalBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_pic_bg_local layout.
    return (ItemPicBgLocalBinding)bind(component, view, R.layout.item_pic_bg_local);
  }
}
