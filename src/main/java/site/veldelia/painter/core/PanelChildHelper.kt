/*
 * Builds and wires a floating tool panel on PaintDragLayout that exists in two interchangeable
 * forms, a horizontal bar and a vertical bar, only one of which is normally visible.
 * setOnChildViewClick is the entry point: it calls onChildLayout to inflate both bars, attach them
 * to the parent and bind a drag-or-tap touch handler to every button, then assigns each button's
 * click action and caller callback. The touch handlers move a bar by rewriting its
 * ConstraintLayout margins through setPosition, and turn a short tap into performClick. Position,
 * press coordinates and the eraser and path-selection flags live in top-level variables shared by
 * both bars and every PaintDragLayout instance. The exchange buttons swap bars in place by copying
 * one bar's stored position to the other.
 */
package site.veldelia.painter.core

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams
import androidx.core.content.ContextCompat
import site.veldelia.painter.R
import site.veldelia.painter.dp2Px
import kotlin.math.abs

/**
 * @Description 浮动布局onLayout
 */
fun PaintDragLayout.onChildLayout() {
    showFloatingViews = true
    // Both bars are inflated with attachToRoot false, so they are not added yet and get the
    // explicit layout params built below when addView is called.
    floatingHorViews = LayoutInflater.from(context)
        .inflate(R.layout.panel_tools_layout_horizontal, this, false)
    floatingVerViews = LayoutInflater.from(context)
        .inflate(R.layout.panel_tools_layout_vertical, this, false)

    // Each bar is pinned to the parent's top-start corner, so its place on screen depends only on
    // leftMargin and topMargin; setPosition and the touch handlers cast to these ConstraintLayout
    // params and rely on them being present.
    var hor = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    hor.apply {
        topToTop = LayoutParams.PARENT_ID
        startToStart = LayoutParams.PARENT_ID
    }
    var ver = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    ver.apply {
        topToTop = LayoutParams.PARENT_ID
        startToStart = LayoutParams.PARENT_ID
    }

    // The vertical bar is added second, so it sits above the horizontal one in drawing order
    // whenever both are visible.
    floatingHorViews?.apply { this@onChildLayout.addView(this, hor) }
    floatingVerViews?.apply { this@onChildLayout.addView(this, ver) }

    // The starting offset goes into the shared horLeft and horTop, which the touch handler uses as
    // the base that drag deltas are added to.
    horLeft = dp2Px(84, context)
    horTop = dp2Px(192, context)
    setPosition(floatingHorViews, horLeft * 1f, horTop * 1f)

    // The vertical coordinates are seeded with the same values; the horizontal exchange click
    // overwrites them with the horizontal bar's position before the vertical bar is shown.
    verLeft = dp2Px(84, context)
    verTop = dp2Px(192, context)
    setPosition(floatingHorViews, verLeft * 1f, verTop * 1f)

    // Only the horizontal bar starts visible; the exchange buttons swap which bar is shown.
    floatingVerViews.visibility = GONE

    // Each button of the horizontal bar gets the handler bound to the hor* state. Because that
    // handler consumes every event, these buttons' OnClickListeners run only through its
    // performClick on a short tap.
    floatingHorViews?.apply {
        findViewById<ImageView>(R.id.exchange).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.lock).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.decent).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penBack).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penRoll).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penDelete).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrowSwitcher).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.solidLine).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.oralLine).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.rectangle).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.oral).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.dashLine).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.triangle).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.trapezoid).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.sector).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrow_right_line).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrow_line).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.heart).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.leftBrace).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.star).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.pic).apply { _setOnTouchListener(this) }
        findViewById<ImageView>(R.id.pathSelect).apply { _setOnTouchListener(this) }
    }
    // The vertical bar's buttons get the twin handler that reads and writes the ver* state and
    // moves floatingVerViews instead.
    floatingVerViews?.apply {
        findViewById<ImageView>(R.id.exchange).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.lock).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.decent).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penBack).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penRoll).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.penDelete).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrowSwitcher).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.solidLine).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.oralLine).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.rectangle).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.oral).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.dashLine).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.triangle).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.trapezoid).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.sector).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrow_right_line).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.arrow_line).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.heart).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.leftBrace).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.star).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.pic).apply { __setOnTouchListener(this) }
        findViewById<ImageView>(R.id.pathSelect).apply { __setOnTouchListener(this) }
    }
}

