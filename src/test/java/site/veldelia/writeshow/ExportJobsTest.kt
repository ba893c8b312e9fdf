/*
 * Robolectric tests drive the drawing app's export flows end to end against the test server from
 * AppTest: a canvas is opened from MainActivity and one stroke is drawn, the export is picked from
 * PaintMenuDialog, and the test then waits for the started ShareActivity and checks the uploaded
 * work, the local copy and the video's length or frame count. Real threads (the server, IO and
 * ffmpeg) run beside the paused main looper, so `until` interleaves looper time with real sleeps.
 * Clicks go through the binding's generated callback ids, and a 520 ms real sleep precedes
 * repeated clicks to get past the single-click guard. A finished recording is swapped for an
 * ffmpeg clip, and ffprobe measures the uploaded result.
 */
package site.veldelia.writeshow

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tang.viewrecorder.ViewRecorder
import java.io.File
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.utils.getRootPath
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.pathPlayArea
import site.veldelia.painter.core.pathUpdateArea
import site.veldelia.writeshow.generated.callback.OnSingleClickListener
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.repo.PaintRepo
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.editor.BgSelectDialog
import site.veldelia.writeshow.view.editor.ColorBgFragment
import site.veldelia.writeshow.view.editor.PaintEditorActivity
import site.veldelia.writeshow.view.editor.PicBgFragment
import site.veldelia.writeshow.view.mine.BuyVipActivity
import site.veldelia.writeshow.view.paint.FreePaintActivity
import site.veldelia.writeshow.view.paint.PaintMenuDialog
import site.veldelia.writeshow.view.paint.VipTipDialog
import site.veldelia.writeshow.view.share.ShareActivity
import site.veldelia.writeshow.viewmodel.MineFrgViewModel

