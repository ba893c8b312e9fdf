/*
 * Backs the word-writing panel. It pages drawId and drawText through a list of words fetched from
 * WordRepo, writes rendered panel frames into a tepmVideo folder under a root directory, and then
 * uploads, copies locally, or both, the snapshot share.png and temp.mp4. prepareRootView clears
 * that folder and creates an empty temp.mp4; savePanelBitmaps and saveLastBitmap write
 * image<index>.png files there, and saveVideo writes share.png and reads temp.mp4 from it. Results
 * reach observers through LiveData: uploadSuccess and uploadResults for saves, words for the
 * fetched list. getUnselectCacheBitmap separately renders faded, unselected strokes into a
 * DrawPanelView cache bitmap.
 */
package site.veldelia.writeshow.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.utils.deleteDir
import site.veldelia.mvvm_framework.utils.save2Media
import site.veldelia.mvvm_framework.utils.saveBitmap
import site.veldelia.mvvm_framework.utils.saveBitmapOld
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.getColorWithAlpha
import site.veldelia.writeshow.model.bean.PanelDetailBean
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.model.bean.WordAroundBean
import site.veldelia.writeshow.repo.WordRepo

/**
 * On Android Q and later this uses the app-specific external files directory, and a null directory
 * yields an empty string. Older versions use the shared external storage root.
 */
internal fun Context.getRootPath(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        getExternalFilesDir(null)?.absolutePath ?: ""
    } else {
        Environment.getExternalStorageDirectory().absolutePath
    }
}

/**
 * Serializes the whole recorder list as one JSON array string, using a new Gson instance on each
 * call.
 */
fun getPaintRecordStr(paintRecorders: List<PaintRecorder>): String {
    return Gson().toJson(paintRecorders)
}

/**
 * Two panel details count as equal when len, pathSize and time all match; every other field is
 * ignored, and a null argument is never equal.
 */
infix fun PanelDetailBean._equals(panelRecordsInfo: PanelDetailBean?): Boolean {
    if (panelRecordsInfo == null) return false
    if (this.len != panelRecordsInfo.len) return false
    if (this.pathSize != panelRecordsInfo.pathSize) return false
    if (this.time != panelRecordsInfo.time) return false
    return true
}

class WordPanelViewModel : BaseViewModel() {

    /**
     * Resolved on first access, so the repository is obtained from RepositoryManager only when a
     * request first needs it.
     */
    val repo: WordRepo by lazy {
        RepositoryManager.getInstance().dispatchRepository(WordRepo::class.java)
    }

    var isEdit: Boolean = false
    var isPreAll = false
    /**
     * Defaults to SERVER, the upload-only branch of the SaveType switch in saveVideo.
     */
    var currentSaveType: SaveType = SaveType.SERVER

    val drawText = MutableLiveData<String>()
    val words = MutableLiveData<WordAroundBean>()
    /**
     * getBeforeWord and getNextWord update drawId and drawText together. saveVideo also sends
     * drawId to uploadWord, using 0 when it is unset.
     */
    val drawId = MutableLiveData<Int>()
    val uploadSuccess = MutableLiveData<Boolean>()
    val uploadResults = MutableLiveData<MutableList<W>>()
    val saveLocalStart = MutableLiveData<Boolean>()

    /**
     * These optional filters are passed unchanged, including null, to repo.getWordsAround.
     */
    var order:Int?=null
    var renjiaoGrade:Int? = null
    var renjiaoVolume:Int? = null
    var panelRecordsInfo: PanelDetailBean? = null
    var panelBgType = 0

    val tabs = mutableListOf<String>("一年级", "二年级", "三年级", "四年级", "五年级", "六年级")
    val level = mutableListOf<String>("上册", "下册")

    var pressNow = MutableLiveData<Int>()
    var pressDownNow = MutableLiveData<Float>()
    var pathColor = MutableLiveData<Int>()
    var allPaintRecordCache = ArrayList<PaintRecorder>()

    /**
     * Requests the words around drawId, or -1 when drawId is unset. words is replaced only by a
     * non-null, non-empty result, so an empty reply keeps the previous list; the second block is
     * empty, so failures leave all state unchanged.
     */
    fun getWordsAround() {
        startLaunch({
            repo.getWordsAround(drawId.value?:-1,order,renjiaoGrade,renjiaoVolume).apply {
                if (this!=null&&size>0){
                    words.value = this
                }
            }
        },{
        })
    }

