/*
 * Drives the login-related screens end to end under Robolectric against the test server. Helpers
 * open activities through their full lifecycle, open the screen another one started, read the
 * custom toast's text, and find and tap views by the text they show. idle moves the main looper's
 * clock forward for delayed work such as the splash timer. Tests that need a session call
 * AppTest.login first; it stores the token and user in SPHolder, and the splash then goes on to
 * MainActivity.
 */
package site.veldelia.writeshow

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.view.mine.ExitAppDialog
import site.veldelia.writeshow.view.mine.SafeActivity
import site.veldelia.writeshow.view.mine.SettingActivity
import site.veldelia.writeshow.view.mine.SignOutActivity
import site.veldelia.writeshow.view.splash.PrivacyTipDialog
import site.veldelia.writeshow.view.splash.SplashActivity
import site.veldelia.writeshow.view.splash.WebInfoActivity
import site.veldelia.writeshow.wxapi.WXEntryActivity

/** Jobs J01–J09: consent, agreements, auto-enter, phone and WeChat login, token error, log out, delete account. */
class LoginJobsTest : AppTest() {
    /**
     * Looked up on each use, since Robolectric gives each test its own application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views are laid
     * out before the test touches them.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Opens the screen that [from] started last, checking it is [cls]. */
    private fun <T : Activity> follow(from: Activity, cls: Class<T>): T {
        // Reading the intent removes it from the started list, so each started screen can be
        // followed only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return open(cls, intent)
    }

