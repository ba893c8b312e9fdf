/*
 * Sorts level entries from lowest to highest canvas level of their paint record; an entry without
 * a paint record throws.
 */
package site.veldelia.writeshow.view.paint

/**
 * 层级排序器，比较器1
 */
class LevelOrderComparator1 : Comparator<PanelLevelAdapter.LevelBean> {
    override fun compare(o1: PanelLevelAdapter.LevelBean, o2: PanelLevelAdapter.LevelBean): Int {
        return compareValues(o1.paintRecord!!.canvasLevel, o2.paintRecord!!.canvasLevel)
    }

}
