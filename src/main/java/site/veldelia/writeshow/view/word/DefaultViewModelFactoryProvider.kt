/*
 * Supplies the activity's default ViewModel factory on demand, as a function object, so the
 * factory can be fetched lazily.
 */
package site.veldelia.writeshow.view.word

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.getDefaultViewModelProviderFactory()
}
