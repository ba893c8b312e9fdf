/*
 * Binds the item_last_bg_select layout to a click listener and a string, and exposes two views
 * from it: the ConstraintLayout bgResent and the ImageView deleteRecent. Static inflate and bind
 * methods create the binding from the layout id, using the default component unless one is given.
 * The abstract setters are left to a subclass, while the getters return the last value stored, or
 * null if nothing has been set.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.mvvm_framework.utils.OnSingleClickListener;
import site.veldelia.writeshow.R;

public abstract class ItemLastBgSelectBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bgResent;

  @NonNull
  public final ImageView deleteRecent;

  @Bindable
  protected OnSingleClickListener mOnClick;

  @Bindable
  protected String mData;

  /**
   * The caller of this constructor supplies both views after mapping the layout, and they are
   * final, so the references stay the same for the life of the binding.
   */
  protected ItemLastBgSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout bgResent, ImageView deleteRecent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bgResent = bgResent;
    this.deleteRecent = deleteRecent;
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
   * attachToRoot decides whether the inflated view becomes a child of root; root may be null, and
   * then nothing is attached.
   */
  @NonNull
  public static ItemLastBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLastBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLastBgSelectBinding>inflateInternal(inflater, R.layout.item_last_bg_select, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLastBgSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, using the component that is passed in.
   */
  @NonNull
  @Deprecated
  public static ItemLastBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLastBgSelectBinding>inflateInternal(inflater, R.layout.item_last_bg_select, null, false, component);
  }

  public static ItemLastBgSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes a view that was already inflated from item_last_bg_select, and the layout id is passed
   * along so that ViewDataBinding can pick the matching binding.
   */
  @Deprecated
  public static ItemLastBgSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemLastBgSelectBinding)bind(component, view, R.layout.item_last_bg_select);
  }
}
