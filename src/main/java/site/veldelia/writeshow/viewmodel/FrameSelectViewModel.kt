/*
 * Fetches pictures from PanelBgRepo on refresh and publishes them through LiveData: allPic holds
 * the fetched list, and frames holds the same list after one extra leading entry.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.AllPicBean
import site.veldelia.writeshow.repo.PanelBgRepo

class FrameSelectViewModel : BaseViewModel() {
    val repo: PanelBgRepo by lazy {
        RepositoryManager
            .getInstance()
            .dispatchRepository(PanelBgRepo::class.java)
    }

    //总是需要刷新后加载
    val isRefresh = MutableLiveData<Boolean>()
    //列表数据1
    val frames = MutableLiveData<List<AllPicBean>>()
    val allPic = MutableLiveData<List<AllPicBean>>()


    fun refresh() {
        isRefresh.value = true
        loadFrames()
    }

    private fun loadFrames() {
        val framesList = ArrayList<AllPicBean>()
        // This placeholder has an empty path, so frames always ends up one item longer than
        // allPic.
        framesList.add(AllPicBean("", false))
        startLaunch(
            block = {
                repo.getAllPics(1)?.let {
                    allPic.value = it
                    framesList.addAll(it)
                    frames.value = framesList
                    // This is only reached for a non-null result; on null, isRefresh stays true
                    // and the old lists remain.
                    isRefresh.value = false
                }
            },
            {}
        )
    }

    fun loadMore() {

    }
}
