/*
 * Declares the click-listener state for the empty picture-background item and the static factories
 * that inflate or attach its item_pic_bg_empty layout. setOnClick is abstract and implemented by
 * the subclass, and getOnClick returns the last stored listener. Each factory without a component
 * argument passes DataBindingUtil.getDefaultComponent() to its deprecated overload, which calls
 * inflateInternal or bind with the layout id.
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

public abstract class ItemPicBgEmptyBinding extends ViewDataBinding {
  @Bindable
  protected site.veldelia.mvvm_framework.utils.OnSingleClickListener mOnClick;

  /**
   * Subclasses pass the number of observable fields they track; the implementation passes 0.
   */
  protected ItemPicBgEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick);

  @Nullable
  public site.veldelia.mvvm_framework.utils.OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  @NonNull
  public static ItemPicBgEmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPicBgEmptyBinding>inflateInternal(inflater, R.layout.item_pic_bg_empty, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with a null parent and attachToRoot false, so the caller adds the root to a
   * container.
   */
  @NonNull
  public static ItemPicBgEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPicBgEmptyBinding>inflateInternal(inflater, R.layout.item_pic_bg_empty, null, false, component);
  }

  @NonNull
  public static ItemPicBgEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPicBgEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_pic_bg_empty layout.
    return (ItemPicBgEmptyBinding)bind(component, view, R.layout.item_pic_bg_empty);
  }
}
