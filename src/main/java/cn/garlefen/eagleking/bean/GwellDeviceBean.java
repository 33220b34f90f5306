/*
 * Holds one camera: its login pair, name, arm state, online flag and last read settings.
 * GwellManager stores a list of these beans as Gson JSON and matches entries by userId. The Parcel
 * constructor and writeToParcel must keep the same field order, with the settings object last.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 高清监控设备
 */
public class GwellDeviceBean implements Parcelable {
    /**
     * GwellManager compares this with equals, so a bean with a null userId fails when a list is
     * searched.
     */
    private String userId;
    private String pwd;
    private String deviceName;
    private int arm;
    private boolean arming;
    private boolean online;
    private GwellSet gwellSet;

    public GwellDeviceBean() {
    }

    protected GwellDeviceBean(Parcel in) {
        userId = in.readString();
        pwd = in.readString();
        deviceName = in.readString();
        arm = in.readInt();
        // Booleans travel as one byte, where 1 is written for true and any nonzero byte is read as
        // true.
        arming = in.readByte() != 0;
        online = in.readByte() != 0;
        // The settings object is written with Java serialization inside the parcel, and a null
        // value comes back as null.
        gwellSet = (GwellSet) in.readSerializable();
    }

    public static final Creator<GwellDeviceBean> CREATOR = new Creator<GwellDeviceBean>() {
        @Override
        public GwellDeviceBean createFromParcel(Parcel in) {
            return new GwellDeviceBean(in);
        }

        @Override
        public GwellDeviceBean[] newArray(int size) {
            return new GwellDeviceBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(pwd);
        dest.writeString(deviceName);
        dest.writeInt(arm);
        dest.writeByte((byte) (arming ? 1 : 0));
        dest.writeByte((byte) (online ? 1 : 0));
        // Must stay last to match the read order in the Parcel constructor.
        dest.writeSerializable(gwellSet);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUserId() {
        return userId;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getArm() {
        return arm;
    }

    public void setArm(int arm) {
        this.arm = arm;
    }

    public boolean isArming() {
        return arming;
    }

    public void setArming(boolean arming) {
        this.arming = arming;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public GwellSet getGwellSet() {
        return gwellSet;
    }

    public void setGwellSet(GwellSet gwellSet) {
        this.gwellSet = gwellSet;
    }
}
