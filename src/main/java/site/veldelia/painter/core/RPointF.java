package site.veldelia.painter.core;

import android.graphics.PointF;

/**
 * A point with a radius: the pens keep the stroke's half width at each sample in radius.
 */
public class RPointF extends PointF {

    public float radius;

    public void setRPoint(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }

    /**
     * Copies the three values, so later changes to point do not reach this one.
     */
    public void setRPoint(RPointF point) {
        setRPoint(point.x, point.y, point.radius);
    }
}
