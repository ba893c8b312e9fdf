/*
 * Runs the layer panel of the paint screen: four horizontal selection lists that sort the draw
 * panel's records into path, tools, paper and text groups, plus a row of level items that can be
 * reordered by dragging. onCreate must run first because it creates every adapter that showList,
 * showSingleList and selectIsEmpty use. A tap in a selection list goes to onItemClick, which
 * resets and rebuilds the draw panel, sets each record's select flag, and colours every record
 * with alpha 0.3 or 1 depending on that flag. The drag listener shifts neighbouring level views by
 * one item width while dragging, and rebuilds the level row from the panel's prePlayRecorders when
 * the drag ends.
 */
package site.veldelia.writeshow.view.paint

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.DragEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import site.veldelia.mvvm_framework.utils.setOnSingleClickListener
import site.veldelia.painter.getColorWithAlpha
import site.veldelia.painter.deepClone
import site.veldelia.painter.safeIsEquals
import site.veldelia.painter.dp2Px
import site.veldelia.painter.core.CanvasLevel
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.buildAllPath
import site.veldelia.painter.core.drawAllPath
import site.veldelia.painter.core.getMaxTranslate
import site.veldelia.painter.core.getPathHeight
import site.veldelia.painter.core.getPathWidth
import site.veldelia.painter.core.getTranslate
import site.veldelia.painter.core.initFrameParams
import site.veldelia.painter.core.invalidatePath
import site.veldelia.painter.core.releaseCachePath
import site.veldelia.painter.core.releasePathParams
import site.veldelia.writeshow.R
import site.veldelia.writeshow.utils.AnimatorUtil

class PanelSelectManager {

    /**
     * Held only so that showList can reach the select-state icons; onRelease clears it, after
     * which showList still fills the adapters but skips the icons.
     */
    private var activity:FreePaintActivity?=null

