package site.veldelia.painter

import android.view.MotionEvent
import kotlin.math.hypot

/**
 * Pressure for finger input, which has no real pressure: the faster the finger moves, the lighter
 * the stroke. Each stroke starts at full pressure and eases towards the value of the current speed.
 */
class SpeedUtils {
    private var lastX = 0f
    private var lastY = 0f
    private var lastTime = 0L
    private var lastPressure = 1f

    fun getFingerPressure(event: MotionEvent?): Float {
        if (event == null) return 1f
        // ACTION_DOWN resets the smoothing, so the first sample of every stroke returns exactly 1.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastPressure = 1f
        } else {
            // Speed in pixels per millisecond since the previous event of the stroke.
            val speed = hypot(event.x - lastX, event.y - lastY) / (event.eventTime - lastTime).coerceAtLeast(1L)
            // Speed 0 gives 1, 2 px/ms gives 0.5, and 4 px/ms or faster gives the 0.3 floor.
            val target = (1f - speed / MAX_SPEED).coerceIn(MIN_PRESSURE, 1f)
            // Moves 30% of the way towards the target on each event: from 1 towards 0.3, the next
            // value is 0.79.
            lastPressure += (target - lastPressure) * SMOOTHING
        }
        lastX = event.x
        lastY = event.y
        lastTime = event.eventTime
        return lastPressure
    }

    companion object {
        private const val MAX_SPEED = 4f
        private const val MIN_PRESSURE = 0.3f
        private const val SMOOTHING = 0.3f

        /**
         * One shared instance, so strokes from two sources at once would mix their last positions.
         */
        @JvmField
        val speedUtils = SpeedUtils()
    }
}
