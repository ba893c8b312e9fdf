/*
 * Picks the launch path from SPHolder. Without privacy consent, it clears any stored token and
 * asks through PrivacyTipDialog. With consent but no token, it reveals the login choices.
 * Otherwise it opens MainActivity after 1500 ms and finishes. The login choices are phone login
 * through LoginActivity or a WeChat authorization request.
 */
package site.veldelia.writeshow.view.splash

import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.common.WX_APP_ID
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.login.LoginActivity

class SplashActivity : BaseActivity() {

    override fun initResLayout(): Int {
        return R.layout.activity_splash
    }

    override fun initView() {
        super.initView()
        if (SPHolder.showPrivacy.not()) {
            // Clearing the token means a user who has not yet consented always goes through login,
            // even if a token was kept earlier.
            SPHolder.userToken = null
            showPrivacyDialog()
        } else {
            if (SPHolder.userToken.isNullOrEmpty()) {
                showLogin()
            } else {
                Handler(Looper.getMainLooper()!!).postDelayed({
                    val intent = Intent()
                    intent.setClass(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }, 1500)
            }
        }
    }

    private fun showPrivacyDialog() {
        PrivacyTipDialog(this) { flag ->
            if (flag) {
                showLogin()
            } else {
                // Declining consent closes the splash without ever offering login.
                finish()
            }
        }.show()
    }

    private fun showLogin() {
        // Both panels fade to full opacity over 2000 ms and only become clickable here, so they
        // ignore taps until login is offered.
        findViewById<ConstraintLayout>(R.id.bgPhone).animate()
            .alpha(1.0f).setDuration(2000)
        findViewById<ConstraintLayout>(R.id.bgWx).animate()
            .alpha(1.0f).setDuration(2000)
        findViewById<ConstraintLayout>(R.id.bgPhone).isClickable = true
        findViewById<ConstraintLayout>(R.id.bgWx).isClickable = true

        findViewById<ConstraintLayout>(R.id.bgPhone).setOnSingleClickListener {
            val intent = Intent()
            intent.setClass(this, LoginActivity::class.java)
            // The splash is not finished here, so it stays beneath LoginActivity.
            startActivity(intent)
        }
        findViewById<ConstraintLayout>(R.id.bgWx).setOnSingleClickListener {
            // The SendAuth request is handed to the WeChat client, and nothing in this activity
            // reads its response.
            val api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true)
            api.registerApp(WX_APP_ID)
            if (api.isWXAppInstalled) {
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                req.state = "none"
                api.sendReq(req)
            } else {
                showToast("您还未安装微信客户端！")
            }
        }
    }

}