    /** The text of the app's latest toast (a custom view). */
    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast_content)?.text?.toString()

    /**
     * Advances the looper's clock by [ms] and runs what falls due; waitFor instead idles
     * repeatedly and polls against wall-clock time.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Depth-first search for a TextView whose text equals [text] exactly; the first match in child
     * order wins, and any other view yields null.
     */
    private fun findText(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that shows [text]; single-click guards need a pause between taps. */
    private fun Activity.tap(text: String) {
        var v: View = findText(window.decorView, text)!!
        // Climbs from the label to the nearest ancestor that has a click listener; if no ancestor
        // has one, the climb ends in a failed cast and the test throws.
        while (!v.hasOnClickListeners()) v = v.parent as View
        Thread.sleep(550)
        v.performClick()
    }

    private fun tapView(v: View) {
        // Sleeps in real time, which looper idling does not advance, before delivering the click.
        Thread.sleep(550)
        v.performClick()
    }

    /**
     * Fires every ClickableSpan in the text as if each link were tapped; a text that is not
     * Spanned makes the cast throw.
     */
    private fun TextView.tapLinks() = (text as Spanned).getSpans(0, text.length, ClickableSpan::class.java).forEach { it.onClick(this) }

    /**
     * Stores consent first so the splash login buttons are clickable, then taps phone login and
     * opens the LoginActivity it starts.
     */
    private fun splashToLogin(): LoginActivity {
        SPHolder.showPrivacy = true
        val splash = open(SplashActivity::class.java)
        tapView(splash.findViewById(R.id.bgPhone))
        return follow(splash, LoginActivity::class.java)
    }

    private fun requestCode(login: LoginActivity, phone: String) {
        login.findViewById<EditText>(R.id.phone).setText(phone)
        tapView(login.findViewById(R.id.coder))
        // Polls until the code button shows its countdown text; j04 then expects the server to
        // hold a code for this phone.
        waitFor { login.findViewById<TextView>(R.id.coder).text.endsWith("秒后重新获取") }
    }

    /** Splash with the saved token → MainActivity → Mine tab → Settings. */
    private fun settings(): SettingActivity {
        val splash = open(SplashActivity::class.java)
        // 1500 ms of looper time covers the splash delay, which j03 places between 1400 and 1500
        // ms.
        idle(1500)
        val main = follow(splash, MainActivity::class.java)
        tapView(main.findViewById(R.id.mine))
        // The short idle lets the Mine tab's content show before its setting button is looked up.
        idle(100)
        tapView(main.findViewById(R.id.setting))
        return follow(main, SettingActivity::class.java)
    }

    @Test
    fun j01_firstRunAsksForConsent() {
        val splash = open(SplashActivity::class.java)
        // With showPrivacy unset, the splash shows PrivacyTipDialog at once and keeps the phone
        // button unclickable.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyTipDialog
        assertTrue(dialog.isShowing)
        assertFalse(splash.findViewById<View>(R.id.bgPhone).isClickable)
        tapView(dialog.findViewById(R.id.agree))
        // Idles 2100 ms of looper time before checking that the dialog closed and that both login
        // buttons are clickable at full alpha.
        idle(2100)
        assertFalse(dialog.isShowing)
        assertTrue(SPHolder.showPrivacy)
        for (id in listOf(R.id.bgPhone, R.id.bgWx)) {
            assertTrue(splash.findViewById<View>(id).isClickable)
            assertEquals(1f, splash.findViewById<View>(id).alpha)
        }

        // Clearing consent brings the dialog back on a new splash; disagreeing finishes that
        // splash and leaves consent unset.
        SPHolder.showPrivacy = false
        val again = open(SplashActivity::class.java)
        tapView(ShadowDialog.getLatestDialog().findViewById(R.id.disagree))
        assertTrue(again.isFinishing)
        assertFalse(SPHolder.showPrivacy)
    }

    /** The agreement pages started last (latest first), opened in WebInfoActivity with their asset URL. */
    private fun assertPages(vararg types: String) = types.forEach { type ->
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(WebInfoActivity::class.java.name, intent.component!!.className)
        val page = open(WebInfoActivity::class.java, intent)
        assertEquals("file:///android_asset/agreement/$type.html",
            shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        // Opening the asset fails the test if the HTML page is missing from the app's assets.
        app.assets.open("agreement/$type.html").close()
    }

    @Test
    fun j02_agreementPagesOpenTheirAssets() {
        open(SplashActivity::class.java)
        // The consent dialog's content text carries the links to both agreement pages; each tap
        // queues a WebInfoActivity start.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.content).tapLinks()
        assertPages("user_agreement", "privacy")
        login("13800000202")
        val settings = settings()
        // Each settings row starts a WebInfoActivity, checked below against the same two asset
        // pages.
        settings.tap("隐私政策")
        settings.tap("用户协议")
        assertPages("user_agreement", "privacy")
        settings.tap("账号与安全")
        val safe = follow(settings, SafeActivity::class.java)
        safe.tap("注销账号")
        // The sign-out screen's privacy text links to the sign_out agreement page.
        follow(safe, SignOutActivity::class.java).findViewById<TextView>(R.id.privacy).tapLinks()
        assertPages("sign_out")
    }

    @Test
    fun j03_savedTokenEntersAfterTheDelay() {
        login("13800000203")
        val splash = open(SplashActivity::class.java)
        // Nothing has started at 1400 ms; 100 ms more starts MainActivity and finishes the splash,
        // so the delay falls between the two.
        idle(1400)
        assertNull(shadowOf(splash).nextStartedActivity)
        idle(100)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun j04_requestCode() {
        val login = splashToLogin()
        // With an empty phone field, the code button only shows a toast and opens no progress
        // dialog.
        tapView(login.findViewById(R.id.coder))
        assertEquals("请输入手机号码", toast())
        assertNull(ShadowDialog.getLatestDialog())
        requestCode(login, "13800000204")
        assertNotNull(server.lastCode("13800000204"))
        // The progress dialog shown for the request is closed again once the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("获取验证码成功", toast())
    }

    @Test
    fun j05_phoneLogin() {
        val phone = "13800000205"
        val login = splashToLogin()
        login.findViewById<EditText>(R.id.phone).setText(phone)
        tapView(login.findViewById(R.id.login))
        assertEquals("请输入验证码", toast())
        // a login before any code was asked for fails, and its progress dialog closes
        login.findViewById<EditText>(R.id.pass).setText("123456")
        tapView(login.findViewById(R.id.login))
        waitFor { toast() == "登录失败" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        requestCode(login, phone)
        val code = server.lastCode(phone)
        // Builds a wrong code by changing the first digit (9 becomes 0, anything else becomes 9),
        // so it never matches; for example 482913 becomes 982913.
        login.findViewById<EditText>(R.id.pass).setText(if (code.startsWith("9")) "0" + code.drop(1) else "9" + code.drop(1))
        tapView(login.findViewById(R.id.login))
        waitFor { toast() == "登录失败" }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // A rejected code leaves no token stored.
        assertNull(SPHolder.userToken)

        login.findViewById<EditText>(R.id.pass).setText(code)
        tapView(login.findViewById(R.id.login))
        // Polls until the login stores a token, then checks that the stored user has the phone
        // that logged in.
        waitFor { !SPHolder.userToken.isNullOrEmpty() }
        assertEquals(phone, SPHolder.userInfo!!.userInfo.phone)
        // A short idle runs the main-thread steps after the login, which close the dialog and
        // start MainActivity.
        idle(10)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
    }

    @Test
    fun j06_wechatLogin() {
        SPHolder.showPrivacy = true
        val splash = open(SplashActivity::class.java)
        tapView(splash.findViewById(R.id.bgWx))
        // With no com.tencent.mm package installed, the WeChat button only shows the not-installed
        // toast.
        assertEquals("您还未安装微信客户端！", toast())

        installWeChat()
        tapView(splash.findViewById(R.id.bgWx))
        // The sign-in request goes as an intent to the WeChat package, and its extras rebuild a
        // SendAuth.Req with scope snsapi_userinfo.
        val request = shadowOf(app).nextStartedActivity
        assertEquals("com.tencent.mm", request.component!!.packageName)
        assertEquals("snsapi_userinfo", SendAuth.Req(request.extras).scope)

        // WeChat answers the app's WXEntryActivity with a granted sign-in.
        val bundle = Bundle()
        // Writes a granted SendAuth response into the bundle; WXEntryActivity passes its code to
        // loginByWechat.
        SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "wx-grant-206"; state = "none" }.toBundle(bundle)
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
        // Reports the WeChat package name, so the message goes out as if WeChat sent it.
        val wechat = object : ContextWrapper(app) { override fun getPackageName() = "com.tencent.mm" }
        // send queues an activity start aimed at this app; that queued intent is then used to open
        // WXEntryActivity.
        assertTrue(MMessageActV2.send(wechat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            content = "weixin://sendresp"
            this.bundle = bundle
        }))
        val entry = open(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity)
        waitFor { !SPHolder.userToken.isNullOrEmpty() }
        // The user that the server returns for this WeChat sign-in has a name starting with this
        // prefix.
        assertTrue(SPHolder.userInfo!!.userInfo.name!!.startsWith("微信用户"))
        idle(10)
        assertEquals(MainActivity::class.java.name, shadowOf(entry).nextStartedActivity.component!!.className)
    }

    @Test
    fun j07_tokenErrorSendsToLogin() {
        SPHolder.showPrivacy = true
        // The splash still enters MainActivity with this saved token; the server then rejects the
        // token, and MainActivity finishes and opens LoginActivity.
        SPHolder.userToken = "stale-token-207"
        val splash = open(SplashActivity::class.java)
        idle(1500)
        val main = follow(splash, MainActivity::class.java)
        waitFor { main.isFinishing }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun j08_logOut() {
        login("13800000208")
        val settings = settings()
        settings.tap("退出登录")
        // Confirming in ExitAppDialog clears the session: the token becomes an empty string rather
        // than null, and the stored user is removed.
        tapView((ShadowDialog.getLatestDialog() as ExitAppDialog).findViewById(R.id.confirm))
        assertEquals("", SPHolder.userToken)
        assertNull(SPHolder.userInfo)
        val splash = follow(settings, SplashActivity::class.java)
        // Consent is still stored, so the splash reached after logging out has its login buttons
        // enabled.
        assertTrue(splash.findViewById<View>(R.id.bgPhone).isClickable)
    }

    @Test
    fun j09_deleteAccount() {
        val token = login("13800000209").token!!
        val settings = settings()
        settings.tap("账号与安全")
        val safe = follow(settings, SafeActivity::class.java)
        safe.tap("注销账号")
        val signOut = follow(safe, SignOutActivity::class.java)
        // The deletion goes through the server; waitFor polls until the token has been cleared to
        // an empty string.
        tapView(signOut.findViewById(R.id.confirm))
        waitFor { SPHolder.userToken == "" }
        assertNull(SPHolder.userInfo)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        follow(signOut, SplashActivity::class.java)

        // Calls the server directly with the deleted account's token; the reply's JSON status is
        // expected to be 406.
        val info = URL(server.baseUrl() + "/api/user/info").openConnection() as HttpURLConnection
        info.setRequestProperty("token", token)
        assertTrue(info.inputStream.reader().readText().contains("\"status\":406"))
    }

    @Test
    fun j09_deleteWithAnUnknownTokenStillClosesTheDialog() {
        // A token the server does not know: confirming still closes the dialog, finishes
        // SignOutActivity and opens LoginActivity.
        SPHolder.userToken = "gone-token-210"
        val signOut = open(SignOutActivity::class.java)
        tapView(signOut.findViewById(R.id.confirm))
        waitFor { signOut.isFinishing }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(LoginActivity::class.java.name, shadowOf(signOut).nextStartedActivity.component!!.className)
    }
}
