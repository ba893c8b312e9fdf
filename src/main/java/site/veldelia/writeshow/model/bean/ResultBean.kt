/*
 * Serializable item record; among constructor fields only showMenu, parentId and isFolder are
 * mutable, defaulting to false, -1 and 0.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class ResultBean(
    val createDate: String?,
    val deleted: Int?,
    val id: Int?,
    val name: String?,
    val pictureKey: String?,
    val pictureUrl: String?,
    val type: Int?,
    val updateDate: String?,
    val userId: Int?,
    val userName: String?,
    val videoKey: String?,
    val videoUrl: String?,
    var showMenu: Boolean? = false,
    var parentId: Int? = -1,
    var isFolder:Int? = 0
):Serializable{
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var isMultiSelect = false
}
