package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log

import site.veldelia.painter.dp2Px
import site.veldelia.painter.dp2PxFloat
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.getRotateTipBitmap
import site.veldelia.painter.core.isInRect

/**
 * 画布元素抽象类
 */
 abstract  class PanelItem {
     companion object {

         const val MIN_MOVE_DISTANCE = 5 //最小灵敏度
         /**
          * Base for the action codes: the six control handles are 101–106, and ACTION_TYPE_CLOSE
          * jumps by 4 to 110, so FRAME is 111, FRAME_OUTSIDE 112, FRAME_SHOW 113, ZOOM 114,
          * ITEM_OPERATION 115, ITEM_ROTATE_90 116 and ITEM_ROTATE 117.
          */
         const val ACTION_TYPE = 100

         const val ACTION_TYPE_CONTROL_1 = ACTION_TYPE +1
         const val ACTION_TYPE_CONTROL_2 = ACTION_TYPE_CONTROL_1+1
         const val ACTION_TYPE_CONTROL_3 = ACTION_TYPE_CONTROL_2+1
         const val ACTION_TYPE_CONTROL_4 = ACTION_TYPE_CONTROL_3+1
         const val ACTION_TYPE_CONTROL_5 = ACTION_TYPE_CONTROL_4+1
         const val ACTION_TYPE_CONTROL_6 = ACTION_TYPE_CONTROL_5+1
         const val ACTION_TYPE_CLOSE = ACTION_TYPE_CONTROL_6+4
         const val ACTION_TYPE_FRAME = ACTION_TYPE_CLOSE+1
         const val ACTION_TYPE_FRAME_OUTSIDE = ACTION_TYPE_FRAME+1
         const val ACTION_TYPE_FRAME_SHOW = ACTION_TYPE_FRAME_OUTSIDE+1
         const val ACTION_TYPE_ZOOM = ACTION_TYPE_FRAME_SHOW+1
         const val ACTION_TYPE_ITEM_OPERATION = ACTION_TYPE_ZOOM+1
         const val ACTION_TYPE_ITEM_ROTATE_90 = ACTION_TYPE_ITEM_OPERATION+1
         const val ACTION_TYPE_ITEM_ROTATE = ACTION_TYPE_ITEM_ROTATE_90+1

         /**
          * Item kind codes; no kind uses 9, so TRAPEZOID is 10 and PIC is 11.
          */
         const val PANEL_ITEM_TEXT = 0
         const val PANEL_ITEM_DASH_LINE = 1
         const val PANEL_ITEM_SOLID_LINE = 2
         const val PANEL_ITEM_ORAL_LINE = 3
         const val PANEL_ITEM_ARROW_RIGHT = 4
         const val PANEL_ITEM_ARROW = 5
         const val PANEL_ITEM_RECTANGLE = 6
         const val PANEL_ITEM_ORAL = 7
         const val PANEL_ITEM_TRIANGLE = 8
         const val PANEL_ITEM_TRAPEZOID = 10
         const val PANEL_ITEM_PIC = 11



         /**
          * 在当前元素上显示的控制框的外部padding
          */
         const val FRAME_PADDING = 36
     }

     /**
      * Reused by drawArea on every draw; it is reset and rebuilt from the four corner points each
      * time rather than reallocated.
      */
     val areaPath=Path()

    var type = 0
     var text  : String = ""
     var textColor = 0
     /**
      * The four corner points are the frame corners that drawArea outlines and the icon draws
      * anchor to: delete at left-top, operation at right-top, scale at right-bottom, rotate at the
      * middle of the top edge.
      */
     var area = RectF()
     var pointLeftTop= PointF(0f,0f)
     var pointRightTop= PointF(0f,0f)
     var pointLeftBottom= PointF(0f,0f)
     var pointRightBottom= PointF(0f,0f)

     /**
      * transX/transY/angle feed mapPoints, while the total* values feed the hit test in
      * isEventOnItem.
      */
     var transX = 0f
     var transY = 0f
     var angle = 0f
     var totalAngle = 0f
     var scale = 1.0
     var totalTansX = 0f
     var totalTansY = 0f
     var totalScale = 1.0
     var scalePre = 1.0

    var isCanScale = false

     var canvas : Canvas? = null
	 var paint : Paint? = null

     //显示控制框
    var showFrames       = false
    var deleteBitmap    : Bitmap?      = null
    var operationBitmap    : Bitmap?    = null
    var scaleBitmap     : Bitmap?      = null
    var rotateBitmap    : Bitmap?      = null
    //显示的控制型号图片的实际长宽（正方形）
    var actionWidth     = FRAME_PADDING.toFloat()
    //触控区域按下的实际长宽
    var controlWidth    = FRAME_PADDING.toFloat() * 2 / 3
    val downPoint       = PointF(0f,0f)
    val downPoint_      = PointF(0f,0f)
    //移动的点
    val movePoint       = PointF(0f,0f)
    //中心的那个点
    val centerPoint     = PointF(0f,0f)
    var deletePoint     = PointF(0f,0f)
    var scalePoint      = PointF(0f,0f)
    var downX = 0f
    var downY = 0f
    var downX_ = 0f
    var downY_ = 0f

    var transXTemp = 0f
    var transYTemp = 0f


    var scaleTemp = 1.0
    var angleTemp = 0f
    /**
     * -1 means no action; every ACTION_TYPE code is 100 or more.
     */
    var actionType = -1

    var actionPoints     : MutableList<PointF> = arrayListOf()
    /**
     * Setting a parent copies its panelActionWidth into actionWidth (36 if that is null) and, for
     * a non-null parent, sets controlWidth to 14dp and recordBitmapPadding to 12dp; setting null
     * resets only actionWidth and keeps the other two.
     */
    var parent : DrawPanelView?= null
        set(value) {
            field = value
            actionWidth = value?.panelActionWidth?.toFloat()?:36f
            value?.let {
                controlWidth = dp2PxFloat(14, it.context)
                recordBitmapPadding = dp2Px(12, it.context)
            }
        }
    /**
     * Updated by onDraw(canvas, multiScale) before the subclass draw runs.
     */
    var multiScale: Float = 1f
    var layerLevel = 1
    /**
     * Gates the default onRotate90Click; when false a tap changes nothing.
     */
    var isAllowRotate = false
     var isAllowScale = false
	 open var isUnderPath = false
	 var isFillMode = false
	 var strokeWidth = 0f
	 var lineColor = Color.WHITE
    var recordBitmapPadding = 12

    /**
     * -1 means no paint level; getPaintLevelBean and initLevelItemBean carry it through the bean.
     */
    var paintLevel  = -1//画笔等级 -1没用

     open fun resetSelectRecordItem(tx: Float, ty: Float, angle: Float, scale: Double,center: PointF){
     }

    /**
     * 画笔初始化
     */
    fun getPen(penSize: Float): Paint {
        val it = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        it.strokeWidth = penSize
        it.setARGB(255, 255, 255, 255) //color
        it.style = Paint.Style.STROKE
        it.strokeJoin = Paint.Join.ROUND
        it.strokeCap = Paint.Cap.ROUND //设置画笔转弯的连接风格   setStrokeJoin  这是设置转弯处为圆弧
        var dashPathEffectValue = floatArrayOf(4f, 8f)
        it.pathEffect = DashPathEffect(dashPathEffectValue, 0f)
        return it
    }

    /**
     * Base stroke width that setSizePer scales; the init block sets it.
     */
    var defaultSizeTemp = 0f

    /**
     * Sets an absolute stroke width, so the value is stored in both paint and strokeWidth before
     * the redraw; for a DashLine the dash and gap are each twice the width, e.g. width 3 gives [6,
     * 6], and a width of 0 or less uses 1 for the dash only.
     */
    fun setSize(sizeNow: Float) {

        //设置线虚线宽度
        if (this is DashLine) {
            val size = if (sizeNow > 0) sizeNow else 1f
            var dashPathEffect = floatArrayOf(size * 2f, size * 2f)
            this.paint?.pathEffect = DashPathEffect(dashPathEffect, 0f)
        }
        if (paint!=null) paint?.strokeWidth= sizeNow
        strokeWidth = sizeNow
        parent?.invalidate()


    }

    /**
     * Treats sizeNow as a multiplier of defaultSizeTemp and clamps the result to 2–100; with a
     * base of 10, 0.5 gives 5, 0.1 gives 1 and is raised to 2, and 15 gives 150 and is cut to 100.
     */
    fun setSizePer(sizeNow: Float) {
        //设置线虚线宽度
        if (this is DashLine) {
            val size = if (sizeNow > 0) sizeNow else 1f
            var dashPathEffect = floatArrayOf(size * 2f, size * 2f)
            this.paint?.pathEffect = DashPathEffect(dashPathEffect, 0f)
        }

        if (defaultSizeTemp*sizeNow<2) {
            if (paint!=null) paint?.strokeWidth= 2f
            strokeWidth = 2f
        } else if (defaultSizeTemp*sizeNow>100) {
            if (paint!=null) paint?.strokeWidth= 100f
            strokeWidth = 100f
        } else {
            if (paint!=null) paint?.strokeWidth= defaultSizeTemp * sizeNow
            strokeWidth =defaultSizeTemp * sizeNow
        }
        parent?.invalidate()
    }

     /**
      * Runs after the property initializers above and before any subclass initializer, so paint is
      * still null here and defaultSizeTemp becomes 10; mFramePaint is created here, so it exists
      * before any draw.
      */
     init {
         initFramePaint()
         defaultSizeTemp =  paint?.strokeWidth?:10f
     }


    open   fun onTouch() {}
    open  fun onSelect() {}
    abstract fun onDraw(canvas : Canvas)

    open   fun getItemColor() = Color.TRANSPARENT
    open   fun setItemColor(color : Int) {}

    /**
     * Property form of getItemColor/setItemColor for Kotlin callers; subclasses override the funs.
     */
    var itemColor: Int
        @JvmName("readItemColor") get() = getItemColor()
        @JvmName("writeItemColor") set(value) = setItemColor(value)

    abstract fun getItemType() : String
    abstract fun getRecordBitmap() : Bitmap

    abstract fun initPanelItem(bean : PanelItemBean)
    abstract fun getItemBean() : PanelItemBean


    /***
     ********************************************
     ******************点击事件回调**************
     ********************************************
     */



    /**
     * 元素操作
     */
    open var onOperationClick: (() -> Unit) ?=null

    /**
     * 旋转90度
     */
    open var onRotate90Click: (() -> Unit)? = {
        if (isAllowRotate) {
            angle = angle + 90
            parent?.invalidate()
        }

    }

    open var onScaleClick: ((PanelItem)->Unit)?=null

    open var onTextClick: (() -> Unit)?=null












    /**
     * Maps x,y pairs in place: pre-concatenation makes each point rotate by angle about the area
     * centre first and then shift by transX/transY. For example, with centre (50,50), angle 90 and
     * trans (10,0), point (100,50) becomes (50,100) and then (60,100).
     */
    fun mapPoints(floats: FloatArray) {
        val matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, area.centerX(), area.centerY())
        matrix.mapPoints(floats)
    }

    /**
     * 绘制触控面积
     */
    open fun drawArea(canvas: Canvas) {
        areaPath.reset()
        areaPath.moveTo(pointLeftTop.x,pointLeftTop.y)
        areaPath.lineTo(pointRightTop.x,pointRightTop.y)
        areaPath.lineTo(pointRightBottom.x,pointRightBottom.y)
        areaPath.lineTo(pointLeftBottom.x,pointLeftBottom.y)
        areaPath.close()
        canvas.drawPath(areaPath,mFramePaint)
    }


    open fun getShapeCenterPoint() :PointF{
        return PointF()
    }

    /**
     * Hit test on the cumulative totals, with the area centre as pivot; every call writes a log
     * line.
     */
    open fun isEventOnItem(x: Float, y: Float): Boolean {
        Log.i("isEventOnItem","${totalTansX}  ${totalTansY}, $totalAngle, $totalScale, ${area.centerX()} ${area.centerY()}")
           return  isInRect(x,y,totalTansX,totalTansY, totalAngle, totalScale,area ,PointF(area.centerX(),area.centerY()), false)
    }

    open fun onControlChange(){
        Log.i("onZoomUp","onControlChange")

    }

    open fun getItemPath(): Path{
        return Path()
    }

    /**
     * Adds this item's paintLevel to the bean that the subclass builds.
     */
    open fun getPaintLevelBean(): PanelItemBean {
        val itemBean = getItemBean()
        itemBean.paintLevel =paintLevel
        return itemBean
    }
    /**
     * paintLevel is assigned after initPanelItem, so the bean's value wins over anything
     * initPanelItem sets.
     */
    open fun initLevelItemBean(bean: PanelItemBean){
        initPanelItem(bean)
        paintLevel = bean.paintLevel
    }

    /**
     * Unlike setSize, also uses the size as the paint's text size, so one value drives both line
     * width and text size.
     */
    open fun setItemSize(size: Float){
        //设置线虚线宽度
        if (this is DashLine) {
            val s = if (size > 0) size else 1f
            var dashPathEffect = floatArrayOf(s * 2f, s * 2f)
            this.paint?.pathEffect = DashPathEffect(dashPathEffect, 0f)
        }
        strokeWidth = size
        if (paint!=null) paint?.strokeWidth= size
        if (paint!=null) paint?.textSize= size
        parent?.invalidate()
    }
    open fun getShapeArea():ShapeArea{
        return ShapeArea(0f, 0f, 0f, 0f)
    }
    /**
     * Lets the subclass react through onControlChange before the redraw is requested.
     */
    open fun onZoomUp(){
        onControlChange()
        parent?.invalidate()
        Log.i("onZoomUp","onZoomUp")
    }
    open fun onAction2Down(x: Float,y: Float){}

    open fun onActionPoint1(offX: Float,offY:Float){}

    open fun onActionPoint2(offX: Float,offY:Float){}

    open fun onActionPoint3(offX: Float,offY:Float){}

    open fun onActionPoint4(offX: Float,offY:Float){}
    open fun onActionPoint5(offX: Float,offY:Float){}
    open fun onActionPoint6(offX: Float,offY:Float){}
    open fun isAroundByPath(path: Path):Boolean{return false}
    open fun drawActionPoint(canvas: Canvas){}
    open fun drawRotateIcon(canvas: Canvas){}


    /**
     * Green 2px stroke shared by drawArea and the icon draws; assigned in init through
     * initFramePaint.
     */
    lateinit var mFramePaint: Paint

    protected fun initFramePaint() {
        mFramePaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mFramePaint.style = Paint.Style.STROKE
        mFramePaint.color = Color.parseColor("#07BC78")
        mFramePaint.strokeWidth = 2f
    }

    /**
     * The source rect takes the top-left actionWidth × actionWidth pixels of the bitmap; the
     * target is that square centred on pointRightTop, so with width 36 and corner (200,80) it is
     * (182,62)–(218,98).
     */
    open fun drawOperationIcon(canvas: Canvas){
        if (multiScale==0f) {}
        if (showFrames && operationBitmap!=null){
            val it = operationBitmap
            val start = actionWidth / 2
            canvas.drawBitmap(
                it!!, Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                Rect((pointRightTop.x - start).toInt(), (pointRightTop.y - start).toInt(), (pointRightTop.x + start).toInt(), (pointRightTop.y + start).toInt()), mFramePaint)
        }
    }

    /**
     * Same placement rule as the operation icon, centred on pointRightBottom.
     */
    open fun drawScaleIcon(canvas: Canvas){
        if (multiScale==0f) {}
        if (showFrames && scaleBitmap!=null){
            val it = scaleBitmap
            val start = actionWidth / 2
            canvas.drawBitmap(
                it!!, Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                Rect((pointRightBottom.x - start).toInt(), (pointRightBottom.y - start).toInt(), (pointRightBottom.x + start).toInt(), (pointRightBottom.y + start).toInt()), mFramePaint)
        }
    }

    /**
     * Centres the rotate tip on the midpoint of the top edge: with left-top (100,50), right-top
     * (200,70) and width 36, the midpoint is (150,60) and the target is (132,42)–(168,78). Nothing
     * is drawn without frames, a parent or a tip bitmap.
     */
    open fun drawItemRotateIcon(canvas: Canvas){
        if (!showFrames||parent == null)  return
        val it =parent?.getRotateTipBitmap() ?: return
        val start = actionWidth / 2
        canvas.drawBitmap(
            it, Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
            Rect(
                ((pointRightTop.x - pointLeftTop.x) / 2 + pointLeftTop.x - start).toInt(),
                ((pointRightTop.y - pointLeftTop.y) / 2 + pointLeftTop.y - start).toInt(),
                ((pointRightTop.x - pointLeftTop.x) / 2 + pointLeftTop.x + start).toInt(),
                ((pointRightTop.y - pointLeftTop.y) / 2 + pointLeftTop.y + start).toInt()
            ),
            mFramePaint
        )
    }

    /**
     * Same placement rule, centred on pointLeftTop.
     */
    open fun drawDeleteIcon(canvas: Canvas){
        if (multiScale==0f) {}
        if (showFrames && deleteBitmap!=null){
            val it = deleteBitmap
            val start = actionWidth / 2
            canvas.drawBitmap(
                it!!, Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),
                Rect((pointLeftTop.x - start).toInt(), (pointLeftTop.y - start).toInt(), (pointLeftTop.x + start).toInt(), (pointLeftTop.y + start).toInt()), mFramePaint)
        }
    }

    /**
     * Stores the scale first so icon draws made during onDraw(canvas) see the current value.
     */
    open fun onDraw(canvas: Canvas,multiScale: Float){
        this.multiScale = multiScale
        onDraw(canvas)
    }


    /**
     * 闪烁效果
     */
    class DashChangeRunnable(private val dashPen: Paint) : Runnable {

        var phase = 0.0f

        /**
         * Each run moves the phase of the 20-on, 10-off pattern by 2 and posts itself again to the
         * main looper, so a single post starts a repeating cycle that shifts the dashes on each
         * pass.
         */
        override fun run() {
            phase += 2.0f
            dashPen.pathEffect = DashPathEffect(floatArrayOf(20f, 10f), phase)
            Handler(Looper.getMainLooper()).post(this)
        }
    }


}
