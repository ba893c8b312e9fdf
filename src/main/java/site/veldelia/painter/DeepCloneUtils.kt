/*
 * Copies drawing records so that changing a copy leaves the source untouched. Panel items are
 * rebuilt with fixed stroke defaults and an empty path list, and keep only their panel reference,
 * timing gap, angles, canvas level and delete index. Ordinary strokes copy every constructor field
 * and get a fresh RealTimePath and DrawEvent for each point. Both list extensions clear the
 * receiver first, so passing a list as its own source would leave it empty.
 */
package site.veldelia.painter

import site.veldelia.painter.core.DrawEvent
import site.veldelia.painter.core.PaintRecorder
import site.veldelia.painter.core.RealTimePath

fun ArrayList<PaintRecorder>.deepClone(src: ArrayList<PaintRecorder>) {
    this.clear()
    src.forEach {
       // For panel items the paths and pen settings are not carried over: the clone gets an empty
       // list, color -1, size 10, press 0.25 and pen type 0, while isSelect is kept.
       val temp = if (it.isPanelItem) {
             PaintRecorder(
                 downTime = 0L,
                 upTime = 0L,
                 paths = arrayListOf(),
                 color = -1,
                 size = 10f,
                 press = 0.25f,
                 isEraserMode = false,
                 isSelect = it.isSelect,
                 penType = 0,
                 nextPathGapTime = it.nextPathGapTime,
                 angleOffsetOrigin = it.angleOffsetOrigin,
                 currentAngle = it.currentAngle,
                 canvasLevel = it.canvasLevel,
             ).apply {
                 isPanelItem = true
                 // panelItem is assigned as is rather than cloned, so the clone and the source
                 // refer to the same value.
                 panelItem = it.panelItem
                 deleteIndex = it.deleteIndex
             }
       } else {
           PaintRecorder(
                 downTime = it.downTime,
                 upTime = it.upTime,
                 paths = arrayListOf<RealTimePath>().deepClone(it.paths),
                 color = it.color,
                 size = it.size,
                 press = it.press,
                 isEraserMode = it.isEraserMode,
                 isSelect = it.isSelect,
                 penType = it.penType,
                 canvasLevel = it.canvasLevel,
                 nextPathGapTime = it.nextPathGapTime,
                 angleOffsetOrigin = it.angleOffsetOrigin,
                 currentAngle = it.currentAngle,
           ).apply {
                 deleteIndex = it.deleteIndex
           }
       }
        this.add(temp)
    }
}
fun deepClone(src: PaintRecorder): PaintRecorder {
    // Unlike the list version, a single panel-item clone always starts with isSelect set to false.
    return if (src.isPanelItem) {
        PaintRecorder(
            downTime = 0L,
            upTime = 0L,
            paths = arrayListOf(),
            color = -1,
            size = 10f,
            press = 0.25f,
            isEraserMode = false,
            isSelect = false,
            penType = 0,
            nextPathGapTime = src.nextPathGapTime,
            angleOffsetOrigin = src.angleOffsetOrigin,
            currentAngle = src.currentAngle,
            canvasLevel = src.canvasLevel,
        ).apply {
            isPanelItem = true
            panelItem = src.panelItem
            deleteIndex = src.deleteIndex
        }
    } else {
        PaintRecorder(
            downTime = src.downTime,
            upTime = src.upTime,
            paths = arrayListOf<RealTimePath>().deepClone(src.paths),
            color = src.color,
            size = src.size,
            press = src.press,
            isEraserMode = src.isEraserMode,
            isSelect = src.isSelect,
            penType = src.penType,
            canvasLevel = src.canvasLevel,
            nextPathGapTime = src.nextPathGapTime,
            angleOffsetOrigin = src.angleOffsetOrigin,
            currentAngle = src.currentAngle,
        ).apply {
            deleteIndex = src.deleteIndex
        }
    }
}
 fun ArrayList<RealTimePath>.deepClone(src: List<RealTimePath>): ArrayList<RealTimePath> {
    this.clear()
    src.forEach {
        // DrawEvent fields are copied one by one, so a DrawEvent field not listed here keeps the
        // value the DrawEvent constructor gives it.
        val drawEvent = DrawEvent().apply {
            action = it.drawEvent.action
            editEnable = it.drawEvent.editEnable
            graphEditState = it.drawEvent.graphEditState
            graphType = it.drawEvent.graphType
            lastVisibility = it.drawEvent.lastVisibility
            nextVisibility = it.drawEvent.nextVisibility
            pressure = it.drawEvent.pressure
            recognitionFlag = it.drawEvent.recognitionFlag
            showFill = it.drawEvent.showFill
            x = it.drawEvent.x
            y = it.drawEvent.y
        }
        val time = it.time
        val isUp =  it.isUp
        this.add(
            RealTimePath(time, drawEvent, isUp)
        )
    }
    // Returning the receiver lets the call be passed straight in as a PaintRecorder constructor
    // argument.
    return this
}
