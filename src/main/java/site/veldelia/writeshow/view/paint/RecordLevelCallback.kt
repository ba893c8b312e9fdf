/*
 * Accepts a record, an index and an added flag, and does nothing.
 */
package site.veldelia.writeshow.view.paint

import site.veldelia.painter.core.PaintRecorder

object RecordLevelCallback : Function3<PaintRecorder, Int, Boolean, Unit> {

    override fun invoke(record: PaintRecorder, index: Int, added: Boolean) {
    }
}
