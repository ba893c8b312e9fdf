/*
 * Builds a variable-width ink stroke as a filled EventPath, where each sample becomes a circle
 * whose radius is half the pen width times the event pressure. buildPath is called once per event.
 * Between successive midpoints mM1 and mM2 it adds a four-sided outline whose long sides are
 * quadratic curves bent around the previous sample, plus a circle at the new midpoint to round the
 * join. mPrePoint, mM1, mM2 and endPoint carry the stroke from one call to the next, so events
 * must arrive in order. With preFlag set, prePath instead holds a preview: a circle at the down
 * point, then a stroked line from endPoint to the pointer.
 */
package site.veldelia.painter.core.pen;

import android.graphics.BlurMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.view.MotionEvent;

import site.veldelia.painter.core.DrawEvent;
import site.veldelia.painter.core.EventPath;
import site.veldelia.painter.core.RPointF;

public class InkPen extends BasePen {

    private static final String TAG = "InkPen";

    public float width;

    public float widthRatio;

    public float scale;

    public float mRadius;

    public EventPath realPath = new EventPath();

    public EventPath prePath = new EventPath();

    /**
     * End of the last committed segment (a midpoint); the preview line starts here.
     */
    public RPointF endPoint = new RPointF();
    public RPointF mPrePoint = new RPointF();
    /**
     * Consecutive midpoints between samples; each move draws the band from mM1 to mM2.
     */
    public RPointF mM1 = new RPointF();
    public RPointF mM2 = new RPointF();
    /**
     * Shared output buffers: each getArrayByTwoRPointF or getControlPointArray call overwrites and
     * returns the same array, so read a result before the next call.
     */
    public PointF[] pointList = new PointF[4];
    public PointF[] controlPointList = new PointF[2];
    private float lastPressure = -1f;
    public boolean preFlag;
    public int type;


    public InkPen(int color, float penSize) {
        Log.i("InkPen", "start init pen");
        this.penSize = penSize;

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
        // width is still 0 here, so this sets a stroke width of 0; setWidths below gives the real
        // width.
        getPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
        setType(2);
        getPaint().setStyle(Paint.Style.FILL);

        // Also sets the radius that buildPath scales by pressure: penSize 8 gives radius 4, so
        // pressure 0.5 gives a circle of radius 2.
        setWidths(penSize);

        xPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        MaskFilter mf = new BlurMaskFilter(0.2f, BlurMaskFilter.Blur.OUTER);

        xPaint.setMaskFilter(mf);
        getXPaint().setStyle(Paint.Style.STROKE);
        getXPaint().setStrokeJoin(Paint.Join.ROUND);
        getXPaint().setStrokeCap(Paint.Cap.ROUND);
        getXPaint().setColor(color);
        getXPaint().setStrokeWidth(getWidth() * widthRatio * penSize);
        getXPaint().setStyle(Paint.Style.FILL);

        //初始化参数
        for (int i = 0; i < pointList.length; i++) {
            // The geometry methods only write x and y, so every slot must already hold a PointF.
            pointList[i] = new PointF();
        }

        for (int i = 0; i < controlPointList.length; i++) {
            controlPointList[i] = new PointF();
        }
    }

    public boolean getPreFlag() {
        return preFlag;
    }

