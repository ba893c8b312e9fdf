package site.veldelia.writeshow

import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.core.content.FileProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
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
import java.io.File
import java.nio.file.Files

/** One stand-in server for the test JVM, on a free port of this machine. */
object TestServer {
    /**
     * Started on first use and then shared by every test class in the JVM; port 0 leaves the
     * choice of a free port to the system.
     */
    val server: StandInServer by lazy { StandInServer().apply { start(0) } }
}

/** Media files the tests make with the ffmpeg program. */
object TestMedia {
    /**
     * One temporary folder per JVM, so each lazy file below is written at most once per run.
     */
    private val dir by lazy { Files.createTempDirectory("media").toFile().apply { deleteOnExit() } }

    /** Writes [file] with ffmpeg from the input [args]. */
    fun ffmpeg(file: File, vararg args: String): File = file.also {
        it.deleteOnExit()
        // "-y" overwrites a file left from an earlier run, "-v error" keeps only errors, and the
        // output path must come last.
        val p = ProcessBuilder(listOf("ffmpeg", "-v", "error", "-y", *args, it.path)).redirectErrorStream(true).start()
        // The merged output is read before waitFor, so a full pipe cannot stall ffmpeg; on failure
        // it becomes the message.
        val out = p.inputStream.bufferedReader().readText()
        check(p.waitFor() == 0) { "ffmpeg: $out" }
    }

    /**
     * A single 64x48 frame of solid blue.
     */
    val png by lazy { ffmpeg(File(dir, "media.png"), "-f", "lavfi", "-i", "color=c=blue:s=64x48", "-frames:v", "1") }
    /**
     * One second of 64x64 red; yuv420p is the pixel format common players accept.
     */
    val mp4 by lazy { ffmpeg(File(dir, "media.mp4"), "-f", "lavfi", "-i", "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p") }
}

/**
 * Base of the app's tests: the real PaintApplication (from the manifest) under Robolectric, the app's
 * base-URL setting pointing at the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server: StandInServer get() = TestServer.server

    /** A 64x48 blue PNG and a one-second red MP4. */
    val png: File get() = TestMedia.png
    val mp4: File get() = TestMedia.mp4

    @Before
    fun pointAppAtServer() {
        // Set before every test, so each app object built during the test resolves this server's
        // URL.
        System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, server.baseUrl())
        // FileProvider keeps its roots for the process; every Robolectric test has a data folder of its own
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Runs the main looper until [done] holds: Glide, the IO dispatcher and the server answer off the main thread. */
    fun waitFor(timeoutMs: Long = 15_000, done: () -> Boolean) {
        // The deadline is in wall time: the work waited for runs on real threads, while
        // Robolectric's looper clock only moves when told.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs what other threads have posted back to the main thread before [done] is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            // Gives the background threads real time between checks.
            Thread.sleep(20)
        }
    }

    /** What [this] view draws, as a bitmap of its size (the screen as the user sees it, with native graphics). */
    fun View.drawn(): Bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

    /** Installs the WeChat app, signed as its SDK expects; [payEntry] names the activity that takes pay requests. */
    fun installWeChat(payEntry: String? = null) {
        // The signature is read from the SDK's own field, so the installed package matches
        // whatever the SDK compares against.
        val signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
            .getDeclaredField("WX_APP_SIGNATURE").apply { isAccessible = true }.get(null) as String
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(PackageInfo().apply {
            packageName = "com.tencent.mm"
            signatures = arrayOf(Signature(signature))
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.tencent.mm"
                // The meta-data is set only when [payEntry] is given; without it the package
                // declares no pay entry.
                if (payEntry != null) metaData = Bundle().apply { putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", payEntry) }
            }
        })
    }

    /** Logs a phone user in through the app's own repo and stores the session as LoginViewModel does. */
    fun login(phone: String = "13800000001"): UserInfoBean = runBlocking {
        val repo = RepositoryManager.getInstance().dispatchRepository(AccountRepo::class.java)
        val uuid = repo.getCode(phone)!!.uuid!!
        val bean = repo.loginByPhone(phone, server.lastCode(phone), uuid)!!
        // The same three values the app keeps for a logged-in session.
        SPHolder.showPrivacy = true
        SPHolder.userToken = bean.token
        SPHolder.userInfo = bean
        bean
    }
}
