/*
 * Pages wallpapers into papers: refresh resets to page one and replaces the list, and loadMore
 * advances pageNow and appends; isRefresh and noMore keep loadMore from running during a refresh
 * or past the last page.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.Bg
import site.veldelia.writeshow.repo.PanelBgRepo

/**
 * 壁纸选择的VM
 */
class PaperSelectViewModel : BaseViewModel() {

    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PanelBgRepo::class.java) }

    val isRefresh = MutableLiveData<Boolean>()
    val papers = MutableLiveData<List<Bg>>()

    var pageNow = 1
    var pageSize = 20

    /**
     * Starts true, so loadMore does nothing until a refresh has run.
     */
    var noMore = true

    fun refresh() {
        pageNow = 1
        pageSize = 20
        isRefresh.value = true
        getPapers()
    }


    private fun getPapers() {
        val data = mutableListOf<Bg>()
        startLaunch({
            val allPics = repo.getPaper(pageNow, pageSize)
            // A null response skips this branch, adds nothing below, and sets noMore because 0 <
            // pageSize.
            if (allPics?.pictureUrls?.isEmpty() == true) {
                noMore = true
                if (isRefresh.value == true) {
                    papers.value = mutableListOf()
                }
                isRefresh.value = false
            } else {
                if (isRefresh.value == true) {
                    data.addAll(allPics?.pictureUrls?: mutableListOf())
                    papers.value = data
                    isRefresh.value = false
                    // For example, 13 items with pageSize 20 gives noMore true, while exactly 20
                    // leaves it false, so one more page is tried.
                    noMore = allPics?.pictureUrls?.size?:0 < pageSize
                } else {
                    // Copies the current list first so the new page lands after it.
                    data.addAll(papers.value ?: mutableListOf())
                    data.addAll(allPics?.pictureUrls?: mutableListOf())
                    papers.value = data
                    noMore = allPics?.pictureUrls?.size?:0 < pageSize
                }
            }
        }, {
            isRefresh.value = false
        })
    }

    fun loadMore() {
        if (isRefresh.value == true) {
            return
        }
        if (noMore) {
            return
        }
        pageNow += 1
        getPapers()
    }
}
