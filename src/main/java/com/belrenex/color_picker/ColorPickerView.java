/*
 * Lets the user pick a colour in HSV, kept in hsv as hue 0..360 and saturation and value 0..1.
 * onSizeChanged places the square above a hue bar, and onDraw paints both from hsv and marks the
 * current choice. onTouchEvent records on ACTION_DOWN which area was hit. Then pick turns every
 * down and move position into hsv, redraws and reports the colour to the listener.
 */
package com.belrenex.color_picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An HSV colour picker: a saturation/value square over a hue bar. Touching either one changes the
 * colour and tells the listener.
 */
public class ColorPickerView extends View {

    /**
     * Told the new colour after each touch that changes it.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF svRect = new RectF();
    private final RectF hueRect = new RectF();
    /**
     * Hue 0, saturation 0, value 1, so getColor starts as opaque white.
     */
    private final float[] hsv = {0f, 0f, 1f};
    private OnColorChangedListener onColorChangedListener;
    // Which part the current touch started in: 1 the square, 2 the hue bar, 0 neither.
    private int touchTarget;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        onColorChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float hueHeight = 24 * density;
        float gap = 8 * density;
        // Example: at density 2 and h = 400 the bar is 48 px and the gap 16 px, so the square
        // covers y 0..336 and the bar y 352..400; max keeps the square from a negative height on a
        // very short view.
        svRect.set(0, 0, w, Math.max(0, h - hueHeight - gap));
        hueRect.set(0, h - hueHeight, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saturation grows to the right, value falls downwards.
        paint.setStyle(Paint.Style.FILL);
        // Across the square the colour runs from white to the pure hue. A second gradient drawn
        // over it fades from transparent to black downwards, so the point at (s, v) shows that
        // colour.
        paint.setShader(new LinearGradient(svRect.left, 0, svRect.right, 0, Color.WHITE,
                Color.HSVToColor(new float[]{hsv[0], 1f, 1f}), Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        paint.setShader(new LinearGradient(0, svRect.top, 0, svRect.bottom, Color.TRANSPARENT,
                Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(svRect, paint);
        // Seven stops at 0, 60, ..., 360 degrees, and 360 is red again, so the bar ends with the
        // colour it starts with.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[]{i * 60f, 1f, 1f});
        }
        paint.setShader(new LinearGradient(hueRect.left, 0, hueRect.right, 0, hues, null, Shader.TileMode.CLAMP));
        canvas.drawRect(hueRect, paint);
        paint.setShader(null);
        // Markers for the chosen point and hue.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.WHITE);
        // The marker sits at saturation across and (1 - value) down, the inverse of the mapping in
        // pick.
        canvas.drawCircle(svRect.left + hsv[1] * svRect.width(), svRect.top + (1 - hsv[2]) * svRect.height(), 6 * density, paint);
        float hueX = hueRect.left + hsv[0] / 360f * hueRect.width();
        canvas.drawRect(hueX - 2 * density, hueRect.top, hueX + 2 * density, hueRect.bottom, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down outside both areas returns false, so this view gets none of the rest of
                // that gesture. On a hit the parent is told not to intercept, so a scrolling
                // container does not take over the drag.
                touchTarget = svRect.contains(x, y) ? 1 : hueRect.contains(x, y) ? 2 : 0;
                if (touchTarget == 0) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                pick(x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(x, y);
                return true;
            default:
                // Up, cancel and any other action end the gesture; a later move with touchTarget 0
                // makes pick return at once.
                touchTarget = 0;
                return true;
        }
    }

    private void pick(float x, float y) {
        if (touchTarget == 1) {
            // Example: on a 300 px wide square, x = 75 gives saturation 0.25; a drag below the
            // bottom clamps to 1 and gives value 0, so dragging past an edge holds the edge value.
            hsv[1] = clamp((x - svRect.left) / svRect.width());
            hsv[2] = 1 - clamp((y - svRect.top) / svRect.height());
        } else if (touchTarget == 2) {
            // 360 is red again, like 0.
            hsv[0] = clamp((x - hueRect.left) / hueRect.width()) * 360f;
        } else {
            return;
        }
        invalidate();
        // Called on every down and every move inside a gesture, even when the value did not
        // change.
        if (onColorChangedListener != null) {
            onColorChangedListener.onColorChanged(getColor());
        }
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }
}
