/*
 * Holds mutable minimum and maximum X and Y bounds; nothing enforces min ≤ max.
 */
package site.veldelia.painter.core.shape

data class ShapeArea (
    var minX: Float,
    var minY: Float,
    var maxX: Float,
    var maxY: Float
)
