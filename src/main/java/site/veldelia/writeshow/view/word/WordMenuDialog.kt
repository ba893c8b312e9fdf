/*
 * A small popup menu for a pasted handwriting image, offering four actions on the LocalMediaBean
 * passed in its arguments under "remote_url": redraw, save the image or video locally, or share
 * either through the system. The save buttons store the chosen URL and key in the view model, then
 * either save right away or first ask for write permission through a launcher whose callback reads
 * those same view-model fields. Results of saving come back through the view model's writeSuccess
 * LiveData, observed in onObserve. Sharing copies the file first and keeps its path in shareFile
 * for the follow-up step.
 */
package site.veldelia.writeshow.view.word

import android.Manifest
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import java.io.File
import site.veldelia.mvvm_framework.utils.SettingUtil
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.load
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.utils.then
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.LocalMediaBean
import site.veldelia.writeshow.utils.saveShareFile
import site.veldelia.writeshow.utils.shareFileBySystem
import site.veldelia.writeshow.utils.showPermissionConfirm
import site.veldelia.writeshow.viewmodel.WordDialogViewModel

/**
 * 笔迹粘贴显示的图片的菜单选项
 *
 * @param itemClick 点击item之后执行的逻辑，不用传递
 * @param rePaint 当点击重新绘制之后回调
 */
class WordMenuDialog(private val itemClick: ((Int) -> Unit)? = null, private val rePaint: (() -> Unit)? = null) :
    BaseDialogFragment() {

    /**
     * Path of the copy made for sharing; written by the load block and read by its then block, and
     * shared by both share buttons, so each share overwrites it.
     */
    var shareFile: String? = null

    /**
     * Registered in onViewCreated and unregistered in onDestroy, so it must not be used before the
     * view exists.
     */
    private lateinit var writePermissionLauncher: ActivityResultLauncher<String>

    companion object {

        // Bundle keys for the window's x and y offset in pixels, read in onStart; a missing key
        // gives 0.
        const val EXTRA_ATTACH_X = "extraAttachX"

        const val EXTRA_ATTACH_Y = "extraAttachY"

    }

    /**
     * Keeps urls and name alive across the permission request, because the launcher callback takes
     * no arguments and reads them from here.
     */
    private val viewModel by viewModels<WordDialogViewModel>()

    override fun onObserve() {
        // The emitted string is the saved path on success and the literal "error" on failure.
        viewModel.writeSuccess.observe(this) { success ->
            if (success != "error") {
                showToast("保存成功到$success")
            } else {
                showToast("保存失败")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(activity).inflate(R.layout.dialog_word_menu, container, false)
    }

    override fun onInit() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // When the fragment has no activity, the plain default dialog is used and config is not
        // applied.
        val context = activity ?: return super.onCreateDialog(savedInstanceState)
        return NoSlopDialog(context, R.style.DialogFragment).apply { config(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On grant, this saves whatever urls and name the last tapped save button stored; on
        // denial it opens the app's permission settings.
        writePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it) {
                    save2Local(viewModel.urls, viewModel.name)
                } else {
                    SettingUtil.jumpPermissionSetting(requireContext(), {}, {})
                }
            }
        view.findViewById<TextView>(R.id.remake).setOnSingleClickListener {
            rePaint?.invoke()
            dismiss()
        }
        view.findViewById<TextView>(R.id.saveImg).setOnSingleClickListener {
            // If the arguments lack a LocalMediaBean, the tap does nothing.
            val localMediaBean = arguments?.getSerializable("remote_url") as LocalMediaBean?
            if (localMediaBean != null) {
                // The !! makes a bean without img or imgKey throw here.
                viewModel.urls = localMediaBean.img!!
                viewModel.name = localMediaBean.imgKey!!
                activity?.also {
                    it.showPermissionConfirm(
                        "书写秀实现了保存书写文字到本地文件的功能，以便将来您可以再次查看，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限"
                    ) {}
                }
                // From API 33 the write permission is not requested and the save runs at once;
                // older versions save only from the launcher callback after a grant.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    save2Local(viewModel.urls, viewModel.name)
                } else {
                    writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
        // Same flow as saveImg, but with the video URL and videoKey.
        view.findViewById<TextView>(R.id.saveVideo).setOnSingleClickListener {
            val localMediaBean = arguments?.getSerializable("remote_url") as LocalMediaBean?
            if (localMediaBean != null) {
                viewModel.urls = localMediaBean.video!!
                viewModel.name = localMediaBean.videoKey!!
                activity?.also {
                    it.showPermissionConfirm(
                        "书写秀实现了保存书写文字到本地文件的功能，以便将来您可以再次查看，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限"
                    ) {}
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    save2Local(viewModel.urls, viewModel.name)
                } else {
                    writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }
        view.findViewById<TextView>(R.id.shareImg).setOnSingleClickListener {
            val localMediaBean = arguments?.getSerializable("remote_url") as LocalMediaBean?
            if (localMediaBean != null) {
                // The then block skips sharing when the copy produced a null or empty path.
                load {
                    shareFile = requireContext().saveShareFile(localMediaBean.img!!)
                }.then {
                    if (shareFile.isNullOrEmpty()) return@then
                    requireContext().shareFileBySystem(shareFile!!, "image/*")
                }
            }
        }
        view.findViewById<TextView>(R.id.shareVideo).setOnSingleClickListener {
            val localMediaBean = arguments?.getSerializable("remote_url") as LocalMediaBean?
            if (localMediaBean != null) {
                load {
                    shareFile = requireContext().saveShareFile(localMediaBean.video!!)
                }.then {
                    if (shareFile.isNullOrEmpty()) return@then
                    requireContext().shareFileBySystem(shareFile!!, "video/*")
                }
            }
        }
    }

    private fun save2Local(url: String, name: String) {
        // mkdir creates only the last folder, so this relies on the root path already existing.
        val file = File("${getRootPath()}/writeShow")
        if (!file.exists()) {
            file.mkdir()
        }
        viewModel.save2Local(requireContext(), url, file.absolutePath, name)
    }

    private fun getRootPath(): String {
        // From Android 10 this is the app-specific external folder; if the activity is gone it is
        // empty, giving "/writeShow" as the folder.
        val path: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 适配 Android 10
            activity?.getExternalFilesDir(null)?.absolutePath ?: ""
        } else {
            Environment.getExternalStorageDirectory().absolutePath
        }
        return path
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the launcher registered in onViewCreated.
        writePermissionLauncher.unregister()
    }

    override fun onLoad() {

    }

    override fun onStart() {
        super.onStart()
        // Anchors the window at the top-start corner, so x and y act as offsets from there; e.g. x
        // = 200 and y = 300 place its corner 200 px from the start edge and 300 px from the top.
        // The width is fixed at 156 dp and the height wraps the content.
        dialog?.window?.run {
            setGravity(Gravity.TOP or Gravity.START)
            attributes = attributes.also {
                it.width = dp2Px(156, context)
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.dimAmount = 0.2f
                arguments?.also { bundle ->
                    it.y = bundle.getInt(EXTRA_ATTACH_Y)
                    it.x = bundle.getInt(EXTRA_ATTACH_X)
                }
            }
        }
    }

    private fun config(dialog: Dialog) {
        // A back key press dismisses the menu on ACTION_DOWN; returning false leaves the event
        // unconsumed.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            return@setOnKeyListener false
        }
    }
}
