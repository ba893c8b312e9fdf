/*
 * Records pen or finger strokes as lists of timestamped events, draws them, and replays them as an
 * animated preview with an optional hand image following the pen. Finished strokes are baked into
 * the offscreen dstBitmap through dstCanvas. onDraw then stacks bottom-level panel items, the
 * editor frame, that bitmap with the stroke in progress, and top-level items. Playback runs on
 * timerHandler on the main looper: message 273 starts the next recorder, 272 steps through one
 * stroke's events, and 275 moves the hand between strokes. Undo and redo rebuild dstBitmap from
 * paintRecorders and move recorders to or from paintTrashTack.
 */
package site.veldelia.painter.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import site.veldelia.painter.ColorUtilKt;
import site.veldelia.painter.DeepCloneUtilsKt;
import site.veldelia.painter.LogUtil;
import site.veldelia.painter.MathUtilsKt;
import site.veldelia.painter.MatrixUtil;
import site.veldelia.painter.MultiActionHelperKt;
import site.veldelia.painter.R;
import site.veldelia.painter.ScreenUtilKt;
import site.veldelia.painter.SpeedUtils;
import site.veldelia.painter.core.pen.BallpointInkPen;
import site.veldelia.painter.core.pen.BasePen;
import site.veldelia.painter.core.pen.InkPen;
import site.veldelia.painter.core.pen.MarkPen;
import site.veldelia.painter.core.shape.PagerItem;
import site.veldelia.painter.core.shape.PanelItem;
import site.veldelia.painter.core.shape.PanelItemHelperKt;
import site.veldelia.painter.core.shape.TextItem;

/**
 * 预览画板
 *
 * 使用方法：使用setPrePlayRecords 当做数据源，再play开始预览
 *
 */

public class DrawPanelView extends FrameLayout {


    /**
     * Default for handBitmapSize. getHandBitmap scales the hand drawable so its width becomes this
     * many pixels and keeps its aspect ratio.
     */
    public static final float DEFAULT_HAND_SIZE = 350f;
    /**
     * Defaults for handOffsetX and handOffsetY. They are subtracted from the pen point to get the
     * hand image's top-left corner, so the pen point sits this far right of and below that corner.
     */
    public static final float DEFAULT_HAND_X_OFFSET = 2f;
    public static final float DEFAULT_HAND_Y_OFFSET = 32f;

    private static final float HAND_SCALE = 0.5882353f;

    private static final String TAG = "DrawPanelView";


    /**
     * Minimum per-axis movement, in pixels, before the lasso or eraser path adds a segment.
     * Smaller moves are ignored and the previous point is kept, so slow drags still add up until
     * one axis passes the threshold.
     */
    private static final float MOVE_DISTANCE = 5f;
    private static final int PLAYER_STARTED = 0x65;
    private static final int PLAYER_FINISH = 0x66;
    private static final int FREE_PAINT_FINISH_WAIT_TIME = 1000;

    public int TIME_BETWEEN_DOWN_UP = 300;
    public static final int DEFAULT_FRAME_TIME = 300;
    /**
     * The flying-hand frame count is gap × playRatio / DEFAULT_FRAME_TIME ×
     * DEFAULT_FLYING_FRAME_SIZE, which is 15 frames per 300 ms. For example, a 600 ms gap at ratio
     * 1 gives 30 frames.
     */
    public static final int DEFAULT_FLYING_FRAME_SIZE = 15;

    public static final float DEFAULT_PLAY_RATIO = 1f;

    public static final int FREE_PAINT_PANEL_ITEM_IN_TIME = 1000;
    public static final int FREE_PAINT_IN_WAIT_TIME = 1150;
    /**
     * Pause after the fade-out, and again after the finish frame, before delay2Finish runs at the
     * end of playback.
     */
    public static final int FREE_PAINT_OUT_WAIT_TIME = 1000;

    public static final float DEFAULT_PATH_UNSELECT_ALPHA = 0.3f;

    public static final Float SELECT_PADDING = 36f;


    /**
     * Stroke paint for the editor selection frame and its icons. onDraw rewrites its stroke width
     * on every editor frame, so init's width of 2 only matters before the first such draw.
     */
    Paint mFramePaint;


    /**
     * Touch coordinates are multiplied by MatrixUtil.getRealX/getRealY of this matrix before they
     * become a DrawEvent. Stored strokes therefore live in data space, not raw view pixels.
     */
    private Matrix mMatrixViewToData = new Matrix();

    //真实的画笔位置
    private EventPath realPath = new EventPath();

    //用于重置
    private boolean isReset = false;

    //是否完成落笔

    public volatile boolean isUp = false;

    //内部加载bitmap使用
    private int pathColor = 0;


    /**
     * Ordered recorders for strokes and panel items, in draw and playback order. Many methods
     * replace the reference instead of mutating it (play, prePaint, forwardPaint,
     * setPrePlayRecords, resetAll), so a list fetched earlier through getPrePlayRecorders stops
     * tracking the view after such a call.
     */
    private ArrayList<PaintRecorder> paintRecorders = new ArrayList<>();

    /**
     * Events of the stroke being drawn. This list is handed to the PaintRecorder on ACTION_UP, and
     * ACTION_DOWN assigns a new list rather than clearing it, so the finished recorder's list is
     * not emptied by the next stroke.
     */
    private ArrayList<RealTimePath> paths = new ArrayList<>();

    private ArrayList<Path> eraserPaths = new ArrayList<>();


    private OnPlayListener playListener;
    public DrawPanelListener drawPanelListener;

    public DrawPanelInterface drawPanelInterface;

    public static interface OnPathPlayListener {
        void onPathPlay();

        Boolean stopPlaying();
    }


    /**
     * Playback callbacks. play calls onStart when it accepts a request, and delay2Finish calls
     * onFinish 200 ms after the last stroke ends, on the main looper.
     */
    public static interface OnPlayListener {

        void onStart();

        void onFinish();

        void onFinishPlay();

        void onProcess();
    }

    public static interface DrawPanelListener {

        void onPivot(float x, float y);

        void onMultiScale(PointF centerPoint);

        /**
         * Called from onTouchEvent on each new stroke's ACTION_DOWN, after the redo stack has been
         * emptied.
         */
        void onChanged();

    }


    /**
     * Pen used to build live strokes. Besides setPen and setPaintType, onSizeChanged,
     * getPanelImageByPath and playPreView overwrite it with the pen of the last stroke they
     * rebuild.
     */
    public BasePen pen;


    /**
     * Paint for the hand image. The alpha runnables animate its alpha, the fade-out chain sets it
     * to null, and playPathFrame, playOutFrame and playFinishFrame create it again when needed.
     */
    public Paint handPaint;
    /**
     * When true, rebuilt and replayed strokes use pathColor instead of each recorder's stored
     * color, through the repeated expression allowReset ? pathColor : getColor().
     */
    public boolean allowReset;

    private float dashSelectPreX, dashSelectPreY;


    private Bitmap handBitmap;

    /**
     * Stores allowReset, then runs the common setup. The constructors do not call either init, so
     * the owner must call one before the view handles touches.
     */
    public void init(boolean allowReset) {
        this.allowReset = allowReset;
        init();
    }

