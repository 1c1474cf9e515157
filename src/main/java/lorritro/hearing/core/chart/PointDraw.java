/*
 * Draws nineteen small marker shapes, chosen by type codes 1 to 19, centered on a point of a
 * Canvas with the caller's Paint. draw switches on the type and calls one private helper per
 * shape. Most helpers build a flat array of line segments for Canvas.drawLines, while type 1 draws
 * a circle. Every shape fits in a square of side 2 * radius around the center. The class keeps no
 * state besides that shared radius.
 */
package lorritro.hearing.core.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * desc: 所有点标记的绘制方法
 */

public class PointDraw {

    /**
     * Type codes accepted by draw; each value selects one case there, and 0 is accepted but draws
     * nothing.
     */
    public static final int POINT_TYPE_0 = 0;
    public static final int POINT_TYPE_1 = 1;
    public static final int POINT_TYPE_2 = 2;
    public static final int POINT_TYPE_3 = 3;
    public static final int POINT_TYPE_4 = 4;
    public static final int POINT_TYPE_5 = 5;
    public static final int POINT_TYPE_6 = 6;
    public static final int POINT_TYPE_7 = 7;
    public static final int POINT_TYPE_8 = 8;
    public static final int POINT_TYPE_9 = 9;
    public static final int POINT_TYPE_10 = 10;
    public static final int POINT_TYPE_11 = 11;
    public static final int POINT_TYPE_12 = 12;
    public static final int POINT_TYPE_13 = 13;
    public static final int POINT_TYPE_14 = 14;
    public static final int POINT_TYPE_15 = 15;
    public static final int POINT_TYPE_16 = 16;
    public static final int POINT_TYPE_17 = 17;
    public static final int POINT_TYPE_18 = 18;
    public static final int POINT_TYPE_19 = 19;
    /**
     * Half the marker size for every shape: segments span from x0 - radius to x0 + radius, so a
     * marker is 24 canvas units wide. It is static, so every caller shares it.
     */
    private static float radius = 12f;