/**
 * @Description 设置点击事件
 * @param exchange 切换菜单栏
 */
fun PaintDragLayout.setOnChildViewClick(
    exchange: (() -> Unit)? = null,
    decent: (() -> Unit)? = null,
    penBack: (() -> Unit)? = null,
    penRoll: (() -> Unit)? = null,
    penDelete: (() -> Unit)? = null,
    openOrClose: (() -> Unit)? = null,
    onDrawSolidLine: (() -> Unit)? = null,
    onDrawBezier: (() -> Unit)? = null,
    onDrawRectangle: (() -> Unit)? = null,
    onDrawCircle: (() -> Unit)? = null,
    onDrawDashLine: (() -> Unit)? = null,
    onDrawTriangle: (() -> Unit)? = null,
    onDrawSector: (() -> Unit)? = null,
    onDrawTrapezoid: (() -> Unit)? = null,
    onDrawArrowRight: (() -> Unit)? = null,
    onDrawArrow: (() -> Unit)? = null,
    onDrawPic: (() -> Unit)? = null,
    onSelectPath: (() -> Boolean)? = null,
    onLock: (() -> Unit)? = null,
    onDrawHeart: (() -> Unit)? = null,
    onDrawLeftBrace: (() -> Unit)? = null,
    onDrawStar: (() -> Unit)? = null,
    onFill: (() -> Unit)? = null
) {
    // The bars are rebuilt first, so this call creates the panel; each further call inflates and
    // adds another pair of bars before wiring clicks.
    onChildLayout()
    // Without an inflated horizontal bar, no listener is wired at all.
    if (floatingHorViews == null) return
    floatingHorViews.findViewById<ImageView>(R.id.exchange).setOnClickListener {
        exchange?.invoke()
        floatingVerViews.visibility = VISIBLE
        // The highlight lives on each bar's own button while the mode flags are shared, so the bar
        // about to be shown has its penRoll and pathSelect backgrounds repainted from isEraserMode
        // and isOperationMode to reflect toggles made on the other bar.
        if (isEraserMode) {
            floatingVerViews.findViewById<ImageView>(R.id.penRoll)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            floatingVerViews.findViewById<ImageView>(R.id.penRoll)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        if (isOperationMode) {
            floatingVerViews.findViewById<ImageView>(R.id.pathSelect)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            floatingVerViews.findViewById<ImageView>(R.id.pathSelect)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        // The vertical bar takes the horizontal bar's position as stored at its last ACTION_UP, so
        // the swap happens in place; the horizontal bar is hidden only after the new bar is
        // placed.
        verLeft = horLeft
        verTop = horTop
        setPosition(floatingVerViews, verLeft * 1f, verTop * 1f)
        floatingHorViews.visibility = GONE
    }
    // The lock button only forwards to the callback; the icon is reset to unlocked by
    // setPanelItemUnLock whenever a shape tool is picked.
    floatingHorViews.findViewById<ImageView>(R.id.lock).setOnClickListener {
        onLock?.invoke()
    }
    floatingHorViews.findViewById<ImageView>(R.id.decent).setOnClickListener {
        decent?.invoke()
    }
    floatingHorViews.findViewById<ImageView>(R.id.penBack).setOnClickListener {
        penBack?.invoke()
    }
    // The shared flag is flipped before the callback runs, so the callback sees the new mode.
    // Example: isEraserMode false becomes true, the button turns blue_200, then penRoll is
    // invoked.
    floatingHorViews.findViewById<ImageView>(R.id.penRoll).setOnClickListener {
        isEraserMode = !isEraserMode
        if (isEraserMode) {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        penRoll?.invoke()
    }
    floatingHorViews.findViewById<ImageView>(R.id.penDelete).setOnClickListener {
        penDelete?.invoke()
    }
    // The tag "1" marks an expanded bar; any other tag, including none, takes the expand branch.
    // Collapsing hides every shape tool, lock, pic and the lineTool and lineLine views, leaving
    // exchange, decent, penBack, penRoll, penDelete, pathSelect and this switcher visible. Each
    // bar keeps its own tag, so the two bars collapse independently.
    floatingHorViews.findViewById<ImageView>(R.id.arrowSwitcher).setOnClickListener {
        if (it.tag == "1") {
            (it as ImageView).setImageResource(R.drawable.ic_tools_to_open)
            it.tag = "0"
            floatingHorViews.findViewById<ImageView>(R.id.lock).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.dashLine).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.solidLine).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.oralLine).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.arrow_right_line).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.arrow_line).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.rectangle).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.oral).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.trapezoid).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.sector).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.triangle).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.pic).visibility = GONE

            floatingHorViews.findViewById<View>(R.id.lineTool).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.heart).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.leftBrace).visibility = GONE
            floatingHorViews.findViewById<ImageView>(R.id.star).visibility = GONE
            floatingHorViews.findViewById<View>(R.id.lineLine).visibility = GONE
        } else {
            (it as ImageView).setImageResource(R.drawable.ic_tools_to_close)
            it.tag = "1"
            floatingHorViews.findViewById<ImageView>(R.id.dashLine).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.lock).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.solidLine).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.oralLine).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.arrow_right_line).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.arrow_line).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.rectangle).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.oral).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.trapezoid).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.sector).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.triangle).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.pic).visibility = VISIBLE

            floatingHorViews.findViewById<ImageView>(R.id.heart).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.leftBrace).visibility = VISIBLE
            floatingHorViews.findViewById<ImageView>(R.id.star).visibility = VISIBLE
            floatingHorViews.findViewById<View>(R.id.lineTool).visibility = VISIBLE
            floatingHorViews.findViewById<View>(R.id.lineLine).visibility = VISIBLE
        }
        // openOrClose fires after the visibility changes, in both directions.
        openOrClose?.invoke()
    }
    /************** 点线面 **************/
    floatingHorViews.findViewById<ImageView>(R.id.solidLine).setOnClickListener {
        // Every shape button follows the same pattern: the caller's draw callback first, then both
        // bars' lock icons reset to unlocked.
        onDrawSolidLine?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.oralLine).setOnClickListener {
        onDrawBezier?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.rectangle).setOnClickListener {
        onDrawRectangle?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.dashLine).setOnClickListener {
        onDrawDashLine?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.arrow_right_line).setOnClickListener {
        onDrawArrowRight?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.arrow_line).setOnClickListener {
        onDrawArrow?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.triangle).setOnClickListener {
        onDrawTriangle?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.trapezoid).setOnClickListener {
        onDrawTrapezoid?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.sector).setOnClickListener {
        onDrawSector?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.oral).setOnClickListener {
        onDrawCircle?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.pic).setOnClickListener {
        onDrawPic?.invoke()
        setPanelItemUnLock()
    }

    floatingHorViews.findViewById<ImageView>(R.id.heart).setOnClickListener {
        onDrawHeart?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.leftBrace).setOnClickListener {
        onDrawLeftBrace?.invoke()
        setPanelItemUnLock()
    }
    floatingHorViews.findViewById<ImageView>(R.id.star).setOnClickListener {
        onDrawStar?.invoke()
        setPanelItemUnLock()
    }

    // Operation mode toggles only when the callback returns true; a missing callback gives null,
    // which is not equal to true, so a tap then changes neither the flag nor the colour.
    floatingHorViews.findViewById<ImageView>(R.id.pathSelect)
        .setOnClickListener {
            if (onSelectPath?.invoke() == true) {
                isOperationMode = !isOperationMode
                if (isOperationMode) {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
                } else {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }

    // Mirror of the horizontal exchange: repaints the horizontal bar from the shared flags, places
    // it at the vertical bar's stored position, then hides the vertical bar.
    floatingVerViews.findViewById<ImageView>(R.id.exchange).setOnClickListener {
        exchange?.invoke()
        floatingHorViews.visibility = VISIBLE
        if (isEraserMode) {
            floatingHorViews.findViewById<ImageView>(R.id.penRoll)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            floatingHorViews.findViewById<ImageView>(R.id.penRoll)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        if (isOperationMode) {
            floatingHorViews.findViewById<ImageView>(R.id.pathSelect)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            floatingHorViews.findViewById<ImageView>(R.id.pathSelect)
                .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        horLeft = verLeft
        horTop = verTop
        setPosition(floatingHorViews, horLeft * 1f, horTop * 1f)
        floatingVerViews.visibility = GONE
    }
    floatingVerViews.findViewById<ImageView>(R.id.lock).setOnClickListener {
        onLock?.invoke()
    }
    floatingVerViews.findViewById<ImageView>(R.id.decent).setOnClickListener {
        decent?.invoke()
    }
    floatingVerViews.findViewById<ImageView>(R.id.penBack).setOnClickListener {
        penBack?.invoke()
    }
    // This toggles the same isEraserMode as the horizontal penRoll, so both bars always act on one
    // eraser state.
    floatingVerViews.findViewById<ImageView>(R.id.penRoll).setOnClickListener {
        isEraserMode = !isEraserMode
        if (isEraserMode) {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
        } else {
            it.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        penRoll?.invoke()
    }
    floatingVerViews.findViewById<ImageView>(R.id.penDelete).setOnClickListener {
        penDelete?.invoke()
    }
    // Same collapse and expand rules as the horizontal switcher, using the vertical drawables and
    // this bar's own tag.
    floatingVerViews.findViewById<ImageView>(R.id.arrowSwitcher).setOnClickListener {
        if (it.tag == "1") {
            it.tag = "0"
            (it as ImageView).setImageResource(R.drawable.ic_tools_to_open_vertical)
            floatingVerViews.findViewById<ImageView>(R.id.lock).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.dashLine).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.solidLine).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.oralLine).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.arrow_right_line).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.arrow_line).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.rectangle).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.oral).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.trapezoid).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.sector).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.triangle).visibility = GONE

            floatingVerViews.findViewById<ImageView>(R.id.heart).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.leftBrace).visibility = GONE
            floatingVerViews.findViewById<ImageView>(R.id.star).visibility = GONE

            floatingVerViews.findViewById<ImageView>(R.id.pic).visibility = GONE
            floatingVerViews.findViewById<View>(R.id.lineLine).visibility = GONE
            floatingVerViews.findViewById<View>(R.id.lineTool).visibility = GONE
        } else {
            it.tag = "1"
            (it as ImageView).setImageResource(R.drawable.ic_tools_to_close_vertical)
            floatingVerViews.findViewById<ImageView>(R.id.lock).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.dashLine).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.solidLine).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.oralLine).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.arrow_right_line).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.arrow_line).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.rectangle).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.oral).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.trapezoid).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.sector).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.triangle).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.heart).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.leftBrace).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.star).visibility = VISIBLE
            floatingVerViews.findViewById<ImageView>(R.id.pic).visibility = VISIBLE
            floatingVerViews.findViewById<View>(R.id.lineTool).visibility = VISIBLE
            floatingVerViews.findViewById<View>(R.id.lineLine).visibility = VISIBLE
        }
        openOrClose?.invoke()
    }
    /************** 点线面 **************/
    floatingVerViews.findViewById<ImageView>(R.id.solidLine).setOnClickListener {
        onDrawSolidLine?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.oralLine).setOnClickListener {
        onDrawBezier?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.rectangle).setOnClickListener {
        onDrawRectangle?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.dashLine).setOnClickListener {
        onDrawDashLine?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.arrow_right_line).setOnClickListener {
        onDrawArrowRight?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.arrow_line).setOnClickListener {
        onDrawArrow?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.triangle).setOnClickListener {
        onDrawTriangle?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.trapezoid).setOnClickListener {
        onDrawTrapezoid?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.sector).setOnClickListener {
        onDrawSector?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.heart).setOnClickListener {
        onDrawHeart?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.leftBrace).setOnClickListener {
        onDrawLeftBrace?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.star).setOnClickListener {
        onDrawStar?.invoke()
        setPanelItemUnLock()
    }
    floatingVerViews.findViewById<ImageView>(R.id.pic).setOnClickListener {
        onDrawPic?.invoke()
        setPanelItemUnLock()
    }

    floatingVerViews.findViewById<ImageView>(R.id.oral).setOnClickListener {
        onDrawCircle?.invoke()
        setPanelItemUnLock()
    }
    // Same rule as the horizontal pathSelect: the shared isOperationMode flips only on a true
    // result from onSelectPath.
    floatingVerViews.findViewById<ImageView>(R.id.pathSelect)
        .setOnClickListener {
            if (onSelectPath?.invoke() == true) {
                isOperationMode = !isOperationMode
                if (isOperationMode) {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.blue_200))
                } else {
                    it.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
                }
            }
        }
}

