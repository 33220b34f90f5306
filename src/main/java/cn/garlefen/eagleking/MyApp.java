/*
 * Application object that keeps a static reference to itself, opens the database helper and the
 * push SDK when it starts, and owns a handler on the main thread. Other code posts message 0 to
 * that handler after a camera is renamed. The handler then asks the server for the current user's
 * device list and saves it through GwellManager. Nothing happens when no user is logged in or when
 * the request fails.
 */
package cn.garlefen.eagleking;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.jpush.android.api.JPushInterface;

import java.util.List;

public class MyApp extends Application {
    /**
     * Set only in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyApp instance;
    private Handler handler;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        handler = new AppHandler();
        DaoManager.init(this);
        JPushInterface.init(this);
    }

    /**
     * Message 0: a camera was renamed, so the cached camera list is read again from the server.
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * Bound to the main looper, so a message posted from any thread is handled on the UI thread.
     */
    private class AppHandler extends Handler {
        AppHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Every other message code is ignored. The account is needed for the request, so
            // nothing is sent while no one is logged in.
            if (msg.what == 0 && AccountManager.currentUser != null) {
                UserApi.getInstance(MyApp.this).getDeviceList(AccountManager.currentUser.getAccount(), new ResultCallback<List<GwellDeviceBean>>() {
                    @Override
                    public void onSuccess(List<GwellDeviceBean> devices) {
                        // A null list leaves the saved devices as they were.
                        if (devices != null) {
                            GwellManager.getInstance(MyApp.this).saveDevices(devices);
                        }
                    }

                    // On failure the previously saved list stays in use.
                    @Override
                    public void onFailure(String errorCode) {
                    }
                });
            }
        }
    }
}
