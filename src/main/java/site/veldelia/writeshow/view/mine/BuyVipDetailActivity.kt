/*
 * Shows a VIP product passed in the intent and lets the user pay for it with WeChat Pay or Alipay.
 * Tapping a channel stores it in payChannel and asks VipViewModel to create an order. When
 * buyVipSuccess emits true, the observer reads vipPayInfo and either sends a WeChat PayReq or runs
 * Alipay's payV2 on a background thread. The Alipay result comes back to the main thread through
 * mHandler, which on success closes this screen and BuyVipActivity and sends a local refresh
 * broadcast. A token error sends the user to LoginActivity.
 */
package site.veldelia.writeshow.view.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.common.WX_APP_ID
import site.veldelia.writeshow.model.bean.VipProductItem
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.viewmodel.VipViewModel

class BuyVipDetailActivity : BaseActivity() {

    /**
     * Channel chosen by the last tap: 0 means none yet, 1 means WeChat and 2 means Alipay. The
     * buyVipSuccess observer reads it to pick the SDK, so it must be set before buyVip is called.
     */
    private var payChannel = 0

    private val viewModel: VipViewModel by viewModels()

    /**
     * Message.what tag for results posted from the Alipay thread. handleMessage treats any other
     * tag as a failure.
     */
    private val SDK_AUTH_FLAG = 1

    // Receives the Alipay result posted from the payment thread
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * Bound to the main looper so the toasts, finish calls and broadcast run on the UI thread even
     * though the message is sent from a worker thread.
     */
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            super.handleMessage(message)
            if (message.what == SDK_AUTH_FLAG) {
                val result: Any = message.obj
                Log.i("Buy Vip Alipay result", result.toString())
                // The cast relies on message.obj being the map that payV2 returned.
                val resultMap = result as Map<String, Any>
                val status = resultMap["resultStatus"]
                // Only a resultStatus of "9000" counts as success. Any other value, including a
                // missing one, shows the memo from the same map.
                if (status != null && status == "9000") {
                    showToast("购买成功！", 0)
                    // The static BuyVipActivity instance is closed too when it is set. A local
                    // ACTION_REFRESH_USER broadcast is then sent before this screen finishes.
                    val activity = BuyVipActivity.buyVipActivity
                    if (activity != null) {
                        activity.finish()
                    }
                    LocalBroadcastManager.getInstance(this@BuyVipDetailActivity)
                        .sendBroadcast(Intent("site.veldelia.writeshow.ACTION_REFRESH_USER"))
                    finish()
                } else {
                    val memo = resultMap["memo"]
                    showToast("购买失败！\n$memo", 0)
                }
            } else {
                showToast("购买失败！")
            }
        }
    }

    override fun onTokenError() {
        super.onTokenError()
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TOP together with NEW_TASK removes the activities above an existing LoginActivity
        // in its task. This screen is finished as well.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun initView() {
        super.initView()
        // Publishes this instance through the companion field.
        buyVipDetailActivity = this

        // The cast throws if the extra is missing or is not a VipProductItem. A product with a
        // null id only shows a toast, and its pay buttons get no listeners.
        val vipProduct = intent?.getSerializableExtra("vipProduct") as VipProductItem

        findViewById<ImageView>(R.id.buy_detail_back).setOnSingleClickListener {
            finish()
        }
        if (vipProduct.id == null) {
            showToast("获取会员商品失败")
        } else {

            findViewById<TextView>(R.id.product_detail_name_text).text = vipProduct.description
            findViewById<TextView>(R.id.product_detail_price_text).text = vipProduct.price

            // Each button records its channel before sending the request, so the observer knows
            // which payload to build when the response arrives.
            findViewById<ConstraintLayout>(R.id.wx_pay).setOnSingleClickListener {
                payChannel = 1
                viewModel.buyVip(vipProduct.id, 1)
            }

            findViewById<ConstraintLayout>(R.id.ali_pay).setOnSingleClickListener {
                payChannel = 2
                viewModel.buyVip(vipProduct.id, 2)
            }

        }

    }

    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)

        // True means the order request succeeded and vipPayInfo is expected to hold the payment
        // data. False shows the generic failure toast.
        viewModel.buyVipSuccess.observe(this) {
            if (it) {
                when (payChannel) {

                    0 -> {
                        showToast("请选择支付方式")
                    }

                    1 -> {
                        val vipPayBean = viewModel.vipPayInfo.value
                        if (vipPayBean == null) {
                            showToast("发起购买请求失败")
                        } else {
                            // The API is created and registered with WX_APP_ID on every payment. A
                            // PayReq is then filled from the server's fields and sent; this class
                            // does not receive the WeChat outcome.
                            val wxApi = WXAPIFactory.createWXAPI(this, null)
                            wxApi.registerApp(WX_APP_ID)
                            val request = PayReq()
                            request.appId = WX_APP_ID
                            request.partnerId = vipPayBean.partnerid
                            request.prepayId = vipPayBean.prepayid
                            request.packageValue = vipPayBean.packageValue
                            request.nonceStr = vipPayBean.noncestr
                            request.timeStamp = vipPayBean.timestamp
                            request.sign = vipPayBean.sign

                            wxApi.sendReq(request)
                        }
                    }

                    2 -> {
                        val vipPayBean = viewModel.vipPayInfo.value
                        if (vipPayBean == null) {
                            showToast("发起购买请求失败")
                        } else {
                            // payV2 blocks until Alipay finishes, so it runs on a new thread. Its
                            // result is handed back through mHandler, tagged with SDK_AUTH_FLAG.
                            val authRunnable = Runnable {
                                val authTask = PayTask(this)
                                val authResult = authTask.payV2(vipPayBean.aliPayOrderString, true)
                                val message = Message()
                                message.what = SDK_AUTH_FLAG
                                message.obj = authResult
                                mHandler.sendMessage(message)
                            }

                            Thread(authRunnable).start()
                        }
                    }

                    else -> {
                        if (viewModel.vipPayInfo.value == null) {
                            showToast("发起购买请求失败")
                        } else {
                            showToast("请选择支付方式")
                        }
                    }
                }


            } else {
                showToast("购买商品失败")
            }
        }

    }

    override fun initResLayout(): Int {
        return R.layout.activity_buy_vip_detail
    }

    override fun initWindow() {
    }

    companion object {
        /**
         * Latest instance, assigned in initView; this class never resets it to null.
         */
        var buyVipDetailActivity: BuyVipDetailActivity? = null
    }


}
