/*
 * Dialog fragment that shows color items and passes the tapped item's string to the colorClick
 * lambda given at construction. onCreateDialog builds a NoSlopDialog with a back-key handler when
 * an activity is attached. onCreateView binds the layout to this dialog and a
 * ColorSelectViewModel. onStart then anchors the window to the bottom start, sizes it and applies
 * an optional x/y offset read from the arguments.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.getScreenHeight
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogColorBgBinding
import site.veldelia.writeshow.databinding.ItemColorBgBinding
import site.veldelia.writeshow.viewmodel.ColorSelectViewModel

class ColorSelectDialog(private val colorClick: ((String) -> Unit)? = null) : BaseDialogFragment() {

    companion object {
        /**
         * Argument keys for integer offsets that onStart copies into the window's x and y.
         */
        const val EXTRA_ATTACH_X = "extraAttachX";
        const val EXTRA_ATTACH_Y = "extraAttachY";
    }

    private val viewModel: ColorSelectViewModel by viewModels()

    private lateinit var binding: DialogColorBgBinding

    override fun onInit() {

    }

    override fun onLoad() {

    }

    override fun onObserve() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_color_bg, container, false)
        binding.setLifecycleOwner(this)
        binding.setView(this)
        binding.setVm(viewModel)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity, the base class dialog is used instead, and it gets no
        // back-key handler.
        activity?.let {
            val dialog = NoSlopDialog(it, R.style.DialogFragment)
            config(dialog)
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments
    }

    /**
     * Only ItemColorBgBinding items get a listener. data is cast to String on tap, and a null
     * colorClick makes taps do nothing.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        if (binding is ItemColorBgBinding) {
            binding.setLifecycleOwner(this)
            binding.setOnClick(object : OnSingleClickListener() {
                override fun onSingleClick(view: View?) {
                    colorClick?.invoke(data as String)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            it.window?.let { window ->
                window.setGravity(Gravity.START or Gravity.BOTTOM)
                val param = window.attributes
                param.width = WindowManager.LayoutParams.MATCH_PARENT
                // Width fills the screen and height is 40% of the screen height, e.g. a 2000-pixel
                // screen gives 800.
                param.height = (requireActivity().getScreenHeight() * 0.4).toInt()
                param.dimAmount = 0.1f
                // If arguments exist but a key is absent, getInt returns 0, which sets that offset
                // to zero.
                arguments?.let { data ->
                    param.y = data.getInt(EXTRA_ATTACH_Y)
                    param.x = data.getInt(EXTRA_ATTACH_X)
                }
                // Reassigning attributes applies the edited values to the window.
                window.attributes = param
            }
        }
    }

    private fun config(dialog: Dialog) {
        // Dismisses on the back key's down event. Returning false leaves the event unconsumed, so
        // default handling still runs.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }
}
