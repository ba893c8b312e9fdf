/*
 * Loads the child folders of whichever folder parentId holds, then publishes the list to folders
 * and a true or false outcome to getFoldersSuccess; folderStack sits beside them for callers to
 * track the path.
 */
package site.veldelia.writeshow.viewmodel

import androidx.lifecycle.MutableLiveData
import java.util.Stack
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.ResultBean
import site.veldelia.writeshow.repo.PaintRepo

class MoveFileViewModel : BaseViewModel() {
    val repo by lazy { RepositoryManager.getInstance().dispatchRepository(PaintRepo::class.java) }
    val parentId = MutableLiveData<Int>()

    // 文件夹路径栈
    val folderStack = Stack<ResultBean>()

    // 根据parentId获取下级文件夹
    val folders = MutableLiveData<List<ResultBean>>()
    val getFoldersSuccess = MutableLiveData<Boolean>()
    fun getFolders() {
        startLaunch({
            // parentId.value is null until something sets it, and it is passed through unchanged.
            val data = repo.getFolders(parentId.value)
            folders.value = data
            getFoldersSuccess.value = true

        }, {
            getFoldersSuccess.value = false
        })
    }

}
