/*
 * Exposes the eleven views of the activity_buy_vip_detail layout as public final fields: four
 * ImageViews, five TextViews and the two ConstraintLayouts aliPay and wxPay. The inflate and bind
 * overloads either add the default component and forward, or pass the layout id to the
 * ViewDataBinding helpers. Those helpers build the concrete subclass, which finds the views and
 * hands them to the protected constructor, which only stores them.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBuyVipDetailBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout aliPay;

  @NonNull
  public final ImageView buyDetailBack;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ImageView productDetailBg;

  /**
   * Name and price each come as a pair, a plain field and a Text field, and both sides of each
   * pair are TextViews.
   */
  @NonNull
  public final TextView productDetailName;

  @NonNull
  public final TextView productDetailNameText;

  @NonNull
  public final TextView productDetailPrice;

  @NonNull
  public final TextView productDetailPriceText;

  @NonNull
  public final TextView productDetailTitle;

  @NonNull
  public final ImageView productPayBg;

  @NonNull
  public final ConstraintLayout wxPay;

  /**
   * Views arrive in field order; the five TextViews are interchangeable to the compiler, so a
   * subclass must keep their positions exact or the wrong views land in each field.
   */
  protected ActivityBuyVipDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout aliPay, ImageView buyDetailBack, ImageView headerBg, ImageView productDetailBg,
      TextView productDetailName, TextView productDetailNameText, TextView productDetailPrice,
      TextView productDetailPriceText, TextView productDetailTitle, ImageView productPayBg,
      ConstraintLayout wxPay) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aliPay = aliPay;
    this.buyDetailBack = buyDetailBack;
    this.headerBg = headerBg;
    this.productDetailBg = productDetailBg;
    this.productDetailName = productDetailName;
    this.productDetailNameText = productDetailNameText;
    this.productDetailPrice = productDetailPrice;
    this.productDetailPriceText = productDetailPriceText;
    this.productDetailTitle = productDetailTitle;
    this.productPayBg = productPayBg;
    this.wxPay = wxPay;
  }

  @NonNull
  public static ActivityBuyVipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated hierarchy is added to root; with false root only supplies
   * layout parameters.
   */
  @Deprecated()
  public static ActivityBuyVipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityBuyVipDetailBinding)ViewDataBinding.<ActivityBuyVipDetailBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_buy_vip_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuyVipDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and attachToRoot false leave the returned root detached, for the caller to add
   * to a hierarchy.
   */
  @Deprecated()
  public static ActivityBuyVipDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityBuyVipDetailBinding)ViewDataBinding.<ActivityBuyVipDetailBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_buy_vip_detail, null, false, component);
  }

  @NonNull
  public static ActivityBuyVipDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated activity_buy_vip_detail; the helper wraps it in the
   * subclass for that layout id.
   */
  @Deprecated()
  public static ActivityBuyVipDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBuyVipDetailBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_buy_vip_detail);
  }
}
