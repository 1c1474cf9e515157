/*
 * Holds one chart point: an x and a y value, an integer point type and a masked flag. The
 * two-value constructor sets the point type to 1. The empty constructor leaves every field at zero
 * or false until the setters run.
 */
package lorritro.hearing.core.chart;

/**
 * 气导，骨导测试值数据类
 */
public class ResultEntry {

    private float valueX;
    private float valueY;
    private int pointType;

    private boolean isMasked;

    public ResultEntry() {
    }

    public ResultEntry(float xVal, float yVal) {
        this.valueX = xVal;
        this.valueY = yVal;
        this.pointType = 1;
    }

    public ResultEntry(float xVal, float yVal, int pointType) {
        this.valueX = xVal;
        this.valueY = yVal;
        this.pointType = pointType;
    }

    public float getValueX() {
        return valueX;
    }

    public void setValueX(float valueX) {
        this.valueX = valueX;
    }

    public float getValueY() {
        return valueY;
    }

    public void setValueY(float valueY) {
        this.valueY = valueY;
    }

    public int getPointType() {
        return pointType;
    }

    public void setPointType(int pointType) {
        this.pointType = pointType;
    }

    public boolean isMasked() {
        return isMasked;
    }

    public void setMasked(boolean masked) {
        isMasked = masked;
    }

}
