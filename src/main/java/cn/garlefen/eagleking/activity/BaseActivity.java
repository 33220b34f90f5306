/*
 * Base class for screens. Its onCreate runs a fixed order of steps: optional full-screen window,
 * the subclass's layout, view binding, registration in ActivityStack, then initViews and initData.
 * Subclasses supply getLayoutId and may override isFullScreen and the two init hooks. Because
 * binding comes before the hooks, @Bind fields are already set when the hooks run. Because each
 * screen is registered in onCreate and removed in onDestroy, ActivityStack.finishAll reaches every
 * open screen.
 */
package cn.garlefen.eagleking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.app.ActivityStack;

import java.io.Serializable;

/**
 * 所有界面的基类：设置布局，绑定控件，登记到ActivityStack
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws when the
        // window feature is requested.
        if (isFullScreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding has to follow setContentView so the ids resolve, and it has to precede
        // initViews, which reads the bound fields.
        ButterKnife.bind(this);
        ActivityStack.add(this);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        // After unbind the bound fields are null, so any code that touches views after destruction
        // must check them first.
        ActivityStack.remove(this);
        ButterKnife.unbind(this);
        super.onDestroy();
    }

    public abstract int getLayoutId();

    public boolean isFullScreen() {
        return false;
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The static type of value picks the matching putExtra overload, so the receiver must read the
     * key with the matching getter, for example getIntExtra.
     */
    public void startNewActivity(Class<?> cls, String key, int value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    public void startNewActivity(Class<?> cls, String key, Serializable value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }

    public void startNewActivity(Class<?> cls, String key, Parcelable value) {
        startActivity(new Intent(this, cls).putExtra(key, value));
    }
}
