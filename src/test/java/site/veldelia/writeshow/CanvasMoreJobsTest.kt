/*
 * More end-to-end tests of the free canvas. Each test opens FreePaintActivity from MainActivity
 * under its own login and presses buttons through their generated binding callbacks. click finds a
 * view by the sourceId field of its OnSingleClickListener, read by reflection, so tests name
 * buttons by callback id rather than view id. Screens the canvas starts, such as the picture
 * picker and the crop screen, are answered by building them from the recorded intent and feeding
 * their result back with receiveResult. waitFor is used wherever a view, list item or record
 * appears only after further work.
 */
package site.veldelia.writeshow

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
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
import site.veldelia.painter.core.grid.DefaultGridDrawer
import site.veldelia.painter.core.grid.GridEnDrawer
import site.veldelia.painter.core.grid.GridPinYinDrawer
import site.veldelia.painter.core.grid.GridTianDrawer
import site.veldelia.painter.core.grid.LetterHorizontalDrawer
import site.veldelia.painter.core.grid.LetterVerticalDrawer
import site.veldelia.painter.core.grid.PanelGridView
import site.veldelia.painter.core.grid.SmallGridDrawer
import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.writeshow.generated.callback.OnSingleClickListener
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.editor.BgSelectDialog
import site.veldelia.writeshow.view.editor.ColorBgFragment
import site.veldelia.writeshow.view.editor.LastBgFragment
import site.veldelia.writeshow.view.editor.PicBgFragment
import site.veldelia.writeshow.view.editor.ServerBgFragment
import site.veldelia.writeshow.view.image.ImageSelectActivity
import site.veldelia.writeshow.view.mine.BuyVipActivity
import site.veldelia.writeshow.view.paint.FreePaintActivity
import site.veldelia.writeshow.view.paint.PanelSelectManager
import site.veldelia.writeshow.view.paint.VipTipDialog
import site.veldelia.writeshow.widget.ImageCropView
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Jobs J46–J57 and J61 of the free canvas, opened from MainActivity's add button. */
@Config(qualifiers = "w800dp-h1280dp")
class CanvasMoreJobsTest : AppTest() {
    /**
     * Reassigned by open, so a test that opens the canvas twice works on the newer one.
     */
    private lateinit var activity: FreePaintActivity
    private val panel get() = activity.findViewById<DrawPanelView>(R.id.drawPanel)
    private val vm get() = activity.viewModel

