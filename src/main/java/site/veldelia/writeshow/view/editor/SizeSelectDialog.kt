/*
 * Shows a bottom-anchored dialog for picking a size value, data-bound to a SizeSelectViewModel
 * whose videoSize holds the current pick. The fragment arguments supply the starting value and the
 * window offsets. The layout calls onSizeSelect, which stores the pick, closes the dialog and then
 * passes the value to the optional callback.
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
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogSizeSelectBinding
import site.veldelia.writeshow.viewmodel.SizeSelectViewModel

class SizeSelectDialog(private val itemClick: ((Int) -> Unit)? = null) : BaseDialogFragment() {
    companion object {
        /**
         * Argument keys read in onStart for the window offsets; a missing key reads as 0.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"
    }

    private lateinit var binding: DialogSizeSelectBinding
    private val viewModel: SizeSelectViewModel by viewModels()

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
        binding = DataBindingUtil.inflate(
            inflater, R.layout.dialog_size_select, container, false
        )
        binding.lifecycleOwner = this
        // vm and view let the layout read videoSize and call onSizeSelect on this fragment.
        binding.vm = viewModel
        binding.view = this
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val dialog = NoSlopDialog(it, R.style.DialogFragment)
            config(dialog)
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {
            // Bundle.getInt yields 0 when "video_size" is absent, so the view model then starts at
            // 0.
            viewModel.videoSize.value = getInt("video_size")
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.run {
                setGravity(Gravity.START or Gravity.BOTTOM)
                val params = attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.dimAmount = 0.1f
                // With START or BOTTOM gravity, x and y are offsets from those edges, so y = 200
                // lifts the dialog 200 px above the screen bottom.
                params.apply {
                    arguments?.apply {
                        y = getInt(EXTRA_ATTACH_Y)
                        x = getInt(EXTRA_ATTACH_X)
                    }
                }
                attributes = params
            }

        }
    }

    //点击BACK的话，设置该监听事件
    private fun config(dialog: Dialog) {
        // BACK on key-down dismisses; returning false leaves the event unconsumed, so the dialog's
        // default BACK handling still runs.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_DOWN) {
                    dismiss()
                }
                return@setOnKeyListener false
            }
            false
        }
    }

    /**
     * The value is stored first and the callback runs last, after dismiss; with a null itemClick
     * only the view model changes.
     */
    fun onSizeSelect(size:Int) {
        viewModel.videoSize.value = size
        dismiss()
        itemClick?.invoke(size)
    }


}
