/*
 * Turns a stream of draw events into a smoothed ballpoint stroke in an EventPath, and holds the
 * fill paint and a blurred second paint (xPaint) used to render it. buildPath is called once per
 * event. ACTION_DOWN starts a fresh path. Moves where both visibilities are 0 extend it with
 * quadratic curves that end at midpoints. A change of next visibility to 1 finishes it with a
 * straight line to the last sample. mPreX/mPreY and endX/endY carry state from one call to the
 * next, so events must arrive in order. With preFlag set, only prePath is written, holding a
 * straight line from the last curve end to the pointer.
 */
package site.veldelia.painter.core.pen;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

import site.veldelia.painter.core.DrawEvent;
import site.veldelia.painter.core.EventPath;
import site.veldelia.painter.core.RPointF;

public final class BallpointPen extends BasePen {

    public float width;

    public float widthRatio;

    public float scale;

    /**
     * setWidths sets this to half the width; buildPath here never reads it.
     */
    public float mRadius;
    
    public EventPath path = new EventPath();

    public EventPath prePath = new EventPath();

    /**
     * Last raw sample; it becomes the control point of the next quadTo, so each curve bends toward
     * the actual sample but ends at a midpoint.
     */
    public float mPreX;
    public float mPreY;
    /**
     * End of the latest curve, or the start point; the preview line in prePath is drawn from here.
     */
    public float endX;
    public float endY;
    /**
     * When true, buildPath writes only to prePath and leaves path untouched.
     */
    public boolean preFlag;
    public int type;

    public BallpointPen(int color, float penSize) {
        this.penSize = penSize;
        this.type = 1;
        widthRatio = 1f;
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG
                | Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(true);
        getPaint().setStyle(Paint.Style.STROKE);
        getPaint().setStrokeJoin(Paint.Join.ROUND);
        getPaint().setStrokeCap(Paint.Cap.ROUND);
        getPaint().setColor(color);
        getPaint().setAlpha(255);
        setScales(1);
        // width is still 0 here, so this sets a stroke width of 0; setWidths below replaces it.
        getPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
        setType(2);
        getPaint().setStyle(Paint.Style.FILL);

        // Must run before the xPaint width below, which reads getWidth(); with penSize 4 the fill
        // paint gets width 4 and xPaint gets 4 * 4 = 16.
        setWidths(penSize);

        xPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // OUTER blur draws only a thin halo outside each shape, nothing inside it.
        MaskFilter mf = new BlurMaskFilter(0.2f, BlurMaskFilter.Blur.OUTER);

        xPaint.setMaskFilter(mf);
        getXPaint().setStyle(Paint.Style.STROKE);
        getXPaint().setStrokeJoin(Paint.Join.ROUND);
        getXPaint().setStrokeCap(Paint.Cap.ROUND);
        getXPaint().setColor(color);
        getXPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
        getXPaint().setStyle(Paint.Style.FILL);
    }

    public void setScales(float scale) {
        this.scale = scale;
        // Stroke width is width * widthRatio * scale, e.g. width 4, ratio 1, scale 1.5 gives 6;
        // xPaint is not rescaled.
        getPaint().setStrokeWidth(getWidth() * widthRatio * getScale());
    }

