/*
 * Applies a clicked color string according to the view model's colorPickerReason, then dismisses
 * the color picker. Reason 0 sets the pen color. Reason 1 recolors every selected recorder.
 * Reasons 2 and 3 recolor the view model's current panel item. Any other reason only dismisses the
 * picker, and data that is not a string does nothing.
 */
package site.veldelia.writeshow.view.paint

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView

import site.veldelia.mvvm_framework.utils.OnSingleClickListener
import site.veldelia.painter.core.DrawPanelView
import site.veldelia.painter.core.onPanelActionClosFrame
import site.veldelia.writeshow.R

internal class ItemClickListener(private val data: Any?,private val activity: FreePaintActivity):OnSingleClickListener() {
    override fun onSingleClick(view: View?) {
        // Color.parseColor throws on a malformed string, which would also skip dismissColorPicker.
        if (data is String) {
            when (activity.viewModel.colorPickerReason) {
                0 -> {
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).resetPenColor(Color.parseColor(data))
                    activity.viewModel.pathColor.setValue(Color.parseColor(data))
                }
                1 -> {
                    activity.findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
                    for (record in activity.findViewById<DrawPanelView>(R.id.drawPanel).getPrePlayRecorders()) {
                        if (record.isSelect) {
                            // Panel items carry their own itemColor; plain path records use color.
                            if (record.isPanelItem) {
                                record.panelItem.itemColor = Color.parseColor(data)
                            } else {
                                record.color = Color.parseColor(data)
                            }
                        }
                    }
                    // Runs after the loop, so closing the frame and notifying the listener see
                    // every recolored record.
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).onPanelActionClosFrame()

                    Log.i("isOperationMode", "isOperationMode select3")
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).pathSelectListener.onPathSelect()
                }
                2, 3 -> {
                    activity.findViewById<ImageView>(R.id.editorColor).visibility = View.GONE
                    val currentItem = activity.viewModel.panelItem
                    // When currentItem is null, only the panel is redrawn.
                    currentItem?.itemColor = Color.parseColor(data)
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).invalidate()
                }
            }
            activity.dismissColorPicker()
        }
    }
}
