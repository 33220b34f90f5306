/*
 * Wraps the cloud account, device and camera endpoints behind package-private methods. Each method
 * packs its arguments into a key-value map, sends it through the shared NetworkClient as a GET or
 * POST, and reports back through a ResultCallback. Most handlers follow the same path: a transport
 * failure becomes onFailure(""), while a received body is checked with JsonParser.getStatus and
 * goes to onSuccess with a value, or to onFailure with either the server's error message or an
 * empty string. A few methods skip the status check and pass the raw or parsed body straight to
 * onSuccess. The only shared state is the singleton and the application Context stored by
 * getInstance, which every request reads, so getInstance must run before any request method.
 */
package cn.garlefen.eagleking.network.api;

import android.content.Context;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellBindUser;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.network.NetworkClient;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.JsonParser;
import cn.garlefen.eagleking.util.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.util.Logger;

class CloudApi {
    /**
     * Created lazily on the first getInstance call and then returned to every later caller, so all
     * request methods run on one shared object.
     */
    private static CloudApi instance;
    /**
     * Read by every request through NetworkClient.getInstance(appContext) and by the login failure
     * toast; it is only ever assigned inside getInstance, so it stays null until that method has
     * run once.
     */
    private static Context appContext;

    /**
     * Private so that getInstance is the only way to obtain an object, which is what keeps the
     * context assignment and the single instance together.
     */
    private CloudApi() {
    }

    public static CloudApi getInstance(Context context) {
        // This assignment comes before the null check, so every call replaces the stored context,
        // even after the instance exists; storing the application context rather than the caller's
        // context keeps the static field from holding on to a short-lived component such as an
        // Activity.
        appContext = context.getApplicationContext();
        // The outer check avoids taking the lock once the instance exists, and the inner check
        // inside the synchronized block stops two threads that both saw null from each building
        // their own object.
        if (instance == null) {
            synchronized (CloudApi.class) {
                if (instance == null) {
                    instance = new CloudApi();
                }
            }
        }
        return instance;
    }

