/*
 * Declares the typed handle for the dialog_text_print layout, which has no layout variables. It
 * only exposes nine views: the cancel and confirm TextViews, two EditText fields, two ImageViews,
 * a LinearLayout, a FrameLayout and the root ConstraintLayout. The concrete binding passes each
 * view into the protected constructor, which stores them in final fields. The static inflate and
 * bind factories fill in the default component when none is given and hand the layout id to
 * ViewDataBinding.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;

public abstract class DialogTextPrintBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancel;

  @NonNull
  public final ImageView closeInout;

  @NonNull
  public final LinearLayout colors;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final EditText etPanelText;

  @NonNull
  public final EditText inputArea;

  @NonNull
  public final ImageView inputConfirm;

  @NonNull
  public final FrameLayout textLayout;

  /**
   * The root of the layout; the concrete binding takes it from slot 0, while the other eight views
   * come from view ids.
   */
  @NonNull
  public final ConstraintLayout textRootLayout;

  /**
   * Parameter order differs from slot order, so the subclass must pass each view in the position
   * named here. Swapping two views of the same type, such as the two EditText fields or the two
   * ImageViews, would still compile but bind the wrong view.
   */
  protected DialogTextPrintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancel, ImageView closeInout, LinearLayout colors, TextView confirm,
      EditText etPanelText, EditText inputArea, ImageView inputConfirm, FrameLayout textLayout,
      ConstraintLayout textRootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.closeInout = closeInout;
    this.colors = colors;
    this.confirm = confirm;
    this.etPanelText = etPanelText;
    this.inputArea = inputArea;
    this.inputConfirm = inputConfirm;
    this.textLayout = textLayout;
    this.textRootLayout = textRootLayout;
  }

  @NonNull
  public static DialogTextPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTextPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogTextPrintBinding>inflateInternal(inflater, R.layout.dialog_text_print, root, attachToRoot, component);
  }

  @NonNull
  public static DialogTextPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogTextPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns the inflated root unattached to any parent.
    return ViewDataBinding.<DialogTextPrintBinding>inflateInternal(inflater, R.layout.dialog_text_print, null, false, component);
  }

  public static DialogTextPrintBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogTextPrintBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from dialog_text_print instead of inflating a new one; the
    // cast matches the layout id passed to the base class.
    return (DialogTextPrintBinding)bind(component, view, R.layout.dialog_text_print);
  }
}
