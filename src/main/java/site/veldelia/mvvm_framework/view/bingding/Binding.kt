package site.veldelia.mvvm_framework.view.bingding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import site.veldelia.mvvm_framework.utils.OnSingleClickListener

/**
 * 通用的绑定适配器
 */
object Binding {

    @BindingAdapter("singleClick")
    @JvmStatic
    fun bindSingleClick(view: View, listener: OnSingleClickListener?) {
        view.setOnClickListener(listener)
    }

    /**
     * true shows the view; false and null hide it (GONE).
     */
    @BindingAdapter("visible")
    @JvmStatic
    fun bindVisible(view: View, visible: Boolean?) {
        view.visibility = if (visible == true) View.VISIBLE else View.GONE
    }

    @BindingAdapter("image")
    @JvmStatic
    fun bindImage(view: ImageView, drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    /**
     * Loads the url (network address or local path) through Glide; a null url shows the error
     * drawable.
     */
    @BindingAdapter(value = ["url", "placeholder", "error"], requireAll = false)
    @JvmStatic
    fun bindImage(view: ImageView, url: String?, placeholder: Drawable?, error: Drawable?) {
        // Glide.with(view) ties the load to the view's lifecycle, and into(view) replaces any
        // earlier request on this view. A null placeholder or error shows none.
        Glide.with(view).load(url).placeholder(placeholder).error(error).into(view)
    }

    @BindingAdapter("onRefresh")
    @JvmStatic
    fun bindOnRefresh(layout: SwipeRefreshLayout, listener: SwipeRefreshLayout.OnRefreshListener?) {
        layout.setOnRefreshListener(listener)
    }

    @BindingAdapter("refreshing")
    @JvmStatic
    fun bindRefreshing(layout: SwipeRefreshLayout, refreshing: Boolean?) {
        // null stops the refresh indicator.
        layout.isRefreshing = refreshing == true
    }

    /**
     * Rebuilds the tabs only when their titles change, then selects the tab at now.
     */
    @BindingAdapter(value = ["tabs", "tabNow"])
    @JvmStatic
    fun bindTabData(tab: TabLayout, tabs: List<String>?, now: Int) {
        // Tabs are compared by their texts; null tabs count as an empty list, so null removes
        // every tab.
        if (List(tab.tabCount) { tab.getTabAt(it)?.text } != (tabs ?: emptyList<String>())) {
            tab.removeAllTabs()
            tabs?.forEach { tab.addTab(tab.newTab().setText(it)) }
        }
        // An index out of range selects nothing. An already selected tab is not selected again, so
        // no reselect callback fires.
        tab.getTabAt(now)?.takeIf { !it.isSelected }?.select()
    }
}
