/*
 * Static list of open screens. BaseActivity adds each screen in onCreate and removes it in
 * onDestroy. finishAll closes them all and opens the login screen.
 */
package cn.garlefen.eagleking.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面
 */
public class ActivityStack {
    /**
     * Holds screens until they remove themselves. EmptyActivity extends Activity directly, so it
     * never appears here.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void add(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Finishes every open screen and shows the login screen.
     */
    public static void finishAll(Context context) {
        // Iterating over a copy means removals from the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, for example the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
