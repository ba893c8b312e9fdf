/*
 * Implements a text item for the drawing panel that can be moved, rotated and scaled. The text box
 * is kept as four corners: in the upright layout, startPoint is top-left, endPoint_ top-right,
 * startPoint_ bottom-left and endPoint bottom-right. Four outer handle points surround the box,
 * and the text is drawn either as horizontal lines or as vertical columns running right to left.
 * Changing textContent, the size or the alignment runs notifyDataChanged, which measures the text,
 * derives controlLength and textTotalHeight, resizes or re-centres the box, and refreshes the hit
 * area through onControlChange. Gestures go through onTouch, which maps all eight points with one
 * scale-rotate-translate matrix and scales the paint's text size by the same step. onDraw and
 * getRecordBitmap rotate the canvas by totalAngle about the box centre and lay the text out in the
 * box's upright frame, while getItemBean and initPanelItem save and restore the full state.
 */
package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log

import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.getDistance
import site.veldelia.painter.core.getIndexBitmap
import site.veldelia.painter.core.isPointInPolygon
import site.veldelia.painter.safeIsEquals

/**
 * Corners and handle points are shared with PanelItem. Every layout path keeps startPoint and
 * endPoint on one diagonal and startPoint_ and endPoint_ on the other, because the centre, the
 * edge lengths and the hit area are all derived from them.
 */
class TextItem : PanelItem() {
    /**
     * One-shot flag: while it is set, the next notifyDataChanged clears it and returns without
     * measuring, so initPanelItem can assign textContent without moving the restored box.
     */
    private var disableTextDraw: Boolean = false
    var textContent: String = ""
        set(value) {
            // Every assignment is normalised by getValidText and then laid out again. On the first
            // layout notifyDataChanged dereferences parent with !!, so the item must be attached
            // before its text is first set.
            field = getValidText(value)
            Log.i("TextItem", "ref prob1111")
            notifyDataChanged()
        }

    /**
     * When true, onDraw keeps the current centerPoint instead of recomputing it from startPoint
     * and endPoint; resetSelectRecordItem raises it while it replays a transform around an outside
     * centre.
     */
    var isBigScale = false
    /**
     * Width of the reference glyph as measured by the most recent getMaxTextWidth call, so it
     * follows the last size measured; no vertical column is narrower than this.
     */
    var minWidth = 0
    /**
     * Letter spacing in ems, applied to the paint by setLetterSpacing; in vertical mode it is also
     * multiplied by minWidth to give the pixel gap between columns.
     */
    var paddingHorizontal = 0f
    /**
     * Within this class it is only saved and restored.
     */
    var isNeedAlphaOnPlay = false

    //文字总高度(含行间距)
    var textTotalHeight = 0f

    //文字高度(固定位置,不管横版还是竖版这个lineHeight都是纵向高度)
    var lineHeight = 0f

    /**
     * Trims trailing spaces from each line and drops lines that become empty; a newline follows
     * each kept line unless it was the input's last line. Example: "ab  \n\ncd" gives "ab\ncd",
     * while "ab\n" keeps its newline because the empty last line is dropped. Blank or empty input
     * falls back to a fixed placeholder, so the result always has a non-empty line, which
     * getSingleLineMaxLength needs.
     */
    private fun getValidText(value: String): String {
        var validText = StringBuilder()
        value.split("\n").forEachIndexed { index, str ->
            var newStr = str.trimEnd(' ')
            if (newStr.isNotEmpty()) {
                if (index != value.split("\n").size - 1) {
                    validText.append(newStr + "\n")
                } else {
                    validText.append(newStr)
                }
            }
        }
        var tmpStr = validText.toString()
        if (tmpStr.isEmpty()) {
            tmpStr = "点击编辑文本"
        }
        return tmpStr
    }

    /**
     * The other two box corners: in the upright layout startPoint_ sits at (startPoint.x,
     * endPoint.y) and endPoint_ at (endPoint.x, startPoint.y).
     */
    var startPoint_ = PointF(0f, 0f)
    var endPoint_ = PointF(0f, 0f)

    /**
     * notifyDataChanged treats all four coordinates being zero as meaning the item has never been
     * laid out.
     */
    var startPoint = PointF(0f, 0f)
    var endPoint = PointF(0f, 0f)


    /**
     * Ratio of the text's width at the current paint size to its width at defaultTextSize. It
     * scales the line gap and the 72-pixel handle margin so they grow with the text. Example: 100
     * px at size 12 and 200 px at size 24 give 2.
     */
    var controlLength: Float = 1f

    /**
     * Alignment code from the companion constants; the codes 3 to 5 switch to vertical columns.
     */
    var textAlign: Int = 0

    /**
     * Reference size taken from the paint on the first layout; controlLength and textScale are
     * measured against it.
     */
    var defaultTextSize: Float = 12f

    //text缩放倍数
    var textScale = 1f

