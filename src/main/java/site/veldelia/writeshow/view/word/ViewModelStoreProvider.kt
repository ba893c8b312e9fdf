/*
 * Supplies the activity's ViewModelStore on demand as a function object, for lazy ViewModel
 * lookup.
 */
package site.veldelia.writeshow.view.word

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.getViewModelStore()
}
