/*
 * Data-binding adapters that set up a RecyclerView from XML attributes. The single-layout form
 * wraps its layout in a linker that matches every item and passes it to the linker form. The
 * linker form reuses one DataBindingRecyclerAdapter per view and refreshes it on each binding. A
 * third adapter attaches a scroll listener that loads more items.
 */
package site.veldelia.mvvm_framework.view.bingding

import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import site.veldelia.mvvm_framework.view.list.adapter.DataBindingRecyclerAdapter
import java.util.WeakHashMap

/**
 * 列表的绑定适配器
 */
object RecyclerBinding {

    /**
     * Holds the load-more listener last attached to each RecyclerView, so a later binding can
     * remove it. The weak keys let an entry go once its view is collected.
     */
    private val loadMoreListeners = WeakHashMap<RecyclerView, RecyclerView.OnScrollListener>()

    /**
     * Every item uses the one layout.
     */
    @BindingAdapter(value = ["layoutId", "onBindItem", "data"])
    @JvmStatic
    fun bindRecyclerAdapter(
        rv: RecyclerView,
        @LayoutRes layoutId: Int,
        onBindItem: DataBindingRecyclerAdapter.OnBindItem?,
        data: List<*>?
    ) {
        // The linker's predicate accepts every item, so this layout is used for every position.
        bindRecyclerAdapter(rv, listOf(DataBindingRecyclerAdapter.Linker(layoutId) { true }), onBindItem, data)
    }

    /**
     * Each item uses the layout of the first linker that matches it (a null list, before the
     * linkers are set, has none). The adapter is made once and then given the new list, which it
     * keeps (not a copy).
     */
    @BindingAdapter(value = ["linkers", "onBindItem", "data"])
    @JvmStatic
    fun bindRecyclerAdapter(
        rv: RecyclerView,
        linkers: List<DataBindingRecyclerAdapter.Linker>?,
        onBindItem: DataBindingRecyclerAdapter.OnBindItem?,
        data: List<*>?
    ) {
        // A missing adapter and an adapter of another class both lead to a fresh adapter, which
        // replaces whatever was set.
        val adapter = rv.adapter as? DataBindingRecyclerAdapter
        if (adapter == null) {
            rv.adapter = DataBindingRecyclerAdapter(linkers.orEmpty(), onBindItem, data)
        } else {
            adapter.linkers = linkers.orEmpty()
            adapter.onBindItem = onBindItem
            adapter.data = data
            // The whole list may differ, so every row is rebound rather than diffed.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Calls loadMore when the list comes to rest at its end, unless noMore is set.
     */
    @BindingAdapter(value = ["loadMore", "noMore"])
    @JvmStatic
    fun bindLoadMore(rv: RecyclerView, loadMore: (() -> Unit)?, noMore: Boolean) {
        val listener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false only when no content lies below, so this fires
                // each time scrolling stops at the bottom. noMore and loadMore are the values
                // captured when this binding ran.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMore && !recyclerView.canScrollVertically(1)) {
                    loadMore?.invoke()
                }
            }
        }
        // put returns the listener from the previous binding, which is removed first. Without
        // this, old listeners with their old noMore values would keep firing alongside the new
        // one.
        loadMoreListeners.put(rv, listener)?.let { rv.removeOnScrollListener(it) }
        rv.addOnScrollListener(listener)
    }
}
