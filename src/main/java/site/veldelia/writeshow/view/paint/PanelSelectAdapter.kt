/*
 * Shows paint records as selectable thumbnails, each drawn from a bitmap path built by
 * PanelSelectManager and loaded with Glide. setData must run before binding: it stores the
 * background colour, reports through visible whether there is data, copies the records and marks
 * every one selected. In normal mode each row flips its own entry in cacheSelectStates and reports
 * the record, the selected count and its new state. In path mode one combined item flips
 * isAllPathSelect and passes the whole list to onAllClick.
 */
package site.veldelia.writeshow.view.paint

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

class PanelSelectAdapter(
    private val context: Context,
    private val onItemClick: ((PaintRecorder, Int, Boolean) -> Unit)?,
    private val visible: ((Boolean) -> Unit)? = null,
    private val onAllClick: ((ArrayList<PaintRecorder>, Boolean) -> Unit)? = null
) : RecyclerView.Adapter<PanelSelectAdapter.ViewHolder>() {

    // In path mode all records are shown together as a single item
    var isPath: Boolean = false

    val recordsSelect = mutableListOf<PaintRecorder>()
    /**
     * Matches recordsSelect index by index and is filled only by setData when isPath is false, so
     * normal-mode binding reads the state at the same position as the record.
     */
    val cacheSelectStates = mutableListOf<Pair<Boolean, PaintRecorder>>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recordImg = view.findViewById<ImageView>(R.id.recordImg)
        val coverAction = view.findViewById<View>(R.id.coverAction)
        val selectState = view.findViewById<ImageView>(R.id.selectState)
        val recordRoot = view.findViewById<View>(R.id.recordRoot)
    }

    private var bgColor = Color.BLACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(context).inflate(R.layout.item_panel_record_layout, parent, false)
        return ViewHolder(root)
    }

    /**
     * Path mode always reports one item, even when no records were set.
     */
    override fun getItemCount(): Int = if (!isPath) recordsSelect.size else 1

    /**
     * Applies only in path mode and is reset to true by each setData call.
     */
    var isAllPathSelect = true
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.recordRoot.setBackgroundColor(bgColor)
        if (isPath) {
            val path = PanelSelectManager.loadRecordBitmap(context, recordsSelect as ArrayList<PaintRecorder>)
            Glide.with(context).load(path).fitCenter().into(holder.recordImg)
            if (isAllPathSelect) {
                holder.coverAction.visibility = View.VISIBLE
                holder.selectState.setBackgroundResource(R.drawable.ic_panel_item_select)
            } else {
                holder.coverAction.visibility = View.GONE
                holder.selectState.setBackgroundResource(R.drawable.ic_panel_item_unselect)
            }

            holder.itemView.setOnSingleClickListener {
                isAllPathSelect = !isAllPathSelect
                onAllClick?.invoke(recordsSelect as ArrayList<PaintRecorder>, isAllPathSelect)
                // Rebinding this item redraws its cover and icon from the flipped flag.
                notifyItemChanged(position)
            }
        } else {
            if (cacheSelectStates[position].first) {
                holder.coverAction.visibility = View.VISIBLE
                holder.selectState.setBackgroundResource(R.drawable.ic_panel_item_select)
            } else {
                holder.coverAction.visibility = View.GONE
                holder.selectState.setBackgroundResource(R.drawable.ic_panel_item_unselect)
            }

            holder.itemView.setOnSingleClickListener {
                val pair = cacheSelectStates[position]
                cacheSelectStates[position] = Pair(!pair.first, pair.second)
                onItemClick?.invoke(
                    cacheSelectStates[position].second,
                    cacheSelectStates.filter { it.first }.size,
                    cacheSelectStates[position].first
                )
                notifyItemChanged(position)
            }
            val path = PanelSelectManager.loadRecordBitmap(context, recordsSelect[position])
            Glide.with(context).load(path).fitCenter().into(holder.recordImg)
        }
    }

    fun setData(bgColor: Int, data: List<PaintRecorder>) {
        this.bgColor = bgColor
        visible?.invoke(data.isNotEmpty())
        recordsSelect.clear()
        recordsSelect.addAll(data)
        if (isPath) {
            isAllPathSelect = true
        } else {
            // Earlier selections are dropped; every new record starts selected.
            cacheSelectStates.clear()
            data.forEach {
                cacheSelectStates.add(Pair(true, it))
            }
        }
        // A full refresh is used because both the item count and the background colour may have
        // changed.
        notifyDataSetChanged()
    }

}
