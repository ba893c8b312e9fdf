/*
 * Reorders the drawing's recorders when the index dialog returns a choice: -2 moves the selected
 * recorder to the end, -1 to the front, and a positive value to that 1-based position, while 0 and
 * other negatives do nothing. The selected position comes from the shared selectItemIndex, which
 * each branch updates to the recorder's new place. Each branch removes the recorder from the
 * panel's live prePlayRecorders, builds a new list with a deep copy of it, and hands that list to
 * the panel after 100 ms, then re-enters editor or free paint mode.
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

class IndexDialogListener(private val activity:FreePaintActivity): (Int)->Unit{
    override fun invoke(index: Int) {
        when {
            index==-2 ->{
                val selectRecorders = mutableListOf<PaintRecorder>()
                val id = selectItemIndex
                LogUtil.instance.i("showTextSort","the index is  :  $id")
                // Skips when the selection is already last or nothing is selected (negative
                // index).
                if(!(id == activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.size - 1||id<0)){
                    val recorder = activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders[id]
                    // The moved entry is a deep copy, so the new list holds a clone rather than
                    // the removed instance.
                    val selectRecorder = deepClone(recorder)
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.removeAt(id)
                    selectRecorders.addAll(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                    selectRecorders.add(selectRecorder)
                    selectItemIndex = selectRecorders.size - 1
                    // The new list replaces the panel's records only after 100 ms on the main
                    // thread; the mode is then chosen by whether the editor toolbar is visible.
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.i("getSelectRecorders","eeee")
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(selectRecorders as ArrayList<PaintRecorder>)
                        if(activity.findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE){
                            activity.change2EditorModel(true)
                        } else {
                            activity.change2FreePaintModel()
                        }
                    },100)
                }
            }
            index==-1 ->{
                val selectRecorders = mutableListOf<PaintRecorder>()
                val id = selectItemIndex
                LogUtil.instance.i("showTextSort","the index is  :  $id")
                // Index 0 is already first and negatives mean no selection, so both are skipped.
                if(id > 0){
                    val recorder = activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders[id]
                    val selectRecorder = deepClone(recorder)
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.removeAt(id)
                    selectRecorders.add(selectRecorder)
                    selectRecorders.addAll(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                    selectItemIndex = 0
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.i("getSelectRecorders","dddd")
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(selectRecorders as ArrayList<PaintRecorder>)
                        if(activity.findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE){
                            activity.change2EditorModel(true)
                        } else {
                            activity.change2FreePaintModel()
                        }
                    },100)
                }
            }
            index>0 ->{
                val selectRecorders = mutableListOf<PaintRecorder>()
                val id = selectItemIndex
                // Unlike the -1 branch, a selection at 0 is accepted here.
                if(id>=0){
                    val recorder = activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders[id]
                    val selectRecorder = deepClone(recorder)
                    activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders.removeAt(id)
                    selectRecorders.addAll(activity.findViewById<DrawPanelView>(R.id.drawPanel).prePlayRecorders)
                    // Positions past the end append instead; e.g. with four recorders, selected 1
                    // and index 3, removal leaves three, 2 is not above 3, so it is inserted at 2
                    // and becomes selectItemIndex 2.
                    if(index-1>selectRecorders.size){
                        selectRecorders.add(selectRecorder)
                        selectItemIndex = selectRecorders.size - 1
                    }else{
                        // An index-1 equal to the size is allowed here and appends at the end.
                        selectRecorders.add(index-1,selectRecorder)
                        selectItemIndex = index-1
                    }
                    Handler(Looper.getMainLooper()).postDelayed({
                        Log.i("getSelectRecorders","ffff")
                        activity.findViewById<DrawPanelView>(R.id.drawPanel).setPrePlayRecords(selectRecorders as ArrayList<PaintRecorder>)
                        if(activity.findViewById<LinearLayout>(R.id.editorTools).visibility == View.VISIBLE){
                            activity.change2EditorModel(true)
                        } else {
                            activity.change2FreePaintModel()
                        }
                    },100)

                }
            }
        }
    }

}
