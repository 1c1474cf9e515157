/*
 * Body object for the listen-test upload: a nested person id, a base value, a correct name, a
 * headset label and one integer per ear for each of seven frequencies from 125 Hz to 8000 Hz.
 * Callers fill the frequency fields from chart data through setLeftData and setRightData, which
 * read each frequency out of a ResultDataSet's entry map. They set the id through setId, which
 * creates the nested Person the first time. CheckupModel.pushListenTest then sends the whole
 * object as the request body, so the field names are the keys the server receives.
 */
package lorritro.hearing.core.entity;

import lorritro.hearing.core.chart.ResultDataSet;
import lorritro.hearing.core.chart.ResultEntry;

public class ResultPushInfo {

    private Person person;
    private int base;
    private String correctName;
    private String headset;
    private int left125hz;
    private int left250hz;
    private int left500hz;
    private int left1000hz;
    private int left2000hz;
    private int left4000hz;
    private int left8000hz;
    private int right125hz;
    private int right250hz;
    private int right500hz;
    private int right1000hz;
    private int right2000hz;
    private int right4000hz;
    private int right8000hz;

    /**
     * Creates a Person only when none exists, so a later call just replaces the id on the same
     * object, including one that came in through setPerson.
     */
    public void setId(String id){
        if(null == person){
            setPerson(new Person(id));
        }else{
            person.setId(id);
        }
    }

    /**
     * Overwrites all seven left-ear fields at once. A frequency missing from the set becomes -1
     * rather than keeping its old value. dataSet must be non-null.
     */
    public void setLeftData(ResultDataSet dataSet) {
        left125hz = getValue(dataSet, 125f);
        left250hz = getValue(dataSet, 250f);
        left500hz = getValue(dataSet, 500f);
        left1000hz = getValue(dataSet, 1000f);
        left2000hz = getValue(dataSet, 2000f);
        left4000hz = getValue(dataSet, 4000f);
        left8000hz = getValue(dataSet, 8000f);
    }

    /**
     * Same mapping as setLeftData, for the right-ear fields.
     */
    public void setRightData(ResultDataSet dataSet) {
        right125hz = getValue(dataSet, 125f);
        right250hz = getValue(dataSet, 250f);
        right500hz = getValue(dataSet, 500f);
        right1000hz = getValue(dataSet, 1000f);
        right2000hz = getValue(dataSet, 2000f);
        right4000hz = getValue(dataSet, 4000f);
        right8000hz = getValue(dataSet, 8000f);
    }

    /**
     * Looks up the entry with the frequency boxed as a Float key and casts its y value to int,
     * which truncates toward zero: 37.8 gives 37, and -1.6 gives -1. Returns -1 when no entry
     * exists, so -1 also means that the frequency is missing.
     */
    private int getValue(ResultDataSet resultDataSet, float frequency) {
        ResultEntry entry = resultDataSet.getEntryMap().get(frequency);
        if (entry != null) {
            return (int) entry.getValueY();
        } else {
            return -1;
        }
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public String getCorrectName() {
        return correctName;
    }

    public void setCorrectName(String correctName) {
        this.correctName = correctName;
    }

    public String getHeadset() {
        return headset;
    }

    public void setHeadset(String headset) {
        this.headset = headset;
    }

    public int getLeft125hz() {
        return left125hz;
    }

    public void setLeft125hz(int left125hz) {
        this.left125hz = left125hz;
    }

    public int getLeft250hz() {
        return left250hz;
    }

    public void setLeft250hz(int left250hz) {
        this.left250hz = left250hz;
    }

    public int getLeft500hz() {
        return left500hz;
    }

    public void setLeft500hz(int left500hz) {
        this.left500hz = left500hz;
    }

    public int getLeft1000hz() {
        return left1000hz;
    }

    public void setLeft1000hz(int left1000hz) {
        this.left1000hz = left1000hz;
    }

    public int getLeft2000hz() {
        return left2000hz;
    }

    public void setLeft2000hz(int left2000hz) {
        this.left2000hz = left2000hz;
    }

    public int getLeft4000hz() {
        return left4000hz;
    }

    public void setLeft4000hz(int left4000hz) {
        this.left4000hz = left4000hz;
    }

    public int getLeft8000hz() {
        return left8000hz;
    }

    public void setLeft8000hz(int left8000hz) {
        this.left8000hz = left8000hz;
    }

    public int getRight125hz() {
        return right125hz;
    }

    public void setRight125hz(int right125hz) {
        this.right125hz = right125hz;
    }

    public int getRight250hz() {
        return right250hz;
    }

    public void setRight250hz(int right250hz) {
        this.right250hz = right250hz;
    }

    public int getRight500hz() {
        return right500hz;
    }

    public void setRight500hz(int right500hz) {
        this.right500hz = right500hz;
    }

    public int getRight1000hz() {
        return right1000hz;
    }

    public void setRight1000hz(int right1000hz) {
        this.right1000hz = right1000hz;
    }

    public int getRight2000hz() {
        return right2000hz;
    }

    public void setRight2000hz(int right2000hz) {
        this.right2000hz = right2000hz;
    }

    public int getRight4000hz() {
        return right4000hz;
    }

    public void setRight4000hz(int right4000hz) {
        this.right4000hz = right4000hz;
    }

    public int getRight8000hz() {
        return right8000hz;
    }

    public void setRight8000hz(int right8000hz) {
        this.right8000hz = right8000hz;
    }

    /**
     * Gives the id its own nested object in the body; the no-arg constructor leaves id null.
     */
    public static class Person {
        private String id;

        public Person() {
        }

        public Person(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
