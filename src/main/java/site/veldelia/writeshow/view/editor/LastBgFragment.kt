/*
 * Shows the recently used backgrounds held by LastBgSelectViewModel through data binding, and
 * reloads them each time the fragment is loaded or resumed. The layout gets this fragment and the
 * view model as binding variables. onBindItem wires each item: a tap passes its String data to
 * itemAction, and a long press asks for confirmation before viewModel.deleteLast removes it.
 */
package site.veldelia.writeshow.view.editor

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels

import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentLastBgBinding
import site.veldelia.writeshow.databinding.ItemLastBgSelectBinding
import site.veldelia.writeshow.viewmodel.LastBgSelectViewModel

class LastBgFragment : BaseFragment() {

    companion object {

        fun newInstance() =
            LastBgFragment()
    }

    /**
     * Set in onCreateView.
     */
    private var binding: FragmentLastBgBinding? = null
    internal val viewModel: LastBgSelectViewModel by viewModels()

    /**
     * Set by the host. While it is null, tapping an item does nothing.
     */
    var itemAction: ((url: String) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<FragmentLastBgBinding>(
            inflater,
            R.layout.fragment_last_bg,
            container,
            false
        )
            .apply {
                lifecycleOwner = this@LastBgFragment
                view = this@LastBgFragment
                vm = viewModel
            }
        this.binding = binding
        return binding.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Only ItemLastBgSelectBinding is handled, and data must be a String. Otherwise the tap and
     * delete actions pass nothing on.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        (binding as? ItemLastBgSelectBinding)?.let { binding ->
            binding.lifecycleOwner = this
            binding.onClick = object :OnSingleClickListener(){
                override fun onSingleClick(v: View?) {
                    (data as? String)?.let { itemAction?.invoke(it) }
                }
            }
            binding.bgResent.setOnLongClickListener { _ ->
                showDeleteConfirm {
                    (data as? String)?.let { viewModel.deleteLast(it) }
                }
                // Returning true consumes the long press, so the single-click handler does not
                // also fire.
                true
            }
        }
    }

    override fun onLoad() {
        super.onLoad()

        viewModel.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here as well as in onLoad reloads the list whenever the fragment returns to
        // the foreground.
        viewModel.refresh()
    }


    override fun onObserve() {
        super.onObserve()


    }



    /**
     * If no context is attached, nothing is shown and action never runs.
     */
    private fun showDeleteConfirm(action:(()-> Unit)){
        context?.let {context ->
            val builder :AlertDialog.Builder = AlertDialog.Builder(context, R.style.DialogSetting)

            builder.setPositiveButton("确认"){dialogInterface, _ ->
                dialogInterface.dismiss()
                action()
            }

            builder.setNegativeButton("取消") { dialogInterface, _ ->
                dialogInterface.dismiss()
            }

            builder.setTitle("删除背景").setMessage("确认删除此背景？")
            val dialog = builder.create()
            dialog.show()

            // getButton is called only after show(), because AlertDialog creates its buttons when
            // shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE)
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.GRAY)
            // Back and outside taps cannot close the dialog, so it ends only through one of the
            // two buttons.
            dialog.setCancelable(false)

        }

    }

}
