/*
 * Takes WeChat's payment result and closes at once. onCreate and onNewIntent hand the intent to
 * the SDK, which calls back onReq or onResp on this activity, and both of those end in finish.
 * Only a PayResp with ERR_OK closes the purchase screens and sends the local refresh broadcast;
 * any other PayResp code only shows the failure toast.
 */
package site.veldelia.writeshow.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import site.veldelia.mvvm_framework.common.ActivityManager
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.writeshow.common.WX_APP_ID
import site.veldelia.writeshow.view.mine.BuyVipActivity
import site.veldelia.writeshow.view.mine.BuyVipDetailActivity

/**
 * WeChat calls back here after a payment. A paid order closes the purchase screens and asks for the
 * user to be reloaded, as an Alipay "9000" does in BuyVipDetailActivity.
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
        // An intent that does not come from WeChat is dropped.
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (!api.handleIntent(intent, this)) finish()
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is PayResp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                showToast("购买成功！", 0)
                // The reference sits on BuyVipActivity and may be null, so the safe call does
                // nothing when that screen is already gone.
                BuyVipActivity.buyVipActivity?.finish()
                ActivityManager.instance.removeActivityByName(BuyVipDetailActivity::class.java.name)
                // Goes only to receivers registered with this action on the in-process
                // LocalBroadcastManager, where the user reload is started.
                LocalBroadcastManager.getInstance(this)
                    .sendBroadcast(Intent("site.veldelia.writeshow.ACTION_REFRESH_USER"))
            } else {
                showToast("购买失败！", 0)
            }
        }
        // Runs for every response, payment or not, so this screen never stays open after the
        // callback.
        finish()
    }
}
