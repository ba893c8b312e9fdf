/*
 * Serializable picture record; every field is nullable, and only select lacks a default.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class Picture (

    val pictureUrl:String? = "",
    val id:Int? = null,
    val size:String? = null,
    val select:Boolean?
):Serializable
