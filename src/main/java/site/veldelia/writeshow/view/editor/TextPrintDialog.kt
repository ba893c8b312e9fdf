/*
 * Presents a full-screen text-entry dialog whose EditText opens pre-filled and fully selected,
 * raises the keyboard after a short delay, and returns the entered text with the constructor's
 * color to textConfirm. onInit reads views through requireView(), so it depends on the view from
 * onCreateView already existing. isEmptyString rejects input that is empty or only whitespace, and
 * a toast is shown instead. The close icon, the root layout and the BACK key all dismiss without
 * calling the callback.
 */
package site.veldelia.writeshow.view.editor

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import site.veldelia.mvvm_framework.utils.openKeyboard
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseDialogFragment
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.DialogTextPrintBinding

/**
 * textColor is never changed in this class and is handed back to textConfirm exactly as given.
 */
class TextPrintDialog(
    private val defaultText: String = "",
    private val textColor: Int = 0,
    private val textConfirm: ((String, Int) -> Unit)? = null
) : BaseDialogFragment() {
    companion object {
        /**
         * Offsets read in onStart; Bundle.getInt gives 0 when a key is missing, so without
         * arguments the window sits at x = 0, y = 0 from its start and bottom edges.
         */
        const val EXTRA_ATTACH_Y = "extraAttachY"
        const val EXTRA_ATTACH_X = "extraAttachX"
    }

    private lateinit var binding: DialogTextPrintBinding

    override fun onInit() {
        // An empty defaultText shows a fixed prompt instead. Either way selectAll below selects
        // the whole text, so the first keystroke replaces it.
        if (defaultText.isEmpty()) {
            requireView().findViewById<EditText>(R.id.inputArea)
                .setText("点击编辑文本")
        } else {
            requireView().findViewById<EditText>(R.id.inputArea)
                .setText(defaultText)
        }
        Selection.selectAll(requireView().findViewById<EditText>(R.id.inputArea).text)
        // The keyboard is requested 200 ms later on the current thread's looper; view?. makes the
        // runnable do nothing if the fragment's view is gone by then.
        Handler(Looper.myLooper()!!).postDelayed({
            //延迟弹出键盘
            view?.findViewById<EditText>(R.id.inputArea)?.let {
                openKeyboard(this, it)
            }
        },200)
        requireView().findViewById<ImageView>(R.id.closeInout).setOnSingleClickListener {
            dismiss()
        }
        requireView().findViewById<ImageView>(R.id.inputConfirm).setOnSingleClickListener {
            // Blank input keeps the dialog open. Valid input reaches the callback as typed,
            // including any surrounding spaces, before dismiss is called.
            if (isEmptyString(requireView().findViewById<EditText>(R.id.inputArea).text.toString())){
                showToast("请输入内容")
                return@setOnSingleClickListener
            }
            textConfirm?.invoke(
                requireView().findViewById<EditText>(R.id.inputArea).text.toString(),
                textColor
            )
            dismiss()
        }
        // A tap on the root layout that no child consumes closes the dialog and drops the text
        // without calling textConfirm.
        requireView().findViewById<ConstraintLayout>(R.id.textRootLayout)
            .setOnSingleClickListener {
                dismiss()
            }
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
            inflater, R.layout.dialog_text_print, container, false
        )
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let {
            val dialog = Dialog(it, R.style.ResizeDialogFragment)
            config(dialog)
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.run {

        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.apply {
            window?.run {
                setGravity(Gravity.START or Gravity.BOTTOM)
                val params = attributes
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                // MATCH_PARENT height lets the root layout fill the window, so its tap-to-close
                // area covers everything outside the input views.
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                params.dimAmount = 0.1f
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
        // Key-down of BACK dismisses; returning false keeps the event unconsumed, so default
        // handling still follows.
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
     * Returns true for text with no characters other than whitespace. "" returns true at once. "
     * \n" becomes " \n " after the appended space, the \s regex removes every character, and the
     * empty result gives true. "a b" becomes "ab", which is logged as --ab-- and gives false.
     */
    private fun isEmptyString(str: String): Boolean {
        //首先判断是否是null或""
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            //在后面加个空格，再使用正则替换所有空白字符
            val value = str + " "
            val replaceAll = value.replace("\\s".toRegex(), "")
            //在把所有空格去掉后，再比较一次
            if (TextUtils.isEmpty(replaceAll)) {
                return true
            } else {
                Log.i("isEmptyString", "--$replaceAll--")
                return false
            }
        }
    }

    /**
     * Hex color strings in #RRGGBB form, filled once in init. The list is public and mutable, so
     * callers can read or change it.
     */
    val colorData: MutableList<String>

    init {
        colorData = mutableListOf(
            "#FFFFFF",
            "#E8E8E8",
            "#D2D2D2",
            "#BABABA",
            "#A3A3A3",
            "#8C8C8C",
            "#747474",
            "#5D5D5D",
            "#464646",
            "#2F2F2F",
            "#181818",
            "#000000",
            "#02364B",
            "#031D5A",
            "#1A0a51",
            "#2F043A",
            "#3C071B",
            "#5B0601",
            "#5B1B00",
            "#5A3101",
            "#533E02",
            "#646100",
            "#515407",
            "#243E11",
            "#024C65",
            "#00307C",
            "#1A0a51",
            "#490c59",
            "#540f2B",
            "#821101",
            "#792A01",
            "#7A4A01",
            "#775704",
            "#8B8604",
            "#6F780b",
            "#39571B",
            "#016E8D",
            "#0242A6",
            "#2D0977",
            "#5F197C",
            "#781A3C",
            "#B71802",
            "#AD3F02",
            "#A86902",
            "#A87B06",
            "#C2BC02",
            "#9AA40d",
            "#4D7A29",
            "#008BB4",
            "#0157D8",
            "#391A92",
            "#79219B",
            "#982251",
            "#E22400",
            "#DC5001",
            "#D68100",
            "#D29D01",
            "#F7EA05",
            "#C3D119",
            "#669F38",
            "#029FD5",
            "#0260FE",
            "#4E21B2",
            "#972CBA",
            "#BA2C5C",
            "#FF4014",
            "#FD6C03",
            "#FFAA05",
            "#FDC607",
            "#FFF941",
            "#D9EE39",
            "#75B93E",
            "#03C5FA",
            "#3B88FC",
            "#5E30EB",
            "#BE36EE",
            "#E63C7B",
            "#FF624F",
            "#FF854A",
            "#FEB542",
            "#FFCB43",
            "#FFF66B",
            "#E2F067",
            "#99D35F",
            "#54D6FA",
            "#74A6FD",
            "#8350FB",
            "#D257FD",
            "#EF719E",
            "#FF8D84",
            "#FFA47F",
            "#FEC679",
            "#FCD97D",
            "#FDF995",
            "#ECF28E",
            "#B0DD8C",
            "#93E3FA",
            "#A7C6FF",
            "#B18CFE",
            "#E093FB",
            "#F3A5BF",
            "#FFB3B3",
            "#FEC4AD",
            "#FBDAA7",
            "#FEE4A9",
            "#FFFBBA",
            "#EFF8B9",
            "#CDE7B7",
            "#CDF1FF",
            "#D1DFFF",
            "#DAC9FF",
            "#EFCAFB",
            "#FBD2E0",
            "#FFDAD9",
            "#FEE2D7",
            "#FEECD4",
            "#FFF1D7",
            "#FEFADD",
            "#F6F9DA",
            "#E0EED5"
        )
    }

}
