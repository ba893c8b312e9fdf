/*
 * Shows an image or video passed in the launching intent and lets the user share it. The intent
 * extras are copied into ShareViewModel, and a non-empty video extra is played on a loop in an
 * ExoPlayer. The share methods read the view model, save the media to a file inside a `load`
 * block, and in `then` pass that path to either `share2Wx` or the system share helper. The player
 * is built in intShareView, which initView calls, so the lifecycle overrides that touch it need
 * initView to have run first.
 */
package site.veldelia.writeshow.view.share

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.io.File
import java.io.FileInputStream
import site.veldelia.mvvm_framework.utils.load
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.then
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityShareBinding
import site.veldelia.writeshow.utils.saveShareFile
import site.veldelia.writeshow.utils.share2Wx
import site.veldelia.writeshow.utils.shareFileBySystem
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.viewmodel.ShareViewModel

class ShareActivity : BaseActivity() {

    /**
     * Intent extra keys: the image value goes to shareImgUrl, and the video value goes to
     * shareVideoUrl and also starts playback.
     */
    companion object {
        const val IMG_EXTRA = "image_extra"
        const val VIDEO_EXTRA = "video_extra"
    }

    private lateinit var player: ExoPlayer
    private lateinit var binding : ActivityShareBinding
    private val viewModel : ShareViewModel by viewModels()
    /**
     * Path returned by saveShareFile for the latest share; it is written in the `load` block and
     * read in the `then` block.
     */
    private var shareFile:String? = null

    val progressDialog by lazy {
        ProgressDialog(this, true)
    }

    override fun onTokenError() {
        super.onTokenError()
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK together with CLEAR_TOP opens login on top of a cleared stack, and finish drops
        // this screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    override fun initView() {
        if (initResLayout() == 0) {
            getBaseFail()
        }
        binding = DataBindingUtil.setContentView(this, initResLayout())
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        intShareView()
        val mBack = findViewById<ImageView>(R.id.back)
        mBack.setOnSingleClickListener {
            finish()
        }
    }

    private fun intShareView() {
        val mBack = findViewById<ImageView>(R.id.back)
        mBack.setOnSingleClickListener {
            player.stop()
            player.release()
            finish()
        }

        // The player must exist before the extras are read, because the video branch below calls
        // setMediaItem on it.
        player = SimpleExoPlayer.Builder(this).build()
        val message = findViewById<PlayerView>(R.id.playerShare)
        message.player = player
        player.playWhenReady = true
        // Because playWhenReady is set, playback starts as soon as prepare finishes, and
        // REPEAT_MODE_ALL loops the single clip.
        player.repeatMode = Player.REPEAT_MODE_ALL

        intent?.getStringExtra(IMG_EXTRA)?.let { url -> viewModel.shareImgUrl.value = url }
        Log.i("ShareActivity", "img url : " + (intent?.getStringExtra(IMG_EXTRA) ?: ""))
        Log.i("ShareActivity", "img url : " + (intent?.getStringExtra(VIDEO_EXTRA) ?: ""))
        // An empty video extra is still stored in the view model, but no media item is set for it.
        intent?.getStringExtra(VIDEO_EXTRA)?.let { url ->
            viewModel.shareVideoUrl.value = url
            if (url.isNotEmpty()) {
                val mediaItem: MediaItem =
                    if (url.startsWith("http")) {
                        MediaItem.fromUri(Uri.parse(url))
                    } else {
                        MediaItem.fromUri(Uri.fromFile(File(url)))
                    }
                player.setMediaItem(mediaItem)
                player.prepare()
                player.play()
            }
        }
    }

    override fun initResLayout(): Int {
        return R.layout.activity_share
    }

    override fun initWindow() {
    }

    fun shareVideo2WxSession(){
        var shareUrl = ""
        var type = ""
        // Video wins when both values are set; the type string records which one was picked.
        if (!viewModel.shareVideoUrl.value.isNullOrEmpty()) {
            shareUrl = viewModel.shareVideoUrl.value ?: ""
            type = "video/*"
        } else if (!viewModel.shareImgUrl.value.isNullOrEmpty()) {
            shareUrl = viewModel.shareImgUrl.value ?: ""
            type = "image/*"
        }

        // If neither URL is set, nothing happens and no dialog is shown.
        if (shareUrl.isNotEmpty()) {
            progressDialog.show()
            load {
                shareFile = saveShareFile(shareUrl)

            }.then {
                progressDialog.dismiss()
                shareFile?.let {
                    if (it.isNotEmpty()) {
                        // For images the saved file is decoded into a bitmap; for videos null is
                        // passed, and the third argument is 2 for video and 1 for image.
                        share2Wx(shareUrl, 0,if (type=="video/*") 2 else 1,if (type=="video/*") null else BitmapFactory.decodeStream(FileInputStream(it)))
                    }
                }
            }
        }
    }

    fun shareVideo2WxTimeLine(){

    }

    /**
     * Same video-first selection as shareVideo2WxSession, but without the progress dialog; it
     * passes the saved path and MIME type to shareFileBySystem.
     */
    fun shareDefault(){
        var shareUrl = ""
        var type = ""
        if (!viewModel.shareVideoUrl.value.isNullOrEmpty()) {
            shareUrl = viewModel.shareVideoUrl.value ?: ""
            type = "video/*"
        } else if (!viewModel.shareImgUrl.value.isNullOrEmpty()) {
            shareUrl = viewModel.shareImgUrl.value ?: ""
            type = "image/*"
        }
        if (shareUrl.isNotEmpty()) {
            load {
                shareFile = saveShareFile(shareUrl)
            }.then {
                shareFile?.let {
                    if (it.isNotEmpty()) {
                        shareFileBySystem(it,type)
                    }
                }
            }
        }
    }

    fun shareFileByWxSdk(path:String,type:String){

    }

    override fun onObserve() {
        super.onObserve()
        this.bindError(viewModel)
    }

    override fun onPause() {
        super.onPause()
        // Pausing only clears playWhenReady, so onResume continues from the same position without
        // preparing again.
        player.playWhenReady = false
    }

    override fun onResume() {
        super.onResume()
        player.playWhenReady = true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's resources; the player must not be used after this.
        player.release()
    }
}
