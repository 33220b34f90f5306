/*
 * Snapshot of a camera's settings as read back from the device. Each field is a plain mutable
 * value with no checking. It is Serializable because GwellDeviceBean writes it into its parcel
 * with writeSerializable, and Gson stores it as a nested object in the cached camera list. Adding
 * a field changes both the serialized form and the JSON that older stored lists are read against.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 高清监控设备的设置，由设备读回
 */
public class GwellSet implements Serializable {
    /**
     * Kept separately from the owning GwellDeviceBean's userId, and nothing here keeps the two
     * equal.
     */
    private String userId;
    private int netType;
    private int buzzerState;
    private int motionState;
    private int motionSensValue;
    private int recordType;
    private int preRecordState;
    private int remoteRecordState;
    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    private String recordPlanTime;
    /**
     * A plain int with no unit or range enforced here.
     */
    private int recordTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getNetType() {
        return netType;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public int getBuzzerState() {
        return buzzerState;
    }

    public void setBuzzerState(int buzzerState) {
        this.buzzerState = buzzerState;
    }

    public int getMotionState() {
        return motionState;
    }

    public void setMotionState(int motionState) {
        this.motionState = motionState;
    }

    public int getMotionSensValue() {
        return motionSensValue;
    }

    public void setMotionSensValue(int motionSensValue) {
        this.motionSensValue = motionSensValue;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getPreRecordState() {
        return preRecordState;
    }

    public void setPreRecordState(int preRecordState) {
        this.preRecordState = preRecordState;
    }

    public int getRemoteRecordState() {
        return remoteRecordState;
    }

    public void setRemoteRecordState(int remoteRecordState) {
        this.remoteRecordState = remoteRecordState;
    }

    public String getRecordPlanTime() {
        return recordPlanTime;
    }

    public void setRecordPlanTime(String recordPlanTime) {
        this.recordPlanTime = recordPlanTime;
    }

    public int getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }
}
