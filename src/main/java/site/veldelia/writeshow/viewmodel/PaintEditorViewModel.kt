/*
 * Stores finished drawings and their frame sequences. It writes bitmaps as PNG files under
 * rootPath/tepmVideo, joins numbered frames into temp.mp4 with FFmpeg, uploads the image and video
 * through PaintRepo, and copies the uploaded files into sdRoot and the media store. Results reach
 * the UI through LiveData flags such as saveImgSuccess, saveVideoSuccess and save2MediaSuccess.
 * The upload methods record keys and local paths in the toSave* fields, which saveFile2Media later
 * reads with toSaveType, so an upload must finish before the matching save to media. Frames come
 * either in one batch from saveResultVideo or one at a time through saveTempBitmap after
 * prepareRootView.
 */
package site.veldelia.writeshow.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.withContext
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.utils.deleteDir
import site.veldelia.mvvm_framework.utils.save2Media
import site.veldelia.mvvm_framework.utils.saveBitmap
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.repo.PaintRepo

class PaintEditorViewModel:BaseViewModel() {
    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java) }


    /**
     * A six-thread pool used only by saveTempBitmap, so at most six frames are encoded at once; it
     * is closed in onCleared, so saveTempBitmap cannot be used after the view model is cleared.
     */
    val bitmapContext = newFixedThreadPoolContext (6, "BitmapSaveContext")

    var paths:ArrayList<PaintRecorder> = arrayListOf()
    val videoSize = MutableLiveData<Int>(2)
    val videoFrame = MutableLiveData<String>()
    val videoBg = MutableLiveData<String>()
    val videoColor = MutableLiveData<String>()
    val penColor = MutableLiveData<Int>()
    val saveImgSuccess:MutableLiveData<Boolean> = MutableLiveData()
    val saveVideoSuccess:MutableLiveData<Boolean> = MutableLiveData()
    val save2MediaSuccess:MutableLiveData<Boolean> = MutableLiveData()
    /**
     * toSaveType picks the branch in saveFile2Media: 0 saves the image, 1 the video, 2 both. The
     * default -1 matches no branch, so save2MediaSuccess is left unchanged.
     */
    var toSaveImgPath = "";var toSaveImgName="";var toSaveVideoPath = "";var toSaveVideoName="";var toSaveType = -1;var sdRoot=""
    var currentImgUrl = "";var currentVideoUrl = ""
    val currentFileUrl = MutableLiveData<String>()
    /**
     * Publishes the URL for key, or an empty string when the repository returns null or the call
     * fails, so observers always receive a value.
     */
    fun getFileInfo(key:String) {
        startLaunch(
            {
                val url = repo.getFileInfo(key)
                currentFileUrl.value = url ?: ""
            },
            {
                currentFileUrl.value = ""
            }
        )
    }
    /**
     * Writes share.png on the calling thread before launching. It then asks for an upload slot,
     * streams the file to the returned URL and reports the uploadResult answer with type 0.
     */
    fun saveResultImg(bitmap: Bitmap, rootPath:String){
        val dir = File(rootPath,"tepmVideo")
        if(!dir.exists()){
            dir.mkdir()
        }
        val path = "$rootPath/tepmVideo/share.png"
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }
        file.createNewFile()
        saveBitmap(bitmap, path)
        startLaunch({
            val bean = repo.uploadFile("png")

            Log.i("saveFile2Media", "name   ${bean?.key ?: ""}")
            // The URL and key are stored before the stream upload, so if that upload fails they
            // stay set while toSaveImgPath keeps its old value.
            currentImgUrl = bean?.url ?: ""
            toSaveImgName = (bean?.key ?: "")
            repo.uploadFileStream(
                bean?.url ?: throw Exception("internal error"),
                "image/png",
                File("$rootPath/tepmVideo/share.png")
            )
            toSaveImgPath =  "$rootPath/tepmVideo/share.png"
            saveImgSuccess.value = repo.uploadResult(0, bean!!.key ?: "" ,"") ?: false
        },{
            Log.i("PaintEditorViewModel", "save img error: ${it.message}")
            saveImgSuccess.value = false
        })
    }
    /**
     * Clears the whole tepmVideo directory first, which removes any earlier share.png and frames.
     * share.png therefore exists afterwards only when lastBitmap is given.
     */
    @SuppressLint("SdCardPath")
    fun saveResultVideo(
        bitmaps:List<Bitmap>,
        rootPath:String,
        lastBitmap:Bitmap?
    ){
        Log.i("saveVideo","start file prepare ......." + System.currentTimeMillis())
        val file = File(rootPath,"tepmVideo")
        if(file.exists()){
            file.deleteDir()
        }
        Log.i("saveVideo","end delete ......." + System.currentTimeMillis())
        file.mkdir()
        val file2 = File(rootPath,"tepmVideo/temp.mp4")
        if(file2.exists()){
            file2.delete()
        }
        file2.createNewFile()
        if(lastBitmap != null){
            val path = "$rootPath/tepmVideo/share.png"
            val file4 = File(path)
            if (file4.exists()) {
                file4.delete()
            }
            file4.createNewFile()
            saveBitmap(lastBitmap, path)
        }
        Log.i("saveVideo","end file create ......." + System.currentTimeMillis())
        startLaunch({
            withContext(Dispatchers.IO) {
                Log.i("saveVideo", "start file prepare ......." + System.currentTimeMillis())
                val start = System.currentTimeMillis()
                val list = mutableListOf<Deferred<Unit>>()
                // Each frame is written in its own async block, so the PNGs are encoded in
                // parallel. awaitAll makes sure every image<index>.png exists before FFmpeg reads
                // the sequence.
                bitmaps.forEachIndexed { index, bitmap ->
                    val bgR = async { saveBitmap(bitmap, "$rootPath/tepmVideo/image$index.png") }
                    Log.i("saveVideo", "index is :" + index)
                    list.add(bgR)
                }
                list.awaitAll()
                Log.i(
                    "saveVideo",
                    "end file prepare ......." + (System.currentTimeMillis() - start)
                )
                // This overload passes bitmaps.size - 2, so FFmpeg is told to take exactly
                // bitmaps.size frames, for example 10 bitmaps give image0 to image9.
                trans2Video(bitmaps, rootPath)
            }
        }, {
            it.printStackTrace()
            Log.i("saveVideo", "e: ${Unit}")
        })
    }
    /**
     * Copies in 2 MiB chunks until read returns -1.
     */
    fun copyfile(srcFile: File, destFile: File) {
        val `in`: FileInputStream = FileInputStream(srcFile)
        val out = FileOutputStream(destFile)
        val bis = BufferedInputStream(`in`)
        val bos = BufferedOutputStream(out)
        var buffer = ByteArray(1024*1024*2)
        var size = 0
        while ((bis.read(buffer)).also { size = it } != -1) {
            bos.write(buffer, 0, size)
        }
        // The flush is needed because only the underlying streams are closed, and closing them
        // does not empty the BufferedOutputStream's buffer.
        bos.flush()
        `in`.close()
        out.close()
    }
    /**
     * Each branch copies the temporary file into sdRoot under its uploaded key, replacing any file
     * of that name, and registers the copy with the media store. Whole files are read into memory
     * with readBytes.
     */
    fun saveFile2Media(context: Context){
        startLaunch({
            when(toSaveType){
                0 ->{
                    // Saving only the image clears the stored video path, and the video branch
                    // below clears the image path in the same way.
                    toSaveVideoPath = ""
                    if (toSaveImgName.isEmpty()) {
                        save2MediaSuccess.value = false
                        return@startLaunch
                    }
                    val imgFile = File(toSaveImgPath)
                    if (imgFile.exists()) {
                        val dir = File(sdRoot,toSaveImgName)
                        if(dir.exists()){
                            dir.delete()
                        }
                        dir.createNewFile()
                        val infos = imgFile.readBytes()
                        dir.writeBytes(infos)
                        context.save2Media(dir, "image/png")
                    } else {
                        save2MediaSuccess.value = false
                        return@startLaunch
                    }
                    save2MediaSuccess.value = true
                }
                1 ->{
                    toSaveImgPath = ""
                    if (toSaveVideoName.isEmpty()) {
                        save2MediaSuccess.value = false
                        return@startLaunch
                    }
                    val videoFile = File(toSaveVideoPath)
                    if (videoFile.exists()) {
                        val dir = File(sdRoot,toSaveVideoName)
                        if(dir.exists()){
                            dir.delete()
                        }
                        dir.createNewFile()
                        dir.writeBytes(videoFile.readBytes())
                        context.save2Media(dir, "video/mp4")
                    } else {
                        save2MediaSuccess.value = false
                        return@startLaunch
                    }
                    save2MediaSuccess.value = true
                }
                2 ->{
                    // Both keys are required. Success is reported only when both the video and the
                    // image file exist; the video is still registered even if the image is
                    // missing.
                    if (toSaveVideoName.isEmpty() || toSaveImgName.isEmpty()) {
                        save2MediaSuccess.value = false
                        Log.i("tang", "error == 11111111")
                        return@startLaunch
                    }
                    val videoFile = File(toSaveVideoPath)
                    val imgFile = File(toSaveImgPath)
                    if (videoFile.exists()) {
                        val dir2 = File(sdRoot, toSaveVideoName)
                        if (dir2.exists()) {
                            dir2.delete()
                        }
                        dir2.createNewFile()
                        dir2.writeBytes(videoFile.readBytes())
                        context.save2Media(dir2, "video/mp4")
                        if (imgFile.exists()) {
                            val dir3 = File(sdRoot, toSaveImgName)
                            if (dir3.exists()) {
                                dir3.delete()
                            }
                            dir3.createNewFile()
                            dir3.writeBytes(imgFile.readBytes())
                            context.save2Media(dir3, "image/png")
                            save2MediaSuccess.value = true

                        } else {
                            save2MediaSuccess.value = false
                            Log.i("tang", "error == 222")
                        }
                    } else {
                        Log.i("tang", "error == 3333")
                        save2MediaSuccess.value = false
                    }
                }
            }

        },{
            it.printStackTrace()
            Log.i("tang", "error == ${Unit}  ${it.cause}  ${it.message}")
            save2MediaSuccess.value = false
        })
    }

    /**
     * Writes one frame as image<index>.png on bitmapContext and recycles the bitmap, so the caller
     * must not use it afterwards. Each finished frame sends 1 on channel, which lets the caller
     * count completions. prepareRootView must run first so that the directory exists.
     */
    fun saveTempBitmap(rootDir: String, bitmap: Bitmap, index: Int , channel:Channel<Int>){
        viewModelScope.launch {
            withContext(bitmapContext){
                val path: String = "$rootDir/tepmVideo/image$index.png"
                Log.i("saveVideo", "async index is :" + index + "  thread is : " +Thread.currentThread().id)
                saveBitmap(bitmap, path)
                bitmap.recycle()
                channel.send(1)
            }
        }
    }
    /**
     * Recreates an empty tepmVideo directory holding an empty temp.mp4. The batch path in
     * saveResultVideo does the same steps.
     */
    @Throws(IOException::class)
    fun prepareRootView(rootDir: String){
        val file = File(rootDir,"tepmVideo")
        if(file.exists()){
            file.deleteDir()
        }
        file.mkdir()
        val file2 = File(rootDir,"tepmVideo/temp.mp4")
        if(file2.exists()){
            file2.delete()
        }
        file2.createNewFile()
    }
    /**
     * Returns a fixed ratio for types 0, 1, 3 and 4 (type 0 gives 16/9, about 1.778). Type 5
     * returns the given scale, and any other type, including 2, returns 1.
     */
    fun getHeightScale(type:Int, scale:Float):Float{
        return when (type) {
            0 -> {
                16/9f
            }
            1 -> {
                9/16f
            }
            3 -> {
                4/3f
            }
            4 -> {
                3/4f
            }
            5 ->{
                scale
            }
            else -> {
                1f
            }
        }
    }

    /**
     * Joins the frames `tepmVideo/image0.png` … `image<n + 1>.png` (one every 40 ms) into
     * `tepmVideo/temp.mp4` through FFmpeg, then uploads it with `share.png` as FreePaintViewModel
     * does, reporting through saveVideoSuccess.
     */
    fun trans2Video(n: Int, rootPath: String) {
        val videoTrans = RxFFmpegCommandList()
        videoTrans.append("-framerate").append("25").append("-i").append("$rootPath/tepmVideo/image%d.png")
        // yuv420p needs even frame sizes, so the pad filter rounds each side up to an even number,
        // for example 721x1281 becomes 722x1282.
        videoTrans.append("-frames:v").append("${n + 2}").append("-pix_fmt").append("yuv420p")
        videoTrans.append("-vf").append("pad=ceil(iw/2)*2:ceil(ih/2)*2").append("$rootPath/tepmVideo/temp.mp4")
        RxFFmpegInvoke.getInstance().runCommand(videoTrans.build(), object : RxFFmpegInvoke.IFFmpegListener {
            override fun onFinish() {
                // Both upload slots are requested before any data is sent. If either URL is null
                // the block throws and saveVideoSuccess becomes false, though keys already
                // assigned stay set.
                startLaunch({
                    val response = repo.uploadFile("png")
                    val response2 = repo.uploadFile("mp4")
                    toSaveImgName = response?.key ?: ""
                    toSaveVideoName = response2?.key ?: ""
                    currentImgUrl = response?.url ?: throw Exception("internal error")
                    currentVideoUrl = response2?.url ?: throw Exception("internal error")
                    repo.uploadFileStream(currentImgUrl, "image/png", File("$rootPath/tepmVideo/share.png"))
                    repo.uploadFileStream(currentVideoUrl, "video/mp4", File("$rootPath/tepmVideo/temp.mp4"))
                    toSaveVideoPath = "$rootPath/tepmVideo/temp.mp4"
                    toSaveImgPath = "$rootPath/tepmVideo/share.png"
                    saveVideoSuccess.value = repo.uploadResult(1, toSaveImgName, toSaveVideoName) ?: false
                }, { saveVideoSuccess.value = false })
            }

            override fun onProgress(progress: Int, progressTime: Long) {}

            // postValue is used because it can be called from any thread, not just the main one.
            override fun onCancel() {
                saveVideoSuccess.postValue(false)
            }

            override fun onError(message: String) {
                saveVideoSuccess.postValue(false)
            }
        })
    }
    /**
     * With this overload the frame count equals bitmaps.size, which matches the image<index>.png
     * files written by saveResultVideo.
     */
    fun trans2Video(bitmaps:List<Bitmap>, rootPath: String) {
        trans2Video(bitmaps.size - 2, rootPath)
    }

    /**
     * Closes the frame-saving thread pool together with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        bitmapContext.close()
    }
}