    @Before
    fun grantStorage() {
        // The storage permission is granted before each test, so no test depends on a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication() as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Logs in, opens the canvas through MainActivity's add button and lays it out. */
    private fun open(phone: String) {
        login(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.add))
        // Built from the intent the add tap recorded, and waited on until the panel has a width.
        activity = Robolectric.buildActivity(FreePaintActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        waitFor { panel.width > 0 }
    }

    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Keyed by listener rather than by view, so views that share one listener also share the wait.
     */
    private val tapped = HashMap<View.OnClickListener, Long>()

    /** A tap on the view, or on the first view under it that listens, past the listener's 500 ms single-click guard. */
    private fun tap(view: View) {
        // The search runs in pre-order, starting with the view itself, and throws
        // NoSuchElementException when no view in the tree has a listener.
        val target = views(view).first { shadowOf(it).onClickListener != null }
        val listener = shadowOf(target).onClickListener
        // Sleeps so that at least 510 ms separate two taps on the same listener.
        tapped[listener]?.let { Thread.sleep(maxOf(0, it + 510 - System.currentTimeMillis())) }
        target.performClick()
        tapped[listener] = System.currentTimeMillis()
        later(0)
    }

    /** Taps the bound view whose generated click callback has this id (the binding's ids). */
    private fun click(sourceId: Int, root: View = activity.window.decorView) = tap(views(root).first {
        // Matches the first view whose listener is an OnSingleClickListener with this sourceId.
        // The private field is read by reflection, and getDeclaredField throws if that field is
        // missing.
        val l = shadowOf(it).onClickListener as? OnSingleClickListener
        l != null && OnSingleClickListener::class.java.getDeclaredField("sourceId").apply { isAccessible = true }.getInt(l) == sourceId
    })

    /**
     * Lists the view and all its descendants in pre-order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun touch(target: View, action: Int, x: Float, y: Float, time: Long = SystemClock.uptimeMillis()) {
        // Down time and event time are equal, so each event stands on its own unless a time is
        // passed in.
        val e = MotionEvent.obtain(time, time, action, x, y, 0)
        target.dispatchTouchEvent(e)
        e.recycle()
    }

    /** A finger stroke across the panel. */
    private fun stroke(y: Float) {
        touch(panel, MotionEvent.ACTION_DOWN, 100f, y)
        // Each move comes 16 ms of looper time after the last and shifts 30 px right and 5 px
        // down; step 10 reaches (400, y + 50), where the up also lands.
        for (i in 1..10) { later(16); touch(panel, MotionEvent.ACTION_MOVE, 100f + 30 * i, y + 5 * i) }
        touch(panel, MotionEvent.ACTION_UP, 400f, y + 50)
        later(0)
    }

    /** A page of the background dialog's pager (the dialog's own fragments). */
    private inline fun <reified T : Fragment> page(): T {
        // Waits until the dialog's child manager holds a T with a view, then requires exactly one;
        // single throws if the pager keeps two.
        waitFor { dialog<BgSelectDialog>("BgSelectDialog").childFragmentManager.fragments.any { it is T && it.view != null } }
        return dialog<BgSelectDialog>("BgSelectDialog").childFragmentManager.fragments.filterIsInstance<T>().single()
    }

    private fun tab(dialog: BgSelectDialog, index: Int) {
        // Clicks the tab's own view, then idles for zero time so the page switch runs.
        dialog.requireView().findViewById<TabLayout>(R.id.tabBgs).getTabAt(index)!!.view.performClick()
        later(0)
    }

    /**
     * Uses the first RecyclerView found in pre-order in the fragment's view.
     */
    private fun item(fragment: Fragment, position: Int) = item(views(fragment.requireView()).filterIsInstance<RecyclerView>().first(), position)

    /** The item at this position of the list, once it is shown. */
    private fun item(list: RecyclerView, position: Int): View {
        // findViewHolderForAdapterPosition returns null until the item is laid out, so it is
        // waited for.
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Runs the crop screen that the canvas started, confirms it and hands its result back; the link cropped. */
    private fun cropAndReturn(): String {
        // The started-for-result intent is both the crop screen's input and the key receiveResult
        // uses to route the answer back.
        val intent = shadowOf(activity).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(ImageSelectActivity::class.java, intent).setup().visible().get()
        // The confirm tap waits until the crop view holds its source bitmap.
        waitFor { crop.findViewById<ImageCropView>(R.id.cropImage).srcBitmap != null }
        tap(crop.findViewById(R.id.confirm))
        shadowOf(activity).receiveResult(intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        later(200)
        // The cropped link is read from the intent's extra_src_link; if the extra is missing, the
        // !! fails.
        return intent.getStringExtra("extra_src_link")!!
    }

    private inline fun <reified T : DialogFragment> dialog(tag: String): T {
        waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(tag) as T
    }

    @Test
    fun j46PickedPictureIsCroppedAndAddedAsImageItem() {
        open("13800000546")
        // Writes a 300×200 RGB PNG into the cache dir, and its file URI becomes the picker's
        // result.
        val png = File(activity.cacheDir, "picked.png").also { ImageIO.write(BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        tap(activity.findViewById(R.id.pic))
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        // The pic button must start an ACTION_GET_CONTENT picker for a result.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.action)
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(png.path, cropAndReturn())
        waitFor { panel.prePlayRecorders.any { it.isPanelItem } }
        val item = panel.prePlayRecorders.single().panelItem as ImageItem
        // The stored item points at the cropped copy, not at the picked file.
        assertTrue(item.bitmapPath, item.bitmapPath!!.endsWith("_crop_temp.png"))
        assertTurnedThumbnailIsWhole()
    }

    /** Turned a quarter by the selection frame, the single item's layer thumbnail holds the whole turned picture. */
    private fun assertTurnedThumbnailIsWhole() {
        val record = panel.prePlayRecorders.single()
        // Thumbnails are taken before and after a 90-degree turn about the item's centre: a w×h
        // thumbnail must become h×w, within 1 px.
        val flat = PanelSelectManager.loadRecordBitmap(activity, record)
        record.panelItem.resetSelectRecordItem(0f, 0f, 90f, 1.0, PointF(record.panelItem.centerPoint.x, record.panelItem.centerPoint.y))
        val turned = PanelSelectManager.loadRecordBitmap(activity, record)
        assertEquals(flat.height, turned.width, 1)
        assertEquals(flat.width, turned.height, 1)
    }

    @Test
    fun j47SizeSelectDialogSetsRatioAndVideoSize() {
        open("13800000547")
        // Callback 1 opens SizeSelectDialog, and callback 4 inside it chooses 3:4, which is stored
        // as videoSize 3.
        click(1)
        val sizes = dialog<DialogFragment>("SizeSelectDialog")
        click(4, sizes.requireView()) // 3:4
        assertEquals(3, vm.videoSize.value)
        later(0)
        val bg = activity.findViewById<View>(R.id.editorBg)
        // editorBg's height must be 4/3 of its width within 2 px of rounding; for example, 600
        // wide gives 800 high.
        assertEquals(bg.width * 4 / 3, bg.height, 2)
    }

    @Test
    fun j48BackgroundsFromEachTabAreAppliedAndRemembered() {
        open("13800000548")
        // The 3:4 ratio is set first, so the server picture comes back as its 3:4 variant;
        // callback 3 then opens the background dialog.
        click(1)
        click(4, dialog<DialogFragment>("SizeSelectDialog").requireView()) // a 3:4 canvas
        click(3)
        val bgs = dialog<BgSelectDialog>("BgSelectDialog")
        // a picture from the server: its 3:4 variant is cropped and becomes the background
        tap(item(page<PicBgFragment>(), 2))
        val picture = cropAndReturn()
        assertTrue(picture, picture.contains("/bg1_3-4.png?"))
        assertEquals(picture, vm.videoBg.value)
        // The recent-backgrounds list starts with the picture alone.
        assertEquals(listOf(picture), SPHolder.lastBgs!!.bgs)
        // a colour, then a custom one from the picker
        tab(bgs, 2)
        tap(item(page<ColorBgFragment>(), 1))
        assertEquals("#FFFFFF", vm.videoColor.value)
        tap(item(page<ColorBgFragment>(), 0))
        // Waits until the picker, a child of the background dialog rather than of the activity,
        // has a non-zero height.
        waitFor { bgs.childFragmentManager.findFragmentByTag("ColorPickerDialog")?.view?.height ?: 0 > 0 }
        val picker = bgs.childFragmentManager.findFragmentByTag("ColorPickerDialog")!!.requireView()
        click(2, picker)
        val wheel = picker.findViewById<View>(R.id.newColors)
        // A down and an up on the wheel's top-right pixel; the resulting value is checked only by
        // its prefix.
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.width - 1f, 1f)
        touch(wheel, MotionEvent.ACTION_UP, wheel.width - 1f, 1f)
        val custom = picker.findViewById<TextView>(R.id.colorValue).text.toString()
        assertTrue(custom, custom.startsWith("#fffd"))
        // Callback 1 confirms the custom colour. A colour clears videoBg, and the recent list is
        // newest first: custom, white, then the picture.
        click(1, picker)
        assertEquals(custom, vm.videoColor.value)
        assertEquals(null, vm.videoBg.value)
        assertEquals(listOf(custom, "#FFFFFF", picture), SPHolder.lastBgs!!.bgs)
        // the recent picture again, in the canvas's ratio
        tab(bgs, 0)
        // On the recent tab, item 2 is the picture, after the custom colour and white, and
        // choosing it runs the crop screen again.
        tap(item(page<LastBgFragment>(), 2))
        assertEquals(picture, cropAndReturn())
        // a file from the album
        val png = File(activity.cacheDir, "album.png").also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }
        tab(bgs, 1)
        // The album entry on the picture tab starts a picker, whose result is fed back and then
        // cropped.
        tap(item(page<PicBgFragment>(), 1))
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(png.path, cropAndReturn())
        assertEquals(png.path, vm.videoBg.value)
        assertEquals(png.path, SPHolder.lastBgs!!.bgs!!.first())
    }

    @Test
    fun j49UploadedPhotoBecomesABackgroundAndIsDeleted() {
        open("13800000549")
        click(3)
        val bgs = dialog<BgSelectDialog>("BgSelectDialog")
        tab(bgs, 3)
        // Tab 3 holds the user's uploaded photos, and item 0 starts the upload picker.
        val album = page<ServerBgFragment>()
        tap(item(album, 0))
        val png = File(activity.cacheDir, "mine.png").also { ImageIO.write(BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The list must reach two entries, with the new photo at index 1 and its URL on the test
        // server.
        waitFor { album.getList().size == 2 }
        val photo = album.getList()[1].photoUrl!!
        assertTrue(photo, photo.startsWith(server.baseUrl()))
        // a tap previews it, and confirming makes it the background
        tap(item(album, 1))
        waitFor { album.childFragmentManager.findFragmentByTag("previewListDialog")?.view != null }
        later(200)
        tap(album.childFragmentManager.findFragmentByTag("previewListDialog")!!.requireView().findViewById(R.id.confirm))
        assertEquals(photo, cropAndReturn())
        assertEquals(photo, vm.videoBg.value)
        // a long press deletes it on the server
        item(album, 1).performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the long press and the positive button of the confirm dialog, the list must drop
        // back to one entry.
        waitFor { album.getList().size == 1 }
    }

    @Test
    fun j50FrameFromTheServerIsShownAndRemoved() {
        open("13800000550")
        // Callback 2 opens the frame dialog, where item 1 is a server frame and item 0 means no
        // frame.
        click(2)
        val frames = dialog<DialogFragment>("FrameSelectDialog")
        tap(item(frames, 1))
        assertTrue(vm.videoFrame.value!!.pictureUrl!!.contains("/frame1.png?"))
        assertTrue(vm.hasFrameSelect)
        waitFor { activity.findViewById<ImageView>(R.id.editorFrame).drawable != null }
        click(2)
        tap(item(dialog<DialogFragment>("FrameSelectDialog"), 0)) // no frame
        assertFalse(vm.hasFrameSelect)
        // After removal the frame view may hold no drawable or a BitmapDrawable without a bitmap,
        // and the nullable cast accepts either.
        assertEquals(null, (activity.findViewById<ImageView>(R.id.editorFrame).drawable as BitmapDrawable?)?.bitmap)
    }

    @Test
    fun j51PaperIsAddedAsAnItem() {
        open("13800000551")
        click(4)
        tap(item(dialog<DialogFragment>("PaperSelectDialog"), 0))
        waitFor { panel.prePlayRecorders.any { it.isPanelItem } }
        // Paper item 0 becomes a PagerItem whose picture is saved to a file, and videoColor is set
        // to null.
        val paper = panel.prePlayRecorders.single().panelItem as PagerItem
        assertTrue(File(paper.bitmapPath!!).exists())
        assertEquals(null, vm.videoColor.value)
        assertTurnedThumbnailIsWhole()

        // kept on leaving, then reopened after its picture file is gone: the layer list still gets a thumbnail
        tap(activity.findViewById(R.id.back))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later(0)
        // The saved picture file is deleted before reopening. The restored item's bitmap is then
        // null, and loadRecordBitmap must still return without throwing.
        assertTrue(File(paper.bitmapPath!!).delete())
        open("13800000551")
        val restored = panel.prePlayRecorders.single()
        assertEquals(null, (restored.panelItem as PagerItem).bitmap)
        PanelSelectManager.loadRecordBitmap(activity, restored)
    }

    @Test
    fun j52EachGridTypeAndGridColour() {
        open("13800000552")
        val grid = activity.findViewById<PanelGridView>(R.id.editorBg)
        val drawers = listOf(GridTianDrawer::class, GridPinYinDrawer::class, GridEnDrawer::class,
            LetterHorizontalDrawer::class, LetterVerticalDrawer::class, SmallGridDrawer::class, DefaultGridDrawer::class)
        // Grid callbacks run from 26 to 32 in list order. The type is (i + 1) % 7, so the seventh,
        // DefaultGridDrawer, is type 0 (i 6 gives 0), and every choice hides gridRootView.
        for ((i, drawer) in drawers.withIndex()) {
            click(7)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.gridRootView).visibility)
            click(26 + i)
            assertEquals((i + 1) % 7, grid.type)
            assertEquals(drawer, grid.gridDrawer!!::class)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.gridRootView).visibility)
        }
        click(7)
        // Callback 34 opens the preset colours, of which item 1 is chosen. Callback 35 opens the
        // custom wheel, touched at its top middle, and callback 33 confirms. The grid colour must
        // change and keep an alpha of 0x66.
        click(34)
        tap(item(views(activity.findViewById(R.id.gridRootView)).filterIsInstance<RecyclerView>().first(), 1))
        val preset = grid.grideColor
        click(35)
        val wheel = activity.findViewById<View>(R.id.newColorsGrid)
        touch(wheel, MotionEvent.ACTION_DOWN, wheel.width / 2f, 1f)
        click(33)
        assertTrue(preset != grid.grideColor)
        assertEquals(0x66, Color.alpha(grid.grideColor))
    }

    /** A small phone's panel (under 360 px wide, 720 px high) fits no cell size of the letter and small grids. */
    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    fun j52LetterAndSmallGridsOnASmallScreen() {
        open("13800000558")
        val grid = activity.findViewById<PanelGridView>(R.id.editorBg)
        // Indexes 3 and 5 are the letter-horizontal and small grids, types 4 and 6, and each must
        // draw on this small panel without throwing.
        for (i in listOf(3, 5)) {
            click(7)
            click(26 + i)
            assertEquals(i + 1, grid.type)
            grid.drawn()
        }
    }

    @Test
    fun j53TimeGapIsKeptInSpHolder() {
        open("13800000553")
        // Callback 8 opens the time-gap input, and confirming stores 500 both in SPHolder and in
        // the panel's timeBetweenDownUp.
        click(8)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.timeGapRootView).visibility)
        activity.findViewById<EditText>(R.id.timeGapInput).setText("500")
        tap(activity.findViewById(R.id.timeGapConfirm))
        assertEquals(500, SPHolder.nextPathTimeGap)
        assertEquals(500, panel.timeBetweenDownUp)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.timeGapRootView).visibility)
    }

    @Test
    fun j54SpeedChangesReplayAndExportRatio() {
        open("13800000554")
        // Callback 15 opens the speed dialog. Its ruler is dragged 80 × density px to the left
        // over 4 s, which the dialog must show as 2.0.
        click(15)
        val speed = ShadowDialog.getLatestDialog()
        val ruler = speed.findViewById<View>(R.id.rule)
        val t = SystemClock.uptimeMillis()
        touch(ruler, MotionEvent.ACTION_DOWN, 300f, 10f, t)
        touch(ruler, MotionEvent.ACTION_MOVE, 300f - 10 * 8 * ruler.resources.displayMetrics.density, 10f, t + 2000)
        touch(ruler, MotionEvent.ACTION_UP, 300f - 10 * 8 * ruler.resources.displayMetrics.density, 10f, t + 4000)
        assertEquals("2.0", speed.findViewById<TextView>(R.id.rulerValue).text.toString())
        tap(speed.findViewById(R.id.confirm))
        // The chosen speed of 2 is kept as lastVideoFramePlay, and its inverse, 0.5, goes to
        // videoFramePlay and to the panel's playRatio.
        assertEquals(2f, vm.lastVideoFramePlay)
        assertEquals(0.5f, vm.videoFramePlay)
        assertEquals(0.5f, panel.playRatio)
    }

    @Test
    fun j55ReplayPreviewStopsOnTouch() {
        open("13800000555")
        stroke(300f)
        stroke(500f)
        click(6) // the editor, where every stroke is selected
        // Callback 17 starts the preview, and after 50 ms both the activity and the panel must
        // report that they are playing.
        click(17)
        later(50)
        assertTrue(activity.isPrePlaying)
        assertTrue(panel.isPlaying)
        // A touch anywhere on the decor view ends the preview: playCousor goes to -1 and both
        // records remain.
        touch(activity.window.decorView, MotionEvent.ACTION_DOWN, 400f, 400f)
        assertFalse(activity.isPrePlaying)
        assertEquals(-1, panel.playCousor)
        assertEquals(2, panel.prePlayRecorders.size)
    }

    @Test
    fun j56GuideShows() {
        open("13800000556")
        // Callback 16 shows a dialog that must contain a TextView starting with the expected
        // title.
        click(16)
        val guide = ShadowDialog.getLatestDialog()
        assertTrue(guide.isShowing)
        assertTrue(views(guide.window!!.decorView).any { (it as? TextView)?.text?.startsWith("书写指引") == true })
    }

    @Test
    fun j57MenuOffersExportsBehindTheVipCheck() {
        open("13800000557")
        stroke(300f)
        // Callback 18 opens the menu with three export entries. The first entry shows VipTipDialog
        // and leaves toSaveType at -1, and the tip's confirm button starts BuyVipActivity.
        click(18)
        val menu = dialog<DialogFragment>("PaintMenuDialog").requireView()
        val entries = views(menu).filterIsInstance<TextView>()
        assertEquals(listOf("导出图片", "导出视频", "导出图片和视频"), entries.map { it.text.toString() })
        tap(entries[0])
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip is VipTipDialog && tip.isShowing)
        assertEquals(-1, vm.toSaveType)
        tap(tip.findViewById(R.id.confirm))
        assertEquals(BuyVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun j61ExitDialogSavesTheDrawing() {
        open("13800000561")
        stroke(300f)
        stroke(500f)
        assertEquals(2, panel.prePlayRecorders.size)
        // The back button followed by the positive button saves both strokes to
        // SPHolder.lastFreePaint and finishes the activity.
        tap(activity.findViewById(R.id.back))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later(0)
        assertTrue(activity.isFinishing)
        assertEquals(2, SPHolder.lastFreePaint?.size)
    }

    /**
     * A local overload that compares two ints within a delta, used for the 1 px and 2 px size
     * checks.
     */
    private fun assertEquals(expected: Int, actual: Int, delta: Int) = assertTrue("$expected vs $actual", kotlin.math.abs(expected - actual) <= delta)
}
