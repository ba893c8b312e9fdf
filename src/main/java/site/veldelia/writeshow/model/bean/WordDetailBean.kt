/*
 * Paged result parsed by Gson; page, size and total may be null, and JSON "list" fills wList.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class WordDetailBean(
    var page: Int?,
    var size: Int?,
    var total: Int?,
    @SerializedName("list")
    var wList: List<W>
) : Serializable
