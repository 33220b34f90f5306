/*
 * Ties the P2P SDK's lifetime to the service. onCreate registers the alarm receiver, initialises
 * the SDK with the listener and setting callback, then connects with the saved gwell_user_id;
 * onDestroy undoes both. Each alarm broadcast is written to the GwellAlarmInfo table.
 */
package cn.garlefen.eagleking.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.gwell.GwellP2PListener;
import cn.garlefen.eagleking.gwell.GwellSettingCallback;
import cn.garlefen.eagleking.util.SharedPrefs;

import com.p2p.core.P2PHandler;

/**
 * Connects the camera (P2P) SDK with the Gwell user id and keeps the alarms that the cameras send.
 */
public class P2PService extends Service {
    /**
     * Runs on the main thread and inserts the alarm carried in the alarmInfo extra, one row per
     * broadcast.
     */
    private final BroadcastReceiver alarmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            GwellAlarmInfo info = (GwellAlarmInfo) intent.getSerializableExtra("alarmInfo");
            DaoManager.getInstance().getGwellAlarmInfoDao().insert(info);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(alarmReceiver, new IntentFilter("cn.garlefen.eagleking.action.gwellDeviceAlarm"));
        P2PHandler.getInstance().p2pInit(this, new GwellP2PListener(), new GwellSettingCallback());
        // Without a saved id, the connect call gets an empty string.
        P2PHandler.getInstance().p2pConnect(SharedPrefs.getInstance(this).getString("gwell_user_id", ""));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(alarmReceiver);
        P2PHandler.getInstance().p2pDisconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
