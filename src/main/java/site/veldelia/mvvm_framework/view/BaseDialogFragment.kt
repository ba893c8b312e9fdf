/*
 * Base DialogFragment that applies a no-title dialog style and runs its hooks in a fixed order:
 * onInit, then onObserve, each time a view is created, and onLoad once, on the first resume.
 * bindError forwards a view model's tokenError events to onTokenError.
 */
package site.veldelia.mvvm_framework.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import site.veldelia.mvvm_framework.R
import site.veldelia.mvvm_framework.vm.BaseViewModel

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Cleared on the first resume, so later resumes do not call onLoad again.
     */
    protected var isFirstResume = true
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            onLoad()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This call sits in onCreate, before the dialog is built, so the style applies to it.
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogFragment
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onInit()
        onObserve()
    }

    abstract fun onInit()
    abstract fun onObserve()
    abstract fun onLoad()

    override fun onDestroy() {
        super.onDestroy()
    }

    open fun onTokenError() {}

    open fun bindError(viewModel: BaseViewModel? = null) {
        viewModel?.let { vm ->
            vm.tokenError.observe(this@BaseDialogFragment) {
                onTokenError()
            }
        }
    }
}