    public void init() {
        eraserPath = new Path();
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        // ViewGroups skip onDraw by default. Without this call, none of the strokes, frames or
        // hands painted in onDraw would appear.
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.parseColor("#07BC78"));
        mFramePaint.setStrokeWidth(2f);
    }


    /**
     * Dash offset for the lasso outline. DashSelectRunnable adds 2 on each pass, so the dashes
     * appear to crawl along the path.
     */
    private float phase = 0;

    private ArrayList<PointF> dashSelectPaths = new ArrayList<>();

    /**
     * Start point of the current lasso. An x of -999 marks that no lasso is active, and onDraw
     * draws the start dot only while x is above 0.
     */
    public PointF dashSelectDown = new PointF(-999, -999);

    public ArrayList<PaintRecorder> selectRecorders = new ArrayList<>();

    //是否多点触摸
    public boolean isMutilPointer = false;

    //缩放系数
    public float multiScale = 1.0f;

    public float oldMultiDis = 1f;

    public PointF multiScaleCenter = new PointF();

    public float pivotX = 0f;

    public float pivotY = 0f;

    public interface PathSelectListener {
        void onPathSelect();
    }

    public interface PathUpdateListener {
        void onPathUpdate();
    }


    public PathSelectListener pathSelectListener;
    public PathUpdateListener pathUpdateListener;
    public OnPathPlayListener pathPlayListener;
    public int mTouchSlop = 8;
    /**
     * When true, onTouchEvent does not offer events to panel items first and goes straight to the
     * mode checks below.
     */
    public boolean isNotDispatchToItem = false;

    /**
     * 取消选择
     */
    public boolean allPathUnSelected = false;

    public ArrayList<PaintRecorder> deleteCaches = new ArrayList<>();
    public int deleteIndex = -1;

    /**
     * While set, onTouchEvent consumes every event and does nothing else. It clears itself on an
     * unmasked ACTION_UP, so the gesture in progress is swallowed up to and including its final
     * lift.
     */
    private boolean isOperationModeMoveOff;

    public int penType = 0;

    /**
     * Builds a pen of the requested kind that keeps the current pen's color and size, so pen must
     * already be non-null. An unknown type stores penType but leaves the current pen in place.
     */
    public void setPaintType(int penType) {

        this.penType = penType;

        switch (penType) {
            case PanelPaintTypeKt.TYPE_PEN:
                this.pen = new InkPen(pen.color, pen.penSize);
                break;
            case PanelPaintTypeKt.TYPE_BALL_PEN:
                this.pen = new BallpointInkPen(pen.color, pen.penSize);
                break;
            case PanelPaintTypeKt.TYPE_PENCIL:
                this.pen = new BallpointInkPen(pen.color, pen.penSize);
                break;
            case PanelPaintTypeKt.TYPE_MARK:
                this.pen = new MarkPen(pen.color, pen.penSize);
                break;
            default:
        }

    }

    /**
     * Whether drawByPath paints the hand image. drawByPath turns it off itself if the hand
     * drawable cannot be loaded as a bitmap.
     */
    public boolean showTipBitmap;

    /**
     * Enables the 275 flying frames that glide the hand from the end of one stroke to the start of
     * the next. When off, the next recorder starts immediately.
     */
    public boolean isShowHandFlying;


    /**
     * When true, onDraw draws the unselected cache, hands the rest to
     * DrawPanelHelperKt.onDrawByCachePath, and returns before any level or stroke drawing here.
     */
    public boolean isPathCache;


    public ThreadLocal<Boolean> isSurfaceMode = new ThreadLocal<>();
    private boolean isOperationMode;
    private boolean isUnderRecording;


    /**
     * Set by play and cleared by finishPlay or by delay2Finish's delayed runnable. While true,
     * play ignores new requests, onDraw keeps the existing level lists, and only items with index
     * up to playCousor are drawn.
     */
    public boolean isOnPlay;

    /**
     * Multiplier on every replay delay and on getVideoTotalTime. A 40 ms recorded gap waits 80 ms
     * at ratio 2 and 20 ms at ratio 0.5, so larger values play slower.
     */
    public float playRatio = DEFAULT_PLAY_RATIO;


    /**
     * Step counter shared by the four alpha runnables. Each entry point resets it to 0 before
     * posting its runnable, which stops posting itself once the counter reaches its limit.
     */
    public int alphaLoopIndex = 0;

    /**
     * When true, play shows a start frame through playStartFrame and waits before the first
     * recorder. onSizeChanged also skips rebuilding dstBitmap while it is set.
     */
    public boolean showAlphaIn = false;

    /**
     * After the last stroke, run playOutFrame's fade and wait FREE_PAINT_OUT_WAIT_TIME before
     * finishing. The flag is cleared when that chain completes.
     */
    public boolean showAlphaOut = false;

    /**
     * When true, finishPlay and delay2Finish leave showTipBitmap on, so the hand stays on the
     * final frame.
     */
    public boolean keeHandAtEnd;

    /**
     * Only read inside the fade-out chain. It adds playFinishFrame and a second
     * FREE_PAINT_OUT_WAIT_TIME pause before delay2Finish.
     */
    public boolean showFinish = false;


    private boolean isEraserMode = false;


    public double totalScale = 1.0d;

    public float totalAngle = 0f;


    /**
     * When true, onDraw draws waterMarkerBitmap last, above all strokes and items.
     */
    public boolean isDrawWaterMarker = false;

    /**
     * Clears no paint flags and sets anti-aliasing and bitmap filtering. drawByPath applies it
     * while blitting dstBitmap with a null paint so the cached strokes are still smoothed.
     */
    private DrawFilter canvasFilter = new PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private boolean showEditorViews = false;


    /**
     * Drawn first in onDraw at 0,0 whenever non-null, so everything else paints over it.
     */
    public Bitmap pathUnselectCacheBitmap = null;

    public Canvas pathUnselectCacheCanvas = null;

    /**
     * 通知更新路径或者重绘
     */

    public void onPaintRecordsChange() {


    }

    public boolean isStart = false;


    /**
     * Stores the flag for the next PaintRecorder and forwards it to the pen, which must be
     * non-null. This is separate from isEraser (setEraser), which routes touches to the pixel
     * eraser branch instead.
     */
    public void setIsEraserMode(boolean isEraserMode) {

        this.isEraserMode = isEraserMode;

        pen.setPenEraserMode(isEraserMode);

    }


    /**
     * When true, onTouchEvent routes every event through DrawPanelHelperKt._dispatchTouch. onDraw
     * also draws the selection frame and icons if any recorders exist.
     */
    public boolean isCanvasEditor = false;


    /**
     * 存储时间 和 事件
     *
     * @param event
     * @param pen1
     */


    private void savePaintRecorder(MotionEvent event, BasePen pen1, DrawEvent drawEvent) {
        if (isEraser) {
            eraserPaths.add(eraserPath);
        }

        // Every event appends one RealTimePath stamped with the current wall-clock time, and
        // replay turns these stamps into delays. ACTION_MASK yields ACTION_UP only for the last
        // pointer lifting, and only that event closes the stroke: it is marked as the up event and
        // a recorder spanning downTime to now is appended.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            RealTimePath path = new RealTimePath(System.currentTimeMillis(), drawEvent, true);
            paths.add(path);
            // Color and size are read from the pen when the finger lifts, so the recorder stores
            // the pen state at ACTION_UP, not at ACTION_DOWN.
            PaintRecorder paintRecorder = new PaintRecorder(
                    downTime,
                    System.currentTimeMillis(),
                    paths,
                    pen1.color,
                    pen1.penSize,
                    sensitiveRate,
                    isEraserMode,
                    false,
                    penType,
                    false,
                    "",
                    null,
                    timeBetweenDownUp,
                    0,
                    0,
                    CanvasLevel.PATH_LEVEL.getLevelCount()
            );

            Log.i("WordPanelViewModel", "TIME_BETWEEN_DOWN_UP: " + timeBetweenDownUp);

            // A new stroke starts unrotated. drawByPath rotates the hand by the recorder's current
            // angle, and the 275 frames interpolate between recorders' angles.
            paintRecorder.setAngleOffsetOrigin(0);
            paintRecorder.setCurrentAngle(paintRecorder.getAngleOffsetOrigin());

            paintRecorders.add(paintRecorder);

        } else {
            RealTimePath path = new RealTimePath(System.currentTimeMillis(), drawEvent, false);
            paths.add(path);
        }
    }

    /**
     * Returns the live list, not a copy. Changes made through it affect what onDraw and playback
     * use until one of the replacing setters runs.
     */
    public ArrayList<PaintRecorder> getPrePlayRecorders() {
        return paintRecorders;
    }


    public int timeBetweenDownUp = TIME_BETWEEN_DOWN_UP;
    /**
     * Evaluated at construction from fields declared above, so it is 300 × 1 × 1 / 300 × 15 = 15.
     * The 272 handler recomputes it before each flying gap.
     */
    public int currentFrameSize = (int) (timeBetweenDownUp * 1f * playRatio / DEFAULT_FRAME_TIME * DEFAULT_FLYING_FRAME_SIZE);

    /**
     * Fills a fresh list through DeepCloneUtilsKt.deepClone. setPrePlayRecordsAllNew, by contrast,
     * adopts the caller's list object itself, so later edits on either side are shared.
     */
    public void setPrePlayRecords(ArrayList<PaintRecorder> paintRecorders) {
        this.paintRecorders = new ArrayList<>();
        DeepCloneUtilsKt.deepClone(this.paintRecorders, paintRecorders);
        onPaintRecordsChange();
    }

    public void setPrePlayRecordsAllNew(ArrayList<PaintRecorder> paintRecorders) {
        this.paintRecorders = paintRecorders;
    }


    private Bitmap background;

    private Canvas cacheCanvas;

    private Bitmap cacheBitmap;

    //预览需要
    private int width = 0, height = 0;

    //总的画板
    private Bitmap dstBitmap;

    /**
     * Canvas over dstBitmap, the offscreen image of finished strokes. Touch ACTION_UP, replay and
     * the rebuild methods draw into it. Several methods wipe it with a CLEAR rectangle over width
     * × height before redrawing.
     */
    public Canvas dstCanvas;

    private boolean isFirstPath;

    private long downTime;

    /**
     * Replaces dstBitmap with a blank bitmap, discarding anything already drawn into it.
     * onSizeChanged does the same on every size change. On API 26 and later, the four-argument
     * createBitmap overload asks for an alpha channel explicitly.
     */
    public void setWidthAndHeight(int width, int height) {
        this.width = width;
        this.height = height;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888, true);
        } else {
            dstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        dstCanvas = new Canvas(dstBitmap);

    }

    /**
     * Number of undone recorders that forwardPaint can restore.
     */
    public int getPopStackSize() {
        return paintTrashTack.size();
    }

    /**
     * None of the constructors runs init. Setup done there, such as creating eraserPath and
     * mFramePaint, only happens when the owner calls init explicitly.
     */
    public DrawPanelView(Context context) {
        super(context);


    }

    public DrawPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public DrawPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public DrawPanelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);


    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs only when the view is inflated from XML. A view built in code keeps
        // panelActionWidth at 0, and the editor icons are then drawn into empty rectangles.
        floatingMargin = ScreenUtilKt.dp2Px(18, getContext());
        panelActionWidth = ScreenUtilKt.dp2Px(24, getContext());
        isCanvasEditorModel(false);
        showEditorViews(false);

    }

    public Bitmap getCloseBitmap() {
        return DrawPanelHelperKt.getCloseBitmap_(this);
    }

    public Bitmap getZoomBitmap() {
        return DrawPanelHelperKt.getZoomBitmap_(this);
    }

    public Bitmap getPlayBitmap() {
        return DrawPanelHelperKt.getPlayBitmap_(this);
    }

    public Bitmap getPenSetBitmap() {
        return DrawPanelHelperKt.getPenSetBitmap_(this);
    }

    /**
     * A null drawable is ignored. Anything that is not a BitmapDrawable throws ClassCastException
     * at the cast.
     */
    public void initBackground(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
        background = bitmapDrawable.getBitmap();
    }


    public Matrix getMatrixViewToData() {
        return mMatrixViewToData;
    }


    /**
     * Also stores the pen color as pathColor, which replay uses instead of recorded colors when
     * allowReset is true.
     */
    public void setPen(BasePen pen) {
        this.pen = pen;
        this.pathColor = pen.color;

    }

    /**
     * Updates the color field and both of the pen's paints, so the next path the current pen
     * builds uses the new color without creating a new pen.
     */
    public void resetPenColor(int color) {
        this.pen.color = color;
        this.pen.getPaint().setColor(color);
        this.pen.getXPaint().setColor(color);
    }

    public void resetPenSize(float size) {
        this.pen.resetPenSize(size);
    }


    public void resetPen(InkPen pen) {
        this.pen = pen;
        this.pathColor = pen.color;
        resetDraw();
    }


    /**
     * Hand anchor used when keepHandAtStart is set. With the -999 starting values, the hand rect
     * has negative left and top, and drawByPath skips any such rect.
     */
    public float startX = -999;
    public float startY = -999;
    public ArrayList<Bitmap> cacheBitmaps = new ArrayList<>();
    private Bitmap lastCacheBitmap;


    private Matrix handBitmapMatrix = new Matrix();
    /**
     * getHandBitmap reads this only when it builds the bitmap, so call resetHandBitmap after
     * changing it.
     */
    public float handBitmapSize = DEFAULT_HAND_SIZE;
    public float handOffsetX = DEFAULT_HAND_X_OFFSET;
    public float handOffsetY = DEFAULT_HAND_Y_OFFSET;

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Events pass through a priority chain: the move-off swallow, canvas editor, panel items,
        // lasso selection, playback, pixel eraser, and finally pen drawing. Each earlier branch
        // returns, so a later mode never sees events while an earlier flag is set.
        if (isOperationModeMoveOff) {

            if (event.getAction() == MotionEvent.ACTION_UP) {
                isOperationModeMoveOff = false;
            }

            return true;
        }

        if (isCanvasEditor) {


            // When the helper does not claim the event, FrameLayout's default handling runs and
            // nothing is drawn or selected.
            boolean dispatchTouched2Path = DrawPanelHelperKt._dispatchTouch(this, event);

            if (dispatchTouched2Path) {
                Log.i("runDash", "is DashSelectRunnable " + ("fffff"));

                return true;
            } else {
                Log.i("runDash", "is DashSelectRunnable " + ("ggggggggg"));


                return super.onTouchEvent(event);
            }

        }

        // Panel items get the first chance at each event. An item that claims it stops lasso and
        // stroke handling for that event.
        if (!isNotDispatchToItem) {
            if (PanelItemHelperKt.dispatchItemTouchEvent(this, event)) {
                Log.i("runDash", "is DashSelectRunnable " + ("dddddddddddddd"));
                return true;
            }
        }
        Log.i("runDash", "is DashSelectRunnable " + ("cccccccccccc"));


        if (isOperationMode) {

            Log.i("runDash", "is DashSelectRunnable " + ("bbbbbbbbbbbbbbbbb"));

            // In operation mode, touches the helper claims for existing selected paths skip the
            // lasso. Everything else here draws a new lasso.
            if (DrawPanelHelperKt.dispatchTouch2Path(this, event)) {
                Log.i("runDash", "is DashSelectRunnable " + ("aaaaaaaaaaa"));
                return true;
            }

            float x = event.getX();
            float y = event.getY();

            // The switch compares the raw action. Secondary-pointer down and up events carry a
            // pointer index in their action, match no case, and are simply consumed.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtil.getInstance().i("isOperationMode", "isOperationMode " + "down");
                    // A new lasso clears the selected item and selected paths, starts the path at
                    // the touch point, and starts the dash animation.
                    PanelItemHelperKt.setSelectItemIndex(-1);
                    GraphicsUtilsKt.clearSelectPath(this);
                    dashSelectPath.moveTo(x, y);
                    dashSelectPreX = x;
                    dashSelectPreY = y;
                    dashSelectDown.x = x;
                    dashSelectDown.y = y;
                    startDashSelectRunnable();
                    Log.i("runDash", "is DashSelectRunnable " + "");
                    // Every move point is stored here, including moves below MOVE_DISTANCE that
                    // dashSelectPath skips.
                    selectMovePath.clear();
                    selectMovePath.add(new Point((int) x, (int) y));
                    invalidate();

                    break;
                case MotionEvent.ACTION_MOVE:

                    float dx = Math.abs(x - dashSelectPreX);
                    float dy = Math.abs(y - dashSelectPreY);
                    selectMovePath.add(new Point((int) x, (int) y));
                    // With the previous point at (100,100), a move to (103,104) is ignored and the
                    // previous point stays put. A move to (103,107) passes because dy is 7 and
                    // adds a curve.
                    if (dx > MOVE_DISTANCE || dy > MOVE_DISTANCE) {

                        GraphicsUtilsKt.getSelectPathNum(this, dashSelectPath);

                        // The previous point is the control point and the midpoint is the end
                        // point, so the outline runs smoothly through midpoints. The stretch from
                        // the last midpoint to the finger is not added.
                        dashSelectPath.quadTo(dashSelectPreX, dashSelectPreY, (x + dashSelectPreX) / 2, (y + dashSelectPreY) / 2);
                        dashSelectPreX = x;
                        dashSelectPreY = y;
                        invalidate();
                    }
                    break;


                case MotionEvent.ACTION_UP:
                    // The lasso is rejected, with a toast and a reset, only when the lift point is
                    // neither close to the start nor inside the drawn path. Otherwise it is closed
                    // and used.
                    if (!GraphicsUtilsKt.isPathClose(dashSelectDown, x, y) && !GraphicsUtilsKt.containsPoint(dashSelectPath, new PointF(x, y))) {


                        Toast.makeText(getContext(), "请完成正确圈选", Toast.LENGTH_SHORT).show();
                        finishDashSelectRunnable();
                        dashSelectPath.reset();
                        dashSelectDown.x = -999f;
                        invalidate();
                    } else {

                        dashSelectPath.close();

                        // If the closed lasso selected nothing, a tap selects everything: only the
                        // x distance from the down point (at most 5 px) and a path length under
                        // 100 are checked. For example, down at x=200 and up at x=204 with length
                        // 30 selects all, but only when pathSelectListener is set.
                        if (PanelItemHelperKt.getSelectPaths(this).isEmpty()) {

                            // 点击而非圈选时全选
                            if (Math.abs(dashSelectDown.x - event.getX()) <= 5
                                    && GraphicsUtilsKt.getLength(dashSelectPath) < 100
                            ) {
                                finishDashSelectRunnable();
                                if (pathSelectListener != null) {
                                    dashSelectPath.reset();
                                    dashSelectDown.x = -999f;
                                    DrawPanelHelperKt.setAllSelect(this);
                                    Log.i("isOperationMode", "isOperationMode " + "select1");
                                }

                            } else {
                                Toast.makeText(getContext(), "请完成正确圈选", Toast.LENGTH_SHORT).show();
                                finishDashSelectRunnable();
                                dashSelectPath.reset();
                                dashSelectDown.x = -999f;
                                invalidate();
                            }
                        } else {
                            // A non-empty selection notifies pathSelectListener. The lasso outline
                            // is cleared only when a listener is present.
                            finishDashSelectRunnable();
                            if (pathSelectListener != null) {
                                dashSelectPath.reset();
                                dashSelectDown.x = -999f;
                                pathSelectListener.onPathSelect();
                            }
                        }
                    }
                    break;
                // A parent taking the gesture is treated like a rejected lasso: toast, stop the
                // dash animation, and clear the path.
                case MotionEvent.ACTION_CANCEL:
                    Log.i("ACTION_CANCEL", "canceled by parent");
                    Toast.makeText(getContext(), "请完成正确圈选", Toast.LENGTH_SHORT).show();
                    finishDashSelectRunnable();
                    dashSelectPath.reset();
                    dashSelectDown.x = -999f;
                    invalidate();
                    break;
            }

            return true;
        }

        // During replay, and for 200 ms after prePaint, forwardPaint or getPanelImageByPath,
        // touches go to the default handling and draw nothing.
        if (isPlaying) {
            return super.onTouchEvent(event);
        }

        // The pixel eraser builds eraserPath with the same midpoint smoothing and paints it into
        // dstCanvas with eraserPaint on ACTION_UP, so setEraserPaint must have been called first.
        // No PaintRecorder is created here, so the erasure exists only in dstBitmap's pixels.
        if (isEraser) {

            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eraserPaths = new ArrayList<>();
                    eraserPath.moveTo(x, y);
                    eraserPreX = x;
                    eraserPreY = y;
                    break;
                case MotionEvent.ACTION_MOVE:


                    float dx = Math.abs(x - eraserPreX);
                    float dy = Math.abs(y - eraserPreY);
                    if (dx > MOVE_DISTANCE || dy > MOVE_DISTANCE) {
                        eraserPath.quadTo(eraserPreX, eraserPreY, (x + eraserPreX) / 2, (y + eraserPreY) / 2);
                        eraserPreX = x;
                        eraserPreY = y;
                    }

                    break;


                case MotionEvent.ACTION_UP:
                    // eraserPath is not reset between gestures, only in setEraser. Each ACTION_UP
                    // therefore paints every segment drawn since eraser mode was turned on.
                    DrawPanelView.this.dstCanvas.drawPath(eraserPath, eraserPaint);
                    break;
            }

            invalidate();

            return true;
        }
        // 判断是否手写笔模式
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
            currentModel = MODE_PEN_MODE;
        } else {
            currentModel = MODE_FINGER_MODE;
        }
        // Checked only on ACTION_DOWN: with allowPaintModel on, isPenModel true accepts only a
        // stylus, and false accepts anything but a stylus. For example, a finger touching down in
        // pen model goes to the default handling.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            if (allowPaintModel && !((isPenModel && currentModel == MODE_PEN_MODE) ||
                    (!isPenModel && currentModel != MODE_PEN_MODE))) {
                return super.onTouchEvent(event);
            }
        }


        // Finger input stores write type 2 and any other tool stores 3. getPressureInPanel reads
        // the type back to choose speed-based finger pressure.
        if (event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER) {
            WriteBizHelper.writeTypeCallback.getWriteBizHelper().setWriteType(2);
        } else {
            WriteBizHelper.writeTypeCallback.getWriteBizHelper().setWriteType(3);
        }


        //touch guesture
        MultiActionHelperKt.onMultiListening(DrawPanelView.this, event);

        // onMultiListening has already run for this event. A multi-pointer gesture bypasses stroke
        // drawing until its final ACTION_UP clears the flag. A null pen also sends events to the
        // default handling.
        if (pen != null) {
            if (isMutilPointer) {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    isMutilPointer = false;
                }
                return super.onTouchEvent(event);
            } else {
                // Unlike allowPaintModel, this repeats the tool check on every event and silently
                // consumes mismatched ones.
                if (isPaintModelAgain) {
                    if (((isPenModel && currentModel == MODE_PEN_MODE) ||
                            (!isPenModel && currentModel != MODE_PEN_MODE))) {

                    } else {
                        return true;
                    }
                }
            }

        } else {
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                isMutilPointer = false;
            }
            return super.onTouchEvent(event);
        }


        // Coordinates are mapped through the view-to-data matrix scale. The raw action, including
        // any pointer index bits, is kept.
        DrawEvent drawEvent = new DrawEvent(
                event.getX() * MatrixUtil.getRealX(getMatrixViewToData()),
                event.getY() * MatrixUtil.getRealY(getMatrixViewToData()),
                getPressureInPanel(event),
                event.getAction(),
                false
        );
        // The pen rebuilds its path on every event. realPath is what onDraw draws live until the
        // stroke is baked.
        realPath = pen.buildPath(drawEvent);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // A new stroke starts a fresh event list and empties the redo stack, because undone
            // recorders can no longer follow the new history.
            case MotionEvent.ACTION_DOWN:

                isUp = false;
                downTime = System.currentTimeMillis();

                paths = new ArrayList<>();
                paintTrashTack.clear();
                if (drawPanelListener != null) {
                    drawPanelListener.onChanged();
                }

                break;
            // The finished path is baked into dstBitmap. Setting isUp stops drawByPath from
            // drawing realPath live, which would otherwise draw the stroke a second time over the
            // cache.
            case MotionEvent.ACTION_UP:
                dstCanvas.drawPath(realPath, pen.getPaint());
                isUp = true;
                break;
        }

        // Must run after the switch, because ACTION_DOWN sets downTime and the event list that
        // this call extends.
        savePaintRecorder(event, pen, drawEvent);


        invalidate();
        return true;
    }


    /**
     * Index of the newest recorder allowed to appear during playback. While isOnPlay is true,
     * onDraw draws only items with index at or below it, apart from pager items and text items
     * that do not fade. -1 means none.
     */
    public int playCousor = -1;

    /**
     * Panel items whose paint alpha the fade runnables animate. play empties it after the
     * start-frame delay.
     */
    public ArrayList<PanelItem> currentPlayItem = new ArrayList<>();

    public void clearTextItemsStatus() {

    }


    @Override
    public void onDraw(Canvas canvas) {


        // Layers in draw order: unselected cache, bottom-level items, editor frame, lasso, cached
        // strokes with live stroke and hand, top-level items, eraser preview, watermark.
        if (pathUnselectCacheBitmap != null) {

            canvas.drawBitmap(pathUnselectCacheBitmap, 0, 0, null);

        }

        // The cache mode returns early, so none of the level, frame, stroke or hand drawing below
        // runs.
        if (isPathCache) {
            super.onDraw(canvas);


            DrawPanelHelperKt.onDrawByCachePath(this, canvas);

            return;
        } else {

            // One-shot wipe set by resetDraw and play. It clears dstBitmap and the live path and
            // returns, so that frame shows only the unselected cache. The next invalidate draws
            // normally.
            if (isReset) {
                isReset = false;
                realPath = new EventPath();
                Paint clearPaint = new Paint();
                clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
                canvas.drawPath(new Path(), new Paint());

                return;
            }


        }


        //bottom start

        if (!isOnPlay) {
            //生成层级目录
            CanvasLevelManager.INSTANCE.generateLevel(paintRecorders);
        }

        // Levels are regenerated on every non-playback draw. During playback the lists from the
        // last regeneration are reused, keeping the layering fixed while recorders are shown one
        // by one.
        for (int i = 0; i < CanvasLevelManager.INSTANCE.getBottomItemList().size(); i++) {


            PaintRecorder paintRecorder = ((PaintRecorder) CanvasLevelManager.INSTANCE.getBottomItemList().get(i));

            // Pager items, and text items that do not fade on play, are drawn at any time, even
            // before their turn in playback. Everything else waits until playCousor reaches its
            // index.
            if (paintRecorder.getPanelItem() instanceof PagerItem || (paintRecorder.getPanelItem() instanceof TextItem && !((TextItem) paintRecorder.getPanelItem()).isNeedAlphaOnPlay())) {
                ((PaintRecorder) CanvasLevelManager.INSTANCE.getBottomItemList().get(i)).getPanelItem().onDraw(canvas, multiScale);

                Log.i("Level-Log", "11111111111111");
            } else {
                int index = paintRecorder.getIndexNow();
                if (isOnPlay) {

                    if (index <= playCousor) {


                        if (paintRecorder.getPanelItem() instanceof TextItem) {
                            Log.i("text-index", ">>>>text: " + ((TextItem) paintRecorder.getPanelItem()).getTextContent() + "----" + index);
                        }

                        ((PaintRecorder) CanvasLevelManager.INSTANCE.getBottomItemList().get(i)).getPanelItem().onDraw(canvas, multiScale);
                    }
                } else {
                    paintRecorder.getPanelItem().onDraw(canvas, multiScale);
                }

            }
        }

        Log.i("Level-Log", "==============paintRecorders size is : " + paintRecorders.size());

        //bottom end

        canvas.save();

        // 编辑模式下绘制选框及操作按钮

        if (isCanvasEditor && paintRecorders.size() > 0) {

            // The frame is translated, then rotated and scaled about the centre of rectMove, so
            // the rectangle and icons follow the selection's transform.
            canvas.translate(DrawPanelHelperKt.getFrameTransX(), DrawPanelHelperKt.getFrameTransY());


            canvas.rotate(
                    DrawPanelHelperKt.getFrameAngle(),
                    DrawPanelHelperKt.getRectMove().centerX(),
                    DrawPanelHelperKt.getRectMove().centerY()
            );

            canvas.scale((float) DrawPanelHelperKt.getFrameScale(),
                    (float) DrawPanelHelperKt.getFrameScale(), DrawPanelHelperKt.getRectMove().centerX(), DrawPanelHelperKt.getRectMove().centerY());

            // Divides by the frame scale so the outline stays 2 px on screen after canvas.scale.
            // For example, frame scale 2 gives width 1, which becomes 2 px after scaling.
            mFramePaint.setStrokeWidth((float) (2 / DrawPanelHelperKt.getFrameScale()));

            canvas.drawRect(
                    DrawPanelHelperKt.getRectMove().left
                    , DrawPanelHelperKt.getRectMove().top
                    , DrawPanelHelperKt.getRectMove().right
                    , DrawPanelHelperKt.getRectMove().bottom
                    , mFramePaint

            );

            // Each icon is a square centred on a frame corner with half-size panelActionWidth / 2
            // / frameScale / multiScale. With width 48, frame scale 2 and multiScale 1, that is 12
            // before scaling and 24 on screen, giving a 48 px icon. Zoom goes bottom-right, play
            // bottom-left, close top-left, pen settings top-right, and the rotate tip at
            // top-centre.
            canvas.drawBitmap(
                    DrawPanelHelperKt.getZoomBitmap_(this),
                    new Rect(0, 0, panelActionWidth, panelActionWidth),
                    new Rect((int) (DrawPanelHelperKt.getRectMove().right - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().bottom - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().right + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().bottom + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale)),
                    mFramePaint
            );


            // The play icon is hidden while allPathUnSelected is true.
            if (!allPathUnSelected) {

                canvas.drawBitmap(
                        DrawPanelHelperKt.getPlayBitmap_(this),
                        new Rect(0, 0, panelActionWidth, panelActionWidth),
                        new Rect((int) (DrawPanelHelperKt.getRectMove().left - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                                (int) (DrawPanelHelperKt.getRectMove().bottom - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                                (int) (DrawPanelHelperKt.getRectMove().left + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                                (int) (DrawPanelHelperKt.getRectMove().bottom + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale)),
                        mFramePaint
                );


            }


            canvas.drawBitmap(
                    DrawPanelHelperKt.getCloseBitmap_(this),
                    new Rect(0, 0, panelActionWidth, panelActionWidth),
                    new Rect((int) (DrawPanelHelperKt.getRectMove().left - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().left + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale)),
                    mFramePaint
            );


            canvas.drawBitmap(
                    DrawPanelHelperKt.getPenSetBitmap_(this),
                    new Rect(0, 0, panelActionWidth, panelActionWidth),
                    new Rect((int) (DrawPanelHelperKt.getRectMove().right - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().right + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale)),
                    mFramePaint
            );
            canvas.drawBitmap(
                    DrawPanelHelperKt.getRotateTipBitmap(this),
                    new Rect(0, 0, panelActionWidth, panelActionWidth),
                    new Rect((int) ((DrawPanelHelperKt.getRectMove().right - DrawPanelHelperKt.getRectMove().left) / 2 + DrawPanelHelperKt.getRectMove().left - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top - panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) ((DrawPanelHelperKt.getRectMove().right - DrawPanelHelperKt.getRectMove().left) / 2 + DrawPanelHelperKt.getRectMove().left + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale),
                            (int) (DrawPanelHelperKt.getRectMove().top + panelActionWidth / 2 / DrawPanelHelperKt.getFrameScale() / multiScale)),
                    mFramePaint
            );
        }


        canvas.restore();

        Log.i("Level-Log", "--------------paintRecorders size is : " + paintRecorders.size());

        //top start


        if (isOperationMode && !isCanvasEditor) {

            // The start dot appears only for an active lasso. The -999 sentinel fails the x > 0
            // test.
            if (dashSelectDown.x > 0) {
                canvas.drawOval(
                        dashSelectDown.x - 10,
                        dashSelectDown.y - 10,
                        dashSelectDown.x + 10,
                        dashSelectDown.y + 10,
                        dashPonitPen
                );
            }

            if (dashSelectPath != null && dashSelectPen != null) {


                canvas.drawPath(dashSelectPath, dashSelectPen);
            }


        }


        // During replay, the cached bitmap is drawn with the replayed stroke and its pen.
        // Otherwise it is drawn with the live stroke and the current pen.
        if (isPlaying) {

            if (playingPen != null) {
                drawByPath(playingPath, canvas, playingPen);
            }

        } else {
            if (pen == null) {
                super.onDraw(canvas);
            }
            drawByPath(realPath, canvas, pen);
        }


        for (int i = 0; i < CanvasLevelManager.INSTANCE.getTopItemList().size(); i++) {
            PaintRecorder paintRecorder = ((PaintRecorder) CanvasLevelManager.INSTANCE.getTopItemList().get(i));

            int index = paintRecorder.getIndexNow();
            if (paintRecorder.getPanelItem() instanceof PagerItem || (paintRecorder.getPanelItem() instanceof TextItem && !((TextItem) paintRecorder.getPanelItem()).isNeedAlphaOnPlay())) {
                ((PaintRecorder) CanvasLevelManager.INSTANCE.getTopItemList().get(i)).getPanelItem().onDraw(canvas, multiScale);

                Log.i("Level-Log", "4444444444");

            } else {
                if (isOnPlay) {
                    if (index <= playCousor) {

                        if (paintRecorder.getPanelItem() instanceof TextItem) {
                            Log.i("text-index", "text: " + ((TextItem) paintRecorder.getPanelItem()).getTextContent() + "----" + index);
                        }

                        ((PaintRecorder) CanvasLevelManager.INSTANCE.getTopItemList().get(i)).getPanelItem().onDraw(canvas, multiScale);
                    }
                } else {
                    paintRecorder.getPanelItem().onDraw(canvas, multiScale);
                }

            }
        }


        // Draws dstBitmap again with the in-progress eraser path on top, so the erase is visible
        // before ACTION_UP bakes it into the bitmap.
        if (isEraser) {
            canvas.drawBitmap(dstBitmap, 0, 0, null);
            canvas.drawPath(eraserPath, eraserPaint);
        }

        if (isDrawWaterMarker) {
            drawWaterMarker(canvas);
        }


    }

    /**
     * 绘制水印
     *
     * @param canvas
     */
    private void drawWaterMarker(Canvas canvas) {
        // Drawn at its own size, inset 12 px from the top-left.
        if (waterMarkerBitmap != null) {
            canvas.drawBitmap(waterMarkerBitmap, new Rect(0, 0, waterMarkerBitmap.getWidth(), waterMarkerBitmap.getHeight()),
                    new Rect(12, 12, waterMarkerBitmap.getWidth() + 12, waterMarkerBitmap.getHeight() + 12),
                    null);
        }
    }


    /**
     * Draws the baked strokes, then the unfinished stroke, then the hand. The pen parameter
     * shadows the field, so during replay every pen reference below means playingPen.
     */
    private void drawByPath(EventPath path, Canvas canvas, BasePen pen) {


        // isUp is volatile and read twice. The path is drawn if either read sees the stroke as
        // still down.
        boolean cacheUp = isUp;

        if (DrawPanelView.this.dstBitmap != null) {

            LogUtil.getInstance().i(TAG, "绘制缓存");

            canvas.save();
            canvas.setDrawFilter(canvasFilter);
            canvas.drawBitmap(DrawPanelView.this.dstBitmap, 0, 0, null);
            canvas.restore();
        }
        if (path != null) {
            if (!this.isUp || !cacheUp) {
                canvas.drawPath(path, pen.getPaint());

                LogUtil.getInstance().i(TAG, "up to return");

            } else {
                LogUtil.getInstance().i(TAG, "up to return");
            }
        }

        //画手
        if (!showTipBitmap) {

            return;
        }

        // The hand is skipped when showTipBitmap is off, the pen is erasing, or there is no path.
        if (pen.isEraserMode) {
            return;
        }

        if (path == null) {
            return;
        }
        // The hand bitmap is built once and cached. If loading fails, showTipBitmap is turned off
        // so later frames stop trying.
        if (handBitmap == null) {
            handBitmap = getHandBitmap();

            if (handBitmap == null) {
                showTipBitmap = false;
                return;
            }

        }
        Rect src = new Rect(0, 0, handBitmap.getWidth(), handBitmap.getHeight());

        RectF handRect = new RectF();
        // During a flight, meaning 0 < flyingIndex < currentFrameSize, the hand follows
        // flyingPoint.
        if (isShowHandFlying && flyingIndex > 0 && flyingIndex < currentFrameSize) {
            handRect = new RectF(flyingPoint.x - handOffsetX, flyingPoint.y - handOffsetY, flyingPoint.x - handOffsetX + handBitmap.getWidth(), flyingPoint.y - handOffsetY + handBitmap.getHeight());


        } else {


            if (playingPen != pen && isPlaying) {
                if (keepHandAtStart) {
                    handRect = new RectF(startX, startY, startX + handBitmap.getWidth(), startY + handBitmap.getHeight());
                } else {
                    if (playingPen != null) {
                        handRect = new RectF(playingPen.mCurPoint.x - handOffsetX, playingPen.mCurPoint.y - handOffsetY, playingPen.mCurPoint.x - handOffsetX + handBitmap.getWidth(), playingPen.mCurPoint.y - handOffsetY + handBitmap.getHeight());
                    }


                }
            } else {

                // The 272 handler zeroes flyingPoint on every stroke step, so during strokes the
                // hand goes to the start anchor if keepHandAtStart is set and otherwise to the
                // pen's current point.
                if (flyingPoint.x > 0) {
                    handRect = new RectF(flyingPoint.x - handOffsetX, flyingPoint.y - handOffsetY, flyingPoint.x - handOffsetX + handBitmap.getWidth(), flyingPoint.y - handOffsetY + handBitmap.getHeight());

                } else {
                    if (keepHandAtStart) {
                        handRect = new RectF(startX, startY, startX + handBitmap.getWidth(), startY + handBitmap.getHeight());
                    } else {
                        handRect = new RectF(pen.mCurPoint.x - handOffsetX, pen.mCurPoint.y - handOffsetY, pen.mCurPoint.x - handOffsetX + handBitmap.getWidth(), pen.mCurPoint.y - handOffsetY + handBitmap.getHeight());

                    }
                }
            }
        }
        PointF rotatePoint = new PointF();

        // Any rect with negative left or top is skipped. For example, a pen point at (1,20) with
        // offset 2 gives left -1, so no hand is drawn near the left edge.
        if (handRect.left < 0 || handRect.top < 0) {
            return;
        }

        // Outside a flight, the hand rotates by the owning recorder's current angle about the pen
        // point. During a flight it rotates by flyingAngle about flyingPoint. save and restore
        // keep the rotation from affecting later drawing.
        if (!isShowHandFlying || flyingIndex <= 0 || flyingIndex >= currentFrameSize) {
            canvas.save();

            if (pen.getRecordParent() != null) {
                float rotateAngle = pen.getRecordParent().getCurrentAngle();
                canvas.rotate(rotateAngle, pen.mCurPoint.x, pen.mCurPoint.y);
                Log.i(TAG, "current angle: " + pen.getRecordParent().getCurrentAngle() + " origin angle: " + pen.getRecordParent().getAngleOffsetOrigin());
            }

            canvas.drawBitmap(handBitmap, src, handRect, this.handPaint);
            canvas.restore();
        } else {
            canvas.save();
            canvas.rotate(flyingAngle, flyingPoint.x, flyingPoint.y);
            canvas.drawBitmap(handBitmap, src, handRect, handPaint);
            canvas.restore();
        }

    }


    public void resetHandBitmap() {
        handBitmap = getHandBitmap();
    }

    /**
     * Loads the hand drawable, which must be a BitmapDrawable, and scales it uniformly so its
     * width equals handBitmapSize. For example, a 700 px source with size 350 gives scale 0.5.
     */
    private Bitmap getHandBitmap() {

        Drawable mDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_pen_hand);
        Bitmap originBitamp = ((BitmapDrawable) mDrawable).getBitmap();


        if (originBitamp == null) {
            return null;
        } else {


            LogUtil.getInstance().i("getHandBitmap", "getHandBitmap : bitmap w : " + originBitamp.getWidth() + " scale is : " + (originBitamp.getWidth() * 1.0f / width));


            float oldWidth = originBitamp.getWidth();
            float oldHeight = originBitamp.getHeight();

            Matrix matrix = new Matrix();

            // One factor for both axes keeps the aspect ratio. createBitmap with the matrix and
            // filtering produces the scaled copy.
            float scale = handBitmapSize / originBitamp.getWidth();

            LogUtil.getInstance().i("getHandBitmap", "scale is : " + scale + " -- " + (HAND_SCALE / (originBitamp.getWidth() * 1.0f / width)));

            matrix.postScale(scale, scale);
            originBitamp = Bitmap.createBitmap(originBitamp, 0, 0, (int) oldWidth, (int) oldHeight, matrix, true);

            LogUtil.getInstance().i("getHandBitmap", "getHandBitmap new hand width : " + originBitamp.getWidth());

        }

        return originBitamp;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener removes itself on its first call, so it records the laid-out size once,
        // just before the first draw.
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);

                width = getWidth();
                height = getHeight();


                return true;
            }
        });
    }

    /**
     * Every size change discards dstBitmap's pixels. The branch below redraws them from the
     * recorders unless a start frame is pending.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtil.getInstance().i("onSizeChanged", "w " + w + "   h " + h);


        // On API 26 and later, the four-argument overload requests an alpha channel explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888, true);
        } else {
            dstBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }

        this.width = w;
        this.height = h;
        dstCanvas = new Canvas(dstBitmap);
        // Rebuilds dstBitmap without animation from every non-item recorder. It leaves pen set to
        // the last stroke's pen and isUp set to true.
        if (!showAlphaIn && paintRecorders != null && paintRecorders.size() > 0) {
            // 将所有的内容绘制到dst里

            Paint clearPaint = new Paint();
            clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
            playingPen = null;

            DrawPanelHelperKt.getStartPoint(this);


            for (int i = 0; i < paintRecorders.size(); i++) {
                if (paintRecorders.get(i).isPanelItem()) {
                    continue;
                }
                playing = paintRecorders.get(i);
                playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
                playingPen.setRecordParent(playing);
                pen = playingPen;
                for (int j = 0; j < playing.getPaths().size(); j++) {
                    playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                    // Each stroke's events go through buildPath in order, but only the path after
                    // the final event is painted, matching what onTouchEvent bakes at ACTION_UP.
                    if (j == playing.getPaths().size() - 1) {
                        dstCanvas.drawPath(playingPath, playingPen.getPaint());
                        isUp = true;
                    }

                }

            }

        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888, true);
            } else {
                cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }

            cacheBitmap = Bitmap.createScaledBitmap(cacheBitmap, w, h, true);
            cacheCanvas = new Canvas(cacheBitmap);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = View.MeasureSpec.getSize(widthMeasureSpec);
        height = View.MeasureSpec.getSize(heightMeasureSpec);

        // 宽高取偶数
        if (width % 2 == 1) {
            // Odd sizes are rounded up to even, for example 1079 to 1080. The original spec mode
            // is kept, so an EXACTLY spec ends up one pixel larger than requested.
            width = width + 1;
        }
        if (height % 2 == 1) {
            height = height + 1;
        }

        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, widthMode),
                View.MeasureSpec.makeMeasureSpec(height, heightMode));
    }


    /**
     * Changing sensitivity also clears the drawing and all recorders through resetDraw.
     */
    public void resetPressureSensitive(float sensitiveRate) {
        setPressureSensitiveRate(sensitiveRate);
        resetDraw();
    }

    /*
    写作灵敏度，设置的值越大，灵敏度越高.
     */
    public void setPressureSensitiveRate(float sensitive) {
        sensitiveRate = sensitive;
    }


    private float getPressureInPanel(MotionEvent event) {

        // Only InkPen uses pressure. Finger input (write type 2) takes SpeedUtils' finger
        // pressure, other tools use adjusted hardware pressure, and every other pen gets 1.0.
        if (pen instanceof InkPen) {
            if (WriteBizHelper.writeTypeCallback.getWriteBizHelper().getWriteType() == 2) {

                return SpeedUtils.speedUtils.getFingerPressure(event);
            }

            float pressure = event != null ? event.getPressure() : 1.0f;
            float pressureWithSensitive = getPressureWithSensitive(pressure);
            return pressureWithSensitive;
        }
        return 1.0f;
    }

    //重新计算压力
    private float getPressureWithSensitive(float pressure) {
        // Pressure is divided by the factor and capped at 1. At the default rate of 0.25 the
        // factor is 0.875: a raw 0.7 becomes 0.8, and a raw 0.9 becomes about 1.03, which is
        // capped to 1.
        float result = pressure / getSensitivePressureFactor();
        return result > 1.0f ? 1.0f : result;
    }


    //传入灵敏度并且返回实际的压力系数
    private float getSensitivePressureFactor() {
        // The factor is 1 − rate/2, clamped to [0.5, 1]. A rate of 1 or more gives 0.5, so any
        // pressure of 0.5 or above saturates. A negative rate gives 1, leaving pressure unchanged.
        float pressure = 1.0f - sensitiveRate / 2;
        pressure = pressure < 0.5f ? 0.5f : pressure;

        return Math.min(pressure, 1.0f);
    }


    /**
     * Sums each recorder's down-to-up duration, plus the gap after every recorder except the last,
     * all scaled by playRatio. For example, strokes of 400 ms and 600 ms with a 200 ms gap total
     * 1200 ms at ratio 1.
     */
    public long getVideoTotalTime() {
        long sum = 0;

        for (int i = 0; i < paintRecorders.size(); i++) {


            // The compound += casts each float term back to long, so fractions are dropped per
            // term.
            sum += (paintRecorders.get(i).getUpTime() - paintRecorders.get(i).getDownTime()) * playRatio;
            if (i + 1 < paintRecorders.size()) {
                sum += paintRecorders.get(i).getNextPathGapTime() * playRatio;
            }

        }


        return sum;
    }

    /**
     * The isReset flag makes the next onDraw clear dstBitmap. finishPlay and resetAll clear
     * playback state and all recorders.
     */
    public void resetDraw() {
        isReset = true;
        isCanvasEditor = false;
        finishPlay();
        resetAll();
        invalidate();
    }

    /**
     * Clears recorders, playback state and the redo stack, but not dstBitmap's pixels. resetDraw
     * adds that wipe.
     */
    public void resetAll() {
        isPlaying = false;
        showTipBitmap = false;
        paintRecorders = new ArrayList<>();
        //同步到画板中
        onPaintRecordsChange();
        downTime = 0;
        paths = new ArrayList<>();
        playingPen = null;
        playingPath = null;
        playing = null;
        playingIndex = -1;
        paintTrashTack.clear();
    }


    public boolean frameViewsVisibility = false;

    public PanelItem onlyItemSelected;

    public void isCanvasEditorModel(boolean isCanvasEditor) {


        // Leaving editor mode restores full alpha on every stroke color and panel-item color.
        if (!isCanvasEditor) {
            for (int i = 0; i < paintRecorders.size(); i++) {
                if (!paintRecorders.get(i).isPanelItem()) {

                    paintRecorders.get(i).setColor(ColorUtilKt.getColorWithAlpha(1.0f, paintRecorders.get(i).getColor()));

                } else {

                    paintRecorders.get(i).getPanelItem().setItemColor(ColorUtilKt.getColorWithAlpha(1.0f, paintRecorders.get(i).getPanelItem().getItemColor()));
                }
            }

        }

        DrawPanelView.this.isCanvasEditor = isCanvasEditor;

        // onlyItemSelected is set only when exactly one selected recorder is a panel item. A
        // single selected stroke leaves it unchanged, and any other count clears it.
        List<PaintRecorder> paintRecorders = PanelItemHelperKt.getSelectPaths(this);

        if (paintRecorders.size() == 1) {

            if (paintRecorders.get(0).isPanelItem()) {

                onlyItemSelected = paintRecorders.get(0).getPanelItem();
            }

        } else {
            onlyItemSelected = null;
        }
    }


    /**
     * 显示编辑模式下的view
     *
     * @param showEditorViews
     */


    public void showEditorViews(boolean showEditorViews) {
        this.showEditorViews = showEditorViews;
    }

    /**
     * keeHandAtEnd is set after delegating because the three-argument play resets it to false.
     */
    public void play(ArrayList<PaintRecorder> paintRecorders, boolean showTipBitmap, int pathColor, OnPlayListener onPlayListener, boolean keeHandAtEnd) {
        play(paintRecorders, showTipBitmap, pathColor, onPlayListener);
        this.keeHandAtEnd = keeHandAtEnd;
    }

    public void play(final ArrayList<PaintRecorder> paintRecorders, boolean showTipBitmap, int pathColor, OnPlayListener onPlayListener) {
        playListener = onPlayListener;
        play(paintRecorders, showTipBitmap, pathColor);
    }

    public void play(final ArrayList<PaintRecorder> paintRecorders, boolean showTipBitmap, int pathColor) {

        // isPlayingAndRecord is set before the guards, so it stays true even when an empty list or
        // an ongoing play makes this call return early.
        keeHandAtEnd = false;
        isPlayingAndRecord = true;
        releaseCaches();
        LogUtil.getInstance().i("WordPanelViewModel", "预览开始:" + System.currentTimeMillis());

        if (paintRecorders == null || paintRecorders.isEmpty()) {
            return;
        }

        // A play request made while another is running is ignored. The new list is not adopted.
        if (isOnPlay) {
            return;
        }


        keepHandAtStart = false;
        showEditorViews(false);
        frameViewsVisibility = false;
        this.pathColor = pathColor;
        playing = null;
        playingPen = null;
        // The next onDraw wipes dstBitmap, so replay starts from a blank canvas.
        isReset = true;
        LogUtil.getInstance().i("WordPanelViewModel", "准备调用draw");
        invalidate();
        isPlaying = true;
        this.showTipBitmap = showTipBitmap;


        // Given the guard above and the assignment at the top, both conditions hold here, so
        // onStart fires once for every accepted call.
        if (!isOnPlay && isPlayingAndRecord) {
            isOnPlay = true;
            LogUtil.getInstance().i("WordPanelViewModel", "onStart");
            if (playListener != null) {
                playListener.onStart();
            }
        }

        this.paintRecorders = paintRecorders;
        onPaintRecordsChange();

        isFirstPath = false;


        // With the start-frame option, playback begins after a start frame. When playStartFrame
        // returns false, the helper plays all panel items and finishes instead.
        if (showAlphaIn) {

            Log.i("playStartFrame", "showAlphaIn = true now");

            if (paintRecorders == null) {
                return;
            }
            if (paintRecorders.isEmpty()) {
                return;
            }

            // After 1190 ms, the fade flag is cleared, hand alpha is restored, and a 273 message
            // starts the recorder at whatever index playCousor holds at that moment.
            boolean hasBefore = DrawPanelEditorHelperKt.playStartFrame(DrawPanelView.this);


            if (hasBefore) {

                timerHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        currentPlayItem.clear();

                        Log.i("playStartFrame", "showAlphaIn = false");

                        showAlphaIn = false;

                        if (handPaint != null) {
                            handPaint.setAlpha(255);
                        }

                        Message msg = new Message();
                        msg.what = 273;
                        Log.i("next_path", "to next first");

                        msg.obj = playCousor;
                        timerHandler.sendMessage(msg);

                    }
                }, 1190);

            } else {

                DrawPanelEditorHelperKt.playAllPanelItemsAndFinish(this);

            }

        } else {
            Log.i("playStartFrame", "showAlphaIn = false now");
            if (handPaint != null) {
                handPaint.setAlpha(255);
            }
            // Without a start frame, nothing is visible yet and the first 273 message starts
            // recorder 0 immediately.
            playCousor = -1;
            Message msg = new Message();
            msg.what = 273;
            Log.i("next_path", "to now");
            msg.obj = 0;
            timerHandler.sendMessage(msg);
        }


    }

    /**
     * Renders the whole view (background, onDraw and children) into a new bitmap the size of
     * dstBitmap, so dstBitmap must already exist.
     */
    public Bitmap loadBitmapFromView() {
        Bitmap returnedBitmap = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            returnedBitmap = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), Bitmap.Config.ARGB_8888, true);
        } else {
            returnedBitmap = Bitmap.createBitmap(dstBitmap.getWidth(), dstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        LogUtil.getInstance().i("loadBitmapFromView", "bitmap size : " + returnedBitmap.getWidth() + "  " + returnedBitmap.getHeight());

        Canvas canvas = new Canvas(returnedBitmap);

        draw(canvas);

        canvas.save();


        LogUtil.getInstance().i("loadBitmapFromView", "bitmap size = " + returnedBitmap.getByteCount() + "  " + returnedBitmap.getAllocationByteCount());


        return returnedBitmap;
    }

    public PaintRecorder playing;

    public BasePen playingPen;

    public EventPath playingPath;

    private BasePen playingPenAfterUp;

    private Paint eraserPaint;

    private Path eraserPath;

    public Bitmap pathCacheBitmap;
    public Canvas pathCacheCanvas;


    public Canvas pathSelectCacheCanvas;
    public Bitmap pathSelectCacheBitmap;


    private float eraserPreX, eraserPreY;

    private boolean isEraser;

    private int playingIndex;

    private int playerStatus;

    private boolean isLoopPlay;

    private int floatingMargin = 16;

    /**
     * Each toggle starts a new eraser path, discarding what the previous eraser session drew.
     */
    public void setEraser(boolean eraser) {
        eraserPath = new Path();
        isEraser = eraser;
    }


    /**
     * When set, the tool must match isPenModel on ACTION_DOWN or the gesture goes to the default
     * handling.
     */
    public boolean allowPaintModel;


    /**
     * When set, the tool match is re-checked on every event, and mismatched events are consumed
     * without drawing.
     */
    public boolean isPaintModelAgain;

    public void setAllowPaintModel(boolean allowPaint) {
        this.allowPaintModel = allowPaint;
    }


    /**
     * true means only a stylus draws; false means anything except a stylus draws.
     */
    private boolean isPenModel;
    private static final int MODE_PEN_MODE = 1;
    private static final int MODE_FINGER_MODE = 0;

    private int currentModel = 0;


    public void setIsPenModel(boolean model) {
        this.isPenModel = model;
    }

    public boolean containsEraser() {

        for (int i = 0; i < paintRecorders.size(); i++) {

            if (paintRecorders.get(i).isEraserMode()) {
                return true;
            }
        }

        return false;
    }

    public int getPathColor() {
        return this.pathColor;
    }

    /**
     * Starts recorder i at event 0 through a 272 message. Handling happens later on the main
     * looper, not inside this call.
     */
    public void play(int i) {
        playingIndex = i;
        Message msg = new Message();
        msg.what = 272;
        msg.obj = 0;
        timerHandler.sendMessage(msg);
    }

    public int flyingIndex;

    public PointF flyingPoint = new PointF();

    public float flyingAngle = 0f;

    /**
     * Playback state machine on the main looper: 273 picks the next recorder, 272 replays one
     * stroke event by event, and 275 moves the hand between strokes. Each step schedules the next
     * message.
     */
    public Handler timerHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // 272：播放当前笔画的下一个点
            if (msg.what == 272) {
                LogUtil.getInstance().i("WordPanelViewModel", "11111111111111  66");

                // An event index of 0 marks the start of a recorder. An empty recorder ends the
                // whole playback through delay2Finish instead of skipping to the next recorder.
                if ((Integer) msg.obj == 0) {

                    PaintRecorder paintRecorder = paintRecorders.get(playingIndex);


                    if (paintRecorder.getPaths().isEmpty()) {

                        LogUtil.getInstance().i("WordPanelViewModel", "11111111111111  77 " + playingIndex);

                        delay2Finish();
                        return;
                    }

                    playing = paintRecorder;

                    playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
                    playingPen.setRecordParent(playing);

                }

                if (playing == null) {
                    LogUtil.getInstance().i("WordPanelViewModel", "11111111111111  88");

                    delay2Finish();
                    return;
                }
                // Feeds the event at index msg.obj to the replay pen, extending playingPath by one
                // event.
                playingPath = playingPen.buildPath(playing.getPaths().get((Integer) msg.obj).getDrawEvent());

                //init flying location
                flyingPoint.x = 0;
                // Zeroed on each step so drawByPath places the hand at the pen point, because its
                // flyingPoint test needs x > 0.
                flyingPoint.y = 0;
                flyingAngle = 0;

                if (playing.getPaths().get((Integer) msg.obj).isUp()) {
                    playingPath.setUp(true);
                    if ((playingIndex + 1) >= paintRecorders.size()) {
                        playingPenAfterUp = null;
                    } else {
                        PaintRecorder nextPaint = paintRecorders.get(playingIndex + 1);
                        if (nextPaint.getPaths().isEmpty()) {
                            playingPenAfterUp = null;
                        }
                        playingPenAfterUp = nextPaint.getPen(allowReset ? pathColor : nextPaint.getColor());
                        if (nextPaint.getPaths().size() > 0) {
                            playingPenAfterUp.buildPath(nextPaint.getPaths().get(0).getDrawEvent());
                        } else {
                            playingPenAfterUp = null;
                        }
                    }
                } else {
                    playingPenAfterUp = null;
                }

                // More events remain, so the next one is scheduled after the recorded gap times
                // playRatio. For example, events stamped 1000 and 1016 at ratio 1.5 wait 24 ms.
                // isUp false keeps the stroke drawn live.
                if (playing.getPaths().size() > ((Integer) msg.obj + 1)) {
                    isUp = false;
                    invalidate();
                    Message msg2 = new Message();
                    msg2.what = 272;
                    msg2.obj = ((Integer) msg.obj) + 1;

                    long gap = (long)
                            ((playing.getPaths().get((Integer) msg.obj + 1).getTime()
                                    - playing.getPaths().get((Integer) msg.obj).getTime()) * playRatio);

                    timerHandler.sendMessageDelayed(msg2, gap);
                } else if (playing.getPaths().size() == ((Integer) msg.obj + 1)) {

                    // Last event: bake the stroke into dstBitmap, mark it up, and prepare a 273
                    // message for the following recorder.
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                    invalidate();
                    Message msg2 = new Message();
                    msg2.what = 273;
                    Log.i("next_path", "to next then");
                    msg2.obj = playingIndex + 1;
                    // After the final recorder, the fade-out adds 1000 ms, the optional finish
                    // frame another 1000 ms, and delay2Finish 200 ms. With both options, onFinish
                    // arrives about 2200 ms after the last point.
                    if ((playingIndex + 1) >= paintRecorders.size()) {
                        if (showAlphaOut) {
                            playOutFrame();

                            timerHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (showFinish) {
                                        playFinishFrame();

                                        if (keeHandAtEnd) {
                                            showTipBitmap = true;
                                        } else {
                                            showTipBitmap = false;
                                        }

                                        timerHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                handPaint = null;
                                                showAlphaOut = false;
                                                showFinish = false;
                                                delay2Finish();


                                                invalidate();
                                            }
                                        }, FREE_PAINT_OUT_WAIT_TIME);
                                    } else {

                                        handPaint = null;
                                        showAlphaOut = false;
                                        showFinish = false;
                                        delay2Finish();


                                        invalidate();
                                    }
                                }
                            }, FREE_PAINT_OUT_WAIT_TIME);


                        } else {

                            delay2Finish();

                            invalidate();
                            LogUtil.getInstance().i("WordPanelViewModel", "预览结束，回调");
                        }


                    } else {


                        //hand flying
                        playCousor = playingIndex + 1;
                        // playCousor advances so the next recorder can appear in onDraw. The frame
                        // count uses the next recorder's gap: 400 ms at ratio 1 gives 400 / 300 ×
                        // 15 = 20 frames.
                        currentFrameSize = (int) ((paintRecorders.get(playingIndex + 1).getNextPathGapTime() * playRatio) * 1f / DEFAULT_FRAME_TIME * DEFAULT_FLYING_FRAME_SIZE);

                        Log.i("flyingGap", "currentFrameSize:" + currentFrameSize + "====== gapTime:" + paintRecorders.get(playingIndex + 1).getNextPathGapTime());


                        paintRecorders.get(playingIndex + 1).getDownTime();
                        paintRecorders.get(playingIndex).getUpTime();


                        if (isShowHandFlying) {


                            // The hand only flies toward a stroke. Panel items, and a gap too
                            // short for one flying frame, are dispatched at once through message
                            // 273.
                            if (!paintRecorders.get(playingIndex + 1).isPanelItem() && currentFrameSize > 0) {
                                // flyingIndex counts down from the frame count, and 275 carries
                                // the target recorder's index. Each frame waits gap × playRatio /
                                // frames, which is 20 ms for the 400 ms example.
                                flyingIndex = currentFrameSize;
                                msg2.what = 275;
                                Log.i("flyingGap", "next is :" + (long) (paintRecorders.get(playingIndex + 1).getNextPathGapTime() * playRatio / currentFrameSize));
                                // Each flying frame waits gap × playRatio / currentFrameSize;
                                // currentFrameSize is at least 1 here.
                                timerHandler.sendMessageDelayed(msg2, (long) (paintRecorders.get(playingIndex + 1).getNextPathGapTime() * playRatio / currentFrameSize));


                            } else {

                                timerHandler.sendMessage(msg2);
                            }

                        } else {
                            timerHandler.sendMessage(msg2);
                        }

                    }
                }
            } else if (msg.what == 273) {

                // 273：播放下一笔或下一个组件

                int index = (Integer) msg.obj;
                // Panel items go to playNextPanelFrame. Strokes within range start through
                // play(index).
                if (paintRecorders.get(index).isPanelItem()) {

                    DrawPanelEditorHelperKt.playNextPanelFrame(DrawPanelView.this, index);
                } else {
                    isFirstPath = true;
                    if (index < paintRecorders.size()) {
                        play(index);
                    }
                }

            } else if (msg.what == 275) {
                // 275：两笔之间手的飞行帧
                Message msg1 = new Message();
                // The flying frame re-posts itself with the same target index until flyingIndex
                // reaches 0, then switches to 273 to start that recorder.
                msg1.what = 275;
                msg1.obj = msg.obj;

                // drawByPath shows the flying hand only while flyingIndex lies strictly between 0
                // and the frame count, so decrementing first makes the first scheduled frame
                // visible.
                flyingIndex--;

                if (flyingIndex > 0) {

                    int index = (Integer) msg1.obj;
                    PaintRecorder currentRecord = paintRecorders.get(index);
                    PaintRecorder startRecord = getStartRecord(index);
                    PointF startPoint = new PointF(startRecord.getPaths().get(startRecord.getPaths().size() - 1).getDrawEvent().x, startRecord.getPaths().get(startRecord.getPaths().size() - 1).getDrawEvent().y);
                    PointF endPoint = new PointF(currentRecord.getPaths().get(0).getDrawEvent().x, currentRecord.getPaths().get(0).getDrawEvent().y);

                    // Progress is (frames − flyingIndex) / frames, from the previous stroke's last
                    // event to the target's first event. With 20 frames, (100,100) to (300,200)
                    // gives (110,105) at flyingIndex 19 and (290,195) at 1.
                    flyingPoint.x = startPoint.x + (endPoint.x - startPoint.x) / currentFrameSize * (currentFrameSize - flyingIndex);
                    flyingPoint.y = startPoint.y + (endPoint.y - startPoint.y) / currentFrameSize * (currentFrameSize - flyingIndex);


                    Log.i("flyingAngle", "startRecord:" + startRecord.getCurrentAngle() + "== endRecord" + currentRecord.getCurrentAngle());

                    float startAngle = startRecord.getCurrentAngle();
                    float endAngle = currentRecord.getCurrentAngle();


                    // The angle is interpolated with the same progress. From 0 to 30 over 20
                    // frames, each step adds 1.5.
                    float stepAngle = (endAngle - startAngle) / currentFrameSize;

                    flyingAngle = startAngle + stepAngle * (currentFrameSize - flyingIndex);


                    invalidate();
                    Log.i("flyingGap", "a>" + paintRecorders.get(playCousor).getNextPathGapTime() + "<b>" + playRatio + "<c>" + currentFrameSize);
                    Log.i("flyingGap", "new next is :" +
                            (long)
                                    (
                                            (paintRecorders.get(playCousor).getNextPathGapTime()) * playRatio / currentFrameSize));


                    // playCousor equals the target index here, so each frame waits the same delay
                    // as the first frame.
                    timerHandler.sendMessageDelayed(msg1, (long) (paintRecorders.get(playCousor).getNextPathGapTime() * playRatio / currentFrameSize));

                } else {
                    // Reusing the target index, 273 starts the recorder the hand flew to.
                    msg1.what = 273;
                    Log.i("next_path", "to next");

                    timerHandler.sendMessage(msg1);
                }


            }
        }
    };

    private void testDrawPath(Canvas canvas, EventPath eventPath, Paint paint) {
        canvas.drawPath(eventPath, playingPen.getPaint());
        LogUtil.getInstance().i("testDrawPath", "完成缓存一笔的绘制");
    }

    public void release() {
        timerHandler.removeMessages(272);
        timerHandler.removeMessages(273);
    }

    /**
     * Repeats about once per main-looper pass, posting itself through a new Handler each time,
     * until finishDashSelectRunnable clears runDash.
     */
    class DashSelectRunnable implements Runnable {

        @Override
        public void run() {
            if (!runDash) {
                return;
            }
            // Each pass builds a new DashPathEffect with 20 px dashes and 10 px gaps, shifted by
            // the growing phase.
            phase += 2;
            dashSelectPen.setPathEffect(new DashPathEffect(new float[]{20, 10}, phase));
            invalidate();

            new Handler(Looper.getMainLooper()).post(this);
        }
    }


    /**
     * Prepares the recorder's first event with hand and pen alpha at 0, then fades in over 28
     * steps of 40 ms, reading alpha values from MathUtilsKt's table.
     */
    public void playPathFrame(int pathIndex) {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }

        if (handPaint == null) {
            handPaint = new Paint();
        }

        PaintRecorder paintRecorder = paintRecorders.get(pathIndex);
        playing = paintRecorder;

        playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
        playingPen.setRecordParent(playing);

        if (playing.getPaths().isEmpty()) {
            return;
        }
        playingPath = playingPen.buildPath(playing.getPaths().get(0).getDrawEvent());

        if (handPaint != null) {
            handPaint.setAlpha(0);
        }
        if (playingPen != null) {
            playingPen.paint.setAlpha(0);
        }

        alphaLoopIndex = 0;
        timerHandler.post(new AlphaInRunnable());

    }

    /**
     * Scans backward for the last stroke recorder, so trailing panel items are skipped. For
     * example, [stroke, stroke, item] picks index 1. Its final path is rebuilt and then faded out.
     */
    public void playOutFrame() {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }

        if (handPaint == null) {
            handPaint = new Paint();
        }

        alphaLoopIndex = 0;
        PaintRecorder paintRecorder = null;
        int index;
        // Stops at 1 so index − 1 stays in range. If every recorder is a panel item, nothing
        // fades.
        for (index = paintRecorders.size(); index > 0; index--) {
            if (!paintRecorders.get(index - 1).isPanelItem()) {
                paintRecorder = paintRecorders.get(index - 1);
                break;
            }
        }
        if (paintRecorder == null) {
            return;
        }
        playing = paintRecorder;

        playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
        playingPen.setRecordParent(playing);

        if (playing.getPaths().isEmpty()) {
            return;
        }
        playingPath = playingPen.buildPath(playing.getPaths().get(playing.getPaths().size() - 1).getDrawEvent());

        timerHandler.post(new AlphaOutRunnable());

    }

    /**
     * Uses the last recorder, even if it is a panel item, with a fresh hand paint at alpha 0.
     */
    public void playFinishFrame() {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }

        handPaint = new Paint();

        handPaint.setAlpha(0);

        alphaLoopIndex = 0;
        PaintRecorder paintRecorder = null;
        paintRecorder = paintRecorders.get(paintRecorders.size() - 1);
        playing = paintRecorder;

        playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
        playingPen.setRecordParent(playing);

        if (playing.getPaths().isEmpty()) {
            return;
        }
        playingPath = playingPen.buildPath(playing.getPaths().get(playing.getPaths().size() - 1).getDrawEvent());
        // AlphaWaitRunnable only redraws 25 times at 40 ms intervals without changing alpha,
        // giving a pause of about one second.
        timerHandler.post(new AlphaWaitRunnable());
    }

    /**
     * Fades currentPlayItem linearly in over 25 steps of 40 ms.
     */
    public void playPanelItem() {

        alphaLoopIndex = 0;

        timerHandler.post(new AlphaPanelItemRunnable());
    }


    /**
     * Undo stack whose top is the most recently undone recorder. It is emptied by a new stroke's
     * ACTION_DOWN, resetAll and clearStack.
     */
    private Stack<PaintRecorder> paintTrashTack = new Stack<>();

    /**
     * Undo one step: redraw dstBitmap from all recorders except the last, push the last onto the
     * redo stack, and adopt the shortened list. isPlaying is true for 200 ms, which blocks touch
     * drawing.
     */
    public void prePaint() {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }


        int targetSize = paintRecorders.size() - 1;

        ArrayList<PaintRecorder> prePaintRecorders = new ArrayList<>();

        for (int i = 0; i < targetSize; i++) {
            prePaintRecorders.add(paintRecorders.get(i));
        }

        //clear panel
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
        showTipBitmap = false;

        for (int i = 0; i < prePaintRecorders.size(); i++) {
            playing = prePaintRecorders.get(i);
            playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
            playingPen.setRecordParent(playing);
            for (int j = 0; j < playing.getPaths().size(); j++) {
                playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                if (j == playing.getPaths().size() - 1) {
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                }

            }
        }

        invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
            }
        }, 200);
        // The push happens after the rebuild, so forwardPaint can pop this recorder and append it
        // back at the end.
        paintTrashTack.push(paintRecorders.get(paintRecorders.size() - 1));
        paintRecorders = new ArrayList<>();
        paintRecorders.addAll(prePaintRecorders);
        onPaintRecordsChange();

    }

    /**
     * Undo several steps. The newest recorder is pushed first: for [A,B,C,D] with steps 2, D is
     * pushed and then C, so C ends on top and forwardPaint(1) restores C first.
     */
    public void prePaint(int steps) {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }


        int targetSize = paintRecorders.size() - steps;

        ArrayList<PaintRecorder> prePaintRecorders = new ArrayList<>();

        for (int i = 0; i < targetSize; i++) {
            prePaintRecorders.add(paintRecorders.get(i));
        }

        //clear panel
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
        showTipBitmap = false;

        for (int i = 0; i < prePaintRecorders.size(); i++) {
            playing = prePaintRecorders.get(i);
            playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
            playingPen.setRecordParent(playing);
            for (int j = 0; j < playing.getPaths().size(); j++) {
                playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                if (j == playing.getPaths().size() - 1) {
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                }

            }
        }

        invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
            }
        }, 200);

        // steps must not exceed the list size, because the index paintRecorders.size() − i − 1
        // would become negative.
        for (int i = 0; i < steps; i++) {
            paintTrashTack.push(paintRecorders.get(paintRecorders.size() - i - 1));
        }
        paintRecorders = new ArrayList<>();
        paintRecorders.addAll(prePaintRecorders);

        onPaintRecordsChange();

    }

    public void clearStack() {
        paintTrashTack.clear();
    }

    /**
     * Redo: appends popped recorders in pop order and rebuilds dstBitmap from the full list. After
     * prePaint(2) on [A,B,C,D], forwardPaint(2) restores [A,B,C,D].
     */
    public void forwardPaint(int steps) {
        if (paintTrashTack == null) {
            return;
        }
        if (paintTrashTack.isEmpty()) {
            return;
        }

        ArrayList<PaintRecorder> forwarderRecord = new ArrayList<>();
        forwarderRecord.addAll(paintRecorders);

        // steps must not exceed getPopStackSize(). Stack.pop throws EmptyStackException once the
        // stack is empty.
        for (int i = 0; i < steps; i++) {
            forwarderRecord.add(paintTrashTack.pop());
        }

        //clear panel
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
        showTipBitmap = false;

        for (int i = 0; i < forwarderRecord.size(); i++) {
            playing = forwarderRecord.get(i);
            playingPen = playing.getPen(allowReset ? pathColor : playing.getColor());
            playingPen.setRecordParent(playing);
            for (int j = 0; j < playing.getPaths().size(); j++) {
                playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                if (j == playing.getPaths().size() - 1) {
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                }

            }
        }

        invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
            }
        }, 200);

        paintRecorders = new ArrayList<>();
        paintRecorders.addAll(forwarderRecord);
        onPaintRecordsChange();
    }

    /**
     * Fades currentPlayItem in over 25 steps of 40 ms.
     */
    class AlphaPanelItemRunnable implements Runnable {
        @Override
        public void run() {
            if (alphaLoopIndex < 25) {
                // Integer alpha of i × 255 / 24 for i from 0 to 24. For example, i=12 gives 127
                // and i=24 gives 255.
                int alpha = alphaLoopIndex * 255 / 24;
                Log.i("AlphaPanelItemRunnable", "AlphaPanelItemRunnable : " + alpha);
                for (int i = 0; i < currentPlayItem.size(); i++) {
                    currentPlayItem.get(i).getPaint().setAlpha(alpha);
                }
                alphaLoopIndex++;
                invalidate();
                timerHandler.postDelayed(this, 40);

            }
        }
    }

    class AlphaWaitRunnable implements Runnable {
        @Override
        public void run() {
            if (alphaLoopIndex < 25) {

                alphaLoopIndex++;
                invalidate();
                timerHandler.postDelayed(this, 40);

            }
        }
    }

    class AlphaOutRunnable implements Runnable {
        @Override
        public void run() {
            if (alphaLoopIndex < 25) {
                // Alpha is (24 − i) × 255 / 25, so i=0 gives 244, not full opacity, and i=24 gives
                // 0.
                int alpha = (int) ((24 - alphaLoopIndex) * 255 * 1f / 25f);

                if (handPaint != null) {
                    handPaint.setAlpha(alpha);
                }
                for (int i = 0; i < currentPlayItem.size(); i++) {
                    currentPlayItem.get(i).getPaint().setAlpha(alpha);
                }

                alphaLoopIndex++;


                invalidate();
                timerHandler.postDelayed(this, 40);
            }
        }
    }

    class AlphaInRunnable implements Runnable {
        @Override
        public void run() {
            // Reads table entries 0 through 27, so the table needs at least 28 values. The fade
            // takes 28 × 40 = 1120 ms.
            if (alphaLoopIndex < 28) {

                int alpha = MathUtilsKt.getALPHA_IN_1000()[alphaLoopIndex];

                if (handPaint != null) {
                    Log.i("AlphaInRunnable", ">>>>>>>> " + alpha);
                    handPaint.setAlpha(alpha);
                }

                for (int i = 0; i < currentPlayItem.size(); i++) {
                    currentPlayItem.get(i).getPaint().setAlpha(alpha);
                }

                alphaLoopIndex++;
                invalidate();
                timerHandler.postDelayed(this, 40);

            }
        }
    }


    /**
     * Nearest stroke recorder before index, skipping panel items. Returns null when none exists or
     * the list is empty.
     */
    private PaintRecorder getStartRecord(int index) {
        if (paintRecorders == null) {
            return null;
        }
        if (paintRecorders.size() == 0) {
            return null;
        }
        for (int i = index - 1; i >= 0; i--) {
            if (!paintRecorders.get(i).isPanelItem()) {
                return paintRecorders.get(i);
            }
        }
        return null;
    }

    /**
     * Adopts the list and pathColor, rebuilds dstBitmap from the stroke recorders, and returns
     * dstBitmap itself. The result holds baked strokes only, not panel items or the hand.
     */
    public Bitmap getPanelImageByPath(ArrayList<PaintRecorder> paintRecorders, int pathColor) {
        if (paintRecorders == null) {
            return null;
        }
        if (paintRecorders.isEmpty()) {
            return null;
        }
        this.paintRecorders = paintRecorders;
        this.pathColor = pathColor;

        //clear panel
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
        showTipBitmap = true;
        DrawPanelHelperKt.getStartPoint(this);

        for (int i = 0; i < paintRecorders.size(); i++) {
            if (paintRecorders.get(i).isPanelItem()) {
                continue;
            }
            playing = paintRecorders.get(i);
            playingPen = playing.getPen(allowReset ? this.pathColor : playing.getColor());
            playingPen.setRecordParent(playing);
            pen = playingPen;
            for (int j = 0; j < playing.getPaths().size(); j++) {
                playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                if (j == playing.getPaths().size() - 1) {
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                }
            }
        }

        invalidate();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                isPlaying = false;
            }
        }, 200);
        // isPlaying stays true until the posted 200 ms runnable clears it, so touches are not
        // drawn in that window.
        return dstBitmap;
    }

    /**
     * Same rebuild as getPanelImageByPath, but without returning a bitmap or changing the hand
     * flag. isPlaying is set to true and not cleared here.
     */
    public void playPreView(ArrayList<PaintRecorder> paintRecorders, int pathColor) {
        if (paintRecorders == null) {
            return;
        }
        if (paintRecorders.isEmpty()) {
            return;
        }
        this.paintRecorders = paintRecorders;
        this.pathColor = pathColor;

        //clear panel
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
        DrawPanelHelperKt.getStartPoint(this);

        for (int i = 0; i < paintRecorders.size(); i++) {
            if (paintRecorders.get(i).isPanelItem()) {
                continue;
            }
            playing = paintRecorders.get(i);
            playingPen = playing.getPen(allowReset ? this.pathColor : playing.getColor());
            playingPen.setRecordParent(playing);
            pen = playingPen;
            for (int j = 0; j < playing.getPaths().size(); j++) {
                playingPath = playingPen.buildPath(playing.getPaths().get(j).getDrawEvent());
                if (j == playing.getPaths().size() - 1) {
                    dstCanvas.drawPath(playingPath, playingPen.getPaint());
                    isUp = true;
                }
            }
        }

        invalidate();
    }

    /**
     * Turns the hand off before rendering. The flag stays off afterwards.
     */
    public Bitmap getLastBitmapWithoutHand() {
        showTipBitmap = false;
        return loadBitmapFromView();
    }

    public void setKeepHandAtStart() {
        keepHandAtStart = true;
    }

    public void clearKeepAtStart() {
        keepHandAtStart = false;
    }

    /**
     * Drops the recorders and wipes dstBitmap. isPlaying is set to true, so touches are not drawn
     * until something clears it.
     */
    public void clearPanel() {
        paintRecorders = null;
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        playingPen = null;
        isPlaying = true;
    }

    /**
     * Clears the replay state and wipes dstBitmap before rendering, so the bitmap contains what
     * onDraw draws outside the stroke cache, such as panel items.
     */
    public Bitmap getBitmapWithoutHand() {
        playing = null;
        playingPen = null;
        realPath = new EventPath();
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        DrawPanelView.this.dstCanvas.drawRect(0, 0, width, height, clearPaint);
        return loadBitmapFromView();
    }


    /**
     * Ends playback immediately and calls no listener. delay2Finish is the delayed version that
     * notifies.
     */
    public void finishPlay() {
        isFirstPath = false;
        if (keeHandAtEnd) {
            showTipBitmap = true;
        } else {
            showTipBitmap = false;
        }
        isOnPlay = false;
        isPlaying = false;
        isPlayingAndRecord = false;
        Log.i("PanelView", "预览结束:" + System.currentTimeMillis());
    }

    /**
     * The hand flag changes at once. Playback flags clear after 200 ms, and isPlayingAndRecord,
     * isStart and onFinish are handled only when a play listener is set.
     */
    public void delay2Finish() {
        isFirstPath = false;
        if (keeHandAtEnd) {
            showTipBitmap = true;
        } else {
            showTipBitmap = false;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isOnPlay = false;
                playCousor = -1;
                isPlaying = false;
                if (playListener != null) {
                    isPlayingAndRecord = false;
                    isStart = false;
                    playListener.onFinish();
                }


            }
        }, 200);

    }


    public void setEraserPaint(Paint eraserPaint) {
        this.eraserPaint = eraserPaint;
    }

    /**
     * Enabling creates the lasso paints and a new path. Disabling only clears the flag and keeps
     * them.
     */
    public void setOperationMode(Boolean aBoolean) {

        if (aBoolean) {

            dashSelectPen = DashSelectPen.INSTANCE.getPen(4);
            dashPonitPen = DashPointPen.INSTANCE.getPen(6);
            dashSelectPath = new Path();
        }

        this.isOperationMode = aBoolean;
    }

    public boolean getOperationMode() {
        return isOperationMode;
    }

    public ArrayList<Point> selectMovePath = new ArrayList<>();


    private boolean runDash;

    /**
     * Sets runDash and posts a new animation loop. Each lasso ACTION_DOWN calls this.
     */
    public void startDashSelectRunnable() {
        Log.i("runDash", "runDash true");

        runDash = true;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DashSelectRunnable());
    }

    public void finishDashSelectRunnable() {
        Log.i("runDash", "runDash false");
        runDash = false;
    }

    boolean isPlayingAndRecord;


    private Paint dashSelectPen;


    private Paint dashPonitPen;

    public Path dashSelectPath;

    public boolean isAllInEditable = false;

    public ArrayList<EventPath> pathByBuilds = new ArrayList<>();


    public void setDrawPanelListener(DrawPanelListener listener) {
        drawPanelListener = listener;
    }


    public void setDrawPanelListener_(PathSelectListener listener) {
        pathSelectListener = listener;
    }

    public void setPathUpdateListener(PathUpdateListener listener) {
        pathUpdateListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void setOnPathPlayListener(OnPathPlayListener listener) {
        pathPlayListener = listener;
    }

    public boolean isLoopPlay() {
        return isLoopPlay;
    }

    public void setLoopPlay(boolean loopPlay) {
        isLoopPlay = loopPlay;
    }

    /**
     * Clears the list of cached bitmaps and wipes cacheBitmap, which exists only after
     * onSizeChanged took its non-rebuild branch.
     */
    public void releaseCaches() {
        cacheBitmaps.clear();
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new android.graphics.PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (cacheCanvas != null) {
            cacheCanvas.drawRect(0, 0, width, height, clearPaint);
        }
    }

    public void clearLastCache() {
        lastCacheBitmap = null;
    }


    /**
     * Default write sensitivity. It gives a pressure factor of 0.875 in
     * getSensitivePressureFactor.
     */
    private float sensitiveRate = 0.25f;

    private float defaultTime = 1.8f;

    private boolean keepHandAtStart;

    public Bitmap fillModelBitmap;
    public Bitmap strokeModelBitmap;
    public Bitmap indexBitmap;


    public int panelActionWidth = 0;

    public boolean isPlaying;

    private boolean hasWaterMarker = false;

    public void setHasWaterMarker(Boolean hasWaterMarker) {
        this.hasWaterMarker = hasWaterMarker;
    }

    private Bitmap waterMarker;

    public Bitmap waterMarkerBitmap;

    private int waterMarkerTop = 0;

    public void setWaterMarkerTop(int top) {
    }

    /**
     * Hides the editor views and every panel item's frame. isCanvasEditor itself is not changed
     * here.
     */
    public void cancelEditor() {

        showEditorViews(false);
        frameViewsVisibility = false;
        for (int i = 0; i < paintRecorders.size(); i++) {
            if (paintRecorders.get(i).isPanelItem()) {

                if (paintRecorders.get(i).getPanelItem().getShowFrames()) {

                    paintRecorders.get(i).getPanelItem().setShowFrames(false);

                }

            }
        }

        invalidate();

    }


    public int floatingTop;


    public int floatingLeft;
    public int floatingWidth;
    public int floatingHeight;

    public int originTransX;
    public int originTransY;
    public int transX;
    public int transY;

    public Bitmap closeBitmap;
    public Bitmap cropBitmap;
    public Bitmap zoomBitmap;
    public Bitmap playBitmap;
    public Bitmap penSetBitmap;

    public Bitmap rotate90Bitmap;
    public Bitmap rotateActionBitmap;
    public Bitmap rotateTipBitmap;


}