    /**
     * 通过手机号码登录
     *
     * @param url      登录地址
     * @param mobile   手机号
     * @param password 密码
     * @param callback 结果回调，如果成功返回{@link DoorBellUser},失败返回错误信息
     */
    void loginByMobile(String url, final String mobile, final String password, final ResultCallback<DoorBellUser> callback) {
        // The plain mobile and password go into the POST fields; the same two values are also
        // captured by the listener below, so that the parsed user can carry them.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", password);
        NetworkClient.getInstance(appContext).post(url, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The whole response body is written to the log before any check, both on success
                // and on rejection.
                Logger.log("-----resu:" + result);
                // The status is parsed only when a callback exists, so with a null callback
                // neither the user parsing nor the failure toast happens.
                if (callback != null) {
                    String status = JsonParser.getStatus(result);
                    if ("success".equals(status)) {
                        // parseDoorBellUser receives the mobile and password as well as the body,
                        // so the returned DoorBellUser combines the credentials the caller sent
                        // with what the server returned.
                        DoorBellUser user = JsonParser.parseDoorBellUser(mobile, password, result);
                        callback.onSuccess(user);
                    } else {
                        String errorMsg = JsonParser.getErrorMessage(result);
                        // The toast appears only when the server answers with a non-success
                        // status; a transport failure goes to onFailure below without one. The
                        // message text comes from the app resources, not from the server.
                        ToastUtil.show(appContext, appContext.getString(R.string.doorbell_login_failure));
                        callback.onFailure(errorMsg);
                    }
                }
            }

            @Override
            public void onFailure() {
                Logger.log("-----failure:");
                if (callback != null) {
                    // The empty string is how callers can tell a transport failure apart from a
                    // server rejection, which carries the parsed error message instead.
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 更改设备标识
     *
     * @param callback 如果成功返回{@link Boolean} true,失败返回空字符串
     */
    void updateDeviceAlias(String path, String deviceId, final String alias, final ResultCallback<Boolean> callback) {
        // The alias is posted under "alias" next to the device id. Any non-success status
        // collapses to onFailure(""), so the server's error message never reaches the caller here.
        Map<String, Object> params = new HashMap<>();
        params.put("device", deviceId);
        params.put("alias", alias);
        NetworkClient.getInstance(appContext).post(path, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("result:" + result);
                // Unlike loginByMobile, the status is parsed before the null check, so the body is
                // inspected even when no callback was supplied.
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 重置设备标识
     *
     * @param callback 如果成功返回{@link Boolean}为true,失败返回默认为空的错误信息
     */
    void resetDeviceAlias(String path, String deviceId, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("device", deviceId);
        // The alias is sent as an empty string, so this behaves like updateDeviceAlias called with
        // "" for the alias, using the same path convention and the same success and failure
        // mapping.
        params.put("alias", "");
        NetworkClient.getInstance(appContext).post(path, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("--------" + result);
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 通过设备imei获取设备所属用户id
     *
     * @param path     请求地址
     * @param imei     设备号
     * @param loginId  登录id
     * @param callback 如果成功返回服务器返回的原始{@link String},失败返回空字符串
     */
    void fetchUserIdByImei(String path, final String imei, String loginId, final ResultCallback<String> callback) {
        // The login id is sent under the key "user_id" and the request is a GET, so NetworkClient
        // carries these pairs in whatever form it uses for GET requests.
        Map<String, Object> params = new HashMap<>();
        params.put("imei", imei);
        params.put("user_id", loginId);
        NetworkClient.getInstance(appContext).get(path, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("---------result" + result);
                if (callback != null) {
                    // No status check is made, so any body the server returns, an error body
                    // included, arrives through onSuccess and the caller has to interpret it.
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 更新设备设置
     *
     * @param path     请求地址
     * @param type     设置类型
     * @param imei     设备imei号
     * @param value    设置值
     * @param callback 如果成功返回{@link Boolean}为true,失败返回空字符串
     */
    void updateDeviceSetting(String path, String type, String imei, String value, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("imei", imei);
        params.put("value", value);
        // All three setting values are logged before the request is sent.
        Logger.log("---------type:" + type + "--imei:" + imei + "--value:" + value);
        NetworkClient.getInstance(appContext).post(path, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Only the status field decides the outcome; the server's error message is dropped
                // and every failure reaches the caller as an empty string.
                String status = JsonParser.getStatus(result);
                if ("success".equals(status)) {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 获取绑定了从设备imei号的门铃用户id集合
     *
     * @param path     请求地址
     * @param callback 如果成功返回{@link List<String>}门铃用户id集合,失败返回空字符串
     */
    void getBoundDoorBellUsers(String path, String imei, final ResultCallback<List<String>> callback) {
        Map<String, Object> params = new HashMap<>();
        // A GET carrying only the imei; the path is supplied by the caller, like in the other
        // path-taking methods above.
        params.put("imei", imei);
        NetworkClient.getInstance(appContext).get(path, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("---getRollupBindDoorBellUsers--result:" + result);
                if (callback != null) {
                    // The body goes straight to parseBoundUserIds without a status check, so the
                    // result for a rejected or malformed response is whatever that parser produces
                    // for such input.
                    callback.onSuccess(JsonParser.parseBoundUserIds(result));
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
                // The failure is logged after the callback returns, so the log line follows
                // anything the callback itself logs.
                Logger.log("----getRollupBindDoorBellUsers->failure:");
            }
        });
    }

    /**
     * 服务器session是否还有效
     *
     * @param callback 如果成功返回true，请求失败返回空字符串，其他情况不回调
     */
    void checkSession(String path, final ResultCallback<Boolean> callback) {
        // No parameters are sent; the request carries only the path.
        NetworkClient.getInstance(appContext).post(path, null, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // A response counts as valid only when the status reads "success"; since the
                    // comparison is written as "success".equals(status), a null status is also
                    // treated as not valid instead of throwing.
                    String status = JsonParser.getStatus(result);
                    if ("success".equals(status)) {
                        callback.onSuccess(true);
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 注册帐号
     *
     * @param account  帐号
     * @param code     验证码
     * @param password 密码
     * @param isEn     语言标识
     * @param callback 如果成功返回{@link String}用户id,失败返回错误信息
     */
    void registerAccount(String account, String code, String password, int isEn, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("code", code);
        params.put("password", password);
        // isEn is an int, so it goes into the map as an Integer; how it is turned into text for
        // the request is left to NetworkClient.
        params.put("isEn", isEn);
        NetworkClient.getInstance(appContext).post("https://api.example/account/Register", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("----------->res:" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        try {
                            // The body is parsed a second time with org.json to read "uid";
                            // getString throws JSONException when that key is missing or null,
                            // which lands in the catch below.
                            JSONObject jsonObject = new JSONObject(result);
                            callback.onSuccess(jsonObject.getString("uid"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A rejected registration passes the server's own error message through,
                        // unlike the device methods above, which pass an empty string.
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }

            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 登录
     *
     * @param account  帐号
     * @param password 密码
     * @param isEn     语言标识
     * @param callback 如果成功返回{@link UserBean}对象，失败返回错误信息
     */
    void loginAccount(final String account, final String password, int isEn, final ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("isEn", isEn);
        // The account endpoint is fixed here rather than passed in by the caller, unlike the
        // path-taking device methods earlier in the class.
        NetworkClient.getInstance(appContext).post("https://api.example/account/Login", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("----------result:" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        // As with loginByMobile, parseUserBean is given the account and password
                        // that were sent, so the resulting UserBean pairs them with the parsed
                        // server fields.
                        callback.onSuccess(JsonParser.parseUserBean(account, password, result));
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                Logger.log("----------failure:");
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param account  帐号
     * @param callback 如果成功，返回{@link Boolean}为true，失败返回错误信息
     */
    void sendVerificationCode(String account, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // Only the account is sent; a success status gives true, and a rejection passes on the
        // server's error message so it can be shown to the user.
        NetworkClient.getInstance(appContext).post("https://api.example/account/SendCode", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * Posts only the account to its own fixed endpoint and maps the response exactly as
     * sendVerificationCode does: true on a success status, the server's error message on
     * rejection, and an empty string on transport failure.
     */
    void resendBackCode(String account, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/BackSend", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 更新密码
     *
     * @param account  帐号
     * @param oldPW    旧密码
     * @param newPW    新密码
     * @param callback 如果成功，返回{@link Boolean}为true，失败返回错误信息
     */
    void updatePassword(String account, String oldPW, String newPW, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // The old and new passwords go under the lowercase keys "oldpassword" and "newpassword",
        // which differ from the "password" key used by setBackPassword below; the keys have to
        // match what the server expects.
        params.put("oldpassword", oldPW);
        params.put("newpassword", newPW);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/UpdtePassword", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 找回密码
     *
     * @param account  帐号
     * @param newPW    新密码
     * @param code     验证码
     * @param callback 如果成功，返回{@link Boolean}为true，失败返回错误信息
     */
    void setBackPassword(String account, String newPW, String code, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // The new password is sent under "password" together with the verification code, so no old
        // password is needed on this path.
        params.put("password", newPW);
        params.put("code", code);
        NetworkClient.getInstance(appContext).post("https://api.example/account/SetBackPass", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 意见反馈
     *
     * @param account  帐号
     * @param phone    手机号码
     * @param content  反馈内容
     * @param callback 如果成功，返回{@link Boolean}为true
     */
    void insertFeedback(String account, String phone, String content, final ResultCallback<Boolean> callback) {
        // Account, phone and content are sent as given, with no checks on this side; an empty
        // content string is posted unchanged.
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("phone", phone);
        params.put("content", content);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/InsertFeedBack", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 修改昵称
     *
     * @param account  帐号
     * @param nickname 昵称
     * @param callback 如果成功，返回{@link Boolean}为true
     */
    void updateNickname(String account, String nickname, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // Only the account and the new nickname are sent; the outcome follows the usual mapping,
        // with the server message kept on rejection.
        params.put("nickname", nickname);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/UpdateName", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 设置监控机器人的布防状态
     *
     * @param account  帐号
     * @param isOpen   布防状态
     * @param callback 如果成功且返回码为001,返回空字符串,否则返回cameraId
     */
    void setCameraOpenState(String account, String isOpen, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // isOpen is a String and is sent under the lowercase key "isopen".
        params.put("isopen", isOpen);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/IsOpenCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("--------addGwellFunction" + result);
                if (callback != null) {
                    String status = JsonParser.getStatus(result);
                    if ("success".equals(status)) {
                        // On a success status the error-message field is read again to choose
                        // between two outcomes. A value of "001" yields onSuccess(""). Any other
                        // value makes the method read "cameraId" from the body and pass it to
                        // onSuccess.
                        String errorMessage = JsonParser.getErrorMessage(result);
                        if ("001".equals(errorMessage)) {
                            callback.onSuccess("");
                        } else {
                            // For example, a success response whose message is not "001" but which
                            // has no "cameraId" key makes getString throw, and the catch turns
                            // that into onFailure("").
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String imeiNum = jsonObject.getString("cameraId");
                                callback.onSuccess(imeiNum);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                callback.onFailure("");
                            }
                        }
                    } else {
                        // A non-success status forwards the server's message, so an empty argument
                        // here can only mean the server sent none or the request itself failed.
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 获取服务器中的APP的版本号
     *
     * @param callback 如果成功,返回{@link Integer},失败返回错误信息为空
     */
    void getVersion(final ResultCallback<Integer> callback) {
        Map<String, Object> params = new HashMap<>();
        // The type is always the string "3"; the caller cannot choose it.
        params.put("type", "3");
        NetworkClient.getInstance(appContext).post("https://api.example/Account/GetVersion", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The version is read with getInt from a second parse of the body and
                            // handed to the caller as an Integer, so the caller can compare it
                            // with the installed version number.
                            int version = jsonObject.getInt("version");
                            callback.onSuccess(version);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A rejection is reported with an empty string, which makes it look the
                        // same to the caller as a transport failure.
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 获取已绑定的子用户列表
     *
     * @param deviceId 主机imei号
     * @param alias    主机标识
     * @param ids      门铃账号
     * @param callback 如果成功,返回{@link List<DoorBellBindUser>},失败返回错误信息为空
     */
    void getBindDoorBellUsers(String deviceId, String alias, String ids, final ResultCallback<List<DoorBellBindUser>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        params.put("alias", alias);
        // ids is passed as one string, so combining several accounts into it is the caller's job.
        params.put("ids", ids);
        Logger.log("-----------deviceid:" + deviceId + "---alias" + alias + "---ids" + ids);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/GetCatEyes", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("--------getBindDoorBellUsers:" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        // parseBindUsers is reached only after a success status; a rejection and a
                        // transport failure both end in onFailure("").
                        callback.onSuccess(JsonParser.parseBindUsers(result));
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 门铃用户绑定从设备的操作
     *
     * @param deviceId     为从设备的imei号
     * @param uid          登录门铃用户返回的id
     * @param account      注册门铃账号的用户id
     * @param alias        从设备的标识
     * @param isDualCamera 从设备的类型
     * @param callback     结果回调 如果成功返回{@link Boolean}
     */
    void insertCatEye(String deviceId, String uid, String account, String alias, int isDualCamera, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        // The key "Uid" starts with a capital letter while "deviceid" and "account" are lowercase;
        // map keys are case-sensitive, so the spelling has to stay as it is.
        params.put("Uid", uid);
        params.put("account", account);
        params.put("alias", alias);
        // isDualCamera is an int and is sent as a number rather than a string.
        params.put("isDualCamera", isDualCamera);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/InserCatEye", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("---------" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 解除绑定猫眼摄像头
     *
     * @param deviceId 从设备的imei号
     * @param uid      门铃用户登录返回的id
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void deleteCatEye(String deviceId, String uid, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("deviceid", deviceId);
        // The same "deviceid" and "Uid" keys as insertCatEye identify the binding to remove, so
        // both calls must receive matching values.
        params.put("Uid", uid);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/DeleteCatEye", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 获取门铃用户绑定的从设备列表
     *
     * @param account  注册门铃账号的用户id
     * @param doorBell 用于获取UserDevices集合
     * @param callback 结果回调 如果成功返回{@link List<DoorBellBean>}
     */
    void contrastCatEyes(String account, DoorBellUser doorBell, final ResultCallback<List<DoorBellBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        Gson gson = new Gson();
        // doorBell is dereferenced before any request is made, so passing null throws here on the
        // calling thread. If getUserDevices returns null, Gson writes the text "null", and that
        // text is what gets sent.
        String devicesJson = gson.toJson(doorBell.getUserDevices());
        // The device list travels as a single JSON string inside the "data" field, not as separate
        // request fields.
        params.put("data", devicesJson);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/ContrastCatEyes", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("------------result:" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        // parseDoorBellBeans builds the DoorBellBean list from the server's
                        // response, not from the list that was sent.
                        callback.onSuccess(JsonParser.parseDoorBellBeans(result));
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 添加GWELL 监控机器人为云平台的组网设备
     *
     * @param account  注册云平台的用户id
     * @param cameraId GWELL 监控机器人的imei号
     * @param userId   GWELL 监控机器人的用户id
     * @param pwd      GWELL 监控机器人的用户密码
     * @param name     GWELL 监控机器人的用户别名
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void insertCamera(String account, String cameraId, String userId, String pwd, String name, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("cameraId", cameraId);
        params.put("userId", userId);
        params.put("pwd", pwd);
        params.put("deviceName", name);
        // A new camera record is always created with "arm" set to 0 and an empty "imgPath";
        // neither value can be set by the caller.
        params.put("arm", 0);
        params.put("imgPath", "");
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/InsertCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 修改设备别名
     *
     * @param cameraId GWELL 监控机器人的imei号
     * @param userId   GWELL 监控机器人的用户id
     * @param name     GWELL 监控机器人的用户别名
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void updateCamera(String cameraId, String userId, String name, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cameraId", cameraId);
        params.put("userId", userId);
        params.put("deviceName", name);
        // This update always sends "arm" as 1 and an empty "imgPath", whatever those fields held
        // before.
        params.put("arm", 1);
        params.put("imgPath", "");
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/UpdateCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 删除GWELL 监控机器人为云平台的组网设备
     *
     * @param userId   GWELL 监控机器人的用户id
     * @param cameraId GWELL 监控机器人的imei号
     * @param callback 如果成功返回{@link String}PWD为 GWELL 监控机器人的密码 否则返回空字符串
     */
    void deleteCamera(String userId, String cameraId, final ResultCallback<String> callback) {
        // Both identifiers are logged before the request, while the response body is kept out of
        // the log below.
        Logger.log("---------" + userId + "---" + cameraId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cameraId", cameraId);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/DelCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                // the response carries the camera password, so it is not logged
                Logger.log("---------result：");
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On a success status the "pwd" field is read from the body and handed
                            // to the caller as the result of the delete.
                            String pwd = jsonObject.getString("pwd");
                            callback.onSuccess(pwd);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A rejection gives an empty string, so an empty onFailure argument does
                        // not show whether the server refused the request or it never arrived.
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 更改GWELL 监控机器人用户密码
     *
     * @param cameraId GWELL 监控机器人的imei号
     * @param userId   GWELL 监控机器人的用户id
     * @param oldPwd   GWELL 监控机器人的旧密码
     * @param newPwd   GWELL 监控机器人的新密码
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void updateCameraPwd(String cameraId, String userId, String oldPwd, String newPwd, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("cameraId", cameraId);
        params.put("userId", userId);
        // The old and new camera passwords go under "oldpwd" and "newpwd"; a rejection forwards
        // the server's message.
        params.put("oldpwd", oldPwd);
        params.put("newpwd", newPwd);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/UpdateCameraPwd", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 获取GWELL 监控机器人的用户id与imei号
     *
     * @param account  注册云平台的用户id
     * @param callback 结果回调 如果成功返回{@link List<GwellDeviceBean>}
     */
    void getCameras(String account, final ResultCallback<List<GwellDeviceBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        // Only the account is sent, and the whole camera list comes back in one response.
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/GetCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        // The list is built by parseCameras only after a success status; any
                        // rejection is reported as an empty string.
                        callback.onSuccess(JsonParser.parseCameras(result));
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 设置GWELL 监控机器人是否要向APP推送信息
     *
     * @param cid      记录id
     * @param issend   推送开关
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void setCameraSending(long cid, String issend, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        // cid is a long, so it goes into the map as a Long, while issend stays a String.
        params.put("cid", cid);
        params.put("issend", issend);
        NetworkClient.getInstance(appContext).post("https://api.example/FbDevices/IsSendnCamera", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 停止推送
     *
     * @param uid      用户ID
     * @param token    token
     * @param callback 结果回调 如果成功返回{@link Boolean}
     */
    void stopSend(String uid, String token, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        // This uses the NetworkClient.post overload that takes the token as an extra argument
        // between the URL and the map, so the token is not one of the parameters; only uid is.
        NetworkClient.getInstance(appContext).post("https://api.example/Rollupcn/StopSend", token, params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        callback.onSuccess(true);
                    } else {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * 往服务器获取常见问题集合
     *
     * @param language 语言类型
     * @param callback 如果成功，返回{@link List<HelpBean>}
     */
    void getQuestions(int language, final ResultCallback<List<HelpBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // The language int is sent under the key "type", the same key getVersion uses for its
        // fixed string value.
        params.put("type", language);
        NetworkClient.getInstance(appContext).post("https://api.example/Account/GetQuestion", params, new NetworkClient.ResponseListener() {
            @Override
            public void onSuccess(String result) {
                Logger.log("-------------result:" + result);
                if (callback != null) {
                    if ("success".equals(JsonParser.getStatus(result))) {
                        // parseHelpList runs only on a success status; a rejection forwards the
                        // server's message, and a transport failure gives an empty string.
                        callback.onSuccess(JsonParser.parseHelpList(result));
                    } else {
                        callback.onFailure(JsonParser.getErrorMessage(result));
                    }
                }
            }

            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }
}
