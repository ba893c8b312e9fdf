/*
 * Holds typed references to the free-paint layout's views and declares two bindable variables, a
 * FreePaintViewModel and the FreePaintActivity. A concrete subclass passes every view to the
 * protected constructor and implements setVm and setView. getVm and getView only read back the
 * protected fields those setters are meant to fill. The static inflate overloads build the binding
 * by inflating R.layout.activity_free_paint, and the bind overloads attach to a tree already
 * inflated from it. Overloads without a component use DataBindingUtil's default component.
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.belrenex.color_picker.ColorPanelView;
import com.belrenex.color_picker.ColorPickerView;
import com.belrenex.color_picker.ColorProgressView;

import site.veldelia.painter.core.DrawPanelView;
import site.veldelia.painter.core.PaintDragLayout;
import site.veldelia.painter.core.grid.PanelGridView;
import site.veldelia.writeshow.R;
import site.veldelia.writeshow.view.paint.FreePaintActivity;
import site.veldelia.writeshow.viewmodel.FreePaintViewModel;
import site.veldelia.writeshow.widget.ColorsLayout;
import site.veldelia.writeshow.widget.RulerView;

/**
 * Abstract because setVm and setView have no body here. This class owns the view references, the
 * two variables and the static factories, and it sets no property on any view.
 */
public abstract class ActivityFreePaintBinding extends ViewDataBinding {
  @NonNull
  public final ImageView back;

  @NonNull
  public final ImageView ballPen;

  /**
   * base, baseGrid and the other fields typed as plain View expose only View methods, so anything
   * more specific needs a cast.
   */
  @NonNull
  public final View base;

  @NonNull
  public final View baseGrid;

  @NonNull
  public final View bottomCover;

  @NonNull
  public final ImageView color;

  @NonNull
  public final ImageView colorActionBtn;

  @NonNull
  public final ConstraintLayout colorFreeSelect;

  /**
   * colorPanelGrid and pickerColorPanel share the ColorPanelView type but are separate constructor
   * arguments, so each refers to its own view.
   */
  @NonNull
  public final ColorPanelView colorPanelGrid;

  @NonNull
  public final LinearLayout colorPickerRoot;

  @NonNull
  public final ColorProgressView colorProgressSelect;

  @NonNull
  public final ConstraintLayout colorRootLayout;

  @NonNull
  public final TextView colorTitle;

  @NonNull
  public final TextView colorValue;

  @NonNull
  public final TextView colorValueGrid;

  /**
   * colors, colorsGrid and recordList are the three RecyclerView fields. Nothing in this class
   * gives them an adapter or layout manager.
   */
  @NonNull
  public final RecyclerView colors;

  @NonNull
  public final RecyclerView colorsGrid;

  @NonNull
  public final ColorsLayout colorsLayout;

  @NonNull
  public final ConstraintLayout cover;

  @NonNull
  public final FrameLayout cropLayout;

  /**
   * drawPanel's DrawPanelView comes from the painter core package, as do floatingHelper's
   * PaintDragLayout and editorBg's PanelGridView.
   */
  @NonNull
  public final DrawPanelView drawPanel;

  @NonNull
  public final PanelGridView editorBg;

  @NonNull
  public final ImageView editorColor;

  @NonNull
  public final ImageView editorFrame;

  @NonNull
  public final ImageView editorPlay;

  @NonNull
  public final LinearLayout editorTools;

  @NonNull
  public final PaintDragLayout floatingHelper;

  @NonNull
  public final ImageView frame;

  @NonNull
  public final TextView freePaint;

  @NonNull
  public final LinearLayout gapRootLayout;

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
  public final NestedScrollView gridRootView;

  @NonNull
  public final ImageView gridSmall;

  @NonNull
  public final ImageView gridTian;

  @NonNull
  public final TextView gridTitle;

  @NonNull
  public final ImageView handModel;

  @NonNull
  public final TextView levelTop;

  @NonNull
  public final LinearLayout llActions;

  @NonNull
  public final LinearLayout llLevel;

  @NonNull
  public final LinearLayout llLevelUpdate;

  @NonNull
  public final LinearLayout llSizeAndPressure;

  @NonNull
  public final LinearLayout llSizeChangeRoot;

