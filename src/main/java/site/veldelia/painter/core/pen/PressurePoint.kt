package site.veldelia.painter.core.pen

/**
 * One sampled point of a stroke with the pressure it was drawn with.
 */
data class PressurePoint(val x: Float, val y: Float, val pressure: Float)
