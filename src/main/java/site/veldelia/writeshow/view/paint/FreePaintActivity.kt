/*
 * Runs a freehand writing screen around one DrawPanelView whose prePlayRecorders hold every stroke
 * and panel item (text, image, paper). The screen switches between a free-paint mode, where
 * paintTools is shown, and an editor mode, where paintTools is gone and every recorder is
 * selected. change2EditorModel and change2FreePaintModel move between these modes, and several
 * other methods use the paintTools visibility as the mode flag. Floating pickers are shown by
 * toggling visibility and closed by dispatchTouchEvent when a touch lands outside them. Exports
 * build a still image or a replayed video at widthTemp × heightTemp, which getSurfaceBg computes.
 * Results then come back through the view-model observers, which ask for storage permission, write
 * to media, open the share screen and save the recorders to SPHolder for the next session.
 */
package site.veldelia.writeshow.view.paint

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.viewModelScope
import com.belrenex.color_picker.ColorPanelView
import com.belrenex.color_picker.ColorPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.tang.viewrecorder.ViewRecorder
import com.zdww.pictor.MimeType
import com.zdww.pictor.Pictor
import com.zdww.pictor.engine.impl.GlideEngine
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.SettingUtil
import site.veldelia.mvvm_framework.utils.deleteDir
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.getLocation
import site.veldelia.mvvm_framework.utils.getRootPath
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.painter.LogUtil
import site.veldelia.painter.deepClone
import site.veldelia.painter.getColorWithAlpha
import site.veldelia.painter.resetScale
import site.veldelia.painter.core.DrawPanelInterface
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.EraserPen
import site.veldelia.painter.core.PaintDragLayout
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.buildAllPath
import site.veldelia.painter.core.clearPathBuild
import site.veldelia.painter.core.drawAllPath
import site.veldelia.painter.core.getAllSelectPathRecorders
import site.veldelia.painter.core.getFirstRecordSize
import site.veldelia.painter.core.getSelectRecorders
import site.veldelia.painter.core.hide
import site.veldelia.painter.core.initFlying
import site.veldelia.painter.core.initFrameParams
import site.veldelia.painter.core.invalidatePath
import site.veldelia.painter.core.onPanelActionClosFrame
import site.veldelia.painter.core.releaseCachePath
import site.veldelia.painter.core.releasePathParams
import site.veldelia.painter.core.setAllSelect
import site.veldelia.painter.core.setPanelItemUnLock
import site.veldelia.painter.core.show
import site.veldelia.painter.core.grid.PanelGridView
import site.veldelia.painter.core.pen.InkPen
import site.veldelia.painter.core.shape.ImageItem
import site.veldelia.painter.core.shape.PagerItem
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.painter.core.shape.TextItem
import site.veldelia.painter.core.shape.closeAllItemFrame
import site.veldelia.painter.core.shape.drawPanelItem
import site.veldelia.painter.core.shape.getPanelItemByType
import site.veldelia.painter.core.shape.getSelectPanelItem
import site.veldelia.painter.core.shape.initSampleTextItem
import site.veldelia.painter.core.shape.panelRecords
import site.veldelia.painter.core.shape.selectItemIndex
import site.veldelia.writeshow.PaintApplication
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityFreePaintBinding
import site.veldelia.writeshow.databinding.ItemColorDefaultBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.LastBg
import site.veldelia.writeshow.model.bean.getPicByOthers
import site.veldelia.writeshow.utils.formatNumber
import site.veldelia.writeshow.utils.showPermissionConfirm
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.editor.BgSelectDialog
import site.veldelia.writeshow.view.editor.FrameSelectDialog
import site.veldelia.writeshow.view.editor.PaperSelectDialog
import site.veldelia.writeshow.view.editor.SizeSelectDialog
import site.veldelia.writeshow.view.editor.TextPrintDialog
import site.veldelia.writeshow.view.editor.TipDialog
import site.veldelia.writeshow.view.image.ImageSelectActivity
import site.veldelia.writeshow.view.share.ShareActivity
import site.veldelia.writeshow.viewmodel.FreePaintViewModel
import site.veldelia.writeshow.widget.ColorsLayout
import site.veldelia.writeshow.widget.RulerView

// 自由书写画布
class FreePaintActivity: BaseActivity() {
    /**
     * Shared state for the screen: LiveData for pen size, pressure, colours and time gap, plus
     * caches that outlive a mode switch, such as cacheBasePen, cacheRecords and isItemLockCache.
     */
    val viewModel: FreePaintViewModel by viewModels()
    private lateinit var binding: ActivityFreePaintBinding
    /**
     * Main-looper handler created on the first prePlay call. change2FreePaintModel, onDestroy and
     * the panel listener set in initView all clear its queue, so a pending preview never repaints
     * after the mode changes.
     */
    var prePlayHandler: Handler? = null
    /**
     * Kept across calls so that prePlay can remove a queued run before posting it again, which
     * leaves at most one preview pending.
     */
    private var prePlayRunnable: PrePlayRunnable? = null
    /**
     * Set back to true each time a colour picker opens for selected strokes (reason 1).
     */
    private var isFirstSizeSet = true
    /**
     * Chooses what the crop screen's result becomes. onActivityResult sets it to true before
     * launching the crop, and the start2ImageCrop callback then adds the cropped image as a panel
     * item. When it is false, the result is loaded as the canvas background.
     */
    var isItemCrop: Boolean = false
    /**
     * While this is true and the cover layout has a child, dispatchTouchEvent swallows any
     * ACTION_DOWN that falls outside both the cover's first child and cropRoot.
     */
    var isItemCropping = false
    lateinit var uiHandler: Handler
    /**
     * Created with the screen in initView. showLevelDialog uses it to list the selected recorders
     * against the current background colour.
     */
    val paintRecorderSelectManager = PanelSelectManager()
    var isStart = false
    /**
     * Created on first use and not closable by tapping outside. The export paths show it, and the
     * save observers dismiss it, so it stays up across the whole asynchronous save.
     */
    val progressDialog by lazy { CreateProgressDialog(this)().apply { setCanceledOnTouchOutside(false) } }
    /**
     * Dismissed as soon as viewModel.currentFileUrl emits.
     */
    var stopResultDialog: AlertDialog? = null
    var saveIndex = 0
    var lastActionView: View? = null
    /**
     * Export width and height in pixels. getSurfaceBg writes both, always even, from the editorBg
     * size, and narrows them to the background image's aspect ratio when one is set.
     * getFinalBitmap and startPlayAndSave read them only after that call.
     */
    private var widthTemp = 0
    private var heightTemp = 0
    private lateinit var tipDialog: TipDialog
    /**
     * Storage permission request. Its callback branches on viewModel.purpose, so purpose must be
     * set before launch is called.
     */
    lateinit var writePermissionLauncher: ActivityResultLauncher<String>
    var start2ImageCrop: ActivityResultLauncher<Intent>? = null
    /**
     * Set by PrePlayRunnable when a preview starts. While it is true, dispatchTouchEvent stops
     * playback on any touch and consumes the event.
     */
    var isPrePlaying = false
    /**
     * Snapshot of isVip() taken when a video save starts.
     */
    private var isVip = false
    /**
     * IO coroutine that runs the view recorder during a video save. onConfigurationChanged cancels
     * it, which abandons the export.
     */
    private var previewJob: Job? = null

