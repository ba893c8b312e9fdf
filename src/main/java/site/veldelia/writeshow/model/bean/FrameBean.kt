/*
 * Wraps the list of Bg entries read from the JSON key list.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class FrameBean(@SerializedName("list") val pictureUrls: List<Bg>?) : Serializable
