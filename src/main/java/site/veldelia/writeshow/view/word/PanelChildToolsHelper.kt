/*
 * Builds two draggable floating tool panels on a PaintDragLayout, one horizontal and one vertical,
 * and routes their button taps to caller lambdas. onChildToolsLayout must run first: it inflates
 * both panels, pins them to the parent's top-start corner, places them through margins, hides the
 * vertical one and installs touch listeners that either drag the panel or turn a short touch into
 * performClick. setOnChildToolsViewClick then attaches click handlers, passing 0 for the
 * horizontal panel and 1 for the vertical one. Panel positions live in top-level vars, and
 * exchange copies one panel's stored position to the other so the swap happens in place.
 */
package site.veldelia.writeshow.view.word

import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import site.veldelia.painter.core.PaintDragLayout
import site.veldelia.painter.dp2Px
import site.veldelia.painter.getScreenHeight
import site.veldelia.painter.getScreenWidth
import site.veldelia.writeshow.R
import kotlin.math.abs

var isEraserMode = false

fun PaintDragLayout.onChildToolsLayout() {
    showFloatingViews = true
    // Inflated with attachToRoot false so that addView below can attach it with ConstraintLayout
    // params.
    floatingHorViews = LayoutInflater.from(context).inflate(R.layout.panel_word_tools_layout_horizontal, this, false)
    floatingVerViews = LayoutInflater.from(context).inflate(R.layout.panel_word_tools_layout_vertical, this, false)
    // getIdentifier resolves the id by name at runtime and returns 0 when no id resource of that
    // name exists.
    floatingHorViews!!.id = resources.getIdentifier("word_panel_hor", "id", context.packageName)
    floatingVerViews!!.id = resources.getIdentifier("word_panel_ver", "id", context.packageName)

    val horParams = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    )
    // Constraining top and start to the parent makes leftMargin and topMargin absolute offsets
    // from the parent's top-left corner, which setPosition relies on.
    horParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    horParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID

    val verParams = ConstraintLayout.LayoutParams(
        ConstraintLayout.LayoutParams.WRAP_CONTENT,
        ConstraintLayout.LayoutParams.WRAP_CONTENT
    )
    verParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
    verParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID

    this.addView(floatingHorViews, horParams)
    this.addView(floatingVerViews, verParams)

    // Offsets are measured back from the screen's right and bottom edges; if dp2Px(-300) gives
    // -600 and dp2Px(-460) gives -920 on a 1080x2340 screen, horLeft is 480 and horTop is 1420.
    horLeft = (dp2Px(-300, context) + getScreenWidth(context) * 1f).toInt()
    horTop = (dp2Px(-460, context) + getScreenHeight(context) * 1f).toInt()
    setPosition(floatingHorViews!!, horLeft * 1f, horTop * 1f)
    verLeft = (dp2Px(-300, context) + getScreenWidth(context) * 1f).toInt()
    verTop = (dp2Px(-472, context) + getScreenHeight(context) * 1f).toInt()
    setPosition(floatingVerViews!!, verLeft * 1f, verTop * 1f)
    // Only one panel is shown at a time; the vertical one appears only after an exchange tap.
    floatingVerViews!!.visibility = View.GONE

    // Every button drags the whole horizontal panel; edit passes true so its background is never
    // swapped on press and release.
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.exchange))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.pen))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.press))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.decent))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.penBack))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.penDelete))
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.edit), true)
    _setOnTouchListener(floatingHorViews!!.findViewById<ImageView>(R.id.colors))

    // The same buttons on the vertical panel get the vertical listener, which moves
    // floatingVerViews and uses the ver* state.
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.exchange))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.pen))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.press))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.decent))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.penBack))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.penDelete))
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.edit), true)
    __setOnTouchListener(floatingVerViews!!.findViewById<ImageView>(R.id.colors))
}

