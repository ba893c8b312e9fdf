/*
 * Binds a list of mixed items through data binding, using layout ids as view types.
 * getItemViewType returns the id of the matching Linker, onCreateViewHolder inflates that id, and
 * onBindViewHolder fills the binding. Assigning new linkers or data does not notify the
 * RecyclerView.
 */
package site.veldelia.mvvm_framework.view.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import site.veldelia.mvvm_framework.BR

/**
 * 数据绑定列表适配器：每项用第一个匹配的 Linker 的布局，布局变量 data 设为该项，再交给 onBindItem
 */
class DataBindingRecyclerAdapter(
    var linkers: List<Linker>,
    var onBindItem: OnBindItem?,
    var data: List<*>?
) : RecyclerView.Adapter<DataBindingRecyclerAdapter.BindingHolder>() {

    /**
     * A layout and the test that picks it for an item.
     */
    class Linker(@LayoutRes val layoutId: Int, val match: (Any) -> Boolean)

    interface OnBindItem {
        fun onBind(binding: ViewDataBinding, item: Any, position: Int)
    }

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The same item always maps to the same layout id. An item that no Linker matches throws
     * NoSuchElementException, and a null item or null data throws NullPointerException.
     */
    override fun getItemViewType(position: Int): Int = linkers.first { it.match(data!![position]!!) }.layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), viewType, parent, false))

    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        val item = data!![position]!!
        // executePendingBindings runs after onBindItem, so the bindings are evaluated at once with
        // both the item and the callback's changes.
        holder.binding.setVariable(BR.data, item)
        onBindItem?.onBind(holder.binding, item, position)
        holder.binding.executePendingBindings()
    }

    /**
     * Null data counts as an empty list.
     */
    override fun getItemCount(): Int = data?.size ?: 0
}
