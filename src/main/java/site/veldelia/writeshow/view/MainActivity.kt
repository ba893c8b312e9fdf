/*
 * Runs the main screen: binds activity_main to MainViewModel, opens on the result fragment, and
 * switches between it and the mine fragment through two tab views. Tab taps keep mineStatus and
 * resultStatus mutually exclusive before showing the chosen fragment. The select, move and delete
 * bars forward their taps to the ResultFragment instance. The public multi-select methods show or
 * hide the result action bar and update isAllSelect and isSelectNotEmpty, which the bound layout
 * can observe.
 */
package site.veldelia.writeshow.view

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import site.veldelia.mvvm_framework.utils.FragmentUtil
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivityMainBinding
import site.veldelia.writeshow.view.editor.ResultFragment
import site.veldelia.writeshow.view.login.LoginActivity
import site.veldelia.writeshow.view.mine.MineFragment
import site.veldelia.writeshow.view.paint.FreePaintActivity
import site.veldelia.writeshow.viewmodel.MainViewModel

class MainActivity : BaseActivity() {
    override fun initWindow() {
    }

    override fun initResLayout() = R.layout.activity_main


    /**
     * The login screen is started with NEW_TASK and CLEAR_TOP and this activity then finishes, so
     * this screen is not left behind the login screen.
     */
    override fun onTokenError() {
        super.onTokenError()
        this.startActivity(Intent(this, LoginActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        })
        if (this is Activity) {
            finish()
        }
    }
    private lateinit var binding: ActivityMainBinding
    private val viewModel: MainViewModel by viewModels()
    /**
     * Reuses a fragment already registered under its class-name tag, such as one restored after
     * recreation, and creates a new instance only when none is found.
     */
    private val mineFragment: Fragment by lazy {
        supportFragmentManager.findFragmentByTag(MineFragment::class.java.name) ?: MineFragment.newInstance()
    }
    private val resultFragment: Fragment by lazy {
        supportFragmentManager.findFragmentByTag(ResultFragment::class.java.name) ?: ResultFragment.newInstance()
    }


    override fun initView() {
        // Guards against a zero layout id before inflating.
        if (initResLayout() == 0) {
            getBaseFail()
        }
        binding = DataBindingUtil.setContentView(this, initResLayout())
        // The lifecycle owner lets LiveData used in layout expressions refresh; vm and view are
        // the layout's variables.
        binding.run {
            lifecycleOwner = this@MainActivity
            vm = viewModel
            view = this@MainActivity
        }

        FragmentUtil.show(supportFragmentManager, resultFragment)


        findViewById<FrameLayout>(R.id.mine).setOnSingleClickListener {
            // A null status counts as false. Tapping an inactive tab sets it to true and clears
            // the other, e.g. mine=false becomes mine=true and result=false. Tapping the active
            // tab leaves both flags as they are but still shows its fragment again.
            val value = viewModel.mineStatus.value ?: false
            if (!value) {
                viewModel.mineStatus.value = !value
                viewModel.resultStatus.value = false
            }
            FragmentUtil.show(supportFragmentManager, mineFragment)
        }
        findViewById<FrameLayout>(R.id.result).setOnSingleClickListener {
            val value = viewModel.resultStatus.value ?: false
            if (!value) {
                viewModel.resultStatus.value = !value
                viewModel.mineStatus.value = false
            }
            FragmentUtil.show(supportFragmentManager, resultFragment)
        }
        findViewById<ImageView>(R.id.add).setOnSingleClickListener {
            startActivity(Intent(this, FreePaintActivity::class.java))
        }
        findViewById<LinearLayout>(R.id.selectAll).setOnSingleClickListener {
            // True means this tap selects every item. The flag is then flipped, so taps alternate
            // between select all and cancel all. A null value flips to true.
            if (viewModel.isAllSelect.value == true) {
                (resultFragment as ResultFragment).selectAll()
            } else {
                (resultFragment as ResultFragment).cancelAll()
            }
            viewModel.isAllSelect.value = !(viewModel.isAllSelect.value ?: false)
        }
        findViewById<LinearLayout>(R.id.moveAll).setOnSingleClickListener {
            (resultFragment as ResultFragment).moveAll()
        }
        findViewById<LinearLayout>(R.id.deleteAll).setOnSingleClickListener {
            (resultFragment as ResultFragment).deleteALl()
        }

    }

    /**
     * Adds error observation for this view model on top of the base observers.
     */
    override fun onObserve() {
        super.onObserve()
        bindError(viewModel)
    }

    /**
     * Back opens the home screen instead of finishing, so this activity stays in its task.
     */
    override fun onBackPressed() {
        val i = Intent(Intent.ACTION_MAIN)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        i.addCategory(Intent.CATEGORY_HOME)
        startActivity(i)
    }

    /**
     * Resets isAllSelect to true so the first tap on selectAll selects every item.
     */
    fun showMultiSelect() {
        findViewById<ConstraintLayout>(R.id.resultActions).visibility = View.VISIBLE
        viewModel.isAllSelect.value = true
    }

    fun cancelMultiSelect() {
        findViewById<ConstraintLayout>(R.id.resultActions).visibility = View.GONE
    }

    /**
     * For example, size 3 sets true and size 0 sets false.
     */
    fun onSelectSizeChanged(size: Int) {
        viewModel.isSelectNotEmpty.value = size != 0
    }
}
