/*
 * Bottom-anchored dialog hosting a tab strip and a ViewPager2 with a single text-style editing
 * page. In onInit, the constructor callbacks are wrapped with logging and passed into that page's
 * own callback properties. So picks made in the page go page → wrapper → the caller's lambda.
 * Default values are copied into the page at the same time, so values set on the dialog after
 * onInit has run do not reach the page.
 */
package site.veldelia.writeshow.view.paint

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.mvvm_framework.view.NoSlopDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogTextEditBinding

class TextEditDialog(
    private val textColorCallBack: (Int) -> Unit,
    private val textSizeCallBack: (Int) -> Unit,
    private val textAlphaCallBack: (Int) -> Unit,
    private val textLayoutCallBack: (Int) -> Unit,
    private val textSpecCallBack: (Int) -> Unit,
    private var textCheckCallBack: ((Boolean)->Unit)? = null,
    private val textSpecLineCallBack: (Int) -> Unit
) : BaseDialogFragment() {

    companion object {
        /**
         * Argument keys read in onStart as the window's y and x offsets; an absent key reads as 0.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"
    }

    private lateinit var binding: DialogTextEditBinding
    var defaultOPen = false
    var defaultType=0
    var defaultPaddingHorizontal: Int = 0
    /**
     * Tab titles are looked up by page position, so this list needs an entry for every page in
     * fragments.
     */
    private val titles = mutableListOf("文本")
    private val fragments = mutableListOf<Fragment>()
    var defaultSize = 12f
    var defaultAlpha = 1
    var defaultPaddingVertical: Float = 12f


    /**
     * Lazy, so the lookup runs once: a fragment already in childFragmentManager under the
     * class-name tag is reused, otherwise a fresh TextEditFragment is created.
     */
    private val textEditFragment: Fragment by lazy {
        childFragmentManager.findFragmentByTag(TextEditFragment::class.java.getName())
            ?: TextEditFragment.newInstance()
    }

    override fun onInit() {
        // Turns off swiping, so the pager changes pages only programmatically or through the tabs.
        binding.vpEdit.isUserInputEnabled = false
        (textEditFragment as TextEditFragment).apply {
            textColorCallBack = { color ->
                Log.i("textEdit", "color is : $color")
                this@TextEditDialog.textColorCallBack(color)
            }
            textSizeCallBack = { size ->
                Log.i("textEdit", "size is : $size")
                this@TextEditDialog.textSizeCallBack(size)
            }
            textAlphaCallBack = { alpha ->
                Log.i("textEdit", "alpha is : $alpha")
                this@TextEditDialog.textAlphaCallBack(alpha)
            }
            defaultSize = this@TextEditDialog.defaultSize
            defaultAlpha = this@TextEditDialog.defaultAlpha
            defaultOPen = this@TextEditDialog.defaultOPen
            textLayoutCallBack = { layout ->
                Log.i("textEdit", "layout is : $layout")
                this@TextEditDialog.textLayoutCallBack(layout)
            }
            textSpecLineCallBack = {
                Log.i("textEdit", "specLine is : $it")
                this@TextEditDialog.textSpecLineCallBack(it)
            }
            textSpecCallBack = { spec ->
                Log.i("textEdit", "spec is : $spec")
                this@TextEditDialog.textSpecCallBack(spec)
            }
            // The dialog's check callback is nullable and may be left unset, so it is invoked only
            // when present.
            textCheckCallBack={
                this@TextEditDialog.textCheckCallBack?.invoke(it)
            }

            defaultType = this@TextEditDialog.defaultType
            defaultPaddingHorizontal= this@TextEditDialog.defaultPaddingHorizontal
            defaultPaddingVertical = this@TextEditDialog.defaultPaddingVertical
        }
        fragments.add(textEditFragment)
        // Keeps up to two pages on each side alive off screen instead of recreating them.
        binding.vpEdit.offscreenPageLimit = 2
        // The adapter is bound to this dialog, so its pages are managed by childFragmentManager,
        // the same manager the lookup above searches.
        binding.vpEdit.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return fragments.size
            }

            override fun createFragment(position: Int): Fragment {
                // Returns the instance stored in the list, so the callbacks and defaults set above
                // stay attached to the page that is shown.
                return fragments[position]
            }
        }
        // Each tab takes its text from titles at the same position as its page.
        TabLayoutMediator(binding.tabEdit, binding.vpEdit) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }


    override fun onLoad() {}

    override fun onObserve() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_text_edit, container, false)
        // Lets LiveData-backed expressions in the layout follow this dialog's lifecycle;
        // binding.view gives the layout access to the dialog itself.
        binding.lifecycleOwner = this
        binding.view = this
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // With no attached activity, the base dialog is returned, without the NoSlopDialog style
        // or the back-key listener.
        activity ?: return super.onCreateDialog(savedInstanceState)
        val dialog = NoSlopDialog(requireActivity(), R.style.DialogFragment)
        config(dialog)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments
    }

    override fun onStart() {
        super.onStart()
        // The window exists only after the dialog is created, so layout is adjusted here rather
        // than earlier.
        dialog?.window?.let {
            // With START and BOTTOM gravity, x and y are offsets from the left and bottom edges.
            // For example, y = 200 lifts the panel 200 px above the bottom.
            it.setGravity(Gravity.START or Gravity.BOTTOM)
            it.attributes = it.attributes.apply {
                width = ConstraintLayout.LayoutParams.MATCH_PARENT
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                dimAmount = 0.1f
                arguments?.let {
                    val y = it.getInt(EXTRA_ATTACH_Y)
                    val x = it.getInt(EXTRA_ATTACH_X)
                    this.y = y
                    this.x = x
                }
            }
        }
    }

    // Back key dismisses the dialog without consuming the event
    private fun config(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                dismiss()
            }
            return@setOnKeyListener false
        }
    }
}
