/*
 * Thin wrapper over one private preferences file named eagleking.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存的设置：account, pwd, uid, save_account_pwd, is_first_into, last_door_bell_no, gwell_user_id ...
 */
public class SharedPrefs {
    private final SharedPreferences preferences;

    private SharedPrefs(Context context) {
        // The application context is used, so every instance reaches the same file, whatever
        // screen or service created it.
        preferences = context.getApplicationContext().getSharedPreferences("eagleking", Context.MODE_PRIVATE);
    }

    public static SharedPrefs getInstance(Context context) {
        return new SharedPrefs(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; a read in this process sees the new value at
        // once.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
