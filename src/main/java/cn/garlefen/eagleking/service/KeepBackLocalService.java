/*
 * Keeps the doorbell login alive. onStartCommand either logs in from the saved account or asks
 * AppConfig to refresh, and onCreate and onDestroy keep AppConfig.keepBackServiceRunning true
 * exactly while the service exists.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.SharedPrefs;

/**
 * Logs the account into the doorbell cloud and AnyChat ("firstLogin" true, or when nothing is logged
 * in yet), then sends cn.garlefen.eagleking.doorbell_login_result with the doorbell "uid";
 * otherwise reports the doorbells' online state again.
 */
public class KeepBackLocalService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.keepBackServiceRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart by the system, counts as a first login.
        boolean firstLogin = intent == null || intent.getBooleanExtra("firstLogin", false);
        if (firstLogin || AppConfig.user == null) {
            login();
        } else {
            AppConfig.getInstance(this).refreshStatus();
        }
        // Sticky, so the system restarts the service after killing it, with a null intent.
        return START_STICKY;
    }

    private void login() {
        SharedPrefs prefs = SharedPrefs.getInstance(this);
        // Missing settings read as empty strings; the request is sent anyway, and its failure is
        // reported by the broadcast without a uid.
        final String account = prefs.getString("account", "");
        final String pwd = prefs.getString("pwd", "");
        DeviceManager.getInstance(this).login(account, pwd, new ResultCallback<DoorBellUser>() {
            @Override
            public void onSuccess(DoorBellUser user) {
                // The user is stored before anything else, so a later start command sees it and
                // takes the refresh path.
                AppConfig.user = user;
                AppConfig.useAccountLogin = true;
                AppConfig appConfig = AppConfig.getInstance(KeepBackLocalService.this);
                appConfig.loginAnyChat(account, pwd);
                appConfig.syncDoorBells();
                sendBroadcast(new Intent("cn.garlefen.eagleking.doorbell_login_result").putExtra("uid", String.valueOf(user.getId())));
            }

            @Override
            public void onFailure(String errorCode) {
                // The failure broadcast has no uid extra; receivers tell the outcome by its
                // absence.
                sendBroadcast(new Intent("cn.garlefen.eagleking.doorbell_login_result"));
            }
        });
    }

    @Override
    public void onDestroy() {
        AppConfig.keepBackServiceRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
