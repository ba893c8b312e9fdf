package site.veldelia.writeshow

import me.jessyan.autosize.AutoSizeConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.paint.FreePaintActivity
import site.veldelia.writeshow.viewmodel.FreePaintViewModel
import java.io.File
import java.util.concurrent.TimeUnit

/** The application's start, and the ffmpeg speed change that the free canvas runs through it. */
class AppStartTest : AppTest() {

    /**
     * Runs in landscape, which the adapt listener checks before widening the design for the free
     * canvas.
     */
    @Test
    @Config(qualifiers = "land")
    fun paintApplicationStartsWithEveryLibrarySet() {
        assertTrue(RuntimeEnvironment.getApplication() is PaintApplication)
        val autoSize = AutoSizeConfig.getInstance()
        // 600 dp is the design width for every screen except the landscape free canvas.
        assertEquals(600, autoSize.designWidthInDp)
        assertTrue(autoSize.isExcludeFontScale)
        // the adapt listener widens the design for the free canvas in landscape only
        val freePaint = Robolectric.buildActivity(FreePaintActivity::class.java).get()
        autoSize.onAdaptListener.onAdaptBefore(freePaint, freePaint)
        assertEquals(960, autoSize.designWidthInDp)
        // Any other activity, even null, restores 600.
        autoSize.onAdaptListener.onAdaptBefore(null, null)
        assertEquals(600, autoSize.designWidthInDp)
        // MMKV was initialised: the settings store works
        SPHolder.showPrivacy = true
        assertTrue(SPHolder.showPrivacy)
        // A log line under CrashReport shows that the crash reporter was set up at start.
        assertTrue(ShadowLog.getLogsForTag("CrashReport").isNotEmpty())
    }

    @Test
    fun trans2VideoChangesSpeedWithFfmpeg() {
        val root = File(RuntimeEnvironment.getApplication().cacheDir, "paint")
        // trans2Video reads temp1.mp4 from this directory and writes temp.mp4 beside it, so the
        // names must match.
        val temp = File(root, "tepmVideo").apply { mkdirs() }
        val src = File(temp, "temp1.mp4")
        // Needs ffmpeg and ffprobe on the machine running the test. The source is a 1 s, 64x64, 10
        // fps test pattern.
        val made = ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error", "-f", "lavfi",
            "-i", "testsrc=duration=1:size=64x64:rate=10", "-pix_fmt", "yuv420p", src.path).inheritIO().start()
        assertTrue(made.waitFor(60, TimeUnit.SECONDS) && made.exitValue() == 0)
        val out = File(temp, "temp.mp4")
        var finished = false

        FreePaintViewModel().trans2Video(root.path, 2f) { finished = true }
        waitFor(60_000) { finished }
        // With a factor of 2 the 1 s source comes out about 2 s long. The 1.8 bound leaves room
        // for rounding.
        assertTrue(duration(out) > 1.8)
        // setDebug(true) from PaintApplication: ffmpeg's lines go to the log
        assertTrue(ShadowLog.getLogsForTag("RxFFmpegInvoke").isNotEmpty())

        // a bad input: ffmpeg fails, the callback is never run and no output is written
        out.delete()
        src.writeText("not a video")
        finished = false
        FreePaintViewModel().trans2Video(root.path, 0.5f) { finished = true }
        // On failure the callback never runs, so the test waits for the failure log under "tang"
        // instead.
        waitFor(60_000) { ShadowLog.getLogsForTag("tang").isNotEmpty() }
        assertFalse(finished)
        assertFalse(out.exists())
    }

    private fun duration(file: File): Double {
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
            "-of", "csv=p=0", file.path).start()
        // With csv=p=0, ffprobe prints only the duration in seconds.
        return probe.inputStream.bufferedReader().readText().trim().toDouble()
    }
}
