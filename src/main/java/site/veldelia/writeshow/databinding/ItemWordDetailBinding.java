/*
 * Declares the binding for the item_word_detail layout: one TextView reference, tipText, plus five
 * bindable variables: a WordListActivity, a W value, a single-click listener, a long-click
 * listener and a TypefaceUtilKt. Setters are abstract and getters only return the last stored
 * field. The static inflate and bind methods all end in ViewDataBinding.inflateInternal or bind
 * with R.layout.item_word_detail, the overloads without a component passing
 * DataBindingUtil.getDefaultComponent().
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.model.bean.W;
import site.veldelia.writeshow.utils.TypefaceUtilKt;
import site.veldelia.writeshow.view.word.WordListActivity;

public abstract class ItemWordDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView tipText;

  @Bindable
  protected WordListActivity mView;

  @Bindable
  protected W mData;

  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected View.OnLongClickListener mOnLongClick;

  @Bindable
  protected TypefaceUtilKt mType;

  /**
   * tipText is supplied by whichever code maps the inflated views, so it is set once here and
   * never changes.
   */
  protected ItemWordDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tipText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tipText = tipText;
  }

  /**
   * Only declared here, so storing the value and scheduling a rebind fall to the implementing
   * class.
   */
  public abstract void setView(@Nullable WordListActivity view);

  @Nullable
  public WordListActivity getView() {
    return mView;
  }

  public abstract void setData(@Nullable W data);

  @Nullable
  public W getData() {
    return mData;
  }

  public abstract void setOnClick(@Nullable OnSingleClickListener onClick);

  @Nullable
  public OnSingleClickListener getOnClick() {
    return mOnClick;
  }

  public abstract void setOnLongClick(@Nullable View.OnLongClickListener onLongClick);

  @Nullable
  public View.OnLongClickListener getOnLongClick() {
    return mOnLongClick;
  }

  public abstract void setType(@Nullable TypefaceUtilKt type);

  @Nullable
  public TypefaceUtilKt getType() {
    return mType;
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemWordDetailBinding>inflateInternal(inflater, R.layout.item_word_detail, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the view is inflated detached (null root, attachToRoot false).
   */
  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other inflate method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  @NonNull
  public static ItemWordDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemWordDetailBinding>inflateInternal(inflater, R.layout.item_word_detail, null, false, component);
  }

  /**
   * The view must already be the root of an item_word_detail layout; the result is cast to this
   * type.
   */
  public static ItemWordDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance as type Object.
   * Use the other bind method or DataBindingUtil to get a default component instead.
   */
  @Deprecated
  public static ItemWordDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemWordDetailBinding)bind(component, view, R.layout.item_word_detail);
  }
}
