/*
 * Appends a half-circle-like arc from pointA to pointB onto a Path as two cubic Bézier segments.
 * The arc's apex lies half the length of AB away from the midpoint, perpendicular to AB, and
 * isSemicircle picks the side it bulges toward. Each cubicTo starts at the path's current point,
 * so the caller must already have moved or drawn the path to pointA. Only the x coordinates choose
 * the vertical branch, so a slanted AB takes the horizontal layout.
 */
package com.gg.xdsteel.util;

import android.graphics.Path;
import android.graphics.PointF;

public class DrawHelperUtils {
    //画平滑曲线
    public static void drawSmoothCurve(PointF pointA, PointF pointB, Path path, boolean isSemicircle) {
        // 计算两点之间的中点
        PointF middlePoint = new PointF(pointA.x + (pointB.x - pointA.x) / 2, pointA.y + (pointB.y - pointA.y) / 2);

        // 计算中点到A、B两点的距离
        float distance = (float) Math.sqrt(Math.pow(middlePoint.x - pointA.x, 2) + Math.pow(middlePoint.y - pointA.y, 2));

        // 设置控制点与中点的大小比例
        final float RATIO = 0.55191505f; // 贝塞尔曲线中，一个控制点可以控制半圆的长度，该常数表示圆角处向两侧延伸的距离与圆角半径的比值

        // 计算控制点
        PointF controlPoint1, controlPoint2;

        // 判断AB边的方向，以确定曲线的朝向
        if (pointA.x == pointB.x) {  // AB边是垂直的
            // Example: A(0,0) and B(0,10) give middle (0,5) and distance 5. With isSemicircle true
            // this branch curves out to apex (5,5) using controls near (2.76,0) and (5,2.24), then
            // back to (0,10); with false the apex is (-5,5).
            if (pointB.y - pointA.y > 0) { // 向下的半圆
                if (isSemicircle) {
                    controlPoint1 = new PointF(pointA.x + RATIO * distance, pointA.y);
                    controlPoint2 = new PointF(middlePoint.x + distance, middlePoint.y - RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x + distance, middlePoint.y);
                    controlPoint1 = new PointF(middlePoint.x + distance, middlePoint.y + RATIO * distance);
                    controlPoint2 = new PointF(pointB.x + RATIO * distance, pointB.y);
                    // The second segment mirrors the first about the apex, so both control points
                    // there lie on one vertical line and the curve stays smooth through it.
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                } else {
                    // 绘制A点和中点之间的平滑曲线
                    controlPoint1 = new PointF(pointA.x - RATIO * distance, pointA.y);
                    controlPoint2 = new PointF(middlePoint.x - distance, middlePoint.y - RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x - distance, middlePoint.y);
                    // 绘制B点和中点之间的平滑曲线
                    controlPoint1 = new PointF(middlePoint.x - distance, middlePoint.y + RATIO * distance);
                    controlPoint2 = new PointF(pointB.x - RATIO * distance, pointB.y);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                }
            } else { // 向上的半圆
                // With B above A the sides swap: true bulges toward smaller x and false toward
                // larger x. Equal points land here with distance 0, so every control point
                // collapses onto A.
                if (isSemicircle) {
                    controlPoint1 = new PointF(pointA.x - RATIO * distance, pointA.y);
                    controlPoint2 = new PointF(middlePoint.x - distance, middlePoint.y + RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x - distance, middlePoint.y);
                    controlPoint1 = new PointF(middlePoint.x - distance, middlePoint.y - RATIO * distance);
                    controlPoint2 = new PointF(pointB.x - RATIO * distance, pointB.y);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                } else {
                    // 绘制A点和中点之间的平滑曲线
                    controlPoint1 = new PointF(pointA.x + RATIO * distance, pointA.y);
                    controlPoint2 = new PointF(middlePoint.x + distance, middlePoint.y + RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x + distance, middlePoint.y);
                    // 绘制B点和中点之间的平滑曲线
                    controlPoint1 = new PointF(middlePoint.x + distance, middlePoint.y - RATIO * distance);
                    controlPoint2 = new PointF(pointB.x + RATIO * distance, pointB.y);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                }
            }

        } else {  // AB边是水平的
            // Example: A(0,0) and B(10,0) give middle (5,0) and distance 5. With true the arc
            // peaks at (5,-5), which is up on a canvas whose y grows downward; with false it dips
            // to (5,5).
            if (pointB.x - pointA.x > 0) { // 向右的半圆
                if (isSemicircle) {
                    controlPoint1 = new PointF(pointA.x, pointA.y - RATIO * distance);
                    controlPoint2 = new PointF(middlePoint.x - RATIO * distance, middlePoint.y - distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x, middlePoint.y - distance);
                    controlPoint1 = new PointF(middlePoint.x + RATIO * distance, middlePoint.y - distance);
                    controlPoint2 = new PointF(pointB.x, pointB.y - RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                } else {
                    // 绘制A点和中点之间的平滑曲线
                    controlPoint1 = new PointF(pointA.x, pointA.y + RATIO * distance);
                    controlPoint2 = new PointF(middlePoint.x - RATIO * distance, middlePoint.y + distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x, middlePoint.y + distance);
                    // 绘制B点和中点之间的平滑曲线
                    controlPoint1 = new PointF(middlePoint.x + RATIO * distance, middlePoint.y + distance);
                    controlPoint2 = new PointF(pointB.x, pointB.y + RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                }

            } else { // 向左的半圆
                // With B left of A the sides flip again: true bulges toward larger y and false
                // toward smaller y.
                if (isSemicircle) {
                    controlPoint1 = new PointF(pointA.x, pointA.y + RATIO * distance);
                    controlPoint2 = new PointF(middlePoint.x + RATIO * distance, middlePoint.y + distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x, middlePoint.y + distance);
                    controlPoint1 = new PointF(middlePoint.x - RATIO * distance, middlePoint.y + distance);
                    controlPoint2 = new PointF(pointB.x, pointB.y + RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);
                } else {
                    //绘制A点到中点之间的平滑曲线
                    controlPoint1 = new PointF(pointA.x, pointA.y - RATIO * distance);
                    controlPoint2 = new PointF(middlePoint.x + RATIO * distance, middlePoint.y - distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, middlePoint.x, middlePoint.y - distance);
                    // 绘制中点到B点之间的平滑曲线
                    controlPoint1 = new PointF(middlePoint.x - RATIO * distance, middlePoint.y - distance);
                    controlPoint2 = new PointF(pointB.x, pointB.y - RATIO * distance);
                    path.cubicTo(controlPoint1.x, controlPoint1.y, controlPoint2.x, controlPoint2.y, pointB.x, pointB.y);

                }

            }

        }
    }

}
