/*
 * Builds the filled outline of a pressure-sensitive ink stroke, one input sample at a time.
 * buildPath gives each sample a circle whose radius is the base radius times the pressure. It
 * joins the midpoints of consecutive samples with a band whose long sides are quadratic curves
 * bent toward the real sample, and appends everything to realPath. In preview mode it instead
 * returns prePath, a straight line from the stroke's start. The previous sample, the two midpoints
 * and the end point carry over between calls, so samples must arrive in order, beginning with
 * action 0.
 */
package site.veldelia.painter.core.pen;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import site.veldelia.painter.core.DrawEvent;
import site.veldelia.painter.core.EventPath;
import site.veldelia.painter.core.RPointF;

public class BallpointInkPen extends BasePen {

    private static final String TAG = "InkPen";

    public float width;

    public int type;

    public float scale;

    /**
     * Half of width; each sample's radius is this value times the sample's pressure.
     */
    public float mRadius;

    /**
     * Collects the committed stroke. A fresh path is made on every down event, so a path returned
     * for an earlier stroke is no longer extended.
     */
    public EventPath realPath = new EventPath();

    public RPointF mPrePoint;

    /**
     * mM1 and mM2 are midpoints between consecutive samples. Each segment runs from mM1 to mM2, so
     * the curve passes through the midpoints and bends toward the sample between them.
     */
    public RPointF mM1;

    public RPointF mM2;

    /**
     * In preview mode buildPath returns prePath, a line from endPoint to the latest sample,
     * instead of growing realPath.
     */
    public boolean preFlag;

    /**
     * Start of the preview line. It is set on the down event, and outside preview mode it moves to
     * each new midpoint.
     */
    public RPointF endPoint;

    public EventPath prePath;

    /**
     * pointList and controlPointList are scratch buffers reused on every call, so each array a
     * helper returns is overwritten by that helper's next call.
     */
    public PointF[] pointList;

    public PointF[] controlPointList;

    private float lastPressure = -1.0f;

    public float widthRatio;

    public BallpointInkPen(int color, float size) {
        Log.i(TAG, "start init pen");
        mPrePoint = new RPointF();
        mM1 = new RPointF();
        mM2 = new RPointF();
        pointList = new PointF[4];
        controlPointList = new PointF[2];
        this.penSize = size;
        this.widthRatio = 1.0f;
        this.prePath = new EventPath();
        this.endPoint = new RPointF();
        this.color = color;
        // Flags 7 combine anti-aliasing, bitmap filtering and dithering.
        this.paint = new Paint(7);
        this.paint.setFilterBitmap(true);
        this.getPaint().setStyle(Paint.Style.STROKE);
        this.getPaint().setStrokeJoin(Paint.Join.ROUND);
        this.getPaint().setStrokeCap(Paint.Cap.ROUND);
        this.getPaint().setColor(color);
        this.getPaint().setAlpha(255);
        // This runs before width is set, so width is still 0 and both this call and the next give
        // a stroke width of 0; setWidths below sets the real value.
        setScales(1.0f);
        this.getPaint().setStrokeWidth(getWidth() * widthRatio * size * 0.6f);
        this.setType(2);
        // Switched to FILL because the pen's paths are closed outlines and circles rather than
        // lines.
        this.getPaint().setStyle(Paint.Style.FILL);
        // Example: size 10 gives width 6, a stroke width of 6 × 1 × 1 = 6, and a radius of 3.
        this.setWidths(size * 0.6f);
        this.xPaint = new Paint(3);
        this.xPaint.setMaskFilter(new BlurMaskFilter(0.2f, BlurMaskFilter.Blur.OUTER));
        this.getXPaint().setStyle(Paint.Style.STROKE);
        this.getXPaint().setStrokeJoin(Paint.Join.ROUND);
        this.getXPaint().setStrokeCap(Paint.Cap.ROUND);
        this.getXPaint().setColor(color);
        this.getXPaint().setStrokeWidth(getWidth() * widthRatio * size * 0.6f);
        this.getXPaint().setStyle(Paint.Style.FILL);

        for (int i = 0; i < pointList.length; i++) {
            pointList[i] = new PointF();
        }
        for (int i = 0; i < controlPointList.length; i++) {
            controlPointList[i] = new PointF();
        }
    }

