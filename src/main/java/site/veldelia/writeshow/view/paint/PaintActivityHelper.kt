/*
 * Extension functions on FreePaintActivity connect the free-paint screen's controls to its
 * DrawPanelView: tool-button highlighting, the floating toolbar's actions, the seek bar and color
 * callbacks, image cropping, stopping a preview, text editing, the layer list and the color panel.
 * The functions look views up with findViewById on each use and share state through the activity
 * (lastActionView, isItemCropping, isPrePlaying, uiHandler) and its viewModel (shapeSize,
 * isFilled, isItemLock, colorPickerReason, panelItem). Every add-shape action follows one path:
 * place points around the panel centre, build the item, attach a color dialog to its operation
 * click, draw it, re-enable dispatch to items, then call clearCacheStack. Cropping starts in
 * onCropClick, which builds an overlay and calls addBottomCropViews; confirm runs doCrop, confirm
 * and cancel end in dismissCropping, and reset rebuilds the overlay.
 */
package site.veldelia.writeshow.view.paint

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.children

import com.belrenex.color_picker.ColorProgressView

import java.io.File
import java.io.FileOutputStream

import kotlin.math.abs

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintDragLayout
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.getSelectRecorders
import site.veldelia.painter.core.initFrameParams
import site.veldelia.painter.core.invalidatePath
import site.veldelia.painter.core.setAllSelect
import site.veldelia.painter.core.setOnChildViewClick
import site.veldelia.painter.core.initFlying
import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.painter.core.shape.TextItem
import site.veldelia.painter.core.shape.drawPanelItem
import site.veldelia.painter.core.shape.hasFrame
import site.veldelia.painter.core.shape.selectItemIndex
import site.veldelia.painter.core.shape.initSampleSolidLine
import site.veldelia.painter.core.shape.initSampleBezier
import site.veldelia.painter.core.shape.initSampleRectangle
import site.veldelia.painter.core.shape.initSampleCircle
import site.veldelia.painter.core.shape.initSampleDashLine
import site.veldelia.painter.core.shape.initSampleTriangle
import site.veldelia.painter.core.shape.initSampleSector
import site.veldelia.painter.core.shape.initSampleTrapezoid
import site.veldelia.painter.core.shape.initSampleArrowRightLine
import site.veldelia.painter.core.shape.initSampleArrowLine
import site.veldelia.painter.core.shape.initSampleBrackets
import site.veldelia.painter.core.shape.initSampleHeart
import site.veldelia.painter.core.shape.initSampleStar
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.formatNumber
import site.veldelia.writeshow.utils.showPermissionConfirm
import site.veldelia.writeshow.widget.ColorsLayout
import site.veldelia.writeshow.widget.ImageCropView

/**
 * Highlights the tool button for type 0 to 3 by animating it to 1.3x over 100 ms and remembering
 * it in lastActionView, so the next call can shrink it back.
 */
fun FreePaintActivity.setBtnScale(type : Int){
    // The previous button is reset to 1x at once, without animation, before the new one grows.
    lastActionView?.scaleY = 1f
    lastActionView?.scaleX = 1f
    // Any other type only clears the old highlight, and lastActionView keeps pointing at that
    // now-unscaled button.
    when(type){
        0 -> {
            val pen = findViewById<ImageView>(R.id.pen)
            ViewCompat.animate(pen).scaleX(1.3f).scaleY(1.3f).setDuration(100).start()
            lastActionView = pen
        }
        1 -> {
            val pen = findViewById<ImageView>(R.id.ballPen)
            ViewCompat.animate(pen).scaleX(1.3f).scaleY(1.3f).setDuration(100).start()
            lastActionView = pen
        }
        2 -> {
            val pen = findViewById<ImageView>(R.id.pencil)
            ViewCompat.animate(pen).scaleX(1.3f).scaleY(1.3f).setDuration(100).start()
            lastActionView = pen
        }
        3 -> {
            val pen = findViewById<ImageView>(R.id.marke)
            ViewCompat.animate(pen).scaleX(1.3f).scaleY(1.3f).setDuration(100).start()
            lastActionView = pen
        }
    }
}

/**
 * Registers the floating toolbar's actions in the order setOnChildViewClick expects them.
 */
