/*
 * Holds one Gson-read picture entry with variants of several aspect ratios, and picks one variant
 * by its size tag. Each getter returns the first variant with that tag, or null instead of
 * throwing.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AllPicBean(
    val pictureUrl: String? = "",
    val select: Boolean?,
    @SerializedName("pictures")
    val pictures: List<Picture>? = null
) : Serializable {
    /**
     * 获取长宽比为 1:1 的图片
     */
    fun getFirst(): Picture? {
        // Kotlin's first with a predicate throws when nothing matches, so the catch turns a
        // missing "1-1" variant into null. A null pictures list gives null through the safe call.
        return try {
            pictures?.first { it.size == "1-1" }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取长宽比为 16:9 的图片
     */
    fun get169(): Picture? {
        return try {
            pictures?.first { it.size == "16-9" }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取长宽比为 9:16 的图片
     */
    fun get916(): Picture? {
        return try {
            pictures?.first { it.size == "9-16" }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取长宽比为 4:3 的图片
     */
    fun get43(): Picture? {
        return try {
            pictures?.first { it.size == "4-3" }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取长宽比为 3:4 的图片
     */
    fun get34(): Picture? {
        return try {
            pictures?.first { it.size == "3-4" }
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * 获取 size 为 "0" 的图片
     */
    fun get0(): Picture? {
        return try {
            pictures?.first { it.size == "0" }
        } catch (e: Throwable) {
            null
        }
    }
}
