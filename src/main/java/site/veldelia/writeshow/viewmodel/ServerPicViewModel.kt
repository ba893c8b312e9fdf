/*
 * Lists server pictures behind a fixed placeholder entry and deletes pictures by id, reporting
 * through pics, isRefresh and deleteSuccess.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.ServerPicBean
import site.veldelia.writeshow.repo.PanelBgRepo

/**
 * 服务器图片的 vm
 */
class ServerPicViewModel : BaseViewModel() {
    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PanelBgRepo::class.java) }

    val isRefresh = MutableLiveData<Boolean>()
    val pics = MutableLiveData<List<ServerPicBean.ListItem>>()

    /**
     * These are fixed, so every refresh asks for page 1 with 12 items.
     */
    val pageNow = 1
    val pageSize = 12

    /**
     * Both blocks handed to startLaunch publish a list that starts with this entry.
     */
    val defaultPic = ServerPicBean.ListItem("default", false, -1)

    val deleteSuccess = MutableLiveData<Boolean>()

    fun refresh() {
        isRefresh.value = true
        getPics()
    }

    private fun getPics() {

        val data = mutableListOf<ServerPicBean.ListItem>()
        data.add(defaultPic)

        startLaunch({
            val allPics = repo.getServerPics(pageNow, pageSize)
            // A null response adds nothing, leaving just the placeholder.
            data.addAll(allPics?.list ?: emptyList())
            pics.value = data
            isRefresh.value = false
        }, {
            pics.value = data
            isRefresh.value = false
        })
    }


    fun deleteImg(pic: Int?) {
        // A null id returns without touching deleteSuccess.
        if (pic == null) {
            return
        }
        startLaunch({
            val result = repo.deleteFile(pic)
            deleteSuccess.value = true
        }, {
            deleteSuccess.value = false
        })
    }

    fun loadMore() {

    }
}
