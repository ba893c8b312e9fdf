/*
 * Base Fragment with optional hooks: onInit, then onObserve, each time a view is created, and
 * onLoad once, on the first resume. bindError routes a view model's tokenError events to
 * onTokenError.
 */
package site.veldelia.mvvm_framework.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import site.veldelia.mvvm_framework.vm.BaseViewModel

abstract class BaseFragment : Fragment() {
    /**
     * Cleared on the first resume, so returning to the fragment does not reload.
     */
    protected var isFirstResume = true
    open fun onObserve() {}
    open fun onInit() {}
    open fun onLoad() {}
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            onLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        onObserve()
    }

    open fun onTokenError() {}

    open fun bindError(viewModel: BaseViewModel? = null) {
        viewModel?.let { vm ->
            vm.tokenError.observe(this@BaseFragment) {
                onTokenError()
            }
        }
    }
}
