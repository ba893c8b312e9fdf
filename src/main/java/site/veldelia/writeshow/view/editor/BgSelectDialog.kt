/*
 * Shows a bottom-anchored dialog with four background sources in tabs (recent, built-in pictures,
 * solid colours and uploaded images) and passes each choice to one of three optional callbacks.
 * onInit wires every child fragment's actions, builds the ViewPager2 adapter and registers the
 * storage permission launcher. Once permission is granted, the image picker opens with request
 * code 23, and its result comes back in onActivityResult. There the selectForServer flag, set by
 * whichever tab started the pick, decides whether the path goes to itemClick or is saved through
 * the view model. The savePicSuccess observer then refreshes the upload tab and hides the progress
 * dialog.
 */
package site.veldelia.writeshow.view.editor

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.zdww.pictor.MimeType
import com.zdww.pictor.Pictor
import com.zdww.pictor.engine.impl.GlideEngine
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.mvvm_framework.utils.getScreenHeight
import site.veldelia.mvvm_framework.utils.SettingUtil
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogBgSelectBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.model.bean.LastBg
import site.veldelia.writeshow.utils.showPermissionConfirm
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.paint.ColorPickerDialog
import site.veldelia.writeshow.viewmodel.BgSelectViewModel

/**
 * allClick receives items from the picture tab, itemClick receives image paths or URLs, and
 * colorClick receives colour strings; any of them may be null, in which case that choice is
 * dropped.
 */
