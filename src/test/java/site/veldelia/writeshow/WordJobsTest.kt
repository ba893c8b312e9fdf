/*
 * Tests the character list and writing screens, reached from MainActivity's Mine tab, against
 * characters the server's bank holds. open() logs in, writes chosen bank characters through
 * WordRepo, then walks the tabs to WordListActivity and waits for its default eight characters.
 * Input goes through tap(), which dispatches real touch events at a view's window position and
 * spaces taps 520 ms apart for the single-click guard. Between steps, until() runs the main looper
 * in 16 ms frames until the expected state appears. Some checks compare the screen against
 * WordRepo queries made directly, so each test uses its own account to keep server data apart.
 */
package site.veldelia.writeshow

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.tabs.TabLayout
import java.io.File
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.databinding.ItemWordDetailBinding
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.repo.WordRepo
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.mine.MineFragment
import site.veldelia.writeshow.view.word.WordListActivity
import site.veldelia.writeshow.view.word.WordPanelActivity

/** J63–J67 and the writing screen: Mine → 汉字 → WordListActivity, served by the stand-in server's character bank. */
@Config(qualifiers = "w800dp-h1280dp")
class WordJobsTest : AppTest() {
    /**
     * The same WordRepo the app uses, called directly for uploads and queries.
     */
    private val repo by lazy { RepositoryManager.getInstance().dispatchRepository(WordRepo::class.java) }
    private lateinit var list: WordListActivity
    /**
     * Read again on each access, because list is only set inside open().
     */
    private val rv get() = list.findViewById<RecyclerView>(R.id.rvWords)
    /**
     * The characters the view model currently lists; an empty list while it has none.
     */
    private val words get() = list.viewModel.words.value.orEmpty().map { it.word }
    /**
     * Time of the last tap, shared by all taps in a test to keep them 520 ms apart.
     */
    private var lastTap = 0L

