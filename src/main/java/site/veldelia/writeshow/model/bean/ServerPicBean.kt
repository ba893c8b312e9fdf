/*
 * Holds one page of server photos, each with a URL, an id and a selection flag, plus paging
 * counts.
 */
package site.veldelia.writeshow.model.bean

data class ServerPicBean(
    val total: Int? = null,
    val page: Int? = null,
    val size: Int? = null,
    val list: List<ListItem>? = null
) {
    data class ListItem(
        val photoUrl: String? = null,
        val isSelect: Boolean? = null,
        val id: Int? = null
    )
}