    /**
     * Every callback captures the activity passed here rather than the field, so those callbacks
     * keep working after onRelease. The second lambda given to each PanelSelectAdapter receives a
     * boolean and swaps that group's icon between the selected and unselected drawables.
     */
    fun onCreate(activity: FreePaintActivity) {
        this.activity = activity
        // The path adapter's per-record callback is left empty; its clicks arrive through the
        // third lambda as a list of records plus one selected flag and go to the list overload of
        // onItemClick.
        pathAdapter = PanelSelectAdapter(activity, { _, _, _ ->

        },{
            activity.findViewById<ImageView>(R.id.selectStatePath).setBackgroundResource(
                if (it) R.drawable.ic_panel_item_select else R.drawable.ic_panel_item_unselect)
        },{ records, selected ->
            onItemClick(records, selected, activity)
        })

        toolsAdapter = PanelSelectAdapter(activity,{ record, index, selected ->
            onItemClick(record, index, selected, activity)
        },{
            activity.findViewById<ImageView>(R.id.selectStateTools).setBackgroundResource(
                if (it) R.drawable.ic_panel_item_select else R.drawable.ic_panel_item_unselect)
        })

        pathAdapter.isPath = true

        paperAdapter = PanelSelectAdapter(activity, { record, index, selected ->
            onItemClick(record, index, selected, activity)
        }, {
            activity.findViewById<ImageView>(R.id.selectStatePaper).setBackgroundResource(
                if (it) R.drawable.ic_panel_item_select else R.drawable.ic_panel_item_unselect)
        })

        textAdapter = PanelSelectAdapter(activity, { record, index, selected ->
            onItemClick(record, index, selected, activity)
        }, {
            activity.findViewById<ImageView>(R.id.selectStateText).setBackgroundResource(
                if (it) R.drawable.ic_panel_item_select else R.drawable.ic_panel_item_unselect)
        })

        // The callback stores the level view handed over by LevelAdapter as dragView, which the
        // drag listener reads with !!, so it must be set before any drag event reaches the row.
        levelAdapter = LevelAdapter(activity.findViewById(R.id.llLevelUpdate)) {
            dragView = it
        }
        val pathM = LinearLayoutManager(activity)
        pathM.orientation = RecyclerView.HORIZONTAL
        val toolPathM = LinearLayoutManager(activity)
        toolPathM.orientation = RecyclerView.HORIZONTAL
        val paperM = LinearLayoutManager(activity)
        paperM.orientation = RecyclerView.HORIZONTAL
        val textM = LinearLayoutManager(activity)
        textM.orientation = RecyclerView.HORIZONTAL
        val levelM = LinearLayoutManager(activity)
        levelM.orientation = RecyclerView.HORIZONTAL
        activity.findViewById<RecyclerView>(R.id.pathList).adapter = pathAdapter
        activity.findViewById<RecyclerView>(R.id.pathList).layoutManager = pathM
        activity.findViewById<RecyclerView>(R.id.toolsList).adapter = toolsAdapter
        activity.findViewById<RecyclerView>(R.id.toolsList).layoutManager = toolPathM
        activity.findViewById<RecyclerView>(R.id.paperList).adapter = paperAdapter
        activity.findViewById<RecyclerView>(R.id.paperList).layoutManager = paperM
        activity.findViewById<RecyclerView>(R.id.textList).adapter = textAdapter
        activity.findViewById<RecyclerView>(R.id.textList).layoutManager = textM
        activity.findViewById<LinearLayout>(R.id.llLevel).setOnClickListener {

        }
        // Each header tap toggles its list between GONE and VISIBLE; any visibility other than
        // GONE, INVISIBLE included, becomes GONE.
        activity.findViewById<TextView>(R.id.toolsLevel).setOnSingleClickListener {
            if (activity.findViewById<RecyclerView>(R.id.toolsList).visibility==View.GONE){
                activity.findViewById<RecyclerView>(R.id.toolsList).visibility=View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.toolsList).visibility=View.GONE
            }
        }
        activity.findViewById<TextView>(R.id.paper).setOnSingleClickListener {
            if (activity.findViewById<RecyclerView>(R.id.paperList).visibility==View.GONE){
                activity.findViewById<RecyclerView>(R.id.paperList).visibility=View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.paperList).visibility=View.GONE
            }
        }
        activity.findViewById<TextView>(R.id.text).setOnSingleClickListener {
            if (activity.findViewById<RecyclerView>(R.id.textList).visibility==View.GONE){
                activity.findViewById<RecyclerView>(R.id.textList).visibility=View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.textList).visibility=View.GONE
            }
        }
        activity.findViewById<TextView>(R.id.path).setOnSingleClickListener {
            if (activity.findViewById<RecyclerView>(R.id.pathList).visibility==View.GONE){
                activity.findViewById<RecyclerView>(R.id.pathList).visibility=View.VISIBLE
            } else {
                activity.findViewById<RecyclerView>(R.id.pathList).visibility=View.GONE
            }
        }
        addLevelListener(activity)
    }

    internal lateinit var pathAdapter: PanelSelectAdapter
    internal lateinit var toolsAdapter: PanelSelectAdapter
    internal lateinit var paperAdapter: PanelSelectAdapter
    internal lateinit var textAdapter: PanelSelectAdapter
    lateinit var levelAdapter: LevelAdapter
    /**
     * The level item being dragged; its Int tag is read as its position in the row.
     */
    var dragView:View ?= null
    /**
     * startX and startY are the pointer position when the drag started, and startDrag is
     * dragView's left edge at that moment; DRAG_LOCATION offsets from these values.
     */
    var startX = 0f
    var startY = 0f
    var startDrag = 0
    private fun addLevelListener(activity: FreePaintActivity) {
        // Handles every drag event on the level row, which is also where DRAG_LOCATION coordinates
        // are measured. Returning true from DRAG_STARTED keeps this view receiving the rest of the
        // drag.
        activity.findViewById<LinearLayout>(R.id.llLevelUpdate).setOnDragListener { v, event ->
            when(event.action) {

                DragEvent.ACTION_DRAG_STARTED-> {
                    startX = event.x
                    startY = event.y
                    startDrag = dragView!!.left
                    Log.i("ItemDrag","start  $startX  $startY")
                    true
                }

                // The row is rebuilt only after any running shift animation has settled, so the
                // new order is read after the animation callbacks run. The first check happens
                // after 300 ms, and a second 200 ms delay follows if the animation is still
                // running; there is no third check.
                DragEvent.ACTION_DRAG_ENDED-> {
                    Log.i("ItemDrag","drag end")
                    if(! AnimatorUtil.isAnimatorRunning) {
                        dragView?.visibility = View.VISIBLE
                        showSingleList(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                    } else{
                        Handler(Looper.getMainLooper()).postDelayed({
                            dragView?.visibility = View.VISIBLE
                            if (AnimatorUtil.isAnimatorRunning){
                                Handler(Looper.getMainLooper()).postDelayed({
                                    showSingleList(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                                },200)
                            } else{
                                showSingleList(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                            }
                        },300)

                    }
                    true
                }
                DragEvent.ACTION_DROP -> {
                    Log.i("ItemDrag","drag drop")
                    true
                }

                DragEvent.ACTION_DRAG_ENTERED-> {
                    true
                }

                DragEvent.ACTION_DRAG_LOCATION -> {
                    // Returning false while a shift is animating means no second shift can begin
                    // on top of one that has not finished.
                    if (AnimatorUtil.isAnimatorRunning) return@setOnDragListener false
                    val pos = dragView!!.tag as Int
                    // The horizontal position comes from the left edge saved at drag start plus
                    // the pointer delta. The vertical position instead adds the delta to the
                    // view's current top.
                    val newLeft = startDrag + (event.x - startX)
                    val newTop = dragView!!.top + (event.y - startY)
                    val newRight = newLeft + dragView!!.width
                    val newBottom = newTop + dragView!!.height
                    val rect = RectF(newLeft, newTop, newRight, newBottom)
                    val anims = mutableListOf<View>()
                    val nextview = mutableListOf<View>()
                    var posTo = -1
                    // 2: moved towards the start, 3: moved towards the end
                    var direction = -1
                    // Scans every child for overlap with the dragged rectangle. Example with 100
                    // px items and the dragged item tagged 3 at left 300: after a drag of 160 px
                    // to the left the rectangle spans 140 to 240. Child 1 (100 to 200) meets the
                    // first test (140 < 150 and 240 > 200), which gives direction 2 and posTo 1.
                    // Child 2 (200 to 300) meets neither test. When several children match, the
                    // last one wins.
                    for (i in 0 until activity.findViewById<LinearLayout>(R.id.llLevelUpdate).childCount) {
                        val view = activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i)
                        val checkRect = RectF(view.left.toFloat(),view.top.toFloat(),(view.left+view.width).toFloat(),(view.top+view.height).toFloat())
                        if (RectF.intersects(rect, checkRect)) {
                            //向右
                            if (rect.left < checkRect.left + dragView!!.width / 2f && rect.right > checkRect.right){
                                direction = 2
                                posTo = view.tag as Int
                                // The dragged item's own slot can also pass a test, but it yields
                                // posTo equal to pos and is not counted, so no shift starts while
                                // the item still mostly covers its own slot.
                                if (posTo != pos) {
                                    anims.add(activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i))
                                }
                            } else if (rect.right > checkRect.left + dragView!!.width / 2f && rect.left < checkRect.left){
                                direction = 3
                                posTo = view.tag as Int
                                if (posTo != pos) {
                                    anims.add(activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i))
                                }
                            }
                        }

                    }

                    // anims is used only to tell whether a different slot was reached; the views
                    // that actually move are gathered again below.
                    if (anims.size > 0){
                        Log.i("ItemDrag","direction :$direction")
                        when(direction) {
                            2 -> {
                                // Shifting toward the start collects the items whose tags lie from
                                // posTo up to pos minus one. In the example that is tags 1 and 2,
                                // which then slide right by one item width to open the gap.
                                for (i in 0 until activity.findViewById<LinearLayout>(R.id.llLevelUpdate).childCount) {
                                    val index = activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i).tag as Int
                                    if (index < pos && index > posTo - 1) {
                                        nextview.add(activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i))
                                    }
                                }
                                // after the shift the row is re-tagged and the records' levels follow the drop
                                AnimatorUtil.startTransXAnimation(nextview,0f,dragView!!.width.toFloat(),LeftDragStartAction(this, activity),
                                    LeftDragMoveAction(nextview, this, Ref.IntRef().apply { element = posTo }, pos, activity))

                            }
                            3 -> {
                                // This branch compares the child index i with the tag-based pos
                                // and posTo, so it relies on each child's tag matching its index
                                // in the row. It collects pos+1 through posTo, and those items
                                // slide left by one width.
                                for (i in 0 until activity.findViewById<LinearLayout>(R.id.llLevelUpdate).childCount) {
                                    if (i > pos && i < posTo + 1) {
                                        nextview.add(activity.findViewById<LinearLayout>(R.id.llLevelUpdate).getChildAt(i))
                                    }
                                }
                                AnimatorUtil.startTransXAnimation(nextview,0f,-dragView!!.width.toFloat(),RightDragStartAction(this, activity),
                                    RightDragMoveAction(nextview, this, Ref.IntRef().apply { element = posTo }, pos, activity))

                            }
                        }
                    }
                    true
                }
                DragEvent.ACTION_DRAG_EXITED -> {
                    Log.i("ItemDrag","drag ACTION_DRAG_EXITED")
                    true
                }
                else -> false
            }

        }
    }
    /**
     * Clears the panel's path parameters and cache and redraws with editing off before applying
     * the new selection, then turns editing back on. The index argument is not read here.
     */
    fun onItemClick(record: PaintRecorder,index: Int,selected: Boolean,activity: FreePaintActivity) {
        releasePathParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(true)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).drawAllPath()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).buildAllPath()

        // The flag is set before the colour loop, so the clicked record takes the alpha of its new
        // state in the same pass.
        record.isSelect = selected
        activity.findViewById<DrawPanelView>(R.id.drawPanel).showTipBitmap = false
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(true)
        val records = activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
        // Every record in prePlayRecorders is recoloured, not only the clicked one, so the panel
        // always reflects the full selection. Panel items store their colour in
        // panelItem.itemColor and all other records in color.
        for(o in records) {
            if(!o.isSelect) {
                if (o.isPanelItem){
                    o.panelItem.itemColor = getColorWithAlpha(0.3f, o.panelItem.itemColor)
                } else {
                    o.color = getColorWithAlpha(0.3f, o.color)
                }
            } else{
                if (o.isPanelItem){
                    o.panelItem.itemColor = getColorWithAlpha(1f, o.panelItem.itemColor)
                } else {
                    o.color = getColorWithAlpha(1f, o.color)
                }
            }
        }
        // Runs only after every colour is updated, so the panel rebuilds with the final alphas.
        activity.findViewById<DrawPanelView>(R.id.drawPanel).initFrameParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidatePath()
    }

    fun onRelease() {
        activity = null
    }

    /**
     * Same reset, recolour and rebuild sequence as the single-record overload, except that one
     * selected flag is applied to every record in the list first, which is how the path list
     * selects or clears all its entries at once.
     */
    fun onItemClick(records: ArrayList<PaintRecorder>,selected: Boolean,activity: FreePaintActivity) {
        releasePathParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).releaseCachePath()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(false)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).setOperationMode(true)
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).drawAllPath()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).buildAllPath()
        records.forEach {
            it.isSelect =  selected
        }

        activity.findViewById<DrawPanelView>(R.id.drawPanel).showTipBitmap = false
        activity.findViewById<DrawPanelView>(R.id.drawPanel).isCanvasEditorModel(true)
        val prePlayRecorders = activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders
        for(o in prePlayRecorders) {
            if(!o.isSelect) {
                if (o.isPanelItem){
                    o.panelItem.itemColor = getColorWithAlpha(0.3f, o.panelItem.itemColor)
                } else {
                    o.color = getColorWithAlpha(0.3f, o.color)
                }
            } else{
                if (o.isPanelItem){
                    o.panelItem.itemColor = getColorWithAlpha(1f, o.panelItem.itemColor)
                } else {
                    o.color = getColorWithAlpha(1f, o.color)
                }
            }
        }
        activity.findViewById<DrawPanelView>(R.id.drawPanel).initFrameParams()
        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidatePath()
    }

    /**
     * Each record goes to every adapter whose predicate it matches, so a record matching none of
     * them is shown in no list. The same colour is passed to all four adapters.
     */
    fun showList(color:Int,data:List<PaintRecorder>) {
        pathAdapter.setData(color,data.filter { it.isPath() })
        toolsAdapter.setData(color,data.filter { it.isTools() })
        paperAdapter.setData(color,data.filter { it.isPaper() })
        textAdapter.setData(color,data.filter { it.isText() })
        // Icons are only switched to selected here and never reset to unselected, so a group's
        // icon keeps whatever state it had when it has no selected records.
        if(toolsAdapter.recordsSelect.isNotEmpty()) {
            activity?.findViewById<ImageView>(R.id.selectStateTools)?.setBackgroundResource(R.drawable.ic_panel_item_select)
        }
        if(paperAdapter.recordsSelect.isNotEmpty()) {
            activity?.findViewById<ImageView>(R.id.selectStatePaper)?.setBackgroundResource(R.drawable.ic_panel_item_select)
        }
        if(textAdapter.recordsSelect.isNotEmpty()) {
            activity?.findViewById<ImageView>(R.id.selectStateText)?.setBackgroundResource(R.drawable.ic_panel_item_select)
        }
        if(pathAdapter.recordsSelect.isNotEmpty()) {
            // isAllPathSelect is raised as soon as the path adapter has any selection.
            pathAdapter.isAllPathSelect = true
            activity?.findViewById<ImageView>(R.id.selectStatePath)?.setBackgroundResource(R.drawable.ic_panel_item_select)
        }
    }

    /**
     * Builds the level row from bottom to top and then reverses it, so the highest level comes
     * first. All records that are not panel items are merged into a single LevelBean, while each
     * panel item keeps its own. A panel item whose canvasLevel equals PATH_LEVEL.levelCount fits
     * neither branch and is left out of the row.
     */
    fun showSingleList(data:List<PaintRecorder>) {
        val tools = mutableListOf<PaintRecorder>()
        val felLevel = mutableListOf<PanelLevelAdapter.LevelBean>()
        val topLevel = mutableListOf<PanelLevelAdapter.LevelBean>()
        val ans = mutableListOf<PanelLevelAdapter.LevelBean>()
        //分层显示
        data.forEach { record ->
            if(record.isPanelItem) {
                if (record.canvasLevel < CanvasLevel.PATH_LEVEL.levelCount) {
                    felLevel.add(PanelLevelAdapter.LevelBean(record))
                } else if (record.canvasLevel > CanvasLevel.PATH_LEVEL.levelCount) {
                    topLevel.add(PanelLevelAdapter.LevelBean(record))
                }
            } else {
                tools.add(record)
            }
        }
        // Both sorts are ascending by canvasLevel and keep equal levels as equal. With a path
        // level of L, panel items at L-1, L+3 and L-2 plus two strokes give [L-2, L-1, tools,
        // L+3], which the reverse turns into [L+3, tools, L-1, L-2].
        if(felLevel.size > 1) felLevel.sortWith { o1, o2 ->
            if (o1.paintRecord!!.canvasLevel == o2.paintRecord!!.canvasLevel) {
                0
            } else{
                if (o1.paintRecord!!.canvasLevel - o2.paintRecord!!.canvasLevel < 0){
                -1} else{ 1}
            }}
        if(topLevel.size > 1) topLevel.sortWith { o1, o2 ->
            if (o1.paintRecord!!.canvasLevel == o2.paintRecord!!.canvasLevel) {
                0
            } else{
                if (o1.paintRecord!!.canvasLevel - o2.paintRecord!!.canvasLevel < 0){
                    -1} else{ 1}
            }}
        ans.addAll(felLevel)
        if(tools.isNotEmpty()){
            // mutableListOf creates an ArrayList on the JVM, so this cast matches the type that
            // tools was built with.
            ans.add(PanelLevelAdapter.LevelBean(null,tools as ArrayList<PaintRecorder>))
        }
        ans.addAll(topLevel)

        ans.reverse()
        levelAdapter.setData(ans)
    }

    /**
     * Returns true when none of the four adapters except the one passed in has a selected record,
     * with adapters matched by ==. return@forEach skips only the adapter being compared.
     */
    fun selectIsEmpty(adapter:PanelSelectAdapter):Boolean {
        val adapters = mutableListOf<PanelSelectAdapter>()
        adapters.add(pathAdapter)
        adapters.add(toolsAdapter)
        adapters.add(paperAdapter)
        adapters.add(textAdapter)
        var check = true
        adapters.forEach {
            if(it==adapter) return@forEach
            if (it.recordsSelect.isNotEmpty()){
                check = false
            }
        }
        return check
    }

    companion object {
        /**
         * Panel items already supply a bitmap through getRecordBitmap, so only stroke records are
         * rendered here. The record is deep-cloned first, so moving its points does not change the
         * one on the panel.
         */
        fun loadRecordBitmap(context: Context, record: PaintRecorder): Bitmap {
            if (record.isPanelItem) {
                return record.panelItem.getRecordBitmap()
            }
            val records = deepClone(record)
            // translate is the offset that getTranslate returns for the clone's bounds.
            // Subtracting it and adding a 12 dp margin moves a stroke into the bitmap. Example:
            // with a margin of M pixels, a point 40 px right of translate.x lands at 40 + M.
            val translate = getTranslate(arrayListOf(records))
            val width =  getPathWidth(translate, getMaxTranslate(arrayListOf(records)))
            val height =  getPathHeight(translate, getMaxTranslate(arrayListOf(records)))

            records.paths.forEach {
                // When a coordinate equals the translate value by safeIsEquals, it is set straight
                // to the margin, which is the same result the general formula would give. A null
                // translate component counts as 0.
                it.drawEvent.x = if (safeIsEquals(it.drawEvent.x, translate.x ?: 0f)) {
                    dp2Px(12, context).toFloat()
                } else{
                    it.drawEvent.x - (translate.x?:0f) + dp2Px(12, context)
                }
                it.drawEvent.y = if (safeIsEquals(it.drawEvent.y, translate.y ?: 0f)){
                    dp2Px(12, context).toFloat()
                } else {
                    it.drawEvent.y - (translate.y?:0f) + dp2Px(12, context)
                }
            }
            // The bitmap is the stroke's width and height plus the margin on each side, in
            // ARGB_8888 so the unpainted area stays transparent.
            val bitmap = Bitmap.createBitmap(width.toInt() + dp2Px(12, context) * 2, height.toInt() + dp2Px(12, context) * 2,
                Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // buildPath is called on every draw event in order, but only the value returned for
            // the last event is drawn. That value is cast to Path, so buildPath must return a Path
            // for that call.
            val pen = records.getPen(records.color)
            (0 until records.paths.size).forEach { index ->
                val point = pen.buildPath(records.paths[index].drawEvent)
                if (index == records.paths.size - 1) {
                    canvas.drawPath(point as Path, pen.paint)
                }
            }
            return bitmap
        }
        /**
         * Renders several records into one bitmap. A single translate and size is taken over the
         * whole cloned list, so the records keep their positions relative to each other. Unlike
         * the single-record overload, panel items are not handed off to their own bitmap here;
         * they go through the same path drawing as strokes.
         */
        fun loadRecordBitmap(context: Context, records: ArrayList<PaintRecorder>): Bitmap {
            val r = arrayListOf<PaintRecorder>()
            r.deepClone(records)
            val translate = getTranslate(r)
            val width =  getPathWidth(translate, getMaxTranslate(r))
            val height =  getPathHeight(translate, getMaxTranslate(r))
            val bitmap = Bitmap.createBitmap(width.toInt() + dp2Px(12, context) * 2, height.toInt() + dp2Px(12, context) * 2, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Each record's points are shifted with the shared translate and the 12 dp margin, and
            // then drawn with that record's own pen and colour. Records later in the list are
            // painted over earlier ones.
            r.forEach {
                it.paths.forEach { p ->
                    p.drawEvent.x = if (safeIsEquals(p.drawEvent.x, translate.x ?: 0f)) {
                        dp2Px(12, context).toFloat()
                    } else{
                        p.drawEvent.x - (translate.x?:0f) + dp2Px(12, context)
                    }
                    p.drawEvent.y = if (safeIsEquals(p.drawEvent.y, translate.y ?: 0f)){
                        dp2Px(12, context).toFloat()
                    } else {
                        p.drawEvent.y - (translate.y?:0f) + dp2Px(12, context)
                    }
                }
                val pen = it.getPen(it.color)
                (0 until it.paths.size).forEach { index ->
                    val point = pen.buildPath(it.paths[index].drawEvent)
                    if (index == it.paths.size - 1) {
                        canvas.drawPath(point as Path, pen.paint)
                    }
                }

            }
            return bitmap
        }

    }

}
