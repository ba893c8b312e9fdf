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
import site.veldelia.writeshow.model.bean.ServerPicBean;
import site.veldelia.writeshow.widget.SquareView;

/**
 * Binding for item_server_bg_select. Its root is the SquareView serverBg, which gets both the
 * click and the image.
 */
public abstract class ItemServerBgSelectBinding extends ViewDataBinding {
  @NonNull
  public final SquareView serverBg;

  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected ServerPicBean.ListItem mData;

  protected ItemServerBgSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SquareView serverBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serverBg = serverBg;
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setData(@Nullable ServerPicBean.ListItem data);

  @Nullable
  public ServerPicBean.ListItem getData() {
    return mData;
  }

  @NonNull
  public static ItemServerBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemServerBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_server_bg_select. The view is attached to the root only when attachToRoot is
    // true.
    return ViewDataBinding.<ItemServerBgSelectBinding>inflateInternal(inflater, R.layout.item_server_bg_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServerBgSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemServerBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must add the returned root view itself.
    return ViewDataBinding.<ItemServerBgSelectBinding>inflateInternal(inflater, R.layout.item_server_bg_select, null, false, component);
  }

  public static ItemServerBgSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other bind method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  public static ItemServerBgSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_server_bg_select layout, or the cast fails.
    return (ItemServerBgSelectBinding)bind(component, view, R.layout.item_server_bg_select);
  }
}
