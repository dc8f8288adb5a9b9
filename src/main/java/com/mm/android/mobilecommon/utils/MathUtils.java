package com.mm.android.mobilecommon.utils;

import android.graphics.Point;

/**
 * Geometry of the PTZ rudder
 */
public class MathUtils {

    public static int getLength(int x1, int y1, float x2, float y2) {
        return (int) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * The angle of the line from a to b, in radians
     */
    public static float getRadian(Point a, Point b) {
        return (float) Math.atan2(b.y - a.y, b.x - a.x);
    }

    /**
     * The point at distance radius from center in the direction of touch
     */
    public static Point getBorderPoint(Point center, Point touch, int radius) {
        float radian = getRadian(center, touch);
        return new Point(center.x + (int) (radius * Math.cos(radian)), center.y + (int) (radius * Math.sin(radian)));
    }
}
