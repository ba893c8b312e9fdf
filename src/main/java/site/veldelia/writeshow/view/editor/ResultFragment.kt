/*
 * Shows the user's works inside a folder tree and turns taps, long presses and menu picks into
 * view-model calls and dialogs. Folder navigation keeps the opened folders on
 * viewModel.folderStack, and each push or pop is followed by setting parentId, whose observer
 * retitles the header and refreshes. Multi-select is the view model's isMultiState flag plus an
 * isMultiSelect flag on each ResultBean. Every change to those row flags is followed by assigning
 * a fresh ArrayList of the same beans to results, so the results observer recounts the selection.
 * Each edit shows progressDialog before calling the view model, and the status observers dismiss
 * it, toast and refresh.
 */
package site.veldelia.writeshow.view.editor

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import com.google.gson.JsonArray
import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.getLocation
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.FragmentResultBinding
import site.veldelia.writeshow.databinding.ItemPaintDetailBinding
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.view.result.ResultPlayDialog
import site.veldelia.writeshow.view.word.DeleteConfirmDialog
import site.veldelia.writeshow.view.word.WordPlayDialog
import site.veldelia.writeshow.viewmodel.ResultViewModel

class ResultFragment : BaseFragment() {
    companion object {
        fun newInstance() = ResultFragment()
    }

    /**
     * Scoped to this fragment through viewModels(), so it keeps the folder stack and selection
     * state across view recreation for as long as the fragment lives.
     */
    internal val viewModel:ResultViewModel by viewModels()
    /**
     * Built on first use, and requireContext() makes that first use valid only while the fragment
     * is attached.
     */
    internal val progressDialog:ProgressDialog by lazy {
        ProgressDialog(requireContext())
    }

    private lateinit var binding: FragmentResultBinding
    /**
     * Assigned only in showTipDialog, so reading it before the first tip is shown throws.
     */
    private lateinit var tipDialog:TipDialog

    /**
     * The login screen is launched with CLEAR_TOP and NEW_TASK, then the host activity is
     * finished. With a null context no login screen starts, but the activity is still finished if
     * present.
     */
    override fun onTokenError() {
        super.onTokenError()
        context?.let {
            val intent = Intent(context, LoginActivity::class.java)
            //将标志位存放在要启动的Activity的Intent中
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            it.startActivity(intent) //启动登录界面
        }
        activity?.finish() //结束当前主界面
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself. The
        // layout receives this fragment and the view model as variables, with this fragment as
        // lifecycle owner so LiveData bindings update.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_result,container,false)
        binding.lifecycleOwner = this
        binding.view = this
        binding.vm = viewModel
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume except while multi-select is on.
        if (!viewModel.isMultiState) {
            viewModel.refresh()
        }
    }

    override fun onInit() {
        super.onInit()
        requireView().findViewById<ImageView>(R.id.createNewFolder).setOnSingleClickListener {
            // At the root the stack is empty and inside one folder it holds one entry, so creation
            // is allowed. One level deeper the size is 2 and creation is refused, which caps
            // nesting at two levels.
            if (viewModel.folderStack.size > 1) {
                showToast("最多可以创建两级文件夹")
                return@setOnSingleClickListener
            }
            // The callback runs on confirmation. The progress dialog it opens is dismissed by the
            // addFolderSuccess observer.
            CreateNewFolderDialog(requireContext(), "新建文件夹") {
                progressDialog.show()
                viewModel.addFolder()
            }.show()
        }

        requireView().findViewById<ImageView>(R.id.resultBack).setOnClickListener {
            // Needs a non-empty stack. This holds because the parentId observer shows resultBack
            // only when folderStack has entries.
            viewModel.folderStack.pop()
            // With stack [A, B], back leaves [A] and parentId becomes A's id. Popping the last
            // folder sets null, meaning the root.
            viewModel.parentId.value = if (viewModel.folderStack.size > 0) { viewModel.folderStack.lastElement().id } else { null }
        }

        requireView().findViewById<ImageView>(R.id.closeMultiSelect).setOnClickListener {
            cancelSelect()
        }
    }

