package site.veldelia.writeshow

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.generated.callback.OnSingleClickListener
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.image.ImageSelectActivity
import site.veldelia.writeshow.widget.ImageCropView
import site.veldelia.painter.core.shape.ImageItem
import android.net.Uri
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.paint.FreePaintActivity
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Jobs J46–J57 and J61 of the free canvas, opened from MainActivity's add button. */
@Config(qualifiers = "w800dp-h1280dp")
class CanvasMoreJobsTest : AppTest() {
    private lateinit var activity: FreePaintActivity
    private val panel get() = activity.findViewById<DrawPanelView>(R.id.drawPanel)
    private val vm get() = activity.viewModel

    @Before
    fun grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Logs in, opens the canvas through MainActivity's add button and lays it out. */
    private fun open(phone: String) {
        login(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.add))
        activity = Robolectric.buildActivity(FreePaintActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        waitFor { panel.width > 0 }
    }

    private fun later(ms: Long = 600) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A tap past the single-click guard on the view, or on the first view under it that listens. */
    private fun tap(view: View) {
        later()
        views(view).first { shadowOf(it).onClickListener != null }.performClick()
        later(0)
    }

    /** Taps the bound view whose generated click callback has this id (the binding's ids). */
    private fun click(sourceId: Int, root: View = activity.window.decorView) = tap(views(root).first {
        val l = shadowOf(it).onClickListener as? OnSingleClickListener
        l != null && OnSingleClickListener::class.java.getDeclaredField("sourceId").apply { isAccessible = true }.getInt(l) == sourceId
    })

    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun touch(target: View, action: Int, x: Float, y: Float, time: Long = SystemClock.uptimeMillis()) {
        val e = MotionEvent.obtain(time, time, action, x, y, 0)
        target.dispatchTouchEvent(e)
        e.recycle()
    }

    /** A finger stroke across the panel. */
    private fun stroke(y: Float) {
        touch(panel, MotionEvent.ACTION_DOWN, 100f, y)
        for (i in 1..10) { later(16); touch(panel, MotionEvent.ACTION_MOVE, 100f + 30 * i, y + 5 * i) }
        touch(panel, MotionEvent.ACTION_UP, 400f, y + 50)
        later(0)
    }

    private inline fun <reified T : DialogFragment> dialog(tag: String): T {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun j46PickedPictureIsCroppedAndAddedAsImageItem() {
        open("13800000546")
        val png = File(activity.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        tap(activity.findViewById(R.id.pic))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        val cropIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(png.path, cropIntent.getStringExtra("extra_src_link"))
        val crop = Robolectric.buildActivity(ImageSelectActivity::class.java, cropIntent).setup().visible().get()
        waitFor { crop.findViewById<ImageCropView>(R.id.cropImage).srcBitmap != null }
        tap(crop.findViewById(R.id.confirm))
        val cropped = shadowOf(crop).resultIntent
        shadowOf(activity).receiveResult(cropIntent, shadowOf(crop).resultCode, cropped)
        waitFor { panel.prePlayRecorders.any { it.isPanelItem } }
        val item = panel.prePlayRecorders.single().panelItem as ImageItem
        assertEquals(cropped.getStringExtra("extra_src_link_back"), item.bitmapPath)
    }

    @Test
    fun j47SizeSelectDialogSetsRatioAndVideoSize() {
        open("13800000547")
        click(1)
        val sizes = dialog<DialogFragment>("SizeSelectDialog")
        click(4, sizes.requireView()) // 3:4
        assertEquals(3, vm.videoSize.value)
        later(0)
        val bg = activity.findViewById<View>(R.id.editorBg)
        assertEquals(bg.width * 4 / 3, bg.height, 2)
    }

    @Test
    fun j53TimeGapIsKeptInSpHolder() {
        open("13800000553")
        click(8)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.timeGapRootView).visibility)
        activity.findViewById<EditText>(R.id.timeGapInput).setText("500")
        tap(activity.findViewById(R.id.timeGapConfirm))
        assertEquals(500, SPHolder.nextPathTimeGap)
        assertEquals(500, panel.timeBetweenDownUp)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.timeGapRootView).visibility)
    }

    @Test
    fun j56GuideShows() {
        open("13800000556")
        click(16)
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        assertTrue(views(guide.window!!.decorView).any { (it as? TextView)?.text?.startsWith("书写指引") == true })
    }

    @Test
    fun j61ExitDialogSavesTheDrawing() {
        open("13800000561")
        stroke(300f)
        stroke(500f)
        assertEquals(2, panel.prePlayRecorders.size)
        activity.onBackPressed()
        val exit = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        exit.getButton(androidx.appcompat.app.AlertDialog.BUTTON_POSITIVE).performClick()
        later(0)
        assertTrue(activity.isFinishing)
        assertEquals(2, SPHolder.lastFreePaint?.size)
    }

    private fun assertEquals(expected: Int, actual: Int, delta: Int) = assertTrue("$expected vs $actual", kotlin.math.abs(expected - actual) <= delta)
}