  @NonNull
  public final ImageView marke;

  @NonNull
  public final TextView menu;

  /**
   * newColorsGrid and pickerNewColors are the two ColorPickerView fields, and each is its own
   * constructor argument.
   */
  @NonNull
  public final ColorPickerView newColorsGrid;

  @NonNull
  public final ImageView outResult;

  /**
   * paintSizeRule, timeEditRule and timeRule are the three RulerView fields from the app's widget
   * package.
   */
  @NonNull
  public final RulerView paintSizeRule;

  @NonNull
  public final ConstraintLayout paintTools;

  @NonNull
  public final ImageView panelBackground;

  @NonNull
  public final TextView paperAlpha;

  @NonNull
  public final ConstraintLayout paperAlphaLayout;

  /**
   * paperAlphaSeekBar, pickerPressSeek, pressDownSeekBar and pressSeekBar are the four
   * AppCompatSeekBar fields. Any range or listener for them is set outside this class.
   */
  @NonNull
  public final AppCompatSeekBar paperAlphaSeekBar;

  @NonNull
  public final ImageView pathLevel;

  @NonNull
  public final ImageView pathLevelUpdate;

  @NonNull
  public final ImageView pen;

  @NonNull
  public final ImageView pencil;

  @NonNull
  public final ColorPanelView pickerColorPanel;

  @NonNull
  public final TextView pickerLevelBottom;

  @NonNull
  public final ColorPickerView pickerNewColors;

  @NonNull
  public final TextView pickerPressNow;

  @NonNull
  public final AppCompatSeekBar pickerPressSeek;

  /**
   * pointToColor through pointToTime are six fields typed as plain View.
   */
  @NonNull
  public final View pointToColor;

  @NonNull
  public final View pointToGrid;

  @NonNull
  public final View pointToLevel;

  @NonNull
  public final View pointToLevelUpdate;

  @NonNull
  public final View pointToSieAndPressure;

  @NonNull
  public final View pointToTime;

  @NonNull
  public final ImageView pressAndSize;

  @NonNull
  public final AppCompatSeekBar pressDownSeekBar;

  @NonNull
  public final TextView pressNowDownView;

  @NonNull
  public final TextView pressNowView;

  @NonNull
  public final AppCompatSeekBar pressSeekBar;

  @NonNull
  public final ConstraintLayout recordHolder;

  @NonNull
  public final RecyclerView recordList;

  @NonNull
  public final ImageView recovery;

  @NonNull
  public final ImageView recoveryDelete;

  @NonNull
  public final LinearLayout selectAction;

  @NonNull
  public final ImageView selectImg;

  @NonNull
  public final TextView selectNum;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final FrameLayout svLevelUpdate;

  @NonNull
  public final View switchBg;

  @NonNull
  public final View switchBgGrid;

  @NonNull
  public final RulerView timeEditRule;

  @NonNull
  public final ImageView timeGap;

  @NonNull
  public final TextView timeGapConfirm;

  @NonNull
  public final TextView timeGapEdit;

  /**
   * timeGapInput is the only field typed as EditText.
   */
  @NonNull
  public final EditText timeGapInput;

  @NonNull
  public final TextView timeGapNow;

  @NonNull
  public final LinearLayout timeGapRootView;

  @NonNull
  public final RulerView timeRule;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout tools;

  @NonNull
  public final View topCover;

  @Bindable
  protected FreePaintViewModel mVm;

  /**
   * Holds the FreePaintActivity under the same rules as mVm, written by the subclass's setView.
   */
  @Bindable
  protected FreePaintActivity mView;

