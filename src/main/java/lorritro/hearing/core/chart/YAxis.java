/*
 * Draws the y axis: the unit in the top-left corner, labels down the left margin and horizontal
 * grid lines, each for every mSpaceNum-th scale entry. Setting the scale also passes it to the
 * Transformer when one is attached, so the grid lines follow the same values.
 */
package lorritro.hearing.core.chart;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Y轴
 */
public class YAxis extends BaseAxis {

    public YAxis() {
        super();
    }

    @Override
    public void setScale(float[] mScale) {
        super.setScale(mScale);

        if (null != mTrans) {
            mTrans.setYValScale(mScale);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, float mOffset, RectF mContentRect) {
        float spacePix = mContentRect.height() / (mScale.length - 1);

        drawTextCenter(canvas, mUnit, mOffset / 2, mOffset / 2);

        for (int i = 0; i < mScale.length; i += mSpaceNum) {
            // Labels are spaced evenly downward from mOffset, matching the transformer's evenly
            // spaced y table, so index 0 sits at the top.
            drawTextCenter(canvas, String.valueOf((int) (mScale[i])), mOffset / 2, mOffset + spacePix * i);
        }

    }

    @Override
    public void drawGridLines(Canvas canvas, RectF mContentRect) {
        Path path = new Path();

        path.reset();
        for (int i = 0; i < mScale.length; i += mSpaceNum) {
            float yPix = mTrans.yVal2Pix(mScale[i]);

            path.moveTo(mContentRect.left, yPix);
            path.lineTo(mContentRect.right, yPix);
            canvas.drawPath(path, mPaint);
            path.reset();
        }
    }
}
