/*
 * Holds one doorbell with its AnyChat id, which AppConfig matches against SDK friend-status events
 * to update isOnLine.
 */
package cn.garlefen.eagleking.bean;

import java.io.Serializable;

/**
 * 门铃
 */
public class DoorBellBean implements Serializable {
    private String device_name;
    private String alias;
    private int device_anychat_id;
    /**
     * Holds the SDK's integer friend status as given, with no mapping to a boolean.
     */
    private int isOnLine;

    public String getDevice_name() {
        return device_name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getDevice_anychat_id() {
        return device_anychat_id;
    }

    public int getIsOnLine() {
        return isOnLine;
    }

    public void setIsOnLine(int isOnLine) {
        this.isOnLine = isOnLine;
    }
}
