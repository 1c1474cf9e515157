/*
 * Draws the x axis of the chart: its unit, tick labels and vertical grid lines, using the scale
 * and drawing helpers it inherits from BaseAxis. Setting the scale also passes it to the
 * Transformer when one is attached, so pixel positions follow the labels. The type picks one of
 * two layouts. The norm layout has six main steps with dashed half steps. The other layout spaces
 * entries evenly and handles every mSpaceNum-th entry.
 */
package lorritro.hearing.core.chart;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

/**
 * X轴
 */
public class XAxis extends BaseAxis {

    // x轴类型
    private int mType;


    public XAxis(int type) {
        super();
        this.mType = type;
    }

    @Override
    public void setScale(float[] mScale) {
        super.setScale(mScale);

        // Without a transformer the scale is only stored here, and drawGridLines, which asks
        // mTrans for positions, cannot place lines.
        if (null != mTrans) {
            mTrans.setXValScale(mScale);
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    @Override
    public void drawLabels(Canvas canvas, float mOffset, RectF mContentRect) {
        drawTextCenter(canvas, mUnit, mContentRect.right + mOffset / 2, mContentRect.bottom + mOffset / 2);

        if (mType == ChartView.VIEW_TYPE_NORM) {
            float spacePix = mContentRect.width() / 6;
            for (int i = 0; i < mScale.length; i++) {
                String text = String.valueOf((int) (mScale[i]));
                // Thousands are shortened, so 2000 becomes "2 k". 1500 holds no "000", so its text
                // is set by hand.
                text = text.replace("000", " k");
                if (mScale[i] == 1500) {
                    text = "1.5 k";
                }
                float xPix;
                float yPix;
                // Positions match the transformer's norm table. Indices 0 and 1 sit at 0 and 1
                // steps, and from index 2 on the position is (i + 2) / 2 steps, so index 3 lands
                // at 2.5 and index 4 at 3. Odd indices sit a quarter offset below the content
                // instead of half, which staggers them from their neighbours.
                if (i < 2) {
                    xPix = mOffset + spacePix * i;
                    yPix = mContentRect.bottom + mOffset / 2;
                } else if (i % 2 == 0) {
                    xPix = mOffset + spacePix * (i + 2) / 2;
                    yPix = mContentRect.bottom + mOffset / 2;
                } else {
                    xPix = mOffset + spacePix * (i + 2) / 2;
                    yPix = mContentRect.bottom + mOffset / 4;
                }

                drawTextCenter(canvas, text, xPix, yPix);
            }

        } else {
            float spacePix = mContentRect.width() / (mScale.length - 1);
            for (int i = 0; i < mScale.length; i += mSpaceNum) {
                String text = String.valueOf((int) (mScale[i]));
                text = text.replace("000", " k");
                if (mScale[i] == 1500) {
                    text = "1.5 k";
                }
                drawTextCenter(canvas, text, mOffset + spacePix * i, mContentRect.bottom + mOffset / 2);
            }
        }
    }

    @Override
    public void drawGridLines(Canvas canvas, RectF mContentRect) {
        Path path = new Path();
        path.reset();

        // 主线
        if (mType == ChartView.VIEW_TYPE_NORM) {
            // Solid lines go at indices 0, 1, 2, 4, 6, 8 and 10, the whole steps of the norm
            // layout, so this layout needs at least 11 scale entries.
            for (int i = 0; i <= 10; ) {
                float xPix = mTrans.xVal2Pix(mScale[i]);
                path.moveTo(xPix, mContentRect.top);
                path.lineTo(xPix, mContentRect.bottom);
                canvas.drawPath(path, mPaint);
                path.reset();
                if (i < 2) {
                    i++;
                } else {
                    i += 2;
                }
            }

            Paint dottedPaint = new Paint();
            dottedPaint.setColor(paintColor);
            dottedPaint.setStrokeWidth(painStrokeWidth);
            dottedPaint.setStyle(Paint.Style.STROKE);
            dottedPaint.setAntiAlias(true);
            // The dashed paint copies the main color and width and adds a dash of 5 on and 5 off.
            // It is used for the half steps at indices 3, 5, 7 and 9.
            PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
            dottedPaint.setPathEffect(effects);

            // 次线
            for (int i = 3; i <= 9; i += 2) {
                float xPix = mTrans.xVal2Pix(mScale[i]);

                path.moveTo(xPix, mContentRect.top);
                path.lineTo(xPix, mContentRect.bottom);
                canvas.drawPath(path, dottedPaint);
                path.reset();
            }

        } else {
            // The even layout skips by mSpaceNum, so with a value of 2 only every other entry gets
            // a line.
            for (int i = 0; i < mScale.length; i += mSpaceNum) {
                float xPix = mTrans.xVal2Pix(mScale[i]);
                path.moveTo(xPix, mContentRect.top);
                path.lineTo(xPix, mContentRect.bottom);
                canvas.drawPath(path, mPaint);
                path.reset();
            }
        }
    }

}
