/*
 * Static session state shared across the app: the logged-in user, two flags and the push tags.
 * logout resets them, clears the saved password and the save flag, stops three services, logs out
 * of AppConfig and closes every screen through ActivityStack.
 */
package cn.garlefen.eagleking.app;

import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.service.KeepBackRemoteService;
import cn.garlefen.eagleking.service.P2PService;
import cn.garlefen.eagleking.util.SharedPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * 当前账号
 */
public class AccountManager {
    /**
     * Null while no one is logged in. MyApp's handler checks this before it fetches devices.
     */
    public static UserBean currentUser;
    /**
     * True once the account has logged in during this run, so MainActivity does not log in again.
     */
    public static boolean isLoginRequired;
    /**
     * Set when the main screen goes to the background; a push then shows EmptyActivity.
     */
    public static boolean launchEmptyActivity;
    /**
     * The push tags of this account: the doorbell uid and the camera gid.
     */
    public static Set<String> tags = new HashSet<>();

    /**
     * Forgets the user and the saved password, stops the services and shows the login screen.
     */
    public static void logout(Context context) {
        currentUser = null;
        isLoginRequired = false;
        tags.clear();
        // The account itself stays in prefs, so the login screen still prefills it.
        SharedPrefs.getInstance(context).putString("pwd", "");
        SharedPrefs.getInstance(context).putBoolean("save_account_pwd", false);
        context.stopService(new Intent(context, KeepBackRemoteService.class));
        context.stopService(new Intent(context, KeepBackLocalService.class));
        context.stopService(new Intent(context, P2PService.class));
        AppConfig.getInstance(context).logout();
        // Runs last because it closes all screens and opens the login screen.
        ActivityStack.finishAll(context);
    }
}