    /**
     * (x0, y0) is the marker center in canvas coordinates, where y grows downward. Code 0 and any
     * code outside 0 to 19 end without drawing, so an unknown type draws nothing and does not
     * throw.
     */
    public static void draw(Canvas canvas, Paint paint, int type, float x0, float y0) {
        switch (type) {
            case POINT_TYPE_0: {
                break;
            }
            case POINT_TYPE_1: {
                drawCircle(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_2: {
                drawX(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_3: {
                drawGreater(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_4: {
                drawLess(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_5: {
                drawType5(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_6: {
                drawType6(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_7: {
                drawType7(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_8: {
                drawType8(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_9: {
                drawType9(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_10: {
                drawType10(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_11: {
                drawType11(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_12: {
                drawType12(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_13: {
                drawType13(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_14: {
                drawType14(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_15: {
                drawType15(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_16: {
                drawType16(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_17: {
                drawType17(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_18: {
                drawType18(canvas, paint, x0, y0);
                break;
            }
            case POINT_TYPE_19: {
                drawType19(canvas, paint, x0, y0);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 尖角朝左的 &lt;
     */
    private static void drawLess(Canvas canvas, Paint paint, float x0, float y0) {
        // drawLines reads four floats per segment (startX, startY, stopX, stopY). Here both
        // segments meet at the left point (x0 - radius, y0): the first starts at the bottom-right
        // corner, and the second ends at the top-right corner.
        float[] pts = {x0 + radius, y0 + radius, x0 - radius, y0,
                x0 - radius, y0, x0 + radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 尖角朝右的 &gt;
     */
    private static void drawGreater(Canvas canvas, Paint paint, float x0, float y0) {
        // Mirror of drawLess, with both segments meeting at (x0 + radius, y0). For example, with
        // radius 12 and center (100, 50), the tip is at (112, 50) and the open ends are at (88,
        // 62) and (88, 38).
        float[] pts = {x0 - radius, y0 + radius, x0 + radius, y0,
                x0 + radius, y0, x0 - radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * X
     */
    private static void drawX(Canvas canvas, Paint paint, float x0, float y0) {
        // Two diagonals through the center: bottom-left to top-right, then top-left to
        // bottom-right.
        float[] pts = {x0 - radius, y0 + radius, x0 + radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * O
     */
    private static void drawCircle(Canvas canvas, Paint paint, float x0, float y0) {
        // Unlike the line-based markers, this follows the Paint style: with STROKE it draws a
        // ring, with FILL a solid disc.
        canvas.drawCircle(x0, y0, radius, paint);
    }

    /**
     * &lt;| 尖角朝左的三角形
     */
    private static void drawType5(Canvas canvas, Paint paint, float x0, float y0) {

        // drawLess plus a third segment from top-right to bottom-right that closes the triangle.
        // Shared corners are listed twice because drawLines treats every segment on its own.
        float[] pts = {x0 + radius, y0 + radius, x0 - radius, y0,
                x0 - radius, y0, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 + radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * |&gt; 尖角朝右的三角形
     */
    private static void drawType6(Canvas canvas, Paint paint, float x0, float y0) {

        // The left edge goes upward first, then two edges meet at the right point (x0 + radius,
        // y0).
        float[] pts = {x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0,
                x0 + radius, y0, x0 - radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * [
     */
    private static void drawType7(Canvas canvas, Paint paint, float x0, float y0) {

        // Bottom edge from right to left, left edge upward, top edge rightward: a square with its
        // right side left open.
        float[] pts = {x0 + radius, y0 + radius, x0 - radius, y0 + radius,
                x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * ]
     */
    private static void drawType8(Canvas canvas, Paint paint, float x0, float y0) {

        // Mirror of type 7: the same three edges, leaving the left side open.
        float[] pts = {x0 - radius, y0 + radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 - radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 正方形
     */
    private static void drawType9(Canvas canvas, Paint paint, float x0, float y0) {

        // Four segments trace the left, top, right and bottom edges. The last segment ends at the
        // bottom-left corner where the first began, which closes the square.
        float[] pts = {x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0 - radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 尖角朝下的三角形
     */
    private static void drawType10(Canvas canvas, Paint paint, float x0, float y0) {

        // The apex (x0, y0 + radius) sits below the center because canvas y grows downward, and
        // the base lies along the top edge at y0 - radius.
        float[] pts = {x0, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 尖角朝上的三角形
     */
    private static void drawType11(Canvas canvas, Paint paint, float x0, float y0) {

        // Mirror of type 10: apex at y0 - radius, base along the bottom edge.
        float[] pts = {x0, y0 - radius, x0 - radius, y0 + radius,
                x0 - radius, y0 + radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * ^
     */
    private static void drawType12(Canvas canvas, Paint paint, float x0, float y0) {

        // Two segments from the bottom corners up to the top-middle point, with no base, unlike
        // type 11.
        float[] pts = {x0 - radius, y0 + radius, x0, y0 - radius,
                x0, y0 - radius, x0 + radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * V
     */
    private static void drawType13(Canvas canvas, Paint paint, float x0, float y0) {

        // Inverse of type 12: from the top corners down to the bottom-middle point.
        float[] pts = {x0 - radius, y0 - radius, x0, y0 + radius,
                x0, y0 + radius, x0 + radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 开口朝上的 U
     */
    private static void drawType14(Canvas canvas, Paint paint, float x0, float y0) {

        // Left side downward, bottom edge, then right side upward; the top stays open.
        float[] pts = {x0 - radius, y0 - radius, x0 - radius, y0 + radius,
                x0 - radius, y0 + radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0 + radius, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 开口朝下的 U
     */
    private static void drawType15(Canvas canvas, Paint paint, float x0, float y0) {

        // Left side upward, top edge, then right side downward; the bottom stays open.
        float[] pts = {x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 + radius, y0 + radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * E
     */
    private static void drawType16(Canvas canvas, Paint paint, float x0, float y0) {

        // Type 7's three edges plus a full-width middle bar at y0, drawn from right to left.
        float[] pts = {x0 + radius, y0 + radius, x0 - radius, y0 + radius,
                x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius,
                x0 + radius, y0, x0 - radius, y0};
        canvas.drawLines(pts, paint);
    }

    /**
     * 反 E
     */
    private static void drawType17(Canvas canvas, Paint paint, float x0, float y0) {

        // Type 8's three edges plus the same full-width middle bar at y0.
        float[] pts = {x0 - radius, y0 + radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 - radius, y0 - radius,
                x0 - radius, y0, x0 + radius, y0};
        canvas.drawLines(pts, paint);
    }

    /**
     * 开口朝上的 U，中间一条竖线
     */
    private static void drawType18(Canvas canvas, Paint paint, float x0, float y0) {

        // Type 14's edges plus a fourth segment: a vertical line through x0 from the bottom edge
        // to the top.
        float[] pts = {x0 - radius, y0 - radius, x0 - radius, y0 + radius,
                x0 - radius, y0 + radius, x0 + radius, y0 + radius,
                x0 + radius, y0 + radius, x0 + radius, y0 - radius,
                x0, y0 + radius, x0, y0 - radius};
        canvas.drawLines(pts, paint);
    }

    /**
     * 开口朝下的 U，中间一条竖线
     */
    private static void drawType19(Canvas canvas, Paint paint, float x0, float y0) {

        // Type 15's edges plus a vertical line through x0 spanning the full height.
        float[] pts = {x0 - radius, y0 + radius, x0 - radius, y0 - radius,
                x0 - radius, y0 - radius, x0 + radius, y0 - radius,
                x0 + radius, y0 - radius, x0 + radius, y0 + radius,
                x0, y0 - radius, x0, y0 + radius};
        canvas.drawLines(pts, paint);
    }
}
