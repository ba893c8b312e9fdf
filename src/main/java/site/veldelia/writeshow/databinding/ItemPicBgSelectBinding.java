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

/**
 * Binding for the item_pic_bg_select layout, exposing an onClick listener and an AllPicBean as
 * bindable variables.
 */
public abstract class ItemPicBgSelectBinding extends ViewDataBinding {
  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected AllPicBean mData;

  protected ItemPicBgSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setData(@Nullable AllPicBean data);

  @Nullable
  public AllPicBean getData() {
    return mData;
  }

  @NonNull
  public static ItemPicBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component, so custom binding adapters set through DataBindingUtil
    // apply here too.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemPicBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_pic_bg_select and returns its binding. With attachToRoot false, root only
    // supplies layout params.
    return ViewDataBinding.<ItemPicBgSelectBinding>inflateInternal(inflater, R.layout.item_pic_bg_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPicBgSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemPicBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and no attach, so the returned root view has no layout params until it
    // is added to a parent.
    return ViewDataBinding.<ItemPicBgSelectBinding>inflateInternal(inflater, R.layout.item_pic_bg_select, null, false, component);
  }

  public static ItemPicBgSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other bind method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  public static ItemPicBgSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_pic_bg_select layout, or the cast of the returned
    // binding fails.
    return (ItemPicBgSelectBinding)bind(component, view, R.layout.item_pic_bg_select);
  }
}
