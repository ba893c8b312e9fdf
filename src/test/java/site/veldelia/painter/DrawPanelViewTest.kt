/*
 * Robolectric tests that build a plain AppCompatActivity, put the free-paint layout into it and
 * drive its DrawPanelView directly. Synthetic stylus strokes go in through dispatchTouchEvent.
 * Results are read back from prePlayRecorders, popStackSize and the bitmap returned by
 * loadBitmapFromView. setUp sets the pen, the paint permission and pen-model mode, then idles the
 * main looper so the panel is laid out before any test runs. The size check there protects the
 * coordinates used later, up to x 400 and y 500. Native graphics mode makes the pixel alpha reads
 * reflect real drawing.
 */
package site.veldelia.painter

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.pen.InkPen
import site.veldelia.painter.core.shape.*
import site.veldelia.writeshow.R
import java.time.Duration

/** DrawPanelView in the free-paint layout, set up as FreePaintActivity sets it up, driven through its own API. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
class DrawPanelViewTest {
    /**
     * JUnit builds a new instance for each test, so records and stacks never carry over from one
     * test to the next.
     */
    private lateinit var panel: DrawPanelView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // setContentView runs after setup() has already resumed the activity, so the panel is
        // created inside a live window.
        activity.setContentView(R.layout.activity_free_paint)
        panel = activity.findViewById<DrawPanelView>(R.id.drawPanel).apply {
            init()
            isShowHandFlying = true
            setPen(InkPen(Color.WHITE, 35f))
            setAllowPaintModel(true)
            // Pen-model mode is on, and every stroke this class sends uses TOOL_TYPE_STYLUS to
            // match it.
            setIsPenModel(true)
        }
        // A zero-ms idle runs pending main-looper work, including the layout pass, so width and
        // height are set before the assertion below.
        idle(0)
        assertTrue("${panel.width}x${panel.height}", panel.width >= 480 && panel.height > 600)
    }

    /**
     * Advances the paused main looper's clock by ms and runs whatever falls due; replay frames in
     * these tests move forward only through these calls.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A stylus stroke from (x0, y) to (x1, y): down, ten moves 16 ms apart, up. */
    private fun stroke(x0: Float, x1: Float, y: Float) {
        // All events share one downTime, and event times step by 16 ms per index, so each gesture
        // spans 160 ms.
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, i: Int) {
            val p = MotionEvent.PointerProperties().apply { id = 0; toolType = MotionEvent.TOOL_TYPE_STYLUS }
            // Linear interpolation: with x0 100, x1 400 and i 5 this gives x 250, the point where
            // the tests look for drawn pixels.
            val c = MotionEvent.PointerCoords().apply { x = x0 + (x1 - x0) * i / 10; this.y = y; pressure = 0.8f; size = 1f }
            // Uses the full obtain overload because the short one cannot carry the stylus tool
            // type or the pressure of 0.8.
            val e = MotionEvent.obtain(t0, t0 + 16L * i, action, 1, arrayOf(p), arrayOf(c), 0, 0, 1f, 1f, 0, 0, 0, 0)
            panel.dispatchTouchEvent(e)
            e.recycle()
        }
        // Eleven positions (i 0..10) plus an up that repeats the last one make twelve events,
        // which is why each stroke record is expected to hold 12 paths.
        send(MotionEvent.ACTION_DOWN, 0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, i)
        send(MotionEvent.ACTION_UP, 10)
    }

    /** The panel as the app exports it, read at (x, y). */
    private fun alphaAt(x: Int, y: Int) = Color.alpha(panel.loadBitmapFromView().getPixel(x, y))

    /**
     * Counts the pixels with any alpha at all; a cleared panel gives 0, which is how the tests
     * check that everything was taken back.
     */
    private fun opaque(b: Bitmap) = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.count { Color.alpha(it) > 0 }

    @Test
    fun strokesOfEveryPenTypeBecomeRecords() {
        // Pen types 0..3 are each drawn on their own row, 80 px apart (y 100, 180, 260, 340), so
        // the pixel probes do not overlap.
        for (type in 0..3) {
            panel.setPaintType(type)
            stroke(100f, 400f, 100f + 80f * type)
        }
        val records = panel.prePlayRecorders
        assertEquals(listOf(0, 1, 2, 3), records.map { it.penType })
        records.forEach {
            assertFalse(it.isPanelItem)
            // One path per dispatched event: down, ten moves and up make twelve, and the up must
            // come last.
            assertEquals(12, it.paths.size)
            assertTrue(it.paths.last().isUp)
        }
        // Probes at x 250, the midpoint of every stroke.
        for (type in 0..3) assertTrue("pen $type drew", alphaAt(250, 100 + 80 * type) > 0)
    }

    @Test
    fun undoAndRedoMoveRecordsBetweenTheStacks() {
        stroke(100f, 400f, 100f)
        stroke(100f, 400f, 300f)
        val second = panel.prePlayRecorders[1]
        // With no argument, prePaint takes back one record. The second stroke leaves the list, the
        // redo count becomes 1, and its row at y 300 is empty while y 100 still has ink.
        panel.finishPlay(); panel.closeAllItemFrame(); panel.prePaint()
        assertEquals(1, panel.prePlayRecorders.size)
        assertEquals(1, panel.popStackSize)
        assertEquals(0, alphaAt(250, 300))
        assertTrue(alphaAt(250, 100) > 0)

        // forwardPaint(1) brings back the same object, which assertSame checks, rather than a
        // copy.
        panel.forwardPaint(1)
        assertSame(second, panel.prePlayRecorders[1])
        assertEquals(0, panel.popStackSize)
        assertTrue(alphaAt(250, 300) > 0)

        // a new stroke after an undo empties the redo stack
        panel.prePaint()
        // At this point the redo stack holds the record just undone, and 300 ms pass before the
        // stroke that must clear it.
        idle(300)
        stroke(100f, 400f, 500f)
        assertEquals(0, panel.popStackSize)
        assertEquals(2, panel.prePlayRecorders.size)
    }

    @Test
    fun eachShapeHelperAddsAnItemThatDraws() {
        // w and h mark the panel's centre, and every shape below is placed around it.
        val w = panel.width / 2f
        val h = panel.height / 2f
        val red = Color.parseColor("#FF4014")
        // A solid blue 120×80 bitmap gives the image and pager items opaque pixels to draw.
        val picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        // Each lambda builds one item through a different initSample helper. They run one at a
        // time, so each item starts on an empty panel.
        val helpers = listOf<() -> PanelItem>(
            { panel.initSampleSolidLine(PointF(w - 100, h), PointF(w + 100, h), 4f, red) },
            { panel.initSampleBezier(PointF(w - 100, h), PointF(w + 100, h), PointF(w, h - 200), 4f, red) },
            { panel.initSampleRectangle(PointF(w - 100, h - 100), PointF(w + 100, h + 100), 4f, red, false) },
            { panel.initSampleCircle(PointF(w - 34, h - 34), PointF(w + 34, h + 34), 4f, red, true) },
            { panel.initSampleDashLine(PointF(w - 100, h), PointF(w + 100, h), 4f, red) },
            { panel.initSampleTriangle(PointF(w - 100, h), PointF(w + 100, h), PointF(w, h - 200), 4f, red, false) },
            { panel.initSampleSector(PointF(w, h), PointF(w - 200, h - 80), PointF(w + 200, h - 80), 4f, red, false) },
            { panel.initSampleTrapezoid(PointF(w - 50, h - 100), PointF(w + 50, h - 100), PointF(w + 100, h), PointF(w - 100, h), 4f, red, false) },
            { panel.initSampleArrowRightLine(PointF(w - 100, h), PointF(w + 100, h), 4f, red) },
            { panel.initSampleArrowLine(PointF(w - 100, h), PointF(w + 100, h), 4f, red) },
            { panel.initSampleHeart(96, 96, Point((w - 48).toInt(), (h - 48).toInt()), 4f, red, false) },
            { panel.initSampleBrackets(Point((w - 50).toInt(), (h - 300).toInt()), 4f, red) },
            { panel.initSampleStar(Point((w - 60).toInt(), (h - 60).toInt()), 4f, red, true) },
            { panel.initSampleTextItem(PointF(), PointF(), 48f, Color.parseColor("#B18CFE"), "点击编辑文本") },
            { panel.initSampleImageItem(PointF(w - 60, h - 40), PointF(w + 60, h + 40), 2f, Color.WHITE, picture) },
            { panel.initSamplePagerItem(PointF(w - 60, h - 40), PointF(w + 60, h + 40), 2f, Color.WHITE, picture) },
        )
        for (helper in helpers) {
            val item = helper()
            val record = panel.drawPanelItem(item)
            val name = item.getItemType()
            // drawPanelItem returns the record it adds. That record must be the only one, because
            // the previous pass ended by taking its item back.
            assertSame(name, record, panel.prePlayRecorders.single())
            assertTrue(name, record.isPanelItem)
            assertTrue("$name record bitmap", opaque(item.getRecordBitmap()) > 0)
            // Frames are closed before the export so the check sees only the item.
            panel.closeAllItemFrame()
            assertTrue("$name on the panel", opaque(panel.loadBitmapFromView()) > 0)
            // prePaint takes the item back and leaves the panel fully transparent for the next
            // helper.
            panel.prePaint()
            assertEquals(0, opaque(panel.loadBitmapFromView()))
        }
    }

    @Test
    fun turnedAndEnlargedShapesAreHitAndDrawnWhole() {
        val w = panel.width / 2f
        val h = panel.height / 2f
        val red = Color.parseColor("#FF4014")
        // an outlined oval 200 wide and 68 high, turned a quarter by the selection frame, stands 200 high
        val oval = panel.initSampleCircle(PointF(w - 100, h - 34), PointF(w + 100, h + 34), 4f, red, false)
        panel.drawPanelItem(oval)
        // Passes 0, 0, an angle of 90, a scale of 1.0 and the centre as the pivot.
        oval.resetSelectRecordItem(0f, 0f, 90f, 1.0, PointF(w, h))
        // Draws the panel once so the turned outline exists before the hit tests.
        panel.loadBitmapFromView()
        // After the turn the outline passes 100 px above the centre, and the old left end at (w -
        // 100, h) is no longer on it.
        assertTrue(oval.isEventOnItem(w, h - 100))
        assertFalse(oval.isEventOnItem(w - 100, h))
        // The record bitmap must now be more than 100 px taller than it is wide: about 200 high
        // against an untouched width of 68 plus the stroke.
        oval.getRecordBitmap().let { assertTrue("${it.width}x${it.height}", it.height > it.width + 100) }
        panel.prePaint()

        // a filled sector enlarged twice is drawn out to its new radius
        val sector = panel.initSampleSector(PointF(w, h), PointF(w - 100, h - 40), PointF(w + 100, h - 40), 4f, red, true)
        panel.drawPanelItem(sector)
        panel.closeAllItemFrame()
        // Scales by 2.0 about the apex. The arc points sit about 108 from the apex (offsets 100
        // and 40); doubled, that is about 215, so a pixel 180 above the apex must now be filled.
        sector.resetSelectRecordItem(0f, 0f, 0f, 2.0, PointF(w, h))
        assertTrue(alphaAt(w.toInt(), (h - 180).toInt()) > 0)
    }

    @Test
    fun eraserAndClearingThePanel() {
        stroke(100f, 400f, 200f)
        panel.setIsEraserMode(true)
        // The eraser covers the middle of the first stroke, x 200 to 300, so x 250 is cleared and
        // x 120 keeps its ink.
        stroke(200f, 300f, 200f)
        assertTrue(panel.prePlayRecorders[1].isEraserMode)
        assertEquals(0, alphaAt(250, 200))
        assertTrue(alphaAt(120, 200) > 0)
        panel.setIsEraserMode(false)
        stroke(100f, 400f, 400f)
        assertFalse(panel.prePlayRecorders[2].isEraserMode)
        assertTrue(alphaAt(250, 400) > 0)

        // the toolbar's delete: every record goes to the redo stack, one redo brings all back
        val records = ArrayList(panel.prePlayRecorders)
        // prePaint is given the full record count, so it takes every record back in one call.
        panel.closeAllItemFrame(); panel.clearStack(); panel.prePaint(panel.prePlayRecorders.size)
        assertTrue(panel.prePlayRecorders.isEmpty())
        assertEquals(0, opaque(panel.loadBitmapFromView()))
        // Passing the whole redo count to forwardPaint restores every record, equal element by
        // element and in order to the copy taken before.
        panel.forwardPaint(panel.popStackSize)
        assertEquals(records, panel.prePlayRecorders)
        // The restored eraser record still erases: x 250 on row 200 stays clear.
        assertEquals(0, alphaAt(250, 200))
        assertTrue(alphaAt(120, 200) > 0 && alphaAt(250, 400) > 0)
    }

    @Test
    fun replayReportsStartAndFinish() {
        stroke(100f, 400f, 100f)
        stroke(100f, 400f, 300f)
        val events = ArrayList<String>()
        val listener = object : DrawPanelView.OnPlayListener {
            override fun onStart() { events += "start" }
            override fun onFinish() { events += "finish" }
            override fun onFinishPlay() {}
            override fun onProcess() {}
        }
        // onStart is reported inside play itself, before any looper time has passed.
        panel.play(panel.prePlayRecorders, true, panel.pathColor, listener, false)
        assertEquals(listOf("start"), events)
        assertEquals(0, opaque(panel.loadBitmapFromView())) // its first frame clears the panel
        idle(100)
        assertTrue(opaque(panel.loadBitmapFromView()) > 0) // a frame mid-replay: first stroke and the flying hand
        // 5 s of looper time is allowed for both strokes to finish replaying at the default speed.
        idle(5_000)
        assertEquals(listOf("start", "finish"), events)
        assertTrue(alphaAt(250, 100) > 0 && alphaAt(250, 300) > 0)

        // as the export plays it: fade in, fade out and the finish frame
        panel.showAlphaIn = true; panel.showAlphaOut = true; panel.showFinish = true
        // With the three export flags set, the replay is given 10 s and must report one more start
        // and one more finish.
        panel.play(panel.prePlayRecorders, true, panel.pathColor, listener, false)
        idle(10_000)
        assertEquals(listOf("start", "finish", "start", "finish"), events)
    }
}
