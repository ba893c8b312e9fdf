package site.veldelia.writeshow

import android.os.Looper
import androidx.core.content.FileProvider
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import site.veldelia.mvvm_framework.https.RetrofitHelper
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.UserInfoBean
import site.veldelia.writeshow.repo.AccountRepo

/** One stand-in server for the test JVM, on a free port of this machine. */
object TestServer {
    val server: StandInServer by lazy { StandInServer().apply { start(0) } }
}

/**
 * Base of the app's tests: the real PaintApplication (from the manifest) under Robolectric, the app's
 * base-URL setting pointing at the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: StandInServer get() = TestServer.server

    @Before
    fun pointAppAtServer() {
        System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, server.baseUrl())
        // FileProvider keeps its roots for the process; every Robolectric test has a data folder of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until [done] holds: Glide, the IO dispatcher and the server answer off the main thread. */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            Thread.sleep(20)
        }
    }

    /** Logs a phone user in through the app's own repo and stores the session as LoginViewModel does. */
    fun login(phone: String = "13800000001"): UserInfoBean = runBlocking {
        val repo = RepositoryManager.getInstance().dispatchRepository(AccountRepo::class.java)
        val uuid = repo.getCode(phone)!!.uuid!!
        val bean = repo.loginByPhone(phone, server.lastCode(phone), uuid)!!
        SPHolder.showPrivacy = true
        SPHolder.userToken = bean.token
        SPHolder.userInfo = bean
        bean
    }
}
