/*
 * Supplies only the layout resource for the about screen to the base activity.
 */
package cn.garlefen.eagleking.activity.user;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;

/**
 * 功能:关于界面
 */
public class AboutActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }
}
