/*
 * Records a View into an H.264 MP4 file. On each tick it draws the view into a bitmap, copies a
 * centred region onto a MediaCodec input surface, and drains the encoded output into a MediaMuxer.
 * prepare() sets up the encoder and muxer and then loops on the calling thread until isRecording
 * is cleared by finish(), finishNow() or release(). start() turns on sample writing, and the
 * finish calls later null out the codec, muxer and surface on the main looper. Presentation times
 * come from the count of written frames, not from the wall clock, and one shared instance comes
 * from getInstance().
 */
package com.tang.viewrecorder

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Surface
import android.view.View
import com.tencent.bugly.crashreport.CrashReport
import java.io.File

class ViewRecorder {
    companion object {
        const val TAG = "ViewRecorder"

        const val OUTPUT_MIME = "video/avc" // H.264 Advanced Video
        /**
         * Bit rate in bits per second passed to KEY_BIT_RATE: 9000 * 2304 = 20,736,000.
         */
        const val BITRATE = 9000 * 2304
        /**
         * Timeout in microseconds for dequeueOutputBuffer, so each tick waits at most 10 ms for
         * encoded output.
         */
        const val TIMEOUT_USEC = 10000
        /**
         * Passed as KEY_I_FRAME_INTERVAL, which is in seconds, so a sync frame is requested about
         * once per second.
         */
        const val KEY_FRAME_INTERNAL = 1

        @Volatile
        private var sInstance: ViewRecorder? = null
        private val mLock = Any()

        /**
         * Double-checked locking: once an instance exists, the volatile read skips the lock, and
         * the second check inside synchronized stops two racing threads from each constructing
         * one.
         */
        fun getInstance(): ViewRecorder {
            if (sInstance != null) {
                return sInstance!!
            }
            synchronized(mLock) {
                if (sInstance == null) {
                    sInstance = ViewRecorder()
                }
                return sInstance!!
            }
        }

    }

    private var codec: MediaCodec? = null
    private var surface: Surface? = null
    private var muxer: MediaMuxer? = null

    private var isRecording: Boolean = false

    private var videoWidth: Int = 0
    private var videoHeight: Int = 0

    private var muxerStarted: Boolean = false

    /**
     * Track index returned by addTrack; while it is still -1 the write path returns instead of
     * writing.
     */
    private var videoTrackIndex: Int = -1
    private var videoFilePath: String? = null

    private var frameRate: Long = 25
    /**
     * Recomputed in prepare with integer division, e.g. 25 fps gives 40 ms and 30 fps gives 33 ms;
     * a frameRate of 0 throws ArithmeticException.
     */
    private var frameTimeGap: Long = 1000 / frameRate   // 每一帧之间的间隔时间，毫秒

    /**
     * Set only by start(); until then encoded buffers are drained and released but not written, so
     * frames encoded before start() are dropped.
     */
    private var isPrepareToWrite: Boolean = false

    /**
     * Wall-clock milliseconds of the last captured tick; starting at 0 makes the first loop pass
     * capture at once.
     */
    private var currentTime: Long = 0       // 系统时间，用来计算帧的间隔

    var surfaceBg: Bitmap? = null        // 背景图（直接绘制在surface上）

    private var targetView: View? = null

