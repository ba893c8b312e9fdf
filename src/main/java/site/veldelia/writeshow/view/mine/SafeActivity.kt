/*
 * A data-bound screen whose layout receives both SafeViewModel and this activity; its back button
 * closes it and signOut opens SignOutActivity.
 */
package site.veldelia.writeshow.view.mine

import android.content.Intent
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import site.veldelia.mvvm_framework.view.BaseActivity
import site.veldelia.writeshow.R
import site.veldelia.writeshow.databinding.ActivitySafeBinding
import site.veldelia.writeshow.viewmodel.SafeViewModel

class SafeActivity : BaseActivity() {

    private lateinit var binding: ActivitySafeBinding
    private val viewModel: SafeViewModel by viewModels()

    override fun initResLayout(): Int {
        return R.layout.activity_safe
    }

    override fun initView() {
        // A zero layout id calls getBaseFail before binding is attempted.
        if(initResLayout()==0){
            getBaseFail()
        }

        val dataBinding:ActivitySafeBinding = DataBindingUtil.setContentView<ActivitySafeBinding>(this, initResLayout())
        dataBinding.lifecycleOwner = this
        dataBinding.vm = viewModel
        // Exposes this activity to the layout as the view variable, so binding expressions can
        // call its public methods such as signOut.
        dataBinding.view = this
        binding = dataBinding


        //点击事件
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }

    }

    /**
     * Left empty, so no window setup is applied here.
     */
    override fun initWindow() {

    }

    /**
     * Starts SignOutActivity on top without finishing this screen, so going back returns here.
     */
    fun signOut(){
        startActivity(Intent(this, SignOutActivity::class.java))
    }

}
