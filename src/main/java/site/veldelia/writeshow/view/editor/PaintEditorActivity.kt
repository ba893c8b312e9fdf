/*
 * Hosts the editor where handwriting paths passed in through the intent are redrawn on a panel,
 * framed by a chosen size, background and frame, and exported as a picture or a video. The view
 * model holds the paths and the chosen options. This activity sizes the background view, drives
 * the panel's playback and captures frames of the panel composited over the background. It hands
 * the resulting bitmaps to the view model to write. Saving moves through view-model flags: a write
 * to app storage starts a storage-permission request, then a copy into media, then a lookup of the
 * saved file, and finally the share screen. Exports for non-VIP users get a watermark stamped in
 * the corner.
 */
package site.veldelia.writeshow.view.editor

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.FrameLayout

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import site.veldelia.mvvm_framework.utils.deleteDir
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.getRootPath
import site.veldelia.mvvm_framework.utils.getScreenHeight
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.SettingUtil
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.OnActionClick
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.getMaxTranslate
import site.veldelia.painter.core.getPathHeight
import site.veldelia.painter.core.getPathWidth
import site.veldelia.painter.core.getTranslate
import site.veldelia.painter.core.initFrameParams
import site.veldelia.painter.core.pen.InkPen
import site.veldelia.painter.core.setOnActionClick
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityPaintEditorBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.share.ShareActivity
import site.veldelia.writeshow.viewmodel.PaintEditorViewModel

class PaintEditorActivity : BaseActivity() {
    private lateinit var binding: ActivityPaintEditorBinding
    /**
     * Registered in initView and unregistered in onDestroy. It is launched every time the view
     * model reports that an image or video was written to app storage, and its result continues
     * the export.
     */
    private lateinit var writePermissionLauncher: ActivityResultLauncher<String>
    /**
     * Assigned anew by showTipDialog for each tip. Because it is lateinit, reading it before the
     * first tip throws.
     */
    private lateinit var tipDialog: TipDialog

    /*视频淡入淡出时长逻辑相关设置*/
    private val ALPHA_FIST_TIME = 30
    private val ALPHA_LAST_TIME = 15
    /**
     * Used by saveVideo as an inclusive loop bound, so 25 appends 26 copies of the last frame to
     * hold the finished drawing on screen.
     */
    val FINISH_TIME = 25

