/*
 * Holds the state of a free-paint screen and saves its results. Pen, colour, shape, layer and
 * video settings live in plain fields and in LiveData that the UI observes. The save methods write
 * files under a "tepmVideo" folder beneath a given root and upload them through PaintRepo.
 * saveResultImg sends a single image; saveVideo2Server first calls trans2Video to turn temp1.mp4
 * into temp.mp4, and only then uploads both the share image and the video. Both save paths record
 * the upload keys and local paths in the toSave* fields, which saveFile2Media later reads by
 * toSaveType to copy the files into sdRoot.
 */
package site.veldelia.writeshow.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.newFixedThreadPoolContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.utils.save2Media
import site.veldelia.mvvm_framework.utils.saveBitmap
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.painter.getColorWithAlpha
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.pen.BasePen
import site.veldelia.painter.core.shape.PanelItem
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.repo.PaintRepo

import io.microshow.rxffmpeg.RxFFmpegCommandList
import io.microshow.rxffmpeg.RxFFmpegInvoke

class FreePaintViewModel : BaseViewModel() {

    companion object {
        const val MAX_PAINT_SIZE = 50
    }

    /**
     * Created lazily, so the repository is only fetched from RepositoryManager on the first upload
     * or file query.
     */
    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java) }
    var panelItem: PanelItem? = null
    var isEraserMode: Boolean = false
    var cacheBasePen: BasePen? = null
    var deleteCaches: ArrayList<PaintRecorder>? = null
    var cacheRecords: ArrayList<PaintRecorder>? = null
    /**
     * A dispatcher backed by exactly two threads, so at most two coroutines dispatched to it run
     * at the same moment.
     */
    val bitmapContext = newFixedThreadPoolContext(2, "BitmapSaveContext")
    var isPreAll = false
    var panelBgColor = Color.BLACK
    var defaultSizeStart = 10f
    var pressNow = MutableLiveData(35)
    var shapeSize = MutableLiveData(20)
    var pressDownNow = MutableLiveData(0.25f)
    var pathColor  = MutableLiveData<Int>()
    val colorType = MutableLiveData(0)
    var recordPartPathSize = MutableLiveData<Int>()
    var isHandModel = MutableLiveData<Boolean>()
    var isItemLock = MutableLiveData<Boolean>()
    var isFilled = MutableLiveData<Boolean>()
    val hasSizeMode = MutableLiveData(false)
    val isGapHide = MutableLiveData(false)
    var colorOpen = MutableLiveData<Boolean>()
    var colorSwitchable = MutableLiveData<Boolean>()
    val colorSelectType = MutableLiveData(0)
    var isItemLockCache = false
    var allPaintRecordCache = ArrayList<PaintRecorder>()
    var colorPickerReason = 0
    var purpose = 0
    var gridPickerVerLayoutParams:ConstraintLayout.LayoutParams? = null
    var gridPickerHorLayoutParams:ConstraintLayout.LayoutParams? = null
    var tempCropWidth=0
    var tempCropHeight=0
    var freeColorPickerMarginEnd = 0
    var editColorPickerMarginEnd = 0
    var nextPathTimeGap = MutableLiveData(350)
    val videoSize = MutableLiveData(5)
    val videoFrame = MutableLiveData<AllPicBean>()
    val videoBg = MutableLiveData<String>()
    val videoColor = MutableLiveData<String>()
    /**
     * Passed as the ratio to trans2Video by saveVideo2Server, so its default of 1f means the video
     * is copied without re-timing.
     */
    var videoFramePlay = 1f
    var lastVideoFramePlay = 1f
    var videoAllBg = null as AllPicBean?
    val layerLevel = MutableLiveData<Int>(0)
    var currentPaintType = MutableLiveData<Int>()
    /**
     * Posts true only when the server confirms the upload, and false on a null confirmation or any
     * thrown error.
     */
    val saveImgSuccess = MutableLiveData<Boolean>()
    val saveVideoSuccess = MutableLiveData<Boolean>()

    val save2MediaSuccess = MutableLiveData<Boolean>()
    var isBgAutoModel = false
    var toSaveVideoPath = ""
    var toSaveVideoName = ""
    var toSaveImgPath = ""
    var toSaveImgName = ""
    /**
     * Selects the branch in saveFile2Media: 0 is image only, 1 is video only, 2 is both. The
     * default -1 matches no branch, so that call then posts nothing at all.
     */
    var toSaveType = -1
    /**
     * Destination folder for saveFile2Media; files there are named by the upload key, not the
     * local file name.
     */
    var sdRoot = ""
    var hasBgUrlSelect = false
    var hasFrameSelect = false
    var currentImgUrl = ""
    var currentVideoUrl = ""
    var isSaveResult = false
    val currentFileUrl = MutableLiveData<String>()

    /**
     * Writes the bitmap to rootPath/tepmVideo/share.png, requests an upload slot, streams the PNG
     * to it and confirms it with uploadResult. The result goes to saveImgSuccess. On success
     * toSaveImgPath and toSaveImgName are set for a later saveFile2Media call.
     */
    fun saveResultImg(bitmap: Bitmap,rootPath:String){
        // mkdir creates only this last folder, so rootPath itself must already exist or the file
        // creation below throws outside the launch's error handler.
        val tempFilePath = File(rootPath,"tepmVideo")
        if(tempFilePath.exists().not()){
            tempFilePath.mkdir()
        }
        val imgPath = "$rootPath/tepmVideo/share.png"
        val imgFile = File(imgPath)
        // The old share.png is deleted and recreated, so each call replaces the previous image
        // rather than adding to it.
        if(imgFile.exists()){
            imgFile.delete()
        }
        imgFile.createNewFile()
        startLaunch(
            {
                saveBitmap(bitmap, imgPath)
                // The returned url is where the bytes are streamed, and the key is what
                // uploadResult and saveFile2Media use to identify the file.
                val response = repo.uploadFile("png")
                Log.i("saveFile2Media", "name   ${response?.key ?: ""}")
                currentImgUrl = response?.url ?: ""
                toSaveImgName = response?.key ?: ""
                // A null response aborts here through the failure lambda, after currentImgUrl and
                // toSaveImgName have already been set to empty strings.
                repo.uploadFileStream(response?.url ?: throw  Exception("internal error"),"image/png",File("$rootPath/tepmVideo/share.png"))

                toSaveImgPath = "$rootPath/tepmVideo/share.png"
                // Type 0 with an empty second key marks an image-only upload; saveVideo2Server
                // sends 1 together with the video key.
                val b = repo.uploadResult(
                    0,
                    response?.key ?: "",
                    ""
                )
                // A null confirmation counts as failure.
                saveImgSuccess.value = (b ?: false)
            },
            {
                Log.i("PaintEditorViewModel", "save img error: ${it.message}")
                saveImgSuccess.value = false
            }
        )
    }

    /**
     * Produces tepmVideo/temp.mp4 from tepmVideo/temp1.mp4 and then calls invoke. ffmpeg's setpts
     * filter multiplies every frame timestamp by ratio, so 2.0 doubles the duration and halves
     * playback speed, while 0.5 plays twice as fast.
     */
    fun trans2Video(rootPath: String,ratio:Float,invoke: () -> Unit){
        Log.i("trans2Video",">>>>> $ratio")
        // Only an exact 1f skips ffmpeg; a value such as 1.0001f still goes through a full
        // re-encode.
        if(ratio == 1f){
            val srcFile = File("$rootPath/tepmVideo/temp1.mp4")
            val destFile = File("$rootPath/tepmVideo/temp.mp4")
            startLaunch({
                copyfile(srcFile, destFile)
                // The callback runs only after the copy finishes; if the copy throws, it never
                // runs and a failed save is posted instead.
                invoke()
            },{
                saveVideoSuccess.value = false
            })
            return
        }
        startLaunch( {
        withContext(Dispatchers.IO) {
            val srcPath = "$rootPath/tepmVideo/temp1.mp4"
            val destPath = "$rootPath/tepmVideo/temp.mp4"
            val videoTrans = RxFFmpegCommandList()
            videoTrans.append("-i")
            videoTrans.append(srcPath)
            videoTrans.append("-filter:v")
            videoTrans.append("setpts=${ratio}*PTS")
            videoTrans.append(destPath)
            // The command built here is "-i temp1.mp4 -filter:v setpts=<ratio>*PTS temp.mp4". Its
            // outcome arrives only through the listener, not as the launch's result.
            RxFFmpegInvoke.getInstance().runCommand(
                videoTrans.build(),
                object : RxFFmpegInvoke.IFFmpegListener {
                    // The callback fires only here. On error or cancel it is never invoked, and a
                    // failed save is posted instead.
                    override fun onFinish() {
                        Log.i("saveVideo", "end ffmpeg ......." + System.currentTimeMillis())
                        invoke()
                    }

                    override fun onProgress(progress: Int, progressTime: Long) {

                    }

                    override fun onCancel() {
                        // postValue rather than value, because unlike a direct set it may be
                        // called from any thread.
                        saveVideoSuccess.postValue(false)
                    }

                    override fun onError(message: String) {
                        Log.i("tang", "error 444444444")
                        saveVideoSuccess.postValue(false)
                    }
                })
        }
        },{

        })

    }

    /**
     * Re-times the recorded video with videoFramePlay, then uploads the share image and temp.mp4
     * inside trans2Video's callback. This order ensures temp.mp4 exists before the upload starts.
     * If the transform fails, no upload happens and saveVideoSuccess is posted false by
     * trans2Video.
     */
    fun saveVideo2Server(shareBitmap: Bitmap,rootPath:String){
        Log.i("saveVideo2Server","发起上传!!!")
        trans2Video(rootPath,videoFramePlay){
            Log.i("saveVideo2Server","开始协程!!!")
            startLaunch({
                Log.i("saveVideo2Server","上传开始!!!")
                // Writes to the same share.png path that saveResultImg uses, replacing any earlier
                // image.
                saveBitmap(shareBitmap, "$rootPath/tepmVideo/share.png")
                val response = repo.uploadFile("png")
                currentImgUrl = response?.url ?: ""
                toSaveImgName = response?.key ?: ""
                // Both upload slots are requested before any bytes are sent, so a failure on the
                // second request leaves the first slot unused.
                val response2 = repo.uploadFile("mp4")
                currentVideoUrl = response2?.url ?: ""
                toSaveVideoName = response2?.key ?: ""
                val imgUrl = response?.url
                val videoUrl = response2?.url
                // Either slot missing routes to the failure lambda, which posts false.
                if (imgUrl == null || videoUrl == null) {
                    throw Exception("internal error")
                }
                repo.uploadFileStream(imgUrl,"image/png",File("$rootPath/tepmVideo/share.png"))
                repo.uploadFileStream(videoUrl,"video/mp4",File("$rootPath/tepmVideo/temp.mp4"))
                // The local paths are only recorded after both streams succeed, so saveFile2Media
                // cannot copy a half-uploaded pair.
                toSaveVideoPath = "$rootPath/tepmVideo/temp.mp4"
                toSaveImgPath = "$rootPath/tepmVideo/share.png"
                val b = repo.uploadResult(
                    1,
                    response?.key ?: "",
                    response2?.key ?: ""
                )
                Log.i("saveVideo","end server  ......."+System.currentTimeMillis())
                if (b == null) {
                    saveVideoSuccess.value = false
                    Log.i("tang", "error 555")
                } else {
                    saveVideoSuccess.value = b
                }
            },{
                it.printStackTrace()
                Log.i("tang", "error ${Unit}")
                saveVideoSuccess.value = false
            })
        }
    }

    /**
     * Reads the whole source into memory and overwrites the destination. A missing source throws,
     * which in trans2Video lands in the failure lambda.
     */
    fun copyfile(srcFile: File, destFile: File){
        destFile.writeBytes(srcFile.readBytes())
    }

    /**
     * Writes one frame as tepmVideo/image<index>.png and then recycles the bitmap, so the caller
     * must not draw or read that bitmap afterwards.
     */
    fun saveTempBitmap(rootDir:String,bitmap: Bitmap,index:Int,channel:Channel<Int>){
            val path = "$rootDir/tepmVideo/image${index}.png"
            Log.i("saveVideo", "async index is :" + index + "  thread is : " + Thread.currentThread().id)
            saveBitmap(bitmap, path)
            bitmap.recycle()
    }

    /**
     * A null lookup or any failure leaves currentFileUrl as an empty string, so observers always
     * receive a value.
     */
    fun getFileInfo(key:String){
        startLaunch({
          currentFileUrl.value = repo.getFileInfo(key) ?: ""
        },
            {
                currentFileUrl.value = ""
            }
            )
    }

    /**
     * Copies the last uploaded files into sdRoot, named by their keys, and passes each to
     * save2Media with its MIME type. Type 0 clears toSaveVideoPath and type 1 clears
     * toSaveImgPath. So after a type 0 save, a type 2 call finds File("") missing and posts false.
     */
    fun saveFile2Media(context: Context){
        startLaunch({
            when(toSaveType){
                0 ->{
                    toSaveVideoPath = ""
                    // An empty key means no upload succeeded since the names were last set, so
                    // there is nothing to copy.
                    if(toSaveImgName.isEmpty()){
                        save2MediaSuccess.value = false
                    }else{
                        val getImg = File(toSaveImgPath)
                        if(getImg.exists()){
                            // An existing file with the same key is replaced rather than renamed.
                            val destFile = File(sdRoot,toSaveImgName)
                            if(destFile.exists()){
                                destFile.delete()
                            }
                            destFile.createNewFile()
                            destFile.writeBytes(getImg.readBytes())
                            context.save2Media(destFile,"image/png")
                            save2MediaSuccess.value = true
                        }else{
                            save2MediaSuccess.value = false
                        }

                    }

                }
                1 -> {
                    toSaveImgPath = ""
                    if(toSaveVideoName.isEmpty()){
                        save2MediaSuccess.value = false
                    }else{
                        val getVideo = File(toSaveVideoPath)
                        if(getVideo.exists()){
                            val destFile = File(sdRoot,toSaveVideoName)
                            if(destFile.exists()){
                                destFile.delete()
                            }
                            destFile.createNewFile()
                            destFile.writeBytes(getVideo.readBytes())
                            context.save2Media(destFile,"video/mp4")
                            save2MediaSuccess.value = true
                        }else{
                            save2MediaSuccess.value = false
                        }
                    }

                }
                2 -> {
                    // Both keys must be present. The video is copied and handed to save2Media
                    // before the image is checked, so a missing image posts false even though the
                    // video was already saved.
                    if(toSaveVideoName.isEmpty() || toSaveImgName.isEmpty()){
                        save2MediaSuccess.value = false
                        Log.i("tang", "error == 11111111")
                    }else{
                        val getVideo = File(toSaveVideoPath)
                        val getImg = File(toSaveImgPath)
                        if(getVideo.exists()){
                            val destFile = File(sdRoot,toSaveVideoName)
                            if(destFile.exists()){
                                destFile.delete()
                            }
                            destFile.createNewFile()
                            destFile.writeBytes(getVideo.readBytes())
                            context.save2Media(destFile,"video/mp4")

                            if(getImg.exists()){
                                val destFile1 = File(sdRoot,toSaveImgName)
                                if(destFile1.exists()){
                                    destFile1.delete()
                                }
                                destFile1.createNewFile()
                                destFile1.writeBytes(getImg.readBytes())
                                context.save2Media(destFile1,"image/png")
                                save2MediaSuccess.value = true
                            }else{
                                save2MediaSuccess.value = false
                                Log.i("tang", "error == 222")
                            }
                        }else{
                            Log.i("tang", "error == 3333")
                            save2MediaSuccess.value = false
                        }
                    }

                }
            }

        },
            {
                it.printStackTrace()
                Log.i("tang", "error == ${Unit}  ${it.cause}  ${it.message}")
                save2MediaSuccess.value = false
            })
    }

    /**
     * Replaces the panel's pathUnselectCacheBitmap and canvas with a new transparent ARGB_8888
     * bitmap of the given size. It then draws every recorder in prePlayRecorders that is not
     * selected, at 0.3 alpha, in list order, so later strokes sit on top. Selected recorders are
     * left out of this cache entirely. On API 26 and above the overload with hasAlpha set to true
     * is used.
     */
    fun getUnselectCacheBitmap(bWidth: Int, bHeight: Int, drawPanelView: DrawPanelView) {
        drawPanelView.pathUnselectCacheBitmap =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Bitmap.createBitmap(
                bWidth,
                bHeight,
                Bitmap.Config.ARGB_8888,
                true
            ) else Bitmap.createBitmap(bWidth, bHeight, Bitmap.Config.ARGB_8888)
        drawPanelView.pathUnselectCacheCanvas = Canvas(drawPanelView.pathUnselectCacheBitmap!!)
        for (index in 0 until drawPanelView.prePlayRecorders.size) {
            val recorder = drawPanelView.prePlayRecorders[index]
            if (!recorder.isSelect) {
                if (recorder.isPanelItem) {
                    val panelItem = recorder.panelItem
                    // The item's stored colour is faded only for this draw and restored afterwards.
                    val originColor = panelItem.itemColor
                    panelItem.itemColor = getColorWithAlpha(0.3f, originColor)
                    panelItem.onDraw(drawPanelView.pathUnselectCacheCanvas!!)
                    panelItem.itemColor = originColor
                } else {
                    // With allowReset set, every stroke is drawn in the panel's current pathColor
                    // instead of the colour it was recorded with.
                    val pathColor = if (drawPanelView.allowReset) {
                        drawPanelView.pathColor
                    } else {
                        recorder.color
                    }
                    val pen = recorder.getPen(getColorWithAlpha(0.3f, pathColor))
                    // Each path's drawEvent is fed to the same pen in turn, but only the result
                    // for the final path is drawn onto the cache canvas. A recorder with no paths
                    // draws nothing.
                    for (pathIndex in 0 until recorder.paths.size) {
                        pen.buildPath(recorder.paths[pathIndex].drawEvent)
                        if (pathIndex == recorder.paths.size - 1) {
                            drawPanelView.pathUnselectCacheCanvas!!.drawPath(
                                pen.buildPath(recorder.paths[pathIndex].drawEvent),
                                pen.paint
                            )
                        }
                    }
                }
            }
        }
    }

    // Height-to-width ratio per canvas format; type 5 keeps the given scale, anything else is square
    fun getHeightScale(type:Int,scale:Float):Float{
        var heightScale = 1f
        when(type){
            0 -> {
                heightScale = 16f/9f
            }
            1 -> {
                heightScale = 9f/16f
            }
            3 -> {
                heightScale = 4f/3f
            }
            4 -> {
                heightScale = 3f/4f
            }
            // The given scale is returned as is, so a zero or negative value passes straight
            // through to the caller.
            5 -> {
                heightScale = scale
            }
        }
        return heightScale
    }

    /**
     * Each entry is a #RRGGBB string in a form that android.graphics.Color.parseColor accepts. The
     * list is mutable, so any edit shifts the positions of the entries after it.
     */
    val colorsList = mutableListOf(
        "#FFFFFF",
        "#E8E8E8",
        "#D2D2D2",
        "#BABABA",
        "#A3A3A3",
        "#8C8C8C",
        "#747474",
        "#5D5D5D",
        "#464646",
        "#2F2F2F",
        "#181818",
        "#000000",
        "#02364B",
        "#031D5A",
        "#1A0a51",
        "#2F043A",
        "#3C071B",
        "#5B0601",
        "#5B1B00",
        "#5A3101",
        "#533E02",
        "#646100",
        "#515407",
        "#243E11",
        "#024C65",
        "#00307C",
        "#1A0a51",
        "#490c59",
        "#540f2B",
        "#821101",
        "#792A01",
        "#7A4A01",
        "#775704",
        "#8B8604",
        "#6F780b",
        "#39571B",
        "#016E8D",
        "#0242A6",
        "#2D0977",
        "#5F197C",
        "#781A3C",
        "#B71802",
        "#AD3F02",
        "#A86902",
        "#A87B06",
        "#C2BC02",
        "#9AA40d",
        "#4D7A29",
        "#008BB4",
        "#0157D8",
        "#391A92",
        "#79219B",
        "#982251",
        "#E22400",
        "#DC5001",
        "#D68100",
        "#D29D01",
        "#F7EA05",
        "#C3D119",
        "#669F38",
        "#029FD5",
        "#0260FE",
        "#4E21B2",
        "#972CBA",
        "#BA2C5C",
        "#FF4014",
        "#FD6C03",
        "#FFAA05",
        "#FDC607",
        "#FFF941",
        "#D9EE39",
        "#75B93E",
        "#03C5FA",
        "#3B88FC",
        "#5E30EB",
        "#BE36EE",
        "#E63C7B",
        "#FF624F",
        "#FF854A",
        "#FEB542",
        "#FFCB43",
        "#FFF66B",
        "#E2F067",
        "#99D35F",
        "#54D6FA",
        "#74A6FD",
        "#8350FB",
        "#D257FD",
        "#EF719E",
        "#FF8D84",
        "#FFA47F",
        "#FEC679",
        "#FCD97D",
        "#FDF995",
        "#ECF28E",
        "#B0DD8C",
        "#93E3FA",
        "#A7C6FF",
        "#B18CFE",
        "#E093FB",
        "#F3A5BF",
        "#FFB3B3",
        "#FEC4AD",
        "#FBDAA7",
        "#FEE4A9",
        "#FFFBBA",
        "#EFF8B9",
        "#CDE7B7",
        "#CDF1FF",
        "#D1DFFF",
        "#DAC9FF",
        "#EFCAFB",
        "#FBD2E0",
        "#FFDAD9",
        "#FEE2D7",
        "#FEECD4",
        "#FFF1D7",
        "#FEFADD",
        "#F6F9DA",
        "#E0EED5"
    )
}
