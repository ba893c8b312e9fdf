package site.veldelia.writeshow

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.paint.FreePaintActivity
import java.time.Duration

/** Jobs J33–J45 on the free canvas, opened as the user opens it: MainActivity's add button. */
@Config(qualifiers = "w800dp-h1280dp")
class CanvasJobsTest : AppTest() {
    private lateinit var activity: FreePaintActivity
    private val panel get() = activity.findViewById<DrawPanelView>(R.id.drawPanel)
    private val records get() = panel.prePlayRecorders

    @Before
    fun open() {
        login("13800000401")
        activity = openCanvas()
    }

    private fun openCanvas(): FreePaintActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.add).performClick()
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(FreePaintActivity::class.java, intent).setup().visible().get()
            .also { idle(200) }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A user's click; the app's single-click guard wants 500 ms between two clicks on one view. */
    private fun click(v: View) { idle(600); assertTrue(v.performClick()); idle() }
    private fun click(id: Int) = click(activity.findViewById<View>(id))

    /** A stylus stroke across the panel at height y: down, ten moves 16 ms apart, up; then the stroke gap passes. */
    private fun stroke(y: Float, x0: Float = 100f, x1: Float = 400f, tool: Int = MotionEvent.TOOL_TYPE_STYLUS) {
        val t0 = SystemClock.uptimeMillis()
        val at = IntArray(2).also { panel.getLocationInWindow(it) }
        fun send(action: Int, i: Int) {
            val p = MotionEvent.PointerProperties().apply { id = 0; toolType = tool }
            val c = MotionEvent.PointerCoords().apply { x = at[0] + x0 + (x1 - x0) * i / 10; this.y = at[1] + y; pressure = 0.8f; size = 1f }
            val e = MotionEvent.obtain(t0, t0 + 16L * i, action, 1, arrayOf(p), arrayOf(c), 0, 0, 1f, 1f, 0, 0, 0, 0)
            activity.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, i)
        send(MotionEvent.ACTION_UP, 10)
        idle(500)
    }

    @Test
    fun j34DrawWithEachPen() {
        val pens = listOf(R.id.pen, R.id.ballPen, R.id.pencil, R.id.marke)
        pens.forEachIndexed { i, id ->
            click(id)
            assertEquals(i, activity.viewModel.currentPaintType.value)
            stroke(200f + 100f * i)
        }
        assertEquals(listOf(0, 1, 2, 3), records.map { it.penType })
    }

    @Test
    fun dbg() {
        val f = DrawPanelView::class.java.getDeclaredField("isPenModel").apply { isAccessible = true }
        println("DBG at=" + IntArray(2).also { panel.getLocationInWindow(it) }.toList() + " size=" + panel.width + "x" + panel.height + " penModel=" + f.get(panel) + " hand=" + activity.viewModel.isHandModel.value + " allow=" + panel.allowPaintModel + " again=" + panel.isPaintModelAgain + " op=" + panel.operationMode)
        stroke(200f); println("DBG stylus -> " + records.size)
        stroke(300f, tool = MotionEvent.TOOL_TYPE_FINGER); println("DBG finger -> " + records.size)
    }
}
