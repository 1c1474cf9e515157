/*
 * Holds one test result: an id, the member it belongs to, a test type, a list of ResultDataSet
 * entries and a creation time, with plain getters and setters.
 */
package lorritro.hearing.core.chart;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 测试结果对象
 */

public class PureToneResult {

    /**
     * 结果 ID
     */
    private String id;

    /**
     * 对象 ID
     */
    private String memberId;

    /**
     * 筛查类型
     */
    private int testType;

    /**
     * 结果数据
     */
    private List<ResultDataSet> dataSets;

    /**
     * 建档时间
     */
    private Date createTime;

    public PureToneResult(){

    }

    /**
     * Only this constructor creates the list and stamps createTime with the current time. After
     * the no-argument constructor, setDataSets must be called before addDataSet.
     */
    public PureToneResult(String memberId){
        this.memberId = memberId;
        dataSets = new ArrayList<>();
        createTime = new Date();
    }

    /**
     * Null entries are ignored, so this method never adds a null to the list; duplicates are kept.
     */
    public void addDataSet(ResultDataSet dataSet){
        if(null == dataSet){
            return;
        }

        dataSets.add(dataSet);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * Returns the list itself, not a copy, so changes through it change this result.
     */
    public List<ResultDataSet> getDataSets() {
        return dataSets;
    }

    public void setDataSets(List<ResultDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getTestType() {
        return testType;
    }

    public void setTestType(int testType) {
        this.testType = testType;
    }
}
