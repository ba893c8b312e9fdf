/*
 * Declares the typed view fields and the bindable view and vm for the paint editor layout, along
 * with factory methods that inflate or bind it. A concrete subclass fills the final view fields
 * through the constructor and defines what setView and setVm do. The getters simply return the
 * last stored values. The overloads without a component pass DataBindingUtil's default component.
 * Every path ends in inflateInternal or bind with R.layout.activity_paint_editor.
 */
package site.veldelia.writeshow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import site.veldelia.painter.core.DrawPanelView;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.editor.PaintEditorActivity;
import site.veldelia.writeshow.viewmodel.PaintEditorViewModel;

public abstract class ActivityPaintEditorBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final FrameLayout editorBg;

  @NonNull
  public final ImageView editorFrame;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final DrawPanelView panelPlayer;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView saveAll;

  @NonNull
  public final TextView saveImg;

  @NonNull
  public final TextView saveVideo;

  @NonNull
  public final ImageView toolBar;

  @Bindable
  protected PaintEditorActivity mView;

  @Bindable
  protected PaintEditorViewModel mVm;

  /**
   * The local field count is forwarded to ViewDataBinding to size its observer slots. Each view
   * argument must already be cast to its field's type.
   */
  protected ActivityPaintEditorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, FrameLayout editorBg, ImageView editorFrame, LinearLayout llActions,
      DrawPanelView panelPlayer, ConstraintLayout rootView, TextView saveAll, TextView saveImg,
      TextView saveVideo, ImageView toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.editorBg = editorBg;
    this.editorFrame = editorFrame;
    this.llActions = llActions;
    this.panelPlayer = panelPlayer;
    this.rootView = rootView;
    this.saveAll = saveAll;
    this.saveImg = saveImg;
    this.saveVideo = saveVideo;
    this.toolBar = toolBar;
  }

  public abstract void setView(@Nullable PaintEditorActivity view);

  public abstract void setVm(@Nullable PaintEditorViewModel vm);

  @Nullable
  public PaintEditorActivity getView() {
    return mView;
  }

  @Nullable
  public PaintEditorViewModel getVm() {
    return mVm;
  }

  /**
   * root and attachToRoot mean the same here as in LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityPaintEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaintEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPaintEditorBinding>inflateInternal(inflater, R.layout.activity_paint_editor, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPaintEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPaintEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityPaintEditorBinding>inflateInternal(inflater, R.layout.activity_paint_editor, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from this layout, without inflating it again.
   */
  public static ActivityPaintEditorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPaintEditorBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityPaintEditorBinding)bind(component, view, R.layout.activity_paint_editor);
  }
}
