/*
 * Exposes the 31 views of the activity_buy_vip layout as public final fields: an avatar, user name
 * and vip labels, four vipFunction tiles that each have an icon, three numbered vipProduct cards,
 * and a buyVip TextView. The inflate and bind overloads either add the default component and
 * forward, or pass the layout id to the ViewDataBinding helpers. Those helpers create the concrete
 * subclass, which finds the views and hands them to the protected constructor, which only stores
 * them.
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

import site.veldelia.writeshow.widget.RoundImageView;

public abstract class ActivityBuyVipBinding extends ViewDataBinding {
  /**
   * RoundImageView comes from the app's own widget package, so the layout must declare that class
   * at this id or the subclass's cast fails.
   */
  @NonNull
  public final RoundImageView avatar;

  @NonNull
  public final TextView barAbout;

  @NonNull
  public final TextView buyVip;

  @NonNull
  public final ImageView buyVipBack;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final ImageView userInfoBg;

  @NonNull
  public final TextView userName;

  /**
   * vipFunction holds the tiles; each tile below pairs a ConstraintLayout with an ImageView of the
   * same name plus Icon.
   */
  @NonNull
  public final ConstraintLayout vipFunction;

  @NonNull
  public final ConstraintLayout vipFunctionBackground;

  @NonNull
  public final ImageView vipFunctionBackgroundIcon;

  @NonNull
  public final ConstraintLayout vipFunctionFrame;

  @NonNull
  public final ImageView vipFunctionFrameIcon;

  @NonNull
  public final ConstraintLayout vipFunctionFree;

  @NonNull
  public final ImageView vipFunctionFreeIcon;

  @NonNull
  public final ConstraintLayout vipFunctionMore;

  @NonNull
  public final ImageView vipFunctionMoreIcon;

  @NonNull
  public final ImageView vipIcon;

  @NonNull
  public final TextView vipInfo;

  /**
   * The three product cards share one numbering: vipProduct2 goes with vipProductText2,
   * vipProductDays2 and vipProductPrice2.
   */
  @NonNull
  public final ConstraintLayout vipProduct1;

  @NonNull
  public final ConstraintLayout vipProduct2;

  @NonNull
  public final ConstraintLayout vipProduct3;

  @NonNull
  public final TextView vipProductDays1;

  @NonNull
  public final TextView vipProductDays2;

  @NonNull
  public final TextView vipProductDays3;

  @NonNull
  public final TextView vipProductPrice1;

  @NonNull
  public final TextView vipProductPrice2;

  @NonNull
  public final TextView vipProductPrice3;

  @NonNull
  public final TextView vipProductText1;

  @NonNull
  public final TextView vipProductText2;

  @NonNull
  public final TextView vipProductText3;

  @NonNull
  public final ConstraintLayout vipProducts;

  /**
   * Views arrive in the same order as the fields; many share the TextView, ImageView or
   * ConstraintLayout type, so a subclass that swaps two of them still compiles but fills the wrong
   * fields.
   */
  protected ActivityBuyVipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundImageView avatar, TextView barAbout, TextView buyVip, ImageView buyVipBack,
      ImageView headerBg, ImageView userInfoBg, TextView userName, ConstraintLayout vipFunction,
      ConstraintLayout vipFunctionBackground, ImageView vipFunctionBackgroundIcon,
      ConstraintLayout vipFunctionFrame, ImageView vipFunctionFrameIcon,
      ConstraintLayout vipFunctionFree, ImageView vipFunctionFreeIcon,
      ConstraintLayout vipFunctionMore, ImageView vipFunctionMoreIcon, ImageView vipIcon,
      TextView vipInfo, ConstraintLayout vipProduct1, ConstraintLayout vipProduct2,
      ConstraintLayout vipProduct3, TextView vipProductDays1, TextView vipProductDays2,
      TextView vipProductDays3, TextView vipProductPrice1, TextView vipProductPrice2,
      TextView vipProductPrice3, TextView vipProductText1, TextView vipProductText2,
      TextView vipProductText3, ConstraintLayout vipProducts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.barAbout = barAbout;
    this.buyVip = buyVip;
    this.buyVipBack = buyVipBack;
    this.headerBg = headerBg;
    this.userInfoBg = userInfoBg;
    this.userName = userName;
    this.vipFunction = vipFunction;
    this.vipFunctionBackground = vipFunctionBackground;
    this.vipFunctionBackgroundIcon = vipFunctionBackgroundIcon;
    this.vipFunctionFrame = vipFunctionFrame;
    this.vipFunctionFrameIcon = vipFunctionFrameIcon;
    this.vipFunctionFree = vipFunctionFree;
    this.vipFunctionFreeIcon = vipFunctionFreeIcon;
    this.vipFunctionMore = vipFunctionMore;
    this.vipFunctionMoreIcon = vipFunctionMoreIcon;
    this.vipIcon = vipIcon;
    this.vipInfo = vipInfo;
    this.vipProduct1 = vipProduct1;
    this.vipProduct2 = vipProduct2;
    this.vipProduct3 = vipProduct3;
    this.vipProductDays1 = vipProductDays1;
    this.vipProductDays2 = vipProductDays2;
    this.vipProductDays3 = vipProductDays3;
    this.vipProductPrice1 = vipProductPrice1;
    this.vipProductPrice2 = vipProductPrice2;
    this.vipProductPrice3 = vipProductPrice3;
    this.vipProductText1 = vipProductText1;
    this.vipProductText2 = vipProductText2;
    this.vipProductText3 = vipProductText3;
    this.vipProducts = vipProducts;
  }

  /**
   * Attaching follows attachToRoot: with true the inflated hierarchy is added to root, with false
   * root only supplies layout parameters.
   */
  @NonNull
  public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated()
  public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityBuyVipBinding)ViewDataBinding.<ActivityBuyVipBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_buy_vip, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses a null parent and attachToRoot false, so the root comes back detached and must be added
   * to a hierarchy by the caller.
   */
  @Deprecated()
  public static ActivityBuyVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityBuyVipBinding)ViewDataBinding.<ActivityBuyVipBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_buy_vip, null, false, component);
  }

  @NonNull
  public static ActivityBuyVipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated activity_buy_vip; the helper creates the subclass for
   * that layout id around it.
   */
  @Deprecated()
  public static ActivityBuyVipBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityBuyVipBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_buy_vip);
  }
}
