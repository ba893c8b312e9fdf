/*
 * Declares the typed handle for the dialog_text_edit layout. It exposes two children that carry
 * view ids, the TabLayout tabEdit and the ViewPager2 vpEdit, as final fields, and one layout
 * variable, a TextEditDialog under view. The static inflate and bind factories pass the default
 * component when none is given and hand the layout id to ViewDataBinding, which builds the
 * concrete binding; that subclass's constructor supplies both child views.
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
import site.veldelia.writeshow.view.paint.TextEditDialog;

public abstract class DialogTextEditBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabEdit;

  @NonNull
  public final ViewPager2 vpEdit;

  @Bindable
  protected TextEditDialog mView;

  /**
   * The concrete subclass passes in the views found for the tab and pager ids, and both stay fixed
   * for the life of the binding.
   */
  protected DialogTextEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabEdit, ViewPager2 vpEdit) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabEdit = tabEdit;
    this.vpEdit = vpEdit;
  }

  public abstract void setView(@Nullable TextEditDialog view);

  /**
   * Returns whatever setView last stored, or null before it is called.
   */
  @Nullable
  public TextEditDialog getView() {
    return mView;
  }

  @NonNull
  public static DialogTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTextEditBinding>inflateInternal(inflater, R.layout.dialog_text_edit, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTextEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the inflated root unattached to any parent.
    return ViewDataBinding.<DialogTextEditBinding>inflateInternal(inflater, R.layout.dialog_text_edit, null, false, component);
  }

  public static DialogTextEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTextEditBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_text_edit instead of inflating a new one.
    return (DialogTextEditBinding)bind(component, view, R.layout.dialog_text_edit);
  }
}
