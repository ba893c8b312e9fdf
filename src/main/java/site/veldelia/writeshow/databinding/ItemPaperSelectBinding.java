/*
 * Declares the bindable state for a paper-select list item, a click listener and a Bg bean, plus
 * the static factories that inflate or attach the item_paper_select layout. The setters are
 * abstract and implemented by the subclass, and the getters return the fields as last stored.
 * Factories without a component argument pass the default binding component to their deprecated
 * overloads, which call ViewDataBinding.inflateInternal or bind with the layout id.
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

public abstract class ItemPaperSelectBinding extends ViewDataBinding {
  @Bindable
  protected site.veldelia.mvvm_framework.utils.OnSingleClickListener mOnClick;

  @Bindable
  protected site.veldelia.writeshow.model.bean.Bg mData;

  /**
   * _localFieldCount is the number of observable fields the subclass will track; the
   * implementation passes 0.
   */
  protected ItemPaperSelectBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setOnClick(@Nullable site.veldelia.mvvm_framework.utils.OnSingleClickListener OnClick);

  @Nullable
  public site.veldelia.mvvm_framework.utils.OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setData(@Nullable site.veldelia.writeshow.model.bean.Bg Data);

  @Nullable
  public site.veldelia.writeshow.model.bean.Bg getData() {
    return mData;
  }

  @NonNull
  public static ItemPaperSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaperSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPaperSelectBinding>inflateInternal(inflater, R.layout.item_paper_select, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static ItemPaperSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaperSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPaperSelectBinding>inflateInternal(inflater, R.layout.item_paper_select, null, false, component);
  }

  @NonNull
  public static ItemPaperSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaperSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of an item_paper_select layout.
    return (ItemPaperSelectBinding)bind(component, view, R.layout.item_paper_select);
  }
}
