/*
 * Searches the entries for one whose picture URL contains other's text before '?', and returns
 * that entry's variant whose size equals type. Any failure, such as no '?' or no match, gives
 * null.
 */
package site.veldelia.writeshow.model.bean

import android.util.Log

// 找到包含 other 图片（去掉 ? 之后的参数）的 AllPicBean，返回其中 size 为 type 的图片，找不到时返回 null
fun  List<AllPicBean>.getPicByOthers(type: String,other :String): Picture? {
    try {
        var pother = other.substring(0,other.indexOf("?"))
        var p: List<Picture> = mutableListOf<Picture>()
        Log.i("getPicByOthers", "pother:== ${pother}" )
        this.forEach { bean ->
            bean.pictures?.forEach {
                Log.i("getPicByOthers", "p:>> ${it.pictureUrl}" )
                if (it.pictureUrl?.contains(pother) == true)
                     // Later matches overwrite p, so the last matching bean wins.
                     p = bean.pictures ?: p
            }
        }
        return p.first { it.size == type }
    } catch (e: Throwable) {
        return null
    }
}
