/*
 * Keeps a pixel position and an integer value in step. Drags move the position, moveTo clamps it
 * at 0, derives the value from it and reports each change. A fast release starts an OverScroller
 * fling, which computeScroll steps through moveTo until it ends. A slow release, or the end of a
 * fling, snaps the position onto the value's tick. onDraw draws only the ticks that fall within
 * the view around the position.
 */
package site.veldelia.writeshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

/**
 * A horizontal scale dragged under a fixed centre mark. Each tick is one unit of the value, every
 * tenth tick is long and labelled with the value divided by ten, and the value never goes below 0.
 */
public class RulerView extends View {

    /**
     * Follows a drag of the scale. Values are handed over as their decimal strings.
     */
    public interface OnRulerViewScrollListener<T> {
        /**
         * Called on each ACTION_DOWN, before any change.
         */
        void onScrollingStarted(RulerView rulerView);

        /**
         * Called once the scale has snapped, either after a slow release or when a fling ends.
         */
        void onScrollingFinished(RulerView rulerView);

        /**
         * Called only when the rounded value differs from the previous one.
         */
        void onChanged(RulerView rulerView, T oldValue, T newValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    // Pixels between two ticks.
    private final int tickSpacing;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private OnRulerViewScrollListener<String> scrollingListener;
    private int currentValue;
    // The scale's offset in pixels: currentValue * tickSpacing when at rest.
    private int position;
    private float lastX;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RulerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        // Spacing is 8dp rounded to whole pixels. For example, density 2.75 gives 22 px.
        tickSpacing = Math.round(8 * density);
        scroller = new OverScroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // Uses scaledDensity, so labels follow the user's font size setting.
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Moves the scale to the value without telling the listener.
     */
    public void setCurrentValue(int value) {
        scroller.forceFinished(true);
        // Negative values become 0. For example, 35 with a spacing of 22 puts the position at 770.
        currentValue = Math.max(0, value);
        position = currentValue * tickSpacing;
        invalidate();
    }

    public void setScrollingListener(OnRulerViewScrollListener<String> listener) {
        scrollingListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained on the first event of a gesture and recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastX = event.getX();
                if (getParent() != null) {
                    // Stops parents from taking over the gesture, so horizontal drags stay with
                    // the ruler.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (scrollingListener != null) {
                    scrollingListener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag to the right lowers the position, so the scale follows the finger and the
                // value falls.
                moveTo(position - Math.round(event.getX() - lastX));
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second. Anything above 50dp per second flings, with
                // the sign reversed to match the drag direction. The range is 0 to
                // Integer.MAX_VALUE / 2, and the vertical offset stays 0.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 50 * density) {
                    scroller.fling(position, 0, -velocity, 0, 0, Integer.MAX_VALUE / 2, 0, 0);
                    postInvalidateOnAnimation();
                } else {
                    finishScrolling();
                }
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Does nothing unless a fling is active. While one is running, each frame moves to the
        // scroller's x and requests another frame, and the last frame settles.
        if (scroller.isFinished()) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX());
        }
        if (scroller.isFinished()) {
            finishScrolling();
        } else {
            postInvalidateOnAnimation();
        }
    }

    private void moveTo(int newPosition) {
        position = Math.max(0, newPosition);
        // Rounds to the nearest tick. With a spacing of 22, 770 gives 35, 780 (35.45) also gives
        // 35, and 781 gives 36.
        int value = Math.round(position / (float) tickSpacing);
        if (value != currentValue) {
            int oldValue = currentValue;
            currentValue = value;
            if (scrollingListener != null) {
                scrollingListener.onChanged(this, String.valueOf(oldValue), String.valueOf(value));
            }
        }
        invalidate();
    }

    // Settles on the nearest tick.
    private void finishScrolling() {
        // Discards the part-tick offset, so the position lands exactly on the value's tick.
        position = currentValue * tickSpacing;
        invalidate();
        if (scrollingListener != null) {
            scrollingListener.onScrollingFinished(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centre = getWidth() / 2f;
        int height = getHeight();
        // Covers half the width on each side of the position. For example, width 440, position 770
        // and spacing 22 give ticks 25 through 45.
        int first = Math.max(0, (int) Math.floor((position - centre) / tickSpacing));
        int last = (int) Math.ceil((position + centre) / tickSpacing);
        paint.setStrokeWidth(density);
        for (int unit = first; unit <= last; unit++) {
            // Places the value's own tick at the centre. For example, unit 35 at position 770
            // draws at x 220 when the width is 440.
            float x = centre + unit * tickSpacing - position;
            // Tick lengths are 45% of the height for every tenth tick, 30% for every fifth and 20%
            // otherwise.
            float length = unit % 10 == 0 ? height * 0.45f : unit % 5 == 0 ? height * 0.3f : height * 0.2f;
            paint.setColor(Color.parseColor("#999999"));
            canvas.drawLine(x, 0, x, length, paint);
            if (unit % 10 == 0) {
                paint.setColor(Color.parseColor("#666666"));
                // Labels sit 4dp above the bottom edge. For example, unit 30 is labelled 3.
                canvas.drawText(String.valueOf(unit / 10), x, height - 4 * density, paint);
            }
        }
        paint.setColor(Color.parseColor("#1296DB"));
        paint.setStrokeWidth(2 * density);
        // The centre mark is drawn last so it sits over the ticks, thicker and in blue.
        canvas.drawLine(centre, 0, centre, height * 0.6f, paint);
    }
}