/**
 * Per-axis tolerance in raw pixels between press and release or move. A gesture within it on both
 * axes counts as a tap and leaves the bar still.
 */
const val MOVE_CLICK_RANGE = 10
/**
 * These are top-level properties, so a single copy is shared by every PaintDragLayout instance and
 * survives repeated onChildLayout calls.
 */
var horLeft = 0
var horTop = 0
/**
 * Raw screen coordinates of the latest ACTION_DOWN on any horizontal button; drag and tap tests
 * measure from here.
 */
var horDownX = 0f
var horDownY = 0f

var verLeft = 0
var verTop = 0
var verDownX = 0f
var verDownY = 0f
/**
 * Modes shared by both bars; the exchange handlers read them to repaint the bar being shown.
 */
var isEraserMode = false
var isOperationMode = false


/**
 * @Description 按住选择按钮移动
 */
fun PaintDragLayout._setOnTouchListener(view: View) {
    // Returning true for every event consumes the whole gesture, so the view's own click detection
    // is bypassed and clicks come only from the explicit performClick.
    view.setOnTouchListener { v, event ->
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                // rawX and rawY are screen coordinates, so the delta is not disturbed by the bar
                // moving under the finger during a drag.
                horDownX = event?.rawX ?: 0f
                horDownY = event?.rawY ?: 0f
                // Only untagged buttons get the pressed and normal backgrounds; tagged ones such
                // as arrowSwitcher keep whatever background they already have.
                if (v.tag == null) {
                    v.setBackgroundResource(R.drawable.bg_panel_tools_pressed)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                Log.i(
                    "panel",
                    " ----------  ${event.rawX - horDownX}      ---         ${event.rawY - horDownY}"
                )
                // Inside the tolerance on both axes the bar stays put, so small finger jitter
                // during a tap does not nudge it.
                if (abs(event.rawX - horDownX) <= MOVE_CLICK_RANGE
                    && abs(event.rawY - horDownY) <= MOVE_CLICK_RANGE
                ) {

                } else {
                    // The new margin is the position stored at the last release plus the total
                    // delta since press. Example: horLeft 168, press at rawX 500, move to rawX 560
                    // gives leftMargin 228.
                    setPosition(
                        floatingHorViews,
                        horLeft + event.rawX - horDownX,
                        horTop + event.rawY - horDownY
                    )
                }
            }

            MotionEvent.ACTION_UP -> {
                // A release within 10 px of the press on both axes fires the click, even if the
                // bar was dragged away and back during the gesture.
                if (abs(event.rawX - horDownX) <= MOVE_CLICK_RANGE
                    && abs(event.rawY - horDownY) <= MOVE_CLICK_RANGE
                ) {
                    v.performClick()
                }

                // The margins reached are stored as the new base, so the next drag continues from
                // here. Continuing the example: a release at rawX 560 fires no click and horLeft
                // becomes 228.
                horLeft = (floatingHorViews.layoutParams as LayoutParams).leftMargin
                horTop = (floatingHorViews.layoutParams as LayoutParams).topMargin
                if (v.tag == null) {
                    v.setBackgroundResource(R.drawable.bg_panel_tools_normal)
                }
            }

        }
        true
    }
}

