package site.veldelia.writeshow.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.writeshow.common.WX_APP_ID
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.viewmodel.LoginViewModel

/**
 * WeChat calls back here after a sign-in (or a share). A granted sign-in hands its code to the
 * server login and, once that succeeds, opens the main page as the phone login does; anything
 * else just closes.
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private val viewModel by viewModels<LoginViewModel>()
    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // false shows a failure toast and closes the screen; true opens MainActivity.
        viewModel.wechatLoginSuccess.observe(this) {
            if (!it) {
                showToast("登录失败")
                finish()
            } else {
                showToast("登录成功")
                val intent = Intent(this, MainActivity::class.java)
                // Clears the task so back from MainActivity cannot reach the login screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
        }
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
        // An intent that does not come from WeChat is dropped.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the latest callback from WeChat.
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    /**
     * Requests from WeChat are not served; the screen just closes.
     */
    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // Only a granted sign-in goes on; cancels, denials and share results close at once. The
        // screen stays open while the server login runs, and the observer above ends it.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The result of this call arrives through wechatLoginSuccess.
            viewModel.loginByWechat(resp.code)
        } else {
            finish()
        }
    }
}
