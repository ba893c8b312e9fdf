/*
 * Geometry helpers for lasso selection on DrawPanelView and for point, line and circle math. The
 * selection functions walk prePlayRecorders and write each recorder's isSelect flag. Freehand
 * strokes are tested point by point against a region built from the lasso path. Panel items decide
 * for themselves through isAroundByPath. The remaining functions are stateless float math, a few
 * of which go through BigDecimal.
 */
package site.veldelia.painter.core

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.Log
import java.math.BigDecimal
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlin.math.sqrt
import site.veldelia.painter.core.shape.PanelItem

/**
 * PathMeasure is built with forceClosed false, and its length is that of the first contour only,
 * so a multi-contour path reports just its first piece.
 */
fun Path.getLength(): Float {
    val pm = PathMeasure(this, false)
    Log.i("isPanelItemInPath", " >>>>>>>>> ${pm.length}")
    return pm.length
}

/**
 * Compares floats exactly with no tolerance and returns on the first match.
 */
fun ArrayList<PointF>.ContainsPointF(x: Float, y: Float): Boolean {
    for (pf in this) {
        if (x == pf.x && y == pf.y)
            return true
    }
    return false
}


/**
 * True when both axis gaps are under 60, which is an open 120-wide square around this point rather
 * than a circle. For example, (0,0) against (50,-59) is true and against (60,0) is false.
 */
fun PointF.isPathClose(x: Float, y: Float): Boolean {
    return abs(this.x - x) < 60f && abs(this.y - y) < 60f
}


fun pointIsInPath(x: Float, y: Float, path: Path): Boolean {
    // Region.setPath needs a clip region, so the path's own bounds, truncated to ints, serve as
    // it. The point is also truncated before the pixel test.
    val rectF = RectF()
    path.computeBounds(rectF, true)
    val region = Region()
    region.setPath(path, Region(Rect(rectF.left.toInt(), rectF.top.toInt(), rectF.right.toInt(), rectF.bottom.toInt())))
    return region.contains(x.toInt(), y.toInt())

}

/**
 * Marks recorders enclosed by path. Already selected ones are skipped and never cleared here, so
 * repeated calls add to the selection. A null or empty list returns at once.
 */
fun DrawPanelView.getSelectPath(path: Path) {
    val list = prePlayRecorders ?: return
    if (list.isEmpty())
        return

    for (re in list) {
        if(re.isSelect)
            continue
        if(!re.isPanelItem) {
            re.isSelect = isPanelPathInPath(re.paths, path)
            continue
        }
        re.isSelect = isPanelItemInPath(re.panelItem, path)
    }

}

/**
 * Resets every recorder's flag; a null list does nothing.
 */
fun DrawPanelView.clearSelectPath() {
    val list = prePlayRecorders ?: return
    for (re in list) {
        re.isSelect = false
    }
}

/**
 * Works on a closed copy, so the lasso's open end joins its start and the caller's path is
 * untouched. Matches are marked without unmarking others and counted. The result is -1 for a null
 * or empty list, distinct from 0 when nothing matched.
 */
fun DrawPanelView.getSelectPathNum(path: Path): Int {
    val pa = Path(path).apply { close() }
    val list = prePlayRecorders ?: return -1
    if (list.isEmpty())
        return -1
    var num = 0
    for (re in list) {
        if(!re.isPanelItem) {
            if (isPanelPathInPath(re.paths, pa)) {
                num++
                re.isSelect = true
            }
            continue
        }
        if (isPanelItemInPath(re.panelItem, pa)) {
            Log.i("isPanelItemInPath", "is DashSelectRunnable 22222222")
            num++
            re.isSelect = true
        }
    }
    Log.i("isPanelItemInPath", "num is :$num")
    return num
}

fun isPanelItemInPath(item: PanelItem, path: Path): Boolean {
    return item.isAroundByPath(path)


}

/**
 * True only if every recorded drawEvent point is inside; an empty list gives true.
 */
fun isPanelPathInPath(paths: List<RealTimePath>, path: Path): Boolean {
    for (po in paths) {
        if(!pointIsInPath(po.drawEvent.x, po.drawEvent.y, path)) {
            return false
        }
    }
    return true
}

