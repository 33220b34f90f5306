/*
 * Shows short toasts from a string or a resource, plus a long toast that shows an inflated layout.
 */
package cn.garlefen.eagleking.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastUtil {

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast that shows the given layout instead of a text.
     */
    public static void showCustomToast(Context context, int layoutId) {
        Toast toast = new Toast(context);
        // The layout is inflated without a parent, so the root's layout params from the file are
        // not applied.
        toast.setView(LayoutInflater.from(context).inflate(layoutId, null));
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
