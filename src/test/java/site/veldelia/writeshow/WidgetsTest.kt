/*
 * Exercises RulerView, ColorPickerView and ProgressDialog inside the app's own dialogs, each shown
 * over an AboutActivity. The events are fed straight to the widgets and checked through what the
 * dialogs display and return.
 */
package site.veldelia.writeshow

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import com.belrenex.color_picker.ColorPanelView
import com.belrenex.color_picker.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.mine.AboutActivity
import site.veldelia.writeshow.view.paint.ColorPickerDialog
import site.veldelia.writeshow.view.paint.SpeedDialog
import site.veldelia.writeshow.widget.RulerView

/** The new widgets as the app's dialogs use them. */
class WidgetsTest : AppTest() {
    /**
     * Built lazily, so only tests that use it create the activity, and every dialog in a test
     * shares it.
     */
    private val screen by lazy { Robolectric.buildActivity(AboutActivity::class.java).setup().get() }

    /**
     * Every event has downTime 0; only the event time at varies, which sets how fast a drag
     * appears.
     */
    private fun touch(action: Int, x: Float, y: Float, at: Long) =
        MotionEvent.obtain(0, at, action, x, y, 0)

    @Test
    fun rulerDragChangesTheSpeed() {
        var chosen = 0f
        // Starts at speed 1.5, which the ruler shows as 15; the lambda captures the value chosen
        // on confirm.
        val dialog = SpeedDialog(screen, 1.5f) { chosen = it }
        dialog.show()
        val ruler = dialog.findViewById<RulerView>(R.id.rule)!!
        // Dragging 100 px to the left moves the scale 12.5 ticks of 8 px on: 15 → 28 (slow, no fling).
        ruler.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200f, 10f, 0))
        ruler.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 100f, 10f, 1000))
        ruler.onTouchEvent(touch(MotionEvent.ACTION_UP, 100f, 10f, 2000))
        // The ruler keeps tenths as integers: 28 means speed 2.8.
        assertEquals(28, ruler.currentValue)
        // The label shows currentValue divided by 10.
        assertEquals("2.8", dialog.findViewById<TextView>(R.id.rulerValue)!!.text.toString())
        dialog.findViewById<TextView>(R.id.confirm)!!.performClick()
        // Confirm passes the shown speed to the callback.
        assertEquals(2.8f, chosen)
    }

    @Test
    fun colorPickerTouchShowsTheColour() {
        // Its arguments are passed as they stand.
        val dialog = ColorPickerDialog(1, false)
        dialog.show(screen.supportFragmentManager, "color")
        // Lets the fragment transaction run so the picker has a view and a size.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = dialog.requireView().findViewById<ColorPickerView>(R.id.newColors)
        assertTrue(picker.width > 0)
        val now = SystemClock.uptimeMillis()
        // The top-right pixel of the square, one pixel in from the edges.
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, picker.width - 1f, 1f, now))
        picker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, picker.width - 1f, 1f, now + 50))
        // Top right of the square: full saturation and value of the red hue.
        assertTrue(Color.red(picker.color) > 240 && Color.green(picker.color) < 16 && Color.blue(picker.color) < 16)
        // The preview panel follows the picker's colour.
        assertEquals(picker.color, dialog.requireView().findViewById<ColorPanelView>(R.id.colorPanel).color)
        // Integer.toHexString keeps the alpha byte, so an opaque red reads "#ffff0000".
        assertEquals("#" + Integer.toHexString(picker.color),
            dialog.requireView().findViewById<TextView>(R.id.colorValue).text.toString())
    }

    @Test
    fun cancellableProgressRunsItsCancelOnBack() {
        var cancelled = false
        // With canCancel the back key runs the lambda.
        val dialog = ProgressDialog(screen, canCancel = true) { cancelled = true }
        dialog.show()
        dialog.onBackPressed()
        assertTrue(cancelled)
        // The dialog stays open after back; closing it is left to the cancel callback.
        assertTrue(dialog.isShowing)

        // The default ProgressDialog ignores back entirely.
        val fixed = ProgressDialog(screen)
        fixed.show()
        fixed.onBackPressed()
        assertTrue(fixed.isShowing)
    }
}
