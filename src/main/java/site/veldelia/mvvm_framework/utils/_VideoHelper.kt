/*
 * Queries the device codec list for a video/avc (H.264) encoder and the color formats it supports
 * for that type, plus helpers for choosing a color format and encoding bitmaps.
 */
package site.veldelia.mvvm_framework.utils

import android.graphics.Bitmap
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import java.util.ArrayList

/**
 * Keeps the last encoder that lists video/avc; if no codec matches, the result is null, so callers
 * must handle that case.
 */
fun getSupportCodecColorFormats(): IntArray? =
    MediaCodecList(MediaCodecList.ALL_CODECS)
        .codecInfos
        .lastOrNull {
            it.isEncoder &&
                    it
                        .supportedTypes
                        .any { t -> t == "video/avc" }
        }
        ?.getCapabilitiesForType("video/avc")
        ?.colorFormats

fun getColorFormat(formats: IntArray) =
    if (formats.isNotEmpty() &&
        formats[0] == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
    )
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
    else
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible

fun ArrayList<Bitmap>.bitmaps2Video(
    frameRate: Int
) {

}
