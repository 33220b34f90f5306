/*
 * Every start command starts KeepBackLocalService with firstLogin true, so a repeated start logs
 * in again rather than only refreshing; nothing can bind to it.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started after the login: keeps the app alive and starts the doorbell login in KeepBackLocalService.
 */
public class KeepBackRemoteService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent localIntent = new Intent(this, KeepBackLocalService.class);
        localIntent.putExtra("firstLogin", true);
        startService(localIntent);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
