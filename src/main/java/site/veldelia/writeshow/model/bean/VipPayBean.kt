/*
 * Carries payment parameters for a VIP purchase; each field is nullable and defaults to null.
 */
package site.veldelia.writeshow.model.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VipPayBean(
    val aliPayOrderString : String? = null,
    val noncestr : String? = null,
    val timestamp: String? = null,
    val appid:String? = null,
    val prepayid:String? = null,
    @SerializedName("package")
    val packageValue : String? = null,
    val partnerid : String? = null,
    val sign:String? = null
) : Serializable
