/*
 * Plays the video at the "result_video_url" argument in a full-screen dialog using ExoPlayer.
 * onCreateDialog builds the styled dialog and installs a back-key handler, onStart stretches its
 * window, and onInit creates the player, binds it to the PlayerView and starts a progressive
 * stream. After that, onPause and onResume toggle playback and onDestroy releases the player.
 * Because player is lateinit, onInit must run before any of those hooks touch it.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R

class ResultPlayDialog : BaseDialogFragment() {
    private lateinit var player: ExoPlayer
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no attached activity, the default dialog is returned, which skips the custom style
        // and the back-key handler.
        val cx = activity ?: return super.onCreateDialog(savedInstanceState)
        return NoSlopDialog(cx, R.style.DialogFragment).also {
            config(it)
        }
    }

    override fun onStart() {
        super.onStart()

        // This is applied on every start. MATCH_PARENT on both axes fills the screen, and a
        // dimAmount of 0.4 darkens what lies behind by 40%.
        dialog?.apply {
            window?.attributes = window?.attributes?.apply{
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT

                dimAmount = 0.4f
            }
        }
    }

    private fun config(dialog: Dialog) {

        // On key-down, back dismisses the dialog but returns false, so the event is not consumed.
        // The key-up and every other key also return false.
        dialog.setOnKeyListener { _, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
                false
            } else {
                false
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_result_play, container, false)
    }

    override fun onInit() {
        // Stops and releases the player, then dismisses the dialog.
        view!!.findViewById<ImageView>(R.id.closePlayer).setOnSingleClickListener {
            player.stop()
            player.release()
            dismiss()
        }

        player = SimpleExoPlayer.Builder(requireContext()).build()
        view!!.findViewById<PlayerView>(R.id.resultPlayer).player = player

        // Set before the source is prepared so that playback begins as soon as media is ready;
        // play() below sets the same flag.
        player.playWhenReady = true
        val videoUrl = arguments?.getString("result_video_url")
        // With no URL argument, the player stays attached but has no media, so the PlayerView
        // stays blank.
        videoUrl?.let{
            val uri = Uri.parse(videoUrl)

            // DefaultDataSourceFactory with a null listener opens the URI without bandwidth
            // reporting. DefaultExtractorsFactory lets the container format be detected from the
            // stream itself.
            val mediaSource = ProgressiveMediaSource
                .Factory(DefaultDataSourceFactory(requireContext(), null), DefaultExtractorsFactory())
                .createMediaSource(MediaItem.fromUri(uri))

            player.setMediaSource(mediaSource)
            player.prepare()
            player.play()
        }


    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    /**
     * Only playWhenReady is toggled, so the loaded media and playback position survive a pause and
     * resume.
     */
    override fun onPause() {
        super.onPause()
        player.playWhenReady = false
    }

    /**
     * Releases the player when the fragment itself is destroyed, which also covers dismissal by
     * the back key.
     */
    override fun onDestroy() {
        super.onDestroy()
        player.release()
    }

    override fun onObserve() {

    }

    override fun onLoad() {

    }

}