    public float getScale() {
        return scale;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getWidth() {
        return width;
    }

    public void setWidths(float width) {
        this.width = width;
        getPaint().setStrokeWidth(widthRatio * width * getScale());
        setRadius(width / 2f);
    }

    public void setRadius(float r) {
        mRadius = r;
    }
    public int getType() {
        return type;
    }

    public EventPath getPath() {
        return path;
    }

    public void setPath(EventPath path) {
        this.path = path;
    }

    @Override
    public EventPath buildPath(DrawEvent event) {
        float x = event.getX();
        float y = event.getY();
        event.getPressure();
        int action = event.getAction();
        int lastEvent = event.getLastVisibility();
        int nowEvent = event.getNextVisibility();

        // Each ACTION_DOWN replaces the path, so getPath() no longer reaches the previous stroke's
        // geometry.
        if (action == MotionEvent.ACTION_DOWN) {
            //获取当前的绘图路径
            setPath(new EventPath());
            //如果需要画一些连续性的虚拟路径
            if (getPreFlag()) {
                //系新准备一个虚拟路径
                prePath = new EventPath();
                //准备从x，y点开始画
                prePath.moveTo(x, y);
            } else {
                // If next visibility is not 0, the new path stays empty and mPreX/mPreY keep old
                // values until a later 1-to-0 event moves to a point.
                if (nowEvent == 0) {
                    //准备从x，y点开始画
                    getPath().moveTo(x, y);
                    //mPreX mPreY 中传入画笔开始点
                    mPreX = x;
                    mPreY = y;
                }
            }
            //准备从x，y点开始画（同上）
            endX = x;
            endY = y;
            if (getPreFlag()) {
                return prePath;
            }else {
                return getPath();
            }
        } else {
            // Previous visibility 1, next 0: a new subpath starts in the same path, so separate
            // pieces share one EventPath.
            if (lastEvent == 1 && nowEvent == 0) {
                if (getPreFlag()) {
                    prePath = new EventPath();
                    prePath.moveTo(x, y);
                } else {
                    getPath().moveTo(x, y);
                    mPreX = x;
                    mPreY = y;
                }
                endX = x;
                endY = y;
            } else if (lastEvent == 0 && nowEvent == 0) {
                if (getPreFlag()) {
                    // The preview is rebuilt on every move, so it always holds one segment from
                    // endX/endY to the pointer.
                    prePath.reset();
                    prePath.moveTo(endX, endY);
                    prePath.lineTo(x, y);
                } else {
                    // Example: previous sample (0,0), new sample (10,4): curve to (5,2) with
                    // control (0,0); (5,2) becomes the end point and (10,4) the next control.
                    getPath().quadTo(mPreX, mPreY, (mPreX + x) / 2,
                            (mPreY + y) / 2);
                    endX = (mPreX + x) / 2;
                    endY = (mPreY + y) / 2;
                    mPreX = x;
                    mPreY = y;
                }
            } else if (lastEvent == 0 && nowEvent == 1) {
                if (getPreFlag()) {
                    // The preview is cleared when next visibility turns 1.
                    prePath.reset();
                } else {
                    // Closes the last curve at the midpoint, then a straight line reaches the
                    // final sample, so the stroke ends exactly at the pointer.
                    getPath().quadTo(mPreX, mPreY, (mPreX + x) / 2,
                            (mPreY + y) / 2);
                    mPreX = x;
                    mPreY = y;
                    getPath().lineTo(x, y);
                }
            }
            if (getPreFlag()) {
                return prePath;
            }
            return getPath();
        }
    }

    public boolean getPreFlag() {
        return preFlag;
    }

    /**
     * 改变画笔的尺寸大小
     */
    @Override
    public void resetPenSize(float penSize) {
        // Order matters: the first width uses the old width, setWidths then stores penSize, and
        // xPaint gets the new width times penSize, e.g. 36 for penSize 6.
        this.penSize = penSize;
        getPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
        setWidths(penSize);
        getXPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
    }

    @Override
    public void setPenEraserMode(boolean mode) {
        isEraserMode = mode;
        if (mode) {
            // CLEAR turns every pixel the paints cover transparent; leaving eraser mode restores
            // the stored color field on both paints.
            getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            getXPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            getPaint().setARGB(0, 0, 0, 0);
            getXPaint().setARGB(0, 0, 0, 0);
        } else {
            getPaint().setXfermode(null);
            getXPaint().setXfermode(null);
            getPaint().setColor(color);
            getXPaint().setColor(color);
        }
    }

    @Override
    public BasePen deepClone() {
        // The constructor rebuilds both paints; the assignments below then overwrite its defaults,
        // e.g. its type 2 with the source's type.
        BallpointPen clonePen = new BallpointPen(this.color, this.penSize);
        clonePen.color = this.color;
        clonePen.penSize = this.penSize;
        RPointF curPoint = new RPointF();
        curPoint.setRPoint(this.mCurPoint);
        clonePen.mCurPoint = curPoint;
        clonePen.setPenEraserMode(this.isEraserMode);
        clonePen.preFlag = this.preFlag;
        clonePen.type = this.type;
        clonePen.width = this.width;
        clonePen.widthRatio = this.widthRatio;
        clonePen.scale = this.scale;
        clonePen.mRadius = this.mRadius;
        clonePen.endX = this.endX;
        clonePen.endY = this.endY;
        clonePen.mPreX = this.mPreX;
        clonePen.mPreY = this.mPreY;
        // Both paths start empty and carry only the up flag, so the clone has the source's curve
        // state but none of its geometry.
        clonePen.prePath = new EventPath();
        clonePen.prePath.setUp(this.prePath.isUp());
        clonePen.path = new EventPath();
        clonePen.path.setUp(this.path.isUp());
        return clonePen;
    }
}
