/*
 * Lists the background pictures held by ServerPicViewModel through a data-bound recycler, choosing
 * one of two item layouts for each entry from its photoUrl. Tapping an ordinary picture hands its
 * URL to itemAction, and tapping a "default"-prefixed entry calls picSelectAction. Long-pressing
 * an ordinary picture asks for confirmation, shows a progress dialog and deletes that picture by
 * id. When deleteSuccess fires, the progress dialog closes and the list reloads. Hosts must set
 * the callback properties before the user taps, because a null callback makes the tap do nothing.
 */
package site.veldelia.writeshow.view.editor

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentServerBgBinding
import site.veldelia.writeshow.databinding.ItemServerBgLocalBinding
import site.veldelia.writeshow.databinding.ItemServerBgSelectBinding
import site.veldelia.writeshow.model.bean.ServerPicBean
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.viewmodel.ServerPicViewModel

class ServerBgFragment : BaseFragment() {

    internal val viewModel: ServerPicViewModel by viewModels()
    /**
     * Created on first use because it needs a context, which exists only once the fragment is
     * attached.
     */
    internal val progressDialog: ProgressDialog by lazy {
        ProgressDialog(requireContext())
    }
    private lateinit var binding: FragmentServerBgBinding

    var itemAction: ((String) -> Unit)? = null

    var emptyBgSelectAction: (() -> Unit)? = null
    var picSelectAction: (() -> Unit)? = null

    companion object {
        fun newInstance() = ServerBgFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout receives this fragment, the view model and the linkers, so the recycler's
        // binding can reach onBindItem and the picture list.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_server_bg, container, false)
        binding.apply {
            lifecycleOwner = this@ServerBgFragment
            view = this@ServerBgFragment
            vm = viewModel
            linkers = getMyLinkers()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Triggers the first fetch; later reloads go through refresh.
     */
    override fun onLoad() {
        super.onLoad()
        viewModel.refresh()
    }

    override fun onObserve() {
        super.onObserve()
        // Each successful delete closes the progress dialog and refetches the list, so the removed
        // item disappears.
        viewModel.deleteSuccess.observe(this) {
            progressDialog.dismiss()
            refresh()
        }
    }

    fun refresh() {
        viewModel.refresh()
    }

    /**
     * Returns an empty list while nothing has loaded yet.
     */
    fun getList(): List<ServerPicBean.ListItem> = viewModel.pics.value ?: ArrayList()

    override fun onResume() {
        super.onResume()
    }

    private fun getMyLinkers() = listOf(DataBindingRecyclerAdapter.Linker(
        R.layout.item_server_bg_select,
        {
            it as ServerPicBean.ListItem
            it.photoUrl.isNullOrEmpty() || it.photoUrl?.startsWith("default")?.not() == true
        }
    ), DataBindingRecyclerAdapter.Linker(
        R.layout.item_server_bg_local,
        {
            it as ServerPicBean.ListItem;
            !it.photoUrl.isNullOrEmpty() && it.photoUrl?.startsWith("default") == true
        }
    ))

    /**
     * Dispatches on the binding's type, which was chosen by the matching linker.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        when (binding) {
            is ItemServerBgSelectBinding -> {
                binding.lifecycleOwner = this@ServerBgFragment
                binding.onClick = object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        if (data is ServerPicBean.ListItem) {
                            // A null URL is passed on as an empty string.
                            itemAction?.invoke(data.photoUrl ?: "")
                        }
                    }

                }
                binding.serverBg.setOnLongClickListener {
                    showDeleteConfirm {
                        // The id is looked up from the current list at the bound index when the
                        // user confirms; it is null if no list has loaded.
                        val id = viewModel.pics.value?.get(index)?.id
                        progressDialog.show()
                        viewModel.deleteImg(id)
                    }
                    // Returning true consumes the long press, so the single-click handler does not
                    // also fire.
                    true
                }
            }
            is ItemServerBgLocalBinding -> {
                binding.lifecycleOwner = this@ServerBgFragment
                binding.onClick = object : OnSingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        picSelectAction?.invoke()
                    }

                }
            }
        }
    }

    private fun showDeleteConfirm(action: () -> Unit) {
        // Does nothing when the fragment is detached and has no context.
        context?.also { c ->
            val b: AlertDialog.Builder = AlertDialog.Builder(c, R.style.DialogSetting)
            b.setPositiveButton(
                "确认"
            ) { dialog, _ ->
                dialog.dismiss()
                // The dialog closes before the delete action starts.
                action()
            }
            b.setNegativeButton(
                "取消",
            ) { dialog, _ ->
                dialog.dismiss()
            }
            b.setTitle("删除背景")
            b.setMessage("确认删除此背景？")
            val dialog = b.create()

            dialog.show()
            // getButton returns the buttons only after show(), so the colouring has to come after
            // it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.BLUE)
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.GRAY)
            // Back presses and outside touches are ignored, so only the two buttons can close the
            // dialog.
            dialog.setCancelable(false)
        }
    }
}