    /**
     * Finds the entry whose id equals drawId (0 when unset) and, if that entry is not first,
     * copies the previous entry's id and word into drawId and drawText. With ids [4,7,9], drawId 7
     * becomes 4, while drawId 4 stays. currentId is captured once, so the changed drawId cannot
     * match a second entry later in the same loop.
     */
    fun getBeforeWord() {
        val currentId = drawId.value?:0
        words.value?.forEachIndexed { index, word ->
            if (currentId==word.id) {
                if (index > 0) {
                    drawId.value = words.value!!.get(index - 1).id ?: 0
                    drawText.value = words.value!!.get(index - 1).word ?: ""
                }
            }
        }

        // The list is refetched even when nothing moved, so it is requested again around the
        // current drawId.
        getWordsAround()
    }

    /**
     * Mirrors getBeforeWord in the other direction: with ids [4,7,9], drawId 7 becomes 9. At the
     * last entry the size check fails and drawId stays as it is.
     */
    fun getNextWord() {
        val currentId = drawId.value?:0
        words.value?.forEachIndexed { index, word ->
            if (currentId==word.id) {
                if (words.value!!.size > index + 1) {
                    drawId.value = words.value!!.get(index + 1).id ?: 0
                    drawText.value = words.value!!.get(index + 1).word ?: ""
                }
            }
        }
        getWordsAround()
    }

    /**
     * Deletes any earlier tepmVideo folder with its frames, then recreates it with an empty
     * temp.mp4. mkdir creates only the last level, so rootDir must already exist for createNewFile
     * to succeed.
     */
    fun prepareRootView(rootDir:String){
        val cacheDir = File(rootDir,"tepmVideo")
        if (cacheDir.exists()) {
            cacheDir.deleteDir()
        }
        cacheDir.mkdir()
        val video = File(rootDir,"tepmVideo/temp.mp4")
        if (video.exists())
            video.delete()
        video.createNewFile()
    }

    /**
     * Writes each bitmap as tepmVideo/image<index>.png, waits for all the writes, then calls
     * prepareVideo with the same bitmaps, save type, context and records. All of this runs on the
     * IO dispatcher, and the elapsed milliseconds are logged.
     */
    fun savePanelBitmaps(rootDir:String,bitmaps:ArrayList<Bitmap>,saveType:SaveType,context: Context,records:String){
        startLaunch({
            withContext(Dispatchers.IO){
                val time = System.currentTimeMillis()
                Log.i("saveVideo","start file prepare ....... $time")
                // each frame is written by its own lazily started job, all awaited together
                val tasks = mutableListOf<Deferred<*>>()
                for ( (index,item) in bitmaps.withIndex()){
                    // LAZY keeps each job idle until the start loop below, so every job is created
                    // before any runs. Once started, they run concurrently on the IO dispatcher
                    // inherited from withContext.
                    val task = async(  start = CoroutineStart.LAZY){
                        val filePath = "$rootDir/tepmVideo/image$index.png"
                        Log.i("saveVideo","async index is :$index")
                        saveBitmapOld(item,filePath)
                    }
                    Log.i("saveVideo","index is :$index")
                    tasks.add(task)
                }
                tasks.forEach {
                    it.start()
                }
                // If any frame save throws, awaitAll rethrows it, so prepareVideo is not reached
                // and the exception leaves this block.
                tasks.awaitAll()
                prepareVideo(rootDir,0,bitmaps,saveType,context,records)
                Log.i("saveVideo","end file prepare ....... ${System.currentTimeMillis()-time}")
            }
        },{
            it.printStackTrace()
            Log.i("saveVideo","e: $it")
        })
    }

    /**
     * Writes one more frame using the same image<index>.png naming as savePanelBitmaps. It runs
     * directly on the calling thread rather than inside a coroutine.
     */
    fun saveLastBitmap(rootDir:String, bitmap: Bitmap, index:Int){
        val filePath = "$rootDir/tepmVideo/image$index.png"
        saveBitmap(bitmap, filePath)
    }

