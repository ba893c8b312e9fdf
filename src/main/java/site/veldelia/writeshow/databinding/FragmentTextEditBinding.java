/*
 * Declares the typed binding for the fragment_text_edit layout: public final references to its
 * ImageViews, seek bars, TextViews, SwitchCompat, ColorsLayout and ColorProgressView, plus the
 * @Bindable mView and mVm variables. The constructor only stores views that a concrete subclass
 * has already pulled out of the inflated tree, and the abstract setters leave dirty flags and
 * rebinding to that subclass. The static inflate and bind methods are the entry points. Each
 * overload without a component supplies DataBindingUtil.getDefaultComponent() and delegates to a
 * deprecated overload, which has ViewDataBinding inflate or bind R.layout.fragment_text_edit and
 * returns the result as this type.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.belrenex.color_picker.ColorProgressView;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.TextEditFragment;
import site.veldelia.writeshow.viewmodel.TextEditViewModel;
import site.veldelia.writeshow.widget.ColorsLayout;

/**
 * Abstract so that the generated implementation decides how variables turn into view updates;
 * callers get instances through inflate or bind rather than the protected constructor.
 */
public abstract class FragmentTextEditBinding extends ViewDataBinding {
  /**
   * Each view reference is final and assigned once in the constructor from the subclass's bindings
   * array, so it stays fixed for the life of the binding.
   */
  @NonNull
  public final ConstraintLayout colorFreeSelect;

  @NonNull
  public final ColorProgressView colorProgressSelect;

  @NonNull
  public final ColorsLayout colorsLayout;

  @NonNull
  public final ImageView layoutHoriCenter;

  @NonNull
  public final ImageView layoutHoriLeft;

  @NonNull
  public final ImageView layoutHoriRight;

  @NonNull
  public final ImageView layoutVerBottom;

  @NonNull
  public final ImageView layoutVerCenter;

  @NonNull
  public final ImageView layoutVerTop;

  @NonNull
  public final View linesCenter;

  @NonNull
  public final SwitchCompat playAlphaSwitch;

  @NonNull
  public final TextView playAlphaView;

  @NonNull
  public final AppCompatSeekBar textAlphaSeekBar;

  @NonNull
  public final TextView textAlphaView;

  @NonNull
  public final AppCompatSeekBar textSizeSeekBar;

  @NonNull
  public final TextView textSizeView;

  @NonNull
  public final AppCompatSeekBar textSpecLineSeekBar;

  @NonNull
  public final TextView textSpecLineView;

  @NonNull
  public final AppCompatSeekBar textSpecSeekBar;

  @NonNull
  public final TextView textSpecView;

  /**
   * Protected so the implementation's setters can write it; getView returns whatever was stored
   * last, or null before any setView.
   */
  @Bindable
  protected TextEditFragment mView;

  @Bindable
  protected TextEditViewModel mVm;

  /**
   * _localFieldCount goes to ViewDataBinding as the number of observable fields the subclass may
   * register, and FragmentTextEditBindingImpl passes 0. All arguments are positional and six of
   * them are ImageViews, so a swapped argument would still compile and bind the wrong view.
   */
  protected FragmentTextEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout colorFreeSelect, ColorProgressView colorProgressSelect,
      ColorsLayout colorsLayout, ImageView layoutHoriCenter, ImageView layoutHoriLeft,
      ImageView layoutHoriRight, ImageView layoutVerBottom, ImageView layoutVerCenter,
      ImageView layoutVerTop, View linesCenter, SwitchCompat playAlphaSwitch,
      TextView playAlphaView, AppCompatSeekBar textAlphaSeekBar, TextView textAlphaView,
      AppCompatSeekBar textSizeSeekBar, TextView textSizeView, AppCompatSeekBar textSpecLineSeekBar,
      TextView textSpecLineView, AppCompatSeekBar textSpecSeekBar, TextView textSpecView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.colorFreeSelect = colorFreeSelect;
    this.colorProgressSelect = colorProgressSelect;
    this.colorsLayout = colorsLayout;
    this.layoutHoriCenter = layoutHoriCenter;
    this.layoutHoriLeft = layoutHoriLeft;
    this.layoutHoriRight = layoutHoriRight;
    this.layoutVerBottom = layoutVerBottom;
    this.layoutVerCenter = layoutVerCenter;
    this.layoutVerTop = layoutVerTop;
    this.linesCenter = linesCenter;
    this.playAlphaSwitch = playAlphaSwitch;
    this.playAlphaView = playAlphaView;
    this.textAlphaSeekBar = textAlphaSeekBar;
    this.textAlphaView = textAlphaView;
    this.textSizeSeekBar = textSizeSeekBar;
    this.textSizeView = textSizeView;
    this.textSpecLineSeekBar = textSpecLineSeekBar;
    this.textSpecLineView = textSpecLineView;
    this.textSpecSeekBar = textSpecSeekBar;
    this.textSpecView = textSpecView;
  }

  /**
   * get view .
   * <br>generate from {@link R.layout#fragment_text_edit} layout file.
   * @return TextEditFragment
   */
  public TextEditFragment getView() {
    return mView;
  }

  /**
   * get vm .
   * <br>generate from {@link R.layout#fragment_text_edit} layout file.
   * @return TextEditViewModel
   */
  public TextEditViewModel getVm() {
    return mVm;
  }

  /**
   * Implemented by the subclass; the parameter may be null.
   */
  public abstract void setView(@Nullable TextEditFragment view);

  public abstract void setVm(@Nullable TextEditViewModel vm);

  /**
   * root and attachToRoot go to the layout inflater: root supplies the parent, and when
   * attachToRoot is true the new views are added to it.
   */
  @NonNull
  public static FragmentTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentTextEditBinding>inflateInternal(inflater, R.layout.fragment_text_edit, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching, using the default component.
   */
  @NonNull
  public static FragmentTextEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentTextEditBinding>inflateInternal(inflater, R.layout.fragment_text_edit, null, false, bindingComponent);
  }

  /**
   * Creates the binding for a view already inflated from fragment_text_edit, using the default
   * component.
   */
  public static FragmentTextEditBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTextEditBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (FragmentTextEditBinding)bind(bindingComponent, view, R.layout.fragment_text_edit);
  }
}
