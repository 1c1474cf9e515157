/*
 * A plain data holder for one calibration record, the element type of the list that the
 * findCalibration request returns. It has no logic: each field has a matching getter and setter,
 * and nothing checks or converts the values. When Gson builds a record from JSON, the field names,
 * underscores included, are the keys it reads, so renaming a field changes which key fills it.
 */
package lorritro.hearing.core.entity;

/**
 * 校准信息
 */

public class Calibration {

    private String id;
    private String machine;
    private String correct_name; // 机型简码
    private String edition; // 机型版本
    private float system_volume; // 系统音量
    private int earplug_model; // 耳机型号
    private int ear; // 耳机
    /**
     * The seven per-frequency values, from 125 Hz to 8000 Hz, are held as strings. A caller that
     * needs numbers must parse them and handle null or non-numeric text itself.
     */
    private String  s125; // 125hz的校准值
    private String s250;
    private String s500;
    private String s1000;
    private String s2000;
    private String s4000;
    private String s8000;
    private String earPath;
    private String mac;
    private int batch; // 生产批次
    /**
     * Kept as a boolean here, while ResultPushInfo carries its own base as an int; any mapping
     * between the two is left to the caller.
     */
    private boolean base;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMachine() {
        return machine;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public String getCorrect_name() {
        return correct_name;
    }

    public void setCorrect_name(String correct_name) {
        this.correct_name = correct_name;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public float getSystem_volume() {
        return system_volume;
    }

    public void setSystem_volume(float system_volume) {
        this.system_volume = system_volume;
    }

    public int getEarplug_model() {
        return earplug_model;
    }

    public void setEarplug_model(int earplug_model) {
        this.earplug_model = earplug_model;
    }

    public int getEar() {
        return ear;
    }

    public void setEar(int ear) {
        this.ear = ear;
    }

    public String getS125() {
        return s125;
    }

    public void setS125(String s125) {
        this.s125 = s125;
    }

    public String getS250() {
        return s250;
    }

    public void setS250(String s250) {
        this.s250 = s250;
    }

    public String getS500() {
        return s500;
    }

    public void setS500(String s500) {
        this.s500 = s500;
    }

    public String getS1000() {
        return s1000;
    }

    public void setS1000(String s1000) {
        this.s1000 = s1000;
    }

    public String getS2000() {
        return s2000;
    }

    public void setS2000(String s2000) {
        this.s2000 = s2000;
    }

    public String getS4000() {
        return s4000;
    }

    public void setS4000(String s4000) {
        this.s4000 = s4000;
    }

    public String getS8000() {
        return s8000;
    }

    public void setS8000(String s8000) {
        this.s8000 = s8000;
    }

    public String getEarPath() {
        return earPath;
    }

    public void setEarPath(String earPath) {
        this.earPath = earPath;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public boolean isBase() {
        return base;
    }

    public void setBase(boolean base) {
        this.base = base;
    }
}
