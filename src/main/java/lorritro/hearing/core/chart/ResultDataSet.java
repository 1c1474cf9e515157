/*
 * Holds the points of one chart series, keyed by x value, along with its drawing color, stroke
 * width, side flag, headset mode and a flag for whether points are joined. Each x value keeps at
 * most one entry. entryMap gives lookup by x, while entryList holds the same entries in ascending
 * x order. saveEntry and deleteEntry change both collections together. setEntryList replaces only
 * the list and leaves the map as it is.
 */
package lorritro.hearing.core.chart;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * 右耳和左耳值数据集
 */
public class ResultDataSet {

    private String id;

    private int paintColor = Color.RED;
    private float painStrokeWidth = 3f;

    private boolean isRight;

    private int headsetMode;

    //  true:连线，false:不连线
    private boolean isLine = true;

    private List<ResultEntry> entryList = new ArrayList<>();

    private TreeMap<Float, ResultEntry> entryMap = new TreeMap<>();

    public ResultDataSet() {
    }

    public ResultDataSet(boolean isRight) {
        this();
        this.isRight = isRight;
        // The side flag picks the default color, red for right and blue for left. setPaintColor
        // can change it later.
        if (isRight) {
            this.paintColor = Color.RED;
        } else {
            this.paintColor = Color.BLUE;
        }
    }

    public void saveEntry(ResultEntry entry) {
        // Any entry already stored at this x is first removed from the list, so saving twice at
        // the same x replaces the point instead of adding a second one.
        ResultEntry oldEntry = entryMap.get(entry.getValueX());
        if (null != oldEntry) {
            entryList.remove(oldEntry);
        }

        entryMap.put(entry.getValueX(), entry);
        // After the put, the key is in the map, so searching its sorted keys returns the key's
        // rank. With keys 250, 500 and 1000, a new entry at 500 lands at index 1 of the list.
        int location = Arrays.binarySearch(entryMap.keySet().toArray(), entry.getValueX());
        entryList.add(location, entry);
    }

    /**
     * 删除点
     * @param xValue
     */
    public void deleteEntry(float xValue) {
        // An x value with no stored entry is ignored.
        ResultEntry oldEntry = entryMap.get(xValue);
        if (null != oldEntry) {
            entryMap.remove(xValue);
            entryList.remove(oldEntry);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPaintColor() {
        return paintColor;
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
    }

    public float getPainStrokeWidth() {
        return painStrokeWidth;
    }

    public void setPainStrokeWidth(float painStrokeWidth) {
        this.painStrokeWidth = painStrokeWidth;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public int getHeadsetMode() {
        return headsetMode;
    }

    public void setHeadsetMode(int headsetMode) {
        this.headsetMode = headsetMode;
    }

    public boolean isLine() {
        return isLine;
    }

    public void setLine(boolean line) {
        isLine = line;
    }

    public TreeMap<Float, ResultEntry> getEntryMap() {
        return entryMap;
    }

    public List<ResultEntry> getEntryList() {
        return entryList;
    }

    public void setEntryList(List<ResultEntry> entryList) {
        this.entryList = entryList;
    }

}
