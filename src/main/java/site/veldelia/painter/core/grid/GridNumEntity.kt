/*
 * One candidate cell size, with how many cells fit along each axis and the pixels left over on
 * each.
 */
package site.veldelia.painter.core.grid

data class GridNumEntity(
        var size: Int,
        /**
         * 可切割的横向单元数目
         */
        val numWidth: Int,
        /**
         * 可切割的纵向单元数目
         */
        val numHeight: Int,
        /**
         * 横向多余的
         */
        val widthRest: Int,
        /**
         * 纵向多余的
         */
        val heightRest: Int)
