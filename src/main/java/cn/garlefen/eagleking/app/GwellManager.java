/*
 * Logs a camera id into the Gwell account cloud on a background thread. It also caches the camera
 * list in memory and stores it as JSON in SharedPrefs under gwell_devices. The list loads lazily
 * on first use through devices(), and every change goes through persist, so memory and storage
 * stay in step. saveDevice also marks the current device, which getDevice looks up by id.
 * currentId is not stored, so it is null in a new process until saveDevice runs again.
 */
package cn.garlefen.eagleking.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.SharedPrefs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.p2p.core.P2PAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera (Gwell) login and the cached camera list.
 */
public class GwellManager {
    private static GwellManager instance;
    private Context context;
    /**
     * Stays null until first read; use devices() instead of this field so the saved list gets
     * loaded.
     */
    private List<GwellDeviceBean> devices;
    private String currentId;

    public static synchronized GwellManager getInstance(Context context) {
        if (instance == null) {
            instance = new GwellManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Logs the camera id gid into the Gwell account cloud; the P2P user id is kept as gwell_user_id.
     */
    public static void login(final Context context, final String type, final String gid, final LoginCallback callback) {
        // The blocking P2PAccount.login call runs off the main thread, and its result is posted to
        // the main looper, so the callback always runs on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String[] result = P2PAccount.login(type, gid);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A first element of "0" counts as success, and the second element is
                        // stored as gwell_user_id. Any other first element goes to onFailure as
                        // the error code.
                        if ("0".equals(result[0])) {
                            SharedPrefs.getInstance(context).putString("gwell_user_id", result[1]);
                            callback.onSuccess();
                        } else {
                            callback.onFailure(result[0]);
                        }
                    }
                });
            }
        }).start();
    }

    private List<GwellDeviceBean> devices() {
        if (devices == null) {
            String json = SharedPrefs.getInstance(context).getString("gwell_devices", "");
            // Gson returns null for an empty saved string, which is the default when nothing has
            // been stored, so that case falls back to a new empty list.
            List<GwellDeviceBean> saved = new Gson().fromJson(json, new TypeToken<List<GwellDeviceBean>>() {
            }.getType());
            devices = saved == null ? new ArrayList<GwellDeviceBean>() : saved;
        }
        return devices;
    }

    private void persist() {
        SharedPrefs.getInstance(context).putString("gwell_devices", new Gson().toJson(devices()));
    }

    public void saveDevices(List<GwellDeviceBean> list) {
        // The caller's list is copied, so later changes to it do not reach the cache or storage.
        devices = new ArrayList<>(list);
        persist();
    }

    /**
     * Keeps the device in the list (in place of the one with its id) and makes it the current one.
     */
    public void saveDevice(GwellDeviceBean device) {
        List<GwellDeviceBean> list = devices();
        // Only the first entry with the same user id is removed, and the new bean is appended, so
        // saving a device again moves it to the end of the list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUserId().equals(device.getUserId())) {
                list.remove(i);
                break;
            }
        }
        list.add(device);
        currentId = device.getUserId();
        persist();
    }

    public GwellDeviceBean getDevice() {
        return currentId == null ? null : getDeviceById(currentId);
    }

    public GwellDeviceBean getDeviceById(String userId) {
        for (GwellDeviceBean device : devices()) {
            if (device.getUserId().equals(userId)) {
                return device;
            }
        }
        return null;
    }

    public String getDevicePhotoPath(String userId) {
        // The path is built under the app's private files directory from the id alone; the file is
        // neither created nor checked here.
        return new File(context.getFilesDir(), "gwell_" + userId + ".jpg").getPath();
    }

    public interface LoginCallback {
        void onSuccess();

        void onFailure(String errorCode);
    }
}
