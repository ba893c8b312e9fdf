/*
 * Holds one recorded stroke batch as a Serializable data class: its times, paths, color, size,
 * pressure, eraser flag, pen type and optional panel item. getPen picks the color, either the
 * override passed in or the stored one. It passes that color and the size to getPenByType, which
 * builds a pen from penType, then applies the eraser flag.
 */
package site.veldelia.painter.core

import android.graphics.Color
import android.util.Log

import java.io.Serializable

import site.veldelia.painter.core.pen.BallpointInkPen
import site.veldelia.painter.core.pen.BasePen
import site.veldelia.painter.core.pen.InkPen
import site.veldelia.painter.core.pen.MarkPen
import site.veldelia.painter.core.shape.AnyPanelItem
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.painter.core.shape.PanelItemBean

/**
 * Only constructor properties take part in the generated equals, hashCode and copy, so the body
 * properties below are neither compared nor carried over by copy.
 */
data class PaintRecorder(
    var downTime: Long = 0,
    var upTime: Long = 0,
    /**批量绘制**/
    var paths: List<RealTimePath>,
    var color: Int = Color.WHITE,
    var size: Float = 10f,
    var press: Float = 0.25f,
    var isEraserMode: Boolean = false,
    var isSelect: Boolean = false,
    /**画笔类型 */
    var penType: Int = TYPE_PEN,
    var isPanelItem: Boolean = false,
    var panelItemType: String = "",
    var panelItemBean: PanelItemBean? = null,
    var nextPathGapTime: Int,
    var angleOffsetOrigin: Int,
    var currentAngle: Int,
    var canvasLevel: Int = -1
) : Serializable {

    var deleteIndex = 0

    var indexNow = 0

    /**
     * Transient, so the panel item is not written out with the other fields and is not restored
     * from a serialized form.
     */
    @Transient
    var panelItem: PanelItem = AnyPanelItem()

    /**画笔透明度**/
    var paintAlpha: Int = 255

    var colorTemp = Color.WHITE

    /**画笔 */
    fun getPen(colorDest: Int? = null): BasePen {
        // Null and 0 both mean no override, so getPen(0) with color WHITE yields a white pen; a
        // fully transparent 0 can't be requested as an override.
        if (colorDest == null || colorDest == 0) {
            val penByType = getPenByType(color, size)
            penByType.setPenEraserMode(isEraserMode)
            return penByType
        }
        val penByType = getPenByType(colorDest, size)
        penByType.setPenEraserMode(isEraserMode)
        return penByType
    }

    /**
     * 画笔
     */
    fun getPenByType(color: Int, size: Float): BasePen {
        // Each type gets the pen that DrawPanelView.setPaintType draws it with live: TYPE_PEN and
        // any unknown type InkPen, TYPE_BALL_PEN and TYPE_PENCIL BallpointInkPen, TYPE_MARK MarkPen.
        when (penType) {
            TYPE_PEN -> {
                return InkPen(color, size)
            }
            TYPE_PENCIL -> {
                return BallpointInkPen(color, size)
            }
            TYPE_BALL_PEN -> {
                return BallpointInkPen(color, size)
            }
            TYPE_MARK -> {
                val pen = MarkPen(color, size)
                Log.i("getPenByType", "---- >>>Type $penType   ${pen.paint.alpha}")
                return pen
            }
            else -> {
                // An unknown code such as 7 is logged and still gets an InkPen.
                Log.i("getPenByType", "--<<<<-- Type $penType")
                return InkPen(color, size)
            }
        }
    }
}
