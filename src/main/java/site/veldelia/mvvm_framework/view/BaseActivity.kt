package site.veldelia.mvvm_framework.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import site.veldelia.mvvm_framework.ERROR_TYPE_NULL_LAYOUT
import site.veldelia.mvvm_framework.utils.throwFail
import site.veldelia.mvvm_framework.vm.BaseViewModel

abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window is set up before the content view, and observers are bound once views exist.
        initWindow()
        initView()
        onObserve()
    }

    abstract fun initResLayout(): Int

    open fun initWindow() {}

    open fun initView() {
        // initResLayout is called twice and must return the same non-zero id both times.
        if (initResLayout() == 0) getBaseFail()
        setContentView(initResLayout())
    }

    open fun onObserve() {}

    /**
     * A zero layout id has no content to show: this throws with ERROR_TYPE_NULL_LAYOUT.
     */
    fun getBaseFail(): Nothing = throwFail(ERROR_TYPE_NULL_LAYOUT)

    /**
     * Called each time a bound view model's tokenError emits.
     */
    open fun onTokenError() {}

    /**
     * A null view model binds nothing. Each call adds another observer, tied to this activity's
     * lifecycle.
     */
    open fun bindError(viewModel: BaseViewModel? = null) {
        viewModel?.let { vm ->
            vm.tokenError.observe(this@BaseActivity) {
                onTokenError()
            }
        }
    }
}
