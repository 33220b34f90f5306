/*
 * AppConfig keeps the current doorbell login here, reads its account and devices, and swaps in a
 * fresh device list after a server refresh.
 */
package cn.garlefen.eagleking.bean;

import java.util.List;

/**
 * 门铃云的登录用户和他绑定的门铃
 */
public class DoorBellUser {
    private int id;
    private String account;
    private String password;
    private String token;
    /**
     * Exposed as getUserDevices and setUserDevices. The list is stored by reference and may be
     * null, which AppConfig checks before use.
     */
    private List<DoorBellBean> devices;

    public int getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public List<DoorBellBean> getUserDevices() {
        return devices;
    }

    public void setUserDevices(List<DoorBellBean> devices) {
        this.devices = devices;
    }
}
