/*
 * Holds the state of one drawn panel item as a flat record: geometry as separate _x/_y Float
 * pairs, transform totals, style, text and an image path, with only a few fields mutable. Most
 * fields are nullable and default to null, so a caller sets only what its shape uses and must
 * null-check on read. The nested Point serves pointList, the one field that holds a list of
 * coordinates.
 */
package site.veldelia.painter.core.shape

/**
 * As a data class, equals, hashCode and copy cover every constructor property, including the five
 * var fields, so changing paintLevel or a radius after an instance is stored in a hash-based set
 * or map changes its hash. copy is shallow: the copy shares the same pointList and
 * textContentArray. Nullable fields with non-null defaults, such as textAlign or paintAlpha, can
 * still be passed null explicitly.
 */
data class PanelItemBean(

    val angle: Float? = null,
    val area_bottom: Float? = null,
    val area_left: Float? = null,
    val area_right: Float? = null,
    val area_top: Float? = null,
    val centerPoint_x: Float? = null,
    val centerPoint_y: Float? = null,
    val color: Int? = null,
    val controlWidth: Float? = null,
    val end_y: Float? = null,
    val end_x: Float? = null,
    val isAllowRotate: Boolean? = null,
    val isAllowScale: Boolean? = null,
    val isCanScale: Boolean? = null,
    val isFillMode: Boolean? = null,
    val isUnderPath: Boolean? = null,
    val layerLevel: Int? = null,
    val multiScale: Float? = null,
    val pointLeftBottom_x: Float? = null,
    val pointLeftBottom_y: Float? = null,
    val pointLeftTop_x: Float? = null,
    val pointLeftTop_y: Float? = null,
    val pointRightBottom_x: Float? = null,
    val pointRightBottom_y: Float? = null,
    val pointRightTop_x: Float? = null,
    val pointRightTop_y: Float? = null,
    val scale: Double? = null,
    val scalePre: Double? = null,
    val showFrames: Boolean? = null,
    val start_x: Float? = null,
    val start_y: Float? = null,
    val strokeWidth: Float? = null,
    val text: String? = null,
    val textColor: Int? = null,
    val totalAngle: Float? = null,
    val totalScale: Double? = null,
    val totalTansX: Float? = null,
    val totalTansY: Float? = null,
    val transX: Float? = null,
    val transY: Float? = null,

    val ege0_x: Float? = null,
    val ege0_y: Float? = null,
    val ege1_x: Float? = null,
    val ege1_y: Float? = null,
    val ege2_x: Float? = null,
    val ege2_y: Float? = null,
    val ege3_x: Float? = null,
    val ege3_y: Float? = null,

    val controlPoint_x: Float? = null,
    val controlPoint_y: Float? = null,
    val startPoint__x: Float? = null,
    val startPoint__y: Float? = null,
    val endPoint__x: Float? = null,
    val endPoint__y: Float? = null,

    val selfAngle: Float? = null,
    val heartWidth: Float? = null,
    val heartHeight: Float? = null,
    val pointList: List<Point>? = null,
    val imgBitmapPath: String? = null,
    val testString: String? = null,
    val textSize: Float? = null,
    val controlLength: Double? = null,
    val lineHeight: Float? = null,
    val textTotalHeight: Float? = null,
    val textContentArray: List<String>? = null,

    val textAlign: Int? = 0,
    val defaultTextSize: Float? = 12F,
    val paintAlpha: Int? = 255,
    val paddingVertical: Float? = 12F,
    val paddingHorizontal: Float? = 0F,
    val paperAlpha: Int = 255,

    var paintLevel: Int = -1,


    var isNeedAlphaOnPlay:Boolean = true,

    var coreRadius: Float = 100f,
    var innerRadius: Float = 50f,
    var innerTimes: Float = 0.5f,

    ){

    // Compares by value, so Point() equals Point(0F, 0F), since both axes default to zero.
    data class Point(
        val x: Float = 0F,
        val y: Float = 0F,
    )

}
