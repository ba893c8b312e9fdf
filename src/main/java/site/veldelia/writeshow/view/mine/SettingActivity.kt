/*
 * Settings screen that binds its layout to a SettingViewModel and to itself, then handles taps
 * through its public methods. These clear cached video files, open the privacy or agreement pages
 * in WebInfoActivity by a privacy_type extra, open the safety and contact screens, show a version
 * toast, and log out. Logging out clears the token and user in SPHolder, then restarts the app at
 * SplashActivity in a fresh task.
 */
package site.veldelia.writeshow.view.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import java.io.File
import site.veldelia.mvvm_framework.utils.getVersionName
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivitySettingBinding
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.splash.SplashActivity
import site.veldelia.writeshow.view.splash.WebInfoActivity
import site.veldelia.writeshow.viewmodel.SettingViewModel

class SettingActivity : BaseActivity() {
    private val viewModel: SettingViewModel by viewModels()
    private lateinit var binding: ActivitySettingBinding

    override fun initResLayout(): Int {
        return R.layout.activity_setting
    }

    override fun initWindow() {
    }

    override fun initView() {
        if (initResLayout() == 0) getBaseFail()
        binding = DataBindingUtil.setContentView(this, initResLayout())
        binding.lifecycleOwner = this
        binding.vm = viewModel
        // Exposes this activity to the layout as its view variable, so layout expressions can call
        // the public methods below.
        binding.view = this
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.version_name).text = getVersionName()
    }

    /**
     * 清理本地数据 这里只是清空了本地使用缓存后的视频文件
     */
    fun clearLocalData() {
        // Only the tepmVideo folder under internal files is removed, and the success toast shows
        // whether or not that folder existed.
        val file = File(filesDir.absolutePath, "tepmVideo")
        if (file.exists()) file.deleteRecursively()
        showToast("清除成功")
    }

    /**
     * 隐私政策
     */
    fun showPrivacy() {
        val intent = Intent()
        // Only this privacy_type value differs between this method, showUserAgreement
        // (user_agreement) and the sign_out link in SignOutActivity.
        intent.putExtra("privacy_type","privacy")
        intent.setClass(this@SettingActivity, WebInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * 用户协议
     */
    fun showUserAgreement() {
        val intent = Intent()
        intent.putExtra("privacy_type","user_agreement")
        intent.setClass(this@SettingActivity, WebInfoActivity::class.java)
        startActivity(intent)
    }

    /**
     * 前往安全中心
     */
    fun goSafeCenter(){
        startActivity(
            Intent(this@SettingActivity,SafeActivity::class.java)
        )
    }

    /**
     * 前往联系我们
     */
    fun goContact(){
        startActivity(
            Intent(this@SettingActivity, ContactActivity::class.java)
        )
    }

    /**
     * 版本检测
     */
    fun checkNewVersion(){
        showToast("已是最新版本")
    }

    /**
     * 退出登陆和App
     */
    fun exitApp(){
        // The logout steps sit in the lambda handed to ExitAppDialog, so opening the dialog alone
        // clears nothing.
        ExitAppDialog(this){
            //清空 token 和 用户
            SPHolder.userToken = ""
            SPHolder.userInfo = null
            val intent = Intent()
            intent.setClass(this@SettingActivity, SplashActivity::class.java)
            // CLEAR_TASK with NEW_TASK drops every activity in the current task, so Splash becomes
            // the root and Back cannot return to logged-in screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }.show()
    }
}