/** Jobs J58–J60, J62 and J68: export as image or video behind the VIP check, stop an export, share, the re-edit screen. */
@Config(qualifiers = "w800dp-h1280dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExportJobsTest : AppTest() {
    /**
     * Looked up on each use, so it always returns the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by canvasWithStroke; tests that only build ShareActivity never touch it.
     */
    private lateinit var activity: FreePaintActivity
    /**
     * A getter, not a cached reference, because the activity is replaced in every test.
     */
    private val panel get() = activity.findViewById<DrawPanelView>(R.id.drawPanel)
    private val repo get() = RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java)

    @Before
    fun grantStorage() {
        // Granted before every test, so any permission check the app makes when it saves exports
        // under the root path sees it as granted.
        shadowOf(app as Application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** The recorder's loop runs until finish(): never leave it spinning after a test. */
    @After
    fun stopRecorder() = ViewRecorder.getInstance().release()

    /** Logs in; a VIP until 30 days from now (paid or gift) when [vip], refreshed through user/info as MineFragment does. */
    private fun user(phone: String, vip: Boolean = true, gift: Boolean = false) {
        // login comes from AppTest. Without VIP the user stays logged in but is never refreshed.
        login(phone)
        if (!vip) return
        // The expiry is the date 30 days ahead at the last second of that day, so the VIP is
        // active for the whole test. [gift] marks it as a gift VIP, which the first test ties to
        // watermarking.
        server.grantVip(phone, "${LocalDate.now().plusDays(30)} 23:59:59", gift)
        MineFrgViewModel().getRemoteUserInfo()
        // Blocks until the refreshed user info with its VIP part has been stored in SPHolder.
        // Checks that run earlier would still see a non-VIP user.
        until { SPHolder.userInfo?.vipInfo != null }
    }

    /** Advances the main looper's clock [ms]. */
    private fun later(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets the app's clock and the real threads (server, IO, ffmpeg) run until [done]; at most about 60 s. */
    private fun until(done: () -> Boolean) {
        // Each round moves the looper clock 40 ms and sleeps 20 ms of real time. Over 3000 rounds
        // that is 60 s of real time and 120 s of app time before it fails.
        repeat(3000) {
            later(40)
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not reached")
    }

    /** Opens the canvas from MainActivity's add button and draws one finger stroke. */
    private fun canvasWithStroke() {
        // MainActivity is only set up to read the intent its add button starts. FreePaintActivity
        // is then built from that exact intent, so it receives the app's own extras.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.add).performClick()
        activity = Robolectric.buildActivity(FreePaintActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        // Touches before layout would land on a zero-sized panel.
        until { panel.width > 0 }
        touch(panel, MotionEvent.ACTION_DOWN, 100f, 300f)
        // Ten moves 16 ms apart, each 30 px right and 5 px down of the start. The last move lands
        // at (400, 350), where the up event also lands.
        for (i in 1..10) { later(16); touch(panel, MotionEvent.ACTION_MOVE, 100f + 30 * i, 300f + 5 * i) }
        touch(panel, MotionEvent.ACTION_UP, 400f, 350f)
        later(500)
        // The one stroke must give exactly one recorded path. Later tests replay and copy this
        // list.
        assertEquals(1, panel.prePlayRecorders.size)
    }

    /** One touch event at (x, y) in [v]'s coordinates. */
    private fun touch(v: View, action: Int, x: Float, y: Float) =
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0).also { v.dispatchTouchEvent(it); it.recycle() }

    /**
     * A pre-order walk of the view tree: the view itself first, then each child's subtree in index
     * order.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the bound view whose generated click callback has this id (the binding's ids). */
    private fun click(sourceId: Int, root: View = activity.window.decorView) = views(root).first {
        // Only views bound through the generated OnSingleClickListener qualify. Other listeners
        // are skipped.
        val l = shadowOf(it).onClickListener as? OnSingleClickListener
        // sourceId is a private field read by reflection, so the numbers passed in are binding
        // callback ids, not R.id values. first throws when no view matches.
        l != null && OnSingleClickListener::class.java.getDeclaredField("sourceId").apply { isAccessible = true }.getInt(l) == sourceId
    }.performClick()

    /** Top menu → export entry [label] of PaintMenuDialog. */
    private fun export(label: String) {
        Thread.sleep(520) // the single-click guard
        // Callback 18 is taken to be the top menu button that shows PaintMenuDialog under the tag
        // looked up below.
        click(18)
        later()
        val menu = activity.supportFragmentManager.findFragmentByTag("PaintMenuDialog") as PaintMenuDialog
        // The entry is found by its exact label text, so the labels in the tests must match the
        // dialog's strings.
        views(menu.requireView()).first { it is TextView && it.text == label }.performClick()
        later()
    }

    /** The screen that [from] started, once it has. */
    private fun started(from: Activity): Intent {
        // Peeking does not consume the intent, so the nextStartedActivity call below returns the
        // same one.
        until { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /** A field of the video recorder. */
    private fun recorder(field: String): Any? =
        ViewRecorder::class.java.getDeclaredField(field).apply { isAccessible = true }.get(ViewRecorder.getInstance())

    /** A small MP4 of [seconds] made by the ffmpeg program. */
    private fun clip(file: File, seconds: Int): File =
        TestMedia.ffmpeg(file, "-f", "lavfi", "-i", "color=c=red:s=320x240:d=$seconds:r=25", "-pix_fmt", "yuv420p")

    /**
     * Asks for page 1 with 20 per page. The !! fails the test when the call returns null.
     */
    private fun worksOnServer() = runBlocking { repo.getResults(1, 20) }!!

    /** True when the watermark (the placeholder's blue, at 12,12) is in the picture's top-left corner. */
    private fun watermarked(bitmap: Bitmap): Boolean {
        val corner = bitmap.getPixel(20, 20)
        // Compares the blue channel with the red channel. For 0xFF2040C0, blue is 192 and red is
        // 32; 192 > 32 + 40, so it counts as watermarked.
        return (corner and 0xff) > ((corner shr 16) and 0xff) + 40
    }

    @Test
    fun exportIsRefusedWithoutVipAndGiftVipIsWatermarked() {
        // Logged in without VIP, so both export entries must stop at the tip dialog.
        user("13800000701", vip = false)
        canvasWithStroke()
        export("导出图片")
        assertTrue(ShadowDialog.getLatestDialog() is VipTipDialog)
        ShadowDialog.getLatestDialog().dismiss()
        export("导出视频")
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing && tip is VipTipDialog)
        later(1000)
        // After a second of app time nothing has been uploaded, no temp recording exists and no
        // screen has started, so the refusal came before any work.
        assertTrue(worksOnServer().isEmpty())
        assertFalse(File(activity.filesDir, "tepmVideo/temp1.mp4").exists())
        assertNull(shadowOf(activity).nextStartedActivity)
        tip.findViewById<View>(R.id.confirm).performClick()
        // Confirming the tip leads to the purchase screen.
        assertEquals(BuyVipActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // The same canvas is kept while the user becomes a gift VIP. The bitmap the activity would
        // export must then carry the watermark.
        user("13800000702", gift = true)
        assertTrue(watermarked(activity.getFinalBitmap()!!))
    }

    @Test
    fun j58_exportImage() {
        user("13800000703")
        canvasWithStroke()
        export("导出图片")
        val share = started(activity)
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        // The share screen gets the uploaded image's URL in this extra. The URL must point at the
        // test server.
        val url = share.getStringExtra("image_extra")!!
        val key = activity.viewModel.toSaveImgName
        assertTrue(url, url.startsWith(server.baseUrl()))
        // single() also checks that exactly one work was created.
        val work = worksOnServer().single()
        assertEquals(key, work.pictureKey)
        assertNull(work.videoUrl)
        val uploaded = BitmapFactory.decodeStream(URL(url).openStream())
        // The copy downloaded from the server is checked, not the local bitmap. A paid VIP gets no
        // watermark.
        assertFalse(watermarked(uploaded))
        // A local copy is saved under <root>/writeShow with the same name as the server key.
        assertTrue(File(activity.getRootPath() + "/writeShow", key).exists())
        // The drawing is also kept as the one entry of the last free paints.
        assertEquals(1, SPHolder.lastFreePaint!!.size)
    }

    @Test
    fun j59_exportVideo() {
        user("13800000704")
        canvasWithStroke()
        // speed 2: the speed ruler dragged ten ticks on, then confirmed
        click(15)
        val speed = ShadowDialog.getLatestDialog()
        val ruler = speed.findViewById<View>(R.id.rule)
        // One ruler tick is 8 dp in pixels. At density 2 that is 16 px, so ten ticks move the
        // finger from 300 to 140.
        val tick = 8 * app.resources.displayMetrics.density
        val t = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 300f - 10 * tick, MotionEvent.ACTION_UP to 300f - 10 * tick))
            // All three events share down time t and are stamped 2 s later.
            MotionEvent.obtain(t, t + 2000, action, x, 10f, 0).also { ruler.dispatchTouchEvent(it); it.recycle() }
        speed.findViewById<View>(R.id.confirm).performClick()
        // Speed 2 shows up in the view model as a frame play value of 0.5.
        assertEquals(0.5f, activity.viewModel.videoFramePlay)

        export("导出视频")
        val recording = File(activity.filesDir, "tepmVideo/temp1.mp4")
        // The recorder creates this file when recording starts. Waiting for it makes sure the path
        // check and the swap below act on a running recording.
        until { recording.exists() }
        assertEquals(recording.path, recorder("videoFilePath"))
        // what the encoder would have written: a 2 s clip made by ffmpeg, put in its place
        Files.move(clip(File(activity.cacheDir, "clip.mp4"), 2).toPath(), recording.toPath(), StandardCopyOption.REPLACE_EXISTING)

        val share = started(activity)
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        val url = share.getStringExtra("video_extra")!!
        val key = activity.viewModel.toSaveVideoName
        val work = worksOnServer().single()
        // Type 1 marks a video work. The work keeps both the video key and the cover image's key.
        assertEquals(1, work.type)
        assertEquals(key, work.videoKey)
        assertEquals(activity.viewModel.toSaveImgName, work.pictureKey)
        assertTrue(File(activity.getRootPath() + "/writeShow", key).exists())
        // the clip was sped up twice: about 1 s long
        val seconds = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", url).start().inputStream.reader().readText().trim().toDouble()
        // A 2 s clip at speed 2 should give 1 s. The 0.2 delta accepts 0.8 to 1.2.
        assertEquals(1.0, seconds, 0.2)
        // The recorder must be stopped once the export is done.
        assertEquals(false, recorder("isRecording"))
    }

    @Test
    fun j60_cancellingTheProgressAsksThenStopsRecorderAndJobs() {
        user("13800000706")
        canvasWithStroke()
        export("导出视频")
        // Cancelling is tried only once recording has really started.
        until { recorder("isRecording") == true }
        // Back on the progress dialog does not close it. It asks first, so both dialogs show
        // together.
        activity.progressDialog.onBackPressed()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(activity.progressDialog.isShowing && ask.isShowing)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        later()
        // After confirming, the save flag is cleared, the dialog is gone, playback has stopped and
        // the recorder is off.
        assertFalse(activity.viewModel.isSaveResult)
        assertFalse(activity.progressDialog.isShowing)
        assertFalse(panel.isOnPlay)
        assertEquals(false, recorder("isRecording"))
        // Waits until every child job of the view model's scope has stopped being active, so no
        // upload can still be on its way.
        until { activity.viewModel.viewModelScope.coroutineContext.job.children.none { it.isActive } }
        // Three more seconds of app time give a late upload the chance to show up, and none may.
        later(3000)
        assertTrue(worksOnServer().isEmpty())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun j62_shareShowsTheVideoAndSharesToWechatAndTheSystemSheet() {
        user("13800000707", vip = false)
        // The clip is uploaded straight through the repository, with no export. It asks for an
        // upload slot for mp4, puts the bytes to the slot's URL, closes the response, then asks
        // for the file's download URL by the slot's key.
        val url = runBlocking {
            val slot = repo.uploadFile("mp4")!!
            repo.uploadFileStream(slot.url!!, "video/mp4", clip(File(app.cacheDir, "share.mp4"), 1)).close()
            repo.getFileInfo(slot.key!!)!!
        }
        val share = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java).putExtra("video_extra", url)).setup().get()
        val player = share.findViewById<PlayerView>(R.id.playerShare).player!!
        assertEquals(url, player.currentMediaItem!!.playbackProperties!!.uri.toString())
        // Any state other than IDLE shows that the player was prepared with this item.
        assertNotEquals(Player.STATE_IDLE, player.playbackState)

        // installWeChat comes from AppTest. Callback 2 is the share-to-WeChat action.
        installWeChat()
        click(2, share.window.decorView)
        val wx = started(share)
        assertEquals("com.tencent.mm", wx.component!!.packageName)
        // The request is rebuilt from the intent's extras, and its video object must carry the
        // same URL.
        assertEquals(url, (SendMessageToWX.Req(wx.extras).message.mediaObject as WXVideoObject).videoUrl)

        // the system sheet (the platform's chooser), with the downloaded file
        val sheet = ComponentName("android", "com.android.internal.app.ChooserActivity")
        // The platform chooser is registered with an ACTION_CHOOSER filter so that starting the
        // chooser resolves in Robolectric.
        shadowOf(app.packageManager).addActivityIfNotPresent(sheet)
        shadowOf(app.packageManager).addIntentFilterForActivity(sheet, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // Callback 2 was clicked just before, so the single-click guard must pass first.
        Thread.sleep(520)
        click(1, share.window.decorView)
        val chooser = started(share)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("video/*", send.type)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("${app.packageName}.fileprovider", uri.authority)
        // The shared file is served by the app's FileProvider, and its bytes must match the file
        // on the server byte for byte.
        assertTrue(URL(url).readBytes().contentEquals(app.contentResolver.openInputStream(uri)!!.readBytes()))

        // a picture that the server no longer has: its download fails, and the spinner goes away
        val gone = Robolectric.buildActivity(ShareActivity::class.java, Intent(app, ShareActivity::class.java)
            .putExtra("image_extra", server.baseUrl() + "/api/file/get/gone.png")).setup().get()
        // A download that fails must still hide the progress dialog and start no share screen.
        click(2, gone.window.decorView)
        assertTrue(gone.progressDialog.isShowing)
        until { !gone.progressDialog.isShowing }
        assertNull(shadowOf(gone).nextStartedActivity)
    }

    private lateinit var editor: PaintEditorActivity
    /**
     * The editor's own player panel, separate from the free-paint canvas in `panel`.
     */
    private val editorPanel get() = editor.findViewById<DrawPanelView>(R.id.panel_player)

    /** The re-edit screen, registered in the manifest and opened with the canvas's recorded paths and a colour. */
    private fun openEditor() {
        canvasWithStroke()
        val intent = Intent(app, PaintEditorActivity::class.java)
            .putExtra("path_recorder", ArrayList(panel.prePlayRecorders)).putExtra("path_color", Color.BLUE)
        // Resolving the intent proves the activity is declared in the manifest, before it is
        // built.
        assertEquals(PaintEditorActivity::class.java.name, app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
        editor = Robolectric.buildActivity(PaintEditorActivity::class.java, intent).setup().visible().get()
        later(300)
        // The editor's view model must hold the same paths as the canvas.
        assertEquals(panel.prePlayRecorders, editor.viewModel.paths)
    }

    private inline fun <reified T : DialogFragment> dialog(tag: String): T {
        // Waits until the fragment exists and its view has been created, since it is shown
        // asynchronously.
        until { editor.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return editor.supportFragmentManager.findFragmentByTag(tag) as T
    }

    /** The item at this position of the first list under [root], once it is shown. */
    private fun item(root: View, position: Int): View {
        // Only the first RecyclerView in pre-order is used.
        val list = views(root).filterIsInstance<RecyclerView>().first()
        // Waits until the adapter has bound a view holder at that position.
        until { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun tap(v: View) {
        Thread.sleep(520)
        // Clicks the first view in the item's subtree that has any click listener: the item itself
        // or one of its children.
        views(v).first { shadowOf(it).onClickListener != null }.performClick()
        later()
    }

    @Test
    fun j68_editorSizeFrameBackgroundAndPenColour() {
        user("13800000708")
        openEditor()
        val decor = editor.window.decorView
        click(4, decor)
        // Inside the size dialog, callback 4 picks 3:4, which the view model stores as size 3.
        click(4, dialog<DialogFragment>("SizeSelectDialog").requireView()) // 3:4
        later(300)
        assertEquals(3, editor.viewModel.videoSize.value)
        val bg = editor.findViewById<View>(R.id.editor_bg)
        // At 3:4 the background's height is width × 4/3: 600 px wide gives 800 px high, with 2 px
        // allowed.
        assertEquals(bg.width * 4 / 3.0, bg.height.toDouble(), 2.0)

        // the frame's icons: play replays the paths, pen-set opens the colour list
        val replay = mutableListOf<String>()
        editorPanel.setOnPlayListener(object : DrawPanelView.OnPlayListener {
            override fun onStart() { replay += "start" }
            override fun onFinish() { replay += "finish" }
            override fun onFinishPlay() {}
            override fun onProcess() {}
        })
        editorTap(pathPlayArea)
        // The listener records the order of the calls. Replay must both start and finish.
        until { replay == listOf("start", "finish") }
        editorTap(pathUpdateArea)
        // The colour list is the dialog shown with an empty tag. Item 5 is a colour other than
        // blue.
        tap(item(dialog<DialogFragment>("").requireView(), 5))
        later(300)
        // The chosen colour is read back from the editor's intent extra. It must differ from blue
        // and match the panel's pen colour.
        val pen = editor.intent.getIntExtra("path_color", Color.BLUE)
        assertNotEquals(Color.BLUE, pen)
        assertEquals(pen, editorPanel.pathColor)

        Thread.sleep(520)
        click(5, decor)
        val frames = dialog<DialogFragment>("FrameSelectDialog")
        tap(item(frames.requireView(), 1))
        // Choosing a frame closes the dialog. The frame's path carries the 3-4 of the chosen size.
        assertFalse(frames.isAdded)
        assertTrue(editor.viewModel.videoFrame.value!!.contains("3-4"))
        until { editor.findViewById<ImageView>(R.id.editor_frame).drawable != null }

        Thread.sleep(520)
        click(6, decor)
        val bgs = dialog<BgSelectDialog>("BgSelectDialog")
        tap(item(bgs.childFragmentManager.fragments.filterIsInstance<PicBgFragment>().single().requireView(), 2))
        // Item 2 of the picture tab gives the 3:4 picture bg1_3-4.png.
        assertTrue(editor.viewModel.videoBg.value!!.contains("/bg1_3-4.png"))
        until { bg.background is BitmapDrawable }
        // both show on the screen: the frame's ring at the corner, the picture inside it
        val screen = decor.drawn()
        // The background's top-left corner in window coordinates. The frame and the picture are
        // both compared against the rendered window at this offset.
        val at = IntArray(2).also { bg.getLocationInWindow(it) }
        val frame = (editor.findViewById<ImageView>(R.id.editor_frame).drawable as BitmapDrawable).bitmap
        // The frame's pixel at (2, 2) must show at the same spot on screen, so the frame is drawn
        // over the background.
        assertEquals(frame.getPixel(2, 2), screen.getPixel(at[0] + 2, at[1] + 2))
        val picture = (bg.background as BitmapDrawable).bitmap
        // The picture's centre pixel is compared with a point 120 px in from the right edge and
        // 4/5 of the way down. For a 600×800 background at (0, 100), that point is (480, 740).
        assertEquals(picture.getPixel(picture.width / 2, picture.height / 2), screen.getPixel(at[0] + bg.width - 120, at[1] + bg.height * 4 / 5))
        // Tab 2 switches to the colour backgrounds, whose fragment is created lazily, so the test
        // waits for its view.
        bgs.requireView().findViewById<TabLayout>(R.id.tabBgs).getTabAt(2)!!.view.performClick()
        later()
        until { bgs.childFragmentManager.fragments.any { it is ColorBgFragment && it.view != null } }
        tap(item(bgs.childFragmentManager.fragments.filterIsInstance<ColorBgFragment>().single().requireView(), 3))
        val colour = editor.viewModel.videoColor.value!!
        // The view model keeps the colour as a string, and the background must be a ColorDrawable
        // of that parsed colour.
        assertEquals(Color.parseColor(colour), (bg.background as ColorDrawable).color)
    }

    /** A finger's tap at the middle of one of the editor frame's action areas. */
    private fun editorTap(area: RectF) {
        // Only down and up at the area's centre, with no move, so the panel sees a tap rather than
        // a stroke.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) touch(editorPanel, action, area.centerX(), area.centerY())
        later()
    }

    @Test
    fun j68_editorExportsImageAndVideo() {
        user("13800000709")
        openEditor()
        // Callback 3 exports an image from the editor. Callback 2 below exports a video.
        click(3, editor.window.decorView)
        val image = started(editor)
        assertEquals(ShareActivity::class.java.name, image.component!!.className)
        val imageUrl = image.getStringExtra("image_extra")!!
        assertFalse(watermarked(BitmapFactory.decodeStream(URL(imageUrl).openStream())))
        assertTrue(File(editor.getRootPath() + "/writeShow", editor.viewModel.toSaveImgName).exists())

        Thread.sleep(520)
        click(2, editor.window.decorView)
        val video = started(editor)
        val videoUrl = video.getStringExtra("video_extra")!!
        val works = worksOnServer()
        // The video work is listed before the image work from the first export.
        assertEquals(listOf(1, 0), works.map { it.type })
        assertEquals(editor.viewModel.toSaveVideoName, works[0].videoKey)
        assertTrue(File(editor.getRootPath() + "/writeShow", editor.viewModel.toSaveVideoName).exists())
        // Counts the image files the editor wrote into the temp video folder.
        val frames = File(editor.filesDir, "tepmVideo").list()!!.count { it.startsWith("image") }
        // ffprobe decodes every frame and prints the count read per stream. The count must equal
        // the number of images, so each image became exactly one frame.
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-count_frames", "-show_entries", "stream=nb_read_frames", "-of", "csv=p=0", videoUrl).start()
        assertEquals(frames, probe.inputStream.reader().readText().trim().toInt())
    }

}
