/*
 * Shows one colour as a filled rectangle with a border: onDraw first fills the whole view grey,
 * then paints the current colour over it, inset on every side by borderWidth. setColor stores the
 * colour and invalidates, so the next draw uses it.
 */
package com.belrenex.color_picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A swatch showing one colour, framed by a thin grey border.
 */
public class ColorPanelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float borderWidth;
    private int color = Color.WHITE;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // One density unit makes the border 1dp wide: 1 px on a density-1 screen, 3 px at density
        // 3.
        borderWidth = context.getResources().getDisplayMetrics().density;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#D2D2D2"));
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        // The second rectangle leaves a grey frame of borderWidth on each edge; on a 100 x 40 px
        // view at density 2 it spans 2..98 by 2..38.
        paint.setColor(color);
        canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, paint);
    }
}