    public void setPreFlag(boolean is) {
        preFlag = is;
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

    public void setRadius(float r) {
        mRadius = r;
    }

    public EventPath getPath() {
        return realPath;
    }

    public void setPath(EventPath path) {
        this.realPath = path;
    }

    public void setWidths(float width) {
        this.width = width;
        getPaint().setStrokeWidth(widthRatio * width * getScale());
        setRadius(width / 2f);
    }

    public void setScales(float scale) {
        this.scale = scale;
        getPaint().setStrokeWidth(getWidth() * widthRatio * getScale());
    }

    @Override
    public EventPath buildPath(DrawEvent event) {
        float x = event.getX();
        float y = event.getY();
        float pressure = event.getPressure();
        int action = event.getAction();
        int lastEvent = event.getLastVisibility();
        int nowEvent = event.getNextVisibility();
        Log.i("buildPath", lastEvent + "    " + nowEvent);
        // Set before branching so the ACTION_DOWN preview circle already has the pressure-scaled
        // radius.
        mCurPoint.setRPoint(x, y, getRadius() * pressure);
        if (action == MotionEvent.ACTION_DOWN) {
            // A new path per ACTION_DOWN; endPoint starts at the down point, so the first preview
            // line starts there.
            realPath = new EventPath();
            //从当前点开始画
            endPoint.setRPoint(mCurPoint);
            if (getPreFlag()) {
                prePath = new EventPath();
                prePath.moveTo(x, y);
                prePath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius,
                        Path.Direction.CW);
                return prePath;
            } else {
                // Only with next visibility 0 is the first dot drawn and mPrePoint and mM1 seeded;
                // otherwise they keep old values until a 1-to-0 event.
                if (nowEvent == 0) {
                    mCurPoint.setRPoint(x, y, pressure * getRadius());
                    realPath.moveTo(x, y);

                    Log.wtf(TAG, String.format("start from x: %s, y: %s", x, y));
                    //将第一个点放在mPrePoint
                    mPrePoint.setRPoint(mCurPoint);
                    //将第一个点放在mM1
                    mM1.setRPoint(mCurPoint);
                    realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius, Path.Direction.CW);
                    Log.wtf(TAG,String.format("add circle x: %s, y: %s, radius: %s", x, y, mCurPoint.radius));
                }
            }
            return realPath;
        } else {
            // Previous visibility 1, next 0: a new subpath in the same realPath, re-seeding
            // mPrePoint and mM1 at the pointer.
            if (lastEvent == 1 && nowEvent == 0) {
                mCurPoint.setRPoint(x, y, pressure * getRadius());
                realPath.moveTo(x, y);
                mPrePoint.setRPoint(mCurPoint);//将第一个点放在mPrePoint
                // On ACTION_UP no dot is added, though the state below is still advanced.
                if (action != MotionEvent.ACTION_UP) {
                    realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius,
                            Path.Direction.CW);
                }
                mM1.setRPoint(mCurPoint);
            } else if (lastEvent == 0 && nowEvent == 0) {
                //如果需要画一些移动轨迹
                if (getPreFlag()) {
                    //设置移动轨迹的画笔宽度
                    getPaint().setStrokeWidth(2 * endPoint.radius * getScale());
                    //准备从最终的贝塞尔曲线的开始点画线
                    // The pen fills, and a bare line has no area: prePath gets the line's stroked
                    // outline, which the fill paint shows.
                    //将此条轨迹写入prePath中
                    prePath.reset();
                    // The width set above is the diameter at endPoint times scale, e.g. radius 2
                    // and scale 1.5 give 6, and it stays on the paint afterwards.
                    strokedLine(endPoint.x, endPoint.y, x, y, prePath);
                    return prePath;
                }
                //第二个点的处理，用这两个点为端点画矩形
                if (!getPathByPoints(x, y, pressure)) {
                    // Returning early skips the state update below, so mPrePoint and mM1 stay as
                    // anchors for the next event.
                    return realPath;
                }
            } else if (lastEvent == 0 && nowEvent == 1) {
                if (!getPathByPoints(x, y, pressure)) {
                    return realPath;
                }
                // Skipped at zero distance, where getArrayByTwoRPointF would divide by zero;
                // otherwise a straight band from the last midpoint to the final sample, capped by
                // a circle there, ends the stroke at the lift point.
                if (getTwoPointDistance(mM2, mCurPoint) > 0) {
                    PointF[] pts = getArrayByTwoRPointF(mM2, mCurPoint);
                    realPath.moveTo(pts[0].x, pts[0].y);
                    realPath.lineTo(pts[1].x, pts[1].y);
                    realPath.lineTo(pts[2].x, pts[2].y);
                    realPath.lineTo(pts[3].x, pts[3].y);
                    realPath.lineTo(pts[0].x, pts[0].y);
                }
                realPath.addCircle(mCurPoint.x, mCurPoint.y, mCurPoint.radius,
                        Path.Direction.CW);
            }

            // Lifting clears the preview, so the final event returns an empty prePath.
            if (action == MotionEvent.ACTION_UP) {
                if (getPreFlag()) {
                    prePath.reset();
                }
            }

            // Advance: the midpoint becomes the next segment's start and the current sample the
            // next control anchor.
            mM2 = getMiddleRPointF(mPrePoint, mCurPoint);//将此时的mPrePoint和mCurPoint的中间点放在mM2
            mPrePoint.setRPoint(mCurPoint);//将此时的mCurPoint放入mPrePoint得到下一个点
            mM1.setRPoint(mM2);//将中间点放在mM1，下次需要的时候取mM1和mM2这两个点

