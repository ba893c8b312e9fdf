/*
 * Returns the activity's ViewModelStore when invoked, for places that expect a store-producing
 * function.
 */
package site.veldelia.writeshow.view.paint

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

class FreePaintViewModelsDefault2(
    private val thisViewModels: ComponentActivity
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return thisViewModels.viewModelStore
    }
}
