/*
 * End-to-end Robolectric tests of the free canvas. Each test logs in, opens MainActivity, clicks
 * its add button and starts FreePaintActivity from the intent that click recorded. User actions
 * are imitated in two ways. click sleeps real time to get past a per-view single-click guard.
 * touch turns view coordinates into window coordinates and sends a timed gesture to the root of
 * the window that holds the view. Results are read from the panel's records, the activity's view
 * model, the values saved in SPHolder and rendered pixels. The controller is kept so a test can
 * recreate the canvas.
 */
package site.veldelia.writeshow

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.belrenex.color_picker.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import site.veldelia.painter.core.CanvasLevel
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintDragLayout
import site.veldelia.painter.core.pen.MarkPen
import site.veldelia.painter.core.shape.TextItem
import site.veldelia.writeshow.databinding.ActivityFreePaintBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.editor.TipDialog
import site.veldelia.writeshow.view.paint.FreePaintActivity
import site.veldelia.writeshow.widget.ColorsLayout
import site.veldelia.writeshow.widget.RulerView
import java.time.Duration

/** Jobs J33–J45 on the free canvas, opened as the user opens it: MainActivity's add button. */
@Config(qualifiers = "w800dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CanvasJobsTest : AppTest() {
    /**
     * Holds the canvas built last, so recreate acts on the activity that openCanvas returned most
     * recently.
     */
    private lateinit var controller: ActivityController<FreePaintActivity>
    private lateinit var activity: FreePaintActivity
    /**
     * These are getters rather than stored values: each looks the view up in the current activity,
     * so they stay correct after a test reopens or recreates the canvas.
     */
    private val panel get() = activity.findViewById<DrawPanelView>(R.id.drawPanel)
    private val records get() = panel.prePlayRecorders
    /**
     * Asserted non-null: findBinding returns a binding only when the layout was inflated through
     * data binding.
     */
    private val binding get() = DataBindingUtil.findBinding<ActivityFreePaintBinding>(panel)!!
    private val finger = MotionEvent.TOOL_TYPE_FINGER
    private val stylus = MotionEvent.TOOL_TYPE_STYLUS

    @Before
    fun open() {
        login("13800000401")
        activity = openCanvas()
    }

    private fun openCanvas(): FreePaintActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main.findViewById(R.id.add))
        val intent = shadowOf(main).nextStartedActivity
        // The canvas is built from the intent the add click recorded, so it gets the extras
        // MainActivity put there. visible() attaches the window that touch relies on for window
        // coordinates and dispatch.
        controller = Robolectric.buildActivity(FreePaintActivity::class.java, intent).setup().visible()
        // A 200 ms idle lets work posted after layout finish before the test touches anything.
        return controller.get().also { idle(200) }
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The wall-clock time of the last click on each view, used by the guard below.
     */
    private val clicked = HashMap<View, Long>()

    /** A user's click; the app's single-click guard wants 500 ms of wall time between two clicks on one view. */
    private fun click(v: View) {
        // Sleeps until 510 ms after the previous click on the same view. For example, a view
        // clicked at t and clicked again at t + 200 sleeps for 310 ms.
        clicked[v]?.let { Thread.sleep(maxOf(0, it + 510 - System.currentTimeMillis())) }
        idle(100)
        // performClick returns false when the view has no click listener, so a wrong id fails
        // here.
        assertTrue(v.performClick())
        clicked[v] = System.currentTimeMillis()
        idle()
    }
    private fun click(id: Int) = click(activity.findViewById<View>(id))

    /** A button of the floating toolbar; the shape group is opened first when it is folded. */
    private fun tool(id: Int): View {
        val bar = activity.findViewById<PaintDragLayout>(R.id.floatingHelper).floatingHorViews
        // When the button is hidden, arrowSwitcher is clicked once to unfold the group before the
        // button is looked up again.
        if (bar.findViewById<View>(id).visibility != View.VISIBLE) click(bar.findViewById(R.id.arrowSwitcher))
        return bar.findViewById(id)
    }

    /**
     * Depth-first search for a TextView whose text equals the label. runCatching turns a miss in
     * one branch into null so the search moves on, and only a miss in the whole tree throws.
     */
    private fun text(root: View, label: String): View =
        if (root is TextView && root.text.toString() == label) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { runCatching { text(g.getChildAt(it), label) }.getOrNull() } }
            ?: throw NoSuchElementException(label)

    /**
     * Fails when no fragment has the tag, or when the fragment with that tag is not a
     * DialogFragment.
     */
    private fun dialog(tag: String) = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment

    /** A gesture through the window that holds [v]: down at the first point, moves, up at the last; points are in v's coordinates. */
    private fun touch(v: View, vararg points: Pair<Float, Float>, tool: Int = finger, stepMs: Long = 16) {
        // the user touches what was last drawn on the screen: the panel is drawn first (shapes lay out their paths there)
        panel.drawn()
        // The window offset of v, added to every point so the events land on v.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val t0 = SystemClock.uptimeMillis()
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val p = MotionEvent.PointerProperties().apply { id = 0; toolType = tool }
            val c = MotionEvent.PointerCoords().apply { this.x = at[0] + x; this.y = at[1] + y; pressure = 0.8f; size = 1f }
            val e = MotionEvent.obtain(t0, t0 + stepMs * i, action, 1, arrayOf(p), arrayOf(c), 0, 0, 1f, 1f, 0, 0, 0, 0)
            // Views in the activity window get the event through the activity's own dispatch.
            // Views in dialogs or popups have a different root and get it there.
            if (v.rootView === activity.window.decorView) activity.dispatchTouchEvent(e) else v.rootView.dispatchTouchEvent(e)
            e.recycle()
        }
        // Idles 500 ms after each gesture so tap handlers and animations settle before the
        // assertions.
        idle(500)
    }

    private fun tap(v: View, x: Float, y: Float) = touch(v, x to y, x to y)

    /** A stroke across the panel at height y, from x0 to x0 + 300 in eleven steps. */
    private fun stroke(y: Float, tool: Int = finger, x0: Float = 100f) = touch(panel, *Array(12) { x0 + 300f * minOf(it, 10) / 10 to y }, tool = tool)

    /** Picks the top-right colour of a picker square (pure red) and returns the picked colour. */
    private fun pickColour(picker: ColorPickerView): Int { tap(picker, picker.width - 1f, 1f); return picker.color }

    /** The canvas's colour panel: its switch opens the palette, where the user taps a colour. */
    private fun pickInPanel(): Int {
        click(binding.colorActionBtn)
        val palette = activity.findViewById<ColorsLayout>(R.id.colorsLayout)
        // colors[40] is the colour expected at row 3, child 4, so the two indexes must be kept in
        // step with the palette's layout.
        click((palette.getChildAt(3) as ViewGroup).getChildAt(4))
        idle(200)
        return Color.parseColor(palette.colors[40])
    }

    @Test
    fun j33LastDrawingIsRestoredOnTheNextOpen() {
        // A stroke and a rectangle make two records, and the positive button of the exit dialog
        // saves both before the activity finishes.
        stroke(300f)
        click(tool(R.id.rectangle))
        click(R.id.back)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
        assertEquals(2, SPHolder.lastFreePaint!!.size)

        activity = openCanvas()
        assertEquals(2, records.size)
        assertEquals(12, records[0].paths.size)
        val item = records[1].panelItem
        assertEquals("Rectangle", item.getItemType())
        // the restored shape is live again: a tap on its outline selects it, its properties button opens the colour panel
        tap(panel, item.area.centerX() - 100f, item.area.centerY())
        tap(panel, item.area.right, item.area.top)
        assertSame(item, activity.viewModel.panelItem)
    }

    @Test
    fun j34DrawWithEachPen() {
        // Each pen button sets currentPaintType to its position in this list, 0 to 3, and its
        // stroke goes on a row 100 px lower than the last.
        listOf(R.id.pen, R.id.ballPen, R.id.pencil, R.id.marke).forEachIndexed { i, id ->
            click(id)
            assertEquals(i, activity.viewModel.currentPaintType.value)
            stroke(200f + 100f * i)
        }
        // The marker, pressed last, stays the panel's pen.
        assertTrue(panel.pen is MarkPen)
        assertEquals(listOf(0, 1, 2, 3), records.map { it.penType })
        // the default pen's stroke shows on the window: the canvas's background is not the pen's white
        val screen = activity.window.decorView.drawn()
        val at = IntArray(2).also { panel.getLocationInWindow(it) }
        val bg = activity.findViewById<View>(R.id.panelBackground)
        assertTrue(at[1] + 250 > IntArray(2).also { bg.getLocationInWindow(it) }[1])
        assertNotEquals(screen.getPixel(at[0] + 250, at[1] + 250), screen.getPixel(at[0] + 250, at[1] + 200))
        // the pencil's stroke keeps its pixels when the marker's stroke is undone
        fun pencil() = panel.drawn().let { Bitmap.createBitmap(it, 0, 360, it.width, 80) }
        val before = pencil()
        // Undo through the toolbar's decent button removes only the marker's record.
        click(tool(R.id.decent))
        assertEquals(3, records.size)
        // sameAs compares every pixel, so any change to how the pencil stroke is redrawn would
        // fail here.
        assertTrue(before.sameAs(pencil()))
    }

    @Test
    fun j35PenColourFromPaletteAndPickerRefusedForEraser() {
        click(binding.color)
        val palette = activity.findViewById<ColorsLayout>(R.id.colorsLayout)
        // colorFreeSelect is visible while a pen is in use; the end of the test checks that it is
        // gone in eraser mode.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.colorFreeSelect).visibility)
        click((palette.getChildAt(5) as ViewGroup).getChildAt(5))
        val red = Color.parseColor(palette.colors[65])
        assertEquals(red, activity.viewModel.pathColor.value)
        stroke(300f)
        assertEquals(red, records.last().color)

        click(binding.color)
        // Row 0, child 0 opens the custom colour picker dialog instead of choosing a swatch.
        click((palette.getChildAt(0) as ViewGroup).getChildAt(0))
        val picker = dialog("ColorPickerDialog").requireView()
        val picked = pickColour(picker.findViewById(R.id.newColors))
        val ok = text(picker, "确定")
        // The confirm label is found by its text and tapped at its centre through its own window.
        tap(ok, ok.width / 2f, ok.height / 2f)
        assertEquals(picked, activity.viewModel.pathColor.value)
        assertEquals(picked, panel.pen.color)

        // penRoll switches to the eraser, after which the colour button shows a TipDialog instead
        // of the palette.
        click(tool(R.id.penRoll))
        click(binding.color)
        assertTrue((ShadowDialog.getLatestDialog() as TipDialog).isShowing)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.colorFreeSelect).visibility)
    }

    @Test
    fun j36PenSizeAndPressure() {
        click(binding.pressAndSize)
        val size = activity.findViewById<SeekBar>(R.id.pressSeekBar)
        val press = activity.findViewById<SeekBar>(R.id.pressDownSeekBar)
        tap(size, size.width * 0.6f, size.height / 2f)
        tap(press, press.width * 0.8f, press.height / 2f)
        // The seek bars are tapped at 60% and 80% of their width, and the loose ranges allow for
        // padding around the track.
        assertTrue(size.progress in 40..80 && press.progress in 60..95)
        // Size is stored as the raw progress, and pressure as progress divided by 100, so 80
        // becomes 0.8.
        assertEquals(size.progress, SPHolder.penSizeForFreePaint)
        assertEquals(press.progress / 100f, SPHolder.pressForFreePaint)
        tap(panel, 50f, 50f) // closes the picker
        // Row 900 lies clear of the picker, and the new record must carry both saved values.
        stroke(900f)
        assertEquals(size.progress.toFloat(), records.last().size)
        assertEquals(press.progress / 100f, records.last().press)
    }

    @Test
    fun j37FingerOrStylusModeIsKept() {
        // In the mode the canvas opens with, only one of a stylus stroke and a finger stroke
        // becomes a record.
        stroke(200f, stylus)
        stroke(300f, finger)
        assertEquals(1, records.size)
        // handModel saves false, and again only one of the next two strokes is recorded, which
        // brings the count to 2.
        click(R.id.handModel)
        assertFalse(SPHolder.penModeForFreePaint)
        stroke(400f, finger)
        stroke(500f, stylus)
        assertEquals(2, records.size)

        // The reopened canvas reads the saved mode: isHandModel is false, and once more only one
        // of two strokes is kept.
        activity = openCanvas()
        assertEquals(false, activity.viewModel.isHandModel.value)
        stroke(200f, finger)
        stroke(300f, stylus)
        assertEquals(1, records.size)
    }

    @Test
    fun j38UndoAndRedo() {
        // After undo and redo, the second stroke is back at index 1 as the same object.
        stroke(200f)
        stroke(400f)
        val second = records[1]
        click(tool(R.id.decent))
        assertEquals(1, records.size)
        click(tool(R.id.penBack))
        assertEquals(listOf(second), records.drop(1))
    }

    @Test
    fun j39Eraser() {
        // penRoll toggles: the first click turns eraser mode on and the second turns it off, and
        // each record keeps the mode it was drawn in.
        stroke(200f)
        click(tool(R.id.penRoll))
        assertTrue(activity.viewModel.isEraserMode)
        stroke(200f)
        click(tool(R.id.penRoll))
        stroke(400f)
        assertEquals(listOf(false, true, false), records.map { it.isEraserMode })
    }

    @Test
    fun j40ClearAndBringBack() {
        stroke(200f)
        stroke(400f)
        // Two strokes and a star make three records. penDelete takes them all back, and a single
        // penBack click restores the whole list in order.
        click(tool(R.id.star))
        val all = ArrayList(records)
        click(tool(R.id.penDelete))
        assertTrue(records.isEmpty())
        click(tool(R.id.penBack))
        assertEquals(all, records)
    }

    @Test
    fun j41EachShapeAndItsColourDialog() {
        val shapes = listOf(R.id.solidLine, R.id.oralLine, R.id.rectangle, R.id.oral, R.id.dashLine, R.id.triangle,
            R.id.sector, R.id.trapezoid, R.id.arrow_right_line, R.id.arrow_line, R.id.heart, R.id.leftBrace, R.id.star)
        // Each of the thirteen buttons adds one item, and all thirteen item types must differ.
        shapes.forEach { click(tool(it)) }
        val items = records.map { it.panelItem }
        assertEquals(13, items.map { it.getItemType() }.distinct().size)
        assertTrue("Heart" in items.map { it.getItemType() })

        // the new heart shows its frame; its top-right button opens the colour picker for it
        val heart = items[10]
        click(tool(R.id.heart))
        val newHeart = records.last().panelItem
        // The top-right corner of the new heart's area is where the frame's properties button
        // sits.
        tap(panel, newHeart.area.right, newHeart.area.top)
        assertSame(newHeart, activity.viewModel.panelItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.colorPickerRoot).visibility)
        val picked = pickInPanel()
        assertEquals(picked, newHeart.itemColor)
        assertNotEquals(picked, heart.itemColor)
    }

    @Test
    fun j42LockAndUnlockShapes() {
        // While locked, the frame is hidden and a stroke across the rectangle's centre becomes a
        // new record. Once unlocked, the same stroke adds nothing and the frame shows again.
        click(tool(R.id.rectangle))
        val rect = records.single().panelItem
        click(tool(R.id.lock))
        assertEquals(true, activity.viewModel.isItemLock.value)
        assertFalse(rect.showFrames)
        stroke(rect.area.centerY(), x0 = rect.area.centerX() - 100f)
        assertEquals(2, records.size)

        click(tool(R.id.lock))
        assertEquals(false, activity.viewModel.isItemLock.value)
        stroke(rect.area.centerY(), x0 = rect.area.centerX() - 100f)
        assertEquals(2, records.size)
        assertTrue(rect.showFrames)
    }

    @Test
    fun j43SelectStrokesRecolourAndResize() {
        stroke(200f)
        stroke(600f)
        click(tool(R.id.pathSelect))
        // a lasso around the first stroke
        val loop = listOf(50f to 150f, 450f to 150f, 450f to 250f, 50f to 250f, 50f to 150f)
        // The loop has four sides of ten points each, plus a final point just inside the start, 41
        // points in all. The rectangle it traces, x 50 to 450 and y 150 to 250, holds only the
        // stroke at y 200.
        touch(panel, *loop.zipWithNext { (x0, y0), (x1, y1) -> List(10) { x0 + (x1 - x0) * it / 10 to y0 + (y1 - y0) * it / 10 } }
            .flatten().plus(52f to 152f).toTypedArray())
        assertEquals(listOf(true, false), records.map { it.isSelect })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.colorPickerRoot).visibility)

        val ruler = activity.findViewById<RulerView>(R.id.paintSizeRule)
        val start = records[0].size
        // Ten points stepping 10 px left from the ruler's centre, 100 ms apart.
        touch(ruler, *Array(10) { ruler.width / 2f - 10f * it to ruler.height / 2f }, stepMs = 100)
        idle(200)
        assertTrue(records[0].size > start * 1.5f) // dragged about ten ticks: twice the size
        assertEquals(start, records[1].size)

        val picked = pickInPanel()
        // The picked colour goes only to the selected record.
        assertEquals(picked, records[0].color)
        assertNotEquals(picked, records[1].color)
    }

    @Test
    fun j44ShowAndReorderLayers() {
        stroke(200f)
        click(tool(R.id.rectangle))
        click(tool(R.id.star))
        click(binding.menu)
        click(R.id.pathLevel)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.llLevel).visibility)
        // A stroke, a rectangle and a star: toolsList shows 2 entries and llLevelUpdate 3
        // thumbnails.
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.toolsList).adapter!!.itemCount)
        click(R.id.pathLevelUpdate)
        val levels = activity.findViewById<ViewGroup>(R.id.llLevelUpdate)
        assertEquals(3, levels.childCount)
        // the level row shows the highest first: star, rectangle, the strokes; the star is dragged past the strokes
        val star = records[2]
        val thumb = levels.getChildAt(0)
        // The long click starts the drag, and the synthetic drag events are then sent straight to
        // the row.
        assertTrue(thumb.performLongClick())
        fun drag(action: Int, x: Float) { levels.dispatchDragEvent(DragEvent.obtain(action, x, thumb.height / 2f, 0f, 0f, 0, null, null, null, null, null, false)); idle(500) }
        drag(DragEvent.ACTION_DRAG_STARTED, thumb.width / 2f)
        // The drag moves to 2.1 thumb widths, which is inside the third slot, the one holding the
        // strokes.
        drag(DragEvent.ACTION_DRAG_LOCATION, thumb.width * 2.1f)
        drag(DragEvent.ACTION_DRAG_ENDED, thumb.width * 2.1f)
        idle(1000)
        assertTrue(star.canvasLevel < CanvasLevel.PATH_LEVEL.levelCount) // now drawn under the strokes
        // The star is now the last entry of the level adapter's list.
        assertSame(star, activity.paintRecorderSelectManager.levelAdapter.currentDataList.last().paintRecord)
    }

    @Test
    fun j45AddTextAndSetItsOrder() {
        stroke(200f)
        click(binding.menu)
        click(text(activity.findViewById(R.id.editorTools), "文字").parent as View)
        val input = dialog("showPanelTextDialog").requireView()
        input.findViewById<EditText>(R.id.inputArea).setText("你好")
        click(input.findViewById(R.id.inputConfirm))
        // The order picked in the sort dialog places the new text at index 0 of the records.
        click(text(dialog("showTextSortSelectDialog").requireView(), "移到最前"))
        idle(200)
        val text = records[0].panelItem as TextItem
        assertEquals("你好", text.textContent)

        click(binding.freePaint)
        tap(panel, 50f, 50f) // closes the colour panel
        tap(panel, text.area.centerX(), text.area.centerY())
        assertTrue(text.showFrames)
        // The bottom-left corner of the framed text opens PaintIndexSetDialog, and the entry
        // clicked there moves the text to the end of the records.
        tap(panel, text.area.left, text.area.bottom)
        click(text(dialog("PaintIndexSetDialog").requireView(), "移到最后"))
        idle(200)
        assertTrue(records.last().panelItem is TextItem)
        // the selection follows the moved text, so the next order applies to it again
        val moved = records.last().panelItem as TextItem
        tap(panel, moved.area.centerX(), moved.area.centerY())
        tap(panel, moved.area.left, moved.area.bottom)
        click(text(dialog("PaintIndexSetDialog").requireView(), "移到最前"))
        idle(200)
        assertTrue(records.first().panelItem is TextItem)

        // the text input is rebuilt with the screen (as after the app's process is restored)
        click(binding.menu)
        click(text(activity.findViewById(R.id.editorTools), "文字").parent as View)
        dialog("showPanelTextDialog")
        // recreate destroys and rebuilds the activity while the dialog is open, and the dialog
        // must come back under the same tag.
        activity = controller.recreate().get()
        idle(200)
        assertTrue(dialog("showPanelTextDialog").requireView().findViewById<EditText>(R.id.inputArea).isShown)
    }
}
