/*
 * Carries one page of ResultBean items with its paging counts; dataList is filled from the JSON
 * key list.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ResultDataBean(
    @SerializedName("list")
    val dataList: List<ResultBean>? = null,
    val page: Int? = 0,
    val size: Int? = 0,
    val total: Int? = 0
) : Serializable
