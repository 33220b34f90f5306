/*
 * Wraps the account, camera, doorbell, feedback and help requests of CloudApi one to one. Each
 * public method forwards its arguments and callback, and login, register and getQuestions add a
 * language flag from isEn. No state is kept beyond the CloudApi reference, and each callback's
 * result type is set by the CloudApi method it is passed to.
 */
package cn.garlefen.eagleking.network.api;

import android.content.Context;

import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellBindUser;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.network.callback.ResultCallback;

import java.util.List;
import java.util.Locale;

/**
 * 帐号和设备的服务器请求
 */
public class UserApi {
    private final CloudApi api;

    private UserApi(CloudApi api) {
        this.api = api;
    }

    /**
     * Builds a new wrapper each time, around CloudApi.getInstance(context).
     */
    public static UserApi getInstance(Context context) {
        return new UserApi(CloudApi.getInstance(context));
    }

    /**
     * Reads the default locale on every call: language "zh" (as in zh_CN or zh_TW) gives 0, and
     * anything else, such as en_US, gives 1, so a change of system language affects the very next
     * request.
     */
    private static int isEn() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? 0 : 1;
    }

    public void login(String account, String pwd, ResultCallback<UserBean> callback) {
        api.loginAccount(account, pwd, isEn(), callback);
    }

    public void register(String account, String code, String pwd, ResultCallback<String> callback) {
        api.registerAccount(account, code, pwd, isEn(), callback);
    }

    public void sendVerifyCode(String account, ResultCallback<Boolean> callback) {
        api.sendVerificationCode(account, callback);
    }

    public void changePassword(String account, String oldPwd, String newPwd, ResultCallback<Boolean> callback) {
        api.updatePassword(account, oldPwd, newPwd, callback);
    }

    public void submitAdvice(String account, String phone, String content, ResultCallback<Boolean> callback) {
        api.insertFeedback(account, phone, content, callback);
    }

    public void updateNickname(String account, String nickname, ResultCallback<Boolean> callback) {
        api.updateNickname(account, nickname, callback);
    }

    public void getLatestVersion(ResultCallback<Integer> callback) {
        api.getVersion(callback);
    }

    /**
     * Forwards to setCameraOpenState; isOpen is passed on as given, and the String answer comes
     * back in the callback.
     */
    public void getGid(String account, String isOpen, ResultCallback<String> callback) {
        api.setCameraOpenState(account, isOpen, callback);
    }

    public void getDeviceList(String account, ResultCallback<List<GwellDeviceBean>> callback) {
        api.getCameras(account, callback);
    }

    public void unbindGwellDevice(String userId, String gid, ResultCallback<String> callback) {
        api.deleteCamera(userId, gid, callback);
    }

    public void updateDevicePassword(String gid, String userId, String oldPwd, String newPwd, ResultCallback<Boolean> callback) {
        api.updateCameraPwd(gid, userId, oldPwd, newPwd, callback);
    }

    public void updateDeviceName(String gid, String userId, String name, ResultCallback<Boolean> callback) {
        api.updateCamera(gid, userId, name, callback);
    }

    /**
     * idsJson goes to the server as one string and is not parsed here.
     */
    public void updateBindUsers(String deviceName, String alias, String idsJson, ResultCallback<List<DoorBellBindUser>> callback) {
        api.getBindDoorBellUsers(deviceName, alias, idsJson, callback);
    }

    public void deleteAccount(String deviceName, String account, ResultCallback<Boolean> callback) {
        api.deleteCatEye(deviceName, account, callback);
    }

    public void addCamera(String account, String gid, String userId, String pwd, String name, ResultCallback<Boolean> callback) {
        api.insertCamera(account, gid, userId, pwd, name, callback);
    }

    /**
     * Always passes 0 as the fifth argument of insertCatEye; callers cannot set it.
     */
    public void addDoorBell(String imei, String uid, String account, String alias, ResultCallback<Boolean> callback) {
        api.insertCatEye(imei, uid, account, alias, 0, callback);
    }

    /**
     * Uses the same language flag as login, so the help list follows the device language.
     */
    public void getQuestions(ResultCallback<List<HelpBean>> callback) {
        api.getQuestions(isEn(), callback);
    }

    /**
     * Passes the DoorBellUser object itself, not only its id, to contrastCatEyes.
     */
    public void contrastDoorBells(String account, DoorBellUser user, ResultCallback<List<DoorBellBean>> callback) {
        api.contrastCatEyes(account, user, callback);
    }
}
