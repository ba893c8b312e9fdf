/*
 * Serializable word record; every field is nullable and defaults to null, so any may be omitted.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class RangeWordBean (
    val createDate:String? = null,
    val id:Int?  = null,
    val pinyin:String?  = null,
    val pinyinSort:Int?  = null,
    val strokeSort:Int?  = null,
    val updateDate:String?  = null,
    val word:String?  = null
):Serializable
