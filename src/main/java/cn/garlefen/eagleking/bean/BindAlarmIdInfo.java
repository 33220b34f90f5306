/*
 * Carries a device's alarm account list across process or component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order: srcID, result, maxCount, then
 * the string array. Adding a field means adding it at the same position in both, or every later
 * field is read from the wrong slot.
 */
package cn.garlefen.eagleking.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * 设备的报警推送账号列表
 */
public class BindAlarmIdInfo implements Parcelable {
    private int srcID;
    private int result;
    private int maxCount;
    /**
     * May be null: writeStringArray and createStringArray carry a null array through the parcel as
     * null.
     */
    private String[] data;

    public BindAlarmIdInfo() {
    }

    protected BindAlarmIdInfo(Parcel in) {
        srcID = in.readInt();
        result = in.readInt();
        maxCount = in.readInt();
        data = in.createStringArray();
    }

    public static final Creator<BindAlarmIdInfo> CREATOR = new Creator<BindAlarmIdInfo>() {
        @Override
        public BindAlarmIdInfo createFromParcel(Parcel in) {
            return new BindAlarmIdInfo(in);
        }

        @Override
        public BindAlarmIdInfo[] newArray(int size) {
            return new BindAlarmIdInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(srcID);
        dest.writeInt(result);
        dest.writeInt(maxCount);
        dest.writeStringArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSrcID(int srcID) {
        this.srcID = srcID;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public String[] getData() {
        return data;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // maxCount is left out of this text, although it is parcelled.
        return "BindAlarmIdInfo{srcID=" + srcID + ", result=" + result + ", data=" + Arrays.toString(data) + "}";
    }
}
