/*
 * Numeric drawing depths for canvas items; PATH_LEVEL's count divides items drawn below from those
 * above.
 */
package site.veldelia.painter.core

/**
 * description:  绘板同级层级
 */
enum class CanvasLevel(val levelCount: Int) {
    PIC_LEVEL(1000),
    PAPER_LEVEL(2000),
    BOTTOM_ITEM_LEVEL(3000),
    TEXT_BOTTOM_LEVEL( 4000),
    ACTION_LEVEL(5000),
    PATH_LEVEL(6000),
    TOP_ITEM_LEVEL(9000)
}
