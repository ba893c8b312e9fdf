/*
 * Runs a login by phone number and SMS code. initView binds the layout to the LoginViewModel and
 * wires the back, get-code and login buttons; the two request buttons check their fields, show the
 * progress dialog and call the view model. onObserve receives the view model's codeSuccess and
 * loginSuccess results, closes the dialog and shows a toast. A successful code request starts a
 * countdown that locks the code button until it ends, and a successful login opens MainActivity in
 * a fresh task.
 */
package site.veldelia.writeshow.view.login

import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import site.veldelia.mvvm_framework.common.ActivityManager
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityPhoneLoginBinding
import site.veldelia.writeshow.view.MainActivity
import site.veldelia.writeshow.view.ProgressDialog
import site.veldelia.writeshow.view.splash.SplashActivity
import site.veldelia.writeshow.viewmodel.LoginViewModel

class LoginActivity : BaseActivity(){

	private lateinit var binding : ActivityPhoneLoginBinding
	private val viewModel by viewModels<LoginViewModel>()

	private val progressDialog by lazy { ProgressDialog(this) }
	/**
	 * Set only by the codeSuccess observer and cleared only by the countdown's finish callback, so
	 * clicks on the code button do nothing while a countdown runs.
	 */
	var inTick = false //获取code是否正在计时中

	override fun initView() {
		val layout = initResLayout()
		if (layout == 0) getBaseFail()
		binding= DataBindingUtil.setContentView(this, layout)
		binding.lifecycleOwner = this
		binding.vm = viewModel
		// Exposes this activity to the layout's binding expressions alongside the view model.
		binding.view = this
		//title
		findViewById<ImageView>(R.id.back).setOnSingleClickListener{
			//判断前置activity如果有splash的话则直接关闭此activity
			if(ActivityManager.instance.containsActivity(SplashActivity::class.java.name)){
				finish()
			}else{ //前置activity中没有splash，则直接启动splash
				val intent= Intent()
				intent.setClass(this@LoginActivity,SplashActivity::class.java)
				// Clearing the task leaves the new SplashActivity as the only activity instead of
				// stacking it over this screen.
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				startActivity(intent)
			}
		}
		//获取验证码
		findViewById<TextView>(R.id.coder).setOnSingleClickListener{
			// This check has to come before the phone check so that a click during the countdown
			// shows no toast.
			if(inTick) return@setOnSingleClickListener //正在倒计时状态中
			val phone=findViewById<EditText>(R.id.phone).text.toString()
			if(phone.isEmpty()){
				showToast("请输入手机号码")
				return@setOnSingleClickListener
			}
			//请求获取验证码
			progressDialog.show()
			viewModel.getCode(findViewById<EditText>(R.id.phone).text.toString())
		}
		//立即登录
		findViewById<TextView>(R.id.login).setOnSingleClickListener{
			val phone=findViewById<EditText>(R.id.phone).text.toString()
			if(phone.isEmpty()){
				showToast("请输入手机号码")
				return@setOnSingleClickListener
			}
			val code=findViewById<EditText>(R.id.pass).text.toString()
			if(code.isEmpty()){
				showToast("请输入验证码")
				return@setOnSingleClickListener
			}
			//请求登录
			progressDialog.show()
			viewModel.loginByCode(findViewById<EditText>(R.id.phone).text.toString(),
					findViewById<EditText>(R.id.pass).text.toString())
		}
	}

	override fun onObserve() {
		super.onObserve()
		//获取验证码
		viewModel.codeSuccess.observe(this) {
			progressDialog.dismiss()
			if (!it) {
				showToast("获取验证码失败")
			} else {
				showToast("获取验证码成功")
				inTick = true
				// With 58, the flow emits 58 down to 0, which is 59 ticks one second apart, so the
				// label counts 59 down to 1. One more second passes after the last tick before
				// onFinish restores the label.
				startCountDown(58, {
					findViewById<TextView>(R.id.coder).text = (it + 1).toString() + "秒后重新获取"
					findViewById<TextView>(R.id.coder).setTextColor(Color.parseColor("#999999"))
				}, {
					inTick = false
					findViewById<TextView>(R.id.coder).text = "获取验证码"
					findViewById<TextView>(R.id.coder).setTextColor(Color.parseColor("#222222"))
				})
			}
		}
		//登录
		viewModel.loginSuccess.observe(this){
			progressDialog.dismiss()
			if (!it){
				showToast("登录失败")
			}else{
				showToast("登录成功")
				val intent=Intent(this,MainActivity::class.java)
				// Clearing the task keeps Back from returning to the login screen.
				intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
				startActivity(intent)
			}
		}
	}

	private fun startCountDown(time: Int, onTick: ((Int) -> Unit), onFinish: (() -> Unit), scope: CoroutineScope =
		lifecycleScope
	): Job {
		// The first flowOn puts emission and delays on Default, and the second puts onEach and
		// onCompletion on Main. Because the job runs in lifecycleScope, destroying the activity
		// cancels it, and onCompletion still runs onFinish on cancellation.
		return flow {
			(time downTo 0).forEach {
				emit(it)
				delay(1000)
			}
		}.flowOn(Dispatchers.Default)
			.onCompletion { onFinish() }
			.onEach { onTick(it) }
			.flowOn(Dispatchers.Main)
			.launchIn(scope)
	}

	override fun initResLayout(): Int = R.layout.activity_phone_login


}
