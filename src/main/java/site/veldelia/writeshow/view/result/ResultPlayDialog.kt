/*
 * Shows results full screen in a dialog, paging through them with a ViewPager2 where each page
 * plays a video or shows a picture. onInit maps resultsList into ResultPlayBean entries, installs
 * the adapter and registers a page callback. The first onPageSelected after the adapter is set
 * fills the first page, and each later SCROLL_STATE_IDLE empties the page in lastPos and fills the
 * current one. The page callback, the adapter's click lambdas and the touch toggle share the
 * fields player and lastPos. player holds the ExoPlayer built for the last video page filled, and
 * onDestroy releases it.
 */
package site.veldelia.writeshow.view.result

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.ResultBean

/**
 * Pages are filled from outside the adapter: the dialog finds the live page view by position and
 * adds content into it, so it depends on the pager having laid that page out.
 */
class ResultPlayDialog:BaseDialogFragment() {
    /**
     * A new instance replaces this each time a video page is filled; resumePlay, the touch toggle
     * and itemClick all act on whichever instance is current.
     */
    var player: ExoPlayer? = null
    lateinit var resultAdapter: ResultsPlayAdapter
    /**
     * Read only once in onInit, so it must be set before the dialog is shown; changes made
     * afterwards never reach the adapter.
     */
    var resultsList: List<ResultBean> = mutableListOf()
    // -2 until the adapter is set in onInit, then -1 until the first page has been handled
    var lastPos = -2
    var initPosition = -1

