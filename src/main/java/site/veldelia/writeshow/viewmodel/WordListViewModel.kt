/*
 * Holds the state behind a word list screen: grade tabs, writing-status tabs, paging, search text
 * and media lookups. Data is fetched from WordRepo through startLaunch and published to the UI as
 * LiveData. Search text pushed into searchStateFlow is throttled by the collector that
 * stateFlowStartLaunch starts; it sets searchWord and calls refresh. refresh resets paging and
 * calls getWords(true). loadMore advances pageNow and calls getWords(false), which appends to the
 * list. The tab indexes, order, writeType and renjiaoVolume are read at the moment each request is
 * built.
 */
package site.veldelia.writeshow.viewmodel

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.sample
import kotlinx.coroutines.launch
import site.veldelia.mvvm_framework.repo.RepositoryManager
import site.veldelia.mvvm_framework.vm.BaseViewModel
import site.veldelia.writeshow.model.bean.LocalMediaBean
import site.veldelia.writeshow.model.bean.W
import site.veldelia.writeshow.repo.WordRepo

class WordListViewModel : BaseViewModel() {

    /**
     * Resolved through RepositoryManager on first use, not when the ViewModel is created.
     */
    val repo by lazy {
        RepositoryManager.getInstance()
            .dispatchRepository(WordRepo::class.java)
    }

    //列表是否正在刷新
    val isRefresh = MutableLiveData<Boolean>()

    //人教版册数
    var renjiaoVolume: Int = 0
    //排序方式
    var order: Int = 0
    //书写类型
    var writeType: Int = 0

