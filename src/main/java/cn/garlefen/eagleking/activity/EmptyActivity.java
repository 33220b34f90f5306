/*
 * Screen that sets window flags to show over the lock screen, turn the display on and dismiss the
 * keyguard, then closes itself at once without a layout.
 */
package cn.garlefen.eagleking.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Started by a push while the app is in the background: wakes the screen over the lock screen
 * and finishes.
 */
public class EmptyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        finish();
    }
}
