/*
 * Declares the typed binding for the fragment_text_layout layout, with final references to six
 * ImageViews and two seek bars with their TextViews, and a single @Bindable mView for the
 * TextLayoutFragment. A concrete subclass pulls the views out of the inflated tree, passes them to
 * the protected constructor and implements setView. The static inflate and bind overloads supply
 * the default data binding component when none is given and delegate to ViewDataBinding for
 * R.layout.fragment_text_layout.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.TextLayoutFragment;

/**
 * Unlike FragmentTextEditBinding it has no view-model variable, so the fragment is the only object
 * that can be attached.
 */
public abstract class FragmentTextLayoutBinding extends ViewDataBinding {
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
  public final AppCompatSeekBar textSpecLineSeekBar;

  @NonNull
  public final TextView textSpecLineView;

  @NonNull
  public final AppCompatSeekBar textSpecSeekBar;

  @NonNull
  public final TextView textSpecView;

  /**
   * Written by the subclass's setView and returned unchanged by getView; it stays null until set.
   */
  @Bindable
  protected TextLayoutFragment mView;

  /**
   * Ten view arguments follow the component, root and field count. Six of them share the ImageView
   * type and two the seek bar type, so the subclass must pass them in exactly this order or views
   * end up swapped without a compile error.
   */
  protected FragmentTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView layoutHoriCenter, ImageView layoutHoriLeft, ImageView layoutHoriRight,
      ImageView layoutVerBottom, ImageView layoutVerCenter, ImageView layoutVerTop,
      AppCompatSeekBar textSpecLineSeekBar, TextView textSpecLineView,
      AppCompatSeekBar textSpecSeekBar, TextView textSpecView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutHoriCenter = layoutHoriCenter;
    this.layoutHoriLeft = layoutHoriLeft;
    this.layoutHoriRight = layoutHoriRight;
    this.layoutVerBottom = layoutVerBottom;
    this.layoutVerCenter = layoutVerCenter;
    this.layoutVerTop = layoutVerTop;
    this.textSpecLineSeekBar = textSpecLineSeekBar;
    this.textSpecLineView = textSpecLineView;
    this.textSpecSeekBar = textSpecSeekBar;
    this.textSpecView = textSpecView;
  }

  /**
   * get view .
   * <br>generate from {@link R.layout#fragment_text_layout} layout file.
   * @return TextLayoutFragment
   */
  public TextLayoutFragment getView() {
    return mView;
  }

  public abstract void setView(@Nullable TextLayoutFragment view);

  /**
   * root and attachToRoot go to the layout inflater, and the default component is supplied.
   */
  @NonNull
  public static FragmentTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentTextLayoutBinding>inflateInternal(inflater, R.layout.fragment_text_layout, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentTextLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTextLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return ViewDataBinding.<FragmentTextLayoutBinding>inflateInternal(inflater, R.layout.fragment_text_layout, null, false, bindingComponent);
  }

  /**
   * Binds a view tree already inflated from fragment_text_layout, using the default component.
   */
  public static FragmentTextLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTextLayoutBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (FragmentTextLayoutBinding)bind(bindingComponent, view, R.layout.fragment_text_layout);
  }
}
