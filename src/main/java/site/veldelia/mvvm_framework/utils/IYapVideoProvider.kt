/*
 * Hands out items of type parameter Bitmap through next(), alongside size() and progress().
 */
package site.veldelia.mvvm_framework.utils

interface IYapVideoProvider<out Bitmap> {
    fun next(): Bitmap
    fun size(): Int
    fun progress(progress: Float)
}