fun PaintDragLayout.setOnChildToolsViewClick(
    exchange: (() -> Unit)? = null,
    pen: ((View, Int) -> Unit)? = null,   // horizontal vertical
    press: ((View, Int) -> Unit)? = null,
    decent: (() -> Unit)? = null,
    penBack: (() -> Unit)? = null,
    edit: ((View) -> Unit)? = null,
    colors: ((View, Int) -> Unit)? = null,
    penDelete: (() -> Unit)? = null
) {
    // Nothing is wired before onChildToolsLayout has run; both panels are created there together,
    // which the later !! on floatingVerViews depends on.
    if (floatingHorViews == null)
        return
    floatingHorViews!!.findViewById<ImageView>(R.id.exchange).setOnClickListener {
        exchange?.invoke()
        floatingVerViews!!.visibility = View.VISIBLE
        // The position is copied before setPosition, so the vertical panel appears where the
        // horizontal one was last dropped.
        verLeft = horLeft
        verTop = horTop
        setPosition(floatingVerViews!!, verLeft * 1f, verTop * 1f)
        floatingHorViews!!.visibility = View.GONE
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.pen).setOnClickListener {
        // The Int tells the callback which panel was tapped: 0 horizontal, 1 vertical.
        pen?.invoke(it, 0)
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.press).setOnClickListener {
        press?.invoke(it, 0)
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.decent).setOnClickListener {
        decent?.invoke()
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.penBack).setOnClickListener {
        penBack?.invoke()
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.penDelete).setOnClickListener {
        penDelete?.invoke()
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.edit).setOnClickListener {
        // The toggled state is mirrored onto the other panel's edit button so both stay in step
        // after an exchange.
        it.isSelected = !it.isSelected
        floatingVerViews!!.findViewById<ImageView>(R.id.edit).isSelected = it.isSelected
        edit?.invoke(it)
    }
    floatingHorViews!!.findViewById<ImageView>(R.id.colors).setOnClickListener {
        colors?.invoke(it, 0)
    }

    floatingVerViews!!.findViewById<ImageView>(R.id.exchange).setOnClickListener {
        exchange?.invoke()
        floatingHorViews!!.visibility = View.VISIBLE
        horLeft = verLeft
        horTop = verTop
        setPosition(floatingHorViews!!, horLeft * 1f, horTop * 1f)
        floatingVerViews!!.visibility = View.GONE
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.pen).setOnClickListener {
        pen?.invoke(it, 1)
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.press).setOnClickListener {
        press?.invoke(it, 1)
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.decent).setOnClickListener {
        decent?.invoke()
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.penBack).setOnClickListener {
        penBack?.invoke()
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.penDelete).setOnClickListener {
        penDelete?.invoke()
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.edit).setOnClickListener {
        it.isSelected = !it.isSelected
        floatingHorViews!!.findViewById<ImageView>(R.id.edit).isSelected = it.isSelected
        edit?.invoke(it)
    }
    floatingVerViews!!.findViewById<ImageView>(R.id.colors).setOnClickListener {
        colors?.invoke(it, 1)
    }
}

// Drags the horizontal panel; a touch that stays within MOVE_CLICK_RANGE counts as a click.
fun PaintDragLayout._setOnTouchListener(view: View, select: Boolean = false) {
    // Returning true consumes every event, so the click listeners set in setOnChildToolsViewClick
    // fire only through performClick on ACTION_UP.
    view.setOnTouchListener { v, event ->
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                // Raw coordinates are screen-relative, so they stay stable while the panel moves
                // under the finger.
                horDownX = event.rawX
                horDownY = event.rawY
                // Buttons with a non-null tag keep their own background.
                if (v.tag == null && !select)
                    v.setBackgroundResource(R.drawable.bg_panel_tools_pressed)
            }
            MotionEvent.ACTION_MOVE -> {
                Log.i("tang", " ----------  ${event.rawX - horDownX}      ---         ${event.rawY - horDownY}")
                // Dragging starts only once the finger leaves the MOVE_CLICK_RANGE box; the
                // position is the margin stored at the last ACTION_UP plus the total finger
                // offset, e.g. horLeft 480 and a 25 px move right give leftMargin 505.
                if (!(abs(event.rawX - horDownX) <= MOVE_CLICK_RANGE && abs(event.rawY - horDownY) <= MOVE_CLICK_RANGE)) {
                    setPosition(
                        floatingHorViews!!,
                        horLeft + event.rawX - horDownX,
                        horTop + event.rawY - horDownY
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                // Both offsets within 10 px count as a tap: a 6 px jitter clicks, a 12 px drag
                // does not.
                if (abs(event.rawX - horDownX) <= MOVE_CLICK_RANGE && abs(event.rawY - horDownY) <= MOVE_CLICK_RANGE) {
                    v.performClick()
                }
                // Reading the margins back makes the next drag start where this one left the
                // panel; after a tap they are unchanged.
                horLeft = (floatingHorViews!!.layoutParams as ConstraintLayout.LayoutParams).leftMargin
                horTop = (floatingHorViews!!.layoutParams as ConstraintLayout.LayoutParams).topMargin
                if (v.tag == null && !select)
                    v.setBackgroundResource(R.drawable.bg_panel_tools_normal)
            }
        }
        true
    }
}

