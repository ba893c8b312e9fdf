/*
 * Runs the screen where one character is written on a DrawPanelView. The view model is loaded from
 * the intent extras and from saved pen settings, and LiveData observers push pen size and pressure
 * into the panel. Edit mode turns touches into lasso selection, and uiMsgHandler applies colour or
 * width changes to the selected records. Saving replays every record while ViewRecorder captures
 * the panel, then hands the last bitmap and the video to the view model. The uploadSuccess
 * observer closes the progress dialog and either finishes with results or restores the panel.
 * localPrePlayRunnable marks a running replay loop, and any touch ends it through stopLocalPlay.
 */
package site.veldelia.writeshow.view.word

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import com.tang.viewrecorder.ImageVideoConverter
import com.tang.viewrecorder.ViewRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import site.veldelia.mvvm_framework.utils.getLocation
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.painter.getColorWithAlpha
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.clearSelectPath
import site.veldelia.painter.core.getAllSelectPathRecorders
import site.veldelia.painter.core.initFrameParams
import site.veldelia.painter.core.invalidatePath
import site.veldelia.painter.core.onPanelActionClosFrame
import site.veldelia.painter.core.releaseCachePath
import site.veldelia.painter.core.releasePathParams
import site.veldelia.painter.core.pen.InkPen
import site.veldelia.painter.core.shape.closeAllItemFrame
import site.veldelia.painter.core.shape.selectItemIndex
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityWordPanelBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.showWordPathEditor
import site.veldelia.writeshow.viewmodel.SaveType
import site.veldelia.writeshow.viewmodel.WordPanelViewModel
import site.veldelia.writeshow.viewmodel.getPaintRecordStr

