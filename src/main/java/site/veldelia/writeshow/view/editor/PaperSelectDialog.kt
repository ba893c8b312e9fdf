/*
 * Shows a dialog listing paper backgrounds and reports the one tapped back to its creator. onLoad
 * asks PaperSelectViewModel to refresh, and the inflated layout receives both the view model and
 * this fragment, whose onBindItem wires each item's click. A click passes the background's picture
 * url and a VIP flag to itemClick, then closes the dialog. onStart sizes the window each time the
 * dialog shows and places it using the x and y found in the arguments.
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
import site.veldelia.writeshow.databinding.DialogPaperSelectBinding
import site.veldelia.writeshow.databinding.ItemPaperSelectBindingImpl
import site.veldelia.writeshow.model.bean.Bg
import site.veldelia.writeshow.viewmodel.PaperSelectViewModel

class PaperSelectDialog(
    val itemClick: ((url: String, isVip: Boolean) -> Unit)? = null
) : BaseDialogFragment() {
    private lateinit var binding: DialogPaperSelectBinding
    override fun onLoad() {
        viewModel.refresh()
    }

    private val viewModel by viewModels<PaperSelectViewModel>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_paper_select, container, false)
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = if (activity == null) {
            // Without an activity the base dialog is returned directly, skipping the custom style
            // and the back-key handler from config.
            return super.onCreateDialog(savedInstanceState)
        } else {
            NoSlopDialog(requireActivity(), R.style.DialogFragment)
        }
        config(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments
        bundle?.let {
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.let {
            val window = it.window
            window?.let { wind ->
                wind.setGravity(Gravity.START or Gravity.BOTTOM)
                val params = wind.attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    // Full width and 40% of the screen height, e.g. 800 px on a 2000 px screen.
                    height = (requireActivity().getScreenHeight() * 0.4).toInt()
                    dimAmount = 0.1f
                    // If arguments exist but a key is missing, getInt yields 0 for that
                    // coordinate.
                    arguments?.let { arg ->
                        y = arg.getInt(EXTRA_ATTACH_Y)
                        x = arg.getInt(EXTRA_ATTACH_X)
                    }
                }
                wind.attributes = params
            }
        }
    }

    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning false leaves the key unconsumed after dismissing, so the dialog's own key
            // handling still runs.
            false
        }
    }


    fun onBindItem(
        binding: ViewDataBinding,
        data: Any,
        index: Int
    ) {
        // Items whose binding is another type get no click handler.
        if (binding is ItemPaperSelectBindingImpl) {
            binding.lifecycleOwner = this
            binding.onClick = object : OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // Data that is not a Bg makes the click do nothing, not even dismiss.
                    if (data is Bg) {
                        val url = data.picUrl
                        url?.let {
                            // Only category 1 counts as VIP; a null or any other category sends
                            // false.
                            data.category?.let { category ->
                                if (category == 1)
                                    itemClick?.invoke(url, true)
                                else
                                    itemClick?.invoke(url, false)
                            } ?: run {
                                itemClick?.invoke(url, false)
                            }
                        }
                        // Dismisses even when picUrl is null and no callback was made.
                        dismiss()
                    }
                }

            }
        }
    }

    override fun onInit() {

    }


    override fun onObserve() {
    }

    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
