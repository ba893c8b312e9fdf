/*
 * Displays a bundled HTML agreement page chosen by the privacy_type extra, with a back button that
 * finishes the activity.
 */
package site.veldelia.writeshow.view.splash

import android.widget.ImageView
import android.webkit.WebView

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R

class WebInfoActivity : BaseActivity() {
    override fun initResLayout(): Int {
        return R.layout.activity_web_info
    }

    override fun initWindow() {

    }

    override fun initView() {
        super.initView()

        findViewById<ImageView>(R.id.back).setOnSingleClickListener {
            finish()
        }
        val webView = findViewById<WebView>(R.id.webView)
        val privacyType = StringBuilder()
            .append("file:///android_asset/agreement/")
            .append(intent?.extras?.getString("privacy_type")?:"privacy")
            .append(".html").toString()
        webView.loadUrl(privacyType)
        webView.settings.javaScriptEnabled = true
    }


}