    /**
     * Writes lastBitmap as share.png, then, by type, uploads share.png and temp.mp4, copies them
     * into a writeShow folder and passes them to save2Media, or does both. uploadSuccess becomes
     * true when a branch completes and false in the error block. In the server branches, a null
     * uploadWord result sets neither value.
     */
    fun saveVideo(context: Context,type:SaveType,rootDir:String,lastBitmap: Bitmap,records:String){
        startLaunch({
            Log.i("WordPanelViewModel","end video .......")
            saveBitmap(lastBitmap, "$rootDir/tepmVideo/share.png")
            when(type){
                SaveType.SERVER->{
                    // uploadFile is called once per extension. Its url is the target of the stream
                    // upload, and its key is later sent to uploadWord.
                    val videoFile = repo.uploadFile("png")
                    repo.uploadFileStream(videoFile?.url?:"","image/png",  File("$rootDir/tepmVideo/share.png") )

                    val video = repo.uploadFile("mp4")
                    repo.uploadFileStream(video?.url?:"","video/mp4",File("$rootDir/tepmVideo/temp.mp4"))
                    // Both uploadFile results must be non-null before the word is recorded.
                    // Otherwise the thrown exception ends the block and leaves uploadResults
                    // unchanged.
                    if (video!=null&&videoFile!=null){
                        val w = repo.uploadWord(drawId.value?:0,0,videoFile?.key?:"",video?.key?:"",records)
                        if (w!=null){
                            // Appends to the existing list, or to a new one, and reassigns it, so
                            // observers see the list with one more entry.
                            val wr = uploadResults.value?:ArrayList()
                            wr.add(w)
                            uploadResults.value = wr
                            uploadSuccess.value = true
                            Log.i("WordPanelViewModel","end post to server .......")
                        }
                    }else{
                        throw Exception("internal error")
                    }
                }
                // Copies share.png and temp.mp4 into rootDir/writeShow under separate
                // millisecond-stamped names, for example 123_word.png and 124_word.mp4, and passes
                // each copy to save2Media. mkdir makes only writeShow, so rootDir must exist.
                SaveType.LOCAL->{
                    val dir = "$rootDir/writeShow"
                    val dirFile = File(dir)
                    if (!dirFile.exists()){
                        dirFile.mkdir()
                    }
                    val fileName = "${System.currentTimeMillis()}_word.png"
                    val file = File(dir,fileName)
                    if (file.exists())
                        file.delete()
                    file.createNewFile()
                    val inputPng = FileInputStream(File("$rootDir/tepmVideo/share.png"))
                    val outPng = FileOutputStream(file)
                    inputPng.copyTo(outPng)
                    context.save2Media(file,"image/png")
                    val videoName = "${System.currentTimeMillis()}_word.mp4"
                    val videoFile = File(dir,videoName)
                    if (videoFile.exists())
                        videoFile.delete()
                    videoFile?.let {
                        val input = FileInputStream(File("$rootDir/tepmVideo/temp.mp4"))
                        val out = FileOutputStream(videoFile)
                        input.copyTo(out)
                    }
                    context.save2Media(videoFile,"video/mp4")
                    uploadSuccess.value = true
                }
                // Runs the SERVER steps first and makes the local copies only when uploadWord
                // returns a result. A failed or null upload therefore leaves nothing new in
                // writeShow.
                SaveType.SERVER_AND_LOCAL->{
                    val videoFile = repo.uploadFile("png")
                    repo.uploadFileStream(videoFile?.url?:"","image/png",  File("$rootDir/tepmVideo/share.png") )

                    val video = repo.uploadFile("mp4")
                    repo.uploadFileStream(video?.url?:"","video/mp4",File("$rootDir/tepmVideo/temp.mp4"))
                    if (video!=null&&videoFile!=null){
                        val w = repo.uploadWord(drawId.value?:0,0,videoFile?.key?:"",video?.key?:"",records)
                        if (w!=null){

                            // Unlike LOCAL, this saves under context.getRootPath() rather than
                            // rootDir, while still reading the temp files from rootDir.
                            val dir = "${context.getRootPath()}/writeShow"
                            val dirFile = File(dir)
                            if (!dirFile.exists()){
                                dirFile.mkdir()
                            }
                            val fileName = "${System.currentTimeMillis()}_word.png"
                            val file = File(dir,fileName)
                            if (file.exists())
                                file.delete()
                            file.createNewFile()
                            val inputPng = FileInputStream(File("$rootDir/tepmVideo/share.png"))
                            val outPng = FileOutputStream(file)
                            inputPng.copyTo(outPng)
                            context.save2Media(file,"image/png")

                            val videoName = "${System.currentTimeMillis()}_word.mp4"
                            val videoFile = File(dir,videoName)
                            if (videoFile.exists())
                                videoFile.delete()
                            videoFile.let {
                                val input = FileInputStream(File("$rootDir/tepmVideo/temp.mp4"))
                                val out = FileOutputStream(videoFile)
                                input.copyTo(out)
                            }
                            context.save2Media(videoFile,"video/mp4")
                            // The result is appended only after both local copies are made, so an
                            // exception during copying leaves uploadResults unchanged.
                            val wr = uploadResults.value?:ArrayList()
                            wr.add(w)
                            uploadResults.value = wr
                            uploadSuccess.value = true
                            Log.i("WordPanelViewModel","end post to server .......")
                        }
                    }else{
                        throw Exception("internal error")
                    }
                }
            }
        },{
            Log.i("WordPanelViewModel","error: "+it.message)
            uploadSuccess.value = false
        })
    }

