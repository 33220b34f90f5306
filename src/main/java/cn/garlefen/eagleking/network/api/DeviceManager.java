/*
 * Gives the doorbell cloud calls fixed endpoints: each method hands one of the constant urls, plus
 * its own arguments, to the shared CloudApi and passes the callback through unchanged.
 */
package cn.garlefen.eagleking.network.api;

import android.content.Context;

import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.network.callback.ResultCallback;

import java.util.List;

/**
 * 门铃云的请求
 */
public class DeviceManager {
    /**
     * All five endpoints begin with the same prefix that NetworkClient holds as HOST.
     */
    private static final String LOGIN = "https://api.example/Rollupcn/Login";
    private static final String ALIAS = "https://api.example/Rollupcn/Alias";
    private static final String PARAMS = "https://api.example/Rollupcn/Params";
    private static final String SETTING = "https://api.example/Rollupcn/Setting";
    private static final String BOUND_USERS = "https://api.example/Rollupcn/BoundUsers";
    private final CloudApi api;

    private DeviceManager(CloudApi api) {
        this.api = api;
    }

    /**
     * Builds a new wrapper on every call; it holds nothing but the CloudApi reference.
     */
    public static DeviceManager getInstance(Context context) {
        return new DeviceManager(CloudApi.getInstance(context));
    }

    public void login(String mobile, String pwd, ResultCallback<DoorBellUser> callback) {
        api.loginByMobile(LOGIN, mobile, pwd, callback);
    }

    public void updateAlias(String imei, String alias, ResultCallback<Boolean> callback) {
        api.updateDeviceAlias(ALIAS, imei, alias, callback);
    }

    /**
     * Unbinding goes to the same ALIAS endpoint as updateAlias, through resetDeviceAlias.
     */
    public void unbindDevice(String imei, ResultCallback<Boolean> callback) {
        api.resetDeviceAlias(ALIAS, imei, callback);
    }

    public void getDeviceParams(String imei, String userId, ResultCallback<String> callback) {
        api.fetchUserIdByImei(PARAMS, imei, userId, callback);
    }

    public void sendCommand(String type, String imei, String value, ResultCallback<Boolean> callback) {
        api.updateDeviceSetting(SETTING, type, imei, value, callback);
    }

    public void getBindUsers(String imei, ResultCallback<List<String>> callback) {
        api.getBoundDoorBellUsers(BOUND_USERS, imei, callback);
    }

    /**
     * Needs AppConfig.user. Without a logged-in doorbell user it answers onFailure("") at once and
     * sends nothing; otherwise it passes the user's id, as a string, and the user's token to
     * stopSend.
     */
    public void logout(ResultCallback<Boolean> callback) {
        DoorBellUser user = AppConfig.user;
        if (user == null) {
            callback.onFailure("");
        } else {
            api.stopSend(String.valueOf(user.getId()), user.getToken(), callback);
        }
    }
}
