package site.veldelia.writeshow

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowView
import org.robolectric.annotation.GraphicsMode
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.writeshow.databinding.FragmentResultBinding
import site.veldelia.writeshow.databinding.ItemPaintDetailBinding
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.repo.PaintRepo
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.editor.ResultFragment
import site.veldelia.writeshow.view.editor.TipDialog
import site.veldelia.writeshow.view.result.ResultPlayDialog

/** J18–J32: the Works tab of MainActivity against the stand-in server, with works uploaded the way FreePaintViewModel does. */
class WorksJobsTest : AppTest() {
    private val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java) }
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private val fragment get() = activity.supportFragmentManager.findFragmentByTag(ResultFragment::class.java.name) as ResultFragment
    private val screen get() = DataBindingUtil.getBinding<FragmentResultBinding>(fragment.requireView())!!
    private val rows: List<ResultBean> get() = fragment.viewModel.results.value.orEmpty()
    private var lastClick = 0L

    /** Logs in, uploads [pictures] picture works and [videos] picture+video works, makes [folders], opens the Works tab. */
    private fun open(phone: Int, pictures: Int = 0, videos: Int = 0, folders: Int = 0): List<ResultBean> {
        login("13800000$phone")
        repeat(pictures) { upload() }
        repeat(videos) { upload(video = true) }
        val made = (1..folders).map { runBlocking { repo.addFolder() }!! }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        until { fragment.viewModel.isRefresh.value == false && rows.size == minOf(pictures + videos, 20) + folders }
        return made
    }

    /** The app's upload path: an upload slot, the PUT of the bytes, then works/add. */
    private fun upload(video: Boolean = false) = runBlocking {
        val pic = repo.uploadFile("png")!!
        repo.uploadFileStream(pic.url!!, "image/png", png).close()
        val mov = if (!video) null else repo.uploadFile("mp4")!!.also { repo.uploadFileStream(it.url!!, "video/mp4", mp4).close() }
        assertEquals(true, repo.uploadResult(if (video) 1 else 0, pic.key!!, mov?.key ?: ""))
    }

    private fun works(parentId: Int? = null) = runBlocking { repo.getResults(1, 100, parentId) }.orEmpty()
    private fun folders(parentId: Int? = null) = runBlocking { repo.getFolders(parentId) }.orEmpty()
    private fun moveOnServer(work: ResultBean, folder: ResultBean) = runBlocking { repo.moveFolder(work.id!!, folder.id) }

    /** Runs the main looper, its clock moving in frames, until [done] holds (the server, Glide and ExoPlayer answer off it). */
    private fun until(done: () -> Boolean) = waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        done()
    }

    /** A tap; the app's single-click guard drops taps on one view that come within 500 ms. */
    private fun tap(v: View, long: Boolean = false) {
        Thread.sleep((lastClick + 520 - System.currentTimeMillis()).coerceAtLeast(0))
        lastClick = System.currentTimeMillis()
        assertTrue(if (long) v.performLongClick() else v.performClick())
        until { true }
    }

    private fun row(i: Int): View {
        screen.results.scrollToPosition(i)
        until { screen.results.findViewHolderForAdapterPosition(i) != null }
        return screen.results.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun menu(i: Int, item: Int) {
        val more = ArrayList<View>().also { row(i).findViewsWithText(it, "更多", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        tap(more.single())
        until { dialog("ResultMenuDialog") != null }
        tap(dialog("ResultMenuDialog")!!.requireView().findViewById(item))
    }

    private fun dialog(tag: String) = (fragment.childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded && it.view != null }
    private fun <T : View> main(id: Int) = activity.findViewById<T>(id)
    private fun latestDialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)
    /** No spinner is up: the app shows a ProgressDialog while the server works. */
    private fun idle() = ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().none { it.isShowing }
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_content)?.text?.toString()

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pull-to-refresh spinner reports its end from a drawn animation
    fun j18_listsFoldersFirstPagesBy20RefreshesAndLoadsMore() {
        ShadowView.setUseRealDrawTraversals(true)
        try {
            listsAndPages()
        } finally {
            ShadowView.setUseRealDrawTraversals(false)
        }
    }

    private fun listsAndPages() {
        open(301, pictures = 22, folders = 1)
        assertEquals(21, rows.size)
        assertEquals(1, rows[0].isFolder)
        assertEquals(works().take(20).map { it.id }, rows.drop(1).map { it.id })
        assertEquals(21, screen.results.adapter!!.itemCount)

        upload()
        val newest = works()[0].id
        val swipe = screen.results.parent as View
        val t = SystemClock.uptimeMillis()
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 5f, 0))
        for (y in 15..400 step 15) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50f, y.toFloat(), 0))
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50f, 400f, 0))
        until { rows.size == 21 && rows[1].id == newest }

        screen.results.smoothScrollToPosition(20)
        until { rows.size == 24 }
        assertEquals(works().map { it.id }, rows.drop(1).map { it.id })
        assertEquals(24, screen.results.adapter!!.itemCount)
    }

    @Test
    fun j19_opensAFolderAndGoesBackUp() {
        val folder = open(302, pictures = 2, folders = 1)[0]
        moveOnServer(works()[0], folder)
        tap(row(0))
        until { rows.size == 1 && rows[0].parentId == folder.id }
        assertEquals(folder.name, screen.title.text)
        assertEquals(View.VISIBLE, screen.resultBack.visibility)

        tap(screen.resultBack)
        until { rows.size == 2 && rows[0].isFolder == 1 }
        assertEquals("我的作品", screen.title.text)
        assertEquals(View.GONE, screen.resultBack.visibility)
    }

    @Test
    fun j20_createsFoldersTwoLevelsDeep() {
        open(303)
        repeat(2) { level ->
            tap(screen.createNewFolder)
            tap(latestDialogButton(R.id.confirm))
            until { rows.size == 1 }
            assertEquals("创建成功", toast())
            tap(row(0))
            until { fragment.viewModel.folderStack.size == level + 1 && rows.isEmpty() }
        }
        val top = folders().single()
        val second = folders(top.id).single()
        assertEquals(second.id, fragment.viewModel.folderStack.peek().id)

        val dialogs = ShadowDialog.getShownDialogs().size
        tap(screen.createNewFolder)
        assertEquals("最多可以创建两级文件夹", toast())
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        assertTrue(folders(second.id).isEmpty())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun j21_swipesThroughVideosAndPictures() {
        open(304, pictures = 1, videos = 1)
        val (video, picture) = rows
        tap(row(0))
        until { dialog("ResultPlayDialog") != null }
        val play = dialog("ResultPlayDialog") as ResultPlayDialog
        until { play.player?.playbackState == Player.STATE_READY }
        val videoPlayer = play.player!!
        assertEquals(Uri.parse(video.videoUrl), videoPlayer.currentMediaItem!!.playbackProperties!!.uri)

        val pager = play.requireView().findViewById<ViewPager2>(R.id.resultViewPager)
        pager.beginFakeDrag()
        pager.fakeDragBy(-pager.width * 0.6f)
        pager.endFakeDrag()
        until { (play.getItemView(1)?.findViewById<FrameLayout>(R.id.itemRoot)?.getChildAt(0) as? ImageView)?.drawable != null }
        assertEquals(1, pager.currentItem)
        assertEquals(picture.pictureUrl, play.resultAdapter.resultsUrls[1].picUrl)
        assertEquals(Player.STATE_IDLE, videoPlayer.playbackState) // the page swiped away let its player go
        // the picture page shows its picture in its middle
        val page = play.getItemView(1)!!
        val shown = page.drawn()
        val image = ((page.findViewById<FrameLayout>(R.id.itemRoot).getChildAt(0) as ImageView).drawable as BitmapDrawable).bitmap
        assertEquals(image.getPixel(image.width / 2, image.height / 2), shown.getPixel(page.width / 2, page.height / 2))
    }

    @Test
    fun j22_previewsFromTheMenu() {
        open(305, pictures = 1, videos = 1)
        menu(1, R.id.preview)
        until { dialog("ImagePreviewDialog")?.requireView()?.findViewById<FrameLayout>(R.id.imagePreviewRoot)?.children()?.any { (it as? ImageView)?.drawable != null } == true }
        assertEquals(rows[1].pictureUrl, dialog("ImagePreviewDialog")!!.requireArguments().getString("image_url"))

        menu(0, R.id.preview)
        until { dialog("WordPlayDialog") != null }
        val player = dialog("WordPlayDialog")!!.requireView().findViewById<PlayerView>(R.id.wordPLayer).player!!
        assertEquals(Uri.parse(rows[0].videoUrl), player.currentMediaItem!!.playbackProperties!!.uri)
        until { player.playbackState == Player.STATE_READY }
    }

    private fun View.children() = (this as android.view.ViewGroup).let { g -> (0 until g.childCount).map { g.getChildAt(it) } }

    /** Renames row [i] through its menu: an empty name is refused first. */
    private fun rename(i: Int, name: String) {
        menu(i, R.id.rename)
        until { dialog("ResultRenameDialog") != null }
        val rename = dialog("ResultRenameDialog")!!.requireView()
        tap(rename.findViewById(R.id.confirm))
        assertEquals("请输入作品名称", toast())
        assertNotNull(dialog("ResultRenameDialog"))
        rename.findViewById<EditText>(R.id.name).setText(name)
        tap(rename.findViewById(R.id.confirm))
        until { rows.getOrNull(i)?.name == name }
        assertEquals("重命名成功", toast())
        assertEquals(name, DataBindingUtil.getBinding<ItemPaintDetailBinding>(row(i))!!.tvImageName.text)
    }

    @Test
    fun j23_renamesAWork() {
        open(306, pictures = 1)
        rename(0, "春天的字")
        assertEquals("春天的字", works().single().name)
    }

    @Test
    fun j24_renamesAFolder() {
        open(307, folders = 1)
        rename(0, "练字本")
        assertEquals("练字本", folders().single().name)
    }

    @Test
    fun j25_deletesAWork() {
        open(308, pictures = 2)
        val keep = rows[1]
        menu(0, R.id.delete)
        tap(latestDialogButton(R.id.confirm))
        until { rows == listOf(keep) }
        assertEquals("删除成功", toast())
        assertEquals(listOf(keep.id), works().map { it.id })
    }

    @Test
    fun j26_deletesAnEmptyFolderAndShowsTheRefusalForAFullOne() {
        val full = open(309, pictures = 1, folders = 2)[1]
        moveOnServer(works()[0], full)
        menu(0, R.id.delete)
        tap(latestDialogButton(R.id.confirm))
        until { rows.size == 1 && rows[0].id == full.id }
        assertEquals(listOf(full.id), folders().map { it.id })

        menu(0, R.id.delete)
        tap(latestDialogButton(R.id.confirm))
        until { ShadowDialog.getLatestDialog() is TipDialog }
        val tip = ShadowDialog.getLatestDialog()
        assertTrue(tip.isShowing)
        assertEquals("无法删除文件夹，请先删除或移动文件夹里所有作品或子文件夹", tip.findViewById<TextView>(R.id.tv_toast_content).text)
        assertEquals(listOf(full.id), folders().map { it.id })
        assertEquals(1, works(full.id).size)
        assertFalse(fragment.progressDialog.isShowing)
    }

    /** In the open move dialog, enters the folder named [name] (or goes up to the root, when null) and confirms. */
    private fun moveTo(name: String?) {
        val move = { dialog("MoveFileDialog")!!.requireView() }
        val entry = { move().findViewById<LinearLayout>(R.id.llFolders).children().firstOrNull { it.findViewById<TextView>(R.id.folderName).text == name } }
        until { dialog("MoveFileDialog") != null && idle() && (name == null || entry() != null) }
        tap(if (name == null) move().findViewById(R.id.backAction) else entry()!!)
        until { idle() && if (name == null) move().findViewById<View>(R.id.backAction).visibility == View.GONE else move().findViewById<TextView>(R.id.folderName).text == name }
        tap(move().findViewById(R.id.confirm))
    }

    @Test
    fun j27_movesAWorkIntoAFolderAndBackToTheRoot() {
        val folder = open(310, pictures = 1, folders = 1)[0]
        val work = rows[1]
        menu(1, R.id.remove)
        moveTo(folder.name)
        until { rows.size == 1 }
        assertEquals("移动成功", toast())
        assertEquals(listOf(work.id), works(folder.id).map { it.id })

        tap(row(0))
        until { rows.size == 1 && rows[0].parentId == folder.id }
        menu(0, R.id.remove)
        moveTo(null)
        until { rows.isEmpty() }
        assertEquals(listOf(work.id), works().map { it.id })
        assertEquals(null, works()[0].parentId)
    }

    @Test
    fun j27_theMoveDialogComesBackWithTheScreen() {
        open(316, pictures = 1)
        menu(0, R.id.remove)
        until { dialog("MoveFileDialog") != null }
        activity = controller.recreate().get() // as after a rotation
        until { dialog("MoveFileDialog") != null && idle() }
    }

    /** Long-presses row [first], then taps the other [more] rows. */
    private fun select(first: Int, vararg more: Int) {
        tap(row(first), long = true)
        more.forEach { tap(row(it)) }
    }

    @Test
    fun j28_multiSelects() {
        open(311, pictures = 3, folders = 1)
        select(1, 2)
        assertEquals(View.VISIBLE, main<View>(R.id.resultActions).visibility)
        assertEquals("已选择2项", screen.numSelected.text)
        tap(main(R.id.selectAll))
        assertEquals("已选择3项", screen.numSelected.text)
        assertFalse(rows[0].isMultiSelect)
        tap(main(R.id.selectAll))
        assertEquals("已选择0项", screen.numSelected.text)
        tap(row(3))
        tap(screen.closeMultiSelect)
        assertEquals(View.GONE, main<View>(R.id.resultActions).visibility)
        assertEquals(View.VISIBLE, screen.title.visibility)
        assertTrue(rows.none { it.isMultiSelect })
    }

    @Test
    fun j29_movesTheSelectedWorks() {
        val folder = open(312, pictures = 3, folders = 1)[0]
        val chosen = listOf(rows[1].id, rows[3].id)
        select(1, 3)
        tap(main(R.id.moveAll))
        moveTo(folder.name)
        until { rows.size == 2 }
        assertEquals(chosen.toSet(), works(folder.id).map { it.id }.toSet())
        assertEquals(View.GONE, main<View>(R.id.resultActions).visibility)
    }

    @Test
    fun j30_deletesTheSelectedWorks() {
        open(313, pictures = 3)
        val keep = rows[1].id
        select(0, 2)
        tap(main(R.id.deleteAll))
        until { rows.size == 1 }
        assertEquals(listOf(keep), works().map { it.id })
        assertEquals(listOf(keep), rows.map { it.id })
    }

    @Test
    fun j31_savesThePictureAndTheVideoUnderTheAppsFolder() {
        open(314, videos = 1)
        // no storage permission: Android 13 and later refuse it, and saving to the app's folder needs none
        val root = File(activity.getExternalFilesDir(null), "writeShow")
        for ((item, key, bytes) in listOf(Triple(R.id.saveImg, rows[0].pictureKey!!, png), Triple(R.id.saveVideo, rows[0].videoKey!!, mp4))) {
            if (item == R.id.saveImg) menu(0, item) else tap(dialog("ResultMenuDialog")!!.requireView().findViewById(item))
            until { toast()?.endsWith(key) == true }
            val saved = File(toast()!!.removePrefix("保存成功到"))
            assertEquals(root, saved.parentFile)
            assertTrue(saved.readBytes().contentEquals(bytes.readBytes()))
        }
    }

    @Test
    fun j32_sharesThroughTheSystemSheet() {
        open(315, pictures = 1)
        @Suppress("DEPRECATION") shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        menu(0, R.id.shareImg)
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/*", send.type)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("site.veldelia.writeshow.fileprovider", uri.authority)
        val shared = activity.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        assertTrue(shared.contentEquals(png.readBytes()))
    }
}
