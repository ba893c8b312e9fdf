package site.veldelia.painter.core.shape

import android.graphics.Bitmap
import android.graphics.Canvas

/**
 * The fallback item for a record that holds no real panel item or an unknown type: it draws
 * nothing and saves an empty bean.
 */
class AnyPanelItem : PanelItem() {
    override fun onDraw(canvas: Canvas) {}

    override fun getItemType(): String = "AnyPanelItem"

    /**
     * Returns a blank 1×1 bitmap, so callers still get a bitmap for this item.
     */
    override fun getRecordBitmap(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override fun initPanelItem(bean: PanelItemBean) {}

    /**
     * An empty bean, so saving this item keeps none of its state.
     */
    override fun getItemBean(): PanelItemBean = PanelItemBean()
}
