/*
 * Exercises the MVVM base through the app's own classes. One test writes a token, a user bean and
 * a list of recorded strokes to SPHolder and reads them back. Another puts a local HttpServer
 * behind RetrofitHelper's base-URL property and checks the code carried by each failure. A third
 * mounts ColorBgFragment in a Robolectric activity and inspects its data-bound RecyclerView.
 */
package site.veldelia.mvvm_framework

import android.os.Looper
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.painter.core.DrawEvent
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.RealTimePath
import site.veldelia.writeshow.AppTest
import site.veldelia.writeshow.databinding.ItemColorBgBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.UserInfo
import site.veldelia.writeshow.model.bean.UserInfoBean
import site.veldelia.writeshow.repo.PaintRepo
import site.veldelia.writeshow.view.editor.ColorBgFragment
import site.veldelia.writeshow.viewmodel.ColorSelectViewModel
import java.net.InetSocketAddress

/** The MVVM base as the app uses it: SPHolder's stored settings, BaseRepo's errors, data-bound lists. */
class FrameworkTest : AppTest() {

    @Test
    fun spHolderKeepsStringObjectAndListValues() {
        // Before any write, lastFreePaint reads as an empty list rather than null, while the token
        // is null.
        assertNull(SPHolder.userToken)
        assertEquals(0, SPHolder.lastFreePaint!!.size)
        val user = UserInfo(7, "n", null, null, null, "13800000101", 0, 0, null, null, null, 0)
        val recorder = PaintRecorder(1, 2, listOf(RealTimePath(3, DrawEvent().apply { x = 4f }, true)),
            nextPathGapTime = 350, angleOffsetOrigin = 0, currentAngle = 90)

        SPHolder.userToken = "t1"
        SPHolder.userInfo = UserInfoBean(user, null, "t1")
        SPHolder.lastFreePaint = arrayListOf(recorder)

        assertEquals("t1", SPHolder.userToken)
        assertEquals(user, SPHolder.userInfo!!.userInfo)
        val read = SPHolder.lastFreePaint!!.single()
        // The recorder comes back with downTime 1, upTime 2 and currentAngle 90, so its fields
        // survive the store and not just the list size.
        assertEquals(listOf(1L, 2L, 90L), listOf(read.downTime, read.upTime, read.currentAngle.toLong()))
        assertEquals(4f, read.paths.single().drawEvent.x)
        // Assigning null removes the stored user, and the getter then returns null.
        SPHolder.userInfo = null
        assertNull(SPHolder.userInfo)
    }

    @Test
    fun awaitTurnsStatusAndHttpErrorsIntoBaseException() {
        // a tiny server whose next answer (HTTP code, JSON status) the test picks
        var answer = 200 to 406
        // Port 0 lets the system choose a free port; the real one is read back from http.address
        // when the base URL is set.
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { ex ->
            val body = """{"message":"m","status":${answer.second},"data":null}""".toByteArray()
            ex.sendResponseHeaders(answer.first, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        http.start()
        try {
            System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, "http://127.0.0.1:${http.address.port}")
            val repo = RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java)
            // Each pair is (HTTP code, JSON status). The two 200 answers fail with their body
            // status, 406 and 1018, as the exception code. The 503 answer fails with the HTTP code
            // itself.
            val codes = listOf(200 to 406, 200 to 1018, 503 to 0).map {
                answer = it
                // The cast throws if the call succeeded or failed with a type other than
                // BaseException, so either case fails the test.
                runBlocking { runCatching { repo.getResults(1, 10) }.exceptionOrNull() as BaseException }.code
            }
            assertEquals(listOf(406, 1018, 503), codes)
        } finally {
            // Stops the server even when an assertion fails, so it does not keep serving after the
            // test.
            http.stop(0)
        }
    }

    @Test
    fun recyclerBindingFillsListAndBindsEachItem() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = ColorBgFragment.newInstance()
        var picked: String? = null
        fragment.itemAction = { picked = it }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Runs queued main-thread work so the list is laid out and its view holders exist before
        // they are looked up.
        shadowOf(Looper.getMainLooper()).idle()

        // Relies on the fragment's root view holding the RecyclerView as its first child.
        val rv = (fragment.requireView() as ViewGroup).getChildAt(0) as RecyclerView
        assertEquals(ColorSelectViewModel().colors.size, rv.adapter!!.itemCount)
        val second = rv.findViewHolderForAdapterPosition(1)!!.itemView
        val binding = DataBindingUtil.getBinding<ItemColorBgBinding>(second)!!
        // Position 1 is bound to the colour string "#FFFFFF" from ColorSelectViewModel.colors.
        assertEquals("#FFFFFF", binding.data)
        // A click on the item's colour view hands that same string to the fragment's itemAction.
        binding.ivColor.performClick()
        assertEquals("#FFFFFF", picked)
    }
}
