/*
 * Builds a small popup menu for a saved work, showing image or video actions depending on which of
 * the image URL and video string were passed in. Each entry either hands a numeric code to
 * itemClick, forwards a URL to a preview callback, downloads and shares a file, or saves the file
 * into a writeShow folder through WordDialogViewModel. Saving first stores the URL and name in the
 * view model so the permission result callback can reuse them. The outcome returns through the
 * writeSuccess LiveData observed in onObserve, and onStart places the window using x and y offsets
 * from the arguments.
 */
package site.veldelia.writeshow.view.editor

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import java.io.File
import site.veldelia.mvvm_framework.utils.SettingUtil
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.utils.then
import site.veldelia.mvvm_framework.utils.load
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.showPermissionConfirm
import site.veldelia.writeshow.utils.saveShareFile
import site.veldelia.writeshow.utils.shareFileBySystem
import site.veldelia.writeshow.viewmodel.WordDialogViewModel

/**
 * Constructor arguments decide the menu content: a null or empty imgUrl hides the image entries
 * and a null or empty videoString hides the video entries. imgKey and videoKey become the saved
 * file names and are read with !!, so each must be non-null whenever its matching save entry is
 * tapped.
 */
@Suppress("ConstPropertyName")
class ResultMenuDialog(
    private val imgUrl: String? = null,
    private val videoString: String? = null,
    private val imgKey: String? = null,
    private val videoKey: String? = null,
    private val itemClick: ((Int) -> Unit)? = null
) : BaseDialogFragment() {

    /**
     * Holds the pending save target (urls, name) between a click and the permission result, and
     * exposes writeSuccess.
     */
    private val viewModel: WordDialogViewModel by viewModels()

    /**
     * Set by the host after construction; receives imgUrl when preview is tapped and there is no
     * video.
     */
    var imagePreViewCallBack: ((String) -> Unit)? = null
    /**
     * Receives videoString when preview is tapped; it takes priority over the image preview.
     */
    var preViewCallBack: ((String) -> Unit)? = null
    /**
     * Local path returned by saveShareFile, carried from the load step to the then step of a share
     * action.
     */
    private var shareFile: String? = null

    /**
     * Assigned at the end of onInit; its callback receives whether the permission was granted.
     */
    private lateinit var writePermissionLauncher: ActivityResultLauncher<String>

    override fun onInit() {
        // Example: imgUrl set and videoString null shows saveImg and shareImg, hides saveVideo and
        // shareVideo, and leaves multiSelect visible.
        if (imgUrl.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.saveImg).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.shareImg).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.saveImg).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.shareImg).visibility = View.VISIBLE
        }
        if (videoString.isNullOrEmpty()) {
            view!!.findViewById<TextView>(R.id.saveVideo).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.shareVideo).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.saveVideo).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.shareVideo).visibility = View.VISIBLE
        }
        // Only when both sources are null or empty are remove, preview and multiSelect hidden;
        // rename and delete are never touched here.
        if ((imgUrl.isNullOrEmpty()) && (videoString.isNullOrEmpty())) {
            view!!.findViewById<TextView>(R.id.remove).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.preview).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.multiSelect).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.multiSelect).visibility =
                View.VISIBLE
        }

        view!!.findViewById<TextView>(R.id.preview)
            .setOnSingleClickListener {
                // Image preview runs only without a video, so when both are present only
                // preViewCallBack fires.
                if (videoString.isNullOrEmpty()) {
                    imgUrl?.let {
                        imagePreViewCallBack?.invoke(it)
                        dismiss()
                    }
                }
                videoString?.let {
                    preViewCallBack?.invoke(it)
                    dismiss()
                }
            }

        view!!.findViewById<TextView>(R.id.saveImg).setOnSingleClickListener {
            // Stored on the view model because the permission callback gets only a boolean and
            // reads the target from there.
            viewModel.urls = imgUrl!!
            viewModel.name = imgKey!!
            activity?.showPermissionConfirm("书写秀实现了将服务器的历史作品保存到本地的功能，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限") {}
            // On Android 13 and later the file is saved at once without requesting
            // WRITE_EXTERNAL_STORAGE; older versions save only after the launcher reports a grant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                save2Local(viewModel.urls, viewModel.name)
            } else {
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        view!!.findViewById<TextView>(R.id.saveVideo).setOnSingleClickListener {
            viewModel.urls = videoString!!
            viewModel.name = videoKey!!
            activity?.showPermissionConfirm("书写秀实现了将服务器的历史作品保存到本地的功能，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限") {}
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                save2Local(viewModel.urls, viewModel.name)
            } else {
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        view!!.findViewById<TextView>(R.id.shareImg).setOnSingleClickListener {
            load({
                shareFile = requireContext().saveShareFile(imgUrl!!)
            }).then {
                // The system share sheet opens only if a non-empty local path came back from the
                // load step.
                if (!shareFile.isNullOrEmpty()) {
                    requireContext().shareFileBySystem(shareFile!!, "image/*")
                }
            }
        }
        view!!.findViewById<TextView>(R.id.shareVideo).setOnSingleClickListener {
            load({
                shareFile = requireContext().saveShareFile(videoString!!)
            }).then {
                if (!shareFile.isNullOrEmpty()) {
                    requireContext().shareFileBySystem(shareFile!!, "video/*")
                }
            }
        }

        // Action codes sent to itemClick: 3 remove, 2 delete, 1 rename, 10 multi-select; each tap
        // also closes the menu.
        view!!.findViewById<TextView>(R.id.remove).setOnSingleClickListener {
            itemClick?.invoke(3)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.delete).setOnSingleClickListener {
            itemClick?.invoke(2)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.rename).setOnSingleClickListener {
            itemClick?.invoke(1)
            dismiss()
        }
        view!!.findViewById<TextView>(R.id.multiSelect).setOnSingleClickListener {
            itemClick?.invoke(10)
            dismiss()
        }
        // On grant, saves the target stored by the last save click; on denial, opens the app's
        // permission settings screen.
        writePermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                if (it == true) {
                    save2Local(viewModel.urls, viewModel.name)
                } else {
                    //跳转到应用设置界面
                    SettingUtil.jumpPermissionSetting(requireContext(), {}) {}
                }
            }
    }

    /**
     * Ensures the writeShow folder exists under the root path, then delegates the download and
     * write to the view model.
     */
    private fun save2Local(url: String, name: String) {
        // mkdir creates only the last folder, so the root path itself must already exist.
        val rootFile =
            File("${getRootPath()}/writeShow").apply { if (!exists()) mkdir() }
        viewModel.save2Local(requireContext(), url, rootFile.absolutePath, name)
    }

    /**
     * writeSuccess carries either the saved location, shown in the success toast, or the literal
     * "error", which shows the failure toast.
     */
    override fun onObserve() {
        viewModel.writeSuccess.observe(this) {
            if (it != "error")
                showToast("保存成功到$it")
            else
                showToast("保存失败")
        }
    }

    override fun onLoad() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.dialog_result_menu, container, false)
        return view
    }

    /**
     * Without an attached activity, the default dialog from the base class is returned and no
     * back-key handling is installed.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }
        val dialog = NoSlopDialog(activity, R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Android 10 and later use the app's own external files directory, giving an empty string if
     * the activity is gone; older versions use the shared external storage root.
     */
    private fun getRootPath(): String {
        var path = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android 10 及以上使用应用专属的外部文件目录
            path =
                activity?.getExternalFilesDir(null)?.absolutePath ?: ""
        } else {
            path = Environment.getExternalStorageDirectory().absolutePath
        }
        return path
    }

    override fun onDestroy() {
        super.onDestroy()
        writePermissionLauncher.unregister()
    }

    /**
     * Gravity START or TOP makes x and y offsets from the top-left corner; with EXTRA_ATTACH_X 100
     * and EXTRA_ATTACH_Y 300 the menu's corner sits at (100, 300) px, 162 dp wide over a 0.2 dim.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.START or Gravity.TOP)
            val layoutParams = attributes
            layoutParams.width = dp2Px(162, context)
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParams.dimAmount = 0.2f
            // With no arguments bundle, x and y keep their existing values.
            arguments?.also {
                layoutParams.y = it.getInt(EXTRA_ATTACH_Y)
                layoutParams.x = it.getInt(EXTRA_ATTACH_X)
            }
            attributes = layoutParams
        }
    }

    private fun config(dialog: Dialog) {
        // Dismisses on the back key's down event but returns false, so the event is not consumed
        // and the dialog's normal handling still runs.
        dialog.setOnKeyListener { _: DialogInterface, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        }
    }

    /**
     * EXTRA_ATTACH_X and EXTRA_ATTACH_Y are the argument keys read as ints in onStart.
     */
    companion object {
        const val EXTRA_IMG = "extra_img"
        const val EXTRA_VIDEO = "extra_video"
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }
}
