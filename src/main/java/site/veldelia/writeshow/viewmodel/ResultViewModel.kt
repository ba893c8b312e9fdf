/*
 * Holds the state for a paged list of works and folders, plus Boolean status signals for renaming,
 * deleting, creating and moving them. refresh and loadMore set pageNow and call fetchResults,
 * which asks PaintRepo for a page of results under parentId.value. On a refresh only, it also
 * fetches the folders, then writes the combined list into results. Each action method runs its
 * repo call through startLaunch and posts a Boolean to its own LiveData, using the second block to
 * post false when the call fails. isRefresh stays true while a refresh is pending, which makes
 * loadMore do nothing.
 */
package site.veldelia.writeshow.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonArray
import java.util.Stack
import site.veldelia.mvvm_framework.BaseException
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.repo.PaintRepo
import site.veldelia.mvvm_framework.repo.RepositoryManager

class ResultViewModel : BaseViewModel() {
    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java) }

    /*-------------用以刷新、加载状态判断的参数-------------*/
    val isRefresh = MutableLiveData<Boolean>()
    var deleteFolderError: BaseException? = null
    val results: MutableLiveData<MutableList<ResultBean>> = MutableLiveData()
    var pageNow = 1
    var pageSize = 20
    /**
     * Decides whether loadMore may request another page; fetchResults sets it after each fetch.
     */
    var noMore: Boolean = true
    var isMultiState = false

    /*-------------查看、重命名页面用的参数-------------*/
    var currentResult = MutableLiveData<ResultBean>()
    val renameStatus = MutableLiveData<Boolean>()
    val deleteStatus = MutableLiveData<Boolean>()

    /*-------------文件夹列表-------------*/
    val parentId = MutableLiveData<Int>()
    val folderStack = Stack<ResultBean>()
    val addFolderSuccess = MutableLiveData<Boolean>()
    val renameFolderSuccess = MutableLiveData<Boolean>()
    val deleteFolderSuccess = MutableLiveData<Boolean>()
    val moveFolderSuccess = MutableLiveData<Boolean>()


    /**
     * Folders are fetched only on refresh, so they appear once, ahead of the first page of works.
     */
    private fun fetchResults() {
        startLaunch({
            val list = mutableListOf<ResultBean>()
            val msg = repo.getResults(pageNow, pageSize, parentId.value)

            // 刷新时文件夹排在作品前面
            if (isRefresh.value == true) {
                list.addAll(repo.getFolders(parentId.value) ?: arrayListOf())
            }
            list.addAll(msg ?: arrayListOf())

            if (list.isNotEmpty()) {
                if (isRefresh.value == true) {
                    results.value = list
                    isRefresh.value = false
                    // Only the works count decides the end: with pageSize 20, a page of 15 works
                    // sets noMore to true even if folders were added.
                    noMore = msg!!.size < pageSize
                } else {
                    // Appends the page to the existing list in place.
                    results.value?.addAll(list)
                    // Reassigning the same list makes results notify its observers of the appended
                    // items.
                    results.value = results.value!!
                    noMore = msg!!.size < pageSize
                }
            } else {
                // An empty page ends paging; on refresh the list is also cleared so old items
                // disappear.
                noMore = true
                if (isRefresh.value == true) {
                    results.value = mutableListOf()
                }
                isRefresh.value = false
            }
        }, {
            isRefresh.value = false
            Log.i("err", it.message.toString())
        })
    }


    fun rename(name: String) {
        startLaunch({
            // Falls back to id 0 when no currentResult is set.
            val isSuccessful = repo.rename(currentResult.value?.id ?: 0, name)
            renameStatus.value = isSuccessful ?: false
        }, {
            renameStatus.value = false
        })
    }

    fun delete() {
        startLaunch({
            val isSuccessful = repo.delete(currentResult.value?.id ?: 0)
            deleteStatus.value = isSuccessful ?: false
        }, {
            deleteStatus.value = false
        })
    }

    fun deleteAll(ids: JsonArray) {
        startLaunch({
            val isSuccessful = repo.deleteAll(ids)
            deleteStatus.value = isSuccessful ?: false
        }, {
            deleteStatus.value = false
        })
    }

    fun addFolder() {
        startLaunch({
            val msg = repo.addFolder(parentId.value)
            // Success means the returned bean is marked as a folder (isFolder == 1).
            addFolderSuccess.value = msg?.isFolder == 1
        }, {
            addFolderSuccess.value = false
            Log.i("addFolder,err", it.message.toString())
        })
    }

    fun renameFolder(id: Int, name: String) {
        startLaunch({
            val isSuccessful = repo.doFolderRename(id, name)
            renameFolderSuccess.value = isSuccessful == true
        }, {
            renameFolderSuccess.value = false
        })
    }

    fun deleteFolder(id: Int) {
        startLaunch({
            val isSuccessful = repo.deleteFolder(id)
            // A false or null reply posts nothing, so observers of deleteFolderSuccess see no
            // change.
            if (isSuccessful == true) {
                deleteFolderSuccess.value = true
            }
        }, {
            if (it is BaseException) {
                // Stored before false is posted, so an observer reacting to false can read the
                // error.
                deleteFolderError = it
            }
            deleteFolderSuccess.value = false
        })
    }

    fun moveFolder(worksId: Int, parentId: Int? = null) {
        startLaunch({
            val isSuccessful = repo.moveFolder(worksId, parentId)
            moveFolderSuccess.value = isSuccessful == true
        }, {
            moveFolderSuccess.value = false
        })
    }

    fun moveAllFolder(worksIds: JsonArray, parentId: Int? = null) {
        startLaunch({
            val isSuccessful = repo.moveAllFolder(worksIds, parentId)
            moveFolderSuccess.value = isSuccessful == true
        }, {
            moveFolderSuccess.value = false
        })
    }

    fun refresh() {
        pageNow = 1
        pageSize = 20
        isRefresh.value = true
        fetchResults()
    }

    fun loadMore() {
        // Skips the request while a refresh is still pending, so a load cannot add a page on top
        // of the refresh.
        if (isRefresh.value == true) {
            return
        }
        if (noMore) {
            return
        }
        // Only advanced when a fetch will actually run.
        pageNow += 1
        fetchResults()
    }
}
