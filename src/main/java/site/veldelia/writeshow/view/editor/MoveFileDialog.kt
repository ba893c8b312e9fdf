/*
 * Lets the user browse folders one level at a time and pick a new parent for `folder`, which is
 * handed back through itemClick. The view model holds the listed parentId and a stack of the
 * folders entered. onInit seeds parentId with the folder's current parent, and onViewCreated wires
 * the buttons and makes the first getFolders call. Each reload arrives through the folders
 * observer, which rebuilds the rows, title, back button and confirm colour. Row clicks push onto
 * the stack and the back button pops it; each then fetches again, with the progress dialog shown
 * until getFoldersSuccess fires.
 */
package site.veldelia.writeshow.view.editor

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.fragment.app.viewModels
import site.veldelia.mvvm_framework.utils.getScreenWidth
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.viewmodel.MoveFileViewModel

/**
 * Folder picker for moving `folder`; `itemClick` receives the chosen parent id, null meaning the
 * root level. Recreated by the system, it has no folder (the root) and no itemClick.
 */
class MoveFileDialog(
    private val folder: ResultBean = ResultBean(null, null, null, null, null, null, null, null, null, null, null, null, parentId = null),
    private val itemClick: ((Int?) -> Unit)? = null
) : BaseDialogFragment() {
    /**
     * Lazy, so one progress dialog is shown and dismissed across all reloads.
     */
    private val progressDialog by lazy { ProgressDialog(requireContext()) }
    private val viewModel: MoveFileViewModel by viewModels()
    /**
     * These getters look the view up on every access, so they only work while the view exists.
     */
    private val backAction get() = requireView().findViewById<View>(R.id.backAction)
    private val folderName get() = requireView().findViewById<TextView>(R.id.folderName)
    private val confirm get() = requireView().findViewById<TextView>(R.id.confirm)
    private val cancel get() = requireView().findViewById<View>(R.id.cancel)
    private val llFolders get() = requireView().findViewById<LinearLayout>(R.id.llFolders)

    override fun onInit() {
        if (folder.parentId == null) {
            backAction.visibility = View.GONE
        } else {
            backAction.visibility = View.VISIBLE
            folderName.text = "我的作品"
        }
        // The first listing is the level that already holds `folder`, so confirm starts disabled
        // until the user moves elsewhere (see canMove).
        viewModel.parentId.value = folder.parentId
    }

    override fun onObserve() {
        viewModel.getFoldersSuccess.observe(this) {
            progressDialog.dismiss()
        }
        // Runs after every getFolders result and redraws the whole level from the view model's
        // state.
        viewModel.folders.observe(this) { folders ->
            if (canMove()) {
                confirm.setTextColor(Color.parseColor("#564AF7"))
            } else {
                confirm.setTextColor(Color.parseColor("#A8A2A2"))
            }
            // A non-empty stack means the user has entered a folder, so its name becomes the title
            // and back leads up a level.
            if (viewModel.folderStack.size > 0) {
                folderName.text = viewModel.folderStack.lastElement().name
                backAction.visibility = View.VISIBLE
            } else {
                if (folder.parentId == null) {
                    backAction.visibility = View.GONE
                } else {
                    backAction.visibility = View.VISIBLE
                    folderName.text = "我的作品"
                }
            }
            // Old rows are cleared first; otherwise each reload would append to the previous
            // level's rows.
            llFolders.removeAllViews()
            folders.forEach { dir ->
                if (dir.parentId == null && backAction.visibility == View.VISIBLE) {
                    backAction.visibility = View.GONE
                }
                val v = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_folder_detail, llFolders, false)
                v.findViewById<TextView>(R.id.folderName).text = dir.name
                // Entering a folder makes its id the new parentId, so confirming here would move
                // `folder` inside it.
                v.setOnSingleClickListener {
                    viewModel.folderStack.push(dir)
                    viewModel.parentId.value = dir.id
                    progressDialog.show()
                    viewModel.getFolders()
                }
                llFolders.addView(v)
            }
        }
    }

    override fun onLoad() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_remove_folder, container, false)
        return rootView
    }

    @NonNull
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = activity
        // 参数为上下文，主题
        @SuppressLint("ResourceType") val dialog =
            context?.let { NoSlopDialog(it, R.style.DialogFragment) }
                ?: // 防止异常
                return super.onCreateDialog(savedInstanceState)
        // 配置对话框
        config(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backAction.setOnClickListener {
            if (viewModel.folderStack.size > 0) {
                // Popping the folder last entered and listing its parent returns to the level that
                // showed it. With an empty stack, the else branch falls back to the root (parentId
                // null).
                val dir = viewModel.folderStack.pop()
                viewModel.parentId.value = dir.parentId
                progressDialog.show()
                viewModel.getFolders()
            } else {
                viewModel.parentId.value = null
                progressDialog.show()
                viewModel.getFolders()
            }
        }
        // Does nothing while canMove is false, matching the grey colour set in the observer.
        confirm.setOnSingleClickListener {
            if (!canMove()) {
                return@setOnSingleClickListener
            }
            itemClick?.invoke(viewModel.parentId.value)
            dismiss()
        }
        cancel.setOnSingleClickListener {
            dismiss()
        }
        progressDialog.show()
        viewModel.getFolders()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            val lp = this.attributes
            // Width is 60% of the screen; for example, 1080 px gives 648 px.
            lp.width = (requireContext().getScreenWidth() * 0.6f).toInt()
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0.2f
            val args = this@MoveFileDialog.arguments
            args?.apply {
                // Offsets come from the arguments if present; Bundle.getInt gives 0 for a missing
                // key.
                lp.y = getInt(EXTRA_ATTACH_Y)
                lp.x = getInt(EXTRA_ATTACH_X)
            }
            attributes = lp
        }
    }


    /**
     * 配置对话框，主要处理返回键
     * @param dialog
     */
    private fun config(dialog: Dialog) {
        // Back dismisses on key down only, so the matching key up does not act a second time.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            // Returning false leaves the key event unconsumed.
            false
        }
    }

    /**
     * Moving is refused when the browsed level is the folder's current parent. For example, a
     * folder with parentId 5 can't be confirmed while browsing level 5, but it can at level 7. A
     * root folder can't be confirmed while the root level is listed.
     */
    private fun canMove(): Boolean {
        if (folder.parentId == null && viewModel.parentId.value == null) {
            Log.i("MoveFileDialog", "canMove: null parentId")
            return false
        } else if (viewModel.parentId.value == folder.parentId) {
            Log.i("MoveFileDialog", "canMove: equal parentId")
            return false
        }
        return true
    }

    companion object {
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
