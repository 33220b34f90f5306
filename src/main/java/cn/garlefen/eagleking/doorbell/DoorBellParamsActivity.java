/*
 * Shows and edits the settings of one door-bell device passed in through the Intent. initData
 * reads the device and, if the user owns any devices, asks the server for its parameters.
 * applyParams turns each 0/1 flag into the visibility of a marker frame and into the monitor
 * label. Those visibilities, the label and the six sensor fields are the state onClick reads back
 * to seed the edit dialogs, and a successful save re-runs the query so the screen follows the
 * server. Unbinding chains two requests behind a progress dialog, notifies over AnyChat, drops the
 * device from the cached user list and closes the screen.
 */
package cn.garlefen.eagleking.doorbell;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.dialog.DoorBellParamDialog;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.MonitorParamDialog;
import cn.garlefen.eagleking.util.ToastUtil;

import com.bairuitech.anychat.AnyChatCoreSDK;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.util.Logger;

/**
 * 门口机参数activity
 */

public class DoorBellParamsActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.fl_mode_push)
    FrameLayout fl_mode_push;
    @Bind(R.id.fl_mode_sms)
    FrameLayout fl_mode_sms;
    @Bind(R.id.fl_mode_message)
    FrameLayout fl_mode_message;
    @Bind(R.id.fl_mode_call)
    FrameLayout fl_mode_call;
    @Bind(R.id.fl_mode_incoming)
    FrameLayout fl_mode_incoming;
    @Bind(R.id.fl_mode_record)
    FrameLayout fl_mode_record;
    @Bind(R.id.fl_sensor_push)
    FrameLayout fl_sensor_push;
    @Bind(R.id.fl_sensor_alarm)
    FrameLayout fl_sensor_alarm;
    @Bind(R.id.fl_sensor_sms)
    FrameLayout fl_sensor_sms;
    @Bind(R.id.fl_sensor_call)
    FrameLayout fl_sensor_call;
    @Bind(R.id.fl_sensor_incoming)
    FrameLayout fl_sensor_incoming;
    @Bind(R.id.rl_monitor)
    RelativeLayout rl_monitor;
    @Bind(R.id.fl_sensor_mms)
    FrameLayout fl_sensor_mms;
    @Bind(R.id.tv_monitor_state)
    TextView tv_monitor_state;
    //门锁信息
    private DoorBellBean doorBell;
    /**
     * Points at the user's cached device list and is only checked for emptiness before querying.
     */
    private List<DoorBellBean> doorBellList;
    private String deviceName;
    /**
     * Sensor flags from the last successful applyParams, 1 meaning on. They are kept as fields
     * because the monitor dialog needs them even when monitoring is off and every sensor frame is
     * hidden.
     */
    private int sensorPush, sensorSms, sensorAlarm, sensorIncoming, sensorCall, sensorMms;
    /**
     * Shared AnyChat instance, used to push the delfriend message when the device is unbound.
     */
    private AnyChatCoreSDK anyChatSdk;
    /**
     * Shown only across the unbind request chain; onDestroy dismisses it if it is still up.
     */
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_params;
    }

    @Override
    protected void initViews() {
        tv_title.setText(getString(R.string.device_param));
        rl_back.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        anyChatSdk = AnyChatCoreSDK.getInstance(this);
    }

    @Override
    protected void initData() {
        // The "doorbell" extra is required: without it this is null and the next line throws.
        doorBell = (DoorBellBean) getIntent().getSerializableExtra("doorbell");
        tv_title.setText(doorBell.getAlias());
        doorBellList = AppConfig.user.getUserDevices();
        deviceName = doorBell.getDevice_name();
        // With no devices on the user, no query is made and every marker frame keeps the
        // visibility it has in the layout.
        if (doorBellList == null || doorBellList.size() == 0) {
            return;
        }
        queryDoorBellParams();
    }

    /**
     * 查询门口机参数
     */
    private void queryDoorBellParams() {
        // The user id is sent as a decimal string. On failure nothing on screen changes.
        DeviceManager.getInstance(this).getDeviceParams(deviceName, AppConfig.user.getId() + "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                handleResult(result);
            }

            @Override
            public void onFailure(String e) {
            }

            public void handleResult(String result) {
                // The reply can arrive after the user has left the screen; touching views is then
                // skipped.
                if (isFinishing()||getSupportFragmentManager().isDestroyed()) {
                    return;
                }
                Logger.debug("--------result:" + result);
                applyParams(result);
            }
        });
    }

    /**
     * 应用参数
     *
     * @param result
     */
    private void applyParams(String result) {
        JSONObject object;
        // Mode flags are locals. After this method their only record is the visibility of the
        // fl_mode_* frames, which onClick reads back.
        int modePush, modeSms, modeCall, modeRecord, modeMessage, modeIncoming, sensorMonitor;
        try {
            object = new JSONObject(result);
            // getInt throws JSONException for a missing or non-numeric key and jumps to the catch.
            // Fields assigned before the failing key keep their new values, while no view is
            // updated.
            modePush = object.getInt("mode_push");//推送模式
            modeSms = object.getInt("mode_sms");//短信模式
            modeCall = object.getInt("mode_call");//呼叫模式
            modeRecord = object.getInt("mode_mms");//记录模式
            modeMessage = object.getInt("mode_message");//留言模式
            modeIncoming = object.getInt("mode_incoming");//有呼入时禁止呼出
            sensorMonitor = object.getInt("monitor");//监控状态
            //app没有该项
            object.getInt("mute");//免打扰
            sensorPush = object.getInt("sensor_push");//推送模式
            sensorSms = object.getInt("sensor_sms");//短信模式
            sensorCall = object.getInt("sensor_call");//呼叫模式
            sensorMms = object.getInt("sensor_mms");//记录模式
            sensorAlarm = object.getInt("sensor_alarm");//报警
            sensorIncoming = object.getInt("sensor_incoming");//有呼入时禁止呼出

            // Example: "mode_push":1 and "mode_sms":0 show the push marker and hide the SMS
            // marker; any value other than 1 counts as off.
            fl_mode_push.setVisibility(modePush == 1 ? View.VISIBLE : View.GONE);
            fl_mode_message.setVisibility(modeMessage == 1 ? View.VISIBLE : View.GONE);
            fl_mode_sms.setVisibility(modeSms == 1 ? View.VISIBLE : View.GONE);
            fl_mode_call.setVisibility(modeCall == 1 ? View.VISIBLE : View.GONE);
            fl_mode_record.setVisibility(modeRecord == 1 ? View.VISIBLE : View.GONE);
            fl_mode_incoming.setVisibility(modeIncoming == 1 ? View.VISIBLE : View.GONE);
            // With monitoring off, all sensor markers are hidden whatever their own flags say,
            // though the sensor fields still hold those flags.
            if (sensorMonitor == 1) {
                // This label text doubles as state: onClick compares it with R.string.open to
                // decide the monitor flag.
                tv_monitor_state.setText(getString(R.string.open));
                tv_monitor_state.setTextColor(getResources().getColor(R.color.green_1eb76a));
                fl_sensor_push.setVisibility(sensorPush == 1 ? View.VISIBLE : View.GONE);
                fl_sensor_mms.setVisibility(sensorMms == 1 ? View.VISIBLE : View.GONE);
                fl_sensor_alarm.setVisibility(sensorAlarm == 1 ? View.VISIBLE : View.GONE);
                fl_sensor_sms.setVisibility(sensorSms == 1 ? View.VISIBLE : View.GONE);
                fl_sensor_call.setVisibility(sensorCall == 1 ? View.VISIBLE : View.GONE);
                fl_sensor_incoming.setVisibility(sensorIncoming == 1 ? View.VISIBLE : View.GONE);
            } else {
                tv_monitor_state.setText(getString(R.string.close));
                tv_monitor_state.setTextColor(getResources().getColor(R.color.black_888888));
                fl_sensor_push.setVisibility(View.GONE);
                fl_sensor_alarm.setVisibility(View.GONE);
                fl_sensor_sms.setVisibility(View.GONE);
                fl_sensor_mms.setVisibility(View.GONE);
                fl_sensor_call.setVisibility(View.GONE);
                fl_sensor_incoming.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single handler for the four clickable views wired by the binder, dispatched by view id.
     */
    @OnClick({R.id.rl_doorbell_set, R.id.btn_unbind, R.id.rl_back, R.id.rl_monitor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_doorbell_set:
                DoorBellParamDialog fragment = new DoorBellParamDialog();
                // Each mode counts as on exactly when its marker frame is visible, so the dialog
                // starts from what the screen last showed; "mode_mms" maps to fl_mode_record.
                HashMap<String, Boolean> data = new HashMap<>();
                data.put("mode_push", fl_mode_push.getVisibility() == View.VISIBLE);
                data.put("mode_mms", fl_mode_record.getVisibility() == View.VISIBLE);
                data.put("mode_message", fl_mode_message.getVisibility() == View.VISIBLE);
                data.put("mode_sms", fl_mode_sms.getVisibility() == View.VISIBLE);
                data.put("mode_call", fl_mode_call.getVisibility() == View.VISIBLE);
                data.put("mode_incoming", fl_mode_incoming.getVisibility() == View.VISIBLE);
                Bundle bundle = new Bundle();
                bundle.putSerializable("params", data);
                // The device name travels in the arguments under the key "imei".
                bundle.putString("imei", doorBell.getDevice_name());
                fragment.setArguments(bundle);
                // Only a successful save triggers a re-query, which redraws every marker from the
                // server's reply.
                fragment.setOnSaveListener(new DoorBellParamDialog.OnSaveListener() {
                    @Override
                    public void onSave(boolean isSuccess) {
                        if (isSuccess)
                            queryDoorBellParams();
                    }
                });
                fragment.show(getSupportFragmentManager(), "DoorBellParamDialog");
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_monitor:
                MonitorParamDialog monitorFragment = new MonitorParamDialog();
                HashMap<String, Boolean> monitorData = new HashMap<>();
                // True only when the label text equals the localized "open" string exactly.
                monitorData.put("monitor", tv_monitor_state.getText().toString().equals(getString(R.string.open)));
                // Sensor flags come from the fields, not from frame visibility, because
                // monitor-off hides every sensor frame.
                monitorData.put("sensor_mms", sensorMms == 1);
                monitorData.put("sensor_push", sensorPush == 1);
                monitorData.put("sensor_alarm", sensorAlarm == 1);
                monitorData.put("sensor_sms", sensorSms == 1);
                monitorData.put("sensor_call", sensorCall == 1);
                monitorData.put("sensor_incoming", sensorIncoming == 1);
                Bundle monitorBundle = new Bundle();
                monitorBundle.putSerializable("params", monitorData);
                monitorBundle.putString("imei", doorBell.getDevice_name());
                monitorFragment.setArguments(monitorBundle);
                monitorFragment.setOnSaveListener(new MonitorParamDialog.OnSaveListener() {
                    @Override
                    public void onSave(boolean isSuccess) {
                        if (isSuccess)
                            queryDoorBellParams();
                    }
                });
                monitorFragment.show(getSupportFragmentManager(), "MonitorParamDialog");
                break;
            case R.id.btn_unbind:
                final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
                hintDialog.setMessage(getString(R.string.unbind_confirm));
                // The dialog is dismissed after either answer; only a confirm starts the unbind
                // chain.
                hintDialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isConfirm) {
                        if (isConfirm) {
                            unbindDoorBell();
                        }
                        hintDialog.dismiss();
                    }
                });
                hintDialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog window from outliving the activity if it dies while the
        // unbind is pending.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 解除绑定
     */
    private void unbindDoorBell() {
        // Stays up until deleteDoorBellAccount finishes or the unbind request fails.
        progressDialog.show();
        DeviceManager.getInstance(this).unbindDevice(doorBell.getDevice_name(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                //发送通知
                for (int i = 0; i < AppConfig.user.getUserDevices().size(); i++) {
                    String imei = AppConfig.user.getUserDevices().get(i).getDevice_name();
                    Logger.log("设备号：" + imei);
                    if (imei != null && imei.contentEquals(doorBell.getDevice_name())) {
                        // Example: a device whose AnyChat id is 1001 produces the text
                        // "delfriend:1001".
                        String msg = "delfriend:" + AppConfig.user.getUserDevices().get(i).getDevice_anychat_id();
                        // getBytes uses the platform default charset.
                        byte[] msgByte = msg.getBytes();
                        anyChatSdk.TransBuffer(0, msgByte, msgByte.length);
                        // Removing from the list while looping is harmless here only because the
                        // break follows right after.
                        removeUserDevice(imei);
                        break;
                    }
                }

                // Runs even if no cached device matched, so the account deletion is still
                // attempted.
                deleteDoorBellAccount();
            }

            @Override
            public void onFailure(String e) {
                // On failure the screen stays open and the device stays in the cached list.
                ToastUtil.show(getApplicationContext(), getString(R.string.unbind_failure));
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }
        });
    }

    private void deleteDoorBellAccount() {
        // Second request of the unbind chain, keyed by the device name and the user's account.
        UserApi.getInstance(DoorBellParamsActivity.this).deleteAccount(doorBell.getDevice_name(), AppConfig.user.getAccount(), new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Both outcomes of this request show the same success toast, hide the progress
                // dialog and close the screen, so its result does not change what the user sees.
                ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void onFailure(String e) {
                ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }
                finish();
            }
        });
    }

    /**
     * Removes, in place, the first device whose name equals imei from the cached user list. The
     * deleted flag ends the loop right after remove(j), so the index shift never skips or misreads
     * an element. imei must be non-null, since equals is called on it.
     */
    public void removeUserDevice(String imei) {
        boolean deleted = false;
        List<DoorBellBean> sensorLockList = AppConfig.user.getUserDevices();
        for (int j = 0; j < sensorLockList.size() && !deleted; j++) {
            if (imei.equals(sensorLockList.get(j).getDevice_name())) {
                deleted = true;
                sensorLockList.remove(j);
            }
        }
    }
}
