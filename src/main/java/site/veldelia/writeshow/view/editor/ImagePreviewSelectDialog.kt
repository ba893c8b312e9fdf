/*
 * Shows a list of server images as full-screen pages in a ViewPager2 inside a dialog, and reports
 * the chosen image's URL through a callback. The host must call setDatas only after the view
 * exists, because it relies on the adapter and view set up in onViewCreated. currentIndex is
 * shared state: the page-change callback and setDatas both write it, and the confirm button reads
 * it. The window is sized in onStart, and its position comes from the two offset arguments.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bumptech.glide.Glide

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.bean.ServerPicBean

/**
 * currentUrl receives the photoUrl of the page showing when confirm is tapped; if it is null,
 * confirm only dismisses.
 */
class ImagePreviewSelectDialog(
    private val currentUrl: ((String) -> Unit)? = null
) : BaseDialogFragment() {

    companion object {

        /**
         * Read in onStart as window offsets; if the key is missing, getInt yields 0.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"

    }




    lateinit var adapter: ImageAdapter
    /**
     * -1 means no page has been chosen yet; the confirm handler treats it as out of range.
     */
    var currentIndex: Int = -1

    override fun onInit() {

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return LayoutInflater.from(requireActivity())
            .inflate(R.layout.dialog_preview_list, container, false)
    }

    override fun onLoad() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an activity this falls back to the default dialog, so config is skipped and the
        // back-key listener is never installed.
        if (activity == null) return super.onCreateDialog(savedInstanceState)
        val dialog = NoSlopDialog(requireActivity(), R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    override fun onObserve() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ImageAdapter()
        // The lateinit adapter is assigned here, so calling setDatas before onViewCreated throws.
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = adapter

        requireView().findViewById<ViewPager2>(R.id.viewPager2).apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentIndex = position
                }
            })
        }

        requireView().findViewById<ImageView>(R.id.back).apply {
            setOnSingleClickListener {
                dismiss()
            }
        }

        requireView().findViewById<TextView>(R.id.confirm).apply {
            setOnSingleClickListener {
                // currentIndex stays -1 until a page is selected or setDatas runs, and images may
                // be empty, so an index out of range passes nothing on; a null photoUrl is passed
                // on as an empty string.
                adapter.images.getOrNull(currentIndex)?.let { currentUrl?.invoke(it.photoUrl ?: "") }
                dismiss()
            }
        }

    }

    fun setDatas(datas: List<ServerPicBean.ListItem>, currentIndex: Int) {
        adapter.updateList(datas)
        this.currentIndex = currentIndex
        // A value of 0 or below skips the jump but is still stored. For setDatas(list of 5, 3) the
        // pager moves to page 3 without animation, and onPageSelected writes 3 again.
        if (currentIndex > 0)
            requireView().findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(this.currentIndex, false)

    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // With START|BOTTOM gravity, x and y offset the window from the left and bottom edges.
            it.setGravity(Gravity.START or Gravity.BOTTOM)
            val lp = it.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.MATCH_PARENT
            arguments?.run {
                lp.y = getInt(EXTRA_ATTACH_Y)
                lp.x = getInt(EXTRA_ATTACH_X)
            }
            it.attributes = lp
        }

    }


    // 按下返回键时关闭对话框
    private fun config(dialog: Dialog) {

        // Dismisses on the key press, not its release. Returning false leaves the event
        // unconsumed, so the dialog's own key handling still sees it.
        dialog.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN
            ) {
               dismiss()
            }
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Each item is one page whose ImageView is loaded by Glide from that item's photoUrl.
     */
    class ImageAdapter : RecyclerView.Adapter<ImageAdapter.ImageViewHolder>() {

        var images: List<ServerPicBean.ListItem> = ArrayList()



        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.image_preview_list, parent, false)
            return ImageViewHolder(view)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.imageView.apply {
                Glide.with(context)
                    .load(images[position].photoUrl)
                    .into(this)
            }
        }

        override fun getItemCount(): Int {
            return images.size
        }

        /**
         * The given list is stored as the new reference, and notifyDataSetChanged rebinds every
         * page.
         */
        fun updateList(images: List<ServerPicBean.ListItem>) {
            this.images = images
            notifyDataSetChanged()
        }

        class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var imageView: ImageView =
                itemView.findViewById(R.id.previewImg)

        }
    }

}
