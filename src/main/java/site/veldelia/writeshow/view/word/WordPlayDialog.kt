/*
 * Shows a full-screen dialog that streams one video from the "word_video_url" argument through
 * ExoPlayer, looping it and letting a tap pause or resume playback. onCreateDialog and config
 * build a cancelable dialog, onStart stretches its window, onCreateView inflates one of two
 * layouts by isFreePlay, and onInit builds the player, wires the buttons and touch handling, and
 * then calls playNow. All handlers share the one player and keep three views in step with it: the
 * play button and marker are shown while paused and hidden while playing, and the close button is
 * hidden during playback.
 */
package site.veldelia.writeshow.view.word

import android.app.Dialog
import android.os.Bundle
import android.net.Uri
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class WordPlayDialog : BaseDialogFragment() {
    /**
     * Assigned in onInit; every click, touch and state listener below, and onDestroy, use this
     * same instance.
     */
    private lateinit var player: ExoPlayer
    /**
     * Picks the layout in onCreateView and decides whether the close button comes back on pause or
     * end; playNow later overwrites it from the "is_free_play" argument.
     */
    var isFreePlay = false
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        if (context != null) {
            val builder = NoSlopDialog(context, R.style.DialogFragment)
            config(builder)
            return builder
        }

        // Without an activity the base class's default dialog is used and config is skipped.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val window: Window? = dialog?.window
        if (window != null) {
            val wlp: WindowManager.LayoutParams = window.attributes
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT
            // A zero dim amount leaves whatever is behind the full-screen window undimmed.
            wlp.dimAmount = 0f
            window.attributes = wlp
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Returning false leaves the key event unconsumed, so the dialog's own back handling still
        // runs after dismiss.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                // 后退键关闭对话框
                dismiss()
            }
            false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val layoutInflater = LayoutInflater.from(activity)
        // The layout is fixed by the value isFreePlay holds at inflation time.
        return layoutInflater.inflate(if (isFreePlay) R.layout.dialog_free_play else R.layout.dialog_word_play, container, false)
    }

    override fun onInit() {
        requireView().findViewById<ImageView>(R.id.closePlayer)
            .setOnSingleClickListener {
                // The player is stopped and released before dismiss, so it no longer holds its
                // resources while the dialog closes.
                player.stop()
                player.release()
                dismiss()
            }
        requireView().findViewById<ImageView>(R.id.playAction)
            .setOnSingleClickListener {
                requireView().findViewById<ImageView>(R.id.playAction)
                    .visibility = View.GONE
                requireView().findViewById<View>(R.id.marker).visibility =
                    View.GONE
                // INVISIBLE rather than GONE hides the close button while still keeping its space
                // in the layout.
                player.playWhenReady = true
                requireView().findViewById<ImageView>(R.id.closePlayer)
                    .visibility = View.INVISIBLE
            }
        if (isFreePlay) {
            // In free-play mode a tap on the root view closes the dialog.
            requireView().findViewById<ConstraintLayout>(R.id.prePlayRoot).setOnClickListener {
                dismiss()
            }
        }
        player = SimpleExoPlayer.Builder(this.requireContext()).build()
        // REPEAT_MODE_ALL loops the single item.
        player.repeatMode = ExoPlayer.REPEAT_MODE_ALL
        requireView().findViewById<PlayerView>(R.id.wordPLayer).player = player
        player.addListener(object : Player.Listener {
            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
                showToast("播放失败!")
            }

            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int
            ) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // On STATE_ENDED the player rewinds to the default position and pauses, and the
                // play overlay returns.
                if (playbackState == Player.STATE_ENDED) {
                    requireView().findViewById<ImageView>(R.id.playAction)
                        .visibility = View.VISIBLE
                    requireView().findViewById<View>(R.id.marker).visibility =
                        View.VISIBLE
                    player.seekToDefaultPosition()
                    player.playWhenReady = false
                    // Outside free-play mode the close button comes back once playback has ended.
                    if (!isFreePlay) {
                        requireView().findViewById<ImageView>(R.id.closePlayer)
                            .visibility = View.VISIBLE
                    }
                }
            }
        })
        requireView().findViewById<PlayerView>(R.id.wordPLayer)
            .setOnTouchListener { _, motionEvent ->
                when (motionEvent.actionMasked) {
                    // Each press toggles playback by playWhenReady: if paused it starts and hides
                    // the overlay, and if playing it pauses and shows it. Other touch actions are
                    // ignored.
                    MotionEvent.ACTION_DOWN -> {
                        if (!player.playWhenReady) {
                            requireView().findViewById<ImageView>(R.id.playAction)
                                .visibility = View.GONE
                            requireView().findViewById<View>(R.id.marker)
                                .visibility = View.GONE
                            player.playWhenReady = true
                            requireView().findViewById<ImageView>(R.id.closePlayer)
                                .visibility = View.INVISIBLE
                        } else {
                            requireView().findViewById<ImageView>(R.id.playAction)
                                .visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.marker)
                                .visibility = View.VISIBLE
                            player.playWhenReady = false
                            if (!isFreePlay) {
                                requireView().findViewById<ImageView>(R.id.closePlayer)
                                    .visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // Returning true consumes every touch, so the PlayerView's own control handling
                // never receives it.
                return@setOnTouchListener true
            }
        playNow()
    }

    private fun playNow() {
        // Setting playWhenReady before prepare makes playback start as soon as the media is ready.
        player.playWhenReady = true
        requireView().findViewById<ImageView>(R.id.closePlayer)
            .visibility = View.INVISIBLE
        // A missing argument bundle or key leaves the flag false.
        isFreePlay = arguments?.getBoolean("is_free_play")?: false
        // 设置视频资源的地址
        val videoUrl = arguments?.getString("word_video_url")
        // With no URL nothing is set or prepared, so the player stays idle.
        videoUrl?.let {
            val uri = Uri.parse(videoUrl)
            val mediaItem = MediaItem.fromUri(uri)
            player.setMediaItem(mediaItem)
            player.prepare()
            player.play()
        }
    }


    override fun onObserve() {
    }

    override fun onLoad() {}

    override fun onDestroy() {
        super.onDestroy()
        // The player is released here too when the fragment is destroyed.
        player.release()
    }
}
