/*
 * Downloads the file at a URL into a uniquely named file under root on the IO dispatcher, unless
 * that name already exists. It then hands the file to save2Media as PNG or MP4 and posts the
 * absolute path, or "error" from the second block, through writeSuccess.
 */
package site.veldelia.writeshow.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.MediatorLiveData
import java.io.File
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import site.veldelia.mvvm_framework.utils.save2Media
import site.veldelia.mvvm_framework.vm.BaseViewModel

class WordDialogViewModel : BaseViewModel() {

    val writeSuccess = MediatorLiveData<String>()

    var urls: String = ""
    var name: String = ""

    fun save2Local(context: Context, url: String, root: String, name: String) {
        startLaunch(
            {
                // The millisecond prefix keeps repeated saves apart: name "a.png" at millis 123
                // gives "123_a.png", and an empty name gives "123_temp".
                val nameStr = "${System.currentTimeMillis()}_${name.ifEmpty { "temp" }}"
                val file = File(root, nameStr)

                // io线程上执行
                withContext(Dispatchers.IO) {
                    Log.i("WordDialogViewModel", file.absolutePath)
                    if (file.exists()) {
                        Log.i("WordDialogViewModel", "存在这个命名的文件")
                    } else {
                        file.createNewFile()
                        file.writeBytes(URL(url).readBytes())
                        // The MIME type is chosen from the name alone: any name containing ".png"
                        // is saved as image/png, and all others, including the "temp" default, as
                        // video/mp4.
                        if (nameStr.contains(".png")) {
                            Log.i("WordDialogViewModel", "WordDialogViewModel png success : ${file.absolutePath}")
                            context.save2Media(file, "image/png")
                        } else {
                            context.save2Media(file, "video/mp4")
                        }
                    }
                }
                // This is set after withContext returns, so the path is posted even when the file
                // already existed and nothing was downloaded.
                writeSuccess.value = file.absolutePath
            },
            {
                Log.i("WordDialogViewModel", "WordDialogViewModel: ${it.printStackTrace()}")
                writeSuccess.value = "error"
            }
        )

    }


}
