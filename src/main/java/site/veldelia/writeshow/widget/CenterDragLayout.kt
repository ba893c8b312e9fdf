/*
 * Frame layout that outlines a box holding the movedView child and lets the user drag that box.
 * The box is widthB × heightB, with imgMargin added on every side. A–D are the box corners and O
 * its centre; Aa–Oo hold the same points as they stood when the current drag began. onMeasure
 * centres the box until the first drag sets locked. After that, movedView's touch listener shifts
 * the corners by the finger delta and redraws the outline, and ACTION_UP copies the new corners
 * into the snapshot. setBitmapNow changes the box size and margin, which take effect only at an
 * unlocked measure.
 */
package site.veldelia.writeshow.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.writeshow.R

class CenterDragLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    private var cDownX = 0f
    private var cDownY = 0f
    private lateinit var movedView: View
    private lateinit var dragView: View

    /**
     * Raw screen position of the press that started the current drag of movedView; move deltas are
     * measured from it.
     */
    private var downX = 0f
    private var downY = 0f
    private var imgMargin: Int = 0

    /**
     * movedView's position at the start of the drag. Each move adds the delta to it, and it takes
     * the view's new x and y on release.
     */
    private var originX = 0f
    private var originY = 0f
    /**
     * Set by the first translate and never cleared, so onMeasure stops recentring the box once a
     * drag has happened.
     */
    private var locked = false
    private var actionModel = 0
    var moveCallBack: ((View, Int, Int) -> Unit?)? = null

    // 矩形的四个角
    private var A = PointF(0f, 0f)
    private var B = PointF(0f, 0f)
    private var C = PointF(0f, 0f)
    private var D = PointF(0f, 0f)
    private var O = PointF(0f, 0f) // 中心点
    /**
     * Box content size in pixels: 300 × 600 until setBitmapNow replaces it.
     */
    private var widthB = 300f
    private var heightB = 600f
    /**
     * Last measured size of this layout; half of each gives the initial centre O.
     */
    private var widthM: Float = 0f
    private var heightM: Float = 0f

    // 拖动开始前的位置
    private var Aa: PointF
    private var Bb: PointF
    private var Cc: PointF
    private var Dd: PointF
    private var Oo: PointF

    lateinit var paint: Paint
    private var previewImg: ImageView? = null

    init {
        isFocusable = true
        isFocusableInTouchMode = true
        keepScreenOn = true
        setWillNotDraw(false)

        // Creates the outline paint here, so it exists before the first onDraw.
        getPen(2f)

        Aa = PointF(0f, 0f)
        Bb = PointF(0f, 0f)
        Cc = PointF(0f, 0f)
        Dd = PointF(0f, 0f)
        Oo = PointF(0f, 0f)
    }

    /**
     * Builds an anti-aliased, stroke-only paint in a fixed color with the given width, and stores
     * it in paint so onDraw uses it.
     */
    fun getPen(penSize: Float): Paint {
        paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.strokeWidth = penSize
        paint.color = Color.parseColor("#A78E44")
        paint.style = Paint.Style.STROKE
        return paint
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both views are the children with these ids.
        movedView = findViewById(R.id.movedView)
        dragView = findViewById(R.id.dragView)
        setMovedView(movedView)
        setDragAndZoomView(dragView)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The outline sits 2 px outside the content: the margin is taken off each side and 2 px
        // added back. For example, with A.x 100 and imgMargin 54, the left edge is at 152.
        canvas.drawRect(A.x + imgMargin - 2, A.y + imgMargin - 2, B.x - imgMargin + 2, C.y - imgMargin + 2, paint)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // movedView is laid out on the stored box, spanning A to B horizontally and A to D
        // vertically.
        movedView.layout(A.x.toInt(), A.y.toInt(), B.x.toInt(), D.y.toInt())
        Log.i("FloatingLayout", "onLayout -- " + A.x)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Log.i("FloatingLayout", "onMeasure ++ " + A.x)

        // Centres the box only while unlocked. For example, a 1080 × 1920 layout with the default
        // 300 × 600 box and zero margin gives O=(540,960), A=(390,660) and D=(690,1260).
        if (!locked) {
            widthM = MeasureSpec.getSize(widthMeasureSpec).toFloat()
            heightM = MeasureSpec.getSize(heightMeasureSpec).toFloat()

            O.x = widthM / 2
            O.y = heightM / 2
            A.x = O.x - widthB / 2 - imgMargin
            A.y = O.y - heightB / 2 - imgMargin

            B.x = O.x + widthB / 2 + imgMargin
            B.y = O.y - heightB / 2 - imgMargin

            C.x = O.x - widthB / 2 - imgMargin
            C.y = O.y + heightB / 2 + imgMargin

            D.x = O.x + widthB / 2 + imgMargin
            D.y = O.y + heightB / 2 + imgMargin

            // originX/originY and the Aa–Oo snapshot start from the centred box, so the first drag
            // is measured from it.
            originX = A.x
            originY = A.y

            Aa.x = A.x
            Aa.y = A.y
            Bb.x = B.x
            Bb.y = B.y
            Cc.x = C.x
            Cc.y = C.y
            Dd.x = D.x
            Dd.y = D.y
            Oo.x = O.x
            Oo.y = O.y

            Log.i("FloatingLayout", "onMeasure >> " + A.x)
        }
    }

    fun setDragAndZoomView(v: View) {
        v.setOnTouchListener { _, ev ->
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    Log.i("FloatingLayout", "controller down: x=" + ev.rawX)
                    cDownX = ev.rawX
                    cDownY = ev.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                }
                MotionEvent.ACTION_UP -> {
                }
                MotionEvent.ACTION_OUTSIDE -> {
                }
            }
            true
        }
    }

    fun setMovedView(v: View) {
        v.setOnTouchListener { _, ev ->
            when (ev.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    downX = ev.rawX
                    downY = ev.rawY
                }

                MotionEvent.ACTION_MOVE -> {
                    // The view and the corners both move by the delta from the press, added to the
                    // start-of-drag values rather than stacked per event. For example, with
                    // originX 390, a press at raw x 500 and the finger now at 540, x becomes 430.
                    movedView.x = originX + ev.rawX - downX
                    movedView.y = originY + ev.rawY - downY
                    Log.i("FloatingLayout", " " + originX + "              --- " + (ev.rawX - downX))

                    translate(ev.rawX - downX, ev.rawY - downY)
                    invalidate()
                }

                MotionEvent.ACTION_UP -> {
                    // Release makes the current position the base for the next drag, both for the
                    // view origin and for the corner snapshot.
                    originX = movedView.x
                    originY = movedView.y

                    Aa.x = A.x
                    Aa.y = A.y
                    Bb.x = B.x
                    Bb.y = B.y
                    Cc.x = C.x
                    Cc.y = C.y
                    Dd.x = D.x
                    Dd.y = D.y
                    Oo.x = O.x
                    Oo.y = O.y
                }

                MotionEvent.ACTION_OUTSIDE -> {
                }
            }
            true
        }
    }

    /**
     * Sets every corner and the centre to its start-of-drag value plus (x, y). The first call also
     * sets locked, which stops recentring in onMeasure.
     */
    private fun translate(x: Float, y: Float) {
        if (!locked) {
            locked = true
        }
        A.x = Aa.x + x
        A.y = Aa.y + y

        B.x = Bb.x + x
        B.y = Bb.y + y

        C.x = Cc.x + x
        C.y = Cc.y + y

        D.x = Dd.x + x
        D.y = Dd.y + y

        O.x = Oo.x + x
        O.y = Oo.y + y
    }

    /**
     * Stores the box content size and sets the margin to 18 dp in pixels. The corners change only
     * at the next unlocked onMeasure.
     */
    fun setBitmapNow(width: Int, height: Int) {
        widthB = width.toFloat()
        heightB = height.toFloat()
        imgMargin = dp2Px(18, context)
    }
}
