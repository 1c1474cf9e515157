/*
 * Exercises the audiogram chart without a screen. Touches go in as MotionEvents, and draw writes
 * to DrawLog, a Canvas that records each text, path, line and circle call as a short string of
 * rounded coordinates and hex colour. Expected strings are traced from the layout, so a change in
 * the chart's scale maths shows up as a changed coordinate. The remaining cases call Transformer's
 * nearest-value search, ResultDataSet's ordering and TouchDataSet's stepping directly.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import lorritro.hearing.core.chart.ChartView;
import lorritro.hearing.core.chart.ResultDataSet;
import lorritro.hearing.core.chart.ResultEntry;
import lorritro.hearing.core.chart.TouchDataSet;
import lorritro.hearing.core.chart.Transformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Job 8: the audiogram view, laid out at 600 x 400 with the default offset of 30. */
@RunWith(RobolectricTestRunner.class)
public class ChartViewTest {
    /**
     * One 5 dB step in pixels: 400 - 2 x 30 = 340 px over the 26 steps from -10 to 120 dBHL, about
     * 13.08 px, so level L sits at 30 + ROW * (L + 10) / 5; for example, 40 dBHL lands on row 10
     * at y ≈ 161.
     */
    private static final float ROW = 340f / 26;

    private final Context context = RuntimeEnvironment.getApplication();
    private final ChartView chart = new ChartView(context);

    /**
     * JUnit creates a new instance for each test method, so every case starts from a freshly
     * laid-out chart with default settings.
     */
    public ChartViewTest() {
        chart.layout(0, 0, 600, 400);
    }

    /**
     * Rounds to whole pixels so the expected strings do not depend on float error.
     */
    private static String at(float x, float y) {
        return Math.round(x) + "," + Math.round(y);
    }

    private void touch(float x, float y) {
        // Only ACTION_DOWN is sent, and that is enough to pick a point.
        chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    /** Keeps what the chart draws, one line a call. */
    private static class DrawLog extends Canvas {
        final List<String> calls = new ArrayList<>();

        DrawLog() {
            // Backed by a real 600 x 400 bitmap so the canvas has the same size as the laid-out
            // view.
            super(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888));
        }

        private static String paint(Paint paint) {
            // Colour as hex, plus " dashed" when a path effect is set; that suffix is how the
            // tests tell the dashed grid lines from the solid ones.
            return Integer.toHexString(paint.getColor()) + (paint.getPathEffect() != null ? " dashed" : "");
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Only the x position is kept, so text entries tell labels apart by column; all labels
            // on the y axis share x 15.
            calls.add("text " + text + " " + Math.round(x));
        }

        @Override
        public void drawPath(Path path, Paint paint) {
            RectF bounds = new RectF();
            // Paths are logged by their exact bounds, so a straight line shows as its two end
            // points and a line through several entries shows as the corners of its box.
            path.computeBounds(bounds, true);
            calls.add("path " + at(bounds.left, bounds.top) + " " + at(bounds.right, bounds.bottom) + " " + paint(paint));
        }

        @Override
        public void drawLines(float[] pts, Paint paint) {
            // Logs the midpoint of the first segment only, which for a mark centred on a point is
            // that point.
            calls.add("lines " + at((pts[0] + pts[2]) / 2, (pts[1] + pts[3]) / 2) + " " + paint(paint));
        }

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            // The radius is dropped; only centre and colour are compared.
            calls.add("circle " + at(cx, cy) + " " + paint(paint));
        }

