/*
 * Full-screen guide screen. Its start button stores is_first_into = false, opens the login screen
 * with a slide animation and closes the guide.
 */
package cn.garlefen.eagleking.activity;

import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.util.SharedPrefs;

/**
 * 引导页，只在第一次进入应用时显示
 */
public class GuideActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        SharedPrefs.getInstance(this).putBoolean("is_first_into", false);
        startNewActivity(LoginActivity.class);
        // overridePendingTransition applies only to the transition started just before it, so it
        // has to follow startActivity.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        finish();
    }
}