    /**
     * Blocks the calling thread through setup, the capture loop and the final release; any
     * exception is reported, stops recording and releases everything quietly.
     */
    fun prepare(targetView: View, width: Int, height: Int, videoFilePath: String, frameRate: Long) {
        this.targetView = targetView
        // Odd dimensions are rounded up to even, e.g. 721 becomes 722, because H.264 encoders
        // commonly require even sizes.
        this.videoWidth = if (width % 2 == 1) {
            width + 1
        } else {
            width
        }
        this.videoHeight = if (height % 2 == 1) {
            height + 1
        } else {
            height
        }
        this.videoFilePath = videoFilePath
        this.frameRate = frameRate
        this.frameTimeGap = 1000 / frameRate

        val deleteFile = File(videoFilePath)
        deleteFile.deleteOnExit()
        deleteFile.createNewFile()

        Log.i(TAG, "$videoWidth  $videoHeight")

        if (videoWidth and 1 == 1) {
            this.videoWidth -= 1
        }
        if (videoHeight and 1 == 1) {
            this.videoHeight -= 1
        }

        // Resetting muxerStarted lets the first INFO_OUTPUT_FORMAT_CHANGED add the track and start
        // the muxer.
        isRecording = true
        muxerStarted = false

        val format = MediaFormat.createVideoFormat(OUTPUT_MIME, videoWidth, videoHeight)
        format.setInteger(MediaFormat.KEY_BIT_RATE, BITRATE)
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate.toInt())
        // COLOR_FormatSurface means frames arrive through the Surface created below rather than
        // through input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface)
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, KEY_FRAME_INTERNAL)

        muxer = MediaMuxer(videoFilePath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)

        codec = MediaCodec.createEncoderByType(OUTPUT_MIME)
        codec!!.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        // MediaCodec allows createInputSurface only after configure and before start.
        surface = codec!!.createInputSurface()
        codec!!.start()

        val bufferInfo = MediaCodec.BufferInfo()
        var videoFrameCount: Long = 0

        try {
            do {
                // A frame is produced only once frameTimeGap ms have passed; otherwise the loop
                // spins again without sleeping.
                if (System.currentTimeMillis() - currentTime >= frameTimeGap) {


                    Log.i("RECORDER_LOOKING", "tick!!!!!!!!!  ${targetView.width} ${targetView.height}  $videoWidth  $videoHeight" )



                    currentTime = System.currentTimeMillis()

                    // A fresh bitmap at the view's full size is rendered each tick; createBitmap
                    // throws if the view's width or height is 0.
                    val bitmap = Bitmap.createBitmap(targetView.width, targetView.height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(bitmap)
                    targetView.draw(canvas)


                    Log.i("RECORDER_LOOKING", "1111111111111111")



                    // Clears the surface, draws the optional background at the origin, then
                    // stretches a centred crop of the view to the full frame; e.g. view 1080x1920
                    // with video 720x1280 gives source rect (190, 320, 900, 1590), a 710x1270
                    // region scaled to 720x1280.
                    surface?.let { surface ->
                        surface.lockCanvas(Rect(0, 0, videoWidth, videoHeight))?.let { canvas ->

                            canvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR)
                            surfaceBg?.let {
                                canvas.drawBitmap(it, 0F, 0F, null)
                            }

                            Log.i("RECORDER_LOOKING", "2222222222222222222")

                            canvas.drawBitmap(bitmap, Rect(
                                    (targetView.width - videoWidth) / 2 + 10,
                                    (targetView.height - videoHeight) / 2,
                                    (targetView.width + videoWidth) / 2,
                                    (targetView.height + videoHeight) / 2 - 10
                            ), Rect(
                                    0, 0,
                                    videoWidth, videoHeight
                            ), null)
                            Log.i("RECORDER_LOOKING", " ------- <<<<<< )))))) $videoFrameCount " +
                                    "   ==== $currentTime   --  $frameTimeGap")
                            this.surface!!.unlockCanvasAndPost(canvas)
                        }
                    }





                    // At most one output buffer is drained per captured frame.
                    val outputBufferIndex = codec!!.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC.toLong())

                    if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        // no encoded output available yet
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        // The muxer can take a track only after the encoder reports its real
                        // output format; a second format change returns from prepare.
                        if (muxerStarted) {
                            return
                        }
                        videoTrackIndex = muxer!!.addTrack(codec!!.outputFormat)
                        muxer!!.start()
                        muxerStarted = true
                    } else if (outputBufferIndex >= 0) {
                        val byteBuf = codec!!.getOutputBuffer(outputBufferIndex)
                        // The codec-config data is already carried in the output format given to
                        // addTrack, so zeroing the size skips writing it while the buffer is still
                        // released below.
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                            bufferInfo.size = 0
                        }

                        if (0 != bufferInfo.size && isPrepareToWrite) {

                            if (!muxerStarted) {
                                return
                            }
                            // Timestamps come from the written-frame count: at 25 fps, frame 3
                            // gets 1,000,000 * 3 / 25 = 120,000 us, whatever the real capture
                            // timing.
                            bufferInfo.presentationTimeUs = computePresentationTime(videoFrameCount, frameRate)

                            if (videoTrackIndex == -1) {
                                return
                            }
                            Log.i("RECORDER_LOOKING", "bufferInfo.offset: ${bufferInfo.offset} bufferInfo.size: ${bufferInfo.size}" +
                                    " byteBuf.capacity: ${byteBuf!!.capacity()}" +
                                    " -------  ${bufferInfo.presentationTimeUs}"

                            )
                            muxer!!.writeSampleData(videoTrackIndex, byteBuf, bufferInfo)
                            videoFrameCount++
                        }
                        // Every dequeued buffer goes back to the codec, written or not, or the
                        // encoder would run out of output buffers.
                        codec!!.releaseOutputBuffer(outputBufferIndex, false)
                    } else {
                        // Any other negative index ends prepare.
                        return
                    }
                }
            } while (isRecording)

            // Reached once the loop exits; muxer.stop is only valid after start, hence the
            // muxerStarted check.
            if (codec != null) {
                codec!!.stop()
                codec!!.release()
            }

            if (muxer != null) {
                if (muxerStarted) {
                    muxer!!.stop()
                }
                muxer!!.release()
            }
            if (surface != null) {
                surface!!.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "error : ${e.message} \n stack: ${e.stackTrace}")
            CrashReport.postCatchedException(e)
            isRecording = false
            releaseQuietly()
        }
    }

    /**
     * Each step has its own try so that one failing call does not skip releasing the rest.
     */
    private fun releaseQuietly() {
        try { codec?.stop() } catch (ignored: Exception) { }
        try { codec?.release() } catch (ignored: Exception) { }
        try { if (muxerStarted) muxer?.stop() } catch (ignored: Exception) { }
        try { muxer?.release() } catch (ignored: Exception) { }
        try { surface?.release() } catch (ignored: Exception) { }
    }

    /**
     * Only enables writing; prepare must already be looping for anything to be recorded.
     */
    fun start() {
        isPrepareToWrite = true
    }

    /**
     * Ends the capture loop, then after 200 ms drops the codec, muxer and surface references on
     * the main thread, which gives prepare's loop time to exit and release them first.
     */
    fun finish() {
        this.isRecording = false
        Handler(Looper.getMainLooper()).postDelayed({
            isPrepareToWrite = false
            muxerStarted = false
            surface = null
            muxer = null
            codec = null
        }, 200)
    }

    /**
     * Same as finish, but the reset is posted with no delay.
     */
    fun finishNow() {
        this.isRecording = false
        Handler(Looper.getMainLooper()).post {
            isPrepareToWrite = false
            muxerStarted = false
            surface = null
            muxer = null
            codec = null
        }
    }

    /**
     * Only clears the loop flag; prepare's own cleanup releases the codec, muxer and surface, and
     * the fields stay set.
     */
    fun release() {
        this.isRecording = false
    }

    /**
     * Converts a frame index to microseconds with truncating integer math, e.g. frame 1 at 30 fps
     * gives 33,333.
     */
    private fun computePresentationTime(frameIndex: Long, frameRate: Long): Long {
        return 1000000 * frameIndex / frameRate
    }
}