fun ArrayList<PointF>.containsPoint(pointF: PointF): Boolean {
    for (temp in this) {
        if (temp.x == pointF.x && temp.y == pointF.y)
            return true
    }
    return false
}

/**
 * Intersects a 5-unit-radius circle around the point with this path. Any outline length left over
 * counts as overlap.
 */
fun Path.containsPoint(pointF: PointF): Boolean {
    if(this.isEmpty)
        return false
    val path = Path()
    path.addCircle(pointF.x, pointF.y, 5f, Path.Direction.CW)
    path.close()
    path.op(this, Path.Op.INTERSECT)
    val meas = PathMeasure(path, true)
    Log.i("containsPoint", "containsPoint >>> ${meas.length} ")
    return meas.length > 0
}

/**
 * A point on a vertex returns true. Otherwise a ray is cast to the right, and an odd count of
 * crossed edges means inside.
 */
fun isPointInPolygon(points: Array<Point>, point: Point): Boolean {
    //如果点在顶点上直接返回true
    for (temp in points) {
        if (temp.x == point.x && temp.y == point.y)
            return true
    }
    var count = 0
    for (i in points.indices) {
        val i1 = i + 1
        val p1 = points[i]
        val p2 = points[i1 % points.size]
        if (point.x == p1.x && point.y == p1.y || point.x == p2.x && point.y == p2.y) {
            return true //如果点在多边形的顶点上也是在多边形内
        }
        // Horizontal edges are skipped, and each edge spans the half-open y range [min, max). For
        // square (0,0),(4,0),(4,4),(0,4) and point (2,2), only edge (4,0)-(4,4) yields x 4 > 2, so
        // count 1 means inside.
        if (p1.y == p2.y) {
            continue
        }
        if (point.y < min(p1.y.toDouble(), p2.y.toDouble())) {
            continue
        }
        if (point.y >= max(p1.y.toDouble(), p2.y.toDouble())) {
            continue
        }
        val x = (point.y - p1.y).toDouble() * (p2.x - p1.x).toDouble() / (p2.y - p1.y).toDouble() + p1.x
        if (x > point.x) {
            count++
        }
    }
    return count % 2 == 1
}

/**
 * Foot of the perpendicular from pointTarget onto the line through start and end. Equal x values
 * mean a vertical line and give (start.x, target.y). For example, (0,0),(2,2),(2,0) gives (1,1).
 */
fun getIntersectPoint(pointStart: PointF, pointEnd: PointF, pointTarget: PointF): PointF {
    if (safeIsEquals(pointStart.x, pointEnd.x))
        return PointF(pointStart.x, pointTarget.y)
    val k = safeSub(pointStart.y, pointEnd.y).toDouble() / safeSub(pointStart.x, pointEnd.x).toDouble()
    val b = (pointStart.y - k * pointStart.x)
    val x = (pointTarget.x + pointTarget.y * k - k * b) / (k * k + 1)
    val y = (k * x + b).toFloat()

    return PointF(x.toFloat(), y)
}

/**
 * Compares the decimal string forms with BigDecimal equality, which also requires equal scale.
 */
fun safeIsEquals(a: Float, b: Float): Boolean {
    return BigDecimal(a.toString()) == BigDecimal(b.toString())
}

/**
 * Subtracts the printed decimals exactly, so 0.3f and 0.1f give exactly 0.2.
 */
fun safeSub(floatA: Float, floatB: Float): BigDecimal {
    return BigDecimal(floatA.toString()).subtract(BigDecimal(floatB.toString()))

}

/**
 * Projects both targets onto the start–end line. The four calls together cover all six pairs among
 * start, end and both projections, so the result is the longest span of these collinear points.
 */
fun getMaxLineLength(pointStart: PointF, pointEnd: PointF, pointTarget: PointF, pointTarget1: PointF): Float {
    val p1 = getIntersectPoint(pointStart, pointEnd, pointTarget)
    val p2 = getIntersectPoint(pointStart, pointEnd, pointTarget1)
    val l1 = getMaxGaps(pointStart, pointEnd, p1, p2)
    val l2 = getMaxGaps(pointEnd, pointStart, p1, p2)
    val l3 = getMaxGaps(p1, pointEnd, pointStart, p2)
    val l4 = getMaxGaps(p2, pointEnd, p1, pointStart)
    return maxOf(
        l1,
        l2,
        l3,
        l4
    )
}