    /**
     * Handles rotation without recreating the activity. It swaps the grid picker layout: landscape
     * uses a fixed 400 dp height and portrait wraps its content. It then rebuilds the current mode
     * and stops any running video recording.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewModel.gridPickerHorLayoutParams?.let {
                findViewById<NestedScrollView>(R.id.gridRootView).layoutParams = it
            }
        } else {
            viewModel.gridPickerVerLayoutParams?.let {
                findViewById<NestedScrollView>(R.id.gridRootView).layoutParams = it
            }
        }
        // In editor mode, the screen passes through free-paint mode and then enters editor mode
        // again. This resets every panel flag and takes a fresh cacheRecords snapshot. The
        // progress dialog is closed because the recording it belonged to is finished just below.
        if (findViewById<ConstraintLayout>(R.id.paintTools).visibility == View.GONE) {
            // 编辑模式
            change2FreePaintModel()
            change2EditorModel()
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        } else {
            change2FreePaintModel()
        }
        // Runs on every rotation, so a video export in progress ends here together with its
        // coroutine.
        ViewRecorder.getInstance().finish()
        previewJob?.cancel()
        // Guarded in case the current layout has no editorBg view. When the view exists, the grid
        // drawer is told about the new configuration.
        if (findViewById<PanelGridView>(R.id.editorBg) != null) {
            findViewById<PanelGridView>(R.id.editorBg).gridDrawer?.onConfigChange(this)
        }
    }

    /**
     * Receives the image picker result. Code 24 matches the forResult(24) call in the permission
     * callback for purpose 0. Only the first chosen path is used, and an empty pick does nothing.
     * The chosen path goes to ImageSelectActivity for cropping, with isItemCrop set so that the
     * result becomes an image item rather than the background.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 24 && resultCode == RESULT_OK) {
            val pathList = Pictor.obtainPathResult(data) ?: emptyList()
            if (pathList.isEmpty()) return
            val appDirTemp = File(filesDir.absolutePath, "img_luban")
            if (!appDirTemp.exists()) {
                appDirTemp.mkdirs()
            }
            val intent = Intent(this, ImageSelectActivity::class.java)
            intent.putExtra("extra_src_link", pathList[0])
            isItemCrop = true
            start2ImageCrop?.launch(intent)
        }
    }

    /**
     * Builds the whole screen. Data binding must be set before any findViewById call. After that
     * come the handler, the two result launchers, the pickers, the draw-panel setup and listeners,
     * and finally a delayed restore of the last saved drawing.
     */
    override fun initView() {
        if (initResLayout() == 0) getBaseFail()
        binding = DataBindingUtil.setContentView<ActivityFreePaintBinding>(this, initResLayout()).apply {
            lifecycleOwner = this@FreePaintActivity
            vm = viewModel
            view = this@FreePaintActivity
        }
        // Main-thread handler for two message codes. For 280, obj is an Int colour applied to
        // every selected recorder, the same work as onColorSelect reason 1. For 279, obj is a
        // Float ratio that rescales sizes. Returning true marks each message as handled.
        uiHandler = Handler(Looper.getMainLooper()) {
            when (it.what) {
                280 -> {
                    val color = it.obj as Int
                    findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
                    val records = findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
                    for (recorder in records) {
                        if (recorder.isSelect) {
                            if (recorder.isPanelItem) {
                                recorder.panelItem.itemColor = color
                            } else {
                                recorder.color = color
                            }
                        }
                    }
                    findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()
                    Log.i("isOperationMode", "isOperationMode select3")
                    findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
                }
                279 -> {
                    // When isGapHide is true, the picker was opened for one panel item through
                    // showColorSelectDialog, so only viewModel.panelItem is resized. Otherwise
                    // every selected recorder is scaled from defaultSizeStart, which
                    // showEditColorPicker or showFreePaintColorPicker captured.
                    val progress = it.obj as Float
                    if (viewModel.isGapHide.value == true) {
                        viewModel.panelItem?.setSizePer(progress)
                    } else {
                        val records = findViewById<DrawPanelView>(R.id.drawPanel).getAllSelectPathRecorders()
                        records.forEach { recorder ->
                            if (recorder.isPanelItem) {
                                recorder.panelItem.setSizePer(progress)
                            } else {
                                // Plain strokes are clamped to the range 2 to 100. For example,
                                // with defaultSizeStart 30, a ratio of 0.05 gives 1.5, which
                                // becomes 2. A ratio of 4 gives 120, which becomes 100. A ratio of
                                // 2 gives 60, which is kept.
                                if (viewModel.defaultSizeStart * progress < 2f) { // 画笔尺寸的最小值
                                    recorder.size = 2f
                                } else if (viewModel.defaultSizeStart * progress > 100f) { // 画笔尺寸的最大值
                                    recorder.size = 100f
                                } else {
                                    recorder.size = viewModel.defaultSizeStart * progress
                                }
                            }
                        }
                        // Item frames are closed first, then the select listener is told so the
                        // panel and pickers redraw with the new sizes.
                        findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()
                        findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
                    }
                }
            }
            true
        }
        writePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // From Android 13 the legacy storage permission is always refused; the app's folder,
            // media and the picker need none there.
            if (it == true || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Purpose 0 opens the picker for JPEG and PNG only, with a single media type and
                // thumbnails 120 dp wide. The result returns through onActivityResult with code
                // 24.
                if (viewModel.purpose == 0) {
                    Pictor.from(this)
                        .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))
                        .countable(true)
                        .maxOriginalSize(1)
                        .showSingleMediaType(true)
                        .gridExpectedSize(120.dp2Px(this))
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                        .thumbnailScale(0.85f)
                        .imageEngine(GlideEngine())
                        .forResult(24)
                } else if (viewModel.purpose == 1) {
                    // Purpose 1 makes sure the writeShow folder exists under the storage root,
                    // then asks the view model to copy the saved file into media.
                    // save2MediaSuccess reports the outcome.
                    viewModel.sdRoot = "${getRootPath()}/writeShow"
                    val sdDir = File(viewModel.sdRoot)
                    if (!sdDir.exists()) {
                        sdDir.mkdirs()
                    }
                    viewModel.saveFile2Media(this)
                }
            } else {
                // If permission is refused below Android 13, the app's permission settings page
                // opens instead.
                SettingUtil.jumpPermissionSetting(this, {}, {})
            }
        }
        start2ImageCrop = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let { data ->
                    val selectedPath = data.getStringExtra("extra_src_link_back")
                    // The crop screen returns the cropped file path and the original source path.
                    // The background branch also reads the cropped size from the extras.
                    val srcPath = data.getStringExtra("extra_src_link_src")
                    // In item-crop mode, the cropped image is added to the panel as an image item.
                    if (isItemCrop) {
                        progressDialog.show()
                        // The signature is the current time, so Glide never reuses a cached bitmap
                        // for this path and a file re-cropped under the same name still loads
                        // fresh. ImageLoadTarget receives the bitmap and the path.
                        Glide.with(this)
                            .asBitmap()
                            .signature(ObjectKey(System.currentTimeMillis().toString()))
                            .load(selectedPath)
                            .into(ImageLoadTarget(this, selectedPath.orEmpty()))
                    } else {
                        // In the background branch, the source path becomes videoBg and any solid
                        // background colour is cleared. After 100 ms the background view turns
                        // black, the cropped width and height are kept, and the cropped image
                        // loads fitted to the centre.
                        viewModel.videoBg.value = srcPath
                        viewModel.videoColor.value = null
                        Handler(Looper.getMainLooper()).postDelayed({
                            findViewById<ImageView>(R.id.panelBackground).setBackgroundColor(Color.parseColor("#000000"))
                            viewModel.hasBgUrlSelect = true
                            viewModel.tempCropWidth = data.getIntExtra("extra_src_width_back", 0)
                            viewModel.tempCropHeight = data.getIntExtra("extra_src_height_back", 0)
                            Glide.with(this)
                                .asBitmap()
                                .signature(ObjectKey(System.currentTimeMillis().toString()))
                                .load(selectedPath)
                                .fitCenter()
                                .into(findViewById<ImageView>(R.id.panelBackground))
                        }, 100)
                        // Keeps the recent-background list in SPHolder, newest first. The list and
                        // its bgs are created if absent. If the source path is already present,
                        // the lambda returns and the list stays as it is. Otherwise the path goes
                        // in front, and the list is cut to 20: with 20 stored entries, the 21st,
                        // which is the oldest, is dropped.
                        if (SPHolder.lastBgs == null) {
                            SPHolder.lastBgs = LastBg(mutableListOf())
                        }
                        if (SPHolder.lastBgs?.bgs == null) {
                            SPHolder.lastBgs!!.bgs = ArrayList<String>()
                        }
                        val bgCaches: MutableList<String> = ArrayList()
                        SPHolder.lastBgs?.bgs?.let { bgs ->
                            if (srcPath in bgs) return@registerForActivityResult
                            bgCaches.add(srcPath!!)
                            bgCaches.addAll(bgs)
                        }
                        if (bgCaches.size > 20) {
                            SPHolder.lastBgs = LastBg(bgCaches.subList(0, 20))
                        } else {
                            SPHolder.lastBgs = LastBg(bgCaches)
                        }
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.back).setOnSingleClickListener {
            // 返回
            doBackAction()
        }
        // Palette taps are handled by ColorSelectAction.
        findViewById<ColorsLayout>(R.id.colorsLayout).onItemClick = ColorSelectAction(this)
        // 初始化弹窗配置
        initAllDialogView()
        // 初始化按钮的scale
        setBtnScale(0)
        // Default panel state: a white ink pen of width 35, painting allowed and pen model on.
        // Item selection is cleared through selectItemIndex -1 and an empty panelRecords, item
        // frames are hidden, cached path data is released, and canvas-edit and operation modes
        // start off.
        findViewById<DrawPanelView>(R.id.drawPanel).apply {
            init()
            isShowHandFlying = true
            // 设置默认的画笔
            val defPen = InkPen(Color.WHITE, 35f)
            setPen(defPen)
            setAllowPaintModel(true)
            setIsPenModel(true)
            handBitmapSize = 437.5f
            handOffsetX = 2.5f
            handOffsetY = 40f
            selectItemIndex = -1
            panelRecords.clear()
            // 清除frames显示
            prePlayRecorders.forEach {
                if (it.isPanelItem) {
                    it.panelItem?.showFrames = false
                }
            }
            releasePathParams()
            isCanvasEditorModel(false)
            setOperationMode(false)
            drawPanelInterface = ClearSelectListener(this@FreePaintActivity)
            // Runs when the panel enters canvas editing. Unselected strokes and items drop to 30%
            // alpha and selected ones return to full alpha, so the selection stands out. Pending
            // preview and timer callbacks are dropped so a running replay cannot overwrite this.
            // The colour picker then opens for the selected strokes (reason 1) with size controls
            // on.
            setDrawPanelListener_ {
                findViewById<DrawPanelView>(R.id.drawPanel).showTipBitmap = false
                findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(true)
                findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
                    if (!it.isSelect) {
                        if (it.isPanelItem) {
                            it.panelItem.itemColor = getColorWithAlpha(
                                0.3f, it.panelItem.itemColor)
                        } else {
                            it.color = getColorWithAlpha(0.3f, it.color)
                        }
                    } else {
                        if (it.isPanelItem) {
                            it.panelItem.itemColor = getColorWithAlpha(
                                1f, it.panelItem.itemColor)
                        } else {
                            it.color = getColorWithAlpha(1f, it.color)
                        }
                    }
                }
                findViewById<DrawPanelView>(R.id.drawPanel).initFrameParams()
                findViewById<DrawPanelView>(R.id.drawPanel).invalidatePath()
                prePlayHandler?.removeCallbacksAndMessages(null)
                findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
                this@FreePaintActivity.findViewById<ImageView>(R.id.editorColor).visibility = View.VISIBLE
                viewModel.colorPickerReason = 1
                showEditColorPicker()
                viewModel.hasSizeMode.value = true
            }
            setOnPathPlayListener(PrePlayListener(this@FreePaintActivity))
            // Each change in path selection reopens the same colour picker for the selected
            // strokes, so the size and colour controls follow the new selection.
            setPathUpdateListener {
                Log.i("onPathSelect", "${findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders().size} selected paint record")
                this@FreePaintActivity.findViewById<ImageView>(R.id.editorColor).visibility = View.VISIBLE
                viewModel.colorPickerReason = 1
                showEditColorPicker()
                viewModel.hasSizeMode.value = true
            }
            drawPanelListener = DrawPanelEventListener(this@FreePaintActivity)
        }
        initToolView()
        initListener()
        paintRecorderSelectManager.onCreate(this)
        // 切换手绘和触屏书写
        findViewById<ImageView>(R.id.handModel).setOnSingleClickListener {
            val handModel = viewModel.isHandModel.value != true
            viewModel.isHandModel.value = handModel
            findViewById<DrawPanelView>(R.id.drawPanel).setIsPenModel(!handModel)
            SPHolder.penModeForFreePaint = handModel
        }
        findViewById<ImageView>(R.id.recovery).setOnSingleClickListener {
            rollPaint()
        }
        findViewById<ImageView>(R.id.recoveryDelete).setOnSingleClickListener {
            deletePanelPaint()
        }
        findViewById<TextView>(R.id.timeGapConfirm).setOnSingleClickListener(block = TimeGapConfirmClick(this))

        // Restores the saved mode. isHandModel is set just before, so the non-null assertion on
        // the next line holds.
        viewModel.isHandModel.value = SPHolder.penModeForFreePaint
        findViewById<DrawPanelView>(R.id.drawPanel).setIsPenModel(!viewModel.isHandModel.value!!)
        SPHolder.lastFreePaint?.let { l ->
            Handler(Looper.getMainLooper()).postDelayed({
                // Runs 100 ms after setup on the main looper. Each saved panel item is rebuilt
                // from its saved type and bean, and its click callbacks are attached again,
                // because they are set here and not restored with the saved data.
                for (recorder in l) {
                    if (recorder.isPanelItem) {
                        recorder.panelItem = getPanelItemByType(recorder.panelItemType, recorder.panelItemBean, findViewById<DrawPanelView>(R.id.drawPanel))
                        recorder.panelItem.onOperationClick = {
                            showColorSelectDialog(recorder.panelItem)
                        }
                        if (recorder.panelItem is TextItem) {
                            val panelItem = recorder.panelItem as TextItem
                            panelItem.onTextClick = {
                                showPanelTextDialog(panelItem.textContent.toString(), false, panelItem)
                            }
                        }
                        // Rebuilt image items get a rotate button that opens cropping and a scale
                        // button that shows the lock tip. Paper items get a scale tip and a real
                        // 90° rotate.
                        if (recorder.panelItem is ImageItem) {
                            (recorder.panelItem as ImageItem).onRotate90Click = CropAction(this, recorder)
                            (recorder.panelItem as ImageItem).onScaleClick = ImageTipAction(this)
                        }
                        if (recorder.panelItem is PagerItem) {
                            (recorder.panelItem as PagerItem).onScaleClick = ShowTipOnItemAction(this)
                            (recorder.panelItem as PagerItem).onRotate90Click = RotateItemAction(recorder, this)
                        }
                    }
                }
                // Hands the restored list to the panel, shows it in free-paint mode, and reapplies
                // the saved pen size. The stored value -1 means none was saved and falls back to
                // 18.
                findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(l as ArrayList<PaintRecorder>)
                change2FreePaintModel()
                val lSize = SPHolder.penSizeForFreePaint
                if (lSize == -1) {
                    viewModel.pressNow.value = 18
                } else {
                    viewModel.pressNow.value = lSize
                }
            }, 100)
        }
        // Time gap between strokes, shown in milliseconds. Both rulers work in tenths of that
        // value, so 350 puts the rulers at 3500. This overrides the fallback labels that
        // initAllDialogView wrote earlier in initView.
        val timeGap: Int = SPHolder.nextPathTimeGap
        viewModel.nextPathTimeGap.value = timeGap
        findViewById<TextView>(R.id.timeGapNow).text = "${timeGap.toDouble().formatNumber()}毫秒"
        findViewById<TextView>(R.id.timeGapEdit).text = "${timeGap.toDouble().formatNumber()}毫秒"
        findViewById<RulerView>(R.id.timeRule).setCurrentValue(timeGap * 10)
        findViewById<RulerView>(R.id.timeEditRule).setCurrentValue(timeGap * 10)
    }

    /**
     * Gives each floating picker its starting values and listeners. It runs before the saved time
     * gap is loaded, so the time labels here show the fallback until initView overwrites them.
     */
    private fun initAllDialogView() {
        // The shape pen size uses -1 in SPHolder to mean unset, which becomes 18.
        val lShapeSize = SPHolder.penSizeForShape
        if (lShapeSize == -1) {
            viewModel.recordPartPathSize.value = 18
        } else {
            viewModel.recordPartPathSize.value = lShapeSize
        }
        // The size ruler starts at 10 with the label showing 1. The colour pickers reset both to
        // the same pair each time they open.
        findViewById<TextView>(R.id.pickerPressNow).text = "1"
        findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
        findViewById<RulerView>(R.id.paintSizeRule).setScrollingListener(PressRulerListener(this))
        findViewById<TextView>(R.id.pickerLevelBottom).setOnSingleClickListener {
            dismissLevelUpdateDialog()
        }
        findViewById<RulerView>(R.id.timeEditRule).setScrollingListener(TimeGapRulerListener(this))
        // End margins for the picker arrow: 250 dp in editor mode and 142 dp in free-paint mode.
        // showEditColorPicker and showFreePaintColorPicker apply them.
        viewModel.editColorPickerMarginEnd = 250.dp2Px(this)
        viewModel.freeColorPickerMarginEnd = 142.dp2Px(this)
        // Mirrors the chosen colour into the preview panel and the hex label. Integer.toHexString
        // prints every ARGB byte, so opaque red shows as #ffff0000. onColorSelect later parses
        // this label.
        findViewById<ColorPickerView>(R.id.pickerNewColors).setOnColorChangedListener {
            findViewById<ColorPanelView>(R.id.pickerColorPanel).color = findViewById<ColorPickerView>(R.id.pickerNewColors).color
            findViewById<TextView>(R.id.colorValue).text = "#${Integer.toHexString(it)}"
        }
        // An empty click listener makes the picker clickable, so taps inside it are not passed to
        // the views behind.
        findViewById<LinearLayout>(R.id.colorPickerRoot).setOnClickListener { }
        // Pen size and pressure both use -1 as the unset marker, with defaults of 18 and 0.25.
        // Pressure is shown and edited as a percentage, so 0.25 becomes 25 on the seek bar and the
        // label reads 25%.
        val lSize = SPHolder.penSizeForFreePaint
        val lPressDown = SPHolder.pressForFreePaint
        if (lSize == -1) {
            viewModel.pressNow.value = 18
        } else {
            viewModel.pressNow.value = lSize
        }
        if (lPressDown == -1f) {
            viewModel.pressDownNow.value = 0.25f
        } else {
            viewModel.pressDownNow.value = lPressDown
        }
        findViewById<TextView>(R.id.pressNowDownView).text = "${((viewModel.pressDownNow.value ?: 0.25f) * 100).toInt()}%"
        findViewById<AppCompatSeekBar>(R.id.pressDownSeekBar).progress = ((viewModel.pressDownNow.value ?: 0.25f) * 100).toInt()
        findViewById<AppCompatSeekBar>(R.id.pressDownSeekBar).setOnSeekBarChangeListener(PressDownSeekListener(this))
        findViewById<TextView>(R.id.pressNowView).text = "${viewModel.pressNow.value ?: 18}%"
        findViewById<AppCompatSeekBar>(R.id.pressSeekBar).progress = viewModel.pressNow.value ?: 18
        findViewById<AppCompatSeekBar>(R.id.pressSeekBar).setOnSeekBarChangeListener(PressNowSeekListener(this))

        // If nextPathTimeGap is not loaded yet it is null, and 350 is shown instead.
        findViewById<TextView>(R.id.timeGapNow).text = "${(viewModel.nextPathTimeGap.value ?: 350).formatNumber()}毫秒"
        findViewById<RulerView>(R.id.timeRule).setCurrentValue((viewModel.nextPathTimeGap.value ?: 350) * 10)
        findViewById<RulerView>(R.id.timeRule).setScrollingListener(NextTimeGapRulerListener(this))

        findViewById<LinearLayout>(R.id.llSizeAndPressure).setOnClickListener {  }
        // Grid
        findViewById<ColorPickerView>(R.id.newColorsGrid).setOnColorChangedListener {
            findViewById<ColorPanelView>(R.id.colorPanelGrid).color = findViewById<ColorPickerView>(R.id.newColorsGrid).color
            findViewById<TextView>(R.id.colorValueGrid).text = "#${Integer.toHexString(it)}"
        }
        // Two prepared layouts for the grid picker. Both sit below pointToGrid and align to the
        // end of floatingHelper, using ids looked up by name at run time. Landscape gets a fixed
        // 400 dp height and portrait wraps its content. onConfigurationChanged applies the
        // matching one.
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 400.dp2Px(this@FreePaintActivity)).apply {
            this.topToBottom = resources.getIdentifier("pointToGrid", "id", packageName)
            this.endToEnd = resources.getIdentifier("floatingHelper", "id", packageName)
            this.marginEnd = 12.dp2Px(this@FreePaintActivity)
        }.let {
            viewModel.gridPickerHorLayoutParams = it
        }
        ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            this.topToBottom = resources.getIdentifier("pointToGrid", "id", packageName)
            this.endToEnd = resources.getIdentifier("floatingHelper", "id", packageName)
            this.marginEnd = 12.dp2Px(this@FreePaintActivity)
        }.let {
            viewModel.gridPickerVerLayoutParams = it
        }
        findViewById<NestedScrollView>(R.id.gridRootView).setOnSingleClickListener {  }
    }

    /**
     * Back from editor mode clears the item selection and returns to free-paint mode. From
     * free-paint mode, an exit confirmation appears, and FreePaintDoBackAction runs only on
     * confirm.
     */
    internal fun doBackAction() {
        if (findViewById<ConstraintLayout>(R.id.paintTools).visibility == View.GONE) {
            // 编辑模式
            selectItemIndex = -1
            change2FreePaintModel()
        } else {
            showExitPaintDialog(FreePaintDoBackAction(this))
        }
    }

    /**
     * Sizes the editorBg canvas for the aspect mode and picks the matching frame and background
     * picture. Mode 0 uses the panel height with 9:16 width, so a 1600 px panel gives 900 wide.
     * Modes 1 to 4 use the screen width: with 1080 px, mode 1 gives 607, mode 2 gives 1080, mode 3
     * gives 1440 and mode 4 gives 810. Modes 5 and 6 fill the panel. Any other value leaves the
     * size unchanged.
     */
    internal fun setPanelSize(sizeMode: Int) {
        val params = findViewById<PanelGridView>(R.id.editorBg).layoutParams as ConstraintLayout.LayoutParams
        var sizeKey = "0"
        var newPic: String? = ""
        var newFrame: String = ""
        when (sizeMode) {
            0 -> {
                params.height = findViewById<DrawPanelView>(R.id.drawPanel).height
                params.width = (findViewById<DrawPanelView>(R.id.drawPanel).height * 9f / 16f).toInt()
                newPic = viewModel.videoAllBg?.get916()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.get916()?.pictureUrl ?: ""
                sizeKey = "9-16"
            }
            1 -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = (getScreenWidth(this) * 9f / 16f).toInt()
                LogUtil.instance.i("setPanelSize", "setPanelSize ${(getScreenWidth(this) * 16f / 9f).toInt()}")
                newPic = viewModel.videoAllBg?.get169()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.get169()?.pictureUrl ?: ""
                sizeKey = "16-9"
            }
            2 -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = getScreenWidth(this)
                newPic = viewModel.videoAllBg?.getFirst()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.getFirst()?.pictureUrl ?: ""
                sizeKey = "1-1"
            }
            3 -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = (getScreenWidth(this) * 4f / 3f).toInt()
                newPic = viewModel.videoAllBg?.get34()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.get34()?.pictureUrl ?: ""
                sizeKey = "3-4"
            }
            4 -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = (getScreenWidth(this) * 3f / 4f).toInt()
                newPic = viewModel.videoAllBg?.get43()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.get43()?.pictureUrl ?: ""
                sizeKey = "4-3"
            }
            5, 6 -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = findViewById<DrawPanelView>(R.id.drawPanel).height
                newPic = viewModel.videoAllBg?.get0()?.pictureUrl
                newFrame = viewModel.videoFrame.value?.get0()?.pictureUrl ?: ""
            }
        }
        // With no frame for this size, the frame image is cleared and hasFrameSelect drops.
        // hasFrameSelect decides whether exports fit to the background image's aspect ratio.
        if (newFrame.isEmpty()) {
            findViewById<ImageView>(R.id.editorFrame).setImageBitmap(null)
            viewModel.hasFrameSelect = false
        } else {
            Glide.with(this).load(newFrame).into(findViewById<ImageView>(R.id.editorFrame))
            viewModel.hasFrameSelect = true
        }
        // In auto background mode, the picture for this size loads, with a time signature to
        // bypass the cache. If there is no picture set at all, the app-wide list is searched with
        // the size key and the current background. Modes 5 and 6 keep the key "0".
        if (viewModel.isBgAutoModel) {
            if (!newPic.isNullOrEmpty()) {
                Log.i("newPic", "newPic: $newPic")
                Glide.with(this)
                    .asBitmap()
                    .signature(ObjectKey(System.currentTimeMillis().toString()))
                    .load(newPic)
                    .fitCenter()
                    .into(findViewById<ImageView>(R.id.panelBackground))
            } else if (viewModel.videoAllBg == null) {
                val allPic = (applicationContext as PaintApplication).getAllPic()
                val picByOthers = allPic.getPicByOthers(sizeKey, viewModel.videoBg.value ?: "")
                if (!picByOthers?.pictureUrl.isNullOrEmpty()) {
                    Glide.with(this)
                        .asBitmap()
                        .signature(ObjectKey(System.currentTimeMillis().toString()))
                        .load(picByOthers?.pictureUrl)
                        .fitCenter()
                        .into(findViewById<ImageView>(R.id.panelBackground))
                }
            }
        }
        // Both sides are rounded down to even numbers, so 607 becomes 606. MATCH_PARENT is -1, and
        // -1 % 2 is -1 in Kotlin, so it passes through unchanged.
        if (params.width % 2 == 1) {
            params.width -= 1
        }
        if (params.height % 2 == 1) {
            params.height -= 1
        }
        LogUtil.instance.i("setPanelSize", "${params.width} setPanelSize ${params.height}")
        findViewById<PanelGridView>(R.id.editorBg).layoutParams = params
    }

    override fun onObserve() {
        super.onObserve()
        // A saved file ready to share: the dialogs close, and a non-null path opens ShareActivity.
        // toSaveType 0 sends the path as an image extra, and any other type sends it as a video
        // extra.
        viewModel.currentFileUrl.observe(this) { localUrl ->
            stopResultDialog?.dismiss()
            progressDialog.dismiss()
            if (localUrl != null) {
                startActivity(Intent(this, ShareActivity::class.java).apply {
                    if (viewModel.toSaveType == 0) {
                        putExtra("image_extra", localUrl)
                    } else {
                        putExtra("video_extra", localUrl)
                    }
                })
            }
        }
        // After the media copy, success shows a toast, shows the progress dialog again and looks
        // up the file by its saved name. That lookup is expected to feed currentFileUrl and the
        // share step. The recorders are also saved for the next session. Failure only shows a
        // toast.
        viewModel.save2MediaSuccess.observe(this) {
            progressDialog.dismiss()
            if (it) {
                showToast("导出成功")
                progressDialog.show()
                if (viewModel.toSaveType == 0) {
                    viewModel.getFileInfo(viewModel.toSaveImgName)
                } else {
                    viewModel.getFileInfo(viewModel.toSaveVideoName)
                }
                savePath2Local()
            } else {
                showToast("导出失败")
            }
            viewModel.isSaveResult = false
        }
        // The pen size follows pressNow. Null falls back to 35 and anything at or below 0 becomes
        // 1.
        viewModel.pressNow.observe(this) {
            var press = it?.toFloat() ?: 35f
            if (press <= 0) press = 1f
            findViewById<DrawPanelView>(R.id.drawPanel).resetPenSize(press)
        }
        // Pressure sensitivity follows pressDownNow. Null falls back to 0.25 and anything at or
        // below 0 becomes 0.01.
        viewModel.pressDownNow.observe(this) {
            var pressDown = it ?: 0.25f
            if (pressDown <= 0) pressDown = 0.01f
            findViewById<DrawPanelView>(R.id.drawPanel).setPressureSensitiveRate(pressDown)
        }
        // A saved image sets purpose 1 before asking for permission, because the permission
        // callback reads purpose to choose the media-copy path. The explanation is shown and the
        // request starts right after it.
        viewModel.saveImgSuccess.observe(this) {
            if (it) {
                // 保存成功
                viewModel.purpose = 1
                showPermissionConfirm("书写秀实现了保存书写文字到本地文件的功能，以便将来您可以再次查看，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限")
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                progressDialog.dismiss()
                showToast("导出失败")
            }
        }
        viewModel.saveVideoSuccess.observe(this) {
            if (it) {
                // 保存成功
                viewModel.purpose = 1
                showPermissionConfirm("书写秀实现了保存书写文字到本地文件的功能，以便将来您可以再次查看，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限") { }
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                progressDialog.dismiss()
                showToast("导出失败")
                viewModel.isSaveResult = false
            }
        }
        // Passes the time gap between strokes straight to the panel.
        viewModel.nextPathTimeGap.observe(this) {
            findViewById<DrawPanelView>(R.id.drawPanel).timeBetweenDownUp = it
        }
    }

    /**
     * Playback stops and item frames close before the panel steps back, so the step acts on a
     * still canvas.
     */
    fun prePaint() {
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        findViewById<DrawPanelView>(R.id.drawPanel).closeAllItemFrame()
        findViewById<DrawPanelView>(R.id.drawPanel).prePaint()
    }

    /**
     * After deletePanelPaint, isPreAll is set, and one roll-forward restores all popStackSize
     * entries at once, then clears the flag. Otherwise it moves forward one entry.
     */
    fun rollPaint() {
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        findViewById<DrawPanelView>(R.id.drawPanel).closeAllItemFrame()
        if (viewModel.isPreAll) {
            LogUtil.instance.i("rollPaint", "rollPaint true")
            findViewById<DrawPanelView>(R.id.drawPanel).forwardPaint(findViewById<DrawPanelView>(R.id.drawPanel).popStackSize)
            viewModel.isPreAll = false
        } else {
            findViewById<DrawPanelView>(R.id.drawPanel).forwardPaint(1)
        }
    }

    /**
     * Clears the panel's stack and steps back over every recorder. isPreAll is set so one
     * rollPaint brings the whole batch back.
     */
    fun deletePanelPaint() {
        findViewById<DrawPanelView>(R.id.drawPanel).closeAllItemFrame()
        findViewById<DrawPanelView>(R.id.drawPanel).clearStack()
        findViewById<DrawPanelView>(R.id.drawPanel).prePaint(findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.size)
        viewModel.isPreAll = true
    }

    /**
     * Switches the panel to the eraser with a pen of width 36.
     */
    fun setEraserPaint() {
        findViewById<DrawPanelView>(R.id.drawPanel).setEraser(true)
        findViewById<DrawPanelView>(R.id.drawPanel).setEraserPaint(EraserPen.getPen(36f))
    }

    /**
     * Leaves eraser mode, sets the paint type on the panel, and records it in the view model.
     */
    fun changePaintType(whichType: Int) {
        setBtnScale(whichType)
        findViewById<DrawPanelView>(R.id.drawPanel).setEraser(false)
        findViewById<DrawPanelView>(R.id.drawPanel).setPaintType(whichType)
        viewModel.currentPaintType.value = whichType
    }

    internal fun showVideoTypeSelect(whichType: Int) {
        saveVideoByType(whichType)
    }

    /**
     * Anchors the menu dialog at the tapped view's on-screen position, which is passed as the
     * extraAttachX and extraAttachY arguments.
     */
    fun showPaintMenuDialog(v: View) {
        val paintMenuDialog = PaintMenuDialog(PaintMenuDialogListener(this))
        paintMenuDialog.arguments = Bundle().apply {
            putInt("extraAttachY", v.getLocation().y)
            putInt("extraAttachX", v.getLocation().x)
        }
        paintMenuDialog.show(supportFragmentManager, "PaintMenuDialog")
    }

    /**
     * A null bitmap, from a non-VIP user or a missing watermark, saves nothing. toSaveType 0 tells
     * the observers to treat the result as an image.
     */
    internal fun saveImg() {
        val finalBitmap = getFinalBitmap()
        if (finalBitmap != null) {
            viewModel.toSaveType = 0
            viewModel.saveResultImg(finalBitmap, filesDir.absolutePath)
        }
    }

    /**
     * Renders the finished drawing as one bitmap. Playback and timers stop, frames hide and full
     * alpha returns so the export is not dimmed. The panel draws all paths, and the result is laid
     * over the background from getSurfaceBg. The progress dialog stays open, because the save
     * observers close it.
     */
    fun getFinalBitmap(): Bitmap? {
        if (!isVip()) {
            showVipTip()
            return null
        }
        findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        progressDialog.show()
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor = false
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItem.showFrames = false
                it.panelItem.itemColor = getColorWithAlpha(1f, it.panelItem.itemColor)
            } else {
                it.color = getColorWithAlpha(1f, it.color)
            }
        }
        releasePathParams()
        findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        val records = findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
        findViewById<DrawPanelView>(R.id.drawPanel).setKeepHandAtStart()
        findViewById<DrawPanelView>(R.id.drawPanel).getPanelImageByPath(records, viewModel.pathColor.value ?: Color.BLACK)
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        // The panel is drawn at full view size. getSurfaceBg runs next and sets widthTemp and
        // heightTemp, which the output bitmap and crop below need.
        val pathBitmap = Bitmap.createBitmap(findViewById<DrawPanelView>(R.id.drawPanel).width,
            findViewById<DrawPanelView>(R.id.drawPanel).height, Bitmap.Config.ARGB_8888)
        val pathCanvas = Canvas(pathBitmap)
        findViewById<DrawPanelView>(R.id.drawPanel).draw(pathCanvas)
        val surfaceBg = getSurfaceBg()
        var finalBitmap = Bitmap.createBitmap(widthTemp, heightTemp, Bitmap.Config.ARGB_8888)
        Log.i("finalBitmap", "${findViewById<DrawPanelView>(R.id.drawPanel).width} ${findViewById<DrawPanelView>(R.id.drawPanel).height} $widthTemp $heightTemp")
        val finalCanvas = Canvas(finalBitmap)
        finalCanvas.drawBitmap(surfaceBg, 0f, 0f, null)
        // Takes the centred widthTemp × heightTemp area of the panel. For a 1080×1920 panel and a
        // 1080×1440 output, the source is (0, 240, 1080, 1680).
        finalCanvas.drawBitmap(pathBitmap,
            Rect((findViewById<DrawPanelView>(R.id.drawPanel).width - widthTemp) / 2,
                (findViewById<DrawPanelView>(R.id.drawPanel).height - heightTemp) / 2,
                (findViewById<DrawPanelView>(R.id.drawPanel).width + widthTemp) / 2,
                (findViewById<DrawPanelView>(R.id.drawPanel).height + heightTemp) / 2),
            Rect(0, 0, widthTemp, heightTemp), null)
        // A watermark is added unless isNotGiftVip is true. Non-VIPs already returned above, so in
        // practice this applies to gift VIPs.
        if (!isNotGiftVip()) {
            finalBitmap = getBitmapWaterMarked(finalBitmap)
        }
        return finalBitmap
    }

    /**
     * Resets the tepmVideo folder in app storage: it is deleted, created again, and given an empty
     * temp.mp4. Type 2 also gets an empty share.png.
     */
    fun prepareFileDir(type: Int) {
        val videoDir = File(filesDir.absolutePath, "tepmVideo")
        if (videoDir.exists()) {
            videoDir.deleteDir()
        }
        LogUtil.instance.i("saveVideo", "end delete .......${System.currentTimeMillis()}")
        videoDir.mkdir()
        val videoFile = File(filesDir.absolutePath, "tepmVideo/temp.mp4")
        if (videoFile.exists()) {
            videoFile.delete()
        }
        videoFile.createNewFile()
        if (type == 2) {
            val sharePath = filesDir.absolutePath + "/tepmVideo/share.png"
            val shareFile = File(sharePath)
            if (shareFile.exists()) {
                shareFile.delete()
            }
            shareFile.createNewFile()
        }
    }

    /**
     * VIP and non-empty checks come first. With 50 or more recorders, a wait notice shows for 2.5
     * seconds and the save starts when it closes.
     */
    fun saveVideoByType(type: Int) {
        if (!isVip()) {
            showVipTip()
            return
        }
        if (findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.isNullOrEmpty()) {
            showToast("请先绘制内容")
            return
        }
        if (findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.size >= 50) {
            showTipDialog("此过程需要较长时间，请耐心等待") {
                startPlayAndSave(type)
            }
        } else {
            startPlayAndSave(type)
        }
    }

    /**
     * Records the drawing to video while replaying it. Full alpha returns, caches are released,
     * the temp folder is reset and frames close. Then the output size is computed, the recorder
     * coroutine starts, and the panel plays every recorder with watermark and fade options.
     */
    internal fun startPlayAndSave(type: Int) {
        viewModel.toSaveType = type
        progressDialog.show()
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor = false
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItem.itemColor = getColorWithAlpha(1f, it.panelItem.itemColor)
            } else {
                it.color = getColorWithAlpha(1f, it.color)
            }
        }
        findViewById<DrawPanelView>(R.id.drawPanel).isPathCache = false
        releasePathParams()
        findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        prepareFileDir(type)
        findViewById<DrawPanelView>(R.id.drawPanel).isStart = true
        isVip = isVip()
        closeAllFrame()
        findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        viewModel.isSaveResult = true
        // getSurfaceBg is called first. It sets widthTemp and heightTemp and gives the recorder
        // its background bitmap.
        ViewRecorder.getInstance().surfaceBg = getSurfaceBg()
        var videoHeight = 0
        var videoWidth = 0
        // With a background image and no frame, videoWidth and videoHeight take widthTemp and
        // heightTemp as left by getSurfaceBg. The fit below then adjusts widthTemp and heightTemp
        // again against the image. Each branch scales by the smaller of the two ratios, so the
        // result keeps the image's aspect ratio and fits inside the current size.
        if (!viewModel.hasFrameSelect && viewModel.hasBgUrlSelect) {
            videoWidth = widthTemp
            videoHeight = heightTemp
            val drawable = findViewById<ImageView>(R.id.panelBackground).drawable
            if (drawable != null && !viewModel.videoBg.value.isNullOrEmpty()) {
                val bgBitmap = (drawable as BitmapDrawable).bitmap
                // 按背景图比例收缩输出尺寸
                if (bgBitmap.width >= widthTemp) {
                    val widthScale = widthTemp.toDouble() / bgBitmap.width
                    if (bgBitmap.height >= heightTemp) {
                        val heightScale = heightTemp.toDouble() / bgBitmap.height
                        if (widthScale < heightScale) {
                            heightTemp = (bgBitmap.height * widthScale).toInt()
                        } else {
                            widthTemp = (bgBitmap.width * heightScale).toInt()
                        }
                    } else {
                        heightTemp = (bgBitmap.height * widthScale).toInt()
                    }
                } else {
                    if (bgBitmap.height >= heightTemp) {
                        val heightScale = heightTemp.toDouble() / bgBitmap.height
                        widthTemp = (bgBitmap.width * heightScale).toInt()
                    } else {
                        if (bgBitmap.width < widthTemp) {
                            val widthScale = widthTemp.toDouble() / bgBitmap.width
                            if (bgBitmap.height < heightTemp) {
                                val heightScale = heightTemp.toDouble() / bgBitmap.height
                                if (widthScale < heightScale) {
                                    heightTemp = (bgBitmap.height * widthScale).toInt()
                                } else {
                                    widthTemp = (bgBitmap.width * heightScale).toInt()
                                }
                            }
                        } else {
                            if (bgBitmap.height < heightTemp) {
                                val heightScale = heightTemp.toDouble() / bgBitmap.height
                                widthTemp = (bgBitmap.width * heightScale).toInt()
                            }
                        }
                    }
                }
                widthTemp = if (widthTemp % 2 == 1) widthTemp - 1 else widthTemp
                heightTemp = if (heightTemp % 2 == 1) heightTemp - 1 else heightTemp
            }
        } else {
            // Otherwise the size is just rounded down to even numbers, and the video uses it
            // directly.
            var width = widthTemp
            if (width % 2 == 1) {
                width--
            }
            widthTemp = width
            heightTemp = if (heightTemp % 2 == 1) heightTemp - 1 else heightTemp
            videoWidth = width
            videoHeight = heightTemp
        }
        // The recorder starts on the IO dispatcher before playback begins. Its width and height
        // are passed in IntRef boxes.
        previewJob = viewModel.viewModelScope.launch(Dispatchers.IO) {
            LogUtil.instance.i("saveVideo", "$videoWidth x $videoHeight")
            startPlayRecorder(this@FreePaintActivity, Ref.IntRef().apply { element = videoWidth }, Ref.IntRef().apply { element = videoHeight })
        }
        // Gift VIPs get the watermark drawn during playback, and the same condition adds it to
        // stills in getFinalBitmap.
        if (!isNotGiftVip()) {
            findViewById<DrawPanelView>(R.id.drawPanel).isDrawWaterMarker = true
            findViewById<DrawPanelView>(R.id.drawPanel).waterMarkerBitmap = getWaterMaker()
        }
        findViewById<DrawPanelView>(R.id.drawPanel).playRatio = 1f
        findViewById<DrawPanelView>(R.id.drawPanel).showAlphaIn = true
        if (isAbleToShowAlphaOut(findViewById(R.id.drawPanel))) {
            findViewById<DrawPanelView>(R.id.drawPanel).showAlphaOut = true
        }
        findViewById<DrawPanelView>(R.id.drawPanel).showFinish = true
        findViewById<DrawPanelView>(R.id.drawPanel).play(
            findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders,
            true,
            findViewById<DrawPanelView>(R.id.drawPanel).pathColor,
            FreePaintPlayListener(this),
            false
        )
    }

    /**
     * Returns true only when at least one plain stroke exists. An empty list, or one made up only
     * of panel items, returns false, and the fade-out is then skipped.
     */
    private fun isAbleToShowAlphaOut(panelView: DrawPanelView): Boolean {
        if (panelView.prePlayRecorders.isNullOrEmpty()) return false
        return panelView.prePlayRecorders.any { !it.isPanelItem }
    }

    /**
     * Builds the export background and sets widthTemp and heightTemp as a side effect. The size
     * starts as the editorBg size, rounded to even. With a background image and no frame, it
     * shrinks to the image's aspect ratio. For a 1000×1000 area, a 2000×1000 image gives 1000×500,
     * and a 500×250 image also gives 1000×500.
     */
    private fun getSurfaceBg(): Bitmap {
        heightTemp = if (findViewById<PanelGridView>(R.id.editorBg).height % 2 == 1)
            findViewById<PanelGridView>(R.id.editorBg).height - 1
        else
            findViewById<PanelGridView>(R.id.editorBg).height
        widthTemp = if (findViewById<PanelGridView>(R.id.editorBg).width % 2 == 1)
            findViewById<PanelGridView>(R.id.editorBg).width - 1
        else
            findViewById<PanelGridView>(R.id.editorBg).width
        if (!viewModel.hasFrameSelect && viewModel.hasBgUrlSelect) {
            val drawable = findViewById<ImageView>(R.id.panelBackground).drawable
            if (drawable != null && !viewModel.videoBg.value.isNullOrEmpty()) {
                val bgBitmap = (drawable as BitmapDrawable).bitmap
                LogUtil.instance.i("loadBitmapFromView", "height: ${bgBitmap.height}----${findViewById<ImageView>(R.id.editorFrame).height}")
                LogUtil.instance.i("loadBitmapFromView", "width: ${bgBitmap.width}----${findViewById<ImageView>(R.id.editorFrame).width}")
                // 按背景图比例收缩输出尺寸
                if (bgBitmap.width >= widthTemp) {
                    val widthScale = widthTemp.toDouble() / bgBitmap.width
                    if (bgBitmap.height >= heightTemp) {
                        val heightScale = heightTemp.toDouble() / bgBitmap.height
                        if (widthScale < heightScale) {
                            heightTemp = (bgBitmap.height * widthScale).toInt()
                        } else {
                            widthTemp = (bgBitmap.width * heightScale).toInt()
                        }
                    } else {
                        heightTemp = (bgBitmap.height * widthScale).toInt()
                    }
                } else {
                    if (bgBitmap.height >= heightTemp) {
                        val heightScale = heightTemp.toDouble() / bgBitmap.height
                        widthTemp = (bgBitmap.width * heightScale).toInt()
                    } else {
                        if (bgBitmap.width < widthTemp) {
                            val widthScale = widthTemp.toDouble() / bgBitmap.width
                            if (bgBitmap.height < heightTemp) {
                                val heightScale = heightTemp.toDouble() / bgBitmap.height
                                if (widthScale < heightScale) {
                                    heightTemp = (bgBitmap.height * widthScale).toInt()
                                } else {
                                    widthTemp = (bgBitmap.width * heightScale).toInt()
                                }
                            }
                        } else {
                            if (bgBitmap.height < heightTemp) {
                                val heightScale = heightTemp.toDouble() / bgBitmap.height
                                widthTemp = (bgBitmap.width * heightScale).toInt()
                            }
                        }
                    }
                }
                widthTemp = if (widthTemp % 2 == 1) widthTemp - 1 else widthTemp
                heightTemp = if (heightTemp % 2 == 1) heightTemp - 1 else heightTemp
            }
        }
        // The whole background view is drawn, then its centred output-sized area, inset 10 px on
        // every side, is stretched into the output. For a 1080×1920 view and a 1080×1440 output,
        // the source is (10, 250, 1070, 1670). The grid view is drawn on top last.
        val bg = Bitmap.createBitmap(widthTemp, heightTemp, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bg)
        val backgroundBitmap = Bitmap.createBitmap(findViewById<ImageView>(R.id.panelBackground).width,
            findViewById<ImageView>(R.id.panelBackground).height, Bitmap.Config.ARGB_8888)
        val backgroundCanvas = Canvas(backgroundBitmap)
        findViewById<ImageView>(R.id.panelBackground).draw(backgroundCanvas)
        val inset = 10f
        canvas.drawBitmap(backgroundBitmap,
            Rect(((backgroundBitmap.width - bg.width) / 2f + inset).toInt(),
                ((backgroundBitmap.height - bg.height) / 2f + inset).toInt(),
                ((backgroundBitmap.width + bg.width) / 2f - inset).toInt(),
                ((backgroundBitmap.height + bg.height) / 2f - inset).toInt()),
            Rect(0, 0, widthTemp, heightTemp), null)
        LogUtil.instance.i("loadBitmapFromView", "real height: ${findViewById<ImageView>(R.id.panelBackground).height}----$heightTemp")
        LogUtil.instance.i("loadBitmapFromView", "real width: ${findViewById<ImageView>(R.id.panelBackground).width}----$widthTemp")
        findViewById<PanelGridView>(R.id.editorBg).draw(canvas)
        return bg
    }

    /**
     * VIP only when userInfo, vipInfo and endDate are all present and the end date has not passed.
     */
    private fun isVip(): Boolean {
        if (SPHolder.userInfo == null) return false
        if (SPHolder.userInfo!!.vipInfo == null) return false
        if (SPHolder.userInfo!!.vipInfo!!.endDate == null) return false
        return !isVipOutOfTime(SPHolder.userInfo!!.vipInfo!!.endDate!!)
    }

    /**
     * True only for an active VIP whose isGift is null or not 1. The export code adds the
     * watermark when this is false.
     */
    private fun isNotGiftVip(): Boolean {
        if (SPHolder.userInfo == null) return false
        if (SPHolder.userInfo!!.vipInfo == null) return false
        if (SPHolder.userInfo!!.vipInfo!!.endDate == null) return false
        if (isVipOutOfTime(SPHolder.userInfo!!.vipInfo!!.endDate!!)) return false
        val gift = SPHolder.userInfo!!.vipInfo!!.isGift
        return gift == null || gift != 1
    }

    /**
     * Draws the watermark on a mutable copy, 12 px from the top-left corner, and recycles the
     * input. The caller must use only the returned bitmap. A missing watermark returns null before
     * the input is recycled.
     */
    private fun getBitmapWaterMarked(img: Bitmap): Bitmap? {
        val bitmap = img.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val waterMaker = getWaterMaker() ?: return null
        canvas.drawBitmap(waterMaker, Rect(0, 0, waterMaker.width, waterMaker.height),
            Rect(12, 12, waterMaker.width + 12, waterMaker.height + 12), null)
        img.recycle()
        return bitmap
    }

    /**
     * Scales the watermark to 150 px wide, keeping its aspect ratio. A 300×100 source gives
     * 150×50.
     */
    private fun getWaterMaker(): Bitmap? {
        val drawable = ContextCompat.getDrawable(this, R.drawable.ic_water_default) as BitmapDrawable?
        val bitmap = drawable!!.bitmap ?: return null
        val width = bitmap.width.toFloat()
        val height = bitmap.height.toFloat()
        val matrix = Matrix()
        val scale = 150f / bitmap.width
        matrix.postScale(scale, scale)
        return Bitmap.createBitmap(bitmap, 0, 0, width.toInt(), height.toInt(), matrix, true)
    }

    /**
     * DST_OUT clears the destination wherever this paint draws, which cuts shapes out of an
     * existing bitmap.
     */
    private fun getCropPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        return paint
    }

    /**
     * Enters editor mode. The current pen is kept for the return. Free-paint tools and the
     * floating helper are hidden. Every recorder is selected, at full alpha, with deleteIndex set
     * to its position. The preview is rendered, and the recorders can be copied into cacheRecords.
     * Item locking is saved and then lifted, so items can be edited.
     */
    fun change2EditorModel(isNeedChangeCache: Boolean = true) {
        hideColor()
        viewModel.cacheBasePen = findViewById<DrawPanelView>(R.id.drawPanel).pen.deepClone()
        findViewById<LinearLayout>(R.id.editorTools).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pathLevel).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.pathLevelUpdate).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(R.id.paintTools).visibility = View.GONE
        findViewById<PaintDragLayout>(R.id.floatingHelper).hide()
        findViewById<LinearLayout>(R.id.llActions).visibility = View.VISIBLE
        findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(true)
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            it.isSelect = true
            if (it.isPanelItem) {
                it.panelItem.itemColor = getColorWithAlpha(1f, it.panelItem.itemColor)
            } else {
                it.color = getColorWithAlpha(1f, it.color)
            }
        }
        findViewById<DrawPanelView>(R.id.drawPanel).finishDashSelectRunnable()
        findViewById<DrawPanelView>(R.id.drawPanel).initFrameParams()
        findViewById<DrawPanelView>(R.id.drawPanel).isPathCache = false
        findViewById<DrawPanelView>(R.id.drawPanel).resetScale()
        findViewById<ImageView>(R.id.pathSelect).setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        findViewById<DrawPanelView>(R.id.drawPanel).showTipBitmap = false
        findViewById<DrawPanelView>(R.id.drawPanel).isPlaying = true
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders?.forEachIndexed { index, recorder ->
            recorder.deleteIndex = index
            if (recorder.isPanelItem) {
                recorder.panelItem.showFrames = false
            }
            recorder.isSelect = true
        }
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders?.let { records ->
            val pathRecords = records.filter { !it.isPanelItem }
            Log.i("isOperationMode", "isOperationMode select5")
            findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener?.onPathSelect()
        }
        findViewById<DrawPanelView>(R.id.drawPanel).playPreView(
            findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders,
            viewModel.pathColor.value ?: Color.BLACK
        )
        findViewById<PanelGridView>(R.id.editorBg).showGrid = true
        findViewById<DrawPanelView>(R.id.drawPanel).buildAllPath()
        findViewById<PanelGridView>(R.id.editorBg).invalidate()
        // Set isNeedChangeCache to false to keep the cacheRecords snapshot from an earlier call.
        if (isNeedChangeCache) {
            viewModel.cacheRecords = ArrayList()
            viewModel.cacheRecords!!.deepClone(findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
        }
        viewModel.isItemLockCache = viewModel.isItemLock.value ?: false
        viewModel.isItemLock.value = false
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = false
        findViewById<PaintDragLayout>(R.id.floatingHelper).setPanelItemUnLock()
    }

    /**
     * Returns to free-paint mode and undoes the editor state. Selection and caches clear, timers
     * stop, the saved pen comes back and cacheRecords is dropped. Item locking saved by
     * change2EditorModel is restored.
     */
    fun change2FreePaintModel() {
        hideColor()
        releasePathParams()
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(true)
        findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        findViewById<DrawPanelView>(R.id.drawPanel).drawAllPath()
        findViewById<LinearLayout>(R.id.editorTools).visibility = View.GONE
        findViewById<ImageView>(R.id.pathLevel).visibility = View.GONE
        findViewById<ImageView>(R.id.pathLevelUpdate).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.paintTools).visibility = View.VISIBLE
        findViewById<PaintDragLayout>(R.id.floatingHelper).show()
        findViewById<DrawPanelView>(R.id.drawPanel).deleteCaches = null
        prePlayHandler?.removeCallbacksAndMessages(null)
        findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
        findViewById<DrawPanelView>(R.id.drawPanel).playPreView(
            findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders,
            viewModel.pathColor.value ?: Color.BLACK
        )
        findViewById<DrawPanelView>(R.id.drawPanel).finishPlay()
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor = false
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders?.forEach {
            it.isSelect = false
        }
        findViewById<DrawPanelView>(R.id.drawPanel).finishDashSelectRunnable()
        findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(false)
        findViewById<DrawPanelView>(R.id.drawPanel).isPathCache = false
        findViewById<DrawPanelView>(R.id.drawPanel).isPlaying = false
        findViewById<PanelGridView>(R.id.editorBg).showGrid = true
        releasePathParams()
        findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        findViewById<DrawPanelView>(R.id.drawPanel).clearPathBuild()
        findViewById<PanelGridView>(R.id.editorBg).invalidate()
        findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        viewModel.cacheBasePen?.let {
            findViewById<DrawPanelView>(R.id.drawPanel).setPen(it.deepClone())
        }
        viewModel.cacheRecords?.clear()
        viewModel.cacheRecords = null
        // Restoring the lock shows the lock icon in both the horizontal and vertical helpers,
        // clears item selection and frames, and puts image items under the paths.
        // isNotDispatchToItem then follows the lock.
        if (viewModel.isItemLockCache) {
            viewModel.isItemLock.value = true
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingHorViews
                .findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_lock)
            findViewById<PaintDragLayout>(R.id.floatingHelper).floatingVerViews
                .findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_lock)
            selectItemIndex = -1
            findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
                if (it.isPanelItem) {
                    it.panelItem?.showFrames = false
                }
                if (it.isPanelItem && it.panelItem is ImageItem) {
                    it.panelItem.isUnderPath = true
                }
            }
            findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        }
        findViewById<DrawPanelView>(R.id.drawPanel).isNotDispatchToItem = viewModel.isItemLock.value ?: false
    }

    private fun showVipTip() {
        // FreePaintVipTipListener handles the dialog's action.
        VipTipDialog(this) { FreePaintVipTipListener(this)() }.show()
    }

    private fun isVipOutOfTime(time: String): Boolean {
        // The end date must start with yyyy-MM-dd, since only its first 10 characters are parsed
        // at local midnight. A VIP therefore counts as expired from the start of its end date. If
        // parsing returns null, the current time is used, which also counts as expired.
        val day = time.substring(0, 10)
        val endDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(day) ?: Date()
        return Date().time > endDate.time
    }

    /**
     * Passes the current size mode, 0 when unset, so the dialog can mark it.
     */
    fun showSizeSelectDialog() {
        val sizeDialog = SizeSelectDialog(FreePaintSizeDialogListener(this))
        sizeDialog.arguments = Bundle().apply {
            putInt("video_size", viewModel.videoSize.value ?: 0)
        }
        sizeDialog.show(supportFragmentManager, "SizeSelectDialog")
    }

    fun showPaperSelectDialog() {
        val paperDialog = PaperSelectDialog(FreePaintPaperDialogListener(this))
        paperDialog.show(supportFragmentManager, "PaperSelectDialog")
    }

    /**
     * A chosen frame triggers setPanelSize for the current mode, which loads the frame image for
     * that size.
     */
    fun showFramesSelectDialog() {
        val framesDialog = FrameSelectDialog {
            viewModel.videoFrame.value = it
            setPanelSize(viewModel.videoSize.value ?: 0)
        }
        framesDialog.show(supportFragmentManager, "FrameSelectDialog")
    }

    fun showBgSelectDialog() {
        val bgSelectDialog = BgSelectDialog(BgAllPicSelected(this), BgUrlSelected(this), BgColorSelected(this))
        bgSelectDialog.show(supportFragmentManager, "BgSelectDialog")
    }

    /**
     * Starts a new text item with its default placeholder text.
     */
    fun showPanelTextDialog() {
        showPanelTextDialog("点击编辑文本", true)
    }

    /**
     * With isNew, a sample text item is created, given colour, order and text callbacks, and drawn
     * at once, with other frames closed first in operation mode. The text dialog then writes its
     * result to the new item or to textItem, and opens the order dialog.
     */
    fun showPanelTextDialog(defaultText: String, isNew: Boolean, textItem: TextItem? = null) {
        var item: TextItem? = null
        if (isNew) {
            // 初始化文字item
            item = findViewById<DrawPanelView>(R.id.drawPanel).initSampleTextItem(
                PointF(), PointF(),
                48f, Color.parseColor("#B18CFE"), defaultText) as TextItem
            item.onOperationClick = {
                showColorSelectDialog(item)
            }
            // a text item's bottom-left button shows the index icon: it opens the order dialog
            item.onRotate90Click = ShowIndexDialogAction(this, Ref.ObjectRef<TextItem>().apply { element = item })
            item.onTextClick = {
                showPanelTextDialog(item!!.textContent.toString(), false, item)
            }
            if (findViewById<DrawPanelView>(R.id.drawPanel).operationMode) {
                findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame(true)
            }
            findViewById<DrawPanelView>(R.id.drawPanel).drawPanelItem(item)
        }
        TextPrintDialog(defaultText, -1) { text, _ ->
            val target = if (isNew) item else textItem
            if (target != null) {
                showTextSortSelectDialog(target, text, isNew)
            }
        }.show(supportFragmentManager, "showPanelTextDialog")
    }

    /**
     * Opens the order dialog, and IndexDialogListener handles the choice.
     */
    internal fun showIndexDialog(textItem: TextItem?) {
        val indexDialog = PaintIndexSetDialog(IndexDialogListener(this))
        indexDialog.show(supportFragmentManager, "PaintIndexSetDialog")
    }

    /**
     * The text is written to the item before the order dialog opens, so the listener sees the new
     * content.
     */
    internal fun showTextSortSelectDialog(textItem: TextItem, text: String, isNew: Boolean) {
        textItem.textContent = text
        val sortDialog = PaintSortSelectDialog(FreePaintTextSortDialogListener(isNew, this))
        sortDialog.show(supportFragmentManager, "showTextSortSelectDialog")
    }

    /**
     * Drops queued preview and timer callbacks, unregisters both launchers, clears the cached
     * records, and sends the log.
     */
    override fun onDestroy() {
        super.onDestroy()
        prePlayHandler?.removeCallbacksAndMessages(null)
        findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
        releasePathParams()
        writePermissionLauncher.unregister()
        start2ImageCrop?.unregister()
        viewModel.cacheRecords?.clear()
        viewModel.cacheRecords = null
        LogUtil.instance.sendToServer()
    }

    /**
     * Opens the colour tools for one panel item, or for the pen when no item is given. In editor
     * mode it uses the edit picker with reason 3, otherwise the free picker with reason 2. Paper
     * and image items get an alpha slider instead of colours: 0 to 255 maps to a percentage, so
     * 128 becomes 50. Other non-text items show their layer level and size controls.
     */
    fun showColorSelectDialog(panelItem: PanelItem? = null) {
        viewModel.panelItem = panelItem
        if (findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE) {
            findViewById<ImageView>(R.id.editorColor).visibility = View.VISIBLE
            viewModel.colorPickerReason = 3
            showEditColorPicker()
        } else {
            viewModel.colorPickerReason = 2
            showFreePaintColorPicker()
        }
        val isItemNotText = panelItem != null && panelItem !is TextItem
        viewModel.layerLevel.value = if (isItemNotText) panelItem!!.layerLevel else 0
        viewModel.hasSizeMode.value = isItemNotText
        findViewById<ConstraintLayout>(R.id.paperAlphaLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.colorRootLayout).visibility = View.VISIBLE
        if (panelItem is PagerItem) {
            findViewById<ConstraintLayout>(R.id.paperAlphaLayout).visibility = View.VISIBLE
            findViewById<AppCompatSeekBar>(R.id.paperAlphaSeekBar).progress = ((panelItem.paperAlpha / 255f) * 100).toInt()
            findViewById<ConstraintLayout>(R.id.colorRootLayout).visibility = View.GONE
            viewModel.hasSizeMode.value = false
        } else if (panelItem is ImageItem) {
            findViewById<ConstraintLayout>(R.id.paperAlphaLayout).visibility = View.VISIBLE
            findViewById<AppCompatSeekBar>(R.id.paperAlphaSeekBar).progress = ((panelItem.paperAlpha / 255f) * 100).toInt()
            findViewById<ConstraintLayout>(R.id.colorRootLayout).visibility = View.GONE
            viewModel.hasSizeMode.value = false
        }
        // Must come after the picker call, because both pickers reset isGapHide to false. When
        // true, message 279 resizes only this item.
        viewModel.isGapHide.value = panelItem != null
    }

    fun onBindItem(binding: ViewDataBinding, data: Any, position: Int) {
        if (binding is ItemColorDefaultBinding) {
            binding.lifecycleOwner = this
            // Each default palette entry gets a click listener bound to its data.
            binding.onClick = ItemClickListener(data, this)
        }
    }

    fun onBindGridItem(binding: ViewDataBinding, data: Any, position: Int) {
        if (binding is ItemColorDefaultBinding) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    // The palette entry's string is parsed as the grid line colour.
                    findViewById<PanelGridView>(R.id.editorBg).grideColor = Color.parseColor(data.toString())
                }
            }
        }
    }

    fun setColorType(colorType: Int) {
        viewModel.colorSelectType.value = colorType
    }

    fun onColorSwitch() {
        showColor()
        dismissColorPicker()
    }

    /**
     * Applies the colour shown in the hex label, according to why the picker opened. Reason 0 sets
     * the pen and pathColor, reason 1 colours every selected recorder, and reasons 2 and 3 colour
     * viewModel.panelItem. An empty label only shows a toast.
     */
    fun onColorSelect() {
        if (findViewById<TextView>(R.id.colorValue).text?.toString().isNullOrEmpty()) {
            showToast("请选择颜色")
            return
        }
        when (viewModel.colorPickerReason) {
            0 -> {
                findViewById<DrawPanelView>(R.id.drawPanel).resetPenColor(Color.parseColor(findViewById<TextView>(R.id.colorValue).text.toString()))
                viewModel.pathColor.value = Color.parseColor(findViewById<TextView>(R.id.colorValue).text.toString())
            }
            1 -> {
                findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
                // 对这次选择的线条填入颜色
                val records = findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
                for (recorder in records) {
                    if (recorder.isSelect) {
                        if (recorder.isPanelItem) {
                            recorder.panelItem.itemColor = Color.parseColor(findViewById<TextView>(R.id.colorValue).text.toString())
                        } else {
                            recorder.color = Color.parseColor(findViewById<TextView>(R.id.colorValue).text.toString())
                        }
                    }
                }
                findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()
                Log.i("isOperationMode", "isOperationMode select")
                findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
            }
            2, 3 -> {
                findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
                viewModel.panelItem?.itemColor = Color.parseColor(findViewById<TextView>(R.id.colorValue).text.toString())
                findViewById<DrawPanelView>(R.id.drawPanel).invalidate() // 进行重绘
            }
        }
        dismissColorPicker()
    }

    private fun showFreePaintColorPicker() {
        findViewById<ConstraintLayout>(R.id.paperAlphaLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.colorRootLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.pointToColor).visibility = View.VISIBLE
        // 需要将粗细归位到中间
        if (viewModel.colorPickerReason == 1) {
            // For selected strokes, the size baseline is the first recorder's size, and it becomes
            // defaultSizeStart, which message 279 scales. The first selected item's stroke width
            // is copied to defaultSizeTemp on every selected item.
            isFirstSizeSet = true
            val size = findViewById<DrawPanelView>(R.id.drawPanel).getFirstRecordSize()
            findViewById<TextView>(R.id.pickerPressNow).text = "1"
            findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
            findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = size.toInt()
            viewModel.defaultSizeStart = size
            val selectRecorders = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
            val selectStrokeWidth = selectRecorders.firstOrNull { it.isPanelItem }?.panelItem?.paint?.strokeWidth
            selectStrokeWidth?.let { strokeWidth ->
                for (recorder in selectRecorders) {
                    if (recorder.isPanelItem) {
                        recorder.panelItem.defaultSizeTemp = strokeWidth
                    }
                }
            }
            viewModel.colorSwitchable.value = true
            viewModel.colorOpen.value = false
        } else {
            // For a single item, the seek bar shows five times its stroke width, so 4 shows 20.
            // With no item or a zero width, it falls back to recordPartPathSize, and then to 20.
            val first = (findViewById<DrawPanelView>(R.id.drawPanel).getSelectPanelItem()?.strokeWidth ?: 0f) * 5f
            if (first != 0f) {
                findViewById<TextView>(R.id.pickerPressNow).text = "1"
                findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
                findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = first.toInt()
            } else {
                findViewById<TextView>(R.id.pickerPressNow).text = "1"
                findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
                findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = viewModel.recordPartPathSize.value ?: 20
            }
            viewModel.colorSwitchable.value = true
            viewModel.colorOpen.value = false
        }
        findViewById<LinearLayout>(R.id.colorPickerRoot).visibility = View.VISIBLE
        // This picker differs from showEditColorPicker only in the arrow margin it applies.
        val params = findViewById<View>(R.id.pointToColor).layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = viewModel.freeColorPickerMarginEnd
        findViewById<View>(R.id.pointToColor).layoutParams = params
        viewModel.isGapHide.value = false
    }

    private fun showEditColorPicker() {
        findViewById<ConstraintLayout>(R.id.paperAlphaLayout).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.colorRootLayout).visibility = View.VISIBLE
        findViewById<View>(R.id.pointToColor).visibility = View.VISIBLE
        // 需要将粗细归位到中间
        if (viewModel.colorPickerReason == 1) {
            // Same reason-1 baseline setup as the free-paint picker: defaultSizeStart comes from
            // the first recorder, and the item stroke widths are copied.
            isFirstSizeSet = true
            val size = findViewById<DrawPanelView>(R.id.drawPanel).getFirstRecordSize()
            findViewById<TextView>(R.id.pickerPressNow).text = "1"
            findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
            findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = size.toInt()
            viewModel.defaultSizeStart = size
            val selectRecorders = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
            val selectStrokeWidth = selectRecorders.firstOrNull { it.isPanelItem }?.panelItem?.paint?.strokeWidth
            selectStrokeWidth?.let { strokeWidth ->
                for (recorder in selectRecorders) {
                    if (recorder.isPanelItem) {
                        recorder.panelItem.defaultSizeTemp = strokeWidth
                    }
                }
            }
            viewModel.colorSwitchable.value = true
            viewModel.colorOpen.value = false
        } else {
            val first = (findViewById<DrawPanelView>(R.id.drawPanel).getSelectPanelItem()?.strokeWidth ?: 0f) * 5f
            if (first != 0f) {
                findViewById<TextView>(R.id.pickerPressNow).text = "1"
                findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
                findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = first.toInt()
            } else {
                findViewById<TextView>(R.id.pickerPressNow).text = "1"
                findViewById<RulerView>(R.id.paintSizeRule).setCurrentValue(10)
                findViewById<AppCompatSeekBar>(R.id.pickerPressSeek).progress = viewModel.recordPartPathSize.value ?: 20
            }
            viewModel.colorSwitchable.value = true
            viewModel.colorOpen.value = false
        }
        findViewById<LinearLayout>(R.id.colorPickerRoot).visibility = View.VISIBLE
        val params = findViewById<View>(R.id.pointToColor).layoutParams as ConstraintLayout.LayoutParams
        params.marginEnd = viewModel.editColorPickerMarginEnd
        findViewById<View>(R.id.pointToColor).layoutParams = params
        viewModel.isGapHide.value = false
    }

    private fun showSizeAndPressurePicker() {
        findViewById<View>(R.id.pointToSieAndPressure).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llSizeAndPressure).visibility = View.VISIBLE
    }

    fun showSizeAndPressure() {
        showSizeAndPressurePicker()
    }

    fun showLevelEditDialog() {
        showLevelEditListDialog()
    }

    fun showLevelDialog() {
        val list = findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
        // With nothing selected, or outside canvas editing, every recorder is selected first. The
        // list opens only if something ended up selected in canvas editing. Rows are drawn against
        // the solid background colour, or black when none is set.
        if (list.isEmpty() || !findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor) { // 选中所有的path
            findViewById<DrawPanelView>(R.id.drawPanel).setAllSelect()
            if (findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders().isNotEmpty() && findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor) {
                findViewById<View>(R.id.pointToLevel).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llLevel).visibility = View.VISIBLE
                paintRecorderSelectManager.showList(
                    if (viewModel.videoColor.value.isNullOrEmpty())
                        Color.BLACK
                    else
                        Color.parseColor(viewModel.videoColor.value),
                    findViewById<DrawPanelView>(R.id.drawPanel).getSelectRecorders()
                )
            }
        } else {
            Log.i("getSelectRecorders", "=========${list.size}")
            findViewById<View>(R.id.pointToLevel).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llLevel).visibility = View.VISIBLE
            paintRecorderSelectManager.showList(
                if (viewModel.videoColor.value.isNullOrEmpty())
                    Color.BLACK
                else
                    Color.parseColor(viewModel.videoColor.value),
                list
            )
        }
    }

    private fun dismissLevelDialog() {
        findViewById<View>(R.id.pointToLevel).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llLevel).visibility = View.GONE
    }

    private fun dismissLevelUpdateDialog() {
        findViewById<View>(R.id.pointToLevelUpdate).visibility = View.GONE
        findViewById<FrameLayout>(R.id.svLevelUpdate).visibility = View.GONE
    }

    private fun showGridPicker() {
        findViewById<View>(R.id.pointToGrid).visibility = View.VISIBLE
        findViewById<NestedScrollView>(R.id.gridRootView).visibility = View.VISIBLE
    }

    fun showGridSelect(v: View) {
        showGridPicker()
    }

    fun selectGrid(type: Int) {
        // Only grid type 0 keeps painting allowed, and other types set isPaintModelAgain. The
        // panel scale resets and the picker closes.
        findViewById<DrawPanelView>(R.id.drawPanel).allowPaintModel = type == 0
        findViewById<DrawPanelView>(R.id.drawPanel).isPaintModelAgain = type != 0
        findViewById<DrawPanelView>(R.id.drawPanel).resetScale()
        findViewById<PanelGridView>(R.id.editorBg).type = type
        dismissGridPicker()
    }

    fun onGridColorSelect() {
        // The hex label holds #AARRGGBB, so substring(3) keeps the colour digits and 66 becomes
        // the new alpha: #ff112233 becomes #66112233. runCatching ignores labels too short or too
        // invalid to parse.
        if (findViewById<TextView>(R.id.colorValueGrid).text?.toString().isNullOrEmpty()) {
            showToast("请选择颜色")
            return
        }
        runCatching {
            findViewById<PanelGridView>(R.id.editorBg)
                .grideColor =
                    Color.parseColor(
                        "#66" + findViewById<TextView>(R.id.colorValueGrid).text.toString().substring(3))
        }
    }

    fun setGridColorType(colorType: Int) {
        viewModel.colorType.value = colorType
    }

    private fun dismissGridPicker() {
        findViewById<View>(R.id.pointToGrid).visibility = View.GONE
        findViewById<NestedScrollView>(R.id.gridRootView).visibility = View.GONE
    }

    private fun showTimeGap() {
        findViewById<View>(R.id.pointToTime).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.timeGapRootView).visibility = View.VISIBLE
    }

    internal fun dismissTimeGap() {
        findViewById<View>(R.id.pointToTime).visibility = View.GONE
        findViewById<LinearLayout>(R.id.timeGapRootView).visibility = View.GONE
    }

    internal fun dismissColorPicker() {
        findViewById<View>(R.id.pointToColor).visibility = View.GONE
        findViewById<LinearLayout>(R.id.colorPickerRoot).visibility = View.GONE
        findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
    }

    private fun dismissPressureAndSizePicker() {
        findViewById<View>(R.id.pointToSieAndPressure).visibility = View.GONE
        findViewById<LinearLayout>(R.id.llSizeAndPressure).visibility = View.GONE
    }

    fun showTimeGapDialog(v: View) {
        showTimeGap()
    }

    /**
     * 播放临时记录记录下来的路径path
     */
    fun prePlay() {
        // Replays the current selection as a preview. The handler is created once, and a queued
        // run of the single runnable is removed before posting again, so repeated taps start one
        // replay.
        if (null == prePlayHandler) prePlayHandler = Handler(Looper.getMainLooper())
        if (null == prePlayRunnable) {
            prePlayRunnable = PrePlayRunnable()
        } else {
            prePlayHandler?.removeCallbacks(prePlayRunnable!!)
        }
        prePlayHandler?.post(prePlayRunnable!!)
    }

    override fun initResLayout(): Int {
        return R.layout.activity_free_paint
    }

    override fun initWindow() {

    }
    fun showPathTip() {
        val guideDialog = GuideDialog(this)
        guideDialog.window?.setGravity(Gravity.TOP or Gravity.CENTER)
        guideDialog.window?.attributes = guideDialog.window?.attributes?.apply {
            y = 120.dp2Px(this@FreePaintActivity)
        }
        guideDialog.show()
    }

    fun showSpeedDialog() {
        // 速度设置
        SpeedDialog(this, viewModel.lastVideoFramePlay, FreePaintSpeedDialogListener(this)).show()
    }

    internal fun savePath2Local() {
        if (null == findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders) return
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItemBean = it.panelItem.getPaintLevelBean()
                it.panelItemType = it.panelItem.getItemType()
            }
        }
        Log.i("getSelectRecorders", "ccc == ${findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.size}")
        SPHolder.lastFreePaint = findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
    }

    fun clearCacheStack() {
        findViewById<DrawPanelView>(R.id.drawPanel).clearStack()
    }

    inner class PrePlayRunnable : Runnable {
        /**
         * Marks the preview as running before it starts, so the next touch stops it.
         */
        override fun run() {
            isPrePlaying = true
            prePlayImmediately(this)
        }
    }

    /**
     * Resets the panel for a clean replay: caching and playback stop, frames close and timers
     * clear. Fade in and out and the finish step are enabled, and the play cursor restarts. The
     * view model caches an image of the unselected content and a copy of all recorders. The
     * selected recorders are copied into a new list, which PrePlayLoopListener plays.
     */
    private fun prePlayImmediately(prePlayTask: PrePlayRunnable) {
        findViewById<DrawPanelView>(R.id.drawPanel).apply {
            isPathCache = false
            finishPlay()
            closeAllFrame()
            findViewById<DrawPanelView>(R.id.drawPanel).timerHandler.removeCallbacksAndMessages(null)
            showAlphaIn = true
            if (isAbleToShowAlphaOut(this)) {
                showAlphaOut = true
            }
            showFinish = true
            playCousor = -1
            initFlying()
            viewModel.getUnselectCacheBitmap(
                findViewById<DrawPanelView>(R.id.drawPanel).width,
                findViewById<DrawPanelView>(R.id.drawPanel).height,
                this
            )
            viewModel.allPaintRecordCache.deepClone(findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
            val list = arrayListOf<PaintRecorder>()
            list.deepClone(getAllSelectPathRecorders())
            Log.i("getSelectRecorders", ">>>> ${list.size}")
            play(list, true, findViewById<DrawPanelView>(R.id.drawPanel).pathColor, PrePlayLoopListener(this@FreePaintActivity, prePlayTask))
        }
    }

    fun showColorDialog(v: View) {
        // Pen colour cannot be changed in eraser mode, so a notice shows instead. Otherwise the
        // palette opens for the pen (reason 0) without size controls.
        if (viewModel.isEraserMode) {
            showTipDialog("橡皮擦模式下无法设置画笔颜色")
            return
        }
        viewModel.colorPickerReason = 0
        viewModel.hasSizeMode.value = false
        showColor()
    }

    private fun showTipDialog(tip: String, callBack: (() -> Unit)? = null) {
        // Shows a tip 120 dp below the top of the window, then closes it after 2500 ms and runs
        // the callback. The delayed code reads the tipDialog field when it runs, so it closes
        // whichever tip was shown last.
        tipDialog = TipDialog(this, tip).apply {
            window?.setGravity(Gravity.TOP or Gravity.CENTER)
            window?.attributes = window?.attributes?.apply {
                y = 120.dp2Px(this@FreePaintActivity)
            }
            show()
        }
        Handler(Looper.myLooper()!!).postDelayed({
            tipDialog.dismiss()
            callBack?.invoke()
        }, 2500)
    }

    /**
     * Routes touches before the views get them. During cropping, ACTION_DOWN outside the crop
     * areas is dropped, and any touch during a preview stops it. Each open floating panel closes
     * on an ACTION_DOWN outside it. If that touch lands on the draw panel, it is consumed so the
     * closing tap does not also draw.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (isItemCropping && findViewById<ConstraintLayout>(R.id.cover).childCount != 0) {
            val rect = Rect()
            findViewById<ConstraintLayout>(R.id.cover).getChildAt(0).getGlobalVisibleRect(rect)
            val rect2 = Rect()
            findViewById<FrameLayout>(R.id.cropRoot).getGlobalVisibleRect(rect2)
            if (!rect2.contains(ev!!.x.toInt(), ev.y.toInt()) && !rect.contains(ev.x.toInt(), ev.y.toInt())
                && findViewById<ConstraintLayout>(R.id.cover).visibility == View.VISIBLE
                && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
                return true
            }
        }
        if (isPrePlaying) {
            stopPlaying()
            return true
        }
        val rect = Rect()
        findViewById<DrawPanelView>(R.id.drawPanel).getGlobalVisibleRect(rect)
        val rect3 = Rect()
        findViewById<LinearLayout>(R.id.llSizeAndPressure).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev!!.x.toInt(), ev.y.toInt()) && findViewById<LinearLayout>(R.id.llSizeAndPressure).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissPressureAndSizePicker()
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<ConstraintLayout>(R.id.colorFreeSelect).getGlobalVisibleRect(rect3)
        // Closing the palette or the colour picker in canvas-edit mode also closes item frames and
        // tells the select listener, restoring the panel's selection display.
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<ConstraintLayout>(R.id.colorFreeSelect).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            hideColor()
            if (findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor) {
                findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()
                Log.i("isOperationMode", "isOperationMode select2")
                findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
            }
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<LinearLayout>(R.id.colorPickerRoot).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<LinearLayout>(R.id.colorPickerRoot).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissColorPicker()
            if (findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditor) {
                findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()
                Log.i("isOperationMode", "isOperationMode select2")
                findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
            }
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<NestedScrollView>(R.id.gridRootView).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<NestedScrollView>(R.id.gridRootView).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissGridPicker()
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<LinearLayout>(R.id.timeGapRootView).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<LinearLayout>(R.id.timeGapRootView).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissTimeGap()
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<LinearLayout>(R.id.llLevel).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<LinearLayout>(R.id.llLevel).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissLevelDialog()
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        findViewById<FrameLayout>(R.id.svLevelUpdate).getGlobalVisibleRect(rect3)
        if (!rect3.contains(ev.x.toInt(), ev.y.toInt()) && findViewById<FrameLayout>(R.id.svLevelUpdate).visibility == View.VISIBLE && (ev.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            dismissLevelUpdateDialog()
            if (rect.contains(ev.x.toInt(), ev.y.toInt())) return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onBackPressed() {
        // The system back button follows the same mode-aware path as the on-screen back button.
        doBackAction()
    }

    /**
     * Clears item selection and frames, returns every recorder to full alpha, leaves canvas-edit
     * mode and turns operation mode on, then redraws.
     */
    private fun closeAllFrame() {
        selectItemIndex = -1
        // 收起所有的panelItem
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItem?.showFrames = false
            }
        }
        releasePathParams()
        findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItem.itemColor = getColorWithAlpha(
                    1f, it.panelItem.itemColor)
            } else {
                it.color = getColorWithAlpha(1f, it.color)
            }
        }
        findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(true)
        findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
    }

    // 退出书写
    private fun showExitPaintDialog(callBack: (() -> Unit)? = null) {
        // The confirm button closes the dialog and runs the callback. Cancel only closes it.
        val builder = AlertDialog.Builder(this, R.style.DialogSetting)
        builder.setPositiveButton("确认") { dialog, _ ->
            dialog.dismiss()
            callBack?.invoke()
        }
        builder.setNegativeButton("取消") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setTitle("退出创作")
        builder.setMessage("确认离开创作吗？")
        val alertDialog = builder.create()
        alertDialog.show()
        // Button colours are set after show, because AlertDialog buttons are only available once
        // the dialog has been shown.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
        alertDialog.setCancelable(false)
    }

    /**
     * One-button notice explaining the lock toggle for image items. The negative button is hidden,
     * and the dialog can only be closed with Confirm.
     */
    internal fun showImageItemEditorDialog() {
        val builder = AlertDialog.Builder(this, R.style.DialogSetting)
        builder.setPositiveButton("确认") { dialog, _ ->
            dialog.dismiss()
        }
        builder.setTitle("提示")
        builder.setMessage("点击工具栏的锁定按钮可以在图片上书写，" +
                "再次点击解锁按钮可以移动图片")
        val alertDialog = builder.create()
        alertDialog.show()
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE)
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility = View.GONE
        alertDialog.setCancelable(false)
    }
}
