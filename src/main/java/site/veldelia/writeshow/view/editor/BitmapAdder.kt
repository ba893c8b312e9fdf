/*
 * Launches a coroutine on the IO dispatcher that writes the bitmap as a PNG to path, adds path to
 * the shared list once the file is closed, then recycles the bitmap.
 */
package site.veldelia.writeshow.view.editor

import android.graphics.Bitmap
import android.util.Log
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun CoroutineScope.addBitmap(list: MutableList<String>, bitmap: Bitmap, path: String) {
    launch(Dispatchers.IO) {
        Log.i("saveVideo", "save bitmap path is : ${path}>>>>>>>> ${Thread.currentThread().id}")
        val stream = FileOutputStream(path)
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        stream.flush()
        stream.close()
        // Locking the list lets concurrent saves append safely; paths land in completion order,
        // not call order.
        synchronized(list) {
            list.add(path)
        }
        bitmap.recycle()
        Log.i("saveVideo", "save bitmap path is success")
    }
}
