/*
 * Lists recently used backgrounds kept in SPHolder.lastBgs and lets one be deleted, publishing the
 * list through pics. refresh reads and filters the stored list, while deleteLast rewrites the
 * stored LastBg and pushes what remains.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import java.io.File
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.SPHolder
import site.veldelia.writeshow.model.bean.LastBg
import site.veldelia.writeshow.repo.PanelBgRepo

class LastBgSelectViewModel : BaseViewModel() {
    val repo: PanelBgRepo by lazy {
        RepositoryManager
            .getInstance()
            .dispatchRepository(PanelBgRepo::class.java)
    }

    //总是需要刷新后加载
    val isRefresh = MutableLiveData<Boolean>()
    //列表数据1
    val pics = MutableLiveData<List<String>>()


    fun refresh() {
        isRefresh.value = true
        loadPics()
    }

    private fun loadPics() {
        startLaunch(
            block = {
                SPHolder.lastBgs?.bgs?.let{
                    // Keeps strings containing '#' or 'http' and paths whose file still exists;
                    // entries for missing files stay stored but are hidden.
                    pics.value = it.filter { it.contains("#") || it.contains("http") || File(it).exists() }
                }
                isRefresh.value = false
            },
            {}
        )
    }

    /**
     * Removes the first match of res, saves the list back and publishes it without the refresh
     * filter.
     */
    fun deleteLast(res: String) {
        startLaunch(
            block = {
                val bgs = (SPHolder.lastBgs?.bgs?:ArrayList()) as MutableList<String>
                bgs.remove(res)
                SPHolder.lastBgs = LastBg(bgs)
                pics.value = bgs
            },
            {}
        )
    }

    fun loadMore() {

    }
}
