/*
 * Drives MainActivity and the Mine, Buy VIP, VIP detail, Settings, About and Contact screens under
 * Robolectric, and changes the account through server calls between steps. The helpers build on
 * each other in order: login first, then openMine builds a fresh MainActivity on its Mine tab,
 * buyVip and payPage go further by tapping and following the activity just started, and settings
 * opens the settings page. Every tap goes through tap, which spaces taps out and then calls
 * waitFor. View models are fetched from their screens on each use, and each wait also checks that
 * the model's coroutines are done before assertions read its LiveData.
 */
package site.veldelia.writeshow

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.repo.UserRepo
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.editor.ResultFragment
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.view.mine.AboutActivity
import site.veldelia.writeshow.view.mine.BuyVipActivity
import site.veldelia.writeshow.view.mine.BuyVipDetailActivity
import site.veldelia.writeshow.view.mine.ContactActivity
import site.veldelia.writeshow.view.mine.MineFragment
import site.veldelia.writeshow.view.mine.SettingActivity
import site.veldelia.writeshow.viewmodel.MineFrgViewModel
import site.veldelia.writeshow.viewmodel.VipViewModel
import site.veldelia.writeshow.widget.RoundImageView

/** Jobs J10–J17: the Works and Mine tabs, profile and VIP state, VIP products and payment (unpaid), settings pages. */
class MineJobsTest : AppTest() {
    /**
     * Read through a getter, so each access asks Robolectric for the current application instead
     * of keeping one from construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by openMine or j10; reading mine before either has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    /**
     * Looked up by the tag equal to MineFragment's class name; if no fragment has that tag, the
     * cast of null to the non-null type throws.
     */
    private val mine get() = main.supportFragmentManager.findFragmentByTag(MineFragment::class.java.name) as MineFragment
    /**
     * Wall-clock millis of the previous tap. It starts at 0, so lastTap + 520 - now is negative
     * and the first tap never sleeps.
     */
    private var lastTap = 0L

