/*
 * Shows a positioned popup where the user picks a grid type or a colour, and reports the choice
 * through one of two optional callbacks. The layout is data-bound to both this fragment and a
 * GridSelectViewModel, and the public methods handle item binding and each kind of selection.
 * Every path that makes a selection calls its callback, if one was supplied, and then dismisses
 * the dialog. Window size, dimming and position come from onStart, which reads the x and y offsets
 * from the fragment arguments.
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
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogGridSelectBinding
import site.veldelia.writeshow.databinding.ItemColorDefaultBinding
import site.veldelia.writeshow.viewmodel.GridSelectViewModel

class GridSelectDialog(
    private val itemClick: ((Int) -> Unit)? = null,
    private val colorClick: ((String) -> Unit)? = null
) : BaseDialogFragment() {

    private lateinit var binding: DialogGridSelectBinding

    private val viewModel by viewModels<GridSelectViewModel>()

    override fun onInit() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_grid_select, container, false)
        // Setting a lifecycle owner lets observable view model fields such as colorType refresh
        // the bound views.
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onLoad() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return activity?.let {
            // When the fragment has no activity it falls back to the default dialog, and that
            // dialog gets no back-key handler.
            val dialog = NoSlopDialog(it, R.style.DialogFragment)
            config(dialog)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        dialog?.let {
            val window = dialog.window
            window?.let {
                // 窗口水平方向靠左，竖直方向靠上
                it.setGravity(Gravity.START or Gravity.TOP)
                val attr = it.attributes
                attr.width = ViewGroup.LayoutParams.WRAP_CONTENT
                attr.height = ViewGroup.LayoutParams.WRAP_CONTENT
                attr.dimAmount = 0.2f
                // Under START|TOP gravity, x and y are offsets from the top-left corner.
                // Bundle.getInt returns 0 for a missing key, and with no arguments the default
                // offsets stay as they are.
                arguments?.run {
                    attr.y = getInt(EXTRA_ATTACH_Y)
                    attr.x = getInt(EXTRA_ATTACH_X)
                }
                // Assigning the attributes back to the window is what applies the new size, dim
                // amount and offsets.
                window.attributes = attr
            }
        }
    }

    private fun config(it: Dialog) {
        it.setOnKeyListener(object : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // The dialog dismisses only on back-key down. Returning false leaves the event
                // unconsumed, so default handling still runs.
                if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_DOWN) {
                    dismiss()
                }
                return false
            }

        })
    }

    override fun onObserve() {
    }

    /**
     * Only ItemColorDefaultBinding items get a click handler. A click forwards the item and closes
     * the dialog only when the item is a String; any other data does nothing and the dialog stays
     * open.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        when (binding) {
            is ItemColorDefaultBinding -> {
                binding.lifecycleOwner = this
                binding.onClick = object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (data is String) {
                            colorClick?.invoke(data)
                            dismiss()
                        }
                    }

                }
            }
        }
    }

    /**
     * The dialog closes even when no itemClick callback was supplied.
     */
    fun selectGrid(type: Int) {
        itemClick?.invoke(type)
        dismiss()
    }

    fun setColorType(type: Int) {
        // This only updates the view model; it neither calls a callback nor dismisses.
        viewModel.colorType.value = type
    }

    fun onColorSelect() {
        // The colour is read from the colorValue TextView. Null or empty text shows a toast asking
        // for a colour and keeps the dialog open.
        if (view!!.findViewById<TextView>(R.id.colorValue).text?.toString().isNullOrEmpty()) {
            showToast("请选择颜色")
            return
        }
        colorClick?.invoke(view!!.findViewById<TextView>(R.id.colorValue).text.toString())
        dismiss()
    }

    companion object {
        /**
         * Argument keys for the window offsets that onStart reads.
         */
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