// Drags the vertical panel; a touch that stays within MOVE_CLICK_RANGE counts as a click.
fun PaintDragLayout.__setOnTouchListener(view: View, select: Boolean = false) {
    view.setOnTouchListener { v, event ->
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                verDownX = event.rawX
                verDownY = event.rawY
                if (v.tag == null && !select)
                    v.setBackgroundResource(R.drawable.bg_panel_tools_pressed)
            }
            MotionEvent.ACTION_MOVE -> {
                // The panel moves once the x offset exceeds MOVE_CLICK_RANGE or the y offset
                // reaches it.
                if (abs(event.rawX - verDownX) > MOVE_CLICK_RANGE || abs(event.rawY - verDownY) >= MOVE_CLICK_RANGE) {
                    setPosition(
                        floatingVerViews!!,
                        verLeft + event.rawX - verDownX,
                        verTop + event.rawY - verDownY
                    )
                }
            }
            MotionEvent.ACTION_UP -> {
                // A tap needs an x offset of at most MOVE_CLICK_RANGE and a y offset below it.
                if (abs(event.rawX - verDownX) <= MOVE_CLICK_RANGE && abs(event.rawY - verDownY) < MOVE_CLICK_RANGE) {
                    v.performClick()
                }
                // The finished drag is committed here, so an exchange tap copies this position to
                // the horizontal panel.
                verLeft = (floatingVerViews!!.layoutParams as ConstraintLayout.LayoutParams).leftMargin
                verTop = (floatingVerViews!!.layoutParams as ConstraintLayout.LayoutParams).topMargin
                if (v.tag == null && !select)
                    v.setBackgroundResource(R.drawable.bg_panel_tools_normal)
            }
        }
        true
    }
}

/**
 * Changes only the left margin and keeps the top; it throws ClassCastException unless the view's
 * params are ConstraintLayout.LayoutParams.
 */
fun View._setLeft(left: Int) {
    val layoutParams = layoutParams as ConstraintLayout.LayoutParams
    layoutParams.leftMargin = left
    this.layoutParams = layoutParams
}

fun PaintDragLayout.setPosition(view: View, left: Float, top: Float) {
    val layoutParams = view.layoutParams as ConstraintLayout.LayoutParams
    // toInt truncates toward zero, so a left of 504.7 becomes a 504 px margin.
    layoutParams.leftMargin = left.toInt()
    layoutParams.topMargin = top.toInt()
    // Reassigning layoutParams applies the changed margins, and requestLayout on the parent
    // repositions the panel.
    view.layoutParams = layoutParams
    requestLayout()
}

fun PaintDragLayout.doHorizontalMove() {

}

fun PaintDragLayout.doVerticalMove() {

}

/**
 * Compared against rawX and rawY differences, so the range is in screen pixels.
 */
const val MOVE_CLICK_RANGE = 10

/**
 * Top-level and so shared by every PaintDragLayout: the DownX/DownY pairs hold where the current
 * touch began, and the Left/Top pairs hold each panel's committed margins.
 */
var horDownX = 0f
var horDownY = 0f
var horLeft = 0
var horTop = 0
var verDownX = 0f
var verDownY = 0f
var verLeft = 0
var verTop = 0