    // draws every unselected recorder at 30% alpha into the panel's unselect cache
    fun getUnselectCacheBitmap(bWidth: Int,bHeight: Int,drawPanelView: DrawPanelView) {
        // Android O and later use the createBitmap overload that marks the bitmap as having alpha;
        // earlier versions use the plain ARGB_8888 overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            drawPanelView.pathUnselectCacheBitmap = Bitmap.createBitmap(bWidth,bHeight,
                Bitmap.Config.ARGB_8888,true)
        } else {
            drawPanelView.pathUnselectCacheBitmap = Bitmap.createBitmap(bWidth,bHeight,
                Bitmap.Config.ARGB_8888)
        }
        // The view's cache bitmap and canvas are replaced on every call, so earlier cached content
        // is dropped rather than drawn over.
        drawPanelView.pathUnselectCacheCanvas = Canvas(drawPanelView.pathUnselectCacheBitmap!!)

        for (i in 0 until drawPanelView.prePlayRecorders.size) {
            if (!drawPanelView.prePlayRecorders[i].isSelect) {
                if (!drawPanelView.prePlayRecorders[i].isPanelItem) {
                    // When allowReset is set, the panel's pathColor replaces each recorder's own
                    // color; either color is faded to 0.3 alpha.
                    val pen = drawPanelView.prePlayRecorders[i].getPen(
                        getColorWithAlpha(
                            0.3f,
                            if (drawPanelView.allowReset)
                                drawPanelView.pathColor
                            else
                                drawPanelView.prePlayRecorders[i]!!.color
                        )
                    )
                    // Every drawEvent is fed to the same pen in order, and only the Path returned
                    // at the last index is drawn with the pen's paint. A recorder with no paths
                    // draws nothing.
                    for (j in drawPanelView.prePlayRecorders[i].paths.indices) {
                        pen.buildPath(drawPanelView.prePlayRecorders[i].paths[j].drawEvent)
                        if (j == drawPanelView.prePlayRecorders[i].paths.size - 1) {
                            val mP = pen.buildPath(
                                drawPanelView.prePlayRecorders[i].paths[j].drawEvent
                            ) as Path
                            drawPanelView.pathUnselectCacheCanvas!!.drawPath(mP, pen.paint)
                        }
                    }
                } else {
                    // Panel items draw themselves through onDraw instead of through a pen.
                    val item = drawPanelView.prePlayRecorders[i].panelItem
                    // The panel item's own itemColor is faded only while it is drawn into the
                    // cache, then set back to its original value.
                    val originalColor = item.itemColor
                    item.itemColor = getColorWithAlpha(0.3f, originalColor)
                    item.onDraw(drawPanelView.pathUnselectCacheCanvas!!)
                    item.itemColor = originalColor
                }
            }
        }
    }

    fun prepareVideo(rootDir:String,
                     fps: Int,
                     bitmaps: ArrayList<Bitmap>,
                             type: SaveType,
                             context:Context,
                             records: String) {
    }

}
