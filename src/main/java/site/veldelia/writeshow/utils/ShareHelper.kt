/*
 * Shares local files, images and video links to WeChat through its open SDK, or shares files with
 * any app through the system chooser. The WeChat path creates and registers an API handle, stops
 * if WeChat is missing, builds a WXMediaMessage with a PNG thumbnail from getThumb, and sends a
 * SendMessageToWX request whose scene is the caller's type. getThumb relies on imageZoom and
 * zoomImage to shrink the bitmap so its PNG encoding lands near 32 KB. For the system path,
 * saveShareFile downloads a URL into filesDir/share, shareFileBySystem turns the path into a URI,
 * and createShareIntent wraps it in an ACTION_SEND intent.
 */
package site.veldelia.writeshow.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URL
import kotlin.math.sqrt
import site.veldelia.mvvm_framework.utils.showToast
import site.veldelia.writeshow.R
import site.veldelia.writeshow.common.WX_APP_ID

fun Activity.shareFile2Wx(file: File, type: Int) {
    // A missing file returns silently, with no toast.
    if (!file.exists()) return
    var filePath = file.absolutePath
    val api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
    api.registerApp(WX_APP_ID)
    if (!api.isWXAppInstalled) {
        showToast("未安装微信")
        return
    }
    // Files over 10 MiB (10,485,760 bytes) are refused before any message is built.
    if (file.length() > 10 * 1024 * 1024) {
        showToast("分享文件过大")
        return
    }
    // On Android N and later with a new enough WeChat, the raw path is replaced by a FileProvider
    // content URI, and the WeChat package is granted read access so it can open that URI.
    if (checkAndroidNotBelowN() && checkVersionValid(this)) {
        val fileUri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        filePath = fileUri.toString()
    }
    val fileObj = WXFileObject()
    fileObj.filePath = filePath
    val msg = WXMediaMessage(fileObj)
    msg.title = "分享文件${file.name}"
    msg.description = "来自${packageManager.getApplicationLabel(applicationInfo)}的文件分享"
    // Passing null makes getThumb fall back to the launcher drawable.
    msg.thumbData = getThumb(null)
    val req = SendMessageToWX.Req()
    req.message = msg
    // type is passed straight through as the SDK scene value chosen by the caller.
    req.scene = type
    req.userOpenId = WX_APP_ID
    api.sendReq(req)
}

fun Activity.share2Wx(url: String, type: Int, srcType: Int, img: Bitmap? = null) {
    val api = WXAPIFactory.createWXAPI(this, WX_APP_ID)
    api.registerApp(WX_APP_ID)
    if (!api.isWXAppInstalled) {
        showToast("未安装微信")
        return
    }
    val req = SendMessageToWX.Req()
    // srcType 1 shares the bitmap itself; any other value shares url as a video link and ignores
    // img.
    if (srcType == 1) {
        val imgObj = WXImageObject(img)
        val msg = WXMediaMessage(imgObj)
        msg.title = "分享图片"
        msg.description = "来自${packageManager.getApplicationLabel(applicationInfo)}的图片分享"
        req.message = msg
        msg.thumbData = getThumb(img)
    } else {
        val videoObj = WXVideoObject()
        videoObj.videoUrl = url
        val msg = WXMediaMessage(videoObj)
        msg.title = "分享视频"
        msg.description = "来自${packageManager.getApplicationLabel(applicationInfo)}的视频分享"
        req.message = msg
        msg.thumbData = getThumb(null)
    }
    // The current time in milliseconds becomes the transaction id that identifies this request.
    req.transaction = System.currentTimeMillis().toString()
    req.scene = type
    req.userOpenId = WX_APP_ID
    api.sendReq(req)
}

fun Activity.getThumb(img: Bitmap?): ByteArray {
    val thumb =
        imageZoom(
            img ?: BitmapFactory.decodeResource(
                resources,
                R.drawable.ic_launcher_play_store
            )
        )
    Log.i("ShareHelper", "thumb size : ${thumb.byteCount}")
    val output = ByteArrayOutputStream()
    thumb.compress(Bitmap.CompressFormat.PNG, 100, output)
    return output.toByteArray()
}

fun imageZoom(bitMap: Bitmap): Bitmap {
    val baos = ByteArrayOutputStream()
    bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos)
    val sizeKB = baos.toByteArray().size / 1024.0
    Log.i("ShareHelper", "thumb origin size : $sizeKB")
    var newBit = bitMap
    if (sizeKB > 32) {
        // Scaling each side by 1/sqrt(ratio) cuts the pixel count by about ratio. For example, a
        // 128 KB PNG gives ratio 4, so a 400x300 bitmap becomes 200x150, aiming the PNG size near
        // 32 KB. Bitmaps at or under 32 KB are returned unchanged.
        val ratio = sizeKB / 32
        newBit = zoomImage(bitMap, bitMap.width / sqrt(ratio), bitMap.height / sqrt(ratio))
        Log.i("ShareHelper", "thumb fixed size : ${newBit.byteCount}")
    }
    return newBit
}

