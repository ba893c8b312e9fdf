/*
 * Holds a user's VIP record: ids, name, kind, gift flag and date strings; serializable.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class VipInfo(val id : Int,val userId : Int, val name : String?, val type : Int?,val isGift : Int?,val startDate : String?, val endDate : String?, val createDate : String? ,val updateDate: String?): Serializable
