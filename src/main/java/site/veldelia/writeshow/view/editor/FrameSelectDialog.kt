/*
 * A dialog fragment that shows a list of frames from FrameSelectViewModel along the bottom of the
 * screen and hands the tapped AllPicBean to the optional itemClick callback. onCreateView inflates
 * the layout through data binding and passes it the view model and this dialog. onStart sizes the
 * window to full width and 40% of the screen height, offset by the x/y values from the arguments.
 * onBindItem attaches a click handler to each item binding; the handler reports the item and then
 * dismisses the dialog.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.getScreenHeight
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogFrameSelectBinding
import site.veldelia.writeshow.databinding.ItemFrameSelectBinding
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.viewmodel.FrameSelectViewModel

class FrameSelectDialog(
    private val itemClick: ((AllPicBean) -> Unit)? = null
) : BaseDialogFragment() {
    /**
     * viewModels() scopes the view model to this fragment and creates it lazily on first access.
     */
    private val viewModel: FrameSelectViewModel by viewModels()
    private lateinit var binding: DialogFrameSelectBinding

    companion object {
        /**
         * Argument keys for pixel offsets applied to the window in onStart; a missing key reads as
         * 0.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"
    }

    override fun onLoad() {
        viewModel.refresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_frame_select, container, false)
        // The lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the default dialog when the fragment is not attached to an activity.
        val dialog =
            NoSlopDialog(activity ?: return super.onCreateDialog(savedInstanceState), R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.also {
            val params = it.attributes
            // With START or BOTTOM gravity, params.x and params.y count inward from the left and
            // bottom edges.
            it.setGravity(Gravity.START or Gravity.BOTTOM)
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            // For example, a 2000 px screen gives an 800 px tall window.
            params.height = (getScreenHeight(requireActivity()) * 0.4).toInt()
            params.dimAmount = 0.1f
            arguments?.also { bundle ->
                params.y = bundle.getInt(EXTRA_ATTACH_Y)
                params.x = bundle.getInt(EXTRA_ATTACH_X)
            }
            // The attributes are assigned back to the window so that the edited params take
            // effect.
            it.attributes = params
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.also { }
    }

    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }

    override fun onInit() {

    }

    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        // Only ItemFrameSelectBinding items get a handler, and only AllPicBean data reaches the
        // callback.
        if (binding is ItemFrameSelectBinding) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (data is AllPicBean) {
                        // The item goes to itemClick before dismissal; with a null itemClick the
                        // dialog still dismisses.
                        itemClick?.invoke(data)
                        this@FrameSelectDialog.dismiss()
                    }
                }

            }
        }
    }

    override fun onObserve() {

    }

}
