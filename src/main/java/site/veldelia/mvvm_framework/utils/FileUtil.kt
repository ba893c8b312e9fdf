/*
 * Helpers for measuring file and directory sizes, formatting byte counts, deleting directory
 * trees, writing bitmaps as PNG and publishing files into the MediaStore image or video
 * collections. The size functions chain together: the path overload dispatches either to the
 * recursive directory walk or to the single-file reader. The media functions start from
 * getImageContentValues or getVideoContentValues and insert a row through the ContentResolver.
 * They then copy the file's bytes into that row and trigger a media scan, either by broadcast or
 * by MediaScannerConnection depending on API level.
 */
package site.veldelia.mvvm_framework.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.DecimalFormat

/**
 * An empty path or a missing file yields 0; otherwise directories are summed recursively and plain
 * files are measured one by one.
 */
fun getFileSize(filePath: String): Long {

    if (filePath.isEmpty()) {
        return 0L
    }

    val file = File(filePath)
    return if (file.exists()) {
        if (file.isDirectory) {
            getFileSizes(file)
        } else {
            getFileSize(file)
        }
    } else {
        0L
    }
}

/**
 * Picks the largest unit the size reaches, dividing by 1024 per step and formatting with two
 * decimals. For example, 1536 gives 1536/1024 = 1.5, shown as "1.50KB", and 512 gives "512.00B";
 * zero and negative sizes both give "0B".
 */
fun getFormatFileSizeString(size: Long): String {
    val df = DecimalFormat("#.00")
    val kb: Long = 1024
    val mb = kb * 1024
    val gb = mb * 1024
    return when {
        size <= 0L -> "0B"
        size < kb -> df.format(size) + "B"
        size < mb -> df.format(size.toDouble() / kb) + "KB"
        size < gb -> df.format(size.toDouble() / mb) + "MB"
        else -> df.format(size.toDouble() / gb) + "GB"
    }

}

// 获取目录的大小
fun getFileSizes(file: File): Long {
    var size: Long = 0
    if (file.exists()) {
        // listFiles() is null when the entry is not a directory or cannot be read, so such an
        // entry adds nothing to the total.
        file.listFiles()?.forEach {
            size += if (it.isDirectory) {
                //递归调用
                getFileSizes(it)
            } else {
                getFileSize(
                    it
                )
            }
        }
    }
    return size
}

// 获取文件的大小
fun getFileSize(file: File): Long {
    // Takes the byte count from available() on a fresh input stream, which use closes afterwards;
    // a missing file gives 0.
    return if (!file.exists()) {
        0L
    } else FileInputStream(file).use {
        it.available().toLong()
    }
}

// 返回目录是否仍然存在
fun File.deleteDir(): Boolean {
    // Returns false at once when there is no directory, so false means either that no directory
    // was there or that it is now gone.
    if (!this.exists() || !this.isDirectory) {
        return false
    }

    // 自底向上遍历，先删除子项再删除所在目录
    this.walkBottomUp().maxDepth(6).forEach {
        if (it.exists()) {
            it.delete()
        }
    }

    this.delete()

    // True here means the directory survived, for instance because one of its children could not
    // be deleted.
    return this.exists()
}

/**
 * Writes the bitmap as PNG, where the quality argument has no effect because PNG is lossless; an
 * existing file at path is overwritten.
 */
fun saveBitmap(data: Bitmap, path: String) {
    val stream = FileOutputStream(path)
    data.compress(Bitmap.CompressFormat.PNG, 100, stream)
    stream.flush()
    stream.close()
}

/**
 * Does the same PNG write as saveBitmap, plus a log line with the path and the calling thread's
 * id.
 */
fun saveBitmapOld(data: Bitmap, path: String) {
    Log.i("saveVideo", "save bitmap path is : $path>>>>>>>> ${Thread.currentThread().id}")
    val stream = FileOutputStream(path)
    data.compress(Bitmap.CompressFormat.PNG, 100, stream)
    stream.flush()
    stream.close()
}

/**
 * @desc：本地根目录
 */
fun Activity.getRootPath(): String {
    // From Android Q on, this is the app-specific external files directory, or an empty string
    // when that is unavailable; before Q it is the shared external storage root.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getExternalFilesDir(null)?.absolutePath ?: ""
    } else {
        Environment.getExternalStorageDirectory().absolutePath
    }
}

/**
 * Type "image/png" selects the image collection and any other value selects the video collection.
 * Every exception is caught and only logged, so callers get no failure signal.
 */