    private fun text(root: Activity, id: Int) = root.findViewById<TextView>(id).text.toString()
    private fun mineText(id: Int) = mine.requireView().findViewById<TextView>(id)
    /**
     * ISO date text of today plus the offset; day(-1) is yesterday. Tests append " 23:59:59" to
     * build an expiry time.
     */
    private fun day(plus: Long) = LocalDate.now().plusDays(plus).toString()
    /**
     * Reads the text of the custom toast layout, not the toast's own message; null when no toast
     * has been shown or its view has no tv_toast_content.
     */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_content)?.text?.toString()
    /**
     * ViewModelProvider returns the instance already kept in the owner's ViewModelStore, so this
     * reads the same model the screen uses rather than a new one.
     */
    private inline fun <reified T : ViewModel> vm(owner: ViewModelStoreOwner) = ViewModelProvider(owner)[T::class.java]
    /** None of the view model's requests is still running. */
    private fun quiet(vm: ViewModel) = vm.viewModelScope.coroutineContext.job.children.none { it.isActive }

    /** A tap; the app's single-click guard drops a second tap on a view within 500 ms. */
    private fun tap(v: View) {
        // Sleeps until 520 ms after the last tap, 20 ms past the guard's 500 ms. With the last tap
        // at 1000 and now at 1200, it sleeps 320 ms.
        Thread.sleep((lastTap + 520 - System.currentTimeMillis()).coerceAtLeast(0))
        // Recorded after the sleep, so the next tap measures its gap from this tap.
        lastTap = System.currentTimeMillis()
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails here.
        assertTrue(v.performClick())
        // waitFor gets a condition that holds at once, so whatever it does before checking runs
        // after every tap.
        waitFor { true }
    }

    /**
     * Taps a row by its visible label, for rows looked up without an id.
     */
    private fun Activity.tap(text: String) {
        // Depth-first search from the decor view in child order. The first TextView whose text
        // equals the label wins, and null (no match) makes the !! below throw.
        fun find(v: View): View? = if (v is TextView && v.text == text) v else
            (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var v = find(window.decorView)!!
        // Climbs to the nearest ancestor with a click listener, since the label often sits inside
        // a clickable row. If none is found up to the root, the cast fails.
        while (!v.hasOnClickListeners()) v = v.parent as View
        tap(v)
    }

    /** Opens the screen that [from] started last, checking it is [cls]. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // The shadow removes the intent it returns, so each follow uses up one start. If nothing
        // was started, assigning it to the non-null Intent throws.
        val intent: Intent = shadowOf(from).nextStartedActivity
        // Compares class names, so a wrong screen fails here rather than when it is built.
        assertEquals(cls.name, intent.component!!.className)
        // Builds the target with the very intent that was started, so its extras (product, colour)
        // reach it. setup runs it through create, start, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** MainActivity of the logged-in user, on its Mine tab once user/info has been shown. */
    private fun openMine() {
        // A new MainActivity on each call, so j11 sees the user info fetched again after every
        // grant.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main.findViewById(R.id.mine))
        // Waits for the success flag and for no active coroutine, so the labels come from a
        // finished request.
        waitFor { vm<MineFrgViewModel>(mine).getUserInfoSuccess.value == true && quiet(vm<MineFrgViewModel>(mine)) }
    }

    /** Mine → Buy VIP, its products loaded. */
    private fun buyVip(): BuyVipActivity {
        tap(mineText(R.id.open_vip))
        val buy = follow(main, BuyVipActivity::class.java)
        // Same two-part wait as openMine: the products arrived and nothing is still loading.
        waitFor { vm<VipViewModel>(buy).getVipProductsSuccess.value == true && quiet(vm<VipViewModel>(buy)) }
        return buy
    }

    /** Logs [phone] in and goes Mine → Buy VIP → the detail page of the preselected product. */
    private fun payPage(phone: String): BuyVipDetailActivity {
        login(phone)
        openMine()
        val buy = buyVip()
        // No card is chosen first, so this opens whichever product is preselected; j12 shows the
        // button priced as the third product at that point.
        tap(buy.findViewById(R.id.buy_vip))
        return follow(buy, BuyVipDetailActivity::class.java)
    }

    private fun settings(): SettingActivity {
        // Every settings test logs in with this same number.
        login("13800000615")
        openMine()
        tap(mineText(R.id.setting))
        return follow(main, SettingActivity::class.java)
    }

    @Test
    fun j10_tabsSwitchFragments() {
        login("13800000610")
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The Works tab's fragment exists and is visible right after launch, before any tab is
        // tapped.
        val works = main.supportFragmentManager.findFragmentByTag(ResultFragment::class.java.name)!!
        assertTrue(works.isVisible)
        tap(main.findViewById(R.id.mine))
        assertTrue(mine.isVisible)
        // The same works instance is checked again after switching back, which shows tabs are
        // hidden and shown rather than replaced.
        assertTrue(works.isHidden)
        tap(main.findViewById(R.id.result))
        assertTrue(works.isVisible)
        assertTrue(mine.isHidden)
    }

    @Test
    fun j11_mineShowsNameAvatarAndVipState() {
        val phone = "13800000611"
        login(phone)
        // Rebuilds MainActivity on each call, so every assertion reflects the most recent
        // grantVip.
        fun shows(info: String, color: Int) {
            openMine()
            // Expected name is fixed text followed by the phone's last four digits, 0611.
            assertEquals("用户0611", mineText(R.id.user_name).text)
            assertEquals(info, mineText(R.id.vip_info).text)
            assertEquals(app.getColor(color), mineText(R.id.vip_info).currentTextColor)
        }
        shows("未开通会员", R.color.vip_grey)
        // Four states follow: no VIP (grey), active until day +30 (gold), expired yesterday
        // (grey), and with the last argument true a differently worded label, still gold.
        server.grantVip(phone, "${day(30)} 23:59:59", false)
        shows("会员有效期至${day(30)}", R.color.vip_gold)
        server.grantVip(phone, "${day(-1)} 23:59:59", false)
        shows("会员已于${day(-1)}到期", R.color.vip_grey)
        server.grantVip(phone, "${day(30)} 23:59:59", true)
        shows("赠送会员有效期至${day(30)}", R.color.vip_gold)
        // The avatar loads asynchronously, so the test waits until the RoundImageView holds a
        // BitmapDrawable.
        waitFor { mine.requireView().findViewById<RoundImageView>(R.id.avatar).drawable is BitmapDrawable }
    }

    @Test
    fun j12_buyVipListsSortedProductsAndOpensTheChosenOne() {
        login("13800000612")
        server.grantVip("13800000612", "${day(30)} 23:59:59", false)
        openMine()
        val buy = buyVip()
        // The colour travels as the resource id in string form; it is gold because a 30-day VIP
        // was granted first.
        assertEquals(R.color.vip_gold.toString(), buy.intent.getStringExtra("vip_color"))
        val products = vm<VipViewModel>(buy).vipProducts.value!!
        // Equal to its own copy sorted by sort only if it arrived in that order.
        assertEquals(products.sortedBy { it.sort }, products)
        assertEquals(3, products.size)
        val cards = listOf(R.id.vip_product_text_1, R.id.vip_product_text_2, R.id.vip_product_text_3)
        assertEquals(products.map { it.name }, cards.map { text(buy, it) })
        assertEquals("¥${products[0].price}", text(buy, R.id.vip_product_price_1))
        // Before any card is tapped, the button shows the third product's price.
        assertEquals("开通会员  ¥${products[2].price}", text(buy, R.id.buy_vip))
        // Choosing card 1 changes the product the detail page receives to products[0].
        tap(buy.findViewById(R.id.vip_product_1))
        tap(buy.findViewById(R.id.buy_vip))
        val detail = follow(buy, BuyVipDetailActivity::class.java)
        assertEquals(products[0], detail.intent.getSerializableExtra("vipProduct"))
        assertEquals(products[0].description, text(detail, R.id.product_detail_name_text))
    }

    @Test
    fun j13_wechatPaySendsTheOrderToWechatAndGrantsNothing() {
        val detail = payPage("13800000613")
        // WeChat is installed, with its pay entry, before the pay button is tapped.
        installWeChat(payEntry = "com.tencent.mm.PayEntry")
        tap(detail.findViewById(R.id.wx_pay))
        waitFor { vm<VipViewModel>(detail).buyVipSuccess.value == true }
        val order = vm<VipViewModel>(detail).vipPayInfo.value!!
        // The WeChat request is started from the application rather than the detail activity, so
        // it is read from the application's shadow.
        val sent = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", sent.component!!.packageName)
        // Rebuilds the pay request from the sent extras; its prepay id and sign must match the
        // order the server returned.
        val req = PayReq().apply { fromBundle(sent.extras) }
        assertEquals(order.prepayid, req.prepayId)
        assertEquals(order.sign, req.sign)
        // Asks the server directly, in runBlocking since getUserInfo suspends; null vipInfo shows
        // that sending the order granted nothing.
        assertNull(runBlocking { UserRepo().getUserInfo() }!!.vipInfo)
    }

    @Test
    fun j14_alipayUnpaidShowsMemoAndPaidRefreshesTheUser() {
        val detail = payPage("13800000614")
        // Static reference to the Buy VIP screen still open beneath the detail page; it is checked
        // again after a paid purchase.
        val buy = BuyVipActivity.buyVipActivity!!
        tap(detail.findViewById(R.id.ali_pay))
        // Waits on the toast's prefix only, then compares the full text once it has appeared.
        waitFor { toast()?.startsWith("购买失败") == true }
        assertTrue(vm<VipViewModel>(detail).vipPayInfo.value!!.aliPayOrderString!!.contains("out_trade_no"))
        assertEquals("购买失败！\n支付宝不可用，订单未支付", toast())
        // An unpaid order keeps the detail page open and leaves the Mine label unchanged.
        assertFalse(detail.isFinishing)
        assertEquals("未开通会员", mineText(R.id.vip_info).text)

        // Only the test's own calls: Alipay answers paid, and the server records the VIP.
        server.grantVip("13800000614", "${day(90)} 23:59:59", false)
        PayTask.answerNextPayWith("9000")
        tap(detail.findViewById(R.id.ali_pay))
        // A paid answer finishes both detail and Buy VIP; the Mine label updates asynchronously,
        // so it is awaited.
        waitFor { detail.isFinishing }
        assertEquals("购买成功！", toast())
        assertTrue(buy.isFinishing)
        waitFor { mineText(R.id.vip_info).text == "会员有效期至${day(90)}" }
    }

    @Test
    fun buyVipScreensSendAStaleTokenToLogin() {
        val detail = payPage("13800000616")
        // Replaces the saved token after the pages have loaded, so the next request is sent with a
        // token that login never issued.
        SPHolder.userToken = "stale-616"
        tap(detail.findViewById(R.id.ali_pay))
        waitFor { detail.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
        // MainActivity is still the one from before, so the same stale token now reaches the Buy
        // VIP screen on its load.
        tap(mineText(R.id.open_vip))
        val buy = follow(main, BuyVipActivity::class.java)
        waitFor { buy.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(buy).nextStartedActivity.component!!.className)
    }

    @Test
    fun j15_clearLocalCacheEmptiesTheVideoFolder() {
        val settings = settings()
        val cache = File(settings.filesDir, "tepmVideo")
        // A nested folder with files, so clearing must also handle subfolders.
        File(cache, "frames").mkdirs()
        File(cache, "temp.mp4").writeText("v")
        File(cache, "frames/1.png").writeText("p")
        settings.tap("清除缓存")
        // Passes whether the folder was emptied or removed, since listFiles returns null for a
        // missing folder.
        assertTrue(cache.listFiles().isNullOrEmpty())
        assertEquals("清除成功", toast())
    }

    @Test
    fun j16_versionIsTheManifestsAndUpdateCheckAnswers() {
        val settings = settings()
        assertEquals("1.0.0", text(settings, R.id.version_name))
        settings.tap("检查更新")
        assertEquals("已是最新版本", toast())
    }

    @Test
    fun j17_aboutAndContactOpenAndGoBack() {
        val settings = settings()
        // The About row is found by id in the Mine fragment and is followed from main, not from
        // settings.
        tap(mineText(R.id.about))
        val about = follow(main, AboutActivity::class.java)
        tap(about.findViewById(R.id.aboutBack))
        assertTrue(about.isFinishing)
        settings.tap("联系我们")
        val contact = follow(settings, ContactActivity::class.java)
        tap(contact.findViewById(R.id.aboutBack))
        assertTrue(contact.isFinishing)
    }
}
