/*
 * Reorders the layer list when an item is dragged to a lower index (targetIndex below dragIndex).
 * It shifts the tags of the passed views, reattaches them and the dragged view, and rewrites
 * record canvasLevel values so drawing order follows the new order. Only then does it move the
 * data entry and redraw the panel.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.CanvasLevel
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

class LeftDragMoveAction constructor(
    private val animViews: List<View>,
    private val manager: PanelSelectManager,
    private val targetIndex: Ref.IntRef,
    private val dragIndex: Int,
    private val activity: FreePaintActivity) : () -> Unit{

    override fun invoke() {
        animViews.forEach {
            // Each shifting view moves one slot up, so its Int position tag grows by one before it
            // is reattached there.
            it.tag = it.tag as Int + 1
            manager.levelAdapter.attachAt(it.tag as Int, it)
        }
        manager.dragView!!.tag = targetIndex.element
        manager.levelAdapter.attachAt(manager.dragView!!.tag as Int, manager.dragView!!)

        // Both beans are read by their positions before the move at the end. A target without a
        // record falls back to PATH_LEVEL.levelCount.
        val columnBean = manager.levelAdapter.currentDataList[targetIndex.element]
        val draggingBean = manager.levelAdapter.currentDataList[dragIndex]
        val levelCount = columnBean.paintRecord?.canvasLevel ?: CanvasLevel.PATH_LEVEL.levelCount
        if(draggingBean.paintRecord != null){
            manager.levelAdapter.currentDataList.forEachIndexed { index, recordBean ->
                if(index < targetIndex.element){
                    val columnLevelCount = recordBean.paintRecord?.canvasLevel
                        ?: CanvasLevel.PATH_LEVEL.levelCount
                    // Earlier entries sharing the target's level jump by 2, leaving levelCount + 1
                    // free for the dragged record.
                    if(columnLevelCount == levelCount && recordBean.paintRecord != null){
                        recordBean.paintRecord!!.canvasLevel += 2
                    }
                }
            }
            draggingBean.paintRecord!!.canvasLevel = levelCount + 1
            // Shift up every record above the target level within the same thousand block
            manager.levelAdapter.currentDataList.forEach {
                if(it !== draggingBean && it.paintRecord != null && it.paintRecord!!.canvasLevel > levelCount
                    && it.paintRecord!!.canvasLevel / 1000 == levelCount / 1000){
                    it.paintRecord!!.canvasLevel += 1
                }
            }
        }
        else{
            // This is the level of the entry just after the dragged one, or 0 when the dragged
            // entry is last.
            val draggingLevel =
                if(manager.levelAdapter.currentDataList.size - 1 > dragIndex){
                    manager.levelAdapter.currentDataList[dragIndex + 1].paintRecord?.canvasLevel
                        ?: CanvasLevel.PATH_LEVEL.levelCount
                }
                else 0
            var dragMappingIndex = 0
            manager.levelAdapter.currentDataList.forEachIndexed { index, recordBean ->
                if(index in targetIndex.element until dragIndex){
                    // Levels fall as index rises. With base L, indices 1 and 2 get L - 2 and L -
                    // 3, and dragMappingIndex keeps the last value set.
                    dragMappingIndex = CanvasLevel.PATH_LEVEL.levelCount - 1 - index
                    recordBean.paintRecord?.canvasLevel = dragMappingIndex
                }
                // Later entries are renumbered only while that last value does not exceed
                // draggingLevel. Null records are skipped by the safe call.
                if(index > dragIndex && dragMappingIndex <= draggingLevel){
                    recordBean.paintRecord?.canvasLevel = dragMappingIndex - 1 - index
                }
            }
        }
        // The move happens after all levels are computed, because the loops above use the old
        // positions.
        val data = manager.levelAdapter.currentDataList.removeAt(dragIndex)
        manager.levelAdapter.currentDataList.add(targetIndex.element, data)

        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
    }

}
