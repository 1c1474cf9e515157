/*
 * Tracks and draws a single cursor on the chart, either as a point marker or as crosshair lines
 * that span the content rectangle. The cursor is kept both as float values and as indices into
 * each axis's scale array. setVal looks up the indices, and the step methods move by index and
 * copy the scale value back. A value of -1 on either axis means there is no cursor, which clear
 * restores and drawValTouch skips. Pixel positions come from the shared Transformer, so its scales
 * and rectangle must be set before drawing.
 */
package lorritro.hearing.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.Arrays;

public class TouchDataSet {

    public static final int TOUCH_STYLE_POINT = 1;
    public static final int TOUCH_STYLE_CROSS = 2;

    private Context mContext;
    private RectF mContentRect;
    private Transformer mTrans;
    private XAxis mXAxis;
    private YAxis mYAxis;

    private float mValX = -1;
    private float mValY = -1;
    private int mIntX = -1;
    private int mIntY = -1;

    private int touchStyle = TOUCH_STYLE_CROSS;

    protected Paint mPaint;
    protected int paintColor = Color.RED;
    protected float painStrokeWidth = 4f;

    /**
     * When false, every x step resets y to yDefaultVal instead of keeping the current y.
     */
    private boolean isMaintain = true;
    private float yDefaultVal = 30;

    public TouchDataSet(Context context, RectF contentRect, Transformer trans, XAxis xAxis, YAxis yAxis) {
        mContext = context;
        mContentRect = contentRect;
        mTrans = trans;
        mXAxis = xAxis;
        mYAxis = yAxis;

        mPaint = new Paint();
        mPaint.setColor(paintColor);
        mPaint.setStrokeWidth(painStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    public void drawValTouch(Canvas canvas) {
        if (mValY == -1 || mValX == -1) {
            return;
        }

        switch (touchStyle) {
            case TOUCH_STYLE_POINT:
                drawValPoint(canvas);
                break;
            case TOUCH_STYLE_CROSS:
                drawValCross(canvas);
                break;
            default:
                break;
        }
    }

    public void setTouchStyle(int style) {
        this.touchStyle = style;
    }

    public void setVal(float xVal, float yVal) {
        this.mValX = xVal;
        // The indices only mean something when the values appear exactly in the axis scales.
        // Otherwise Arrays.binarySearch returns a negative insertion point, and later steps start
        // from that.
        this.mIntX = Arrays.binarySearch(mXAxis.mScale, mValX);
        this.mValY = yVal;
        this.mIntY = Arrays.binarySearch(mYAxis.mScale, mValY);
    }

    public void nextValX() {
        mIntX++;
        // X steps wrap around: stepping past the last scale entry returns to the first, and
        // lastValX does the reverse.
        if (mIntX >= mXAxis.mScale.length) {
            mIntX = 0;
        }
        mValX = mXAxis.mScale[mIntX];

        linkageOfY();
    }

    public void lastValX() {
        mIntX--;
        if (mIntX < 0) {
            mIntX = mXAxis.mScale.length - 1;
        }
        mValX = mXAxis.mScale[mIntX];

        linkageOfY();
    }

    public void nextValY() {
        mIntY++;
        // Y steps clamp at the ends instead of wrapping, so repeated steps past the last entry
        // stay on it.
        if (mIntY >= mYAxis.mScale.length) {
            mIntY = mYAxis.mScale.length - 1;
        }
        mValY = mYAxis.mScale[mIntY];
    }

    public void lastValY() {
        mIntY--;
        if (mIntY < 0) {
            mIntY = 0;
        }
        mValY = mYAxis.mScale[mIntY];
    }

    private void linkageOfY() {
        if (!isMaintain) {
            // The index is looked up again so that later y steps start from the default value.
            mValY = yDefaultVal;
            mIntY = Arrays.binarySearch(mYAxis.mScale, mValY);
        }
    }

    public void clear() {
        this.mValX = -1;
        this.mIntX = -1;
        this.mValY = -1;
        this.mIntY = -1;
    }

    private void drawValPoint(Canvas canvas) {
        PointDraw.draw(canvas, mPaint, PointDraw.POINT_TYPE_1, mTrans.xVal2Pix(mValX), mTrans.yVal2Pix(mValY));
    }

    private void drawValCross(Canvas canvas) {
        Path path = new Path();
        // The horizontal line crosses the full content width at the cursor's y. The path is then
        // reset and reused for the vertical line at its x.
        path.moveTo(mContentRect.left, mTrans.yVal2Pix(mValY));
        path.lineTo(mContentRect.right, mTrans.yVal2Pix(mValY));
        canvas.drawPath(path, mPaint);
        path.reset();

        path.moveTo(mTrans.xVal2Pix(mValX), mContentRect.top);
        path.lineTo(mTrans.xVal2Pix(mValX), mContentRect.bottom);
        canvas.drawPath(path, mPaint);
        path.reset();
    }

    public void setPaintColor(int color) {
        // The paint is updated as well, because it was built in the constructor with the old
        // color.
        this.paintColor = color;
        mPaint.setColor(color);
    }

    public void setYDefaultVal(float yDefaultVal) {
        this.yDefaultVal = yDefaultVal;
    }

    public void setMaintain(boolean maintain) {
        isMaintain = maintain;
    }

    public float getValueX() {
        return mValX;
    }

    public float getValueY() {
        return mValY;
    }
}
