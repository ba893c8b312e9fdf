/*
 * Account deletion screen. Confirm shows a progress dialog and calls viewModel.signOut, and the
 * result comes back through the signOutSuccess LiveData observed in onObserve. A true result
 * clears the token and user in SPHolder and restarts the app at SplashActivity in a new, cleared
 * task. A token error instead sends the user to LoginActivity. The agreement sentence under the
 * button carries a clickable span that opens WebInfoActivity with privacy_type sign_out.
 */
package site.veldelia.writeshow.view.mine

import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivitySignOutBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.view.splash.SplashActivity
import site.veldelia.writeshow.view.splash.WebInfoActivity
import site.veldelia.writeshow.viewmodel.SignOutViewModel

class SignOutActivity : BaseActivity() {
    private val viewModel: SignOutViewModel by viewModels()
    private lateinit var binding: ActivitySignOutBinding
    /**
     * Built lazily, so the dialog is only created once the user first confirms.
     */
    private val progressDialog by lazy{ ProgressDialog(this) }

    override fun initResLayout(): Int {
        return R.layout.activity_sign_out
    }

    override fun initWindow() {

    }

    override fun initView() {
        if (initResLayout() == 0) getBaseFail()
        binding = DataBindingUtil.setContentView(this,initResLayout())
        binding.lifecycleOwner = this
        binding.vm = viewModel
        binding.view = this
        val back = findViewById<ImageView>(R.id.back)
        back.setOnSingleClickListener {
            finish()
        }
        val confirm = findViewById<TextView>(R.id.confirm)
        // The dialog stays up until signOutSuccess emits or onTokenError runs, and both paths
        // dismiss it.
        confirm.setOnSingleClickListener {
            progressDialog.show()
            viewModel.signOut()
        }
        setPrivacyLinker()
        // Falls back to a single space when no user is stored, leaving the bound name visually
        // blank.
        viewModel.userName.value = SPHolder.userInfo?.userInfo?.name ?: " "
    }

    private fun setPrivacyLinker(){
        val spannableString = SpannableStringBuilder()
            .append("点击【确定】代表您已同意")
            .append("《账户注销协议》")
        // The prefix is 12 characters long and the bracketed title is 8, so the range 12 to 20
        // covers exactly 《账户注销协议》. Editing either string means recomputing these offsets.
        spannableString.setSpan(ClickSpan {
            val intent = Intent()
            intent.putExtra("privacy_type","sign_out")
            intent.setClass(this@SignOutActivity, WebInfoActivity::class.java)
            startActivity(intent)
        },12,20, 0)
        // LinkMovementMethod lets the TextView pass taps to the ClickSpan, and the transparent
        // highlight hides the press tint.
        findViewById<TextView>(R.id.privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.privacy).text = spannableString
        findViewById<TextView>(R.id.privacy).highlightColor = ContextCompat.getColor(this, R.color.transparent)
    }

    override fun onTokenError() {
        // A token error also ends the request: the dialog closes and the user signs in again.
        progressDialog.dismiss()
        startActivity(Intent(this, LoginActivity::class.java))
        finish()
    }

    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)
        viewModel.signOutSuccess.observe(this){
            progressDialog.dismiss()
            // A false result only closes the dialog, leaving the user on this screen with their
            // session intact.
            if(it){
                SPHolder.userToken = ""
                SPHolder.userInfo = null
                val intent = Intent()
                intent.setClass(this@SignOutActivity, SplashActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
    }

    inner class ClickSpan(private val click:((View)->Unit)? = null) :ClickableSpan(){
        override fun onClick(widget: View) {
            click?.invoke(widget)
        }

        /**
         * The base call applies the link color and underline. The color is then reset to
         * font_black, so only the underline marks the link.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = ContextCompat.getColor(this@SignOutActivity,R.color.font_black)
        }
    }
}
