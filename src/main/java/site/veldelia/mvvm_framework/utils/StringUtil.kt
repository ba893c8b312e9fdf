/*
 * Extension helpers: base64ToBitmap gates on isBase64, then decodes the payload on the IO
 * dispatcher, and anyString maps null to an empty string.
 */
package site.veldelia.mvvm_framework.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun String?.isBase64(): Boolean {
    // Only the data:image/ prefix is checked, so null gives false and the payload itself is never
    // validated.
    return this?.startsWith("data:image/") == true
}

suspend fun String?.base64ToBitmap(): Bitmap? {
    if (!this.isBase64()) return null
    return withContext(Dispatchers.IO) {
        val pat = Pattern.compile(",")
        val mat = pat.matcher(this@base64ToBitmap)
        // The start index is the first comma's position, and that comma is kept in the substring;
        // with no comma the whole string is decoded.
        val rslt = if (mat.find()) mat.start() else 0
        val dtaStartingIdx = rslt
        val sub = this@base64ToBitmap?.substring(dtaStartingIdx)
        val decode: ByteArray = Base64.decode(sub, Base64.DEFAULT)
        BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }
}


fun Any?.anyString(): String {
    return this?.toString() ?: ""
}
