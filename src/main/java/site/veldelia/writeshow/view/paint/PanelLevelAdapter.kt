/*
 * Lists paint layers in a RecyclerView, with each row showing a bitmap that PanelSelectManager
 * builds from one PaintRecorder or from a list of them. A long press starts a drag that carries
 * the row's position. setData replaces the backing list and refreshes every row, and recordsSelect
 * exposes that same list to callers. LevelBean holds one layer's records, and isSame matches two
 * beans by list size and by the panel item and canvas level of their single records.
 */
package site.veldelia.writeshow.view.paint

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.writeshow.R

class PanelLevelAdapter(
    private val context: Context,
    private val onDragStart: ((View) -> Unit)? = null
) :
    RecyclerView.Adapter<PanelLevelAdapter.ViewHolder>() {

    /**
     * Returns the adapter's own list, not a copy, so edits made through it show up on later binds
     * but do not notify the adapter.
     */
    val recordsSelect: MutableList<LevelBean>
        get() = records

    private val records = ArrayList<LevelBean>()
    private var bgColor = Color.BLACK

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(
            inflater.inflate(
                R.layout.item_panel_level_layout,
                parent,
                false
            )
        )
    }

    override fun getItemCount() = records.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.recordRoot.setBackgroundColor(bgColor)
        // A non-empty list takes priority; otherwise paintRecord must be non-null, or the !!
        // throws.
        if (records[position].paintRecordList.isNotEmpty()) {
            Glide.with(context)
                .load(
                    PanelSelectManager.loadRecordBitmap(
                        context,
                        records[position].paintRecordList
                    )
                )
                .fitCenter()
                .into(holder.recordImg)
        } else {
            Glide.with(context).load(
                PanelSelectManager.loadRecordBitmap(
                    context,
                    records[position].paintRecord!!
                )
            )
                .fitCenter()
                .into(holder.recordImg)
        }
        holder.itemView.setOnLongClickListener {
            // The clip's label and text are both the position this holder was bound at, for
            // example "3" for the fourth row, and a drop listener receives it as plain text.
            val data = ClipData(
                position.toString(),
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                ClipData.Item(position.toString())
            )
            val shadow = View.DragShadowBuilder(it)
            // The callback runs before the drag starts and receives the pressed row's view.
            onDragStart?.let { call ->
                call(it)
            }
            it.startDragAndDrop(
                data,
                shadow,
                null,
                0
            )
            // The pressed row is hidden once the drag starts, and returning true consumes the long
            // click.
            it.visibility = View.INVISIBLE
            return@setOnLongClickListener true
        }
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the passed list do not
     * affect the adapter, and then redraws every row.
     */
    fun setData(data: List<LevelBean>) {
        records.clear()
        records.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recordImg: ImageView = view.findViewById(R.id.recordImg)
        val coverAction: View = view.findViewById(R.id.coverAction)
        val recordRoot: View = view.findViewById(R.id.recordRoot)
    }

    data class LevelBean(
        val paintRecord: PaintRecorder? = null,
        val paintRecordList: ArrayList<PaintRecorder> = arrayListOf(),
    ) {

        /**
         * Because it is declared in the class body, it is excluded from the data class's equals,
         * hashCode and copy.
         */
        var viewPosition: Int = 0

        /**
         * For example, two beans with empty lists whose records are both panel items, with equal
         * panelItem and canvasLevel 2, give true. List contents beyond their size are not
         * compared, and a null record on either side gives false.
         */
        fun isSame(target: LevelBean): Boolean {
            return when {
                this.paintRecordList.size != target.paintRecordList.size -> {
                    false
                }
                else -> {
                    val record = this.paintRecord
                    val beanRecord = target.paintRecord
                    if (record == null || beanRecord == null) {
                        false
                    } else {
                        if (!record.isPanelItem || !beanRecord.isPanelItem) {
                            false
                        } else {
                            if (record.panelItem != beanRecord.panelItem) {
                                false
                            } else {
                                record.canvasLevel == beanRecord.canvasLevel
                            }
                        }
                    }
                }
            }
        }

    }
}