fun getMaxGaps(pointTarget: PointF, pointF0: PointF, pointF1: PointF, pointF2: PointF): Float {
    val l1 = getDistance(pointTarget.x, pointF0.x, pointTarget.y, pointF0.y)
    val l2 = getDistance(pointTarget.x, pointF1.x, pointTarget.y, pointF1.y)
    val l3 = getDistance(pointTarget.x, pointF2.x, pointTarget.y, pointF2.y)
    return maxOf(l1, l2, l3)
}

/**
 * Argument order is both x values, then both y values, not point by point.
 */
fun getDistance(x1: Float, x2: Float, y1: Float, y2: Float): Float {
    val xDis = x1 - x2
    val yDis = y1 - y2
    val distance = sqrt((xDis * xDis + yDis * yDis).toDouble())
    return distance.toFloat()
}

/**
 * The atan2 angle in degrees has positive results shifted down by 360, so output lies in (-360,
 * 0]. For example, dy > 0 with dx 0 gives 90, which becomes -270.
 */
fun getAngleFromCircleOrigin(ax: Float, ay: Float, bx: Float, by: Float, tag: String = ""): Double {
    var angle = Math.atan2((by - ay).toDouble(), (bx - ax).toDouble())
    angle = Math.toDegrees(angle)
    if (angle > 0) {
        angle = (-180 - (180 - angle))
    }
    Log.i("getAngleFrom", "$tag >>>> $angle")
    return angle
}


/**
 * A point inside or on the circle is pushed radially out to the circumference; a point outside is
 * returned as is. For example, centre (0,0), radius 10 and point (3,4) give (6,8). The centre
 * itself maps to (circleX + radius, circleY).
 */
fun getPointOnCircle(circleX: Float, circleY: Float, radius: Float, pointX: Float, pointY: Float): FloatArray {
    val point = floatArrayOf(0f, 0f)
    val distancePointToOrigin = sqrt(((pointX - circleX) * (pointX - circleX) + (pointY - circleY) * (pointY - circleY)).toDouble()).toFloat()
    if (distancePointToOrigin <= radius) {
        val rad = Math.atan2((pointY - circleY).toDouble(), (pointX - circleX).toDouble()).toFloat()
        point[0] = circleX + radius * cos(rad)
        point[1] = circleY + radius * sin(rad)
    } else {
        point[0] = pointX
        point[1] = pointY

    }
    return point
}

/**
 * Perpendicular distance to the infinite line, as cross-product magnitude over segment length. For
 * example, (0,0),(10,0),(5,3) gives 30 / 10 = 3.
 */
fun getDistance(startPoint: PointF, endPoint: PointF, pointF: PointF): Float {
    return (abs((pointF.x - startPoint.x) * (endPoint.y - startPoint.y) - (pointF.y - startPoint.y) * (endPoint.x - startPoint.x))
            / sqrt(((endPoint.x - startPoint.x) * (endPoint.x - startPoint.x) + (endPoint.y - startPoint.y) * (endPoint.y - startPoint.y)).toDouble()).toFloat())
}


/**
 * Intersection of two segments. Vertical lines get the MAX_VALUE placeholder slope and their own
 * branches, and horizontal ones are solved by their constant y.
 */
fun getCrossPoint(line1Point1: PointF, line1Point2: PointF, line2Point1: PointF, line2Point2: PointF): PointF {
    val x1 = line1Point1.x
    val y1 = line1Point1.y
    val x2 = line1Point2.x
    val y2 = line1Point2.y
    val x3 = line2Point1.x
    val y3 = line2Point1.y
    val x4 = line2Point2.x
    val y4 = line2Point2.y

    val vertical1 = x1 - x2 == 0f
    val vertical2 = x3 - x4 == 0f
    var k1 = Float.MAX_VALUE//第一条直线的斜率
    var k2 = Float.MAX_VALUE//第二条直线的斜率
    if (!vertical1)
        k1 = (y1 - y2) / (x1 - x2)
    if (!vertical2)
        k2 = (y3 - y4) / (x3 - x4)

    val x: Float
    val y: Float
    //如果第一条直线的斜率不存在
    if (vertical1) {
        y = if (k2 == 0f) {
            y3
        } else k2 * (x1 - x4) + y4
        x = x1
    } else if (vertical2) {
        y = if (k1 == 0f) {
            y1
        } else k1 * (x3 - x2) + y2
        x = x3
    } else if (k1 == 0f) {
        x = (y1 - y4) / k2 + x4
        y = y1
    } else if (k2 == 0f) {
        x = (y3 - y2) / k1 + x2
        y = y3
    } else {
        x = (k1 * x2 - k2 * x4 + y4 - y2) / (k1 - k2)
        y = k1 * (x - x2) + y2
    }

    // The point is accepted only within both segments' coordinate ranges, widened by 0.01.
    // Otherwise a default PointF at (0,0) is returned.
    if (between(x1, x2, x) && between(y1, y2, y) && between(x3, x4, x) && between(y3, y4, y)) {
        val pointF = PointF()
        pointF.x = x
        pointF.y = y
        return pointF
    } else {
        return PointF()
    }
}

