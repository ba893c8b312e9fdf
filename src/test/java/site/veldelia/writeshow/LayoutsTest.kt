/*
 * Reads the generated map from layout tag to layout id out of the data-binding mapper by
 * reflection, then inflates each layout. Each layout yields one message on failure: inflation or
 * binding threw, the binding class is not the expected BindingImpl, or a public final field of its
 * parent binding class is null.
 */
package site.veldelia.writeshow

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier

/** Every data-bound layout inflates through DataBindingUtil into its BindingImpl with all views bound. */
class LayoutsTest : AppTest() {

    @Test
    fun everyMappedLayoutBindsAllItsViews() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        val lookup = Class.forName("site.veldelia.writeshow.DataBinderMapperImpl\$InnerLayoutIdLookup")
            .getDeclaredField("sKeys").apply { isAccessible = true }.get(null) as Map<*, *>
        val faults = lookup.mapNotNull { (tag, id) ->
            val name = (tag as String).removePrefix("layout/").removeSuffix("_0")
            // For example, tag layout/item_color_bg_0 gives the name item_color_bg and the
            // expected class ItemColorBgBindingImpl.
            val impl = name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "BindingImpl"
            try {
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, id as Int, FrameLayout(context), false)
                // The public final view fields are declared on the abstract binding class that the
                // BindingImpl extends, hence the superclass.
                val empty = binding.javaClass.superclass.declaredFields
                    .filter { Modifier.isPublic(it.modifiers) && Modifier.isFinal(it.modifiers) && it.get(binding) == null }
                    .map { it.name }
                binding.executePendingBindings()
                when {
                    binding.javaClass.simpleName != impl -> "$name gives ${binding.javaClass.simpleName}"
                    empty.isNotEmpty() -> "$name misses $empty"
                    else -> null
                }
            } catch (e: Throwable) {
                "$name: $e"
            }
        }
        // Pins the number of mapped layouts, so adding or removing a layout means updating this
        // count.
        assertEquals(45, lookup.size)
        assertEquals(emptyList<String>(), faults)
    }
}
