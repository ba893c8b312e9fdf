/*
 * Holds a mutable, nullable list of background strings and is serializable.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class LastBg(var bgs : MutableList<String>? = null):Serializable