/**
 * @Description 按住选择按钮移动
 */
fun PaintDragLayout.__setOnTouchListener(view: View) {
    view.setOnTouchListener { v, event ->
        when (event?.action?.and(MotionEvent.ACTION_MASK)) {
            MotionEvent.ACTION_DOWN -> {
                verDownX = event?.rawX ?: 0f
                verDownY = event?.rawY ?: 0f
                if (v.tag == null) {
                    v.setBackgroundResource(R.drawable.bg_panel_tools_pressed)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                // Unlike the horizontal handler, the Y test uses a strict less-than, so a vertical
                // shift of exactly 10 px counts as a drag here.
                if (!(abs(event.rawX - verDownX) <= MOVE_CLICK_RANGE
                            && abs(event.rawY - verDownY) < MOVE_CLICK_RANGE)
                ) {
                    // Same base-plus-delta rule, applied to the vertical bar with verLeft and
                    // verTop.
                    setPosition(
                        floatingVerViews,
                        verLeft + event.rawX - verDownX,
                        verTop + event.rawY - verDownY
                    )
                }
            }

            MotionEvent.ACTION_UP -> {
                // The tap test matches the move test above, so a gesture that moved the bar by 10
                // px or more on Y never fires a click.
                if (abs(event.rawX - verDownX) <= MOVE_CLICK_RANGE
                    && abs(event.rawY - verDownY) < MOVE_CLICK_RANGE
                ) {
                    v.performClick()
                }

                // Stores the vertical bar's final margins as the base for its next drag and for
                // the vertical-to-horizontal exchange.
                verLeft = (floatingVerViews.layoutParams as LayoutParams).leftMargin
                verTop = (floatingVerViews.layoutParams as LayoutParams).topMargin
                if (v.tag == null) {
                    v.setBackgroundResource(R.drawable.bg_panel_tools_normal)
                }
            }

        }
        true
    }
}

fun View._setLeft(left: Int) {
    // Only the left margin changes. Reassigning layoutParams makes the view lay out again, but
    // unlike setPosition it does not call requestLayout on any parent.
    var viewParams: LayoutParams = this.layoutParams as LayoutParams
    viewParams.leftMargin = left

    this.layoutParams = viewParams
}


/**
 * @Description 动态设置控件位置
 */
fun PaintDragLayout.setPosition(mView: View, left: Float, top: Float) {
    // The view must already carry ConstraintLayout params, or the cast throws. Margins are
    // truncated toward zero, so 228.9 becomes 228 and -3.7 becomes -3, and they are not clamped to
    // the parent's bounds.
    var viewParams: LayoutParams = mView.layoutParams as LayoutParams
    viewParams.leftMargin = left.toInt()
    viewParams.topMargin = top.toInt()

    mView.layoutParams = viewParams
    // A layout pass is requested on the PaintDragLayout so that the new margins take effect.
    requestLayout()
}

/**
 * Both bars are hidden; their stored positions and mode flags are left untouched.
 */
fun PaintDragLayout.hide() {
    floatingVerViews.visibility = GONE
    floatingHorViews.visibility = GONE
}

/**
 * The panel always returns as the horizontal bar, whichever bar was showing before it was hidden.
 */
fun PaintDragLayout.show() {
    floatingHorViews.visibility = VISIBLE
    floatingVerViews.visibility = GONE
}

fun PaintDragLayout.doHorizontalMove() {
}

fun PaintDragLayout.doVerticalMove() {
}

/**
 * Both bars' lock icons are set to the unlocked drawable so they stay in step; every shape tool
 * click calls this after its callback.
 */
fun PaintDragLayout.setPanelItemUnLock() {
    floatingHorViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_unlock)
    floatingVerViews.findViewById<ImageView>(R.id.lock).setImageResource(R.drawable.ic_item_unlock)
}
