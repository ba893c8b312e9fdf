/*
 * Reorders the drawing panel's play recorders from a dialog choice: -1 moves one recorder to the
 * front and 1 moves the selected recorder to the end. The moved recorder is deep-cloned and
 * removed from the panel's list, and a new list is built in the new order. That list is applied
 * after a 100 ms delay on the main thread, followed by a switch back to editor or free-paint mode
 * depending on whether the editor tools are visible. The shared selectItemIndex is updated right
 * away to point at the recorder's new position.
 */
package site.veldelia.writeshow.view.paint

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import site.veldelia.painter.LogUtil
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.shape.selectItemIndex
import site.veldelia.painter.deepClone
import site.veldelia.writeshow.R

internal class FreePaintTextSortDialogListener(
    private val isNew: Boolean,
    private val activity: FreePaintActivity
) : Function1<Int, Unit> {
    override fun invoke(it: Int) {
        when (it) {
            -1 -> {
                val list = ArrayList<PaintRecorder>()
                // A new item is taken as the last recorder; otherwise the current selection is
                // moved.
                val index = if (isNew) activity.findViewById<DrawPanelView>(
                    R.id.drawPanel
                ).prePlayRecorders.size - 1 else selectItemIndex
                LogUtil.instance.i("showTextSort", "the index is  :  $index")
                // Index 0 is already first, and an empty list gives -1, so both leave the order
                // unchanged.
                if (index > 0) {
                    val recorder = deepClone(activity.findViewById<DrawPanelView>(
                        R.id.drawPanel
                    ).prePlayRecorders[index])
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.removeAt(
                        index
                    )
                    // Clone first, then the remaining recorders, e.g. [A, B, C] with index 2
                    // becomes [C, A, B].
                    list.add(recorder)
                    list.addAll(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                    // The selection follows the moved recorder to the front.
                    selectItemIndex = 0
                    // Between the removal above and this delayed call, the panel's own list lacks
                    // the moved recorder; the full reordered list replaces it only when the
                    // callback runs.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.i("getSelectRecorders", "gggg")
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(
                            list
                        )
                        // The mode is chosen from the editor tools' visibility when the callback
                        // runs, not when the choice was made.
                        if (activity.findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE) {
                            activity.change2EditorModel(true)
                        } else {
                            activity.change2FreePaintModel()
                        }
                    }, 100)
                }
            }
            1 -> {
                val list = ArrayList<PaintRecorder>()
                val index = selectItemIndex
                LogUtil.instance.i("showTextSort", "the index is  :  $index")
                // The last recorder is already at the end and a negative selection has no
                // recorder, so both are skipped; e.g. [A, B, C] with index 0 becomes [B, C, A] and
                // the selection becomes 2.
                if (index != activity.findViewById<DrawPanelView>(
                        R.id.drawPanel
                    ).prePlayRecorders.size - 1 && index >= 0
                ) {
                    val recorder = deepClone(activity.findViewById<DrawPanelView>(
                        R.id.drawPanel
                    ).prePlayRecorders[index])
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.removeAt(
                        index
                    )
                    // Appending after the remaining recorders puts the moved one last. The
                    // selection follows it to the last index.
                    list.apply {
                        addAll(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                        add(recorder)
                    }
                    selectItemIndex = list.size - 1
                    // Applied after the same 100 ms delay as the move-to-front case, with the same
                    // mode switch.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.i("getSelectRecorders", "hhhh")
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(
                            list
                        )
                        if (activity.findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE) {
                            activity.change2EditorModel(true)
                        } else {
                            activity.change2FreePaintModel()
                        }
                    }, 100)
                }
            }
        }
    }
}
