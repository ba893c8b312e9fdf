/*
 * Exposes the views of the activity_contact layout as public final fields, with the same seven
 * names and types as ActivityAboutBinding, and offers static ways to inflate that layout or bind
 * to an inflated one. Overloads without a component add the default one and forward. Overloads
 * with a component hand the layout id to the ViewDataBinding helpers, which build the concrete
 * subclass that finds the views and passes them to the protected constructor.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityContactBinding extends ViewDataBinding {
  @NonNull
  public final ImageView aboutBack;

  @NonNull
  public final TextView appName;

  @NonNull
  public final TextView appVersion;

  @NonNull
  public final TextView barAbout;

  @NonNull
  public final TextView businessCooperation;

  @NonNull
  public final ImageView headerBg;

  @NonNull
  public final RelativeLayout versionDiv;

  /**
   * Views are positional and four are TextViews, so a subclass that swaps any two of them still
   * compiles but fills the wrong fields.
   */
  protected ActivityContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView aboutBack, TextView appName, TextView appVersion, TextView barAbout,
      TextView businessCooperation, ImageView headerBg, RelativeLayout versionDiv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutBack = aboutBack;
    this.appName = appName;
    this.appVersion = appVersion;
    this.barAbout = barAbout;
    this.businessCooperation = businessCooperation;
    this.headerBg = headerBg;
    this.versionDiv = versionDiv;
  }

  /**
   * Attaching follows attachToRoot: true adds the inflated hierarchy to root, false only uses
   * root's layout parameters.
   */
  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated()
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityContactBinding)ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_contact, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent and attachToRoot false give a detached root, which the caller must add to a
   * hierarchy.
   */
  @Deprecated()
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityContactBinding)ViewDataBinding.<ActivityContactBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_contact, null, false, component);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated activity_contact; the helper builds the subclass for
   * that layout id around it.
   */
  @Deprecated()
  public static ActivityContactBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityContactBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_contact);
  }
}