/**
 * True when target lies within [min(a,b) - 0.01, max(a,b) + 0.01], whichever order a and b come
 * in.
 */
fun between(a: Float, b: Float, target: Float): Boolean {
    return (target >= a - 0.01 && target <= b + 0.01) || (target <= a + 0.01 && target >= b - 0.01)
}

/**
 * Closed-form intersection of the infinite lines (a1,a2)-(b1,b2) and (c1,c2)-(d1,d2), with one
 * shared denominator. For example, (0,0)-(2,2) and (0,2)-(2,0) give denominator 8 and point (1,1).
 */
fun getLinesIntersectionPoint(a1: Float, a2: Float, b1: Float, b2: Float, c1: Float, c2: Float, d1: Float, d2: Float): PointF {

    val x = ((b1 - a1) * (d1 - c1) * (c2 - a2) + a1 * (b2 - a2) * (
                d1 - c1) - c1 * (b1 - a1) * (d2 - c2)) / ((b2 - a2) * (d1 - c1) - (a1 - b1) * (c2 - d2))
    val y = ((b2 - a2) * (d2 - c2) * (a1 - c1) + c2 * (b2 - a2) * (
                d1 - c1) - a2 * (b1 - a1) * (d2 - c2)) / ((b2 - a2) * (d1 - c1) - (a1 - b1) * (c2 - d2))
    return PointF(x, y)
}

/**
 * 已知ACB为等腰梯形，并且A、B点坐标已知，改变C的坐标后，求E的坐标
 * acde为平行四边形
 */
fun getTrapezoidPoint(actionPoint: PointF, targetPoint: PointF, endPoint: PointF, actionPointNew: PointF): PointF {
    // Intersects the line through actionPointNew, parallel to actionPoint–targetPoint, with the
    // line through endPoint and targetPoint.
    val k1 = (actionPoint.y - targetPoint.y) / (actionPoint.x - targetPoint.x)
    val b1 = actionPointNew.y - k1 * actionPointNew.x
    val k2 = (endPoint.y - targetPoint.y) / (endPoint.x - targetPoint.x)
    val b2 = endPoint.y - k2 * endPoint.x
    val x = (b2 - b1) / (k1 - k2)
    val y = k2 * x + b2
    return PointF(x, y)
}

/**
 * Steps along y = kx + b from pointA so that the distance along the line is distanceAB, with signX
 * picking the direction. The value stored in signY is the x-axis projection. For example, k 0,
 * distance 5 and signX -1 move x back by 5.
 */
fun getDistancePoint(pointA: PointF, k: Float, b: Float, distanceAB: Float, signX: Float): PointF {
    // 底边投影
    val signY = getProjectionOnXAxis(k, distanceAB)

    val pointX = pointA.x + signX * signY
    val pointY = k * pointX + b
    return PointF(pointX, pointY)
}

fun getSlope(a: PointF, b: PointF): Float {
    // A vertical pair gives an infinite or NaN slope, since float division does not throw.
    return (b.y - a.y) / (b.x - a.x)
}

fun getIntercept(a: PointF, k: Float): Float {
    return a.y - k * a.x
}

fun getProjectionOnXAxis(k: Float, lengthAB: Float): Float {
    // Horizontal extent of a length along slope k. For example, k 0.75 and length 5 give 5 / 1.25
    // = 4.
    return lengthAB / sqrt((1 + k * k).toDouble()).toFloat()
}
