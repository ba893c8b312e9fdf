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

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.model.bean.ServerPicBean;

/**
 * Binding for the item_server_bg_local layout, with a ConstraintLayout root and a child ImageView
 * with the id bg.
 */
public abstract class ItemServerBgLocalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView bg;

  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected ServerPicBean.ListItem mData;

  protected ItemServerBgLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bg = bg;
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
  public static ItemServerBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default DataBindingComponent set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemServerBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_server_bg_local. The root is used for layout params, and the view is attached
    // to it only when attachToRoot is true.
    return ViewDataBinding.<ItemServerBgLocalBinding>inflateInternal(inflater, R.layout.item_server_bg_local, root, attachToRoot, component);
  }

  @NonNull
  public static ItemServerBgLocalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemServerBgLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so layout params are resolved later, when the caller adds the view.
    return ViewDataBinding.<ItemServerBgLocalBinding>inflateInternal(inflater, R.layout.item_server_bg_local, null, false, component);
  }

  public static ItemServerBgLocalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other bind method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  public static ItemServerBgLocalBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an item_server_bg_local layout, or the cast fails.
    return (ItemServerBgLocalBinding)bind(component, view, R.layout.item_server_bg_local);
  }
}
