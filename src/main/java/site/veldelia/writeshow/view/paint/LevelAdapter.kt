/*
 * Builds a horizontal strip of 42dp thumbnails inside the given LinearLayout, one per level bean,
 * each showing a bitmap from PanelSelectManager loaded through Glide. setData replaces the whole
 * strip and numbers each bean's viewPosition, while addView appends one more thumbnail at the end.
 * A long press starts a plain-text drag that carries the item's position, calls onDragStart first
 * and then hides the pressed view. itemWidth, recorded by a drag started from a setData thumbnail,
 * and paddingStart feed attachAt, which moves a view to a slot by position. attachAt gives every
 * slot zero width until such a drag has set itemWidth.
 */
package site.veldelia.writeshow.view.paint

import android.content.ClipData
import android.content.ClipDescription
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import site.veldelia.mvvm_framework.utils.dp2Px
import site.veldelia.writeshow.R

class LevelAdapter(private var layout: LinearLayout, private val onDragStart: ((view: View) -> Unit)? = null) {
    /**
     * Holds a mutable copy of the list last passed to setData; addView does not add its bean here.
     */
    var currentDataList = mutableListOf<PanelLevelAdapter.LevelBean>()

    fun setData(levels: List<PanelLevelAdapter.LevelBean>) {
        // toMutableList makes a new list, so later changes to the caller's list do not reach this
        // one.
        currentDataList = levels.toMutableList()
        // Clears the old thumbnails so the strip holds exactly one view per bean in the new list.
        layout.removeAllViews()
        // Each bean's viewPosition becomes its index, so the third bean gets 2.
        levels.forEachIndexed { index, levelBean ->
            levelBean.viewPosition = index
            val view = LayoutInflater.from(layout.context).inflate(R.layout.item_panel_level_layout, layout, false)
            val params = LinearLayout.LayoutParams(dp2Px(42, layout.context), dp2Px(42, layout.context))
            // A non-empty paintRecordList takes precedence; otherwise paintRecord must be non-null
            // or the !! throws.
            if (levelBean.paintRecordList.isNotEmpty()) {
                Glide.with(layout.context)
                    .load(PanelSelectManager.loadRecordBitmap(layout.context, levelBean.paintRecordList)).fitCenter()
                    .into(view.findViewById<ImageView>(R.id.recordImg))
            } else {
                Glide.with(layout.context)
                    .load(PanelSelectManager.loadRecordBitmap(layout.context, levelBean.paintRecord!!)).fitCenter()
                    .into(view.findViewById<ImageView>(R.id.recordImg))
            }
            // The tag keeps the position on the view so the listener reads it at drag time rather
            // than from the loop.
            view.tag = levelBean.viewPosition
            // Long press starts dragging the level thumbnail, carrying its position as clip text
            view.setOnLongClickListener {
                // Both the clip label and its single text item are the position string, for
                // example "2".
                val data = ClipData(
                    it.tag.toString(),
                    arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                    ClipData.Item(it.tag.toString()),
                )
                val shadow = View.DragShadowBuilder(it)
                onDragStart?.invoke(it)
                it.startDragAndDrop(data, shadow, null, 0)
                // The pressed view's current width is stored so attachAt can compute slot offsets.
                itemWidth = it.width
                // The view is hidden only after the drag has started, so the shadow is built from
                // the still visible view.
                it.visibility = View.INVISIBLE
                true
            }
            layout.addView(view, params)
        }
    }

    var itemWidth = 0
    var paddingStart = 0

    // Places the view at the horizontal slot for pos, with 4dp spacing between items
    fun attachAt(pos: Int, view: View) {
        val padding = dp2Px(4, view.context)
        // Example: paddingStart 10, itemWidth 120, padding 8 and pos 2 give left 10 + 240 + 16 =
        // 266 and right 386.
        val left = paddingStart + pos * itemWidth + (padding * pos)
        view.left = left
        view.right = view.left + itemWidth
        // Resetting translationX stops any earlier offset from shifting the view away from the
        // newly set left and right.
        view.translationX = 0f
        Log.i(
            "attachAt",
            "pos:$pos   width:$itemWidth  $paddingStart  $padding   new pos [${view.left},${view.top},${view.right},${view.bottom}]"
        )
    }

    /**
     * Appends one thumbnail at the end of the layout; index serves only as the drag clip text, not
     * as the insertion point, and the view gets no tag.
     */
    fun addView(index: Int, levelBean: PanelLevelAdapter.LevelBean) {
        val view = LayoutInflater.from(layout.context).inflate(R.layout.item_panel_level_layout, layout, false)
        val params = LinearLayout.LayoutParams(dp2Px(42, layout.context), dp2Px(42, layout.context))
        if (levelBean.paintRecordList.isNotEmpty()) {
            Glide.with(layout.context)
                .load(PanelSelectManager.loadRecordBitmap(layout.context, levelBean.paintRecordList)).fitCenter()
                .into(view.findViewById<ImageView>(R.id.recordImg))
        } else {
            Glide.with(layout.context)
                .load(PanelSelectManager.loadRecordBitmap(layout.context, levelBean.paintRecord!!)).fitCenter()
                .into(view.findViewById<ImageView>(R.id.recordImg))
        }
        view.setOnLongClickListener {
            // The clip uses the index captured when the view was created, not a position read from
            // the view.
            val data = ClipData(
                index.toString(),
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                ClipData.Item(index.toString()),
            )
            val shadow = View.DragShadowBuilder(it)
            onDragStart?.invoke(it)
            it.startDragAndDrop(data, shadow, null, 0)
            // Unlike the setData listener, this one does not update itemWidth.
            it.visibility = View.INVISIBLE
            true
        }
        layout.addView(view, params)
    }
}
