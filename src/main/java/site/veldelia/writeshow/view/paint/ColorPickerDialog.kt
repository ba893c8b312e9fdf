/*
 * Lets the user pick a color, either from a bound list of preset items or from a color picker
 * view, and also adjust a pen size percentage and a layer level. onCreateView inflates the
 * data-bound layout and gives it the view model and this fragment. onInit seeds the view model and
 * wires the size seek bar, and onLoad links the picker to the preview panel and hex label; both
 * read views through requireView, so the inflated view must already exist. A chosen color goes to
 * the caller as a string through itemClick, and the dialog then closes. Size and level changes go
 * out through sizeChange and levelChange, and the size is saved in SPHolder for the next opening.
 */
package site.veldelia.writeshow.view.paint

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogColorPickerBinding
import site.veldelia.writeshow.databinding.ItemColorDefaultBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.viewmodel.ColorPickerViewModel

/**
 * level seeds the view model's layer level. When itemClick is null, a selection only dismisses the
 * dialog.
 */
class ColorPickerDialog(private val level: Int,private val hasSizeMode: Boolean,private val itemClick: ((String) -> Unit)? = null) : BaseDialogFragment() {

    private val viewModel: ColorPickerViewModel by viewModels()

    var onViewDismiss: (() -> Unit)? = null
    var levelChange: ((Int) -> Unit)? = null
    var sizeChange: ((Int) -> Unit)? = null
    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }

    override fun onInit() {
        viewModel.layerLevel.value = level
        // A stored -1 means no size has been saved, so the dialog falls back to 18; a stored 40
        // starts the seek bar at 40.
        viewModel.pressNow.value = SPHolder.penSizeForShape.let {
            if (it == -1) {
                18
            } else {
                it
            }
        }
        viewModel.hasSizeMode.value = hasSizeMode
        requireView().findViewById<TextView>(R.id.pressNow).text = "${viewModel.pressNow.value?:20}%"
        // The progress is set before the listener is attached, so the starting value does not fire
        // sizeChange or write back to SPHolder.
        requireView().findViewById<AppCompatSeekBar>(R.id.pressSeek).progress = viewModel.pressNow.value?:20
        // Each progress change, whether from the user or from code, updates the label, persists
        // the value, updates the view model and notifies the caller, in that order.
        requireView().findViewById<AppCompatSeekBar>(R.id.pressSeek).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                requireView().findViewById<TextView>(R.id.pressNow).text = "${progress}%"
                SPHolder.penSizeForShape = progress
                viewModel.pressNow.value = progress
                sizeChange?.invoke(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // A click sends -1 to the caller and mirrors the same level in the view model.
        requireView().findViewById<TextView>(R.id.levelBottom).setOnSingleClickListener {
            levelChange?.invoke(-1)
            viewModel.layerLevel.value = -1
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, for any way of closing, including the back key and a
        // selection.
        onViewDismiss?.invoke()
    }

    override fun onLoad() {
        requireView().findViewById<com.belrenex.color_picker.ColorPickerView>(R.id.newColors).setOnColorChangedListener{
            requireView().findViewById<com.belrenex.color_picker.ColorPanelView>(R.id.colorPanel).setColor(requireView().findViewById<com.belrenex.color_picker.ColorPickerView>(R.id.newColors).getColor())
            // Integer.toHexString gives lowercase digits without leading zeros, so opaque red
            // 0xFFFF0000 shows "#ffff0000" and a color with zero alpha shows fewer digits.
            requireView().findViewById<TextView>(R.id.colorValue).text = "#"+Integer.toHexString(it)
        }
    }

    private lateinit var binding:DialogColorPickerBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_color_picker, container,false)
        // The lifecycle owner lets LiveData in the view model refresh the bound layout.
        binding.setLifecycleOwner(this)
        binding.vm = viewModel
        binding.view = this

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            // When the fragment is attached to an activity, a NoSlopDialog is built with the back
            // key handling from config; otherwise the base dialog is used.
            val mDialog = NoSlopDialog(requireActivity(), R.style.DialogFragment)
            mDialog.config()
            return mDialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    override fun onObserve() {

    }

    override fun onStart() {
        super.onStart()

        // Applied on every start: the window is centered, 240dp wide, as tall as its content, with
        // the background dimmed to 60%.
        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)
            it.attributes.let { attr ->
                attr.width = 240.dp2Px(it.context)
                attr.height = LinearLayout.LayoutParams.WRAP_CONTENT
                attr.dimAmount = .6f
                it.attributes = attr
            }
        }
    }

    private fun Dialog.config() {
        setOnKeyListener { _, keyCode, event ->
                return@setOnKeyListener when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        if (event.action == KeyEvent.ACTION_DOWN) {
                            this@ColorPickerDialog.dismiss()
                        }
                        false
                    }
                    else -> false
                } }
    }

    fun setColorType(type:Int) {
        viewModel.colorType.value = type
    }

    fun onColorSelect() {
        // The hex label stays empty until the picker reports a color, so a confirm before that
        // shows a toast and keeps the dialog open.
        if (requireView().findViewById<TextView>(R.id.colorValue).text.isNullOrEmpty()) {
            showToast("请选择颜色")
            return
        }
        itemClick?.invoke(requireView().findViewById<TextView>(R.id.colorValue).text.toString())
        dismiss()
    }

    fun onBindItem(binding:ViewDataBinding,data:Any,index:Int) {
        // Only preset color items are handled; other bindings are left unwired, and an item whose
        // data is not a String ignores clicks.
        when(binding) {
            is ItemColorDefaultBinding -> {
                binding.setLifecycleOwner(this)
                binding.setOnClick(object :OnSingleClickListener() {
                    override fun onSingleClick(view: View?) {
                        if (data is String) {
                            itemClick?.invoke(data)
                            dismiss()
                        }
                    }
                })
            }
        }
    }
}