fun Context.save2Media(file: File, type: String) {
    try {
        Log.i("save2Media", "save2Media: ${file.absolutePath} ")
        val newUri: Uri?
        val imageContentValues =
            if (type == "image/png") getImageContentValues(
                file,
                System.currentTimeMillis()
            ) else getVideoContentValues(file, System.currentTimeMillis())
        imageContentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.i("save2Media", "<<<<<<<")
            // Uses the external collection when shared storage is mounted and the internal one
            // otherwise.
            var external =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED)
                    if (type == "image/png") MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                else
                    if (type == "image/png") MediaStore.Images.Media.INTERNAL_CONTENT_URI else MediaStore.Video.Media.INTERNAL_CONTENT_URI
            if (type == "image/png") {
                imageContentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
            } else {
                imageContentValues.put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_DCIM
                )
            }
            // If insert returns no row or no output stream opens, nothing is copied and no error
            // is raised.
            contentResolver.insert(external, imageContentValues)?.let { newUri: Uri ->
                Log.i("save2Media", "save2Media: insert success ")
                contentResolver.openOutputStream(newUri)?.let { outputStream ->
                    Log.i("save2Media", "save2Media: insert success 1")
                    FileInputStream(file).let {
                        FileUtils.copy(it, outputStream)
                        it.close()
                    }
                    outputStream.close()
                }
            }
        } else {
            Log.i("save2Media", ">>>>>>>>>>>>")
            // Before Q, the row records the file's absolute path in DATA along with its size, and
            // it is always inserted into the external collection.
            if (type == "image/png") {
                imageContentValues.put(MediaStore.Images.Media.TITLE, file.name)
                imageContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
                imageContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/*")
                imageContentValues.put(MediaStore.Images.Media.ORIENTATION, 0)
                imageContentValues.put(MediaStore.Images.Media.DATA, file.absolutePath)
                imageContentValues.put(MediaStore.Images.Media.SIZE, file.length())
                newUri = contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageContentValues
                )
            } else {
                imageContentValues.put(MediaStore.Video.Media.TITLE, file.name)
                imageContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                imageContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                imageContentValues.put(MediaStore.Video.Media.DATA, file.absolutePath)
                imageContentValues.put(MediaStore.Video.Media.SIZE, file.length())
                newUri = contentResolver.insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    imageContentValues
                )
            }
            // Asks the scanner to index the new row; newUri is null when the insert returned
            // nothing.
            sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri))
        }
    } catch (e: Exception) {
        e.printStackTrace()
        Log.i("save2Media", e.toString())
    }
}

/**
 * 保存图片
 * @param file
 */
fun Context.saveImg2Picture(file: File) {
    // Inserts an image row carrying only the PNG MIME type, copies the file into it and broadcasts
    // a scan request for the new row.
    val contentResolver = this.contentResolver
    val imageContentValues = getImageContentValues(file, System.currentTimeMillis())
    val insert = contentResolver.insert(
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        imageContentValues
    )
    contentResolver.copyInto(insert, file)
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insert))
}

/**
 * Copies the file's bytes into the media row at uri; a null row or stream copies nothing.
 */
private fun ContentResolver.copyInto(uri: Uri?, file: File) {
    // Both streams are closed by use, even when the copy throws.
    uri?.let { openOutputStream(it)?.use { outputStream -> FileInputStream(file).use { input -> input.copyTo(outputStream) } } }
}

/**
 * 保存视频
 * @param file
 */
fun Context.saveVideo2Local(file: File) {
    // Performs the same insert-and-copy as saveImg2Picture for the video collection, then requests
    // a scan. From Q on this goes by file path through MediaScannerConnection, and before Q by
    // broadcast with the row's Uri.
    val contentResolver = this.contentResolver
    val videoContentValues = getVideoContentValues(file, System.currentTimeMillis())
    val insert = contentResolver.insert(
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        videoContentValues
    )
    contentResolver.copyInto(insert, file)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaScannerConnection.scanFile(
            this,
            arrayOf(file.toString()),
            null,
            null
        )
    } else {
        sendBroadcast(
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, insert)
        )
    }
}

/**
 * Returns values holding only the video/mp4 MIME type; callers add any further columns themselves.
 */
fun getVideoContentValues(paramFile: File, paramLong: Long): ContentValues {
    val localContentValues = ContentValues()
    localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    return localContentValues
}

/**
 * Returns values holding only the image/png MIME type; callers add any further columns themselves.
 */
fun getImageContentValues(paramFile: File, paramLong: Long): ContentValues {
    val localContentValues = ContentValues()
    localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    return localContentValues
}

/**
 * Returns everything from the first dot on, dot included: for example, "clip.final.mp4" gives
 * ".final.mp4". Without a dot the result is empty.
 */
fun String.getFileExtra(): String {
    return if (this.contains(".")) {
        this.substring(this.indexOf("."), this.length)
    } else {
        ""
    }
}

/**
 * Declared as returning Nothing, so it can end an expression such as value ?:
 * throwFail("missing").
 */
fun throwFail(msg: String): Nothing {
    throw Exception(msg)
}
