/*
 * Holds typed references to the background-selection dialog's TabLayout and ViewPager2 and a
 * bindable BgSelectDialog variable. Static factories inflate dialog_bg_select or attach to an
 * existing view of it, and the subclass fills both views through the protected constructor and
 * implements setView.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.BgSelectDialog;

public abstract class DialogBgSelectBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabBgs;

  @NonNull
  public final ViewPager2 vpBgs;

  /**
   * Read back by getView and written by the subclass's setView.
   */
  @Bindable
  protected BgSelectDialog mView;

  /**
   * _localFieldCount is passed to the base class; the two views are stored as given.
   */
  protected DialogBgSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabBgs, ViewPager2 vpBgs) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabBgs = tabBgs;
    this.vpBgs = vpBgs;
  }

  public abstract void setView(@Nullable BgSelectDialog View);

  @Nullable
  public BgSelectDialog getView() {
    return mView;
  }

  @NonNull
  public static DialogBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogBgSelectBinding>inflateInternal(inflater, R.layout.dialog_bg_select, root, attachToRoot, component);
  }

  @NonNull
  public static DialogBgSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogBgSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogBgSelectBinding>inflateInternal(inflater, R.layout.dialog_bg_select, null, false, component);
  }

  public static DialogBgSelectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogBgSelectBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogBgSelectBinding)bind(component, view, R.layout.dialog_bg_select);
  }
}
