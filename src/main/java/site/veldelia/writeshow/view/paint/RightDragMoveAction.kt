/*
 * Mirrors the leftward handler for a drag to a higher index (targetIndex above dragIndex). It
 * shifts the passed views down one slot and places the dragged view at the target. It then lowers
 * record canvasLevel values so the dragged record draws just beneath the target's level. Finally
 * it moves the data entry from dragIndex to targetIndex and redraws the draw panel.
 */
package site.veldelia.writeshow.view.paint

import android.view.View
import kotlin.jvm.internal.Ref
import site.veldelia.painter.core.CanvasLevel
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.writeshow.R

class RightDragMoveAction constructor(
    private val animViews: List<View>,
    private val manager: PanelSelectManager,
    private val targetIndex: Ref.IntRef,
    private val dragIndex: Int,
    private val activity: FreePaintActivity
) : () -> Unit{

    override fun invoke() {
        // Views between the two positions slide one slot down, so each Int tag drops by one.
        animViews.forEach { singleTextView ->
            singleTextView.tag = (singleTextView.tag as Int) - 1
            manager.levelAdapter.attachAt(singleTextView.tag as Int, singleTextView)
        }
        manager.dragView!!.tag = targetIndex.element
        manager.levelAdapter.attachAt(manager.dragView!!.tag as Int, manager.dragView!!)
        val columnBean = manager.levelAdapter.currentDataList[targetIndex.element]
        val draggingBean = manager.levelAdapter.currentDataList[dragIndex]
        val levelCount = columnBean.paintRecord?.canvasLevel ?: CanvasLevel.PATH_LEVEL.levelCount
        if(draggingBean.paintRecord != null){
            manager.levelAdapter.currentDataList.forEachIndexed { index, recordBean ->
                if(index > targetIndex.element){
                    val columnLevelCount = recordBean.paintRecord?.canvasLevel
                        ?: CanvasLevel.PATH_LEVEL.levelCount
                    if(columnLevelCount == levelCount && recordBean.paintRecord != null){
                        recordBean.paintRecord!!.canvasLevel -= 2
                    }
                }
            }
            draggingBean.paintRecord!!.canvasLevel = levelCount - 1
            // Shift down every record below the target level within the same thousand block
            manager.levelAdapter.currentDataList.forEach {
                if(it !== draggingBean && it.paintRecord != null && it.paintRecord!!.canvasLevel < levelCount
                    && it.paintRecord!!.canvasLevel / 1000 == levelCount / 1000){
                    it.paintRecord!!.canvasLevel -= 1
                }
            }
        }
        else{
            val draggingLevel =
                if(dragIndex > 0){
                    manager.levelAdapter.currentDataList[dragIndex - 1].paintRecord?.canvasLevel
                        ?: CanvasLevel.PATH_LEVEL.levelCount
                }
                else 0
            var dragMappingIndex = 0
            manager.levelAdapter.currentDataList.forEachIndexed { index, recordBean ->
                if(index in dragIndex + 1..targetIndex.element){
                    if(dragMappingIndex == 0){
                        dragMappingIndex = CanvasLevel.PATH_LEVEL.levelCount + 1 + index
                    }
                    recordBean.paintRecord?.canvasLevel = CanvasLevel.PATH_LEVEL.levelCount + 1 + index
                }
            }
            // The loop walks back from the entry before the dragged one. Entries without a record
            // are skipped by the elvis continue, and entries already above dragMappingIndex keep
            // their level.
            for(backwardIndex in dragIndex - 1 downTo 0){
                if((manager.levelAdapter.currentDataList[backwardIndex].paintRecord?.canvasLevel ?: continue) > dragMappingIndex){
                    continue
                }
                // With dragIndex 1, index 0 gets (L + 3) + 1 + 1, which is L + 5.
                manager.levelAdapter.currentDataList[backwardIndex].paintRecord!!.canvasLevel =
                    dragMappingIndex + 1 + (dragIndex - backwardIndex)
            }
        }
        // Positions change only now, after every lookup by old index.
        val data = manager.levelAdapter.currentDataList.removeAt(dragIndex)
        manager.levelAdapter.currentDataList.add(targetIndex.element, data)

        activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
    }

}
