/*
 * Gives panel items a level count from their type string, then splits them into a below-path and
 * an above-path list, each sorted by that count. setCurrentItemLevel should run on each item
 * before generateLevel, since grouping reads canvasLevel. generateLevel clears and rebuilds both
 * shared lists on every call, so they reflect only the last input.
 */
package site.veldelia.painter.core

import android.util.Log

object CanvasLevelManager {

    val bottomItemList: MutableList<PaintRecorder> = ArrayList()
    val topItemList: MutableList<PaintRecorder> = ArrayList()

    /**
     * 读取生成数据列表
     */
    fun generateLevel(datas: MutableList<PaintRecorder>) {
        bottomItemList.clear()
        topItemList.clear()
        if (datas.isEmpty()) {
            return
        }
        for (i in datas.indices) {
            // indexNow is set on every record, panel item or not, so it keeps the record's
            // position in datas after the lists are sorted.
            datas[i].indexNow = i
            if (datas[i].isPanelItem) {
                // An item whose count equals PATH_LEVEL exactly (6000) goes into neither list.
                if (datas[i].canvasLevel < CanvasLevel.PATH_LEVEL.levelCount) {
                    bottomItemList.add(datas[i])
                } else if (datas[i].canvasLevel > CanvasLevel.PATH_LEVEL.levelCount) {
                    topItemList.add(datas[i])
                }
            }
        }
        if (bottomItemList.size > 1) {
            // sortBy is stable, so two images both at 1000 keep their input order.
            bottomItemList.sortBy { it.canvasLevel }
        }
        if (topItemList.size > 1) {
            topItemList.sortBy { it.canvasLevel }
        }
    }

    /**
     * 设置层级
     */
    fun setCurrentItemLevel(itemRecord: PaintRecorder) {
        if (itemRecord.isPanelItem) {
            when(itemRecord.panelItem.getItemType()){
                "ImageItem"->{
                    Log.i("Level-Log","PIC_LEVEL")
                    itemRecord.canvasLevel = CanvasLevel.PIC_LEVEL.levelCount
                    itemRecord.panelItem.paintLevel = CanvasLevel.PIC_LEVEL.levelCount
                }
                "TextItem"->{
                    Log.i("Level-Log","TEXT_BOTTOM_LEVEL")
                    itemRecord.canvasLevel = CanvasLevel.TEXT_BOTTOM_LEVEL.levelCount
                    itemRecord.panelItem.paintLevel = CanvasLevel.TEXT_BOTTOM_LEVEL.levelCount
                }
                "PagerItem"->{
                    Log.i("Level-Log","PAPER_LEVEL")
                    itemRecord.canvasLevel = CanvasLevel.PAPER_LEVEL.levelCount
                    itemRecord.panelItem.paintLevel = CanvasLevel.PAPER_LEVEL.levelCount
                }
                else ->{
                    Log.i("Level-Log","TOP_ITEM_LEVEL")
                    itemRecord.canvasLevel = CanvasLevel.TOP_ITEM_LEVEL.levelCount
                    itemRecord.panelItem.paintLevel = CanvasLevel.TOP_ITEM_LEVEL.levelCount
                }
            }
        }
    }

}
