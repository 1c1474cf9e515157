/*
 * Base for chart axes: holds the scale values, a unit label and one Paint shared by all drawing,
 * and leaves the grid lines and labels to subclasses. The constructor builds the Paint from the
 * default color, stroke width and text size. Each paint setter updates both the field and the
 * Paint, so the next draw picks up the change. setScale must run before anything reads the
 * minimum, maximum or range, since it derives all three from the scale array.
 */
package lorritro.hearing.core.chart;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * desc: 坐标轴刻度、文字、分割线
 */

public abstract class BaseAxis {

    // 坐标轴最大值
    public float mAxisMaximum = 0f;

    // 坐标轴最小值
    public float mAxisMinimum = 0f;

    // 坐标轴范围
    public float mAxisRange = 0f;

    // 坐标轴刻度信息
    public float[] mScale;

    // 坐标轴单位
    public String mUnit = "db";

    protected Transformer mTrans;

    protected Paint mPaint;

    protected int mSpaceNum = 1;

    protected int paintColor = Color.GRAY;

    protected float painStrokeWidth = 2f;

    protected float painTextSize = 15f;

    public BaseAxis() {
        mPaint = new Paint();
        mPaint.setColor(paintColor);
        mPaint.setStrokeWidth(painStrokeWidth);
        mPaint.setTextSize(painTextSize);
        // 水平居中
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
    }

    public void setScale(float[] scale) {
        mScale = scale;
        // An empty scale array throws ArrayIndexOutOfBoundsException here.
        mAxisMinimum = mScale[0];
        mAxisMaximum = mScale[mScale.length - 1];
        // Minimum and maximum are taken from the array ends rather than by searching, so mScale
        // must be ordered for them to be the true extremes. The range is absolute, so a descending
        // scale such as {120, -10} still gives 130.
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);

    }

    public abstract void drawGridLines(Canvas c, RectF offsetRect);

    public abstract void drawLabels(Canvas c, float x, RectF offsetRect);

    public void setUnit(String unit) {
        mUnit = unit;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        mPaint.setColor(paintColor);
    }

    public void setPainStrokeWidth(float painStrokeWidth) {
        this.painStrokeWidth = painStrokeWidth;
        mPaint.setStrokeWidth(painStrokeWidth);
    }

    public void setPainTextSize(float painTextSize) {
        this.painTextSize = painTextSize;
        mPaint.setTextSize(painTextSize);
    }

    public void setSpaceNum(int spaceNum) {
        mSpaceNum = spaceNum;
    }

    protected void drawTextCenter(Canvas c, String label, float x, float y) {
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // 计算 baseline，使文字在 y 处垂直居中
        float baseline = y - (fmi.bottom + fmi.top) / 2;
        c.drawText(label, x, baseline, mPaint);
    }

    public void setTrans(Transformer trans) {
        mTrans = trans;
    }
}
