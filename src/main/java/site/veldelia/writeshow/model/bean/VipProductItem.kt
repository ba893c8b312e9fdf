/*
 * Describes one VIP product, with its price kept as a string; every field is nullable and defaults
 * to null.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class VipProductItem(
    val id : Long? = null,
    val name : String? = null,
    val description : String? = null,
    val price : String? = null,
    val type : Int? = null,
    val duration : Int? = null,
    val sort : Int? = null,
    val createDate : String? = null,
    val updateDate : String? = null,
    val deleted : Int? = null
) : Serializable