    public boolean getPreFlag() {
        return preFlag;
    }

    public void setPreFlag(boolean preFlag) {
        this.preFlag = preFlag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public final float getRadius() {
        return mRadius;
    }

    public void setRadius(float radius) {
        mRadius = radius;
    }

    public EventPath getPath() {
        return realPath;
    }

    public void setPath(EventPath eventPath) {
        realPath = eventPath;
    }

    /**
     * Stroke width is widthRatio × width × scale, while the radius is half the unscaled width, so
     * scale changes only the paint, not the sample radii.
     */
    public void setWidths(float width) {
        this.width = width;
        getPaint().setStrokeWidth(((widthRatio * width) * getScale()));
        setRadius(width / 2.0f);
    }

    public void setScales(float scale) {
        this.scale = scale;
        getPaint().setStrokeWidth((getWidth() * widthRatio) * getScale());
    }

    @Override
    public EventPath buildPath(DrawEvent drawEvent) {
        float x = drawEvent.getX();
        float y = drawEvent.getY();
        float pressure = drawEvent.getPressure();
        int action = drawEvent.getAction();
        int lastVisibility = drawEvent.getLastVisibility();
        int nextVisibility = drawEvent.getNextVisibility();
        // Radius 3 at pressure 0.5 gives a sample radius of 1.5.
        mCurPoint.setRPoint(x, y, getRadius() * pressure);
        // Action 0 starts a stroke, and all path state is reset from this sample.
        if (action == 0) {
            realPath = new EventPath();
            endPoint.setRPoint(mCurPoint);
            // In preview mode the start is shown only as a circle, and the midpoint state is left
            // untouched.
            if (getPreFlag()) {
                prePath = new EventPath();
                prePath.moveTo(x, y);
                prePath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius, Path.Direction.CW);
                return prePath;
            }
            // With any other nextVisibility the stroke starts empty, and mPrePoint and mM1 keep
            // their old values.
            if (nextVisibility == 0) {
                mCurPoint.setRPoint(x, y, getRadius() * pressure);
                realPath.moveTo(x, y);
                Log.wtf(TAG, String.format("start from x: %s, y: %s", (Float) x, (Float) y));
                mPrePoint.setRPoint(mCurPoint);
                mM1.setRPoint(mCurPoint);
                realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius, Path.Direction.CW);
                Log.wtf(TAG, String.format("add circle x: %s, y: %s, radius: %s", (Float) x, (Float) y, mCurPoint.radius));
            }
            return realPath;
        }
        // lastVisibility 1 with nextVisibility 0 restarts the line after a hidden stretch. A new
        // subpath begins at this sample, with a dot unless this is the up event (action 1).
        if (lastVisibility == 1 && nextVisibility == 0) {
            mCurPoint.setRPoint(x, y, getRadius() * pressure);
            realPath.moveTo(x, y);
            mPrePoint.setRPoint(mCurPoint);
            if (action != 1) {
                realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius, Path.Direction.CW);
            }
            mM1.setRPoint(mCurPoint);
        } else if (lastVisibility == 0 && nextVisibility == 0) {
            if (getPreFlag()) {
                getPaint().setStrokeWidth(endPoint.radius * 2.0f * getScale());
                // The pen fills, and a bare line has no area: prePath gets the line's stroked
                // outline, which the fill paint shows.
                prePath.reset();
                strokedLine(endPoint.x, endPoint.y, x, y, prePath);
                return prePath;
            }
            // When the segment is too short to outline, this returns before the state update
            // below. mPrePoint then keeps the older sample, and the next sample is measured from
            // it.
            if (!getPathByPoints(x, y, pressure)) {
                return realPath;
            }
        } else if (lastVisibility == 0 && nextVisibility == 1) {
            if (!getPathByPoints(x, y, pressure)) {
                return realPath;
            }
            // This check keeps getArrayByTwoRPointF from dividing by zero when the sample sits
            // exactly on the midpoint.
            if (getTwoPointDistance(mM2, mCurPoint) > 0) {
                PointF[] array12 = getArrayByTwoRPointF(mM2, mCurPoint);
                realPath.moveTo(array12[0].x, array12[0].y);
                realPath.lineTo(array12[1].x, array12[1].y);
                realPath.lineTo(array12[2].x, array12[2].y);
                realPath.lineTo(array12[3].x, array12[3].y);
                realPath.lineTo(array12[0].x, array12[0].y);
            }
            realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius, Path.Direction.CW);
        }
        if (action == 1 && getPreFlag()) {
            prePath.reset();
        }
        // Shifts the window: the new midpoint becomes the next segment's start and this sample
        // becomes its control anchor. Any combination not handled above, such as both visibilities
        // 1, only reaches this update.
        mM2 = getMiddleRPointF(mPrePoint, mCurPoint);
        mPrePoint.setRPoint(mCurPoint);
        mM1.setRPoint(mM2);
        // Outside preview mode endPoint follows the stroke. In preview mode it stays at the down
        // position, so the line always starts there.
        if (!getPreFlag()) {
            endPoint.setRPoint(mM2);
            return realPath;
        }
        return prePath;
    }

    public final boolean getPathByPoints(float x, float y, float pressure) {
        mCurPoint.setRPoint(x, y, getRadius() * pressure);
        mM2 = getMiddleRPointF(mPrePoint, mCurPoint);
        double twoPointDistance = getTwoPointDistance(mM1, mM2);
        // If the distance between the midpoints is no more than the difference of their radii, one
        // circle lies inside the other and no outline exists, so nothing is added.
        if (twoPointDistance <= ((double) Math.abs(mM1.radius - mM2.radius))) {
            return false;
        }
        // Example: mM1 at (0,0) with radius 3 and mM2 at (4,0) with radius 2 are 4 apart, which is
        // more than 1. The corners (0,3), (0,-3), (4,-2) and (4,2) are joined, and the two long
        // sides curve around mPrePoint.
        PointF[] arrayByTwoRPointF = getArrayByTwoRPointF(mM1, mM2);
        PointF[] controlPointArray = getControlPointArray(mPrePoint, mM2.x - mM1.x, mM2.y - mM1.y, twoPointDistance);
        realPath.moveTo(arrayByTwoRPointF[0].x, arrayByTwoRPointF[0].y);
        realPath.lineTo(arrayByTwoRPointF[1].x, arrayByTwoRPointF[1].y);
        realPath.quadTo(controlPointArray[0].x, controlPointArray[0].y, arrayByTwoRPointF[2].x, arrayByTwoRPointF[2].y);
        realPath.lineTo(arrayByTwoRPointF[3].x, arrayByTwoRPointF[3].y);
        realPath.quadTo(controlPointArray[1].x, controlPointArray[1].y, arrayByTwoRPointF[0].x, arrayByTwoRPointF[0].y);
        // The circle at mM2 rounds the joint with the next segment.
        realPath.addCircle(mM2.x, mM2.y, mM2.radius, Path.Direction.CW);
        return true;
    }

    public final PointF[] getArrayByTwoRPointF(RPointF start, RPointF end) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        double twoPointDistance = getTwoPointDistance(start, end);
        PointF pointF = pointList[0];
        float startRadius = start.radius;
        // Offsets run perpendicular to the segment, so x uses dy and y uses dx
        double offsetX = (double) dy;
        // Each corner lies one radius from its centre along the perpendicular. Corners 0 and 3 sit
        // on one side and 1 and 2 on the other, so 0-1-2-3 walks round the band.
        pointF.x = (float) (((double) start.x) - ((((double) startRadius) / twoPointDistance) * offsetX));
        double offsetY = (double) dx;
        pointList[0].y = (float) (((double) start.y) + ((((double) startRadius) / twoPointDistance) * offsetY));
        pointList[1].x = (float) (((double) start.x) + ((((double) start.radius) / twoPointDistance) * offsetX));
        pointList[1].y = (float) (((double) start.y) - ((((double) start.radius) / twoPointDistance) * offsetY));
        pointList[2].x = (float) (((double) end.x) + ((((double) end.radius) / twoPointDistance) * offsetX));
        pointList[2].y = (float) (((double) end.y) - ((((double) end.radius) / twoPointDistance) * offsetY));
        pointList[3].x = (float) (((double) end.x) - ((((double) end.radius) / twoPointDistance) * offsetX));
        pointList[3].y = (float) (((double) end.y) + ((((double) end.radius) / twoPointDistance) * offsetY));
        return pointList;
    }

    public final double getTwoPointDistance(RPointF start, RPointF end) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    public final RPointF getMiddleRPointF(RPointF start, RPointF end) {
        // Returns a new object, so assigning it to mM2 never makes mM2 share an object with mM1 or
        // mPrePoint.
        RPointF middle = new RPointF();
        middle.x = (start.x + end.x) / 2.0f;
        middle.y = (start.y + end.y) / 2.0f;
        middle.radius = (start.radius + end.radius) / 2.0f;
        return middle;
    }

    /**
     * Offsets the anchor by its own radius, perpendicular to the mM1-to-mM2 direction. Control
     * point 0 falls on the side of corners 1 and 2, and point 1 on the side of corners 3 and 0,
     * matching the quadTo calls that use them.
     */
    public final PointF[] getControlPointArray(RPointF point, float dx, float dy, double distance) {
        PointF pointF = controlPointList[0];
        float radius = point.radius;
        pointF.x = (float) (point.x + dy * radius / distance);
        controlPointList[0].y = (float) (point.y - radius * dx / distance);
        controlPointList[1].x = (float) (point.x - dy * radius / distance);
        controlPointList[1].y = (float) (point.y + radius * dx / distance);
        return controlPointList;
    }

    public final PointF getCurrentPoint() {
        return new PointF();
    }

    @Override
    public void resetPenSize(float penSize) {
        this.penSize = penSize;
        getPaint().setStrokeWidth((getWidth() * widthRatio) * penSize * 0.6f);
        // setWidths recomputes the paint's stroke width from the new width and replaces the value
        // set just above; xPaint's width is then computed from the new width.
        setWidths(penSize * 0.6f);
        getXPaint().setStrokeWidth((getWidth() * widthRatio) * penSize * 0.6f);
    }

    @Override
    public void setPenEraserMode(boolean isEraserMode) {
        this.isEraserMode = isEraserMode;
        // The CLEAR mode makes the pen erase whatever its path covers.
        if (isEraserMode) {
            getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            getXPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            getPaint().setARGB(0, 0, 0, 0);
            getXPaint().setARGB(0, 0, 0, 0);
            return;
        }
        getPaint().setXfermode(null);
        getXPaint().setXfermode(null);
        // Restoring the colour also brings back that colour's own alpha.
        getPaint().setColor(color);
        getXPaint().setColor(color);
    }

    @Override
    public BasePen deepClone() {
        // The clone starts from a fully built pen and then copies the state. Its two paths are new
        // and empty, carrying only the up flag, so no stroke geometry is copied.
        BallpointInkPen inkPen = new BallpointInkPen(color, penSize);
        inkPen.color = this.color;
        inkPen.penSize = this.penSize;
        RPointF rPointF = new RPointF();
        rPointF.setRPoint(mCurPoint);
        inkPen.mCurPoint = rPointF;
        inkPen.setPenEraserMode(this.isEraserMode);
        inkPen.preFlag = this.preFlag;
        inkPen.type = this.type;
        inkPen.width = this.width;
        inkPen.widthRatio = this.widthRatio;
        inkPen.scale = this.scale;
        inkPen.mRadius = this.mRadius;
        EventPath path = new EventPath();
        path.setUp(realPath.isUp());
        inkPen.realPath = path;
        EventPath prePath = new EventPath();
        prePath.setUp(this.prePath.isUp());
        inkPen.prePath = prePath;
        RPointF endPoint = new RPointF();
        endPoint.setRPoint(this.endPoint);
        inkPen.endPoint = endPoint;
        RPointF prePoint = new RPointF();
        prePoint.setRPoint(this.mPrePoint);
        inkPen.mPrePoint = prePoint;
        RPointF m1 = new RPointF();
        m1.setRPoint(this.mM1);
        RPointF m2 = new RPointF();
        m2.setRPoint(this.mM2);
        inkPen.mM1 = m1;
        inkPen.mM2 = m2;
        // The scratch arrays are shared with this pen, so both pens write into the same buffers.
        inkPen.pointList = this.pointList;
        inkPen.controlPointList = this.controlPointList;
        return inkPen;
    }
}