            if (getPreFlag()) {
                return prePath;
            }
            // endPoint moves only when drawing for real, so the preview keeps starting from the
            // last committed midpoint.
            endPoint.setRPoint(mM2);
            return realPath;
        }
    }

    /**
     * Adds the band from mM1 to the midpoint of mPrePoint and the new sample, and returns false
     * without drawing when their distance is at most the difference of their radii, so one circle
     * lies within the other. Equal radii at zero distance also return false, which keeps the
     * divisions by dis from seeing zero.
     */
    public final boolean getPathByPoints(float x, float y, float pressure) {
        //取得新的点放入mCurPoint
        mCurPoint.setRPoint(x, y, pressure * getRadius());
        //第二个点的处理，用这两个点为端点画矩形
        mM2 = getMiddleRPointF(mPrePoint, mCurPoint);//将此时的mPrePoint和mCurPoint的中间点放在mM2
        double dis = getTwoPointDistance(mM1, mM2);//得到两个点之间的距离
        //如果发现此时两点无法确定矩形
        if (dis <= Math.abs(mM1.radius - mM2.radius)) {
            return false;
        }
        PointF[] pts = getArrayByTwoRPointF(mM1, mM2);//估算画矩形的四个点
        PointF[] ptsControls = getControlPointArray(mPrePoint, mM2.x
                - mM1.x, mM2.y - mM1.y, dis);//画出辅助线得到两个贝塞尔的控制点
        // Outline order is pts0, pts1, curve to pts2, pts3, curve back to pts0; each control point
        // lies on the same side as the side it bends, so both sides bulge around mPrePoint.
        realPath.moveTo(pts[0].x, pts[0].y);
        realPath.lineTo(pts[1].x, pts[1].y);

        realPath.quadTo(ptsControls[0].x, ptsControls[0].y, pts[2].x, pts[2].y);
        realPath.lineTo(pts[3].x, pts[3].y);
        realPath.quadTo(ptsControls[1].x, ptsControls[1].y, pts[0].x, pts[0].y);

        // The circle at the midpoint rounds the join with the next band.
        realPath.addCircle(mM2.x, mM2.y, mM2.radius, Path.Direction.CW);
        return true;
    }

    /**
     * 获取四个坐标
     */
    public final PointF[] getArrayByTwoRPointF(RPointF point1, RPointF point2) {
        // Offsets each end along the normal (-diffY, diffX)/dis by its own radius. Example: (0,0)
        // r2 to (10,0) r1 gives (0,2), (0,-2), (10,-1), (10,1). dis must be nonzero.
        float diffX = point2.x - point1.x;
        float diffY = point2.y - point1.y;
        double dis = getTwoPointDistance(point1, point2);
        double radiusRatio = point1.radius / dis;
        pointList[0].x = (float) (point1.x - diffY * radiusRatio);
        pointList[0].y = (float) (point1.y + diffX * radiusRatio);
        pointList[1].x = (float) (point1.x + diffY * radiusRatio);
        pointList[1].y = (float) (point1.y - diffX * radiusRatio);
        radiusRatio = point2.radius / dis;
        pointList[2].x = (float) (point2.x + diffY * radiusRatio);
        pointList[2].y = (float) (point2.y - diffX * radiusRatio);
        pointList[3].x = (float) (point2.x - diffY * radiusRatio);
        pointList[3].y = (float) (point2.y + diffX * radiusRatio);
        return pointList;
    }

    //计算两个点的距离，其中第三个坐标点,也就是压感不参与计算
    public final double getTwoPointDistance(RPointF point1, RPointF point2) {
        float diffX = point2.x - point1.x;
        float diffY = point2.y - point1.y;
        return Math.sqrt(diffX * diffX + diffY * diffY);
    }

    //计算两个点的中点，其中第三个坐标点,也就是压感也取中间值
    public final RPointF getMiddleRPointF(RPointF point1, RPointF point2) {
        //直接计算中点
        RPointF rpoint = new RPointF();
        rpoint.x = (point1.x + point2.x) / 2;
        rpoint.y = (point1.y + point2.y) / 2;
        rpoint.radius = (point1.radius + point2.radius) / 2;
        return rpoint;
    }

    //获取控制点的坐标
    public final PointF[] getControlPointArray(RPointF point, float diffX,
                                          float diffY, double dis) {
        //获取控制点的位置
        double offsetX = diffY * point.radius / dis;
        double offsetY = point.radius * diffX / dis;
        // Places the two controls on either side of point at distance point.radius along the
        // normal; point (5,0) r3 with diff (10,0) and dis 10 gives (5,-3) and (5,3).
        controlPointList[0].x = (float) (point.x + offsetX);
        controlPointList[0].y = (float) (point.y - offsetY);
        controlPointList[1].x = (float) (point.x - offsetX);
        controlPointList[1].y = (float) (point.y + offsetY);
        return controlPointList;
    }

    //返回一个新的空点
    public final PointF getCurrentPoint() {
        return new PointF();
    }


    /**
     * setWidths also sets the radius to penSize / 2, so later samples use the new size; xPaint
     * width becomes penSize squared, e.g. 36 for 6.
     */
    @Override
    public void resetPenSize(float penSize) {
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
            // the stored color field.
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
        // The constructor rebuilds the paints; the assignments below then overwrite its defaults
        // with the source's values.
        InkPen clonePen = new InkPen(this.color, this.penSize);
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
        // Both paths start empty and carry only the up flag, while the points are copied so a
        // clone can continue the stroke state.
        clonePen.realPath = new EventPath();
        clonePen.realPath.setUp(this.realPath.isUp());
        clonePen.prePath = new EventPath();
        clonePen.prePath.setUp(this.prePath.isUp());
        clonePen.endPoint = new RPointF();
        clonePen.endPoint.setRPoint(this.endPoint);
        clonePen.mPrePoint = new RPointF();
        clonePen.mPrePoint.setRPoint(this.mPrePoint);
        clonePen.mM1 = new RPointF();
        clonePen.mM1.setRPoint(this.mM1);
        clonePen.mM2 = new RPointF();
        clonePen.mM2.setRPoint(this.mM2);
        clonePen.pointList = this.pointList;
        clonePen.controlPointList = this.controlPointList;
        return clonePen;
    }
}
