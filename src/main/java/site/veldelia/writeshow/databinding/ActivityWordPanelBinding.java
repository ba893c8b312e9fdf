/*
 * Declares typed references to the word-panel layout's views and its two bindable variables, plus
 * static factories that inflate that layout or attach to an existing view of it. Every inflate
 * overload ends in inflateInternal with R.layout.activity_word_panel, and bind casts the result of
 * binding an existing view. The concrete subclass fills the fields through the protected
 * constructor and implements setView and setVm. The overloads without a component argument use the
 * default component from DataBindingUtil.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.tabs.TabLayout;

import site.veldelia.painter.core.DrawPanelView;
import site.veldelia.painter.core.PaintDragLayout;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.word.WordPanelActivity;
import site.veldelia.writeshow.viewmodel.WordPanelViewModel;
import site.veldelia.writeshow.widget.VerticalSeekBar;

public abstract class ActivityWordPanelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView downNowVertical;

  @NonNull
  public final VerticalSeekBar downSeekVertical;

  @NonNull
  public final PaintDragLayout dragLayout;

  @NonNull
  public final DrawPanelView drawPanel;

  @NonNull
  public final TextView drawText;

  @NonNull
  public final TextView drawText1;

  @NonNull
  public final Guideline guideWord;

  @NonNull
  public final LinearLayout llDownVertical;

  @NonNull
  public final LinearLayout llPressResultSelect;

  @NonNull
  public final FrameLayout panelActions;

  @NonNull
  public final ImageView panelBgView;

  @NonNull
  public final AppCompatSeekBar pressDownSeek;

  @NonNull
  public final TextView pressNow;

  @NonNull
  public final TextView pressNowDown;

  @NonNull
  public final TextView pressNowVertical;

  @NonNull
  public final AppCompatSeekBar pressSeek;

  @NonNull
  public final VerticalSeekBar pressSeekVertical;

  /**
   * Refers to the view whose id is root in the layout. The _root constructor argument goes to the
   * base class separately and need not be this view.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TabLayout tabGrade;

  @NonNull
  public final NestedScrollView wordList;

  /**
   * Read back by getView, which returns whatever the subclass last stored, possibly null.
   */
  @Bindable
  protected WordPanelActivity mView;

  /**
   * Read back by getVm; it may be null until a view model is assigned.
   */
  @Bindable
  protected WordPanelViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots the subclass will register.
   * Every other argument is stored unchanged in the final field of the same name.
   */
  protected ActivityWordPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, LinearLayout container, TextView downNowVertical,
      VerticalSeekBar downSeekVertical, PaintDragLayout dragLayout, DrawPanelView drawPanel,
      TextView drawText, TextView drawText1, Guideline guideWord, LinearLayout llDownVertical,
      LinearLayout llPressResultSelect, FrameLayout panelActions, ImageView panelBgView,
      AppCompatSeekBar pressDownSeek, TextView pressNow, TextView pressNowDown,
      TextView pressNowVertical, AppCompatSeekBar pressSeek, VerticalSeekBar pressSeekVertical,
      ConstraintLayout root, TabLayout tabGrade, NestedScrollView wordList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.container = container;
    this.downNowVertical = downNowVertical;
    this.downSeekVertical = downSeekVertical;
    this.dragLayout = dragLayout;
    this.drawPanel = drawPanel;
    this.drawText = drawText;
    this.drawText1 = drawText1;
    this.guideWord = guideWord;
    this.llDownVertical = llDownVertical;
    this.llPressResultSelect = llPressResultSelect;
    this.panelActions = panelActions;
    this.panelBgView = panelBgView;
    this.pressDownSeek = pressDownSeek;
    this.pressNow = pressNow;
    this.pressNowDown = pressNowDown;
    this.pressNowVertical = pressNowVertical;
    this.pressSeek = pressSeek;
    this.pressSeekVertical = pressSeekVertical;
    this.root = root;
    this.tabGrade = tabGrade;
    this.wordList = wordList;
  }

  /**
   * Each implementation decides whether assigning the activity schedules a rebind.
   */
  public abstract void setView(@Nullable WordPanelActivity View);

  @Nullable
  public WordPanelActivity getView() {
    return mView;
  }

  public abstract void setVm(@Nullable WordPanelViewModel Vm);

  @Nullable
  public WordPanelViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static ActivityWordPanelBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWordPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityWordPanelBinding>inflateInternal(inflater, R.layout.activity_word_panel, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWordPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWordPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityWordPanelBinding>inflateInternal(inflater, R.layout.activity_word_panel, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_word_panel; the cast in the two-argument form
   * expects that layout.
   */
  public static ActivityWordPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWordPanelBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityWordPanelBinding)bind(component, view, R.layout.activity_word_panel);
  }
}