    /**
     * Restores the normal header only when hosted by MainActivity. It then clears every row's flag
     * and leaves multi-select.
     */
    fun cancelSelect() {
        if (activity is MainActivity) {
            requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.createNewFolder).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.closeMultiSelect).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.numSelected).visibility = View.GONE
            (activity as MainActivity).cancelMultiSelect()
        }
        //清空多选
        val newList = arrayListOf<ResultBean>()
        viewModel.results.value?.forEach {
            it.isMultiSelect = false
        }
        viewModel.isMultiState = false
        // The new list holds the same bean objects, already cleared in place. Assigning it makes
        // the results observer report a count of zero.
        viewModel.results.value?.let { newList.addAll(it)  }
        viewModel.results.value = newList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    /**
     * Each status observer below dismisses the progress dialog that was shown before the matching
     * call. Deletion and move successes also call cancelSelect, so the screen leaves multi-select
     * after them.
     */
    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)
        viewModel.deleteStatus.observe(this){
            progressDialog.dismiss()
            if (it) {
                showToast("删除成功")
                viewModel.refresh()
                cancelSelect()
            } else {
                showToast("删除失败")
            }
        }
        viewModel.renameStatus.observe(this){
            progressDialog.dismiss()
            if (it) {
                showToast("重命名成功")
                viewModel.refresh()
            } else {
                showToast("重命名失败")
            }
        }
        viewModel.addFolderSuccess.observe(this){
            progressDialog.dismiss()
            if (it) {
                showToast("创建成功")
                viewModel.refresh()
            } else {
                showToast("创建失败")
            }
        }

        // The title comes from the top of folderStack, not from the parentId value. So the stack
        // must be updated before parentId is set, as the back button and the folder tap both do.
        viewModel.parentId.observe(this) {
            if (viewModel.folderStack.size > 0) {
                requireView().findViewById<TextView>(R.id.title).text = viewModel.folderStack.lastElement().name
                requireView().findViewById<ImageView>(R.id.resultBack).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.title).text = "我的作品"
                requireView().findViewById<ImageView>(R.id.resultBack).visibility = View.GONE
            }
            // Reloads for every parentId change, whether the user entered a folder or went back
            // up.
            viewModel.refresh()
        }
        viewModel.renameFolderSuccess.observe(this) {
            progressDialog.dismiss()
            if (it) {
                showToast("重命名成功")
                viewModel.refresh()
            } else {
                showToast("重命名失败")
            }
        }
        viewModel.deleteFolderSuccess.observe(this) {
            progressDialog.dismiss()
            if (it) {
                showToast("删除成功")
                viewModel.refresh()
                cancelSelect()
            } else {
                // For error code 1018, the server message is shown in a timed tip instead of the
                // generic toast. The error is then cleared so a later failure without a new error
                // falls back to the toast.
                viewModel.deleteFolderError?.let { e ->
                    if (e.code == 1018) {
                        showTipDialog(e.msg ?: "")
                        viewModel.deleteFolderError = null
                        return@observe
                    }
                }
                showToast("删除失败")
            }
        }
        viewModel.moveFolderSuccess.observe(this) {
            progressDialog.dismiss()
            if (it) {
                showToast("移动成功")
                viewModel.refresh()
                cancelSelect()
            } else {
                showToast("移动失败")
            }
        }
        // Rebuilds the "N selected" label from the row flags. It also passes the same count to
        // MainActivity, with 0 when results is null.
        viewModel.results.observe(this) {
            if (it != null) {
                requireView().findViewById<TextView>(R.id.numSelected).text = "已选择${it.filter { it.isMultiSelect }.size}项"
            }
            if (activity is MainActivity) {
                (activity as MainActivity).onSelectSizeChanged(viewModel.results.value?.filter { it.isMultiSelect }?.size?:0)
            }
        }
    }

    /**
     * Wires one list row. Bindings of any other type are left untouched, and the handlers below
     * capture this row's data and index.
     */
    fun onBindItem(binding: ViewDataBinding, data: Any, index: Int) {
        if (binding is ItemPaintDetailBinding) {
            binding.lifecycleOwner = this
            binding.vm = viewModel
            binding.onClick = object: OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // In multi-select a tap only toggles the selection of non-folder rows. Folder
                    // taps do nothing, and the return skips the open and navigate paths.
                    if (viewModel.isMultiState) {
                        //选中或者取消选中
                        if ((data as ResultBean).isFolder != 1) {
                            val newList = arrayListOf<ResultBean>()
                            viewModel.results.value?.filter { it.id == data.id }?.forEach {
                                it.isMultiSelect = !data.isMultiSelect
                            }
                            viewModel.results.value?.let { newList.addAll(it)  }
                            viewModel.results.value = newList
                        }
                        return
                    }
                    if (data is ResultBean) {
                        if (data.isFolder != 1) {
                            val dialog = ResultPlayDialog()
                            // If data is not found, index is -1, every thisIndex passes the check
                            // below, and all previewable rows are kept.
                            val index = viewModel.results.value?.indexOf(data) ?: -1
                            val list = arrayListOf<ResultBean>()
                            viewModel.results.value?.forEachIndexed { thisIndex, result ->
                                if (!result.pictureUrl.isNullOrEmpty() or !result.videoUrl.isNullOrEmpty()) {
                                    // Only previewable items from the tapped one onward are kept,
                                    // so the list starts at the tapped item, while index counts
                                    // every earlier row, folders and entries with no picture or
                                    // video included. With rows [folder, A, B] and a tap on A,
                                    // index is 1, the list is [A, B] and A is at 0 in it.
                                    if (thisIndex >= index) {
                                        list.add(result)
                                    }
                                }
                            }
                            Log.i("resultPreviewDialog","index: $index")
                            // A position within the filtered list. A tapped row with neither a
                            // picture nor a video URL is absent from it, which gives -1.
                            dialog.initPosition = list.indexOf(data)
                            dialog.resultsList = list
                            dialog.show(childFragmentManager,"ResultPlayDialog")
                        } else {
                            // Pushed before parentId is set so the parentId observer reads this
                            // folder's name for the title.
                            viewModel.folderStack.push(data)
                            viewModel.parentId.value = data.id
                        }
                    }
                }
            }

            // Menus are ignored during multi-select. currentResult is set first because the menu
            // dialog and its callbacks read it.
            binding.onMenuClick = object: OnSingleClickListener() {
                override fun onSingleClick(v: View?) {
                    if (viewModel.isMultiState) {
                        return
                    }
                    if (data is ResultBean) {
                        viewModel.currentResult.value = data
                        showResultMenu(v, data)
                    }
                }
            }

            // A long press on a non-folder row starts multi-select and consumes the event. Other
            // cases return false and leave it unconsumed.
            binding.root.setOnLongClickListener {
                if (viewModel.isMultiState) {
                    return@setOnLongClickListener false
                }
                if (data is ResultBean) {
                    if (data.isFolder != 1) {
                        setMultiCheck(data)
                        return@setOnLongClickListener true
                    }
                }
                return@setOnLongClickListener false
            }
        }
    }

    /**
     * Marks the rows whose id matches and switches the header to the selection controls. The title
     * turns INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun setMultiCheck(resultBean: ResultBean) {
        viewModel.isMultiState = true

        val newList = arrayListOf<ResultBean>()
        viewModel.results.value?.filter { it.id == resultBean.id }?.forEach {
            it.isMultiSelect = true
        }
        viewModel.results.value?.let { newList.addAll(it)  }
        viewModel.results.value = newList
        if (activity is MainActivity) {
            requireView().findViewById<TextView>(R.id.title).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.createNewFolder).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.closeMultiSelect).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.numSelected).visibility = View.VISIBLE
            (activity as MainActivity).showMultiSelect()
        }
    }

    /**
     * The menu is placed from the anchor's on-screen position minus dp2Px(148) vertically and
     * dp2Px(122) horizontally. If dp2Px(148) returns 444 and the anchor's y is 900, extraAttachY
     * is 456. A null anchor starts from 0.
     */
    fun showResultMenu(v: View?, resultBean: ResultBean) {
        val bundle = Bundle()
        bundle.putInt("extraAttachY",(v?.getLocation()?.y ?: 0) - dp2Px(148,context))
        bundle.putInt("extraAttachX",(v?.getLocation()?.x ?: 0) - dp2Px(122,context))
        // Menu codes: 1 renames, 2 deletes, 3 moves and 10 starts multi-select; any other code
        // does nothing. Codes 1 to 3 act on currentResult, while 10 uses the resultBean argument.
        val dialog = ResultMenuDialog(viewModel.currentResult.value?.pictureUrl,viewModel.currentResult.value?.videoUrl,viewModel.currentResult.value?.pictureKey,viewModel.currentResult.value?.videoKey){it ->
            when (it) {
                1 -> {
                    ResultRenameDialog {
                        progressDialog.show()
                        // Folders go through the id-taking folder calls, while rename(it) and
                        // delete() receive no id.
                        if (viewModel.currentResult.value?.isFolder == 1) {
                            viewModel.renameFolder(viewModel.currentResult.value?.id!!,it)
                        } else {
                            viewModel.rename(it)
                        }
                    }.show(childFragmentManager,"ResultRenameDialog")
                }
                2 -> {
                    DeleteConfirmDialog(requireContext(),viewModel.currentResult.value?.isFolder == 1) {
                        progressDialog.show()
                        if (viewModel.currentResult.value?.isFolder == 1) {
                            viewModel.deleteFolder(viewModel.currentResult.value?.id!!)
                        } else {
                            viewModel.delete()
                        }
                    }.show()
                }
                3 -> {
                    viewModel.currentResult.value?.let { it1 ->
                        MoveFileDialog(it1) {
                            progressDialog.show()
                            // A null target from the move dialog is the root, sent as null.
                            viewModel.moveFolder(it1.id!!,it)
                        }.show(childFragmentManager,"MoveFileDialog")
                    }
                }
                10 -> {
                    setMultiCheck(resultBean)
                }
            }
        }
        dialog.arguments = bundle
        // Plays the URL it receives in WordPlayDialog. Free play is set both as an argument and as
        // a property.
        dialog.preViewCallBack = {
            val bundle = Bundle()
            bundle.putString("word_video_url",it)
            bundle.putBoolean("is_free_play",true)
            val wordPlayDialog = WordPlayDialog()
            wordPlayDialog.isFreePlay = true
            wordPlayDialog.arguments = bundle
            wordPlayDialog.show(childFragmentManager,"WordPlayDialog")
        }
        // Opens the received image URL in ImagePreviewDialog.
        dialog.imagePreViewCallBack = {
            val bundle = Bundle()
            bundle.putString("image_url",it)
            val dialog = ImagePreviewDialog()
            dialog.arguments = bundle
            dialog.show(childFragmentManager,"ImagePreviewDialog")
        }
        dialog.show(childFragmentManager,"ResultMenuDialog")
    }

    /**
     * Shows the tip centred and dismisses it after 1500 ms. Looper.myLooper()!! needs a looper on
     * the calling thread, which the main-thread LiveData observers that call this have.
     */
    private fun showTipDialog(tip: String) {
        tipDialog = TipDialog(requireContext(),tip).apply {
            window?.apply {
                setGravity(Gravity.CENTER)
                val lp = attributes
                attributes = lp
            }
        }
        tipDialog.show()

        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            tipDialog.dismiss()
        }, 1500)
    }

    /**
     * Selects every non-folder row, matching the tap and long-press rules that never select
     * folders. It does not change isMultiState or the header.
     */
    fun selectAll() {
        val newList = arrayListOf<ResultBean>()
        viewModel.results.value?.forEach { bean ->
            if (bean.isFolder != 1) {
                bean.isMultiSelect = true
            }
        }
        viewModel.results.value?.let { newList.addAll(it)  }
        viewModel.results.value = newList
    }

    /**
     * Clears every flag but, unlike cancelSelect, stays in multi-select with the selection header
     * still shown.
     */
    fun cancelAll() {
        val newList = arrayListOf<ResultBean>()
        viewModel.results.value?.forEach { bean ->
            bean.isMultiSelect = false
        }
        viewModel.results.value?.let { newList.addAll(it)  }
        viewModel.results.value = newList
    }

    /**
     * With nothing selected it returns before opening any dialog.
     */
    fun moveAll() {
        val list = viewModel.results.value?.filter { it.isMultiSelect }
        if (list.isNullOrEmpty()) {
            return
        }
        // The dialog receives the first selected bean. The id list is captured now, so selection
        // changes made while the dialog is open are not sent.
        MoveFileDialog(list[0]) {
            progressDialog.show()
            val jsonArray = JsonArray()
            list.forEach { 
                jsonArray.add(it.id)
            }
            viewModel.moveAllFolder(jsonArray,it)
        }.show(childFragmentManager,"MoveFileDialog")

    }

    /**
     * Sends the ids of all selected rows in one call after showing the progress dialog; with
     * nothing selected it does nothing.
     */
    fun deleteALl() {
        val list = viewModel.results.value?.filter { it.isMultiSelect }
        if (list.isNullOrEmpty()) {
            return
        }
        progressDialog.show()
        val jsonArray = JsonArray()
        list.forEach {
            jsonArray.add(it.id)
        }
        viewModel.deleteAll(jsonArray)
    }
}
