/*
 * Gives typed, non-null handles to the 15 views of the dialog_grid_select layout and holds the
 * GridSelectDialog and GridSelectViewModel variables that the layout binds to. Every inflate and
 * bind factory ends in a ViewDataBinding call for R.layout.dialog_grid_select, and the
 * no-component overloads pass DataBindingUtil's default component. The setters are abstract, while
 * the getters read mView and mVm directly.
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
import androidx.recyclerview.widget.RecyclerView;

import com.belrenex.color_picker.ColorPanelView;
import com.belrenex.color_picker.ColorPickerView;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.GridSelectDialog;
import site.veldelia.writeshow.viewmodel.GridSelectViewModel;

public abstract class DialogGridSelectBinding extends ViewDataBinding {
  @NonNull
  public final View base;

  @NonNull
  public final ColorPanelView colorPanel;

  @NonNull
  public final TextView colorTitle;

  @NonNull
  public final TextView colorValue;

  @NonNull
  public final RecyclerView colors;

  @NonNull
  public final ImageView gridDefault;

  @NonNull
  public final ImageView gridEnglish;

  @NonNull
  public final ImageView gridLetterCul;

  @NonNull
  public final ImageView gridLetterRow;

  @NonNull
  public final ImageView gridPinyin;

  @NonNull
  public final ImageView gridSmall;

  @NonNull
  public final ImageView gridTian;

  @NonNull
  public final ColorPickerView newColors;

  @NonNull
  public final View switchBg;

  @NonNull
  public final TextView title;

  @Bindable
  protected GridSelectDialog mView;

  @Bindable
  protected GridSelectViewModel mVm;

  /**
   * Each view argument is stored unchanged in a public final field. _localFieldCount goes to the
   * superclass, which sizes its observed-field slots from it.
   */
  protected DialogGridSelectBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View base, ColorPanelView colorPanel, TextView colorTitle, TextView colorValue,
      RecyclerView colors, ImageView gridDefault, ImageView gridEnglish, ImageView gridLetterCul,
      ImageView gridLetterRow, ImageView gridPinyin, ImageView gridSmall, ImageView gridTian,
      ColorPickerView newColors, View switchBg, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.base = base;
    this.colorPanel = colorPanel;
    this.colorTitle = colorTitle;
    this.colorValue = colorValue;
    this.colors = colors;
    this.gridDefault = gridDefault;
    this.gridEnglish = gridEnglish;
    this.gridLetterCul = gridLetterCul;
    this.gridLetterRow = gridLetterRow;
    this.gridPinyin = gridPinyin;
    this.gridSmall = gridSmall;
    this.gridTian = gridTian;
    this.newColors = newColors;
    this.switchBg = switchBg;
    this.title = title;
  }

  /**
   * Abstract, so assigning the dialog is left to a subclass. The base class only exposes the
   * stored value through getView.
   */
  public abstract void setView(@Nullable GridSelectDialog view);

  @Nullable
  public GridSelectDialog getView() {
    return mView;
  }

  public abstract void setVm(@Nullable GridSelectViewModel vm);

  @Nullable
  public GridSelectViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static DialogGridSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGridSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The given parent and attachToRoot are handed straight to inflateInternal together with the
    // fixed layout id.
    return ViewDataBinding.<DialogGridSelectBinding>inflateInternal(inflater, R.layout.dialog_grid_select, root, attachToRoot, component);
  }

  @NonNull
  public static DialogGridSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogGridSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<DialogGridSelectBinding>inflateInternal(inflater, R.layout.dialog_grid_select, null, false, component);
  }

  public static DialogGridSelectBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogGridSelectBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding found for the view with the dialog_grid_select layout id, so the view is
    // expected to come from that layout.
    return (DialogGridSelectBinding)bind(component, view, R.layout.dialog_grid_select);
  }
}
