/*
 * Draws a horizontal colour bar near the bottom of the view with a draggable thumb, and reports
 * the colour under the thumb. On the first draw, onDraw fills gradientColorArr with one hex string
 * per pixel column, using gradient, hexToRgb and rgbToHex. It then paints one vertical line per
 * entry, a white oval base, and above the base a coloured circle with a white ring. onTouchEvent
 * moves progressRectF and progress, maps progress to an index in gradientColorArr to set colorNow,
 * calls colorCallback and redraws. show, hide and finger release share colorHandler, whose task
 * delayed by 3000 ms may hide the view or the thumb; each new touch or show clears that pending
 * task first.
 */
package com.belrenex.color_picker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

/**
 * Horizontal layout in pixels depends on progressRadius: the bar starts at x = 3 * radius, and the
 * thumb base's left edge stays between 2 * radius and width - 4 * radius.
 */
class ColorProgressView @JvmOverloads constructor(//上下文
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0//属性集合
) : View(context, attrs, defStyleAttr) {
    val linePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)//画色条用的画笔
    val progressPaint = Paint();//滑块白色底座的画笔
    val progressTipPaint = Paint();//滑块颜色部分的画笔
    lateinit var xfermodePaint: Paint;
    val progressRectF = RectF();//滑块白色底座的Rect
    val progressTipRectF = RectF();//滑块颜色部分的Rect
    val progressTipRectFCircle = RectF();//滑块外圈白色边框的Rect
    /**
     * Last finger x used while dragging; each ACTION_MOVE adds only the change since this value to
     * the thumb position.
     */
    private var downX: Float = 0F;
    private var downY: Float = 0F;
    private var barPaddingBottom = 12F;
    private var mProgressWidth: Int = 0;//进度宽度，由控件宽度算得
    private var progressHeight: Float = 0F;//进度条宽度
    private var progressRadius: Float = 0F;//圆角弧度
    private var progressPadding: Float = 0F;//padding
    var progress: Float = 0F;//当前进度值
    private var canMove = false;//当前是否可以通过手指移动
    var colorNow: Int = Color.BLACK;//当前颜色
    /**
     * Posts to the main looper, so the delayed hide tasks run on the UI thread;
     * removeCallbacksAndMessages(null) drops every pending task.
     */
    lateinit var colorHandler: Handler;
    val gradientColorArr: MutableList<String> = ArrayList();//颜色渐变色数据
    var isAutoHide: Boolean = false;//是否自动隐藏
    var isThumbShowAny: Boolean = false;//是否始终显示滑块
    var isThumbShow: Boolean = true;//是否显示滑块
    /**
     * Called with colorNow after each tap on the bar or each drag step, even when the index was
     * out of range and colorNow kept its last value.
     */
    var colorCallback: ((color: Int) -> Unit)? = null;
    var showCallback: (() -> Unit)? = null;
    var hideCallback: (() -> Unit)? = null;


    /**
     * 构造设置参数
     */
    init {
        colorHandler = Handler(Looper.getMainLooper())
        //获取值
        val array = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressView);
        // Sizes come from the ColorProgressView styleable attributes in pixels; when an attribute
        // is missing, height and radius default to 12 and padding to 4.
        progressHeight = array.getDimension(R.styleable.ColorProgressView_pro_height, 12.toFloat());
        progressRadius = array.getDimension(R.styleable.ColorProgressView_pro_radius, 12.toFloat());
        progressPadding = array.getDimension(R.styleable.ColorProgressView_pro_padding, 4.toFloat());
        array.recycle();
        //设置画笔样式
        progressPaint.style = Paint.Style.FILL;
        progressPaint.color = Color.WHITE;
        progressTipPaint.style = Paint.Style.FILL;
        progressTipPaint.color = Color.WHITE;
        xfermodePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        xfermodePaint.strokeWidth = 8f
        xfermodePaint.color = Color.BLACK
        xfermodePaint.style = Paint.Style.FILL;
        xfermodePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        //设置滑块底座的坐标位置
        progressRectF.left = progressRadius * 2F;
        progressRectF.right = progressRectF.left + progressRadius * 2;
        progress = progressRectF.left + progressRadius;

    }

    /**
     * 控制显示
     */
    fun show() {
        this.visibility = View.VISIBLE;
        this.showCallback?.invoke();
        // Cancels any earlier delayed task so the 3000 ms countdown restarts from this call.
        colorHandler.removeCallbacksAndMessages(null);
        // After 3 s the view is hidden only if isAutoHide is set, and the thumb is hidden unless
        // isThumbShowAny keeps it visible.
        colorHandler.postDelayed(Runnable {
            if (isAutoHide) {
                this.visibility = View.GONE;
                this.hideCallback?.invoke();
            }
            if (!isThumbShowAny) {
                isThumbShow = false;
                invalidate();
            }
        }, 3000);
    }

    /**
     * 控制隐藏
     */
    fun hide() {
        this.visibility = View.GONE;
        this.hideCallback?.invoke();
        // Clearing pending tasks stops a later delayed task from invoking hideCallback again or
        // changing the thumb.
        colorHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 测量
     * @param widthMeasureSpec Int
     * @param heightMeasureSpec Int
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * 绘制
     * @param canvas Canvas
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        //计算此带有出滑块的宽度
        mProgressWidth = (this.width - progressRadius * 6).toInt();
        // Centres the base vertically on the bar: with height 100, radius 12 and bar height 12,
        // the bar spans y 76 to 88 and the base spans 70 to 94.
        progressRectF.top = this.height - progressRadius - (progressHeight / 2) - progressRadius;
        progressRectF.bottom = progressRectF.top + progressRadius * 2;
        //若颜色列表还未生成，则生成一下
        if (gradientColorArr.isEmpty()) {
            // Each of the five segments gets a fifth of the width: 228 / 5 = 45.6 truncates to 45
            // columns, 225 in total, so the drawn bar can be a few pixels shorter than
            // mProgressWidth.
            val beforePointCount: Int = (mProgressWidth / 5F).toInt();
            Log.i("ColorProgressView", "current step: $beforePointCount")
            gradientColorArr.addAll(gradient("#000001", "#FFFFFF", beforePointCount));
            gradientColorArr.addAll(gradient("#FFFFFF", "#FF0000", beforePointCount));
            gradientColorArr.addAll(gradient("#FF0000", "#00FF00", beforePointCount));
            gradientColorArr.addAll(gradient("#00FF00", "#0000FF", beforePointCount));
            gradientColorArr.addAll(gradient("#0000FF", "#FF0000", beforePointCount));
        }
        linePaint.strokeWidth = 0F;
        //根据列表绘制渐变色
        gradientColorArr.forEachIndexed { index, item ->
            linePaint.color = Color.parseColor(item);
            // Each entry becomes a one-pixel vertical line at x = 3 * radius + index, which is why
            // a column's colour is found later by subtracting 3 * radius from progress.
            canvas?.drawLine(index + progressRadius * 3, this.height - progressRadius - progressHeight, index + progressRadius * 3, this.height - progressRadius, linePaint);
        }
        //绘制圆角底座
        canvas?.drawOval(progressRectF, progressPaint);
        // The coloured circle is four radii wide, centred on progress, and sits one radius above
        // the base: with progress 36 and radius 12 it spans x 12 to 60 and y 10 to 58.
        progressTipRectF.left = progress - 2 * progressRadius;
        progressTipRectF.right = progressTipRectF.left + progressRadius * 4;
        progressTipRectF.bottom = progressRectF.top - progressRadius;
        progressTipRectF.top = progressTipRectF.bottom - progressRadius * 4;
        // Style and colour are set again on every draw because the same paint is switched to a
        // white stroke below for the ring.
        progressTipPaint.style = Paint.Style.FILL
        progressTipPaint.color = this.colorNow
        //绘制滑块
        if (this.isThumbShow) {
            canvas?.drawOval(progressTipRectF, progressTipPaint);
        }
        // The ring is 4 px larger than the coloured circle on every side.
        progressTipRectFCircle.left = progressTipRectF.left - 4;
        progressTipRectFCircle.right = progressTipRectF.right + 4;
        progressTipRectFCircle.top = progressTipRectF.top - 4;
        progressTipRectFCircle.bottom = progressTipRectF.bottom + 4;
        progressTipPaint.style = Paint.Style.STROKE
        progressTipPaint.strokeWidth = 4F;
        progressTipPaint.color = Color.WHITE
        //绘制滑块外边框
        if (this.isThumbShow) {
            canvas?.drawOval(progressTipRectFCircle, progressTipPaint);
        }
    }

    /**
     * 处理触摸事件
     * @param event MotionEvent
     * @return Boolean
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                //若是点在滑块上了，可以开始拖动
                if (progressRectF.contains(event.x, event.y)) {
                    downX = event.x;
                    downY = event.y;
                    canMove = true;
                    isThumbShow = true;
                    Log.i("ColorProgressView", "可以滑动")
                    // Stops a pending hide task so the thumb stays visible while the finger is
                    // down.
                    colorHandler.removeCallbacksAndMessages(null);
                    return true;
                } else if (inOnProgressArea(event.x, event.y)) {
                    //如果点在色条上，则把滑块移动过去
                    progressRectF.left = event.x - progressRadius;
                    progressRectF.right = progressRectF.left + progressRadius * 2;
                    progress = progressRectF.left + progressRadius;
                    val inx = progress - (progressRadius * 3);
                    // The index is the pixel offset from the start of the bar; positions past the
                    // last entry, such as offsets 225 to 228 in the 300 px example, leave colorNow
                    // unchanged.
                    if (inx.toInt() >= 0 && inx.toInt() < gradientColorArr.size)
                        colorNow = Color.parseColor(gradientColorArr[(progress - (progressRadius * 3)).toInt()]);
                    this.colorCallback?.invoke(colorNow);
                    invalidate()
                    downX = event.x;
                    downY = event.y;
                    canMove = true;
                    isThumbShow = true;
                    Log.i("ColorProgressView", "可以滑动")
                    colorHandler.removeCallbacksAndMessages(null);
                    return true;
                } else {
                    return super.onTouchEvent(event);
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves from a gesture that did not start on the base or the bar are passed to
                // View.
                if (!canMove) {
                    return super.onTouchEvent(event);
                }
                Log.i("ColorProgressView", "开始滑动")
                // Adds the finger's movement since the last event to the base's left edge, then
                // clamps the edge to [2 * radius, width - 4 * radius], which keeps progress
                // between 3 * radius and width - 3 * radius.
                progressRectF.left += event.x - downX;
                if (progressRectF.left < progressRadius * 2) {
                    progressRectF.left = progressRadius * 2;
                    downX = progressRadius * 2;
                } else {
                    downX = event.x;
                }
                // The else of this second check also sets downX, so after a clamp on the left side
                // only, downX ends up as event.x.
                if (progressRectF.left > this.width - progressRadius * 4) {
                    progressRectF.left = this.width - progressRadius * 4;
                    downX = this.width - progressRadius * 4;
                } else {
                    downX = event.x;
                }
                progressRectF.right = progressRectF.left + progressRadius * 2;
                progress = progressRectF.left + progressRadius;
                val inx = progress - (progressRadius * 3);
                if (inx.toInt() >= 0 && inx.toInt() < gradientColorArr.size)
                    colorNow = Color.parseColor(gradientColorArr[(progress - (progressRadius * 3)).toInt()]);
                this.colorCallback?.invoke(colorNow);
                invalidate()
                return true;
            }
            MotionEvent.ACTION_UP -> {
                // Release ends the drag and starts the same 3000 ms countdown as show; the event
                // then goes on to View's own handling.
                canMove = false;
                invalidate()
                colorHandler.postDelayed(Runnable {
                    if (isAutoHide) {
                        this.visibility = View.GONE;
                        this.hideCallback?.invoke();
                    }
                    if (!isThumbShowAny) {
                        isThumbShow = false;
                        invalidate();
                    }
                }, 3000);
            }
            // Cancellation is handled the same way as release.
            MotionEvent.ACTION_CANCEL -> {
                canMove = false;
                invalidate();
                colorHandler.postDelayed(Runnable {
                    if (isAutoHide) {
                        this.visibility = View.GONE;
                        this.hideCallback?.invoke();
                    }
                    if (!isThumbShowAny) {
                        isThumbShow = false;
                        invalidate();
                    }
                }, 3000);
            }
            else -> return super.onTouchEvent(event);
        }
        // Only ACTION_UP and ACTION_CANCEL reach this line; every other branch returns earlier.
        return super.onTouchEvent(event)
    }

    /**
     * 检测点是否在进度条上
     * @param x Float
     * @param y Float
     * @return Boolean
     */
    private fun inOnProgressArea(x: Float, y: Float): Boolean {
        // The hit area is the bar's full drawn height between x = 3 * radius and width - 3 *
        // radius; a new RectF is built on each call.
        val mRectF = RectF()
        mRectF.left = progressRadius * 3
        mRectF.top = this.height - progressRadius - progressHeight
        mRectF.right = this.width - progressRadius * 3
        mRectF.bottom = this.height - progressRadius
        if (mRectF.contains(x, y)) {
            return true;
        }
        return false;
    }

    /**
     * 将RGB转为Hex
     * @param r Int
     * @param g Int
     * @param b Int
     * @return String
     */
    fun rgbToHex(r: Int, g: Int, b: Int): String {
        // Each component is written as two lowercase hex digits, e.g. (255, 249, 0) gives #fff900;
        // gradient passes only values from 0 to 255.
        val firstHex = r.toString(16).padStart(2, '0')
        val secondHex = g.toString(16).padStart(2, '0')
        val endHex = b.toString(16).padStart(2, '0')
        return "#${firstHex}${secondHex}${endHex}";
    }

    /**
     * 将Hex转为RGB，返回数组[r g b]
     * @param hex String
     * @return IntArray
     */
    fun hexToRgb(hex: String): IntArray {
        val array: MutableList<Int> = ArrayList();
        // Expects #RRGGBB and reads the pairs at indexes 1, 3 and 5 as base 16, so #FF8000 gives
        // [255, 128, 0]; a shorter string makes substring throw.
        for (i in 1 until 7 step 2) {
            val item: String = hex.substring(i, i + 2);
            array.add(item.toInt(16));
        }
        return array.toIntArray();
    }

    /**
     * 渐变
     * @param startColor String
     * @param endColor String
     * @param step Int
     * @return List<String>
     */
    fun gradient(startColor: String, endColor: String, step: Int): List<String> {
        val startRgb: IntArray = hexToRgb(startColor);
        val endRgb: IntArray = hexToRgb(endColor);
        // Per-step change of each channel; the loop runs i from 0 to step - 1, so the list starts
        // at startColor but stops one step short of endColor, which the next segment starts with.
        val sepR: Float = (endRgb[0] - startRgb[0]) / step.toFloat();
        val sepG: Float = (endRgb[1] - startRgb[1]) / step.toFloat();
        val sepB: Float = (endRgb[2] - startRgb[2]) / step.toFloat();
        val colorArr: MutableList<String> = ArrayList();
        for (i in 0 until step) {
            colorArr.add(
                    rgbToHex(
                            (sepR * i + startRgb[0]).toInt(),
                            (sepG * i + startRgb[1]).toInt(),
                            (sepB * i + startRgb[2]).toInt()
                    )
            );
        }
        return colorArr;
    }

    companion object {
        const val TAG = "ColorProgressView"
    }
}