// 汉字书写画布
class WordPanelActivity : BaseActivity() {
    /**
     * Created lazily on first access, from this activity's store and default factory.
     */
    val viewModel: WordPanelViewModel by ViewModelLazy(WordPanelViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this))
    private lateinit var binding: ActivityWordPanelBinding
    lateinit var uiMsgHandler: Handler
    lateinit var writePermissionLauncher: ActivityResultLauncher<String>
    /**
     * Records the panel's height at the moment a save starts.
     */
    var drawPanelHeightTemp = 0
    var localPrePlayHandler: Handler? = null
    /**
     * A non-null value means a replay loop is running. dispatchTouchEvent checks it, and
     * stopLocalPlay resets it.
     */
    var localPrePlayRunnable: LocalPrePlayRunnable? = null
    /**
     * Built with canCancel false, so neither back nor an outside touch closes it. The
     * uploadSuccess observer dismisses it.
     */
    private val progressDialog by lazy { ProgressDialog(this) }

    override fun initView() {
        if (initResLayout() == 0) getBaseFail()
        // Exposes the view model and this activity to layout expressions. lifecycleOwner lets
        // LiveData bindings update the views.
        binding = DataBindingUtil.setContentView<ActivityWordPanelBinding>(this, initResLayout()).apply {
            lifecycleOwner = this@WordPanelActivity
            vm = viewModel
            view = this@WordPanelActivity
        }
        // The word comes from WordListActivity; a missing number stays null and is left out of
        // the around query.
        intent.extras?.let {
            viewModel.drawText.value = it.getString("draw_text")
            // A missing key gives null. A value of another type would throw on the cast.
            viewModel.drawId.value = it.get("draw_id") as Int?
            viewModel.order = it.get("order") as Int?
            viewModel.renjiaoGrade = it.get("renjiao_grade") as Int?
            viewModel.renjiaoVolume = it.get("renjiao_volume") as Int?
        }
        // Runs on the main thread for the selected records. After either message, or any other
        // what, the frame is closed and the selection callback runs again. Returning true marks
        // the message handled.
        uiMsgHandler = Handler(Looper.getMainLooper()) {
            val records = binding.drawPanel.getAllSelectPathRecorders()
            when (it.what) {
                280 -> {
                    // 280 recolours the selected strokes.
                    val color = it.obj as Int
                    records.forEach { recorder ->
                        if (recorder.isPanelItem) {
                            recorder.panelItem.itemColor = color
                        } else {
                            recorder.color = color
                        }
                    }
                }
                279 -> {
                    // 279 sets the width of the selected strokes, at least 2.
                    val size = it.obj as Int
                    records.forEach { recorder ->
                        if (!recorder.isPanelItem) recorder.size = maxOf(size, 2).toFloat()
                    }
                }
            }
            binding.drawPanel.onPanelActionClosFrame()
            binding.drawPanel.pathSelectListener.onPathSelect()
            true
        }
        // With the storage permission the result is also kept on the device.
        writePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Any answer still saves. A denied or missing result uploads only.
            viewModel.currentSaveType = if (it == true) SaveType.SERVER_AND_LOCAL else SaveType.SERVER
            startPlayAndSave()
        }
        binding.back.setOnSingleClickListener { FinishAndRefreshAction(this)() }
        binding.panelActions.setOnSingleClickListener {
            // Needs at least one written stroke before the type dialog can open.
            if (binding.drawPanel.prePlayRecorders.isNullOrEmpty()) {
                showToast("请先书写")
            } else {
                WordTypeDialog(this, PanelTypeSelected(this)).show()
            }
        }
        binding.drawPanel.apply {
            init()
            // Starts with a black 35f ink pen. The pressNow observer then resizes it to the stored
            // size.
            setPen(InkPen(Color.BLACK, 35f))
            // A closed lasso shows the frame of the selected strokes; its play action loops them.
            setDrawPanelListener_ {
                binding.drawPanel.isCanvasEditorModel(true)
                binding.drawPanel.initFrameParams()
                binding.drawPanel.invalidatePath()
            }
            setOnPathPlayListener(object : DrawPanelView.OnPathPlayListener {
                override fun onPathPlay() {
                    preLocalPlay()
                }

                // Returning false for stopPlaying.
                override fun stopPlaying(): Boolean = false
            })
        }
        binding.dragLayout.onChildToolsLayout()
        binding.dragLayout.setOnChildToolsViewClick(
            pen = { v, type ->
                showWordPathEditor(v, type, viewModel.pressNow.value ?: 18, true, PenColorChanged(this)) {
                    viewModel.pressNow.value = it
                    SPHolder.penSizeForWord = it
                }
            },
            press = { v, type -> showPressDownDialog(v, type) },
            decent = { prePaint() },
            penBack = { rollPaint() },
            edit = { setEditMode(it.isSelected) },
            colors = { v, type ->
                val records = binding.drawPanel.getAllSelectPathRecorders()
                if (records.isEmpty()) {
                    showToast("请先圈选笔画")
                } else {
                    // The editor opens at the width of the first selected record.
                    showWordPathEditor(v, type, records[0].size.toInt(), true, ScheduleMsg280(this), ScheduleMsg279(this))
                }
            },
            penDelete = { deletePanelPaint() }
        )
        // SPHolder returns -1 for an unset value, which falls back to 18 and 0.25. Setting these
        // values fires the observers registered in onObserve.
        val lSize = SPHolder.penSizeForWord
        viewModel.pressNow.value = if (lSize == -1) 18 else lSize
        val lPressDown = SPHolder.pressForWord
        viewModel.pressDownNow.value = if (lPressDown == -1f) 0.25f else lPressDown
        viewModel.getWordsAround()
    }

    override fun onObserve() {
        super.onObserve()
        viewModel.pressNow.observe(this) {
            // A null size gives 35f, and zero or less gives 1f. For example, 0 becomes 1f.
            var press = it?.toFloat() ?: 35f
            if (press <= 0) press = 1f
            binding.drawPanel.resetPenSize(press)
        }
        viewModel.pressDownNow.observe(this) {
            // A null rate gives 0.25f, and zero or less gives 0.01f.
            var pressDown = it ?: 0.25f
            if (pressDown <= 0) pressDown = 0.01f
            binding.drawPanel.setPressureSensitiveRate(pressDown)
        }
        // The column needs both the word list and the current id, so a change in either rebuilds
        // it.
        viewModel.words.observe(this) { showWordsAround() }
        viewModel.drawId.observe(this) { showWordsAround() }
        viewModel.uploadSuccess.observe(this) {
            progressDialog.dismiss()
            // On failure, the panel goes back to the operation mode stored in isEdit, and the
            // screen stays open.
            if (it) {
                showToast("保存成功")
                finishAndRefresh()
            } else {
                showToast("保存失败")
                binding.drawPanel.setOperationMode(viewModel.isEdit)
            }
        }
    }

    /**
     * The left column shows the previous, the current and the next word; a tap on a neighbour
     * moves to it.
     */
    private fun showWordsAround() {
        // The column stays empty when there is no list yet or the current id is not in it.
        binding.container.removeAllViews()
        val words = viewModel.words.value ?: return
        val index = words.indexOfFirst { it.id == viewModel.drawId.value }
        if (index < 0) return
        // The range is clamped to the list. With 5 words, index 0 shows words 0 and 1, index 4
        // shows 3 and 4, and a single word shows only itself.
        for (i in maxOf(index - 1, 0)..minOf(index + 1, words.size - 1)) {
            binding.container.addView(TextView(this).apply {
                text = words[i].word
                textSize = 36f
                gravity = Gravity.CENTER
                setTextColor(Color.parseColor(if (i == index) "#1296DB" else "#222222"))
                // Only the neighbours get click handlers. The current word has none.
                if (i < index) setOnSingleClickListener { BeforeWordClick(this@WordPanelActivity)() }
                if (i > index) setOnSingleClickListener { NextWordClick(this@WordPanelActivity)() }
            })
        }
    }

    private fun showPressDownDialog(v: View, type: Int) {
        // The dialog reports a percentage. For example, 25 becomes a rate of 0.25, which is stored
        // in LiveData and SPHolder.
        val onPress: (Int) -> Unit = {
            viewModel.pressDownNow.value = it / 100f
            SPHolder.pressForWord = it / 100f
        }
        // A type of 0 picks PressDownSetDialog, and any other value picks the vertical variant.
        val dialog = if (type == 0) PressDownSetDialog(onPress) else PressDownSetVerticalDialog(onPress)
        dialog.arguments = Bundle().apply {
            // Passes the current rate as a percentage, e.g. 0.25 becomes 25, along with the tapped
            // view's screen location for placement.
            putInt("press_down_now", ((viewModel.pressDownNow.value ?: 0.25f) * 100).toInt())
            putInt("extraAttachY", v.getLocation().y)
            putInt("extraAttachX", v.getLocation().x)
        }
        dialog.show(supportFragmentManager, "PressDownSetDialog")
    }

    /**
     * Edit mode draws a lasso instead of strokes; leaving it drops the selection and gives back
     * the pen, which redrawing the strokes replaces.
     */
    private fun setEditMode(isEdit: Boolean) {
        // Stored first, because startPlayAndSave and the failure branch of uploadSuccess read it
        // back.
        viewModel.isEdit = isEdit
        if (isEdit) {
            binding.drawPanel.setOperationMode(true)
            return
        }
        // Stopping the replay first puts back any records it cached, before the selection is
        // cleared. The pen is then rebuilt from the current colour, size and pressure.
        stopLocalPlay()
        binding.drawPanel.clearSelectPath()
        binding.drawPanel.onPanelActionClosFrame()
        binding.drawPanel.setOperationMode(false)
        binding.drawPanel.setPen(InkPen(viewModel.pathColor.value ?: Color.BLACK, (viewModel.pressNow.value ?: 18).toFloat()))
        binding.drawPanel.setPressureSensitiveRate(viewModel.pressDownNow.value ?: 0.25f)
    }

    /**
     * Ends playback and closes item frames before stepping back, so the undo applies to settled
     * records.
     */
    fun prePaint() {
        binding.drawPanel.finishPlay()
        binding.drawPanel.closeAllItemFrame()
        binding.drawPanel.prePaint()
    }

    fun rollPaint() {
        binding.drawPanel.finishPlay()
        binding.drawPanel.closeAllItemFrame()
        // deletePanelPaint sets isPreAll. The next redo then forwards popStackSize records in one
        // step, and later redos forward one at a time.
        if (viewModel.isPreAll) {
            binding.drawPanel.forwardPaint(binding.drawPanel.popStackSize)
            viewModel.isPreAll = false
        } else {
            binding.drawPanel.forwardPaint(1)
        }
    }

    fun deletePanelPaint() {
        binding.drawPanel.closeAllItemFrame()
        // Clears the stack, then steps back over every record, and marks the state so that
        // rollPaint can bring them all back at once.
        binding.drawPanel.clearStack()
        binding.drawPanel.prePaint(binding.drawPanel.prePlayRecorders.size)
        viewModel.isPreAll = true
    }

    /**
     * Replays every stroke while ViewRecorder records the panel into tepmVideo/temp.mp4; at the
     * end the last picture and the video are saved as currentSaveType says.
     */
    private fun startPlayAndSave() {
        // The order of these steps matters. Frames are closed and colours made opaque. The
        // operation mode is restored, pending timers and playback are dropped, and cached paths
        // are released so the replay draws from the records. Only then does playback start.
        val drawPanel = binding.drawPanel
        progressDialog.show()
        closeAllFrame()
        drawPanel.setOperationMode(viewModel.isEdit)
        drawPanel.timerHandler.removeCallbacksAndMessages(null)
        drawPanel.finishPlay()
        drawPanel.isPathCache = false
        releasePathParams()
        drawPanel.releaseCachePath()
        viewModel.prepareRootView(filesDir.absolutePath)
        drawPanelHeightTemp = drawPanel.height
        // prepare encodes until finish(), so it runs off the main thread that plays the strokes.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            prepareRecording()
        }
        drawPanel.showAlphaIn = true
        // The fade-out is used only when at least one plain stroke exists.
        if (isAbleToShowAlphaOut(drawPanel)) {
            drawPanel.showAlphaOut = true
        }
        drawPanel.showFinish = true
        drawPanel.play(drawPanel.prePlayRecorders, true, drawPanel.pathColor, object : DrawPanelView.OnPlayListener {
            override fun onStart() {
                ViewRecorder.getInstance().start()
            }

            override fun onProcess() {}

            override fun onFinishPlay() {}

            override fun onFinish() {
                // Elapsed milliseconds since ImageVideoConverter.startPlayTime.
                ImageVideoConverter.totalTime = System.currentTimeMillis() - ImageVideoConverter.startPlayTime
                // The recorder is finished before the bitmap is taken. The upload outcome arrives
                // through the uploadSuccess observer.
                ViewRecorder.getInstance().finish()
                val lastBitmap = drawPanel.getLastBitmapWithoutHand()
                viewModel.saveLastBitmap(filesDir.absolutePath, lastBitmap, 0)
                viewModel.saveVideo(this@WordPanelActivity, viewModel.currentSaveType, filesDir.absolutePath,
                    lastBitmap, getPaintRecordStr(drawPanel.prePlayRecorders))
            }
        }, false)
    }

    fun finishAndRefresh() {
        // Always returns RESULT_OK, with uploadResults as an ArrayList, or an empty list when
        // there are none.
        setResult(RESULT_OK, Intent().putExtra("word_results", ArrayList(viewModel.uploadResults.value ?: emptyList())))
        finish()
    }

    override fun initResLayout(): Int {
        return R.layout.activity_word_panel
    }

    override fun initWindow() {

    }

    inner class LocalPrePlayRunnable : Runnable {
        override fun run() {
            // Hands this runnable to localPrePlayImmediately.
            localPrePlayImmediately(this)
        }
    }

    /**
     * Ends the replay loop and puts back the strokes it took out of the panel.
     */
    private fun stopLocalPlay() {
        // Clearing both fields lets dispatchTouchEvent pass touches through again.
        localPrePlayHandler?.removeCallbacksAndMessages(null)
        localPrePlayHandler = null
        localPrePlayRunnable = null
        binding.drawPanel.timerHandler.removeCallbacksAndMessages(null)
        binding.drawPanel.finishPlay()
        // Restores the records held back during the replay, then empties the cache so that a
        // second call restores nothing.
        if (viewModel.allPaintRecordCache.isNotEmpty()) {
            binding.drawPanel.setPrePlayRecords(viewModel.allPaintRecordCache)
            viewModel.allPaintRecordCache.clear()
        }
        binding.drawPanel.pathUnselectCacheBitmap = null
        binding.drawPanel.pathUnselectCacheCanvas = null
        binding.drawPanel.onPanelActionClosFrame()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Any touch during a replay stops it and is consumed.
        if (localPrePlayRunnable != null) {
            stopLocalPlay()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Skips the default back handling and always finishes with a result.
     */
    override fun onBackPressed() {
        finishAndRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending messages on all three handlers so none run after destruction, then
        // unregisters the permission launcher.
        localPrePlayHandler?.removeCallbacksAndMessages(null)
        uiMsgHandler.removeCallbacksAndMessages(null)
        binding.drawPanel.timerHandler.removeCallbacksAndMessages(null)
        releasePathParams()
        writePermissionLauncher.unregister()
    }

    fun closeAllFrame() {
        // -1 clears the selected item index.
        selectItemIndex = -1
        // 收起所有的panelItem
        binding.drawPanel.prePlayRecorders.forEach {
            if (it.isPanelItem) {
                it.panelItem?.showFrames = false
            }
        }
        releasePathParams()
        binding.drawPanel.isCanvasEditorModel(false)
        binding.drawPanel.prePlayRecorders.forEach {
            if (it.isPanelItem) {
                // Each record's colour has its alpha set to 1f through getColorWithAlpha before
                // recording.
                it.panelItem.itemColor = getColorWithAlpha(1f, it.panelItem.itemColor)
            } else {
                it.color = getColorWithAlpha(1f, it.color)
            }
        }
        // Switches to operation mode true. startPlayAndSave then sets the mode back to isEdit.
        binding.drawPanel.setOperationMode(true)
        binding.drawPanel.invalidate()
    }

    fun isAbleToShowAlphaOut(panelView: DrawPanelView): Boolean {
        // Returns false for null or empty records, and true when at least one record is not a
        // panel item.
        if (panelView.prePlayRecorders.isNullOrEmpty()) return false
        return panelView.prePlayRecorders.any { !it.isPanelItem }
    }
}
