package site.veldelia.painter.core

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log

/**
 * 计算点是否在矩形内 输入参数为要判定的点x y 矩形是通过矩阵变换后的最终结果矩阵
 * 需要： 中心 偏移 旋转角度 x y 缩放比例
 * 直接将点进行坐标变换与结果匹配
 */
fun isInRect(
    pointX: Float,
    pointY: Float,
    offsetTx: Float,
    offsetTy: Float,
    rotation: Float,
    scale: Double,
    rect: RectF,
    center: PointF,
    scaleProtect: Boolean
): Boolean {
    val point = floatArrayOf(pointX, pointY)
    // Applies the inverse of the item's transform to the point, so the untransformed rect can be
    // tested directly.
    val matrix = Matrix().apply {
        //平移
        postTranslate(-offsetTx, -offsetTy)
        //重点 以rectf 的中心为点进行绕点旋转 角度为旋转角
        postRotate(-rotation, center.x, center.y)

        Log.i("isInRect", " ----------  ${scale.toFloat()}  ---------- $rotation ")
        // Divides by scale; a zero scale gives an infinite factor. Example: scale 2.0 maps by 0.5.
        postScale((1.0 / scale).toFloat(), (1.0 / scale).toFloat(), center.x, center.y)
    }

    //对目标点进行 相关变换
    matrix.mapPoints(point)
    return rect.contains(point[0], point[1])

}
