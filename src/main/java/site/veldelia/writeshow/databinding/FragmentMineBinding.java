/*
 * Declares the binding for fragment_mine, exposing nine of the layout's views as final public
 * fields and one bindable MineFrgViewModel. The constructor receives views that a concrete
 * subclass has already located and stores them, so callers reach them as binding.avatar,
 * binding.userName and so on without findViewById. The vm setter is abstract, and getVm returns
 * the last stored value. The static inflate and bind methods create or attach the binding for
 * R.layout.fragment_mine, using DataBindingUtil's default component unless one is passed.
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

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.viewmodel.MineFrgViewModel;
import site.veldelia.writeshow.widget.RoundImageView;

public abstract class FragmentMineBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor and non-null, so the reference stays fixed for the life of
   * the binding.
   */
  @NonNull
  public final TextView about;

  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final TextView openVip;

  @NonNull
  public final TextView setting;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipInfo;

  @NonNull
  public final TextView word;

  /**
   * Stored by the subclass setter and read back by getVm. It may be null until set.
   */
  @Bindable
  protected MineFrgViewModel mVm;

  /**
   * The views are passed in rather than looked up here. The argument order must stay aligned with
   * the field assignments below.
   */
  protected FragmentMineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView about, RoundImageView avatar, ImageView headerBg, TextView openVip, TextView setting,
      TextView userName, ImageView vipIcon, TextView vipInfo, TextView word) {
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.avatar = avatar;
    this.headerBg = headerBg;
    this.openVip = openVip;
    this.setting = setting;
    this.userName = userName;
    this.vipIcon = vipIcon;
    this.vipInfo = vipInfo;
    this.word = word;
  }

  public abstract void setVm(@Nullable MineFrgViewModel vm);

  @Nullable
  public MineFrgViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with the default component and no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToParent false leave the root detached, so the caller must add it to
    // a hierarchy.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, null, false, component);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With attachToParent true, the inflated root is added to parent during inflation.
    return ViewDataBinding.<FragmentMineBinding>inflateInternal(inflater, R.layout.fragment_mine, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMineBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view inflated from fragment_mine instead of inflating new views.
    return (FragmentMineBinding)bind(component, view, R.layout.fragment_mine);
  }
}
