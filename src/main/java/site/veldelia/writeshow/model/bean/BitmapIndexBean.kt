/*
 * Pairs an in-memory bitmap with an integer position.
 */
package site.veldelia.writeshow.model.bean

import android.graphics.Bitmap

data class BitmapIndexBean(val bitmap: Bitmap, val index: Int)