class BgSelectDialog(
    private val allClick: ((bean: AllPicBean) -> Unit)? = null,
    private val itemClick: ((bg: String) -> Unit)? = null,
    private val colorClick: ((color: String) -> Unit)? = null
): BaseDialogFragment() {
    companion object {
        /**
         * Both keys are read in onStart as the window's x and y offsets.
         */
        const val EXTRA_ATTACH_X = "extraAttachX"
        const val EXTRA_ATTACH_Y = "extraAttachY"
    }

    var onBgColorCustom: (() -> Unit)? = null

    private lateinit var binding: DialogBgSelectBinding
    /**
     * The order matches the fragments list built in onInit, so titles[index] labels the page at
     * the same index.
     */
    private val titles = mutableListOf("最近", "图片", "纯色", "相册")
    private val fragments = mutableListOf<Fragment>()

    private val viewModel: BgSelectViewModel by viewModels()
    /**
     * The picture tab's picker action sets this to false and the upload tab's sets it to true;
     * onActivityResult reads it to route the picked file.
     */
    private var selectForServer: Boolean = false

    private val progressDialog: ProgressDialog by lazy { ProgressDialog(requireContext()) }

    /**
     * If childFragmentManager already holds a fragment tagged with the class name, that instance
     * is reused; otherwise a new one is created.
     */
    private val picBgFragment by lazy { childFragmentManager.findFragmentByTag(PicBgFragment::class.java.name) ?: PicBgFragment.newInstance() }
    private val colorBgFragment by lazy { childFragmentManager.findFragmentByTag(ColorBgFragment::class.java.name) ?: ColorBgFragment.newInstance() }
    private val lastBgFragment by lazy { childFragmentManager.findFragmentByTag(LastBgFragment::class.java.name) ?: LastBgFragment.newInstance() }
    private val serverBgFragment by lazy { childFragmentManager.findFragmentByTag(ServerBgFragment::class.java.name) ?: ServerBgFragment.newInstance() }

    /**
     * It is assigned at the end of onInit, which is safe because the picker lambdas use it only
     * when tapped later.
     */
    private lateinit var writePermissionLauncher: ActivityResultLauncher<String>

    override fun onInit() {
        (picBgFragment as PicBgFragment).itemAction = { allClick?.invoke(it) }
        (picBgFragment as PicBgFragment).picSelectAction = {
            selectForServer = false
            activity?.showPermissionConfirm("书写秀实现了选择本地图片作为画板背景的功能，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限") {}

            writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        (picBgFragment as PicBgFragment).emptyBgSelectAction = { colorClick?.invoke("#000000") }

        //colorBg相关逻辑
        (colorBgFragment as ColorBgFragment).itemAction = {
            if(TextUtils.isEmpty(it)) ColorPickerDialog(1, false) { bg ->
                onColorSelect(bg)
            }.show(childFragmentManager, "ColorPickerDialog")
            else onColorSelect(it)
        }

        (lastBgFragment as LastBgFragment).itemAction = {
            if(it.startsWith("#")) colorClick?.invoke(it)
            else itemClick?.invoke(it)
        }
        (serverBgFragment as ServerBgFragment).let { fragment ->
            fragment.picSelectAction = {
                selectForServer = true
                fragment.activity?.showPermissionConfirm("书写秀实现了快速选择本地图片并绘制到画板的功能，该功能需要使用Manifest.permission.WRITE_EXTERNAL_STORAGE权限提供用户选择图片") {}
                writePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            // Tapping an uploaded image opens a preview dialog over the whole upload list, and a
            // confirmed pick goes to itemClick.
            fragment.itemAction = { checkBg ->
                ImagePreviewSelectDialog { bg -> itemClick?.invoke(bg) }.apply {
                    show(fragment.childFragmentManager, "previewListDialog")
                    // The data is handed to the dialog 100 ms after show(), posted on the main
                    // looper.
                    Handler(Looper.getMainLooper()).postDelayed({
                        var index = -1
                        // Entries whose photoUrl is "default" are dropped, and index becomes the
                        // tapped image's position in the filtered list. For example, [default, a,
                        // b] with b tapped gives [a, b] and index 1. If there is no match, index
                        // stays -1; if there are duplicates, the last match wins.
                        setDatas(fragment.getList().filter { it.photoUrl != "default" }.mapIndexed { i, it ->
                            if(it.photoUrl == checkBg) index = i
                            it
                        }.toMutableList(), index)
                    }, 100)
                }
            }
        }

        // The add order fixes the tab positions from 0 to 3.
        fragments.add(lastBgFragment)
        fragments.add(picBgFragment)
        fragments.add(colorBgFragment)
        fragments.add(serverBgFragment)

        // Two pages on each side of the current one stay alive.
        requireView().findViewById<ViewPager2>(R.id.vpBgs).offscreenPageLimit = 2

        requireView().findViewById<ViewPager2>(R.id.vpBgs).adapter = object: FragmentStateAdapter(this) {
            override fun getItemCount() = fragments.size
            override fun createFragment(position: Int) = fragments[position]
        }

        TabLayoutMediator(requireView().findViewById(R.id.tabBgs), requireView().findViewById(R.id.vpBgs)) { tab, index -> tab.text = titles[index] }.attach()
        // The dialog opens on position 1, the picture tab.
        requireView().findViewById<ViewPager2>(R.id.vpBgs).currentItem = 1
        // If permission is granted, the picker opens; if it is denied, the user is sent to the
        // app's permission settings.
        writePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The request code 23 passed to forResult must match the check in onActivityResult.
            if(it) Pictor.from(this).choose(MimeType.of(MimeType.JPEG, MimeType.PNG)) //选择器想要显示的内容
                    .countable(true) //是否显示选择图片的数量
                    .maxOriginalSize(1) //原图大小选择项的最大可选数量
                    .showSingleMediaType(true)
                    .gridExpectedSize(120.dp2Px(requireContext())) //列表中显示图片的大小
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) //列表选择的方向
                    .thumbnailScale(0.85f) //缩略图的比例
                    .imageEngine(GlideEngine()) //设置的图片的加载引擎
                    .forResult(23)
            else SettingUtil.jumpPermissionSetting(requireContext(), {}){}//未授权
        }
    }

    /**
     * Moves bg to the front of the recent list, removes its older copy and keeps at most 20
     * entries. For example, [#fff, #000] plus #000 gives [#000, #fff]; with 21 entries after the
     * insert, the oldest one is cut.
     */
    private fun onColorSelect(bg: String) {
        // These two lines guarantee that bgs is non-null before the let block runs.
        if(SPHolder.lastBgs == null) SPHolder.lastBgs = LastBg(mutableListOf())//初始化
        if(SPHolder.lastBgs?.bgs == null) SPHolder.lastBgs!!.bgs = arrayListOf()
        val ll = mutableListOf<String>()
        SPHolder.lastBgs?.bgs?.let { bgs ->
            ll.add(bg)
            bgs.forEach { if(it != bg) ll.add(it) }
        }
        // A new LastBg is written back in place of the old one.
        SPHolder.lastBgs = LastBg(if(ll.size > 20) ll.subList(0, 20) else ll)
        //存储最近背景的逻辑
        colorClick?.invoke(bg)
    }

    override fun onObserve() {
        // The progress dialog is dismissed whether the save succeeded or not; the upload list is
        // refreshed only on success.
        viewModel.savePicSuccess.observe(this) {
            if(it) (serverBgFragment as ServerBgFragment).refresh()
            progressDialog.dismiss()
        }
    }

    override fun onLoad() { }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding gets this dialog as both its lifecycle owner and its view variable.
        binding = DataBindingUtil.inflate<DialogBgSelectBinding>(inflater, R.layout.dialog_bg_select, container, false).apply {
            lifecycleOwner = this@BgSelectDialog
            view = this@BgSelectDialog
        }

        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests and cancelled picks are ignored.
        if(requestCode != 23 || resultCode != Activity.RESULT_OK) return
        val list = Pictor.obtainPathResult(data) ?: return
        if(list.isEmpty()) return
        if(selectForServer) {
            progressDialog.show()
            // A null first path is sent as an empty string.
            viewModel.saveImg(list[0]?: "")
            return
        }
        itemClick?.invoke(list[0])
    }

    /**
     * If there is no activity, the default dialog is used; otherwise NoSlopDialog is created with
     * the back-key handling from config.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (activity ?: return super.onCreateDialog(savedInstanceState)).let {
            NoSlopDialog(it, R.style.DialogFragment).apply { config(this) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Because of start-bottom gravity, the x and y from the arguments count from the left
            // and bottom edges.
            setGravity(Gravity.START or Gravity.BOTTOM)
            with(attributes) {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                // The height is 40 percent of the screen, so 2000 px gives 800 px.
                height = (getScreenHeight(requireActivity()) * 0.4).toInt()
                dimAmount = 0.1f
                // When there are no arguments, the window keeps its default offsets.
                arguments?.run {
                    y = getInt(EXTRA_ATTACH_Y)
                    x = getInt(EXTRA_ATTACH_X)
                }
                // The modified attributes are assigned back so the window applies them.
                this@apply.attributes = this
            }
        }
    }

    private fun config(dialog: Dialog) {
        // A back-key down event dismisses the dialog, and returning false leaves the event
        // unconsumed.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event!!.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            false
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // This frees the launcher that was registered in onInit.
        writePermissionLauncher.unregister()
    }
}