  /**
   * Parameters follow the alphabetical order of the field names, not layout order. Many share a
   * type (ImageView, TextView, View), so a subclass that swaps two of them still compiles but
   * points the fields at the wrong views.
   */
  protected ActivityFreePaintBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView back, ImageView ballPen, View base, View baseGrid, View bottomCover, ImageView color,
      ImageView colorActionBtn, ConstraintLayout colorFreeSelect, ColorPanelView colorPanelGrid,
      LinearLayout colorPickerRoot, ColorProgressView colorProgressSelect,
      ConstraintLayout colorRootLayout, TextView colorTitle, TextView colorValue,
      TextView colorValueGrid, RecyclerView colors, RecyclerView colorsGrid,
      ColorsLayout colorsLayout, ConstraintLayout cover, FrameLayout cropLayout,
      DrawPanelView drawPanel, PanelGridView editorBg, ImageView editorColor, ImageView editorFrame,
      ImageView editorPlay, LinearLayout editorTools, PaintDragLayout floatingHelper,
      ImageView frame, TextView freePaint, LinearLayout gapRootLayout, ImageView gridDefault,
      ImageView gridEnglish, ImageView gridLetterCul, ImageView gridLetterRow, ImageView gridPinyin,
      NestedScrollView gridRootView, ImageView gridSmall, ImageView gridTian, TextView gridTitle,
      ImageView handModel, TextView levelTop, LinearLayout llActions, LinearLayout llLevel,
      LinearLayout llLevelUpdate, LinearLayout llSizeAndPressure, LinearLayout llSizeChangeRoot,
      ImageView marke, TextView menu, ColorPickerView newColorsGrid, ImageView outResult,
      RulerView paintSizeRule, ConstraintLayout paintTools, ImageView panelBackground,
      TextView paperAlpha, ConstraintLayout paperAlphaLayout, AppCompatSeekBar paperAlphaSeekBar,
      ImageView pathLevel, ImageView pathLevelUpdate, ImageView pen, ImageView pencil,
      ColorPanelView pickerColorPanel, TextView pickerLevelBottom, ColorPickerView pickerNewColors,
      TextView pickerPressNow, AppCompatSeekBar pickerPressSeek, View pointToColor, View pointToGrid,
      View pointToLevel, View pointToLevelUpdate, View pointToSieAndPressure, View pointToTime,
      ImageView pressAndSize, AppCompatSeekBar pressDownSeekBar, TextView pressNowDownView,
      TextView pressNowView, AppCompatSeekBar pressSeekBar, ConstraintLayout recordHolder,
      RecyclerView recordList, ImageView recovery, ImageView recoveryDelete,
      LinearLayout selectAction, ImageView selectImg, TextView selectNum, TextView selectText,
      FrameLayout svLevelUpdate, View switchBg, View switchBgGrid, RulerView timeEditRule,
      ImageView timeGap, TextView timeGapConfirm, TextView timeGapEdit, EditText timeGapInput,
      TextView timeGapNow, LinearLayout timeGapRootView, RulerView timeRule, TextView title,
      FrameLayout tools, View topCover) {
    // The superclass is set up first, with _localFieldCount as the number of observable fields the
    // subclass tracks, before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.ballPen = ballPen;
    this.base = base;
    this.baseGrid = baseGrid;
    this.bottomCover = bottomCover;
    this.color = color;
    this.colorActionBtn = colorActionBtn;
    this.colorFreeSelect = colorFreeSelect;
    this.colorPanelGrid = colorPanelGrid;
    this.colorPickerRoot = colorPickerRoot;
    this.colorProgressSelect = colorProgressSelect;
    this.colorRootLayout = colorRootLayout;
    this.colorTitle = colorTitle;
    this.colorValue = colorValue;
    this.colorValueGrid = colorValueGrid;
    this.colors = colors;
    this.colorsGrid = colorsGrid;
    this.colorsLayout = colorsLayout;
    this.cover = cover;
    this.cropLayout = cropLayout;
    this.drawPanel = drawPanel;
    this.editorBg = editorBg;
    this.editorColor = editorColor;
    this.editorFrame = editorFrame;
    this.editorPlay = editorPlay;
    this.editorTools = editorTools;
    this.floatingHelper = floatingHelper;
    this.frame = frame;
    this.freePaint = freePaint;
    this.gapRootLayout = gapRootLayout;
    this.gridDefault = gridDefault;
    this.gridEnglish = gridEnglish;
    this.gridLetterCul = gridLetterCul;
    this.gridLetterRow = gridLetterRow;
    this.gridPinyin = gridPinyin;
    this.gridRootView = gridRootView;
    this.gridSmall = gridSmall;
    this.gridTian = gridTian;
    this.gridTitle = gridTitle;
    this.handModel = handModel;
    this.levelTop = levelTop;
    this.llActions = llActions;
    this.llLevel = llLevel;
    this.llLevelUpdate = llLevelUpdate;
    this.llSizeAndPressure = llSizeAndPressure;
    this.llSizeChangeRoot = llSizeChangeRoot;
    this.marke = marke;
    this.menu = menu;
    this.newColorsGrid = newColorsGrid;
    this.outResult = outResult;
    this.paintSizeRule = paintSizeRule;
    this.paintTools = paintTools;
    this.panelBackground = panelBackground;
    this.paperAlpha = paperAlpha;
    this.paperAlphaLayout = paperAlphaLayout;
    this.paperAlphaSeekBar = paperAlphaSeekBar;
    this.pathLevel = pathLevel;
    this.pathLevelUpdate = pathLevelUpdate;
    this.pen = pen;
    this.pencil = pencil;
    this.pickerColorPanel = pickerColorPanel;
    this.pickerLevelBottom = pickerLevelBottom;
    this.pickerNewColors = pickerNewColors;
    this.pickerPressNow = pickerPressNow;
    this.pickerPressSeek = pickerPressSeek;
    this.pointToColor = pointToColor;
    this.pointToGrid = pointToGrid;
    this.pointToLevel = pointToLevel;
    this.pointToLevelUpdate = pointToLevelUpdate;
    this.pointToSieAndPressure = pointToSieAndPressure;
    this.pointToTime = pointToTime;
    this.pressAndSize = pressAndSize;
    this.pressDownSeekBar = pressDownSeekBar;
    this.pressNowDownView = pressNowDownView;
    this.pressNowView = pressNowView;
    this.pressSeekBar = pressSeekBar;
    this.recordHolder = recordHolder;
    this.recordList = recordList;
    this.recovery = recovery;
    this.recoveryDelete = recoveryDelete;
    this.selectAction = selectAction;
    this.selectImg = selectImg;
    this.selectNum = selectNum;
    this.selectText = selectText;
    this.svLevelUpdate = svLevelUpdate;
    this.switchBg = switchBg;
    this.switchBgGrid = switchBgGrid;
    this.timeEditRule = timeEditRule;
    this.timeGap = timeGap;
    this.timeGapConfirm = timeGapConfirm;
    this.timeGapEdit = timeGapEdit;
    this.timeGapInput = timeGapInput;
    this.timeGapNow = timeGapNow;
    this.timeGapRootView = timeGapRootView;
    this.timeRule = timeRule;
    this.title = title;
    this.tools = tools;
    this.topCover = topCover;
  }

  /**
   * The annotation allows a null vm. getVm can only report what an implementation has stored in
   * mVm.
   */
  public abstract void setVm(@Nullable FreePaintViewModel vm);

  @Nullable
  public FreePaintViewModel getVm() {
    // Returns the field directly, so the result is null before any setVm has stored a value.
    return mVm;
  }

  /**
   * Same contract as setVm, for the activity held in mView.
   */
  public abstract void setView(@Nullable FreePaintActivity view);

  @Nullable
  public FreePaintActivity getView() {
    return mView;
  }

  @NonNull
  public static ActivityFreePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component. With attachToRoot true the inflated tree is added to root; with
    // false, root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFreePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Takes an explicit component. inflateInternal inflates R.layout.activity_free_paint and
    // returns the binding typed as this class.
    return ViewDataBinding.<ActivityFreePaintBinding>inflateInternal(inflater, R.layout.activity_free_paint, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFreePaintBinding inflate(@NonNull LayoutInflater inflater) {
    // For inflating with no parent at all, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFreePaintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the returned tree has no parent and no parent layout
    // parameters. The caller must attach getRoot() itself.
    return ViewDataBinding.<ActivityFreePaintBinding>inflateInternal(inflater, R.layout.activity_free_paint, null, false, component);
  }

  public static ActivityFreePaintBinding bind(@NonNull View view) {
    // For a view tree already inflated from activity_free_paint, for example through
    // setContentView, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFreePaintBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for activity_free_paint. The cast
    // relies on the view having come from that layout.
    return (ActivityFreePaintBinding)bind(component, view, R.layout.activity_free_paint);
  }
}
