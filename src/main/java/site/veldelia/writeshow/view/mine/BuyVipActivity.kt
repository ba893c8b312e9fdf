/*
 * Lets a user pick one of three VIP products and opens a detail screen for the chosen one.
 * initView fills the user header from intent extras, wires the cards and buy button, and requests
 * products from VipViewModel. onObserve writes the sorted list into the cards and selects the
 * third. selectedProductIndex links the chosen card to the matching entry of that same sorted
 * list.
 */
package site.veldelia.writeshow.view.mine

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.viewmodel.VipViewModel
import site.veldelia.writeshow.widget.RoundImageView

class BuyVipActivity : BaseActivity(){
    private val viewModel by viewModels<VipViewModel>()
    /**
     * Position of the chosen card in the sort-ordered product list, 0 to 2, or -1 until a card is
     * picked, which the buy button treats as no selection.
     */
    private var selectedProductIndex = -1
    /**
     * Sends the user to login and closes this screen; CLEAR_TOP clears activities above any
     * LoginActivity already in the back stack.
     */
    override fun onTokenError() {
        super.onTokenError()
        startActivity(Intent(this, LoginActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        })
        finish()
    }

    override fun initView() {
        super.initView()
        buyVipActivity = this
        // A missing extra falls back to the same literal as the grey case, so only a caller
        // passing another value gets the gold crown and text.
        val vipColor = intent?.getStringExtra("vip_color") ?: "2131099937"
        if (vipColor == "2131099937") {
            findViewById<ImageView>(R.id.vip_icon).setImageResource(R.drawable.crown_grey)
            findViewById<TextView>(R.id.vip_info).setTextColor(resources.getColor(R.color.vip_grey))
        } else {
            findViewById<ImageView>(R.id.vip_icon).setImageResource(R.drawable.crown_gold)
            findViewById<TextView>(R.id.vip_info).setTextColor(resources.getColor(R.color.vip_gold))
        }
        //头像
        Glide.with(this).load(intent?.getStringExtra("header_url") ?: "")
            .placeholder(R.drawable.icon_header_default)
            .error(R.drawable.icon_header_default)
            .into(findViewById<RoundImageView>(R.id.avatar))
        // Name and VIP status text fall back to string resources when the extras are absent.
        findViewById<TextView>(R.id.user_name).text =
            intent?.getStringExtra("user_name")
                ?: resources.getString(R.string.mine_default_user_name)
        findViewById<TextView>(R.id.vip_info).text =
            intent?.getStringExtra("vip_info_text")
                ?: resources.getString(R.string.mine_vip_info_create_not_open)
        findViewById<ImageView>(R.id.buy_vip_back).setOnSingleClickListener {
            finish()
        }
        // Each card handler copies its price into the buy label, records its index and resets the
        // other two cards' backgrounds. For example, tapping card 2 showing ¥30 sets the label to
        // 开通会员  ¥30 and the index to 1.
        findViewById<ConstraintLayout>(R.id.vip_product_1).setOnSingleClickListener {
            findViewById<TextView>(R.id.buy_vip).apply {
                text = "开通会员  ${this@BuyVipActivity.findViewById<TextView>(R.id.vip_product_price_1).text}"
            }
            selectedProductIndex = 0
            it?.setBackgroundResource(R.drawable.shape_vip_product_selected)
            findViewById<ConstraintLayout>(R.id.vip_product_2)?.setBackgroundResource(R.drawable.shape_vip_product)
            findViewById<ConstraintLayout>(R.id.vip_product_3)?.setBackgroundResource(R.drawable.shape_vip_product)
        }
        findViewById<ConstraintLayout>(R.id.vip_product_2).setOnSingleClickListener {
            findViewById<TextView>(R.id.buy_vip).apply {
                text = "开通会员  ${this@BuyVipActivity.findViewById<TextView>(R.id.vip_product_price_2).text}"
            }
            selectedProductIndex = 1
            it?.setBackgroundResource(R.drawable.shape_vip_product_selected)
            findViewById<ConstraintLayout>(R.id.vip_product_1)?.setBackgroundResource(R.drawable.shape_vip_product)
            findViewById<ConstraintLayout>(R.id.vip_product_3)?.setBackgroundResource(R.drawable.shape_vip_product)
        }
        findViewById<ConstraintLayout>(R.id.vip_product_3).setOnSingleClickListener {
            findViewById<TextView>(R.id.buy_vip).apply {
                text = "开通会员  ${this@BuyVipActivity.findViewById<TextView>(R.id.vip_product_price_3).text}"
            }
            selectedProductIndex = 2
            it?.setBackgroundResource(R.drawable.shape_vip_product_selected)
            findViewById<ConstraintLayout>(R.id.vip_product_1)?.setBackgroundResource(R.drawable.shape_vip_product)
            findViewById<ConstraintLayout>(R.id.vip_product_2)?.setBackgroundResource(R.drawable.shape_vip_product)
        }
        // Reads the list from the view model and sorts it again, so the index picks the product
        // its card shows. With sort values 3, 1, 2 the order becomes 1, 2, 3 and index 1 picks the
        // product with sort 2.
        findViewById<TextView>(R.id.buy_vip).setOnSingleClickListener {
            if (selectedProductIndex == -1) {
                showToast("请选择会员产品")
            } else {
                val r = viewModel.vipProducts.value
                if (r == null) {
                    showToast("获取会员产品失败")
                } else {
                    if (r.size > 1) r.sortBy { it.sort }              // 排序
                    Intent().apply {
                        setClass(this@BuyVipActivity, BuyVipDetailActivity::class.java)
                        putExtra("vipProduct", r[selectedProductIndex])
                        startActivity(this)
                    }
                }
            }
        }
        // The result arrives through getVipProductsSuccess, handled in onObserve.
        viewModel.getVipProducts()
    }

    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)
        // On success, fills cards 1 to 3 from the first three sorted entries, putting duration
        // into the days string and prefixing price with ¥.
        viewModel.getVipProductsSuccess.observe(this) {
            if (it) {
                val re = viewModel.vipProducts.value
                if (re != null) {
                    if (re.size > 1) re.sortBy { i -> i.sort }   //排序
                    findViewById<TextView>(R.id.vip_product_text_1).text = re[0].name
                    findViewById<TextView>(R.id.vip_product_days_1).text = String.format(
                        resources.getString(R.string.mine_buy_vip_products_days),
                        re[0].duration
                    )
                    findViewById<TextView>(R.id.vip_product_price_1).text = "¥${re[0].price}"

                    findViewById<TextView>(R.id.vip_product_text_2).text = re[1].name
                    findViewById<TextView>(R.id.vip_product_days_2).text = String.format(
                        resources.getString(R.string.mine_buy_vip_products_days),
                        re[1].duration
                    )
                    findViewById<TextView>(R.id.vip_product_price_2).text = "¥${re[1].price}"

                    findViewById<TextView>(R.id.vip_product_text_3).text = re[2].name
                    findViewById<TextView>(R.id.vip_product_days_3).text = String.format(
                        resources.getString(R.string.mine_buy_vip_products_days),
                        re[2].duration
                    )
                    findViewById<TextView>(R.id.vip_product_price_3).text = "¥${re[2].price}"
                }
                // Runs card 3's click handler, so each successful load selects the third product
                // and replaces any earlier choice.
                findViewById<ConstraintLayout>(R.id.vip_product_3).performClick() //默认选中第三个
            } else showToast("获取会员商品失败")
        }
    }

    /**
     * Requests products on every resume, so returning to this screen reloads the cards and
     * reselects card 3.
     */
    override fun onResume() {
        super.onResume()
        viewModel.getVipProducts()
    }


    companion object {
        var buyVipActivity: BuyVipActivity? = null
    }

    override fun initResLayout() = R.layout.activity_buy_vip

    override fun initWindow() {}
}
