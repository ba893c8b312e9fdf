/*
 * Background picture entry: JSON key pictureUrl goes into picUrl, and category can be changed.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Bg(
    @SerializedName("pictureUrl") val picUrl: String?,
    val select: Boolean?,
    var category: Int? = null
) : Serializable
