/*
 * Maps chart values to pixel positions and back, using two index-aligned lookup tables per axis:
 * the value scale supplied by the axes and a pixel scale computed from the pixel rectangle. The
 * pixel tables are rebuilt whenever a scale, the rectangle or the view type changes. A table is
 * only built once both the rectangle and its value scale exist. Conversions in either direction
 * snap to the nearest table entry with binarySearchKey and return the entry at the same index in
 * the other table, so values between ticks are rounded to a tick.
 */
package lorritro.hearing.core.chart;

import android.graphics.RectF;

/**
 * 变换类
 */
public class Transformer {

    // 数据显示矩形区域
    public RectF mValueRect = new RectF();
    // 像素显示矩形区域
    public RectF mPixelRect;

    /**
     * Each value table matches its pixel table by index: xPixScale[i] is where xValScale[i] is
     * drawn.
     */
    public float[] xValScale;
    public float[] yValScale;

    public float[] xPixScale;
    public float[] yPixScale;

    private int mViewType;

    public Transformer(int viewType) {
        this.mViewType = viewType;
    }

    public void setXValScale(float[] xScale) {
        this.xValScale = xScale;
        refreshPixScale();

        mValueRect.left = xScale[0];
        mValueRect.right = xScale[xScale.length - 1];
    }

    public void setYValScale(float[] yScale) {
        this.yValScale = yScale;
        refreshPixScale();

        // The value rectangle runs from the first to the last scale entry, so top holds the first
        // y value whether or not it is the smaller one.
        mValueRect.top = yScale[0];
        mValueRect.bottom = yScale[yScale.length - 1];
    }

    public void setPixelRect(RectF pixelRect) {
        this.mPixelRect = pixelRect;
        refreshPixScale();
    }

    public void setViewType(int viewType) {
        this.mViewType = viewType;
        refreshPixScale();
    }

    private void refreshPixScale() {
        if (null != this.mPixelRect && null != xValScale) {
                xPixScale = scaleTransX(xValScale);
        }

        if (null != this.mPixelRect && null != yValScale) {
            yPixScale = scaleTransY(yValScale);
        }
    }

    /**
     * 返回值X在像素坐标系中的位置
     *
     * @param x
     * @return float
     */
    public float xVal2Pix(float x) {
        int index = binarySearchKey(xValScale, x);
        return xPixScale[index];
    }

    /**
     * touch.x → val
     *
     * @param x
     * @return
     */
    public float xTouch2Val(float x) {
        int index = binarySearchKey(xPixScale, x);
        return xValScale[index];
    }

    /**
     * 返回值Y在像素坐标系中的位置
     *
     * @param y
     * @return float
     */
    public float yVal2Pix(float y) {
        int index = binarySearchKey(yValScale, y);
        return yPixScale[index];
    }

    /**
     * touch.y → val
     *
     * @param y
     * @return
     */
    public float yTouch2Val(float y) {
        int index = binarySearchKey(yPixScale, y);
        return yValScale[index];
    }

    private float[] scaleTransX(float[] xScale) {
        float[] scale = new float[xScale.length];

        if (mViewType == ChartView.VIEW_TYPE_NORM) {
            // The norm layout splits the width into six equal steps. Indices 0, 1 and 2 sit a full
            // step apart, and after that each odd index falls half a step past the previous even
            // one. With 11 entries the positions in steps are 0, 1, 2, 2.5, 3, 3.5, 4, 4.5, 5, 5.5
            // and 6, so the last entry meets the right edge.
            float space = mPixelRect.width() / 6;
            scale[0] = mPixelRect.left;

            scale[1] = scale[0] + space;
            scale[2] = scale[1] + space;

            for (int i = 2; i < xScale.length - 2; i += 2) {
                scale[i + 1] = scale[i] + space * 0.5f;
                scale[i + 2] = scale[i] + space;
            }

        } else {
            // Other view types space all entries evenly from edge to edge. Five entries on a
            // 400-pixel width land at 0, 100, 200, 300 and 400 from the left.
            float space = mPixelRect.width() / (xScale.length - 1);
            for (int i = 0; i < xScale.length; i++) {
                scale[i] = mPixelRect.left + space * i;
            }
        }

        return scale;
    }

    private float[] scaleTransY(float[] yScale) {
        float[] scale = new float[yScale.length];

        // Index 0 sits at the top edge, and later entries move down toward the bottom.
        float space = mPixelRect.height() / (yScale.length - 1);
        for (int i = 0; i < yScale.length; i++) {
            scale[i] = mPixelRect.top + space * i;
        }

        return scale;
    }

    /**
     * 二分法寻找与某个数最靠近的数
     *
     * @param scale     数值表数组
     * @param targetNum 需要匹配的数据
     * @return
     */
    public static int binarySearchKey(float[] scale, float targetNum) {
        // Expects scale in ascending order. Each pass keeps the midpoint as one bound, so it stays
        // a candidate, and the loop narrows left and right until they are adjacent or equal.
        int left = 0;
        int right = scale.length - 1;
        while (left != right) {
            int midIndex = (right + left) / 2;
            int span = right - left;
            float midValue = scale[midIndex];
            //如果目标与中间值刚好相等则直接返回
            if (targetNum == midValue) {
                return midIndex;
            } else if (targetNum > midValue) {
                left = midIndex;
            } else {
                right = midIndex;
            }
            //如果left和right中间相隔1个或者2个元素则退出循环；一定要退出，否则上一次left与right相同的场景下，结果将出错
            if (span <= 2) {
                break;
            }
        }
        //也有可能返回left,比如100、200、300，targetNum=101
        return targetNum - scale[left] < scale[right] - targetNum ? left : right;
    }
}
