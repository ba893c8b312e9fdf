/*
 * Binds the item_paint_detail layout to a ResultViewModel, a ResultBean and four separate click
 * listeners: one for a tap, one for a menu, one for renaming and one for deleting. It exposes the
 * ImageView resultImg and the TextView tvImageName. The static inflate and bind methods create the
 * binding for that layout with the default or a given component. Each abstract setter is left to a
 * subclass to store its value and schedule a rebind, and each getter returns the last stored
 * value, or null if it was never set.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.model.bean.ResultBean;
import site.veldelia.writeshow.viewmodel.ResultViewModel;

public abstract class ItemPaintDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView resultImg;

  @NonNull
  public final TextView tvImageName;

  @Bindable
  protected ResultViewModel mVm;

  @Bindable
  protected ResultBean mData;

  /**
   * All four listeners share the type OnSingleClickListener and differ only by name, so the
   * compiler cannot catch a listener passed to the wrong setter.
   */
  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected OnSingleClickListener mOnMenuClick;

  @Bindable
  protected OnSingleClickListener mOnRename;

  @Bindable
  protected OnSingleClickListener mOnDelete;

  /**
   * resultImg and tvImageName come from the caller after the layout is mapped, and they stay fixed
   * for the life of the binding.
   */
  protected ItemPaintDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView resultImg, TextView tvImageName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.resultImg = resultImg;
    this.tvImageName = tvImageName;
  }

  public abstract void setVm(@Nullable ResultViewModel vm);

  @Nullable
  public ResultViewModel getVm() {
    return mVm;
  }

  public abstract void setData(@Nullable ResultBean data);

  @Nullable
  public ResultBean getData() {
    return mData;
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setOnMenuClick(@Nullable OnSingleClickListener onMenuClick);

  @Nullable
  public OnSingleClickListener getOnMenuClick() {
    return mOnMenuClick;
  }

  public abstract void setOnRename(@Nullable OnSingleClickListener onRename);

  @Nullable
  public OnSingleClickListener getOnRename() {
    return mOnRename;
  }

  public abstract void setOnDelete(@Nullable OnSingleClickListener onDelete);

  @Nullable
  public OnSingleClickListener getOnDelete() {
    return mOnDelete;
  }

  /**
   * attachToRoot decides whether the inflated view is added to root; with a null root there is
   * nothing to attach to.
   */
  @NonNull
  public static ItemPaintDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaintDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPaintDetailBinding>inflateInternal(inflater, R.layout.item_paint_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ItemPaintDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, for a caller that supplies its own component.
   */
  @NonNull
  @Deprecated
  public static ItemPaintDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPaintDetailBinding>inflateInternal(inflater, R.layout.item_paint_detail, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from item_paint_detail, and the layout id is passed so
   * that ViewDataBinding can find the matching binding.
   */
  public static ItemPaintDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPaintDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPaintDetailBinding)bind(component, view, R.layout.item_paint_detail);
  }
}
