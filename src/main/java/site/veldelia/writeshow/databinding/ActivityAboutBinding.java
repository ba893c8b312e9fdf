/*
 * Exposes the views of the activity_about layout as public final fields and offers static ways to
 * build a binding for that layout or attach one to it. Each overload without a component fills in
 * the default one and forwards. The overloads with a component hand the layout id to the
 * ViewDataBinding helpers, which create the concrete subclass. That subclass locates the views and
 * passes them to the protected constructor, which only stores them.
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

public abstract class ActivityAboutBinding extends ViewDataBinding {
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
   * Arguments are positional and four share the TextView type, so a subclass that swaps two of
   * them still compiles but fills the wrong fields; the field count goes to the superclass, which
   * sizes its observable tracking by it.
   */
  protected ActivityAboutBinding(Object _bindingComponent, View _root, int _localFieldCount,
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

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated()
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ActivityAboutBinding)ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_about, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes a null parent and attachToRoot false, so the returned root is detached and the caller
   * must add it to a hierarchy.
   */
  @Deprecated()
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ActivityAboutBinding)ViewDataBinding.<ActivityAboutBinding>inflateInternal(inflater, site.veldelia.writeshow.R.layout.activity_about, null, false, component);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects the view to be the root of an inflated activity_about; the helper builds the subclass
   * for that layout id around it.
   */
  @Deprecated()
  public static ActivityAboutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityAboutBinding)bind(component, view, site.veldelia.writeshow.R.layout.activity_about);
  }
}