        long count(String prefix) {
            return calls.stream().filter(c -> c.startsWith(prefix)).count();
        }
    }

    @Test
    public void touchGivesTheNearestScaleValuesOnlyToAListener() {
        // Without a table listener a touch does not move the touch marker, which keeps its value
        // of -1.
        touch(256, 30 + ROW * 10 + 3);
        assertEquals(-1f, chart.getTouchSet().getValueX(), 0f);

        List<String> touched = new ArrayList<>();
        // The listener gets the snapped frequency and level, cast to int so the log reads as whole
        // numbers.
        chart.setTableListener((hz, dbHL) -> touched.add((int) hz + "/" + (int) dbHL));
        touch(256, 30 + ROW * 10 + 3);
        // Switching to the normal layout changes the x scale, so the same touch lands on a
        // different frequency.
        chart.setType(ChartView.VIEW_TYPE_NORM);
        touch(256, 30 + ROW * 10 + 3);
        // Evenly spaced, 256 px is nearest 1000 Hz; in the six-step layout, 750 Hz.
        assertEquals(Arrays.asList("1000/40", "750/40"), touched);
        // After the last touch the marker holds the snapped values, not the raw position.
        assertEquals(750f, chart.getTouchSet().getValueX(), 0f);
        assertEquals(40f, chart.getTouchSet().getValueY(), 0f);
    }

    @Test
    public void drawsAxesGridDataAndTouchMarker() {
        ResultDataSet right = new ResultDataSet(true);
        right.saveEntry(new ResultEntry(500, 25, 1));
        right.saveEntry(new ResultEntry(1000, 50, 1));
        ResultDataSet left = new ResultDataSet(false);
        left.saveEntry(new ResultEntry(500, 30, 2));
        // setDataSets starts the list with the right ear and addDataSet appends the left, so both
        // sets are drawn.
        chart.setDataSets(new ArrayList<>(Collections.singletonList(right)));
        chart.addDataSet(left);
        chart.setTouchValue(1000, 40);
        chart.setTouchColor(Color.GREEN);

        DrawLog log = new DrawLog();
        chart.draw(log);
        String red = Integer.toHexString(Color.RED), blue = Integer.toHexString(Color.BLUE);
        String green = Integer.toHexString(Color.GREEN), gray = Integer.toHexString(Color.GRAY);
        // Traced numbers: the x axis runs from 30 to 570 with 11 evenly spaced frequencies 54 px
        // apart, so 125 Hz is at 30, 500 Hz at 138, 750 Hz at 192 and 1 k at 246. The right ear's
        // 25 and 50 dBHL fall on rows 7 and 12, the left ear's 30 on row 8, and the green cross
        // meets at 246,161.
        assertTrue(log.calls.containsAll(Arrays.asList("text Hz 585", "text dBHL 15", "text 125 30",
                "text 750 192", "text 1 k 246", "text 1.5 k 300", "text 8 k 570", "text -10 15", "text 120 15",
                "path 30,370 570,370 " + gray, "path 570,30 570,370 " + gray,
                "path 30,161 570,161 " + green, "path 246,30 246,370 " + green,
                "path 138," + Math.round(30 + ROW * 7) + " 246," + Math.round(30 + ROW * 12) + " " + red,
                "circle 138," + Math.round(30 + ROW * 7) + " " + red, "circle 246," + Math.round(30 + ROW * 12) + " " + red,
                "lines 138," + Math.round(30 + ROW * 8) + " " + blue)));
        // Two axis titles, 11 frequency labels and 14 level labels, one every 10 dB from -10 to
        // 120.
        assertEquals(2 + 11 + 14, log.count("text"));
        // 11 + 14 grid lines, the cross, and each set's line.
        assertEquals(25 + 2 + 2, log.count("path"));

        // The point style draws the marker as a circle instead of a cross.
        chart.getTouchSet().setTouchStyle(TouchDataSet.TOUCH_STYLE_POINT);
        chart.setType(ChartView.VIEW_TYPE_NORM);
        log = new DrawLog();
        chart.draw(log);
        // In the normal layout the six octave steps from 125 to 8 k are 90 px apart, so 250 Hz is
        // at 120 and 1 k at 300; 750 Hz sits halfway between 500 and 1 k, at 255, on a dashed
        // line.
        assertTrue(log.calls.containsAll(Arrays.asList("circle 300,161 " + green, "text 250 120", "text 750 255",
                "text 1 k 300", "text 8 k 570", "path 255,30 255,370 " + gray + " dashed", "path 300,30 300,370 " + gray)));
        assertFalse(log.calls.contains("path 300,30 300,370 " + green));
        // The 11 frequencies minus the 7 on octave steps leave 4 dashed lines.
        assertEquals(4, log.calls.stream().filter(c -> c.endsWith("dashed")).count());
        // 7 solid and 4 dashed vertical lines, 14 horizontal lines and each set's line, with no
        // cross in point style.
        assertEquals(7 + 4 + 14 + 2, log.count("path"));
    }

    @Test
    public void nearestValueSearch() {
        float[] scale = {100, 200, 300};
        // The index of the nearest value comes back. 150 lies midway between 100 and 200 and goes
        // to the higher index, 1, while values outside the scale clamp to the first or last index.
        assertEquals(1, Transformer.binarySearchKey(scale, 150));
        assertEquals(0, Transformer.binarySearchKey(scale, 101));
        assertEquals(2, Transformer.binarySearchKey(scale, 299));
        assertEquals(0, Transformer.binarySearchKey(scale, -5));
        assertEquals(2, Transformer.binarySearchKey(scale, 900));
        // 7.4 is nearest 7 on a unit scale, so the result is the index of 7.
        assertEquals(7, Transformer.binarySearchKey(new float[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, 7.4f));
    }

    @Test
    public void savedEntriesStaySortedWithOnePerFrequency() {
        ResultDataSet set = new ResultDataSet(true);
        ResultEntry replacement = new ResultEntry(250, 10);
        // Entries arrive out of order and with 250 Hz twice; the later 250 Hz entry replaces the
        // earlier.
        for (ResultEntry entry : new ResultEntry[]{new ResultEntry(1000, 5), new ResultEntry(250, 20),
                new ResultEntry(500, 15), replacement}) {
            set.saveEntry(entry);
        }
        float[] xs = new float[set.getEntryList().size()];
        for (int i = 0; i < xs.length; i++) xs[i] = set.getEntryList().get(i).getValueX();
        // The list stays sorted with one entry per frequency: 1000, 250, 500, 250 gives 250, 500,
        // 1000.
        assertArrayEquals(new float[]{250, 500, 1000}, xs, 0f);
        assertEquals(replacement, set.getEntryList().get(0));
        // The map, keyed by the float frequency, holds the same replacement object as the list.
        assertEquals(replacement, set.getEntryMap().get(250f));
    }

    @Test
    public void touchMarkerSteps() {
        TouchDataSet touch = chart.getTouchSet();
        touch.setVal(8000, 120);
        // Stepping x past 8000 wraps round to 125, while y stays at 120 instead of wrapping.
        touch.nextValX();
        touch.nextValY();
        assertEquals(125f, touch.getValueX(), 0f);
        assertEquals(120f, touch.getValueY(), 0f);
        touch.setVal(125, -10);
        // Stepping back wraps x from 125 to 8000, and y stays at the floor of -10.
        touch.lastValX();
        touch.lastValY();
        assertEquals(8000f, touch.getValueX(), 0f);
        assertEquals(-10f, touch.getValueY(), 0f);
        // With maintain off, changing the frequency resets the level: here it jumps from -10 to
        // 30.
        touch.setMaintain(false);
        touch.lastValX();
        // 6000 is the frequency just below 8000 on this scale.
        assertEquals(6000f, touch.getValueX(), 0f);
        assertEquals(30f, touch.getValueY(), 0f);
        // Level steps are 5 dB, so 30 becomes 35.
        touch.nextValY();
        assertEquals(35f, touch.getValueY(), 0f);
    }
}