/**
 * Builds a scale matrix from target size over current size and lets createBitmap apply it to the
 * whole source with filtering, so the result is about newWidth by newHeight pixels.
 */
fun zoomImage(bgimage: Bitmap, newWidth: Double, newHeight: Double): Bitmap {
    val width = bgimage.width.toFloat()
    val height = bgimage.height.toFloat()
    val matrix = Matrix()
    val scaleWidth = newWidth.toFloat() / width
    val scaleHeight = newHeight.toFloat() / height
    matrix.postScale(scaleWidth, scaleHeight)
    return Bitmap.createBitmap(
        bgimage,
        0,
        0,
        width.toInt(),
        height.toInt(),
        matrix,
        true
    )
}

private fun checkVersionValid(context: Context): Boolean {
    // A separate API handle is created only to read the installed WeChat's supported API level.
    val api: IWXAPI = WXAPIFactory.createWXAPI(context, WX_APP_ID)
    // minimum WeChat API level that accepts FileProvider content URIs
    return api.wxAppSupportAPI >= 654314752
}

private fun checkAndroidNotBelowN(): Boolean {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
}

fun Context.shareFileBySystem(path: String, type: String) {
    if (path.isEmpty()) {
        showToast("分享失败！")
        return
    }
    val file = File(path)
    if (!file.exists()) {
        showToast("分享失败！文件不存在")
        return
    }
    // Before N a plain file URI is used; from N on, a FileProvider URI with authority
    // packageName.fileprovider is used instead.
    val uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        Uri.fromFile(file)
    } else {
        FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    }
    val shareIntent = createShareIntent(type, uri)//交给系统选择分享的app
    val chooserIntent = Intent.createChooser(shareIntent, "书写秀的文件分享")
    // The chooser is launched only when some activity can handle it, and a launch failure is only
    // logged.
    if (chooserIntent.resolveActivity(packageManager) != null) {
        try {
            startActivity(chooserIntent)
        } catch (e: Exception) {
            Log.e("shareFileBySystem", Log.getStackTraceString(e))
        }
    }
}

/**
 * type defaults to FILE, which matches any MIME type. NEW_TASK lets a non-Activity context start
 * the intent.
 */
fun Context.createShareIntent(type: String = FILE, shareFileUri: Uri): Intent {
    val intent = Intent()
    intent.action = Intent.ACTION_SEND
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    intent.addCategory(Intent.CATEGORY_DEFAULT)
    intent.type = type
    intent.putExtra(Intent.EXTRA_STREAM, shareFileUri)
    intent.putExtra(Intent.EXTRA_TEXT, "书写秀的文件分享")
    //这里需要临时授权，重要！！
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    Log.d("createShareIntent", "Share uri: $shareFileUri")
    return intent
}

/**
 * Downloads urlStr with URL.readBytes, which blocks the calling thread until the whole body is
 * read. The bytes are stored as share plus the current millis plus a suffix, and the absolute path
 * is returned. An empty URL returns an empty string.
 */
fun Context.saveShareFile(urlStr: String): String {
    if (urlStr.isEmpty()) return ""
    val url = URL(urlStr)
    val shareDir = File(this.filesDir.absolutePath, "share")
    if (shareDir.exists()) shareDir.delete()
    shareDir.mkdir()
    // The suffix check matches a substring anywhere in the URL, query included. ".png" is tested
    // before ".mp4", and any other URL gets no suffix.
    val type = when {
        urlStr.contains(".png") -> {
            ".png"
        }
        urlStr.contains(".mp4") -> {
            ".mp4"
        }
        else -> {
            ""
        }
    }
    val shareFile = File(this.filesDir, "share/share${System.currentTimeMillis()}${type}")
    if (shareFile.exists()) shareFile.delete()
    shareFile.createNewFile()
    shareFile.writeBytes(url.readBytes())
    return shareFile.absolutePath
}

/**
 * MIME types for createShareIntent and shareFileBySystem.
 */
const val IMAGE = "image/*"        // 图片
const val AUDIO = "audio/*"         // 音频
const val VIDEO = "video/*"         // 视频
const val FILE = "*/*"
const val TEXT = "text/plain"
