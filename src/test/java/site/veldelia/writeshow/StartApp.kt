/*
 * Finds the manifest's launcher activity, builds it under Robolectric with native graphics and
 * advances the main looper by about three seconds. It then prints what comes next: a showing
 * dialog, else a started activity, else the launcher itself. Finally it draws the decor view into
 * a PNG. main starts the server on a free port and sets RetrofitHelper's base-URL property before
 * JUnitCore runs start. It stops the server afterwards and exits with 0 or 1 from the result.
 */
package site.veldelia.writeshow

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import site.veldelia.mvvm_framework.https.RetrofitHelper
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The start (README): the stand-in server, then the real PaintApplication and the manifest's launcher
 * activity under Robolectric; prints what shows and saves a screenshot. Not a test: `mvn test` doesn't run it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent the manifest declares; !! fails if the package has none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<out Activity>
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        println("showing: ${activity.javaClass.simpleName}")
        // let the splash run: its delay, animations and the server's answers
        repeat(30) {
            // Thirty rounds of 100 ms of looper time, about 3 s simulated, with 20 ms real sleeps
            // so background threads' answers can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        val dialog = ShadowDialog.getLatestDialog()
        val started = shadowOf(activity).nextStartedActivity
        // A showing dialog wins over a started activity, which wins over the launcher staying on
        // screen.
        val next = when {
            dialog != null && dialog.isShowing -> dialog.javaClass.simpleName
            started != null -> started.component?.className?.substringAfterLast('.')
            else -> activity.javaClass.simpleName
        }
        println("next: $next")

        val decor = activity.window.decorView
        // coerceAtLeast(1) guards against a decor view with zero size, which createBitmap would
        // reject.
        val shot = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        // The start.screenshot system property overrides the default target/start-screen.png.
        val out = File(System.getProperty("start.screenshot", "target/start-screen.png")).absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: $out")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StandInServer()
            // Port 0 takes any free port; baseUrl then reports the one chosen.
            server.start(0)
            // Set before runClasses, so it is in place when the app starts.
            System.setProperty(RetrofitHelper.BASE_URL_PROPERTY, server.baseUrl())
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
