/*
 * Opens a live-view call to one camera passed in the launching intent and shows how far the call
 * has got in a status line. initData reads the device, registers a receiver for the accept, ready
 * and reject broadcasts, then starts the call through the shared P2PHandler. The receiver updates
 * the status text, or on rejection shows the reason and closes the screen. onDestroy ends the call
 * and unregisters the receiver.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

/**
 * 高清监控的实时监控：连接设备并显示连接状态
 */
public class GwellMonitorActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_status)
    TextView tv_status;
    private CallReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_monitor;
    }

    @Override
    protected void initData() {
        // The intent must carry a GwellDeviceBean under "gwellDevice"; without it the title line
        // below fails on a null device.
        GwellDeviceBean device = getIntent().getParcelableExtra("gwellDevice");
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(device.getDeviceName());
        receiver = new CallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.p2p.accept");
        filter.addAction("cn.garlefen.eagleking.p2p.ready");
        filter.addAction("cn.garlefen.eagleking.p2p.reject");
        // The receiver is registered before the call is placed, so broadcasts sent once the call
        // starts find it in place.
        registerReceiver(receiver, filter);
        P2PHandler.getInstance().call(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()));
    }

    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The call is ended whether or not it connected; unregisterReceiver here throws if
        // initData never registered the receiver.
        P2PHandler.getInstance().reject();
        unregisterReceiver(receiver);
    }

    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.p2p.accept":
                    tv_status.setText(R.string.call_accepted);
                    break;
                case "cn.garlefen.eagleking.p2p.ready":
                    tv_status.setText(R.string.monitor);
                    break;
                case "cn.garlefen.eagleking.p2p.reject":
                    // A missing extra reads as -1. Any code other than the two known reasons is
                    // appended to the generic text, e.g. a code of 7 shows the connect_fail string
                    // followed by " 7".
                    int reason = intent.getIntExtra("reason_code", -1);
                    if (reason == P2PHandler.REASON_PASSWORD_ERROR) {
                        ToastUtil.show(getApplicationContext(), R.string.pwd_error);
                    } else if (reason == P2PHandler.REASON_OFFLINE) {
                        ToastUtil.show(getApplicationContext(), R.string.device_offline_msg);
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.connect_fail) + " " + reason);
                    }
                    // Every rejection closes the screen, and finishing leads to onDestroy, which
                    // sends reject and removes the receiver.
                    finish();
                    break;
            }
        }
    }
}
