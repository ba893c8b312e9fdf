/*
 * Wraps one nullable uuid string in a Serializable value.
 */
package site.veldelia.writeshow.model.bean

import java.io.Serializable

data class PhoneCodeBean (
    val uuid: String?
):Serializable