    /**
     * Created on first use. It is shown while an export runs and dismissed by whichever observer
     * sees the result or the failure.
     */
    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }


    internal val viewModel by viewModels<PaintEditorViewModel>()

    private val playCaches = mutableListOf<Bitmap>()

    override fun initResLayout(): Int {
        return R.layout.activity_paint_editor
    }

    override fun initWindow() {

    }

    /**
     * The binding must exist before initPanel, because initPanel reads binding.panelPlayer. The
     * permission callback registered here carries on with saving: it creates the writeShow folder,
     * or opens the permission settings when the permission is refused.
     */
    override fun initView() {
        if (initResLayout() == 0) {
            getBaseFail()
        }
        binding = DataBindingUtil.setContentView(this, initResLayout())
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        binding.back.setOnSingleClickListener {
            finish()
        }
        initPanel()
        writePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // From Android 13 the legacy storage permission is always refused; the app's folder,
            // media and the picker need none there.
            if (it == true || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // sdRoot is set only on this path, just before saveFile2Media, so the copy into
                // media always sees a root and an existing folder.
                viewModel.sdRoot = "${getRootPath()}/writeShow"
                val rootdir = File(viewModel.sdRoot)
                if (!rootdir.exists()) {
                    rootdir.mkdirs()
                }

                viewModel.saveFile2Media(this)
            } else {
                // Both callbacks passed to the settings jump are empty, so the progress dialog and
                // the export state are left as they are.
                SettingUtil.jumpPermissionSetting(this, {}, {})
            }
        }
    }


    override fun onObserve() {
        super.onObserve()

        // Fires with the saved file's location after getFileInfo. The extra key follows
        // toSaveType: 0 sends an image and any other type sends a video.
        viewModel.currentFileUrl.observe(this) {
            progressDialog.dismiss()
            if (it != null) {
                val intent = Intent(this, ShareActivity::class.java)
                if (viewModel.toSaveType == 0) {
                    intent.putExtra("image_extra", it)
                } else {
                    intent.putExtra("video_extra", it)
                }


                startActivity(intent)
            }


        }

        // Second step of the chain. After the copy into media, the dialog is shown again while
        // getFileInfo looks up the file by the name of whichever kind was saved.
        viewModel.save2MediaSuccess.observe(this) {
            progressDialog.dismiss()
            if (it) {
                showToast("导出成功")
                progressDialog.show()
                if (viewModel.toSaveType == 0){
                    viewModel.getFileInfo(viewModel.toSaveImgName)
                }else{
                    viewModel.getFileInfo(viewModel.toSaveVideoName)
                }

            } else {
                showToast("导出失败")
            }
        }

        // First step for images. A successful write starts the permission request whose result
        // continues the export, and a failure ends the export here.
        viewModel.saveImgSuccess.observe(this) {
            if (it) {
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                progressDialog.dismiss()
                showToast("导出失败")
            }
        }

        // Same first step for videos, fed by both saveVideo and saveVideoByType through the view
        // model.
        viewModel.saveVideoSuccess.observe(this) {
            if (it) {
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                progressDialog.dismiss()
                showToast("导出失败")
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        writePermissionLauncher.unregister()
    }
    /**
     * Sets the panel up for editing with a black ink pen of width 10 and wires the play, close and
     * pen-set actions. It then restores the intent's paths after 200 ms. The centring below reads
     * the panel's width and height, which stay 0 until the view has been laid out.
     */
    private fun initPanel() {

        binding.panelPlayer.setHasWaterMarker(true)//画笔面板

        binding.panelPlayer.init(false)
        binding.panelPlayer.isCanvasEditor = true
        val pen = InkPen(Color.BLACK, 10.0f)
        binding.panelPlayer.setPen(pen)

        binding.panelPlayer.setOnActionClick(object : OnActionClick {

            // Replays the current paths in the panel's path colour, in editor mode.
            override fun onPlayer() {
                binding.panelPlayer.isCanvasEditorModel(true)
                binding.panelPlayer.play(viewModel.paths, true, binding.panelPlayer.pathColor)

            }

            override fun onClose() {
                showCloseDialog()
            }

            override fun onPenSet() {
                showPenColorDialog()
            }


        })

        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            val intent = intent
            if (intent != null) {
                val paths = intent.getSerializableExtra("path_recorder")
                if (paths != null) {
                    // Unchecked cast. The extra must be an ArrayList of PaintRecorder, or a
                    // ClassCastException is thrown.
                    viewModel.paths = paths as ArrayList<PaintRecorder>
                    if (viewModel.paths.isEmpty()) {
                        showToast("空的记录")
                        return@Runnable
                    }
                    // Centres the paths' bounding box in the panel. For example, with a panel 1080
                    // wide and paths 400 wide, left = 540 − 200 = 340.
                    val left =
                        (binding.panelPlayer.width / 2f) - (getPathWidth(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths)) / 2)
                    val top =
                        (binding.panelPlayer.height / 2f) - (getPathHeight(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths)) / 2)

                    // This is the offset from the paths' own top-left corner to the centred
                    // position. With translate x 100 and left 340, transX is −240, so the panel's
                    // transX becomes 240 and moves the strokes right by 240. A null coordinate
                    // counts as 0.
                    val transX = (getTranslate(viewModel.paths).x ?: 0f) - left
                    val transY = (getTranslate(viewModel.paths).y ?: 0f) - top
                    binding.panelPlayer.isCanvasEditorModel(true)
                    binding.panelPlayer.showEditorViews(true)
                    binding.panelPlayer.transX = -transX.toInt()
                    binding.panelPlayer.transY = -transY.toInt()
                    binding.panelPlayer.floatingLeft = left.toInt()
                    binding.panelPlayer.floatingTop = top.toInt()
                    // The floating box matches the paths' size and starts at the centred corner,
                    // so its frame sits exactly around the strokes.
                    binding.panelPlayer.floatingWidth =
                        getPathWidth(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths)).toInt()
                    binding.panelPlayer.floatingHeight =
                        getPathHeight(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths)).toInt()
                    binding.panelPlayer.originTransX = -transX.toInt()
                    binding.panelPlayer.originTransY = -transY.toInt()
                    binding.panelPlayer.setKeepHandAtStart()
                    // The colour comes from the intent's path_color extra, which
                    // showPenColorDialog overwrites. It is black when the extra is absent.
                    binding.panelPlayer.getPanelImageByPath(viewModel.paths, intent.getIntExtra("path_color", Color.BLACK))
                    // The frame, with its play and pen-set icons, goes around the restored paths.
                    binding.panelPlayer.initFrameParams(viewModel.paths)
                    binding.panelPlayer.requestLayout()
                    // The watermark offset is the vertical gap between the background view and the
                    // panel; see getPanelMarginTop.
                    binding.panelPlayer.setWaterMarkerTop(getPanelMarginTop())
                }
            }
        }, 200)


    }

    /**
     * Confirming empties viewModel.paths, so later saves stop at their empty-paths check. It also
     * clears the panel and hides the editor and frame views. The dialog cannot be dismissed by
     * back or by touching outside it.
     */
    private fun showCloseDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogSetting)
        builder.setPositiveButton("确定") { dialogInterface: DialogInterface, i ->
            viewModel.paths = ArrayList()
            binding.panelPlayer.clearPanel()
            binding.panelPlayer.showEditorViews(false)
            binding.panelPlayer.frameViewsVisibility = false
            binding.panelPlayer.invalidate()
            dialogInterface.dismiss()
        }
        builder.setNegativeButton("取消") { dialogInterface: DialogInterface, i ->
            dialogInterface.dismiss()
        }
        builder.setTitle("删除提醒")
        builder.setMessage("删除绘制内容？")
        val dialog = builder.create()
        dialog.show()
        // AlertDialog returns its buttons only after show, so the buttons are coloured after show
        // is called.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
        dialog.setCancelable(false)
    }

    /**
     * Resizes the background view to the chosen aspect. The width is the full screen width, and
     * the height is that width times the view model's scale, capped at the screen height less 160
     * dp. Both sides are then made even.
     */
    fun showSizeSelectDialog() {

        val dialog = SizeSelectDialog {
            viewModel.videoSize.value = it
            val params = binding.editorBg.layoutParams
            // Screen height over width, passed to getHeightScale together with the chosen size.
            val heightScale = getScreenHeight(this) / (getScreenWidth(this) * 1.toFloat())
            val mHeightScare = viewModel.getHeightScale(it, heightScale)
            // An odd width drops one pixel; for example, 1081 becomes 1080.
            if (getScreenWidth(this) % 2 == 1) {
                params.width = getScreenWidth(this) - 1
            } else {
                params.width = getScreenWidth(this)
            }
            var realH: Int
            // With a scale of 1.5 on a 1080-wide screen the height is 1620, unless the cap from
            // getEditorBgMaxHeight is smaller, in which case the cap is used.
            realH = if ((getScreenWidth(this) * mHeightScare).toInt() > getEditorBgMaxHeight()) {
                getEditorBgMaxHeight()
            } else {
                (getScreenWidth(this) * mHeightScare).toInt()
            }
            // The height gets the same odd-to-even trim as the width, so both sides of every
            // exported frame are even.
            if (realH % 2 == 1) {
                params.height = realH - 1
            } else {
                params.height = realH
            }
            Log.i("showSizeSelectDialog", "height: ${params.height} width: ${params.width}")
            binding.editorBg.layoutParams = params
            binding.panelPlayer.cancelEditor()
            // The watermark offset is recomputed 200 ms later, once the new layout params have
            // moved the views.
            Handler(Looper.myLooper()!!).postDelayed(Runnable {
                binding.panelPlayer.setWaterMarkerTop(getPanelMarginTop())
            }, 200)
        }

        // The dialog is told the current size, or 0 when none has been chosen yet.
        dialog.arguments = Bundle().apply { putInt("video_size", viewModel.videoSize.value ?: 0) }
        dialog.show(supportFragmentManager, "SizeSelectDialog")
    }

    fun showFramesSelectDialog() {

        val dialog = FrameSelectDialog {
            // As the canvas does: the frame's picture for the editor's size, or none.
            val frame = pictureForSize(it)
            viewModel.videoFrame.value = frame
            // An empty URL clears the frame image view instead of going to Glide.
            if (frame.isEmpty()) binding.editorFrame.setImageBitmap(null)
            else Glide.with(this).load(frame).into(binding.editorFrame)
            binding.panelPlayer.cancelEditor()
        }

        dialog.show(supportFragmentManager, "FrameSelectDialog")
    }

    fun showBgSelectDialog() {

        // Two callbacks are passed. A picture choice clears the stored colour and loads the
        // picture as the background. A colour choice clears the drawable background and sets a
        // parsed colour instead.
        val dialog = BgSelectDialog({
            // The picture for the editor's size becomes the background, in place of a colour.
            val picture = pictureForSize(it)
            viewModel.videoBg.value = picture
            viewModel.videoColor.value = null
            // A CustomViewTarget lets Glide set the drawable as the FrameLayout's background,
            // because a plain into() only targets an ImageView. On a failed load or a clear, the
            // current background is left unchanged.
            Glide.with(this).load(picture).into(object : CustomViewTarget<FrameLayout, Drawable>(binding.editorBg) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) { view.background = resource }
                override fun onLoadFailed(errorDrawable: Drawable?) {}
                override fun onResourceCleared(placeholder: Drawable?) {}
            })
            binding.panelPlayer.cancelEditor()
        }, colorClick = {
            binding.editorBg.background = null
            viewModel.videoColor.value = it
            binding.editorBg.setBackgroundColor(Color.parseColor(it))
            binding.panelPlayer.cancelEditor()
        }
        )

        dialog.show(supportFragmentManager, "BgSelectDialog")
    }

    /** The bean's picture for the chosen size (0 9:16, 1 16:9, 2 1:1, 3 3:4, 4 4:3, else free); "" when it has none. */
    private fun pictureForSize(bean: AllPicBean): String = when (viewModel.videoSize.value) {
        // An unset size (null) falls to the else branch, the same as the free size.
        0 -> bean.get916()
        1 -> bean.get169()
        2 -> bean.getFirst()
        3 -> bean.get34()
        4 -> bean.get43()
        else -> bean.get0()
    }?.pictureUrl.orEmpty()

    /**
     * The tip closes itself after 1.5 s through a handler on the main looper.
     */
    private fun showTipDialog(tip: String) {
        tipDialog = TipDialog(this, tip)
        tipDialog.show()

        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            tipDialog.dismiss()
        }, 1500)
    }

    /**
     * Recolouring is refused when the replayed strokes use more than one colour. Otherwise the
     * chosen colour is written into this activity's intent as path_color, so saveImg and later
     * redraws read it. After 200 ms the intent's paths are drawn again in that colour.
     */
    fun showPenColorDialog() {
        if (isColorDiffer(binding.panelPlayer.prePlayRecorders)) {
            showTipDialog("由于您使用了不同颜色的画笔，暂时无法更改字的颜色")
            return
        }

        val dialog = ColorSelectDialog {
            intent?.putExtra("path_color", Color.parseColor(it))
            Handler(Looper.myLooper()!!).postDelayed(Runnable {
                val intent = intent
                if (intent != null) {
                    val paths = intent.getSerializableExtra("path_recorder")
                    if (paths != null) {
                        viewModel.paths = paths as ArrayList<PaintRecorder>
                        if (viewModel.paths.isEmpty()) {
                            showToast("空的记录")
                            return@Runnable
                        }
                        binding.panelPlayer.isCanvasEditorModel(true)
                        binding.panelPlayer.showEditorViews(true)
                        binding.panelPlayer.setKeepHandAtStart()
                        // Only the colour changes here. The translation and floating box set in
                        // initPanel are not recomputed.
                        binding.panelPlayer.getPanelImageByPath(viewModel.paths, Color.parseColor(it))
                        binding.panelPlayer.setWaterMarkerTop(getPanelMarginTop())
                        binding.panelPlayer.cancelEditor()
                    }
                }
            }, 200)
        }
        dialog.show(supportFragmentManager, "")
    }

    /**
     * Returns true only when some recorder's colour differs from the first one. Null, empty and
     * single-colour lists give false. For example, black, black, red returns true at the third
     * recorder.
     */
    private fun isColorDiffer(prePlayRecorders: ArrayList<PaintRecorder>?): Boolean {
        if (prePlayRecorders == null) {
            return false
        }
        if (prePlayRecorders.size == 0) {
            return false
        }
        val firstColor = prePlayRecorders[0].color
        for (recorder in prePlayRecorders) {
            if (recorder.color != firstColor) {
                return true
            }
        }
        return false
    }

    /**
     * Screen height minus 160 dp, converted to pixels.
     */
    private fun getEditorBgMaxHeight(): Int {
        return getScreenHeight(this) - dp2Px(160, this)
    }

    private fun getPreBitmaps(src: Bitmap): Bitmap {
        val calcWidth = getPathWidth(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths))
        val width = calcWidth.toInt() + dp2Px(18 * 2, this)
        val height = getPathHeight(getTranslate(viewModel.paths), getMaxTranslate(viewModel.paths)).toInt() + dp2Px(
            18 * 2, this
        )

        return Bitmap.createBitmap(
            src,
            (getTranslate(viewModel.paths).x!!.toInt() - dp2Px(18, this)),
            (getTranslate(viewModel.paths).y!!.toInt() - dp2Px(18, this)),
            width, height, null, false
        )
    }

    /**
     * Draws the whole drawing at once, with editor views hidden and the hand kept at the start. It
     * captures the panel over the background, watermarks the result for non-VIP users and hands it
     * to the view model to write under filesDir. The result comes back through saveImgSuccess.
     */
    fun saveImg() {
        viewModel.toSaveType = 0
        if (viewModel.paths.isNullOrEmpty()) {
            showToast("请重新绘制")
            return
        }
        progressDialog.show()
        binding.panelPlayer.showEditorViews(false)
        binding.panelPlayer.clearTextItemsStatus()

        val paths = viewModel.paths
        binding.panelPlayer.showEditorViews(false)
        binding.panelPlayer.frameViewsVisibility = false
        binding.panelPlayer.setKeepHandAtStart()
        // Uses the same path_color extra as the restore, so a colour chosen in the pen dialog
        // carries into the picture.
        binding.panelPlayer.getPanelImageByPath(paths, intent?.getIntExtra("path_color", Color.BLACK) ?: Color.BLACK)
        binding.panelPlayer.finishPlay()

        // The View overload draws the panel itself and composites its vertical middle over the
        // background.
        var bitmap = loadBitmapFromView(binding.panelPlayer, binding.editorBg, getCropPaint(), 0.0)
        if (!isVip()) {
            // The !! throws when the watermark drawable has no bitmap.
            bitmap = getBitmapWaterMarked(bitmap)!!
        }

        val rootDir: String = filesDir.absolutePath
        viewModel.saveResultImg(bitmap, rootDir)
    }

    /**
     * A user counts as VIP only with user info, VIP info and an end date that has not passed, and
     * the membership must not be a gift (isGift 1). Any missing piece counts as non-VIP.
     */
    private fun isVip(): Boolean {
        if (SPHolder.userInfo == null) {
            return false
        }
        if (SPHolder.userInfo!!.vipInfo == null) {
            return false
        }

        if (SPHolder.userInfo!!.vipInfo!!.endDate == null) {
            return  false
        }
        if (isVipOutOfTime(SPHolder.userInfo!!.vipInfo!!.endDate!!)) {
            return false
        }
        if (SPHolder.userInfo!!.vipInfo!!.isGift == 1) {
            return false
        }
        return true
    }

    /**
     * Copies the image into a mutable RGB_565 bitmap, which drops alpha. It draws the scaled
     * watermark at its own size with the top-left corner at (12, 12), then recycles the input, so
     * the caller's bitmap is unusable afterwards. It returns null before recycling when the
     * watermark has no bitmap.
     */
    internal  fun getBitmapWaterMarked(img: Bitmap): Bitmap? {
        val bitmap = img.copy(Bitmap.Config.RGB_565, true)
        val bitmapCanvas = Canvas(bitmap)
        val markerSrc = getWaterMaker()?: return null

        bitmapCanvas.drawBitmap(
            markerSrc,
            Rect(0, 0, markerSrc.width, markerSrc.height),
            Rect(12, 12, markerSrc.width + 12, markerSrc.height + 12),
            null
        )
        img.recycle()
        return bitmap
    }


    /**
     * Scales the default watermark to 150 px wide and keeps its aspect ratio. For example, a
     * 300×100 source gives a scale of 0.5 and a 150×50 result. The cast throws if the drawable is
     * not a BitmapDrawable.
     */
    private fun getWaterMaker(): Bitmap? {


        val marker = ContextCompat.getDrawable(this, R.drawable.ic_water_default) as BitmapDrawable
        val realSrc = marker.bitmap?: return null
        val width = realSrc.width.toFloat()
        val height = realSrc.height.toFloat()

        val scale = 150.0f / realSrc.width.toFloat()
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(realSrc, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }

    /**
     * Compares whole days only. The first 10 characters of the end time, read as yyyy-MM-dd, are
     * checked against today's date at midnight, so the membership still counts on its end day. A
     * string shorter than 10 characters, or one that does not parse, throws.
     */
    @SuppressLint("SimpleDateFormat")
    private fun isVipOutOfTime(time: String): Boolean {
        val vipEnd = time.substring(0, 10)
        val now = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val nowLong = SimpleDateFormat("yyyy-MM-dd").parse(now).time
        val vipEndLong = SimpleDateFormat("yyyy-MM-dd").parse(vipEnd).time
        return nowLong > vipEndLong
    }

    /**
     * Keeps every frame in memory. It replays the recorded strokes and samples the panel about
     * every 40 ms while the panel plays. It then pads the list with copies of the last frame and
     * hands the list, plus a copy of the final frame, to the view model.
     */
    fun saveVideo(type:Int) {
        if (viewModel.paths.isNullOrEmpty()) {
            showToast("请先绘制内容")
            return
        }
        viewModel.toSaveType = type

        progressDialog.show()
        binding.panelPlayer.showEditorViews(false)
        binding.panelPlayer.clearTextItemsStatus()

        val videoImgs = mutableListOf<Bitmap>()

        Log.i("saveVideo", "start prepare ......." + System.currentTimeMillis())
        var lastBitmap: Bitmap? = null

        val paint = Paint()
        binding.panelPlayer.getBitmapWithoutHand()

        // Capture starts in onStart; the other listener callbacks do nothing here.
        binding.panelPlayer.play(binding.panelPlayer.prePlayRecorders, true, binding.panelPlayer.pathColor, object : DrawPanelView.OnPlayListener {
            override fun onStart() {
                Log.i("saveVideo", "onStart prepare ......." + System.currentTimeMillis())
                viewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        var lastTime = System.currentTimeMillis()
                        var nowTime = 0L
                        // Frames are captured on the IO dispatcher, but the bitmap work is posted
                        // back to the UI thread. runOnUiThread is not awaited, so videoImgs is
                        // read only after a main-thread step that runs behind the posted captures.
                        for (i in 0..Int.MAX_VALUE) {
                            // The loop ends only when the panel reports that playback has stopped.
                            // isOnPlay is read from the IO thread.
                            if (!binding.panelPlayer.isOnPlay) {
                                break
                            } else {
                                nowTime = System.currentTimeMillis()
                                // Sampling only after more than 39 ms gives at most one frame
                                // about every 40 ms, roughly 25 per second.
                                if (nowTime - lastTime > 39) {
                                    runOnUiThread {
                                        Log.i(
                                            "WordPanelViewModel",
                                            "添加一张图片 $i .......$nowTime"
                                        )
                                        val bitmapSrc = binding.panelPlayer.loadBitmapFromView()
                                        videoImgs.add(
                                            loadBitmapFromView(
                                                bitmapSrc,
                                                binding.editorBg,
                                                getCropPaint(),
                                                0.0
                                            )
                                        )
                                    }
                                    lastTime = nowTime
                                }
                            }
                        }
                        binding.panelPlayer.clearLastCache()
                        // Runs after the captures already posted to the UI thread, and takes one frame if none was captured.
                        withContext(Dispatchers.Main) {
                            if (videoImgs.isEmpty()) {
                                videoImgs.add(loadBitmapFromView(binding.panelPlayer.loadBitmapFromView(), binding.editorBg, getCropPaint(), 0.0))
                            }
                        }
                        Log.i("WordPanelViewModel", "end prepare ......." + System.currentTimeMillis())
                        // 结尾重复最后一帧
                        for (i in 0..FINISH_TIME) {
                            // Each padding frame is a separate ARGB_8888 copy of the current last
                            // frame, so the list grows by FINISH_TIME + 1.
                            val img = videoImgs[videoImgs.size - 1].copy(Bitmap.Config.ARGB_8888, true)
                            videoImgs.add(img)
                        }

                        lastBitmap = videoImgs[videoImgs.size - 1].copy(Bitmap.Config.ARGB_8888, true)
                        viewModel.saveResultVideo(videoImgs, filesDir.absolutePath, lastBitmap)
                    }
                }

            }

            override fun onProcess() {

            }

            override fun onFinish() {

            }

            override fun onFinishPlay() {

            }

        }, false)
    }

    fun showPanelTextDialog() {



    }

    /**
     * Rebuilds the tepmVideo folder under filesDir: the existing folder is passed to deleteDir,
     * the folder is recreated and an empty temp.mp4 is made in it. Type 2 also gets an empty
     * share.png.
     */
    fun prepareFileDir(type:Int){
        val tempVideoDir = File(filesDir.absolutePath,"tepmVideo")
        if (tempVideoDir.exists()) {
            tempVideoDir.deleteDir()
        }


        Log.i("saveVideo", "end delete ......." + System.currentTimeMillis())
        tempVideoDir.mkdir()
        val videoSrc=File(filesDir.absolutePath,"tepmVideo/temp.mp4")
        if (videoSrc.exists()) {
            videoSrc.delete()
        }
        videoSrc.createNewFile()

        if (type==2){
            val ShartPngPath= filesDir.absolutePath+"/tepmVideo/"+"share"+".png"
             val imtemp= File(ShartPngPath)
            if (imtemp.exists())
                imtemp.delete()
            imtemp.createNewFile()
        }
    }

    class biitmapSaver : Runnable {
        override fun run() {

        }
    }

    /**
     * Writes frames to disk as they are captured instead of holding them in memory. Each sampled
     * frame is composited, watermarked for non-VIP users and passed to saveTempBitmap with a
     * running index from 0. The export then waits on the channel, copies the last image to
     * share.png and calls trans2Video.
     */
    fun saveVideoByType(type:Int){
        if (viewModel.paths.isNullOrEmpty()) {
            showToast("请先绘制内容")
            return
        }
        viewModel.toSaveType = type
        progressDialog.show()
        binding.panelPlayer.showEditorViews(false)
        binding.panelPlayer.clearTextItemsStatus()

        prepareFileDir(type)


        binding.panelPlayer.play(binding.panelPlayer.prePlayRecorders, true, binding.panelPlayer.pathColor, object : DrawPanelView.OnPlayListener {
            override fun onStart() {
                // Created with the default capacity, so this is a rendezvous channel with no
                // buffer.
                val imgRecived=kotlinx.coroutines.channels.Channel<Int>()
                // Starts at −1 so that the first incrementAndGet gives index 0. After capture it
                // holds the last frame's index.
                val position=AtomicInteger(-1)
                var realStep=0
                // VIP status is read once, so every frame of one export gets the same watermark
                // choice.
                val vip= isVip()

                Log.i("saveVideo", "onStart prepare ......." + System.currentTimeMillis())
                viewModel.viewModelScope.launch {
                    withContext(Dispatchers.IO) {
                        var lastTime = System.currentTimeMillis()
                        for (i in 0..Int.MAX_VALUE) {
                            if (!binding.panelPlayer.isOnPlay) {
                                break
                            } else {
                                val nowTime = System.currentTimeMillis()
                                if (nowTime - lastTime > 39) {
                                    Log.i("WordPanelViewModel", "添加一张图片 $i .......$nowTime"+"  thread is : "+ Thread.currentThread().id)
                                    // Unlike saveVideo, capture and compositing run directly on
                                    // the IO dispatcher rather than being posted to the UI thread.
                                    val bitmapSrc =if (!vip) {getBitmapWaterMarked(loadBitmapFromView(binding.panelPlayer.loadBitmapFromView(), binding.editorBg, getCropPaint(), 0.0))!!} else loadBitmapFromView(binding.panelPlayer.loadBitmapFromView(), binding.editorBg, getCropPaint(), 0.0)
                                    viewModel.saveTempBitmap(filesDir.absolutePath,bitmapSrc,position.incrementAndGet(),imgRecived)
                                    lastTime = nowTime
                                }

                            }
                        }
                        binding.panelPlayer.clearLastCache()

                        // When no frame was captured, the channel is closed and the export ends
                        // with a failure toast on the main thread.
                        if (position.get() < 0) {
                            imgRecived.close()
                            withContext(Dispatchers.Main) {
                                progressDialog.dismiss()
                                showToast("导出失败")
                            }
                            return@withContext
                        }
                        // 等待所有临时图片写入完成后关闭通道
                        for (i in imgRecived){
                            if ( realStep==position.get()) {
                                Log.i("saveVideo", "step close ......."+ System.currentTimeMillis())
                                imgRecived.close()
                            }else{
                                Log.i("saveVideo", "step  $realStep......."+ System.currentTimeMillis())
                                realStep+=1
                            }
                        }

                        Log.i("saveVideo", "step . end ......"+ System.currentTimeMillis())

                       // $position in the template uses AtomicInteger.toString, so this is the
                       // last index; for three frames it copies image2.png.
                       viewModel.copyfile(File(filesDir.absolutePath+"/tepmVideo/image$position"+".png"),File(filesDir.absolutePath+"/tepmVideo/share.png"))

                        // Passes the last index minus one, which is 1 when three frames were
                        // written.
                        viewModel.trans2Video(position.get()-1,filesDir.absolutePath)

                    }
                }

            }

            override fun onProcess() {

            }

            override fun onFinish() {

            }

            override fun onFinishPlay() {

            }

        }, false)

    }



   /**
    * Draws the view into a bitmap of its own size and draws binding.editorBg into a bitmap of the
    * background's size. It then copies the view's vertical middle band, as tall as the background,
    * over the background at the same width. For example, a 1080×2000 panel over a 1080×1620
    * background maps source rows 190 to 1810 onto rows 0 to 1620.
    */
   private fun loadBitmapFromView(v: View, vBg: View, paint: Paint, scale: Double): Bitmap {
        val w = v.width
        val h = v.height
        val srcBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) // 创建 bitmap
        val canvas = Canvas(srcBitmap)
        v.draw(canvas) // 将 画 布 的 内 容 画 到 bitmap上
        val dstBitmap = Bitmap.createBitmap(vBg.width, vBg.height, Bitmap.Config.ARGB_8888)
        val bitCanvas = Canvas(dstBitmap)
        binding.editorBg.draw(bitCanvas)

        bitCanvas.drawBitmap(
            srcBitmap,
            Rect(0, (h - vBg.height) / 2, vBg.width, (h + vBg.height) / 2),
            Rect(0, 0, vBg.width, vBg.height),
            null
        )
        return dstBitmap
    }

    /**
     * Works like the View overload but starts from an already captured bitmap. The output is
     * RGB_565, so it comes out opaque: the transparent parts of the panel show the background.
     */
    private fun loadBitmapFromView(bitmapPlayer: Bitmap, vBg: View, paint: Paint, scale: Double): Bitmap {
        val dstBitmap = Bitmap.createBitmap(vBg.width, vBg.height, Bitmap.Config.RGB_565)
        val bitCanvas = Canvas(dstBitmap)
        binding.editorBg.draw(bitCanvas)

        bitCanvas.drawBitmap(
            bitmapPlayer,
            Rect(0, (bitmapPlayer.height - vBg.height) / 2, vBg.width, (bitmapPlayer.height + vBg.height) / 2),
            Rect(0, 0, vBg.width, vBg.height),
            null
        )
        return dstBitmap
    }


   /**
    * A fresh anti-aliased, dithered paint with the DST_OUT transfer mode on each call.
    */
   internal fun getCropPaint(): Paint  {
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        return mPaint
    }
    /**
     * The absolute vertical gap between the tops of the background view and the panel, used as the
     * watermark's top offset.
     */
    private fun getPanelMarginTop(): Int {
        return abs(binding.editorBg.top - binding.panelPlayer.top)
    }

}