    /**
     * Re-measures the text and rebuilds the box. It fixes the size reference, derives
     * controlLength from two getMaxTextWidth calls (the second leaves minWidth and
     * textVerticalPoints at the current size), and then refreshes textContentArray before the
     * height and line-count helpers read it.
     */
    fun notifyDataChanged() {
        // Consumes the flag set by initPanelItem, so exactly one call is skipped.
        if (disableTextDraw) {
            disableTextDraw = false
            return
        }
        //一旦设置文字,controlLength这个倍率就需要被重新计算
        if (startPoint.x == 0f && startPoint.y == 0f && endPoint.x == 0f && endPoint.y == 0f) {
            // First layout: the current paint size becomes the reference, so controlLength comes
            // out as 1.
            defaultTextSize = paint?.textSize ?: defaultTextSize
        } else {
            paint?.let {
                // Later layouts: textScale records the current size over the reference, e.g. 24 /
                // 12 = 2.
                textScale = it.textSize / defaultTextSize
            }
        }

        // Measured at the reference size; it serves only as the denominator of controlLength.
        val width = getMaxTextWidth(textContent, defaultTextSize) * 1f
        // Measured at the current size; this is the box width used below. In vertical mode it is
        // the sum of the column widths and gaps.
        val widthRight = getMaxTextWidth(textContent, paint?.textSize?:defaultTextSize) * 1f


        // A zero width keeps the previous controlLength instead of dividing by zero.
        if (width > 0) {
            controlLength = widthRight / width
        }
        // Must run before getSingleTextHeight, which reads textContentArray.
        getTextArray()

        val newStart = PointF(0f, 0f)
        val newEnd = PointF(0f, 0f)
        val textLineNum = this.getTextLineNum()
        //通过判断是否是竖排控制文本各自的高度
        val baseHeight = if (isVertical) 1f * this.getSingleTextHeight() * this.getSingleLineMaxLength(textContent) else 1f * this.getSingleTextHeight() * textLineNum

        // Adds one scaled gap between each pair of rows. Example: 3 lines of height 20 with
        // paddingVertical 12 and controlLength 1 give 60 + 2 * 12 = 84.
        textTotalHeight = if (isVertical) baseHeight + paddingVertical * (getSingleLineMaxLength(textContent) - 1) * controlLength else  baseHeight + paddingVertical * (textLineNum - 1) * controlLength

        // Ink height of the first non-empty line at the current paint size, so it depends on the
        // glyphs in that line.
        lineHeight =  1f * this.getSingleTextHeight()

        // Never laid out: centre the box in the parent and place each handle 36 px outside its
        // corner in both directions.
        if (startPoint.x == 0f && startPoint.y == 0f && endPoint.x == 0f && endPoint.y == 0f) {
            //初次绘制
            newStart.x = parent!!.width / 2 - widthRight / 2
            newStart.y = parent!!.height / 2 - textTotalHeight / 2
            newEnd.x = parent!!.width / 2 + widthRight / 2
            newEnd.y = parent!!.height / 2 + textTotalHeight / 2
            startPoint = newStart
            endPoint = newEnd
            startPoint_.x = startPoint.x
            startPoint_.y = endPoint.y
            endPoint_.x = endPoint.x
            endPoint_.y = startPoint.y
            pointLeftTop.x = startPoint.x - 36f
            pointLeftTop.y = startPoint.y - 36f

            pointRightTop.x = endPoint_.x + 36f
            pointRightTop.y = startPoint.y - 36f

            pointLeftBottom.x = startPoint.x - 36f
            pointLeftBottom.y = startPoint_.y + 36f

            pointRightBottom.x = endPoint.x + 36f
            pointRightBottom.y = endPoint.y + 36f


        } else {
            var needChange = true
            //因为计算变化的角度周期为360所以除一下
            var totalAngleCop = totalAngle % 360
            Log.i("totalAngl", "totalAngle  : " + totalAngleCop)
            when {
                (totalAngleCop > -90f && totalAngleCop < 0f) -> {
                    needChange = false
                }

                (totalAngleCop > -270f && totalAngleCop < -180f) -> {
                    needChange = false
                }

                (totalAngleCop in 91f..179f) -> {
                    needChange = false
                }

                (totalAngleCop in 271f..359f) -> {
                    needChange = false
                }

                else -> {
                    needChange = false
                }
            }

            // An exact comparison, so this branch runs only while the left edge is exactly
            // vertical. The box is resized in place with startPoint fixed, and the handle
            // rectangle keeps pointLeftTop fixed and grows by controlLength * 72, which is the two
            // 36 px margins scaled.
            if (startPoint.x == startPoint_.x) {
                // startPoint above startPoint_ means the box is upright; the else branch is the
                // half-turn case and subtracts the same extents.
                if (startPoint.y < startPoint_.y) {
                    //上左下右
                    endPoint.x = startPoint.x + widthRight
                    startPoint_.y = startPoint.y + textTotalHeight
                    endPoint.y = startPoint_.y
                    endPoint_.x = endPoint.x
                    endPoint_.y = startPoint.y
                    // Example: with textTotalHeight 84 and controlLength 1, the bottom handles sit
                    // 84 + 72 = 156 below pointLeftTop.
                    pointLeftBottom.y = pointLeftTop.y + textTotalHeight + controlLength * 72f
                    pointRightBottom.x = pointLeftTop.x + widthRight + controlLength * 72f
                    pointRightBottom.y = pointLeftBottom.y
                    pointRightTop.x = pointRightBottom.x
                    pointRightTop.y = pointLeftTop.y
                } else {
                    //右下左上

                    endPoint.x = startPoint.x - widthRight
                    startPoint_.y = startPoint.y - textTotalHeight
                    endPoint.y = startPoint_.y
                    endPoint_.x = endPoint.x
                    endPoint_.y = startPoint.y
                    pointLeftBottom.y = pointLeftTop.y - (textTotalHeight + controlLength * 72f)
                    pointRightBottom.x = pointLeftTop.x - (widthRight + controlLength * 72f)
                    pointRightBottom.y = pointLeftBottom.y
                    pointRightTop.x = pointRightBottom.x
                    pointRightTop.y = pointLeftTop.y
                }
            } else if (startPoint.y == startPoint_.y) {
                // startPoint to the right of startPoint_ means the box's downward direction points
                // to -x and its width runs toward +y; the else branch mirrors both.
                if (startPoint.x > startPoint_.x) {
                    //左上右下
                    startPoint_.x = startPoint.x - textTotalHeight
                    endPoint.y = startPoint.y + widthRight
                    endPoint.x = startPoint_.x
                    endPoint_.x = startPoint.x
                    endPoint_.y = endPoint.y
                    pointLeftBottom.x = pointLeftTop.x - (textTotalHeight + controlLength * 72f)
                    pointRightBottom.x = pointLeftBottom.x
                    pointRightBottom.y = pointLeftTop.y + widthRight + controlLength * 72f
                    pointRightTop.x = pointLeftTop.x
                    pointRightTop.y = pointRightBottom.y
                } else {
                    //右下左上
                    startPoint_.x = startPoint.x + textTotalHeight
                    endPoint.x = startPoint_.x
                    endPoint.y = startPoint.y - widthRight
                    endPoint_.x = startPoint.x
                    endPoint_.y = endPoint.y
                    pointLeftBottom.x = pointLeftTop.x + (textTotalHeight + controlLength * 72f)
                    pointRightBottom.x = pointLeftBottom.x
                    pointRightBottom.y = pointLeftTop.y - (widthRight + controlLength * 72f)
                    pointRightTop.x = pointLeftTop.x
                    pointRightTop.y = pointRightBottom.y
                }
            } else {
                // Any other angle: rebuild the upright box centred in the parent, then move it
                // back with totalTansX/totalTansY (which onControlChange resets) and the full
                // totalAngle.
                newStart.x = parent!!.width / 2 - widthRight / 2
                newStart.y = parent!!.height / 2 - textTotalHeight / 2
                newEnd.x = parent!!.width / 2 + widthRight / 2
                newEnd.y = parent!!.height / 2 + textTotalHeight / 2
                startPoint = newStart
                endPoint = newEnd
                startPoint_.x = startPoint.x
                startPoint_.y = endPoint.y
                endPoint_.x = endPoint.x
                endPoint_.y = startPoint.y
                pointLeftTop.x = startPoint.x - 36f
                pointLeftTop.y = startPoint.y - 36f

                pointRightTop.x = endPoint_.x + 36f
                pointRightTop.y = startPoint.y - 36f

                pointLeftBottom.x = startPoint.x - 36f
                pointLeftBottom.y = startPoint_.y + 36f

                pointRightBottom.x = endPoint.x + 36f
                pointRightBottom.y = endPoint.y + 36f


                val leftTopPoint = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
                val rightTopPoint = floatArrayOf(pointRightTop.x, pointRightTop.y)
                val leftBottomPoint = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
                val rightBottomPoint = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

                val startPointCop = floatArrayOf(startPoint.x, startPoint.y)
                val endPointCop = floatArrayOf(endPoint.x, endPoint.y)
                val startPointCop_ = floatArrayOf(startPoint_.x, startPoint_.y)
                val endPointCop_ = floatArrayOf(endPoint_.x, endPoint_.y)
                Log.i(
                    "add-move", "totalTansX : " + totalTansX
                            + " totalTansY: " + totalTansY
                            + "  totalScale:" + totalScale
                            + " totalAngle:" + totalAngle
                )
                //移动旋转的参数初始化
                val matrix = Matrix()
                // Because preRotate follows preTranslate, each point is rotated about centerPoint
                // first and translated afterwards; centerPoint still holds the centre from before
                // this layout.
                matrix.preTranslate(totalTansX, totalTansY)
                matrix.preRotate(totalAngle, centerPoint.x, centerPoint.y)
                matrix.mapPoints(leftTopPoint)
                matrix.mapPoints(rightTopPoint)
                matrix.mapPoints(leftBottomPoint)
                matrix.mapPoints(rightBottomPoint)

                matrix.mapPoints(startPointCop)
                matrix.mapPoints(endPointCop)
                matrix.mapPoints(startPointCop_)
                matrix.mapPoints(endPointCop_)
                //赋值给具体参数
                pointLeftTop.x = leftTopPoint[0]
                pointLeftTop.y = leftTopPoint[1]
                pointRightTop.x = rightTopPoint[0]
                pointRightTop.y = rightTopPoint[1]
                pointLeftBottom.x = leftBottomPoint[0]
                pointLeftBottom.y = leftBottomPoint[1]
                pointRightBottom.x = rightBottomPoint[0]
                pointRightBottom.y = rightBottomPoint[1]

                startPoint.x = startPointCop[0]
                startPoint.y = startPointCop[1]
                endPoint.x = endPointCop[0]
                endPoint.y = endPointCop[1]
                startPoint_.x = startPointCop_[0]
                startPoint_.y = startPointCop_[1]
                endPoint_.x = endPointCop_[0]
                endPoint_.y = endPointCop_[1]
            }

        }

        // Recomputes area from the new handles and clears the translation and scale accumulators,
        // so they are not applied a second time.
        onControlChange()
        Log.i("TextItem", "refresh now")
        parent?.invalidate()
    }