fun FreePaintActivity.initToolView() {
    // The lambdas are matched to buttons by position, so adding or removing one shifts every later
    // action; the empty lambdas keep their slots.
    findViewById<PaintDragLayout>(R.id.floatingHelper).setOnChildViewClick({
    },{
        //撤销
        prePaint()
    },{
        //恢复
        rollPaint()
    },{
        //橡皮擦
        viewModel.isEraserMode = !viewModel.isEraserMode
        // The mode is flipped in the viewModel first and then pushed to the panel, so the two stay
        // in step.
        findViewById<DrawPanelView>(R.id.drawPanel).setIsEraserMode(viewModel.isEraserMode)
    },{
        //删除
        deletePanelPaint()
    },{
    },{
        //添加实线
        val point1 = PointF()
        val point2 = PointF()
        // width / 2 is integer division before adding the float offset: a 1081-pixel panel gives
        // 540, so the line runs from x 440 to 640.
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        // Stroke width is shapeSize / 5, falling back to 20 when shapeSize is null, so the default
        // stroke is 4f.
        val solidLineItem = findViewById<DrawPanelView>(R.id.drawPanel).initSampleSolidLine(
            point1,point2,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        solidLineItem.onOperationClick = {
            showColorSelectDialog(solidLineItem)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(solidLineItem)
        // Adding a shape unlocks items and lets touches reach them, so the new item can be moved
        // straight away.
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //添加贝塞尔曲线
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        // The third point is the curve's control point, 100 pixels right of the start and 200
        // pixels above it (screen y grows downward).
        val bezierItem = findViewById<DrawPanelView>(R.id.drawPanel).initSampleBezier(
            point1,point2,PointF(point1.x + 100 , point1.y - 200),(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        bezierItem.onOperationClick = {
            showColorSelectDialog(bezierItem)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(bezierItem)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //矩形
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        // Corners lie 100 pixels each way from the centre, giving a 200x200 box; copies of the
        // points are handed on rather than point1 and point2 themselves.
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 100f)
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 + 100f)
        val rectangle = findViewById<DrawPanelView>(R.id.drawPanel).initSampleRectangle(
            PointF(point1.x,point1.y),PointF(point2.x,point2.y),(viewModel.shapeSize.value ?: 20) / 5f,
            Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        rectangle.onOperationClick = {
            showColorSelectDialog(rectangle)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(rectangle)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //圆形
        val point1 = PointF()
        val point2 = PointF()
        // The circle's bounds are a 68x68 square centred on the panel.
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 34f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 34f)
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 34f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 + 34f)
        val circle = findViewById<DrawPanelView>(R.id.drawPanel).initSampleCircle(
            point1,point2,(viewModel.shapeSize.value ?: 20) / 5f,
            Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        circle.onOperationClick = {
            showColorSelectDialog(circle)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(circle)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()
    },{
        //添加虚线
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        val dashLine = findViewById<DrawPanelView>(R.id.drawPanel).initSampleDashLine(
            point1,point2,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        dashLine.onOperationClick = {
            showColorSelectDialog(dashLine)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(dashLine)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //三角形
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        // Same apex rule as the Bézier control point: 100 right of the left base point and 200
        // above it, which centres it over the 200-pixel base.
        val triangle = findViewById<DrawPanelView>(R.id.drawPanel).initSampleTriangle(
            point1,point2,PointF(point1.x + 100 , point1.y - 200),(viewModel.shapeSize.value ?: 20) / 5f,
            Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        triangle.onOperationClick = {
            showColorSelectDialog(triangle)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(triangle)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //扇形
        val point1 = PointF()
        val point2 = PointF()
        val point3 = PointF()
        // Unlike the other shapes this uses float division, so an odd-width panel keeps its half
        // pixel; the two outer points sit 200 pixels left and right of the centre and 80 above it.
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2f)
        point2.x = (point1.x - 200)
        point2.y = (point1.y - 80)
        point3.x = (point1.x + 200)
        point3.y = (point1.y - 80)
        val sector = findViewById<DrawPanelView>(R.id.drawPanel).initSampleSector(
            point1,point2,point3,(viewModel.shapeSize.value ?: 20) / 5f,
            Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        sector.onOperationClick = {
            showColorSelectDialog(sector)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(sector)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //梯形
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        // Points go top-left, top-right, bottom-right, bottom-left: with point1.x 440 the top edge
        // runs 490 to 590 at 100 above the base and the bottom 440 to 640, so the top is half as
        // wide and still centred.
        val trapezoid = findViewById<DrawPanelView>(R.id.drawPanel).initSampleTrapezoid(
            PointF(point1.x + 50 , point1.y - 100),PointF(point1.x + 150 , point2.y - 100),PointF(point2.x,point2.y),PointF(point1.x,point1.y),(viewModel.shapeSize.value ?: 20) / 5f,
            Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        trapezoid.onOperationClick = {
            showColorSelectDialog(trapezoid)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(trapezoid)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //右箭头
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        val arrowRight = findViewById<DrawPanelView>(R.id.drawPanel).initSampleArrowRightLine(
            point1,point2,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        arrowRight.onOperationClick = {
            showColorSelectDialog(arrowRight)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(arrowRight)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    }
    ,{
        //箭头
        val point1 = PointF()
        val point2 = PointF()
        point1.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 100f)
        point1.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        point2.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 + 100f)
        point2.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2).toFloat()
        // Placed exactly like the right arrow; only the builder function differs.
        val arrowLeft = findViewById<DrawPanelView>(R.id.drawPanel).initSampleArrowLine(
            point1,point2,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        arrowLeft.onOperationClick = {
            showColorSelectDialog(arrowLeft)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(arrowLeft)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()//先清空之前的请空缓存
    },{
        //选择本地图片
        viewModel.purpose = 0
        showPermissionConfirm("书写秀实现了快速选择本地图片并绘制到画板的功能，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限提供用户选择图片",
            result = { }
        )
        // The launch runs right after the dialog is shown, not from its result callback.
        writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    },{
        //切换操作模式，返回是否切换成功
        val curItem = findViewById<DrawPanelView>(R.id.drawPanel).operationMode
        // Entering operation mode is refused (returns false) while any item shows a frame;
        // otherwise canvas editing is turned off before operationMode is set.
        if (!curItem){
            if (findViewById<DrawPanelView>(R.id.drawPanel).hasFrame()) return@setOnChildViewClick false
            findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
            findViewById<DrawPanelView>(R.id.drawPanel).operationMode = true
            true
        }else{
            // Leaving operation mode needs at least one selected recorder, else it returns false
            // and nothing changes.
            val selectViews = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
            if (selectViews.isNullOrEmpty()) return@setOnChildViewClick false
            // The dash-select runnable is finished before the mode flag clears, then canvas
            // editing is restored and frame parameters rebuilt before the path is redrawn.
            findViewById<DrawPanelView>(R.id.drawPanel).finishDashSelectRunnable()
            findViewById<DrawPanelView>(R.id.drawPanel).operationMode = false
            findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(true)
            findViewById<DrawPanelView>(R.id.drawPanel).initFrameParams()
            findViewById<DrawPanelView>(R.id.drawPanel).invalidatePath()
            true
        }
    },{
        //锁定或解锁
        val curLock = viewModel.isItemLock.value ?: false
        viewModel.isItemLock.value = !curLock
        if (!curLock){
            showToast("锁定形状")
            // Both the horizontal and vertical toolbar variants hold a lock icon, and both are
            // updated so whichever is showing stays correct.
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingHorViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_lock)
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingVerViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_lock)
            // Locking drops the current item selection.
            selectItemIndex = -1
            for (paint in findViewById<DrawPanelView>(R.id.drawPanel).getPrePlayRecorders()){
                val isImageRecorder = paint.isPanelItem
                // recorder is null for non-panel-item recorders, so only panel items get their
                // frames hidden.
                val recorder : PaintRecorder? = if (isImageRecorder) paint else null
                val showFrames : PanelItem? = recorder?.panelItem
                showFrames?.showFrames = false
                // Image items are marked isUnderPath when locking; unlocking does not set it back
                // here.
                if(paint.isPanelItem && paint.panelItem is ImageItem){
                    val imageItem = paint.panelItem as ImageItem
                    imageItem.isUnderPath = true
                }
            }
            // One invalidate after the loop redraws all hidden frames together.
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        }else{
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingHorViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_unlock)
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingVerViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_unlock)
            showToast("操作形状")
        }
        // Touch dispatch to items follows the new lock state: locked means touches stay off the
        // items.
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = viewModel.isItemLock.value ?: false
    },{
        //添加心形
        val point = Point()
        // The heart is built in a 96x96 box, so the corner is moved 48 pixels up and left of the
        // centre; toInt truncates any fraction.
        point.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 48f).toInt()
        point.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 48f).toInt()
        val heartItem = findViewById<DrawPanelView>(R.id.drawPanel).initSampleHeart(
            96,96,point,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        heartItem.onOperationClick = {
            showColorSelectDialog(heartItem)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(heartItem)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()
    },{
        //添加括号
        val point = Point()
        // The brackets' anchor sits 50 pixels left of centre and 300 pixels above it.
        point.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 50f).toInt()
        point.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 300f).toInt()
        val bracketsItem = findViewById<DrawPanelView>(R.id.drawPanel).initSampleBrackets(
            point,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"))
        bracketsItem.onOperationClick = {
            showColorSelectDialog(bracketsItem)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(bracketsItem)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()
    },{
        //添加星形
        val point = Point()
        // The star's anchor is 60 pixels up and left of the centre.
        point.x = (findViewById<DrawPanelView>(R.id.drawPanel).width / 2 - 60f).toInt()
        point.y = (findViewById<DrawPanelView>(R.id.drawPanel).height / 2 - 60f).toInt()
        val starItem = findViewById<DrawPanelView>(R.id.drawPanel).initSampleStar(
            point,(viewModel.shapeSize.value ?: 20) / 5f,Color.parseColor("#FF4014"),viewModel.isFilled.value ?: false)
        starItem.onOperationClick = {
            showColorSelectDialog(starItem)
        }
        findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(starItem)
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        clearCacheStack()
    },{
    })
}

/**
 * Wires the paper-alpha seek bar and the free color picker to the current panel item and
 * onColorSelect.
 */
fun FreePaintActivity.initListener() {
    findViewById<AppCompatSeekBar>(R.id.paperAlphaSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
        override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
            // Progress changes are ignored when no panel item is selected, and items that are
            // neither PagerItem nor ImageItem are left untouched.
            val panelItem = viewModel.panelItem ?: return
            // Progress is read as a percentage and mapped to 0..255: 50 gives 127.5, truncated to
            // 127; 100 gives 255. Both the paint alpha and the stored paperAlpha get the same
            // value.
            if(panelItem is PagerItem){
                (panelItem as PagerItem).paint?.alpha = (255 * (p1 / 100f)).toInt()
                (panelItem as PagerItem).paperAlpha = (255 * (p1 / 100f)).toInt()
                findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
                return
            }
            if (panelItem is ImageItem){
                (panelItem as ImageItem).paint?.alpha = (255 * (p1 / 100f)).toInt()
                (panelItem as ImageItem).paperAlpha = (255 * (p1 / 100f)).toInt()
                findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
                return
            }
        }

        override fun onStartTrackingTouch(p0: SeekBar?) {

        }

        override fun onStopTrackingTouch(p0: SeekBar?) {

        }

    })
    // Each color the picker reports goes through onColorSelect, which routes it by
    // colorPickerReason.
    findViewById<ColorProgressView>(R.id.colorProgressSelect).colorCallback = {
        onColorSelect(it)
    }
}

/**
 * Sends a picked color to the target chosen by viewModel.colorPickerReason; values other than 0 to
 * 3 do nothing.
 */
fun FreePaintActivity.onColorSelect(colorFreeSelect : Int){
    when(viewModel.colorPickerReason){
        0 -> {
            // Reason 0 recolors the pen on the panel and records the color in pathColor.
            findViewById<DrawPanelView>(R.id.drawPanel).resetPenColor(colorFreeSelect)
            viewModel.pathColor.value = colorFreeSelect
        }
        1 -> {
            // Reason 1 debounces: any pending message with what 280 is dropped before a new one
            // carrying the color is posted 100 ms later, so a fast drag delivers only the last
            // color.
            uiHandler.removeMessages(280)
            val message = Message.obtain(uiHandler)
            message.what = 280
            message.obj = colorFreeSelect
            uiHandler.sendMessageDelayed(message,100)
        }
        2 -> {
            // Reasons 2 and 3 do the same thing: hide editorColor, recolor the selected panel item
            // if there is one, and redraw.
            findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
            viewModel.panelItem?.setItemColor(colorFreeSelect)
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        }
        3 -> {
            findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
            viewModel.panelItem?.setItemColor(colorFreeSelect)
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        }
    }
}

/**
 * Opens the crop overlay over an image item, sized and placed to match the item's destRect.
 */
fun FreePaintActivity.onCropClick(imageItem : ImageItem){
    // Only unrotated images can be cropped: a totalAngle of 0, 360 or -720 passes, while 90 or 45
    // returns without opening anything.
    if (imageItem.totalAngle % 360f != 0f){
        return
    }
    // Any earlier crop view is removed first, so the cover holds one crop view at a time.
    findViewById<ConstraintLayout>(R.id.cover).removeAllViews()
    isItemCropping = true

    findViewById<ConstraintLayout>(R.id.cover).visibility = View.VISIBLE
    val cropImageView = ImageCropView(this)
    // The overlay uses the item's on-screen size and position, not the bitmap's pixel size.
    val width = imageItem.destRect.width()
    val height = imageItem.destRect.height()
    val leftMargin = imageItem.destRect.left
    val topMargin = imageItem.destRect.top
    val pad = ConstraintLayout.LayoutParams(width,height)
    pad.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
    pad.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    pad.topMargin = topMargin
    pad.marginStart = leftMargin
    val srcBitmap = imageItem.bitmap
    // srcRect is in the crop view's own coordinates and starts at 0,0; doCrop measures the crop
    // offset against it.
    cropImageView.srcRect = Rect(0,0,width,height)
    cropImageView.imgLink = imageItem.bitmapPath ?: ""
    cropImageView.srcBitmap = srcBitmap
    // This tag is how the confirm button finds the crop view among the cover's children.
    cropImageView.tag = "ImageCropView"
    cropImageView.initView()
    cropImageView.invalidate()
    findViewById<ConstraintLayout>(R.id.cover).addView(cropImageView,pad)
    addBottomCropViews(imageItem,cropImageView)
}

/**
 * Shows the crop toolbar and sets its reset, cancel and confirm actions for this item; each call
 * replaces the listeners of the previous one.
 */
fun FreePaintActivity.addBottomCropViews(imageItem: ImageItem,cropImageView : ImageCropView){
    findViewById<FrameLayout>(R.id.cropLayout).visibility = View.VISIBLE
    val cropReset = findViewById<TextView>(R.id.reset_crop)
    cropReset.setOnSingleClickListener{
        // Reset restores the bitmap as a mutable ARGB_8888 copy of cacheBitmap (null if there is
        // no cache), and destRect from cacheDestRect with 0 for any missing edge.
        imageItem.bitmap = imageItem.cacheBitmap?.copy(Bitmap.Config.ARGB_8888,true)
        imageItem.destRect = Rect(imageItem.cacheDestRect?.left ?: 0,
            imageItem.cacheDestRect?.top ?: 0,
            imageItem.cacheDestRect?.right ?: 0,
            imageItem.cacheDestRect?.bottom ?: 0)
        imageItem.resetPointsByCache()
        // Reopening the crop runs onCropClick again, which clears the cover and builds a fresh
        // crop view at the restored size.
        onCropClick(imageItem)
    }
    val cropCancel = findViewById<TextView>(R.id.reset_cancel)
    cropCancel.setOnSingleClickListener{
        dismissCropping()
    }
    val confirm = findViewById<ImageView>(R.id.confirm)
    confirm.setOnSingleClickListener {
        val tag = findViewById<ConstraintLayout>(R.id.cover)
        var cropper : ImageCropView? = null
        // If several children carry the tag the last one wins; if none does, confirm does nothing.
        tag.children.forEach {
            if ((it as View).tag == "ImageCropView"){
                cropper = it as ImageCropView?
            }
        }
        cropper?.let { it1 -> doCrop(it1,imageItem) }
    }
}

/**
 * Crops the item's bitmap to the rectangle chosen in the crop view, writes the result as a PNG in
 * cacheDir, replaces the item's bitmap, and closes the overlay.
 */
fun FreePaintActivity.doCrop(cropImageView: ImageCropView,imageItem: ImageItem){
    // The crop rectangle is in crop-view pixels, matching the view size that onCropClick took from
    // destRect.
    val cropR = Rect(cropImageView.rectLeft,cropImageView.rectTop,cropImageView.rectRight,cropImageView.rectBottom)
    // A crop rectangle with zero width or height makes Bitmap.createBitmap throw
    // IllegalArgumentException.
    val result: Bitmap = Bitmap.createBitmap(cropR.width(), cropR.height(), Bitmap.Config.ARGB_8888)
    val resultCanvas = Canvas(result)
    val bitmap = cropImageView.srcBitmap
    // With no source bitmap the result stays a blank, transparent bitmap of the crop size.
    bitmap?.let {
        Log.i("drawBitmap","bW:${bitmap.width} bH:${bitmap.height} cropR:${cropR} cropImageView：(${cropImageView.width},${cropImageView.height})")
        // The source is first scaled to the whole view size, so the crop samples view pixels: a
        // 2000x1000 bitmap in a 400x200 view with cropR 100,50,300,150 yields a 200x100 result.
        val temp: Bitmap = Bitmap.createBitmap(cropImageView.width, cropImageView.height, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(temp)
        tempCanvas.drawBitmap(
            bitmap,Rect(0,0,bitmap.width,bitmap.height),
            Rect(0,0,cropImageView.width,cropImageView.height),null)
        resultCanvas.drawBitmap(
            temp,cropR,
            Rect(0,0,cropR.width(),cropR.height()),null)
    }
    // The millisecond timestamp makes each name distinct; any file that already exists under the
    // name is deleted and recreated empty.
    val newImg = File(cacheDir,"${System.currentTimeMillis()}_crop_temp_new.png")
    if (newImg.exists()){
        newImg.delete()
    }
    newImg.createNewFile()
    val output = FileOutputStream(newImg.absolutePath)
    // PNG is lossless, so the quality value of 100 has no effect.
    result.compress(Bitmap.CompressFormat.PNG,100,output)
    output.flush()
    output.close()
    imageItem.bitmap = result
    // Offsets are measured from srcRect's corner and sizes from the crop edges: for the example
    // above this passes 100, 50, 200 and 100.
    imageItem.resetByCrop(abs(cropImageView.srcRect.left - cropImageView.rectLeft).toFloat(),
        abs(cropImageView.srcRect.top - cropImageView.rectTop).toFloat(),
        abs(cropImageView.rectLeft - cropImageView.rectRight).toFloat(),
        abs(cropImageView.rectTop - cropImageView.rectBottom).toFloat())
    dismissCropping()
}

/**
 * Closes the crop overlay by removing its views, hiding both crop layers and clearing
 * isItemCropping.
 */
fun FreePaintActivity.dismissCropping(){
    findViewById<ConstraintLayout>(R.id.cover).removeAllViews()
    findViewById<FrameLayout>(R.id.cropLayout).visibility = View.GONE
    findViewById<ConstraintLayout>(R.id.cover).visibility = View.GONE
    isItemCropping = false
}

/**
 * Ends a preview playback and returns the panel to free painting and editing; showTip controls the
 * toast.
 */
fun FreePaintActivity.stopPlaying(showTip : Boolean = true){
    // When a preview cached the full record list, it goes back to the panel before the cache is
    // cleared, and the unselected-path cache bitmap and canvas are dropped.
    if (viewModel.allPaintRecordCache.isNotEmpty()){
        findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(viewModel.allPaintRecordCache)
        viewModel.allPaintRecordCache.clear()
        findViewById<DrawPanelView>(R.id.drawPanel).pathUnselectCacheBitmap = null
        findViewById<DrawPanelView>(R.id.drawPanel).pathUnselectCacheCanvas = null
    }
    // The mode switches run whether or not a cache existed, so calling this with no preview
    // running still resets the panel.
    change2FreePaintModel()
    change2EditorModel()
    if (progressDialog.isShowing)progressDialog.dismiss()
    if(showTip)showToast("预览已停止")
    isPrePlaying = false
    // A cursor of -1 marks that no record is being played.
    findViewById<DrawPanelView>(R.id.drawPanel).playCousor = -1
    findViewById<DrawPanelView>(R.id.drawPanel).initFlying()
}

fun FreePaintActivity.showTextEditDialog(textItem: TextItem){
    // Each dialog callback changes the text item directly: size below 10 becomes 10 and scale is
    // set to size / paint textSize * scalePre (textSize 40, scalePre 1, size 20 gives 0.5); alpha
    // maps a percentage to 0..255 (80 gives 204); letter spacing is the value / 100 (50 gives
    // 0.5). The size callback uses paint!!, so it throws if the paint is null.
    val textEditDialog = TextEditDialog(
        textColorCallBack = {
            Log.i("textEdit","color >>${it}")
            textItem.setItemColor(it)
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        },
        textSizeCallBack = {
            val size = if (it <= 10) 10 else it
            textItem.scale = size * 1f / textItem.paint!!.textSize * textItem.scalePre
            textItem.onTouch()
        },
        textAlphaCallBack = {
            textItem.setAlpha((255 * (it / 100f)).toInt())
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        },
        textLayoutCallBack = {
            textItem.setNewTextAlign(it)
        },
        textSpecCallBack = {
            val spacing = it / 100f
            textItem.setLetterSpacing(spacing)
            textItem.notifyDataChanged()
        },
        textCheckCallBack = {
            textItem.isNeedAlphaOnPlay = it
        },
        textSpecLineCallBack = {
            textItem.paddingVertical = it.toFloat()
            textItem.notifyDataChanged()
        }
    )

    // The dialog starts from the item's current values; text size falls back to 12f when the paint
    // is null.
    textEditDialog.defaultSize = textItem.paint?.textSize ?: 12f
    textEditDialog.defaultAlpha = textItem.paintAlpha
    textEditDialog.defaultType = textItem.textAlign
    textEditDialog.defaultOPen = textItem.isNeedAlphaOnPlay
    textEditDialog.defaultPaddingVertical = textItem.paddingVertical
    // Horizontal padding is scaled by 100 and truncated for the dialog, so 0.255 shows as 25.
    textEditDialog.defaultPaddingHorizontal = (textItem.paddingHorizontal * 100f).toInt()
    textEditDialog.show(supportFragmentManager,"TextEditDialog")
}

/**
 * Shows the layer list for the selected recorders, or for all recorders when nothing is selected.
 */
fun FreePaintActivity.showLevelEditListDialog(){
    val selects = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
    // With no selection, or outside canvas editor mode, everything is selected and checked again;
    // if the list is still empty or the panel is still not in editor mode, nothing is shown.
    if (selects.isEmpty() || !findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor){
        findViewById<DrawPanelView>(R.id.drawPanel).setAllSelect()
        val allWillSelects = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
        if (allWillSelects.isEmpty() || !findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor) return
        findViewById<View>(R.id.pointToLevelUpdate).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.svLevelUpdate).visibility = View.VISIBLE
        paintRecorderSelectManager.showSingleList(allWillSelects)
        return
    }
    findViewById<View>(R.id.pointToLevelUpdate).visibility = View.VISIBLE
    findViewById<FrameLayout>(R.id.svLevelUpdate).visibility = View.VISIBLE
    paintRecorderSelectManager.showSingleList(selects)
}

/**
 * Shows the color panel and picker, then lays out the color swatches.
 */
fun FreePaintActivity.showColor(){
    findViewById<ConstraintLayout>(R.id.colorFreeSelect).visibility = View.VISIBLE
    findViewById<ColorProgressView>(R.id.colorProgressSelect).show()
    findViewById<ColorsLayout>(R.id.colorsLayout).requestLayout()
    // onLayoutView is posted so it runs on a later main-thread turn, after the requested layout
    // has had a chance to give the layout its size.
    findViewById<ColorsLayout>(R.id.colorsLayout).post {
        findViewById<ColorsLayout>(R.id.colorsLayout).onLayoutView()
    }
}

/**
 * Hides the picker before hiding its container, the reverse of showColor.
 */
fun FreePaintActivity.hideColor(){
    findViewById<ColorProgressView>(R.id.colorProgressSelect).hide()
    findViewById<ConstraintLayout>(R.id.colorFreeSelect).visibility = View.GONE
}

/**
 * Lets any Number be formatted by converting it to Double and passing it to the imported
 * formatNumber(Double), which the argument list selects over this zero-argument extension.
 */
fun Number.formatNumber() = formatNumber(toDouble())
