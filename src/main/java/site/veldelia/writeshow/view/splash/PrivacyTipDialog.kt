/*
 * Shows a non-cancelable privacy consent dialog whose text carries two tappable document titles,
 * each opening WebInfoActivity with a privacy_type extra. Tapping agree stores consent in
 * SPHolder.showPrivacy and reports true through the optional DialogCallback. Tapping disagree
 * reports false and leaves stored state untouched. Either way the dialog is dismissed before the
 * callback runs.
 */
package site.veldelia.writeshow.view.splash

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView

import androidx.core.content.ContextCompat

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseDialog
import site.veldelia.writeshow.R
import site.veldelia.writeshow.model.SPHolder

class PrivacyTipDialog constructor(
    context: Context,
    private val callBack: DialogCallback? = null
) :
    BaseDialog(context) {

    override fun initLayout(): Int {
        return R.layout.dialog_privacy_tip
    }

    override fun initView() {
        // The transparent background lets the layout draw its own card shape, and the MATCH_PARENT
        // width with a dimAmount of 0.4 gives a full-width, centered card over a dimmed screen.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.CENTER)
            val attr = it.attributes
            attr.dimAmount = 0.4f
            attr.width = MATCH_PARENT
            it.attributes = attr
        }
        // Back presses and outside taps can't close the dialog, so the callback is only reached
        // through agree or disagree.
        setCancelable(false)
        findViewById<TextView>(R.id.agree).setOnSingleClickListener {
            SPHolder.showPrivacy = true
            dismiss()
            callBack?.invoke(true)
        }
        findViewById<TextView>(R.id.disagree).setOnSingleClickListener {
            dismiss()
            callBack?.invoke(false)
        }
        setPrivacyLinker()
    }

    private fun setPrivacyLinker() {
        val content = SpannableStringBuilder()
        content.append("感谢您信任并使用书写秀APP，当您使用本APP前请仔细阅读")
            .append("《书写秀隐私策略》").append("和").append("《书写秀用户协议》")
            .append("， 并确定完全了解我们对您个人信息的处理规则。 如您同意《隐私策略》，" +
                "请点击“同意”开始使用书写秀App，我们会尽全力保护您的个人信息安全。")
        // the clickable ranges cover the two bracketed document titles
        content.setSpan(ClickSpan {
            val intent = Intent()
            intent.putExtra("privacy_type","privacy")
            intent.setClass(context,WebInfoActivity::class.java)
            context.startActivity(intent)
        }, 29, 38, 0)
        content.setSpan(ClickSpan {
            val intent = Intent()
            intent.putExtra("privacy_type","user_agreement")
            intent.setClass(context,WebInfoActivity::class.java)
            context.startActivity(intent)
        }, 39, 48, 0)
        // LinkMovementMethod routes touches to the ClickableSpans; without it, tapping the titles
        // does nothing.
        findViewById<TextView>(R.id.content).movementMethod =
            LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.content).text = content
        // A transparent highlight hides the background that otherwise flashes while a link is
        // pressed.
        findViewById<TextView>(R.id.content).highlightColor = ContextCompat.getColor(context, R.color.transparent)
    }


    /**
     * Wraps a lambda as a ClickableSpan that uses the dialog's context for its color; a null click
     * leaves the span inert.
     */
    inner class ClickSpan(private val click: ((View) -> Unit)? = null) : ClickableSpan() {
        override fun onClick(widget: View) {
            click?.invoke(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super applies the default link styling, including the underline, and the color is
            // then replaced with blue_200.
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(context, R.color.blue_200)
        }

    }
}

typealias DialogCallback = (Boolean) -> Unit