    private fun getTextPoints() {
        val textList: List<String> = textContent.split("\n")
        var maxLength = textList[0].length
        for (item in textList) {
            if (item.length > maxLength) {
                maxLength = item.length
            }
        }
    }

    //textAlign 为 3、4、5 时为竖排文字
    val isVertical: Boolean
        get() = textAlign == 3 || textAlign == 4 || textAlign == 5

    /**
     * Width of each vertical column, one per non-empty line and never below minWidth.
     * getMaxTextWidth fills it and leaves it empty in horizontal mode; drawSingleKernedText and
     * getOffset index it by column.
     */
    var textVerticalPoints: MutableList<Int> = mutableListOf()

    /**
     * Switching between horizontal and vertical codes changes what getMaxTextWidth measures, so
     * the box is rebuilt.
     */
    fun setNewTextAlign(newNumber: Int) {
        textAlign = newNumber
        notifyDataChanged()
    }

    /**
     * Draws in the box's own upright frame: the canvas is rotated by totalAngle about the centre,
     * and the layout uses only edge lengths, which rotation leaves unchanged.
     */
    override fun onDraw(canvas: Canvas) {
        if (paint == null) return
        if (!isBigScale) {
            getShapeCenterPoint()
            Log.i("centerPointNow", "[" + centerPoint.x + "," + centerPoint.y + "]")
        }
        canvas.save()
        canvas.rotate(totalAngle, centerPoint.x, centerPoint.y)
        val fontMetrics: Paint.FontMetrics = paint!!.fontMetrics
        // Length of the left edge, which is the box height in its own frame.
        val startXLength = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
        // Distance of the baseline below a line's top. Ascent is negative, so with ascent -22 and
        // leading 0 the first baseline sits 22 px below the top edge.
        var offset_ = -fontMetrics.leading - fontMetrics.ascent
        val text_height = getSingleTextHeight()

        if (!isVertical) {
            Log.i("TextItem", "controlLength:" + controlLength)
            val textArray = textContentArray
            for ((index, item) in textArray.withIndex()) {
                // Example: centre y 300, box height 84, offset 22, line height 20, paddingVertical
                // 12 and controlLength 1 put the baselines at 280, 312 and 344.
                val yOffsetCop = centerPoint.y - startXLength / 2 + offset_ + (text_height + paddingVertical * controlLength) * index
                // Length of the top edge from startPoint to endPoint_, which is the box width that
                // the alignment modes use.
                drawKernedText(canvas, item, centerPoint.x, yOffsetCop, paint!!, getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y), centerPoint)
            }
        } else {
            //竖版展示
            val totalHeightLen = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
            // Called for its side effect of rebuilding textVerticalPoints, which
            // drawSingleKernedText indexes; its return value is ignored.
            if (textVerticalPoints.isEmpty()) {
                getMaxTextWidth(textContent, paint!!.textSize)
            }
            val distanceVertical = getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
            // Each line becomes one column and each character one row. The column index, not the
            // character index, is passed as drawSingleKernedText's clNum.
            for ((index, item) in textContentArray.withIndex()) {
                val strs = item.toCharArray()
                for ((clNum, char) in strs.withIndex()) {
                    // The row index steps the baseline down in the same way lines do in horizontal
                    // mode.
                    val yOffsetCop = centerPoint.y - totalHeightLen / 2 + offset_ + (text_height + paddingVertical * controlLength) * clNum

                    drawSingleKernedText(canvas, char.toString(), centerPoint.x, yOffsetCop, paint!!, getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y), distanceVertical, centerPoint, index)
                }
            }


        }
        //清除旋转画布后面用到这个画布坐标系进行描边的绘制
        canvas.restore()
        // Handles and icons are drawn after restore because their points are already in rotated
        // screen coordinates.
        if (showFrames) {
            drawArea(canvas)
            drawDeleteIcon(canvas)
            drawOperationIcon(canvas)
            drawScaleIcon(canvas)
            drawRotateIcon(canvas)
            drawItemRotateIcon(canvas)
        }
    }

    //用于生成资源预览图的逻辑，为指定图片大小
    override fun getRecordBitmap(): Bitmap {
        // Upright bounds of the four rotated corners, so the bitmap holds the whole turned box
        // plus recordBitmapPadding on each side.
        val maxX = max(
            max(startPoint.x, endPoint.x), max(startPoint_.x, endPoint_.x)
        )
        val minX = min(
            min(startPoint.x, endPoint.x), min(startPoint_.x, endPoint_.x)
        )

        val maxY = max(
            max(startPoint.y, endPoint.y), max(startPoint_.y, endPoint_.y)
        )
        val minY = min(
            min(startPoint.y, endPoint.y), min(startPoint_.y, endPoint_.y)
        )


        // Sizes are truncated by toInt, so a fractional extent loses its fraction.
        val businessBitmap =
            Bitmap.createBitmap(
                (maxX - minX + recordBitmapPadding * 2).toInt(),
                (maxY - minY + recordBitmapPadding * 2).toInt(),
                Bitmap.Config.ARGB_8888
            )

        val canvas = Canvas(businessBitmap)
        //计算四个点
        val startPos = getRecordPoint(startPoint, minX, minY)
        val endPos = getRecordPoint(endPoint, minX, minY)
        val startPos_ = getRecordPoint(startPoint_, minX, minY)
        val endPos_ = getRecordPoint(endPoint_, minX, minY)

        val startPoint = startPos
        val endPoint = endPos
        val startPoint_ = startPos_
        val endPoint_ = endPos_
        val centerPoint_ = PointF(0f, 0f)
        // The midpoint of the diagonal is the box centre at any rotation.
        centerPoint_.x = startPoint.x + (endPoint.x - startPoint.x) / 2f
        centerPoint_.y = startPoint.y + (endPoint.y - startPoint.y) / 2f


        // Rotating about the local centre reproduces the on-screen orientation inside the bitmap.
        canvas.rotate(totalAngle, centerPoint_.x, centerPoint_.y)
        val paint = this@TextItem.paint!!
        val fontMetrics = paint.fontMetrics

        val startXLength =
            getDistance(startPoint.x, startPoint_.x, startPoint.y, startPoint_.y)
        var offset_ = -fontMetrics.leading - fontMetrics.ascent

        val text_height = getSingleTextHeight()
        if (!isVertical) {
            for ((index, item) in textContentArray.withIndex()) {
                val yOffsetCop = centerPoint_.y - startXLength / 2 + offset_ + (text_height + paddingVertical * controlLength) * index
                drawKernedText(canvas, item, centerPoint_.x, yOffsetCop, paint, getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y), centerPoint_)
            }
        } else {
            // Unlike onDraw, this path does not rebuild textVerticalPoints, so it depends on the
            // last getMaxTextWidth call having run in vertical mode.
            for ((index, item) in textContentArray.withIndex()) {
                val strs = item.toCharArray()
                for ((clNum, char) in strs.withIndex()) {
                    val yOffsetCop =
                        centerPoint_.y - startXLength / 2 + offset_ + (text_height + paddingVertical * controlLength) * clNum

                    drawSingleKernedText(
                        canvas, char.toString(), centerPoint_.x, yOffsetCop, paint,
                        getDistance(startPoint.x, endPoint_.x, startPoint.y, endPoint_.y),
                        getDistance(
                            startPoint.x, startPoint_.x,
                            startPoint.y, startPoint_.y
                        ), centerPoint_, index
                    )
                }
            }
        }

        return businessBitmap

    }

    /**
     * Offsets a point by the bounds minimum and adds the padding. Example: minX 100, x 150 and
     * padding 10 give 60. A coordinate that safeIsEquals reports equal to the minimum maps to
     * exactly the padding.
     */
    private fun getRecordPoint(pointOri: PointF, minX: Float, outMinY: Float): PointF {
        var recordX = 0f
        var recordY = 0f
        recordX = if (safeIsEquals(pointOri.x, minX)) {
            recordBitmapPadding + 0f
        } else {
            (pointOri.x - minX) + recordBitmapPadding
        }


        recordY = if (safeIsEquals(pointOri.y, outMinY)) {
            recordBitmapPadding + 0f
        } else {
            (pointOri.y - outMinY) + recordBitmapPadding
        }

        return PointF(recordX, recordY)
    }


    /**
     * The new size reaches controlLength and the box size through notifyDataChanged. In the
     * upright and quarter-turn cases the box grows from startPoint rather than from its centre.
     */
    override fun setItemSize(size: Float) {
        paint!!.textSize = size
        notifyDataChanged()
    }

    /**
     * Item transparency from 0 to 255; setItemColor multiplies it into the colour's own alpha.
     */
    var paintAlpha = 255
    /**
     * Writes the alpha straight to the paint, so calling it after setItemColor replaces the
     * combined value.
     */
    fun setAlpha(alpha: Int) {
        paintAlpha = alpha
        paint!!.alpha = alpha
    }



    /**
     * Gap between lines, or between characters in a column, before scaling by controlLength.
     */
    var paddingVertical = PADDING_VERTICAL

    /**
     * Does not call notifyDataChanged, so the box keeps its size until the next layout.
     */
    fun setLetterSpacing(spaceSize: Float) {
        paddingHorizontal = spaceSize
        paint!!.letterSpacing = spaceSize
    }



    /**
     * Loads the rotate icon from the parent once and reuses it; with no parent and no cached
     * bitmap nothing is drawn.
     */
    override fun drawRotateIcon(canvas: Canvas) {
        if (!showFrames) return
        if (rotateBitmap == null) {
            parent?.let {
                it.getIndexBitmap().also { rotateBitmap = it }
            }
        }
        val bitmap = rotateBitmap ?: return
        //绘制旋转按钮
        val dstRect = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val addX: Float = actionWidth / 2
        canvas.drawBitmap(
            bitmap,
            Rect(0, 0, actionWidth.toInt(), actionWidth.toInt()),//原图
            Rect((dstRect[0] - addX).toInt(), (dstRect[1] - addX).toInt(), (dstRect[0] + addX).toInt(), (dstRect[1] + addX).toInt()),//绘制到画布上的位置和大小可以通过这个拉伸
            mFramePaint
        )


    }

    //文字绘制
    //0 左对齐 1 居中 2 右对齐
    private fun drawKernedText(
        canvas: Canvas?, text: String, xOffsetTotal: Float, yOffset: Float,
        paint: Paint, distanceHorizontal: Float, centerPoint: PointF
    ): Int {
        var totalStartX = 0f

        // Codes other than 0 to 2 draw nothing. Example with centre x 200, box width 100 and text
        // width 40: left alignment starts at 150, centre at 180 and right at 210.
        when (textAlign) {
            0 -> {
                totalStartX = centerPoint.x - distanceHorizontal / 2
                canvas?.drawText(text, totalStartX, yOffset, paint)
            }
            1 -> {
                totalStartX =
                    centerPoint.x - getTextWidth(text, paint.textSize)/2f
                canvas?.drawText(text, totalStartX, yOffset, paint)
            }
            2 -> {
                totalStartX =
                    centerPoint.x + distanceHorizontal / 2 - getTextWidth(text, paint.textSize)
                canvas?.drawText(text, totalStartX, yOffset, paint)
            }
            else -> {

            }
        }


        return 0
    }

    /**
     * Draws one character of vertical text; clNum here is the column index. Columns run right to
     * left from the box's right edge, each as wide as its textVerticalPoints entry and separated
     * by paddingHorizontal * minWidth, with the character centred in its column.
     */
    private fun drawSingleKernedText(
        canvas: Canvas?, text: String, xOffsetTotal: Float, yOffset: Float,
        paint: Paint, distanceHorizontal: Float, distanceVertical: Float,
        centerPoint: PointF, clNum: Int
    ): Int {

        var totalStartX = 0f
        var textNowW = textVerticalPoints[clNum]
        textNowW = if (textNowW < minWidth) minWidth else textNowW
        val strWith = getTextWidth(text, paint.textSize)
        // Example: right edge 300, two columns of 40, minWidth 40 and paddingHorizontal 0.5.
        // Column 1 then starts at 300 - 80 - 20 = 200, and a 30 px glyph is drawn at 205.
        totalStartX =
            centerPoint.x + distanceHorizontal / 2 -
                    getOffset(clNum + 1) -
                    paddingHorizontal * minWidth * clNum +
                    (textNowW - strWith) / 2f

        Log.i(
            "distanceHorizontal",
            (centerPoint.x + distanceHorizontal / 2
                    ).toString() + " --- " + textNowW + "  " + (getOffset(clNum) + paddingHorizontal * minWidth * clNum
                    ) + "     " + totalStartX
        )
        when (textAlign) {
            3 -> {//竖写 上对齐

                var totalY = yOffset
                // Sets the shared paint's letterSpacing to 0 and leaves it there for later draws
                // and measurements.
                paint.letterSpacing = 0f
                canvas?.drawText(text, totalStartX, totalY, paint)
            }
            4 -> {//竖写 居中对齐
                var totalY = yOffset
                // Column length is the character heights plus the scaled gaps, the same formula
                // notifyDataChanged uses for the longest column.
                val item_text_length =
                    textContentArray[clNum].length * (1f * getSingleTextHeight()) + paddingVertical * (textContentArray[clNum].length - 1) * controlLength
                // Shifts the column down by half the spare height. Example: a box height of 200
                // and a column length of 120 shift it by 40; mode 5 below shifts it by the full
                // 80.
                totalY = (distanceVertical / 2 - item_text_length / 2)
                canvas?.drawText(text, totalStartX, totalY + yOffset, paint)
            }
            5 -> {//下
                var totalY = yOffset
                val item_text_length =
                    textContentArray[clNum].length * (1f * getSingleTextHeight()) + paddingVertical * (textContentArray[clNum].length - 1) * controlLength
                totalY = (distanceVertical - item_text_length)
                canvas?.drawText(text, totalStartX, totalY + yOffset, paint)
            }

            else -> {}

        }

        return 0

    }

    /**
     * Sum of the widths of the first clNum columns, each at least minWidth. Example: widths 30 and
     * 50 with minWidth 40 give getOffset(2) = 90.
     */
    private fun getOffset(clNum: Int): Int {
        if (clNum == 0) return 0
        var offSet = 0
        for (i in 0 until clNum) {
            offSet += if (textVerticalPoints[i] > minWidth) textVerticalPoints[i] else minWidth
        }
        return offSet

    }


    override fun drawActionPoint(canvas: Canvas) {
        super.drawActionPoint(canvas)

    }


    /**
     * Ink-bounds width from getTextBounds at a trial size. The paint's textSize is always
     * restored; letterSpacing is restored only in vertical mode and otherwise stays at
     * paddingHorizontal.
     */
    private fun getTextWidth(content: String, textSizeFoTest: Float): Int {
        val paintUse = this.paint
        val thisPaintNowTextSize = paintUse?.textSize ?: defaultTextSize//这个是为了临时设置，取出真实展示的大小
        val thisPaintNowLetterSpacing = paintUse?.letterSpacing ?: 0f//这个是为了临时设置，取出真实的字间距
        paintUse?.textSize =textSizeFoTest
        if (isVertical) paintUse?.letterSpacing = 0f
        paintUse?.letterSpacing = paddingHorizontal//设置合适的字间距值


        val targetRect = Rect()
        paintUse?.getTextBounds(content, 0, content.length, targetRect)
        paintUse?.textSize = thisPaintNowTextSize//恢复绘制画笔
        if (isVertical) paintUse?.letterSpacing = thisPaintNowLetterSpacing //恢复字间距
        return targetRect.width()
    }

    //通过 measureText 计算文字宽度
    private fun getTextWidthByMeasure(content: String, textSizeFoTest: Float): Int {
        // Advance width from measureText, which includes letter spacing, rounded to the nearest
        // pixel; letterSpacing is left at paddingHorizontal afterwards.
        val paintUse = this.paint
        val thisPaintNowTextSize = paintUse?.textSize ?: defaultTextSize//这个是为了临时设置，取出真实展示的大小
        paintUse?.textSize = textSizeFoTest
        paintUse?.letterSpacing = paddingHorizontal//设置合适的字间距值
        val totalWidth= paintUse?.measureText(content)?.roundToInt() ?: 0
        paintUse?.textSize = thisPaintNowTextSize
        Log.i("getTextWidthByMeasure","<<<<<<<<<<<< "+totalWidth)
        return totalWidth
    }


    //获取最长的一行字数
    private fun getSingleLineMaxLength(content: String): Int {

        // Counts the UTF-16 chars of the longest non-empty line. Indexing [0] throws if there is
        // no such line, which getValidText rules out for textContent.
        val contentList: List<String> = content.split("\n").filter { it.isNotEmpty() }
        var maxLength = contentList[0].length
        for (item in contentList) {
            if (item.length > maxLength) {
                maxLength = item.length
            }
        }

        return maxLength
    }


    /**
     * Also resets state: it clears textVerticalPoints and sets minWidth from the reference glyph
     * at this size, so the last call decides both. Vertical mode returns the total column width
     * plus the gaps between columns; horizontal mode returns the widest line.
     */
    private fun getMaxTextWidth(content: String, textSizeFoTest: Float): Int {
        textVerticalPoints.clear()
        var maxWidth = 0
        minWidth = getTextWidth("中", textSizeFoTest)

        // Column gap in pixels: the reference glyph's width times the letter spacing in ems.
        val wordWidth = getTextWidth("中", textSizeFoTest) * paddingHorizontal
        val contentList: List<String> = content.split("\n").filter { it.isNotEmpty() }
        if (isVertical) {
            for (item in contentList) {
                var indexMaxW = minWidth
                for (char in item.toCharArray()) {
                    val preMaxW = minWidth
                    indexMaxW = getTextWidth(char.toString(), textSizeFoTest)
                    indexMaxW = if (preMaxW < indexMaxW) indexMaxW else preMaxW
                }
                textVerticalPoints.add(indexMaxW)
                // Truncated per column. Example: three 40 px columns with a 20 px gap sum to 180
                // here and to 160 once the extra gap is removed below.
                maxWidth += (indexMaxW + wordWidth).toInt()
            }
            maxWidth = maxWidth - wordWidth.toInt()
        } else {
            for (item in contentList) {
                val itemWidth = getTextWidthByMeasure(item, textSizeFoTest)
                if (itemWidth > maxWidth) {
                    maxWidth = itemWidth
                }
            }

        }
        return maxWidth

    }

    //这里只获取第一个非空行的文字高度
    private fun getSingleTextHeight(): Int {
        // Uses the live paint, so the height follows the current text size. first{} would throw if
        // every entry were empty, which the filter in getTextArray rules out for the arrays it
        // builds.
        if (textContentArray.isEmpty()) {
            return 0
        }
        val item = textContentArray.first { it.isNotEmpty() }
        Log.i("getSingleTextHeight", "target: $item")
        val targetRect = Rect()
        paint?.getTextBounds(item, 0, item.length, targetRect)
        return targetRect.height()
    }

    /**
     * Counts non-empty lines, matching the filtering used for textContentArray.
     */
    private fun getTextLineNum(): Int {
        if (textContent.isNotEmpty()) {
            val contentList: List<String> = textContent.split("\n").filter { it.isNotEmpty() }
            Log.i("TextItem", "getTextLineNum : " + contentList.size)
            return contentList.size
        } else {
            return 0
        }
    }

    /**
     * Non-empty lines of textContent; the drawing and height code read this list rather than
     * splitting the text again.
     */
    var textContentArray = listOf<String>()

    /**
     * An empty textContent leaves the previous array in place.
     */
    private fun getTextArray() {
            if (textContent.isNotEmpty()) {
                textContentArray = textContent.split("\n").filter { it.isNotEmpty() }
            }
    }


    /**
     * Applies the current gesture step to all eight points through one matrix: scaling first, then
     * rotation by angle about the centre, then translation by transX/transY.
     */
    override fun onTouch() {
        super.onTouch()
        Log.i("onTouch", ">>> $transX  $transY $angle")
        //移动旋转的参数初始化
        val matrix = Matrix()
        matrix.preTranslate(transX, transY)
        matrix.preRotate(angle, centerPoint.x, centerPoint.y)

        if (isAllowScale) {
            Log.i("TextItem", ">>> $scale  $scalePre ")
            // Only the ratio since the previous event is applied, because scalePre is set to scale
            // below. Example: a scale of 1.5 after 1.2 scales by 1.25.
            matrix.preScale(
                (scale / scalePre).toFloat(),
                (scale / scalePre).toFloat(),
                centerPoint.x,
                centerPoint.y
            )
            // The text size is multiplied by the same ratio so the glyphs keep filling the scaled
            // box, e.g. 16 becomes 20.
            scaleText((scale / scalePre).toFloat())
            Log.i("TextItem", "set controlLength : "+paint?.textSize+" ------------------"+defaultTextSize+" $")
            // Measuring updates controlLength, minWidth and textVerticalPoints for the new size;
            // the box itself is only mapped, not rebuilt.
            val width = getMaxTextWidth(textContent, defaultTextSize) * 1f
            val widthRight = getMaxTextWidth(textContent, paint?.textSize?:defaultTextSize) * 1f

            if (width > 0) {
                controlLength = widthRight / width

                Log.i("TextItem","set controlLength : "+controlLength+" ------------------")
            }
            scalePre = this.scale
        }

        val leftTopPoint = floatArrayOf(pointLeftTop.x, pointLeftTop.y)
        val rightTopPoint = floatArrayOf(pointRightTop.x, pointRightTop.y)
        val leftBottomPoint = floatArrayOf(pointLeftBottom.x, pointLeftBottom.y)
        val rightBottomPoint = floatArrayOf(pointRightBottom.x, pointRightBottom.y)

        val startPointCop = floatArrayOf(startPoint.x, startPoint.y)
        val endPointCop = floatArrayOf(endPoint.x, endPoint.y)
        val startPointCop_ = floatArrayOf(startPoint_.x, startPoint_.y)
        val endPointCop_ = floatArrayOf(endPoint_.x, endPoint_.y)

        matrix.mapPoints(leftTopPoint)
        matrix.mapPoints(rightTopPoint)
        matrix.mapPoints(leftBottomPoint)
        matrix.mapPoints(rightBottomPoint)

        matrix.mapPoints(startPointCop)
        matrix.mapPoints(endPointCop)
        matrix.mapPoints(startPointCop_)
        matrix.mapPoints(endPointCop_)

        pointLeftTop.x = leftTopPoint[0]
        pointLeftTop.y = leftTopPoint[1]
        pointRightTop.x = rightTopPoint[0]
        pointRightTop.y = rightTopPoint[1]
        pointLeftBottom.x = leftBottomPoint[0]
        pointLeftBottom.y = leftBottomPoint[1]
        pointRightBottom.x = rightBottomPoint[0]
        pointRightBottom.y = rightBottomPoint[1]

        startPoint.x = startPointCop[0]
        startPoint.y = startPointCop[1]
        endPoint.x = endPointCop[0]
        endPoint.y = endPointCop[1]
        startPoint_.x = startPointCop_[0]
        startPoint_.y = startPointCop_[1]
        endPoint_.x = endPointCop_[0]
        endPoint_.y = endPointCop_[1]

        parent?.invalidate()

    }


    //缩放的时候改变text大小
    private fun scaleText(scaleNow: Float) {
        paint?.apply {
            textSize = textSize * scaleNow

        }

    }

    /**
     * The midpoint of the diagonal, which is the centre of the box at any rotation.
     */
    override fun getShapeCenterPoint(): PointF {
        centerPoint.x = startPoint.x + (endPoint.x - startPoint.x) / 2
        centerPoint.y = startPoint.y + (endPoint.y - startPoint.y) / 2

        return centerPoint
    }

    /**
     * A hit refreshes area so later checks use the current box.
     */
    override fun isEventOnItem(motionX: Float, motionY: Float): Boolean {
        val isInTouch = super.isEventOnItem(motionX, motionY)
        Log.i("isEventOnItem", "isOnPath : $isInTouch")
        if (isInTouch) {
            onControlChange()
        }
        return isInTouch

    }

    /**
     * area is an upright rectangle centred on the box, using the handle rectangle's own side
     * lengths, so it reflects size rather than the rotated bounds. Afterwards totalTansX,
     * totalTansY and totalScale are cleared; totalAngle is kept.
     */
    override fun onControlChange() {
        super.onControlChange()
        val centerPointArea = getShapeCenterPoint()
        val height = getDistance(pointLeftTop.x, pointLeftBottom.x, pointLeftTop.y, pointLeftBottom.y)
        val width = getDistance(pointLeftTop.x, pointRightTop.x, pointLeftTop.y, pointRightTop.y)
        area.left = centerPointArea.x - width / 2
        area.top = centerPointArea.y - height / 2
        area.right = centerPointArea.x + width / 2
        area.bottom = centerPointArea.y + height / 2
        //重置旋转平移点
        getShapeCenterPoint()
        totalTansX = 0f
        totalTansY = 0f
        totalScale = 1.0
    }

    /**
     * Replays a recorded transform. Setting scale to scale * scalePre makes onTouch's scale /
     * scalePre ratio equal the given scale, and the given centre replaces the box centre as the
     * pivot. Afterwards the per-gesture fields return to identity.
     */
    override fun resetSelectRecordItem(
        tx: Float,
        ty: Float,
        angle: Float,
        scale: Double,
        centerPointRe: PointF,
    ) {
        transX = tx
        transY = ty
        this.angle = angle
        // The angle is added to the running total that onDraw rotates by, as well as being applied
        // to the points through onTouch.
        totalAngle += angle
        this.scale = scale * scalePre

        centerPoint.x = centerPointRe.x
        centerPoint.y = centerPointRe.y
        isBigScale = true
        onTouch()
        onControlChange()
        transX = 0f
        transY = 0f
        this.angle = 0f
        this.scale = 1.0
        this.scalePre = 1.0
        isBigScale = false
    }

    /**
     * Counts as inside only when all four text-box corners, truncated to integers, lie in the
     * parent's selection polygon. Otherwise, or when there is no selection path, the decision
     * falls back to PanelItem.
     */
    override fun isAroundByPath(path: Path): Boolean {
        val localAreaPoints = (parent?.selectMovePath) ?: return super.isAroundByPath(path)
        if (isPointInPolygon(
                localAreaPoints.toTypedArray(),
                Point(startPoint.x.toInt(), startPoint.y.toInt())
            )
        ) {
            if (isPointInPolygon(
                    localAreaPoints.toTypedArray(),
                    Point(endPoint.x.toInt(), endPoint.y.toInt())
                )
            ) {
                if (isPointInPolygon(
                        localAreaPoints.toTypedArray(),
                        Point(startPoint_.x.toInt(), startPoint_.y.toInt())
                    )
                ) {
                    if (isPointInPolygon(
                            localAreaPoints.toTypedArray(),
                            Point(endPoint_.x.toInt(), endPoint_.y.toInt())
                        )
                    ) {
                        return true
                    }
                }
            }
        }
        return super.isAroundByPath(path)
    }

    /**
     * Keeps lineColor and the paint colour in step. Example of the alpha below: a colour alpha of
     * 255 with paintAlpha 128 gives 128.
     */
    override fun setItemColor(color: Int) {
        super.setItemColor(color)
        Log.i("TextItem", "setItemColor  " + color)
        lineColor = color
        paint?.color = color
        // The colour's own alpha (the faded unselected draw) is kept on top of the item's transparency.
        paint?.alpha = Color.alpha(color) * paintAlpha / 255
    }

    override fun getItemColor() =
        lineColor.also { Log.i("TextItem", "getItemColor  " + it) }


    /**
     * Snapshot of geometry, transform accumulators, text and paint settings. The text is stored
     * under testString and the size as the paint's current textSize, and initPanelItem reads both
     * back.
     */
    override fun getItemBean(): PanelItemBean {
        return PanelItemBean(
            angle = angle,
            area_bottom = area.bottom,
            area_left = area.left,
            area_right = area.right,
            area_top = area.top,
            centerPoint_x = centerPoint.x,
            centerPoint_y = centerPoint.y,
            color = paint?.color ?: lineColor,
            controlWidth = controlWidth,
            end_y = endPoint.y,
            end_x = endPoint.x,
            isAllowRotate = isAllowRotate,
            isAllowScale = isAllowScale,
            isCanScale = isCanScale,
            isFillMode = isFillMode,
            isUnderPath = isUnderPath,
            layerLevel = layerLevel,
            multiScale = multiScale,
            pointLeftBottom_x = pointLeftBottom.x,
            pointLeftBottom_y = pointLeftBottom.y,
            pointLeftTop_x = pointLeftTop.x,
            pointLeftTop_y = pointLeftTop.y,
            pointRightBottom_x = pointRightBottom.x,
            pointRightBottom_y = pointRightBottom.y,
            pointRightTop_x = pointRightTop.x,
            pointRightTop_y = pointRightTop.y,
            scale = scale,
            scalePre = scalePre,
            showFrames = showFrames,
            start_x = startPoint.x,
            start_y = startPoint.y,
            strokeWidth = strokeWidth,
            text = text,
            textColor = textColor,
            totalAngle = totalAngle,
            totalScale = totalScale,
            totalTansX = totalTansX,
            totalTansY = totalTansY,
            transX = transX,
            transY = transY,

            startPoint__x = startPoint_.x,
            startPoint__y = startPoint_.y,
            endPoint__x = endPoint_.x,
            endPoint__y = endPoint_.y,
            testString = textContent,
            textSize = paint?.textSize,
            controlLength = controlLength.toDouble(),
            lineHeight = lineHeight,
            textTotalHeight = textTotalHeight,
            textContentArray = textContentArray,
            textAlign = textAlign,
            defaultTextSize = defaultTextSize,
            paintAlpha = paintAlpha,
            paddingVertical = paddingVertical,
            paddingHorizontal = paddingHorizontal,
            isNeedAlphaOnPlay = isNeedAlphaOnPlay,
        )
    }

    /**
     * Restores a snapshot. Missing values fall back to zero or false, except totalScale 1,
     * controlLength 1, paintAlpha 255, paddingVertical 12 and textAlign 0; a missing
     * defaultTextSize keeps the current value. The paint is rebuilt from the saved colour, size,
     * alpha and spacing, and the icons come from the parent.
     */
    override fun initPanelItem(panelItemBean: PanelItemBean) {
        with(panelItemBean) {
            this@TextItem.angle = angle ?: 0f
            area.bottom = area_bottom ?: 0f
            area.left = area_left ?: 0f
            area.right = area_right ?: 0f
            area.top = area_top ?: 0f
            centerPoint.x = centerPoint_x ?: 0f
            centerPoint.y = centerPoint_y ?: 0f
            lineColor = color ?: 0
            this@TextItem.controlWidth = controlWidth ?: 0f
            endPoint.y = end_y ?: 0f
            endPoint.x = end_x ?: 0f
            this@TextItem.isAllowRotate = isAllowRotate ?: false
            this@TextItem.isAllowScale = isAllowScale ?: false
            this@TextItem.isCanScale = isCanScale ?: false
            this@TextItem.isFillMode = isFillMode ?: false
            this@TextItem.isUnderPath = isUnderPath ?: false
            this@TextItem.layerLevel = layerLevel ?: 0

            this@TextItem.multiScale = multiScale ?: 0f
            pointLeftBottom.x = pointLeftBottom_x ?: 0f
            pointLeftBottom.y = pointLeftBottom_y ?: 0f
            pointLeftTop.x = pointLeftTop_x ?: 0f
            pointLeftTop.y = pointLeftTop_y ?: 0f
            pointRightBottom.x = pointRightBottom_x ?: 0f
            pointRightBottom.y = pointRightBottom_y ?: 0f
            pointRightTop.x = pointRightTop_x ?: 0f
            pointRightTop.y = pointRightTop_y ?: 0f
            this@TextItem.scale = scale ?: 0.0
            this@TextItem.scalePre = scalePre ?: 0.0
            this@TextItem.showFrames = showFrames ?: false
            startPoint.x = start_x ?: 0f
            startPoint.y = start_y ?: 0f
            this@TextItem.strokeWidth = strokeWidth ?: 0f
            this@TextItem.text = text ?: ""
            this@TextItem.textColor = textColor ?: 0
            this@TextItem.totalAngle = totalAngle ?: 0f
            this@TextItem.totalScale = totalScale ?: 1.0
            this@TextItem.totalTansX = totalTansX ?: 0f
            this@TextItem.totalTansY = totalTansY ?: 0f
            this@TextItem.transX = transX ?: 0f
            this@TextItem.transY = transY ?: 0f


            startPoint_.x = startPoint__x ?: 0f
            startPoint_.y = startPoint__y ?: 0f
            endPoint_.x = endPoint__x ?: 0f
            endPoint_.y = endPoint__y ?: 0f
            this@TextItem.controlLength = (controlLength ?: 1f).toFloat()
            this@TextItem.lineHeight = lineHeight ?: 0f
            this@TextItem.textTotalHeight = textTotalHeight ?: 0f
            this@TextItem.textContentArray = textContentArray ?: emptyList()
            this@TextItem.textAlign = textAlign ?: 0
            defaultTextSize?.let {
                this@TextItem.defaultTextSize = it
            }
            this@TextItem.paintAlpha = paintAlpha ?: 255
            this@TextItem.paddingVertical = paddingVertical ?: 12f
            this@TextItem.paddingHorizontal = paddingHorizontal ?: 0f
            this@TextItem.isNeedAlphaOnPlay=  isNeedAlphaOnPlay

            //值的复位
            paint = Paint().apply {
                isAntiAlias = true
                style = Paint.Style.FILL
                strokeWidth = this@TextItem.strokeWidth
                color = lineColor
                textSize = panelItemBean.textSize ?: 12f
                textAlign = Paint.Align.LEFT
            }
            // Applied after the paint is built, so it overrides the alpha carried in lineColor.
            paint?.alpha = this@TextItem.paintAlpha
            paint?.letterSpacing =this@TextItem.paddingHorizontal
            this@TextItem.deleteBitmap = this@TextItem.parent?.closeBitmap
            this@TextItem.operationBitmap = this@TextItem.parent?.penSetBitmap
            this@TextItem.scaleBitmap = this@TextItem.parent?.zoomBitmap
            this@TextItem.deleteBitmap?.let {
                this@TextItem.actionWidth = it.width.toFloat()
            }
            Log.i("TextItem", "refresh now,color is :$lineColor")
            // Makes the setter's notifyDataChanged return at once, so the restored corners,
            // handles and controlLength stay as saved instead of being re-centred; the text still
            // passes through getValidText.
            disableTextDraw = true
            testString?.let {
                Log.i("TextItem", "ref prob")
                this@TextItem.textContent = it
            }

        }
    }


    /**
     * Upright bounds of the four text-box corners; the handles lie outside this area.
     */
    override fun getShapeArea(): ShapeArea {
        val left_ = min(min(startPoint.x, endPoint.x), min(startPoint_.x, endPoint_.x))
        val top_ = min(min(startPoint.y, endPoint.y), min(startPoint_.y, endPoint_.y))
        val right_ = max(max(startPoint.x, endPoint.x), max(startPoint_.x, endPoint_.x))
        val bottom_ = max(max(startPoint.y, endPoint.y), max(startPoint_.y, endPoint_.y))
        return ShapeArea(left_, top_, right_, bottom_)
    }

    override fun onActionPoint1(motionX: Float, motionY: Float) {

    }

    override fun onActionPoint2(motionX: Float, motionY: Float) {

    }

    private fun getXAxisLength(length: Float): Float = length

    companion object {
        /**
         * Default line gap before controlLength scaling; initPanelItem uses the same 12 when a
         * snapshot lacks one.
         */
        const val PADDING_VERTICAL = 12f
        const val PADDING_HORIZONTAL = 1f

        /**
         * textAlign codes: 0 to 2 draw lines through drawKernedText, and 3 to 5 draw right-to-left
         * columns through drawSingleKernedText, matching isVertical.
         */
        const val TEXT_HORIZONTAL_LEFT = 0
        const val TEXT_HORIZONTAL_CENTER = 1
        const val TEXT_HORIZONTAL_RIGHT = 2

        const val TEXT_VERTICAL_TOP = 3
        const val TEXT_VERTICAL_CENTER = 4
        const val TEXT_VERTICAL_BOTTOM = 5

    }

    override fun getItemType(): String = "TextItem"
}
