/*
 * Reports whether any element satisfies the predicate, stopping at the first match.
 */
package site.veldelia.mvvm_framework.utils

fun <T> Iterable<T>.innerContains(predicate: (T) -> Boolean): Boolean {
    for (element in this) if (predicate(element)) return true
    return false
}
