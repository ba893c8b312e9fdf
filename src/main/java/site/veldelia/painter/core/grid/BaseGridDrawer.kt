/*
 * Abstract contract for grid backgrounds: init hands a subclass the drawing area, initSize derives
 * its layout, onDraw paints it, and resetPaintColor recolors the lines.
 */
package site.veldelia.painter.core.grid

import android.app.Activity
import android.graphics.Canvas

abstract class BaseGridDrawer {

    abstract fun init(width: Int, height: Int)

    abstract fun onDraw(canvas: Canvas)

    abstract fun initSize()

    open fun onConfigChange(activity: Activity) {}

    abstract fun resetPaintColor(color: Int)

    companion object {

        /**
         * 网格的最小尺寸
         */
        const val MIN_GRID_SIZE = 60
        /**
         * 默认横竖数量
         */
        const val DEFAULT_NUM = 6
    }

}