    /**
     * Without an attached activity this falls back to the base dialog, which skips config and so
     * gets no back-key handler.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            val dialog = NoSlopDialog(it, R.style.DialogFragment)
            config(dialog)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Runs after the dialog window exists, so the size and dim changes apply to the visible
     * window.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            dialog.window?.let {
                val params = it.attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                // A dim amount of zero leaves the screen behind the full-screen window undarkened.
                params.dimAmount = 0F
                it.attributes = params
            }
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        // Back dismisses on key down; returning false leaves the event unconsumed for other
        // handling.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }
    /**
     * playWhenReady is set before the media item, so playback begins as soon as prepare completes;
     * a null url or null player loads nothing.
     */
    private fun playNow(url:String?){
        player?.run {
            playWhenReady = true
        }
        val uri = url?.toUri()

        uri?.run {
            player?.setMediaItem(MediaItem.fromUri(uri))
            player?.prepare()
            player?.play()
        }

    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater rather than the one passed in, and does not attach
        // to the container.
        return LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_result_play_list, container, false)
    }

    /**
     * Releases only the current player; players of earlier video pages are released as their pages
     * are left.
     */
    override fun onDestroy() {
        player?.release()
        super.onDestroy()
    }

    override fun onObserve() {
    }

    override fun onLoad() {
    }

    /**
     * The page callback is registered before the adapter exists; lastPos stays -2 until the last
     * line, so selections reported in between are ignored.
     */
    override fun onInit() {
        requireView().findViewById<ConstraintLayout>(R.id.resultPlayRoot).setOnSingleClickListener {
            dismiss()
        }
        requireView().findViewById<ViewPager2>(R.id.resultViewPager).registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // With lastPos at -2 the adapter is not ready yet, and indexing resultsUrls could
                // fail.
                if (lastPos == -2) {
                    Log.i("resultPreviewDialog", "aaaaaaaaaaaaaaa")
                    return
                }
                else if (lastPos == -1) {
                    Log.i("resultPreviewDialog", "bbbbbbbbbbbbb ")
                    // Empties itemRoot before filling the page; if the page is not laid out yet,
                    // getItemView gives null and nothing is drawn here.
                    getItemView(position)?.findViewById<FrameLayout>(R.id.itemRoot)
                        ?.removeAllViews()
                    if (resultAdapter.resultsUrls[position].isVideo) {
                        Log.i("resultPreviewDialog", "cccccccccc")
                        getItemView(position)?.let {
                            Log.i("resultPreviewDialog", "hhhhhhhhhhhhhhhhhh")
                            // Each filled video page gets its own player that loops; the
                            // PlayerView in that page is bound to it.
                            player = SimpleExoPlayer.Builder(requireContext()).build()
                            player?.repeatMode = Player.REPEAT_MODE_ALL
                            it.findViewById<PlayerView>(R.id.videoPLayer).player = player
                            player?.addListener(object :Player.Listener{
                                override fun onPlayerError(error: ExoPlaybackException) {
                                    super.onPlayerError(error)
                                    showToast("播放失败!")
                                }
                                override fun onPlayerStateChanged(
                                    playWhenReady: Boolean,
                                    playbackState: Int
                                ) {
                                    super.onPlayerStateChanged(playWhenReady, playbackState)
                                    // When playback ends, the overlay and play button come back
                                    // and the player is rewound and paused; resumePlay later hides
                                    // them and resumes.
                                    if (playbackState== Player.STATE_ENDED){
                                        it.findViewById<View>(R.id.marker).visibility = View.VISIBLE
                                        it.findViewById<View>(R.id.playAction).visibility = View.VISIBLE
                                        player?.seekToDefaultPosition()
                                        player?.playWhenReady=false
                                    }
                                }
                            })
                            // Playback starts at once, so the play button is hidden from the
                            // start.
                            it.findViewById<View>(R.id.playAction).visibility = View.GONE
                            playNow(resultAdapter.resultsUrls[position].videoUrl)
                            setTouchEvent(it)
                        }
                    } else {
                        Log.i("resultPreviewDialog", "gggggggg : $position  ${resultAdapter.resultsUrls[position].picUrl}")
                        // Glide is bound to this fragment, so the load follows the fragment's
                        // lifecycle.
                        Glide.with(this@ResultPlayDialog)
                            .asBitmap()
                            .load(resultAdapter.resultsUrls[position].picUrl).into(object :
                                CustomTarget<Bitmap>() {
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap>?
                                ) {
                                    getItemView(position)?.findViewById<View>(R.id.playAction)
                                        ?.apply {
                                            visibility = View.GONE
                                        }
                                    // fl is width over height. For a 1080x720 bitmap, fl is 1.5;
                                    // on a screen 1080 wide the box is 1620 by 1080, centred, and
                                    // FIT_XY stretches the bitmap to fill it.
                                    val fl = resource.width * 1.0F / resource.height
                                    val iv = ImageView(requireActivity()).apply {
                                        setImageBitmap(resource)
                                        scaleType = ImageView.ScaleType.FIT_XY
                                    }
                                    val layoutParams = FrameLayout.LayoutParams(
                                        (1.0f * requireActivity().getScreenWidth() * fl).toInt(),
                                        (requireActivity().getScreenWidth())
                                    ).apply {
                                        gravity = Gravity.CENTER
                                    }
                                    // The page is looked up again when the bitmap arrives; if it
                                    // is no longer laid out, the bitmap is not shown.
                                    getItemView(position)?.findViewById<FrameLayout>(R.id.itemRoot)
                                        ?.apply {
                                            Log.i(
                                                "resultPreviewDialog",
                                                "lllllllllll"
                                            )
                                            addView(
                                                iv,
                                                layoutParams
                                            )
                                        }
                                }

                                // No cleanup on clear; the added ImageView stays until its page's
                                // itemRoot is emptied.
                                override fun onLoadCleared(placeholder: Drawable?) {}
                            })
                    }

                }
                // The page left behind is off screen by the time scrolling settles, so its player
                // (still the current one) is released here.
                if (lastPos >= 0 && lastPos != position) player?.release()
                // Set to the first selected page; afterwards the IDLE handler updates it once the
                // old page is torn down.
                if (lastPos == -1) lastPos = position
            }

            // currentItem is read on every state change, but only IDLE acts, so a page is rebuilt
            // only after scrolling has fully stopped.
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                val nextPosition = requireView().findViewById<ViewPager2>(R.id.resultViewPager).currentItem
                when (state) {
                    ViewPager2.SCROLL_STATE_DRAGGING -> {

                    }
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        // A value of -1 means no page has been filled yet, so there is nothing to
                        // tear down.
                        lastPos.run {
                            if (this != -1) {
                                // Releases the player attached to the old page's PlayerView, then
                                // empties that page's itemRoot.
                                if (resultAdapter.resultsUrls[lastPos].isVideo) {
                                    getItemView(lastPos)?.findViewById<PlayerView>(R.id.videoPLayer)?.player?.release()
                                }
                                getItemView(lastPos)?.findViewById<FrameLayout>(R.id.itemRoot)?.removeAllViews()
                            }
                        }
                        // If a drag settles back on the same page, nextPosition equals the old
                        // lastPos, so that page is torn down and rebuilt, and a video restarts
                        // from the beginning.
                        lastPos = nextPosition

                        getItemView(nextPosition)?.findViewById<FrameLayout>(R.id.itemRoot)?.removeAllViews()
                        if (resultAdapter.resultsUrls[nextPosition].isVideo) {
                            getItemView(nextPosition)?.let {
                                // Same player setup as in the first-page branch; the two must be
                                // kept in step when either is changed.
                                player = SimpleExoPlayer.Builder(requireContext()).build()
                                player?.repeatMode = Player.REPEAT_MODE_ALL
                                it.findViewById<PlayerView>(R.id.videoPLayer).player = player
                                player?.addListener(object :Player.Listener{
                                    override fun onPlayerError(error: ExoPlaybackException) {
                                        super.onPlayerError(error)
                                        showToast("播放失败!")
                                    }

                                    override fun onPlayerStateChanged(
                                        playWhenReady: Boolean,
                                        playbackState: Int
                                    ) {
                                        super.onPlayerStateChanged(playWhenReady, playbackState)
                                        if (playbackState== Player.STATE_ENDED){
                                            it.findViewById<View>(R.id.marker).visibility = View.VISIBLE
                                            it.findViewById<View>(R.id.playAction).visibility = View.VISIBLE
                                            player?.seekToDefaultPosition()
                                            player?.playWhenReady=false
                                        }
                                    }
                                })
                                // Uses a safe call here, unlike the first-page branch, so a layout
                                // without playAction does not fail at this step.
                                it.findViewById<View>(R.id.playAction)?.apply {
                                    visibility = View.GONE
                                }
                                playNow(resultAdapter.resultsUrls[nextPosition].videoUrl)
                                setTouchEvent(it)
                            }
                        } else {
                            // Same picture handling and sizing as the first-page branch.
                            Glide.with(this@ResultPlayDialog)
                                .asBitmap()
                                .load(resultAdapter.resultsUrls[nextPosition].picUrl).into(object :
                                    CustomTarget<Bitmap>() {
                                    override fun onResourceReady(
                                        resource: Bitmap,
                                        transition: Transition<in Bitmap>?
                                    ) {
                                        getItemView(nextPosition)?.findViewById<View>(R.id.playAction)
                                            ?.apply {
                                                visibility = View.GONE
                                            }
                                        val fl = resource.width * 1.0F / resource.height
                                        val iv = ImageView(requireActivity())
                                        iv.setImageBitmap(resource)
                                        iv.scaleType = ImageView.ScaleType.FIT_XY
                                        val i = (fl * 1.0f * requireActivity().getScreenWidth()).toInt()
                                        val layoutParams = FrameLayout.LayoutParams(i, (requireActivity().getScreenWidth()))
                                        layoutParams.gravity = Gravity.CENTER
                                        getItemView(nextPosition)?.findViewById<FrameLayout>(R.id.itemRoot)
                                            ?.apply {
                                                addView(
                                                    iv,
                                                    layoutParams
                                                )
                                            }
                                    }

                                    override fun onLoadCleared(placeholder: Drawable?) {}
                                })
                        }
                    }
                    ViewPager2.SCROLL_STATE_SETTLING -> {

                    }
                    else -> {}
                }
            }
        })
        // Built only after the callback is registered; the callbacks reach it through the lateinit
        // field, so none of them may index it while lastPos is still -2.
        resultAdapter = ResultsPlayAdapter()
        resultAdapter.apply {
            context = requireContext()
            // Called from a page's play button with that page's root view; it hides the overlay
            // and resumes the current player.
            resumePlay = { view ->
                view.findViewById<View>(R.id.marker).visibility = View.GONE
                view.findViewById<View>(R.id.playAction).visibility = View.GONE
                player?.playWhenReady = true
            }
            // A tap on a page stops and releases the current player, then closes the dialog.
            itemClick = {
                player?.stop()
                player?.release()
                dismiss()
            }
            // A non-empty video url wins; a picture is used only when the video url is null or
            // empty, and entries with neither are dropped. For [video, empty, picture], two beans
            // result and the picture sits at position 1, so pager positions need not match
            // resultsList indices.
            val beans = mutableListOf<ResultPlayBean>()
            resultsList.forEach { b ->
                val bean = ResultPlayBean()
                if ((b.videoUrl == null) || (b.videoUrl?.length == 0)) {
                    if ((b.pictureUrl == null) || (b.pictureUrl?.length == 0)) {

                    } else {
                        bean.isVideo = false
                        bean.picUrl = b.pictureUrl
                        beans.add(bean)
                    }
                } else {
                    bean.isVideo = true
                    bean.videoUrl = b.videoUrl
                    beans.add(bean)
                }
            }
            // Set before the adapter is attached to the pager, so no change notification is
            // needed.
            resultsUrls = beans
        }
        requireView().findViewById<ViewPager2>(R.id.resultViewPager).adapter = resultAdapter
        // Arms onPageSelected to fill the first selected page.
        lastPos = -1
    }
    /**
     * The touch listener returns true, so it consumes every event on the PlayerView and taps there
     * never reach the page's dismiss click.
     */
    private fun setTouchEvent(view: View) {
        view.findViewById<PlayerView>(R.id.videoPLayer).setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Comparing with != false treats a null player as playing, so the first branch
                // shows the overlay and play button.
                if (player?.playWhenReady != false) {
                    view.findViewById<View>(R.id.marker).visibility = View.VISIBLE
                    view.findViewById<View>(R.id.playAction).visibility = View.VISIBLE

                    player?.playWhenReady = false
                } else {
                    view.findViewById<View>(R.id.marker).visibility = View.GONE
                    view.findViewById<View>(R.id.playAction).visibility = View.GONE

                    player?.playWhenReady = true
                }
            }
            true
        }
    }

    /**
     * Binds only click handlers; page content is added by the dialog through getItemView.
     */
    class ResultsPlayAdapter : RecyclerView.Adapter<ResultsPlayAdapter.ViewHolder>() {
        lateinit var context: Context
        var resultsUrls: MutableList<ResultPlayBean> = mutableListOf()
        var itemClick: (() -> Unit)? = null
        var resumePlay: ((View) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.item_result_play, parent, false)
            )
        }

        override fun getItemCount(): Int {
            return resultsUrls.size
        }
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
           // The play button passes the whole page view, so resumePlay can reach the marker and
           // the play button.
           holder.playAction.setOnSingleClickListener {
               resumePlay?.invoke(holder.itemView)
           }
            // A tap anywhere else on the page runs itemClick, which closes the dialog.
            holder.itemView.setOnSingleClickListener {
                itemClick?.invoke()
            }


        }
        class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
            val playAction: View = item.findViewById(R.id.playAction)
            val marker: View = item.findViewById(R.id.marker)
            val videoPLayer: PlayerView = item.findViewById(R.id.videoPLayer)
        }
    }
    /**
     * isVideo decides which of the two urls the dialog reads; the other stays null.
     */
    data class ResultPlayBean(
        var isVideo: Boolean = false,
        var videoUrl: String? = null,
        var picUrl: String? = null
    )
    /**
     * The pager's first child is its internal RecyclerView; findViewByPosition gives null for
     * pages that are not laid out, which is why callers use safe calls on the result.
     */
    fun getItemView(position: Int): View? {
        val recyclerView =
            requireView().findViewById<ViewPager2>(R.id.resultViewPager).getChildAt(0) as RecyclerView
        val layoutManager = recyclerView.layoutManager
        return layoutManager?.findViewByPosition(position)
    }
}