    /**
     * The last entry has no grade number: whenever tabsNow points at it, requests send a null
     * grade.
     */
    val tabs = MutableLiveData(mutableListOf("一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "其他"))
    //内容详情页面的tabs
    val detailTabs = mutableListOf("全部", "已书写", "未书写")
    //0一年级 1二年级 2三年级 3四年级 4五年级 5六年级 6其他
    var tabsNow: Int = 0

    //0全部 1已书写 2未书写
    var detailTabsNow: Int = 0
    //通知年级tabs更新
    var updateGradeTabs = MutableLiveData<Boolean>()
    //是否涉及到检索词，主要服务于tab年级的刷新
    var updateTabs: Boolean = false

    var words = MutableLiveData<MutableList<W>>()
    var error = MutableLiveData<String?>()

    //加载更多相关
    var pageNow = 1
    var pageSize = 20
    /**
     * Starts true, so loadMore does nothing until a refresh has returned a full page.
     */
    var noMore = true

    //搜索关键字
    var searchWord = MutableLiveData<String>()

    //视频地址
    val currentUrl = MutableLiveData<String?>()
    //长按时的媒体信息
    val currentLongPressUrl = MutableLiveData<LocalMediaBean>()

    /**
     * 获取视频地址
     */
    fun getVideoInfo(key: String) {
        // A null result and a failure both become an empty string, so observers can tell that a
        // request has finished from the initial null.
        startLaunch({
            currentUrl.value = repo.getVideoInfo(key) ?: ""
        }, { currentUrl.value = "" })
        //失败时候给一个空字符串，表示请求过了
    }

    //长按时获取视频及图片地址
    fun getVideoInfoByLongPress(
        key: String,
        //图片路径的key
        imgKey: String,
        //本地显示用的图片资源及文字
        drawId: Int? = null,
        drawText: String? = null,
    ) {
        // The video and image lookups run one after the other in the same call, so if either fails
        // the bean is replaced by a default LocalMediaBean.
        startLaunch({
            currentLongPressUrl.value = LocalMediaBean(
                video = repo.getVideoInfo(key), img = repo.getVideoInfo(imgKey),
                videoKey = key, imgKey = imgKey,
                drawId = drawId, drawText = drawText
            )
        },
            {
                //失败时候给一个空对象，表示请求过了
                currentLongPressUrl.value = LocalMediaBean()
            }
        )
    }

    /**
     * 刷新词列表
     */
    fun refresh() {
        Log.i("WordListViewModel", "refresh.....................")
        pageNow = 1
        pageSize = 20
        // While this is true, loadMore returns early, so a page append cannot interleave with the
        // refresh.
        isRefresh.value = true
        getWords(true)
    }

    //按当前条件分页获取词列表
    fun getWords(refresh: Boolean) {
        Log.i("WordListViewModel", "getWords======================")
        startLaunch({
            // With no search text, the status tab, grade and volume filters are all sent. With
            // search text, all three are null so the search covers every grade. Example with 7
            // tabs: tabsNow 2 sends grade 3, and tabsNow 6 sends null because 6+1 equals 7.
            val wrods = repo.getWords(
                pageNow, pageSize, searchWord.value,
                if (searchWord.value.isNullOrEmpty()) detailTabsNow else null,
                order, writeType,
                if (searchWord.value.isNullOrEmpty()) if ((tabsNow + 1) == tabs.value?.size) null else tabsNow + 1 else null,
                if (searchWord.value.isNullOrEmpty()) renjiaoVolume else null,
            )
            if (!wrods.isNullOrEmpty()) {
                val value = words.value
                if (refresh) {
                    //刷新
                    words.value = wrods.toMutableList()
                    Log.i("WordListViewModel", "new  value ${wrods.size}")
                    isRefresh.value = false
                    // A page shorter than pageSize is the last page; 13 results for a size of 20
                    // sets noMore.
                    noMore = wrods.size < pageSize
                    //当为单词搜索时候，需要追加tab控制
                    if (searchWord.value.isNullOrEmpty()) {
                        //无检索词时不更新tab
                    } else {
                        //搜索单词
                        updateTabs = true
                        //根据首个结果设置书写状态tab
                        detailTabsNow = if (wrods[0].pictureUrl.isNullOrEmpty()) if (wrods[0].videoUrl.isNullOrEmpty()) 2 else 1 else 1
                        // A null renjiaoGrade is treated as grade 1 (tab 0); grade 3 selects tab
                        // 2.
                        tabsNow = (wrods[0].renjiaoGrade ?: 1) - 1
                        updateGradeTabs.value = true
                    }
                } else {
                    //加载更多
                    Log.i("WordListViewModel", "add value  ${wrods.size}")
                    // Appends to the list object already held and reassigns it so observers are
                    // notified. This needs an earlier refresh to have set words.
                    value?.addAll(wrods)
                    words.value = value!!
                    noMore = wrods.size < pageSize
                }
            } else {
                //结果为空
                noMore = true
                if (refresh) words.value = mutableListOf()
                isRefresh.value = false
            }
        }, {
            // Clearing the flag after an error lets refresh and loadMore run again.
            error.value = it.message
            isRefresh.value = false
        })
    }

    /**
     * 精确词检索
     */
    val refreshWord = MutableLiveData<W>()

    /**
     * Fetches page 1 with size 1 for the given word. The filters depend on searchWord, not on this
     * argument. An empty result or an error leaves refreshWord unchanged.
     */
    fun getWord(word: String) {
        if (word.isEmpty()) {
            return
        }
        startLaunch({
            val words = repo.getWords(
                1, 1, word,
                if (searchWord.value.isNullOrEmpty()) detailTabsNow else null,
                order, writeType,
                if (searchWord.value.isNullOrEmpty()) if ((tabsNow + 1) == tabs.value?.size) null else tabsNow + 1 else null,
                if (searchWord.value.isNullOrEmpty()) renjiaoVolume else null,
            )
            if (!words.isNullOrEmpty()) {
                refreshWord.value = words[0]
            }
        }, {})
    }

    /**
     * 加载更多
     */
    fun loadMore() {
        if (isRefresh.value == true) {
            return
        }
        if (noMore) {
            return
        }
        Log.i("WordListViewModel", "getWords>>>>>>>>>>>>>>>>>>>>>")
        pageNow++
        getWords(false)
    }

    /**
     * 检索使用
     * @return Int?
     */
    fun getGrade(): Int? {
        // Uses the same mapping as the grade argument in getWords: the last tab gives null.
        return (if ((tabsNow + 1) == tabs.value?.size) null else tabsNow + 1)
    }

    /**
     * The initial empty string is dropped by the filter in stateFlowStartLaunch.
     */
    val searchStateFlow = MutableStateFlow<String>("")

    /**
     * 搜索关键字使用
     */
    fun stateFlowStartLaunch() {
        // sample(600) passes on at most the latest value per 600 ms window. Every call launches
        // another collector in viewModelScope.
        viewModelScope.launch {
            searchStateFlow
                .sample(600)
                .filter { it.isNotEmpty() }
                .collect {
                    searchWord.value = it.replace(" ", "")
                    refresh()
                }
        }
    }

    /**
     * 用新数据更新当前列表
     */
    fun refreshWords(wordsNew: MutableList<W>) {
        // Items match by id or by word. In the unwritten tab a match is removed; the break stops a
        // second remove on the same element, which the iterator would reject. In the other tabs
        // the media URLs are copied onto the existing objects.
        words.value?.let { list ->
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val w = iterator.next()
                for (w_new in wordsNew) {
                    if (w.id == w_new.id || w_new.word == w.word) {
                        if (detailTabsNow == 2) {
                            //未书写
                            Log.i("finishAndRefresh", "未书写: ${w_new.word}")
                            iterator.remove()
                            break
                        } else {
                            Log.i("finishAndRefresh", "w is : ${w_new.word}  -- ${w_new.videoUrl} -- ${w_new.pictureUrl}")
                            w.videoUrl = w_new.videoUrl
                            w.pictureUrl = w_new.pictureUrl
                        }
                    }
                }
            }
        }
        // Edits made in place are not seen by LiveData, so for the unwritten tab a new list copy
        // is posted to make the removals reach observers.
        if (detailTabsNow == 2) {
            //需要重新刷新一下。
            val list = mutableListOf<W>()
            list.addAll(words.value ?: mutableListOf())
            words.value = list
        }
    }

    //长按选中的view
    var longPressView: View? = null

    //tab最小宽度
    var tabMinWidth: Int = 0
}
