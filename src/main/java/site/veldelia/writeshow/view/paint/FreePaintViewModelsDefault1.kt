/*
 * Supplies the activity's default ViewModel factory on demand, for places that expect a
 * factory-producing function.
 */
package site.veldelia.writeshow.view.paint

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class FreePaintViewModelsDefault1(
    private val thisViewModels : ComponentActivity
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return thisViewModels.defaultViewModelProviderFactory
    }
}
