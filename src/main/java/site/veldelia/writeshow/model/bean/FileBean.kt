/*
 * Holds an optional key and URL for a file, both null by default.
 */
package site.veldelia.writeshow.model.bean

data class FileBean(val key: String? = null, val url: String? = null)
