/*
 * Inflates the activity layout through data binding and keeps the typed binding for subclasses.
 */
package site.veldelia.mvvm_framework.view

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDataActivity<T : ViewDataBinding> : BaseActivity() {

    lateinit var binding: T
    override fun initView() {
        if (initResLayout() == 0) getBaseFail()
        binding = DataBindingUtil.setContentView(this, initResLayout())
        // Lets LiveData used in binding expressions refresh the views while this activity is
        // active.
        binding.lifecycleOwner = this
    }
}
