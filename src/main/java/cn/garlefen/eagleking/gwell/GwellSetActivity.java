/*
 * Shows the settings menu for one Gwell device passed in the intent, keeps its P2P settings up to
 * date, and handles removing it. On start it stores the device in GwellManager, registers a
 * receiver, shows a progress dialog and asks the device for its NPC settings. It asks again every
 * 5 s through PollTask until the first broadcast arrives, which clears the polling flag. Each
 * settings broadcast writes one value into the shared GwellSet and saves the device again. Removal
 * first unbinds on the server, then fetches the device's alarm bind list, drops the current
 * account's id from it, writes it back and closes with RESULT_OK.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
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
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

import logging.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GwellSetActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_set;
    }

    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * Set from the intent and replaced in onResume by GwellManager's copy when the userId matches.
     */
    private GwellDeviceBean device;
    private NpcSettingsReceiver receiver;
    private ProgressDialog progressDialog;
    private Timer timer;
    private PollTask pollTask;
    /**
     * Starts true and is cleared by the receiver on the first broadcast that arrives while the
     * dialog shows; PollTask then stops the timer.
     */
    private boolean polling = true;
    private GwellSet gwellSet;
    /**
     * Set only after the server unbind succeeds; until then handleGetAlarmAction ignores bind-list
     * broadcasts.
     */
    private boolean unbindRequested;

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.set);
        device = getIntent().getParcelableExtra("gwellDevice");
        // Makes sure a GwellSet exists so the receiver can write settings into it without null
        // checks; it inherits the device's userId.
        if (device.getGwellSet() == null) {
            GwellSet gwellSet = new GwellSet();
            gwellSet.setUserId(device.getUserId());
            device.setGwellSet(gwellSet);
        }
        gwellSet = device.getGwellSet();
        // Stored so that onResume can read the device back through getDevice.
        GwellManager.getInstance(getApplicationContext()).saveDevice(device);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        receiver = new NpcSettingsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.getNpcSettings");
        filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
        registerReceiver(receiver, filter);
        progressDialog.show();
        timer = new Timer();
        pollTask = new PollTask();
        // The first poll runs after 5000 ms and then every 5000 ms; the immediate request below
        // covers the first five seconds.
        timer.schedule(pollTask, 5000, 5000);
        P2PHandler.getInstance().getNpcSettings(device.getUserId(), P2PHandler.getInstance().EntryPassword(device.getPwd()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored device may have been replaced while another screen was in front. It is
        // adopted only for the same userId, and it keeps the current gwellSet if it has none, so
        // settings already received are not lost.
        GwellDeviceBean deviceBean = GwellManager.getInstance(getApplicationContext()).getDevice();
        if (deviceBean != null) {
            if (device.getUserId().equals(deviceBean.getUserId())) {
                device = deviceBean;
                if (device.getGwellSet() == null) {
                    device.setGwellSet(gwellSet);
                }
                gwellSet = device.getGwellSet();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed here so it does not outlive its activity window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
        // Pairs with registerReceiver in initViews; onDestroy runs once per instance, so there is
        // no double unregister.
        unregisterReceiver(receiver);
    }

    @OnClick({R.id.rl_back, R.id.rl_device_info, R.id.rl_net_set, R.id.rl_alarm_set,
            R.id.rl_record_set, R.id.btn_remove_device})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_device_info:
                // An offline device blocks entry to every sub-screen with a toast; only back and
                // remove work offline.
                if (!device.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                Intent intent = new Intent(this, GwellDeviceInfoActivity.class);
                intent.putExtra("gwellDevice", device);
                // Request code 1: onActivityResult closes this screen with RESULT_OK when the info
                // screen returns RESULT_OK.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_net_set:
                if (!device.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                startNewActivity(GwellNetSetActivity.class, "gwellDevice", device);
                break;
            case R.id.rl_alarm_set:
                if (!device.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                startNewActivity(GwellAlarmSetActivity.class, "gwellDevice", device);
                break;
            case R.id.rl_record_set:
                if (!device.isOnline()) {
                    ToastUtil.show(getApplicationContext(), R.string.device_offline);
                    return;
                }
                startNewActivity(GwellRecordSetActivity.class, "gwellDevice", device);
                break;
            case R.id.btn_remove_device:
                unbindDevice();
                break;
        }
    }

    private void unbindDevice() {
        progressDialog.show();
        // The dialog stays up after success, because the flow goes on: the bind list requested in
        // onUnbound comes back as a getAlarmBindAccount broadcast, and the receiver dismisses the
        // dialog then.
        UserApi.getInstance(this).unbindGwellDevice(device.getUserId(), AccountManager.currentUser.getGid(), new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                onUnbound(data);
            }

            public void onUnbound(String data) {
                // The flag must be set before the request goes out, or the reply broadcast would
                // be ignored.
                unbindRequested = true;
                P2PHandler.getInstance().getBindAlarmId(device.getUserId(),
                        P2PHandler.getInstance().EntryPassword(device.getPwd()));
            }

            @Override
            public void onFailure(String errMsg) {
                // The server's message is appended to the localized failure text.
                progressDialog.dismiss();
                ToastUtil.show(getApplicationContext(), getString(R.string.unbind_failure) + errMsg);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private class PollTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer thread, so the work is posted to the UI thread, where
            // the receiver also changes polling.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (polling) {
                        P2PHandler.getInstance().getNpcSettings(device.getUserId(),
                                P2PHandler.getInstance().EntryPassword(device.getPwd()));
                    } else {
                        // Both the timer and the task are cancelled here, but the fields are left
                        // set; onDestroy cancels them again and nulls them.
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (pollTask != null) {
                            pollTask.cancel();
                        }
                    }
                }
            });
        }
    }

    private class NpcSettingsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("----------receive");
            // Any broadcast that arrives while the dialog shows counts as the first answer: it
            // stops polling and hides the dialog, even if it was shown for the unbind.
            if (progressDialog != null && progressDialog.isShowing()) {
                polling = false;
                progressDialog.dismiss();
            }
            if ("cn.garlefen.eagleking.action.getNpcSettings".equals(intent.getAction())) {
                Logger.log("--------ACTION_GET_NPC_SETTINGS");
                // Each broadcast carries one setting, named by "type"; unknown types leave
                // gwellSet unchanged. Missing extras fall back to the defaults given here, such as
                // -1 for the buzzer and 255 for motion.
                switch (intent.getStringExtra("type")) {
                    case "type_net_type_get_npc":
                        int netType = intent.getIntExtra("net_type", 0);
                        gwellSet.setNetType(netType);
                        break;
                    case "type_buzzer_get_npc":
                        int buzState = intent.getIntExtra("state", -1);
                        gwellSet.setBuzzerState(buzState);
                        break;
                    case "type_motion_get_npc":
                        int motionState = intent.getIntExtra("state", 255);
                        gwellSet.setMotionState(motionState);
                        break;
                    case "type_motion_sensitivity_get_npc":
                        int sensValue = intent.getIntExtra("value", 0);
                        gwellSet.setMotionSensValue(sensValue);
                        break;
                    case "type_record_type_get_npc":
                        int recordType = intent.getIntExtra("record_type", 0);
                        gwellSet.setRecordType(recordType);
                        break;
                    case "type_manual_record_state_get_npc":
                        int recordState = intent.getIntExtra("state", 0);
                        gwellSet.setPreRecordState(recordState);
                        break;
                    case "type_remote_record_state_get_npc":
                        int remoteRecordState = intent.getIntExtra("state", 0);
                        gwellSet.setRemoteRecordState(remoteRecordState);
                        break;
                    case "type_record_plan_time_get_npc":
                        String recordPlanTime = intent.getStringExtra("time");
                        gwellSet.setRecordPlanTime(recordPlanTime);
                        break;
                    case "type_record_alarm_time_get_npc":
                        int recordTime = intent.getIntExtra("time", 0);
                        gwellSet.setRecordTime(recordTime);
                        break;
                }
            } else if ("cn.garlefen.eagleking.action.getAlarmBindAccount".equals(intent.getAction())) {
                handleGetAlarmAction(intent);
            }

            // Saves after every broadcast, including unmatched ones, so GwellManager always holds
            // the latest values.
            GwellManager.getInstance(getApplicationContext()).saveDevice(device);
        }
    }

    private void handleGetAlarmAction(Intent intent) {
        // Bind lists that arrive without a pending unbind are ignored.
        if (unbindRequested) {
            BindAlarmIdInfo bindAlarmIdInfo = intent.getParcelableExtra("bindAlarmIdInfo");
            Logger.log("--------handleGetAlarmAction:" + bindAlarmIdInfo);
            int sum = bindAlarmIdInfo.getData().length;
            // An empty bind list means there is nothing to remove on the device, so the unbind is
            // already complete.
            if (sum == 0) {
                ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                setResult(RESULT_OK);
                finish();
                return;
            }
            boolean isBoundMySelf = false;
            List<String> pushAccounts = new ArrayList<>();
            // Copies every id except those equal to the stored gwell_user_id. For example, [A, B,
            // A] with own id A gives pushAccounts [B] and isBoundMySelf true, since each match is
            // added and then removed at once.
            for (int i = 0; i < sum; i++) {
                String netGwellId = bindAlarmIdInfo.getData()[i];
                pushAccounts.add(netGwellId);
                String gwellId = SharedPrefs.getInstance(getApplicationContext()).getString("gwell_user_id", "");
                Logger.log("-------------gwellId>" + gwellId);
                if (netGwellId.equals(gwellId)) {
                    pushAccounts.remove(netGwellId);
                    isBoundMySelf = true;
                }
            }
            Logger.log("-----pushAccounts<" + pushAccounts);
            if (isBoundMySelf) {
                if (device == null) {
                    return;
                }
                // When no other account remains, a single "0" entry is sent in place of an empty
                // array.
                String[] accounts = new String[]{"0"};
                if (pushAccounts.size() > 0) {
                    accounts = pushAccounts.toArray(new String[pushAccounts.size()]);
                }
                // The device list is rewritten only if the own id was on it; otherwise it is left
                // as it is.
                P2PHandler.getInstance().setBindAlarmId(device.getUserId(),
                        P2PHandler.getInstance().EntryPassword(device.getPwd()), accounts.length, accounts);
            }
            // Success is reported and the screen closes whether or not the own id was found.
            ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
            setResult(RESULT_OK);
            finish();
        }
    }
}
