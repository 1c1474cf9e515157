/*
 * Limit-range chart type that exposes a single no-argument drawLimit method.
 */
package lorritro.hearing.core.chart;

/**
 * desc: 上下限区间
 */

public class LimitDataSet {

    public void drawLimit() {

    }
}
