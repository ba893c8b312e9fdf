/*
 * Serializable record of a local video and image with their keys, plus a drawing id and text.
 * Every field is optional.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class LocalMediaBean(
    val video: String? = null,
    val img: String? = null,
    val videoKey: String? = null,
    val imgKey: String? = null,
    val drawId: Int? = null,
    val drawText: String? = null
) : Serializable
