/*
 * Serializable record of pathSize and time, with len optional (null default).
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class PanelDetailBean (
    val len:Int? = null,
    val pathSize:Int,
    val time:Long

):Serializable
