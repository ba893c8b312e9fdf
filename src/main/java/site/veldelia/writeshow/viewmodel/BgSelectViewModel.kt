/*
 * Loads the pictures offered as panel backgrounds and uploads a chosen image, reporting both
 * through LiveData. refresh raises isRefresh and builds a list that starts with the fixed "empty"
 * and "local" entries, followed by whatever the repository returns. Both blocks given to
 * startLaunch publish that list and lower isRefresh. saveImg chains three repository calls in
 * order: it requests a png upload target, streams the file to that target's url, then reports its
 * key. savePicSuccess becomes true only when the last call returns non-null.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData

import java.io.File

import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.model.bean.FileBean
import site.veldelia.writeshow.repo.PanelBgRepo

class BgSelectViewModel : BaseViewModel() {
    val repo by lazy {
        RepositoryManager.getInstance().dispatchRepository(PanelBgRepo::class.java)
    }
    val isRefresh = MutableLiveData<Boolean>()
    val pics = MutableLiveData<MutableList<AllPicBean>>()
    val allPic = MutableLiveData<List<AllPicBean>>()

    val savePicSuccess=MutableLiveData<Boolean>()

    fun refresh() {
        isRefresh.value = true
        loadPics()
    }

    private fun loadPics() {
        val list = mutableListOf<AllPicBean>()
        // These two entries are added before the request, so the second block publishes a list
        // holding only them.
        list.add(AllPicBean("empty", false))
        list.add(AllPicBean("local", false))
        startLaunch(
            {
                val allImages = repo.getAllPics()
                // A null result from the repository adds nothing: the list keeps the two fixed
                // entries.
                allImages?.let {
                    // allPic receives only the repository pictures, without the two fixed entries.
                    allPic.value = it
                    list.addAll(it)
                }
                pics.value = list
                isRefresh.value = false
            },
            {
                pics.value = list
                isRefresh.value = false
            }
        )
    }

    /**
     *   上传图片
     */
    fun saveImg(filePath:String){
        startLaunch({
            val fileBean: FileBean? = repo.uploadFile("png")
            val url=fileBean?.url?:""
            repo.uploadFileStream(url,"image/png",File(filePath))
            val key=fileBean?.key?:""
            val result=repo.uploadResult(0,key,"")
            if(result!=null){
                savePicSuccess.value=true
            }else{
                savePicSuccess.value=false
            }
        },{
        // The second block also reports the upload as failed.
        savePicSuccess.value=false
        })
    }
    fun loadMore() {
    }
}
