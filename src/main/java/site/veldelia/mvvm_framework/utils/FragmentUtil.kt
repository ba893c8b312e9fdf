/*
 * Switches which fragment is visible in a container within one transaction. It adds the fragment
 * if the manager does not hold it yet, shows it, and hides every other fragment the manager holds.
 */
package site.veldelia.mvvm_framework.utils

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import site.veldelia.mvvm_framework.R

object FragmentUtil {
    fun <T : Fragment> startFragment(
        fragment: T,
        manager: FragmentManager,
        @IdRes contentId: Int,
        tag: String? = null
    ) {
        manager.beginTransaction().apply {
            if (manager.fragments.contains(fragment)) { // 已存在
                // An already visible fragment returns before commit, so nothing changes.
                if (fragment.isVisible) {
                    return@startFragment
                }
                show(fragment)
            } else {
                // The tag falls back to the fragment's class name.
                add(
                    contentId,
                    fragment,
                    tag ?: fragment::class.java.name
                )
                show(fragment)
            }
            manager.fragments.forEach {
                if (it != fragment) {
                    hide(it)
                }
            }
        }.commit()
    }

    /**
     * Shows the fragment in the content container and hides the others (see startFragment).
     */
    fun <T : Fragment> show(manager: FragmentManager, fragment: T, @IdRes contentId: Int = R.id.content) =
        startFragment(fragment, manager, contentId)
}