    /** Logs in, writes [written] bank characters through WordRepo, then Mine → 汉字 opens the list (一年级, 全部). */
    private fun open(phone: Int, vararg written: Int): List<W> {
        // The number is appended to a fixed prefix, so each test's account differs.
        login("13800000$phone")
        // Writes each bank id before the list opens, so the list's first load already shows them
        // written.
        val made = written.map { write(it) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.mine))
        val mine = main.supportFragmentManager.findFragmentByTag(MineFragment::class.java.name)!!
        tap(mine.requireView().findViewById(R.id.word))
        list = follow(main, WordListActivity::class.java)
        // The default first-grade list in number order; the test cannot go on until its refresh
        // ends with exactly these eight.
        until { list.viewModel.isRefresh.value == false && words == listOf("一", "二", "人", "三", "大", "天", "地", "你") }
        return made
    }

    /** The app's upload path: two upload slots, the PUTs of the bytes, then hanzi/write. */
    private fun write(bankId: Int): W = runBlocking {
        // Each upload asks the server for a slot and then PUTs the bytes to its URL; the slot's
        // key is what hanzi/write stores.
        val pic = repo.uploadFile("png")!!.also { repo.uploadFileStream(it.url!!, "image/png", png).close() }
        val mov = repo.uploadFile("mp4")!!.also { repo.uploadFileStream(it.url!!, "video/mp4", mp4).close() }
        // Records the character as written with both keys; the !! fails the test if the server
        // returns nothing.
        repo.uploadWord(bankId, 0, pic.key!!, mov.key!!, "[]")!!
    }

    /**
     * Only written characters, up to 100, reduced to their text.
     */
    private fun writtenOnServer() = runBlocking { repo.getWords(1, 100, writeStatus = 1, order = 0, writeType = 0) }.orEmpty().map { it.word }

    /** Runs the main looper, its clock moving in frames, until [done] holds. */
    private fun until(done: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)); done() }

    /** A finger on [v]: down and up at its middle, sent to its window; [holdMs] > 500 makes it a long press. */
    private fun tap(v: View, holdMs: Long = 0) {
        // Sleeps for whatever remains of 520 ms since the previous tap; it never sleeps a negative
        // time.
        Thread.sleep((lastTap + 520 - System.currentTimeMillis()).coerceAtLeast(0))
        lastTap = System.currentTimeMillis()
        // Coordinates relative to the window, because the event goes to the root view; v must be
        // on screen.
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val t = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // The clock moves holdMs plus one frame between down and up, so 600 ms counts as a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs + 16))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0))
        // One frame more, so the click's posted work runs.
        until { true }
    }

    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Pops the intent that from started and checks its target class before building that
        // activity.
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    private fun row(i: Int): ItemWordDetailBinding {
        // Scrolls first, so rows beyond the screen get a holder.
        rv.scrollToPosition(i)
        until { rv.findViewHolderForAdapterPosition(i) != null }
        return DataBindingUtil.getBinding(rv.findViewHolderForAdapterPosition(i)!!.itemView)!!
    }

    private fun tab(id: Int, i: Int) = list.findViewById<TabLayout>(id).getTabAt(i)!!
    /**
     * Null until the dialog is added and has its view, so until { } can poll for it.
     */
    private fun dialog(tag: String) = (list.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.takeIf { it.isAdded && it.view != null }
    /**
     * The text of the latest custom toast, or null if there is none.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_content)?.text?.toString()
    /** The row's video badge shows: the character is written. */
    private fun shownWritten(i: Int) = ArrayList<View>().also { row(i).root.findViewsWithText(it, "视频", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }.single().visibility == View.VISIBLE
    /**
     * True when no child coroutine of the view model is still active.
     */
    private fun quiet(vm: ViewModel) = vm.viewModelScope.coroutineContext.job.children.none { it.isActive }
    /**
     * Waits for a finished refresh that lists exactly these characters.
     */
    private fun refreshed(expected: List<String?>) = until { list.viewModel.isRefresh.value == false && words == expected }

    @Test
    fun j63_gradeTermStatusSearchLoadMoreAndFont() {
        // Writes bank id 206 before opening.
        open(801, 206)
        tap(tab(R.id.tabClass, 1).view)
        until { dialog("TermDialog") != null }
        // Chooses the second entry of TermDialog.
        tap((dialog("TermDialog")!!.requireView() as ViewGroup).getChildAt(1))
        refreshed(listOf("风", "冬", "春", "雪"))
        tap(tab(R.id.tabDetail, 1).view)
        // The second status tab leaves only 冬; the third shows the other three.
        refreshed(listOf("冬"))
        tap(tab(R.id.tabDetail, 2).view)
        refreshed(listOf("风", "春", "雪"))

        val search = list.findViewById<EditText>(R.id.etSearchFind)
        search.setText("秋")
        tap(list.findViewById(R.id.worldFindAction))
        refreshed(listOf("秋"))
        // The search keeps the grade and status tabs chosen before it.
        until { tab(R.id.tabClass, 1).isSelected && tab(R.id.tabDetail, 2).isSelected }
        tap(list.findViewById(R.id.worldFindClose))
        tap(list.findViewById(R.id.worldFindAction))
        // After close, searching again runs with an empty field and leaves the list as it was.
        assertEquals("", search.text.toString())
        assertEquals(listOf("秋"), words)

        // Scrolls the tab strip to its end so tab 6 is on screen, since tap() touches its window
        // position.
        list.findViewById<TabLayout>(R.id.tabClass).scrollTo(10_000, 0)
        tap(tab(R.id.tabClass, 6).view)
        // 其他: every grade of the chosen term, 20 a page; scrolling to the end loads the rest.
        val all = runBlocking { repo.getWords(1, 100, writeStatus = 0, order = 0, writeType = 0, renjiaoVolume = 2) }!!.map { it.word }
        // The first page holds 20.
        refreshed(all.take(20))
        // Reaching row 19 loads the rest.
        rv.smoothScrollToPosition(19)
        refreshed(all)
        val last = row(all.size - 1).tipText
        assertEquals(all.last(), last.text)
        // The last row's tip text uses the bundled font file.
        assertEquals("fonts/kt_GB2312.ttf", shadowOf(last.typeface).fontDescription.familyName)
    }

    @Test
    fun j64_sortsByPinyinAndByNumber() {
        open(802)
        // Each pair is a sort button and the order it must give: by pinyin, then back to by
        // number.
        for ((button, order) in listOf(R.id.py to listOf("大", "地", "二", "你", "人", "三", "天", "一"), R.id.num to listOf("一", "二", "人", "三", "大", "天", "地", "你"))) {
            tap(list.findViewById(R.id.menu))
            until { dialog("OrderDialog") != null }
            tap(dialog("OrderDialog")!!.requireView().findViewById(button))
            refreshed(order)
        }
    }

    @Test
    fun j65_playsTheVideoOfAWrittenCharacter() {
        // Writes bank id 102 and keeps the returned character for its video URL.
        val written = open(803, 102)[0]
        // Row 1 shows the video badge.
        assertTrue(shownWritten(1))
        tap(row(1).root)
        until { dialog("WordPlayDialog") != null }
        val player = dialog("WordPlayDialog")!!.requireView().findViewById<PlayerView>(R.id.wordPLayer).player!!
        // The play dialog's player is given the written character's video URL.
        assertEquals(Uri.parse(written.videoUrl), player.currentMediaItem!!.playbackProperties!!.uri)
        // Waits until the player has loaded the video.
        until { player.playbackState == Player.STATE_READY }
    }

    @Test
    fun j66_menuSavesSharesAndRewrites() {
        // Writes bank id 103, which row 3 shows.
        open(804, 103)
        // no storage permission: Android 13 and later refuse it, and saving to the app's folder needs none
        val chooser = ComponentName("android", "Chooser")
        // Registers a chooser activity so the share's ACTION_CHOOSER intent can resolve.
        shadowOf(list.packageManager).addActivityIfNotPresent(chooser)
        shadowOf(list.packageManager).addIntentFilterForActivity(chooser, IntentFilter(Intent.ACTION_CHOOSER).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        // A long press opens WordMenuDialog.
        tap(row(3).root, holdMs = 600)
        until { dialog("WordMenuDialog") != null }
        val menu = dialog("WordMenuDialog")!!.requireView()
        val root = File(list.getExternalFilesDir(null), "writeShow")
        // Saves the image and then the video, each compared with the bytes that were uploaded.
        for ((item, bytes) in listOf(R.id.saveImg to png, R.id.saveVideo to mp4)) {
            // Remembers the toast before the tap, so only a new success toast counts.
            val before = toast()
            tap(menu.findViewById(item))
            until { toast() != before && toast()?.startsWith("保存成功到") == true }
            // The toast text after "保存成功到" is the saved file's path.
            val saved = File(toast()!!.removePrefix("保存成功到"))
            // Saves go to writeShow under the app's external files dir.
            assertEquals(root, saved.parentFile)
            assertTrue(saved.readBytes().contentEquals(bytes.readBytes()))
        }
        tap(menu.findViewById(R.id.shareImg))
        until { shadowOf(list).peekNextStartedActivity() != null }
        // The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
        @Suppress("DEPRECATION") val send = shadowOf(list).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        @Suppress("DEPRECATION") val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The image is shared through the app's FileProvider authority.
        assertEquals("site.veldelia.writeshow.fileprovider", uri.authority)
        assertTrue(list.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.contentEquals(png.readBytes()))

        tap(menu.findViewById(R.id.remake))
        val panel = follow(list, WordPanelActivity::class.java)
        // Rewriting opens WordPanelActivity on the same character and bank id.
        assertEquals("三", panel.viewModel.drawText.value)
        assertEquals(103, panel.viewModel.drawId.value)
    }

    /** J67: an unwritten character opens the writing screen; a stroke, next and previous, save; the row comes back written. */
    @Test
    fun j67_writesAnUnwrittenCharacterAndTheListShowsItWritten() {
        open(805)
        // Granted here, before the writing screen saves.
        shadowOf(list.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        tap(row(1).root)
        // Peeked before follow() pops it, so receiveResult can later match the request.
        val started = shadowOf(list).peekNextStartedActivityForResult().intent
        val panel = follow(list, WordPanelActivity::class.java)
        val around = panel.findViewById<LinearLayout>(R.id.container)
        val shown = { (0 until around.childCount).map { (around.getChildAt(it) as TextView).text.toString() } }
        // The writing screen shows the chosen character between its neighbours.
        until { shown() == listOf("一", "二", "三") }

        val draw = panel.findViewById<DrawPanelView>(R.id.drawPanel)
        val t = SystemClock.uptimeMillis()
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        // Ten moves 16 ms apart, each 20 px right and 10 px down, from (100, 100) to (300, 200).
        for (i in 1..10) draw.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100f + i * 20, 100f + i * 10, 0))
        draw.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 300f, 200f, 0))
        // One frame lets the panel record the stroke.
        until { true }
        assertEquals(1, draw.prePlayRecorders.size)

        // Tapping the right neighbour moves on to 三 and shifts the three shown characters.
        tap(around.getChildAt(2))
        // Waits for the view model's jobs to end too, so the next tap is not lost while it loads.
        until { panel.viewModel.drawText.value == "三" && shown() == listOf("二", "三", "大") && quiet(panel.viewModel) }
        // The left neighbour moves back to 二.
        tap(around.getChildAt(0))
        until { panel.viewModel.drawText.value == "二" && shown() == listOf("一", "二", "三") }

        val temp = File(panel.filesDir, "tepmVideo/temp.mp4")
        // Depth-first search for a TextView with exactly this text.
        fun View.find(text: String): View? = if (this is TextView && this.text == text) this else
            (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(text) } }
        tap(panel.window.decorView.find("保存")!!)
        // The save asks first, and confirm starts the replay and recording.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm))
        // The replay reaches ViewRecorder's encoding loop (it logs each frame it draws); Robolectric's MediaCodec
        // encodes nothing, so the recorder's temp.mp4 is replaced by a real MP4 before the replay ends.
        waitFor { ShadowLog.getLogsForTag("RECORDER_LOOKING").isNotEmpty() }
        // Replaces the recorder's file with a real MP4 before the replay ends.
        mp4.copyTo(temp, overwrite = true)
        // The writing screen finishes after the save succeeds.
        until { panel.isFinishing }
        assertEquals("保存成功", toast())
        // Only the character shown at save time, 二, is stored as written.
        assertEquals(listOf("二"), writtenOnServer())

        // Hands the writing screen's result to the list as the answer to the request it started.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(panel).resultIntent)
        // The list refreshes, and row 1 now shows the badge.
        until { shownWritten(1) }
        val w = runBlocking { repo.getWords(1, 20, writeStatus = 1, order = 0, writeType = 0) }!!.single()
        // The row's data uses the server's video URL.
        assertEquals(w.videoUrl, row(1).data!!.videoUrl)
        // The server's video holds exactly the MP4 put in place of the recording.
        assertTrue(URL(w.videoUrl).readBytes().contentEquals(mp4.readBytes()))
    }
}
