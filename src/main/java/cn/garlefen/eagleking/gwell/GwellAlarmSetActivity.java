/*
 * Lets the user change a camera's buzzer, motion detection, motion sensitivity and whether this
 * account receives its alarms, all through P2PHandler commands. Each tap sends a command at once,
 * and the results come back as broadcasts to AlarmSetReceiver. On success the receiver updates
 * gwellSet or bindIds and, for buzzer, motion and sensitivity, saves the device through
 * GwellManager. It then calls showSet, which redraws every control from that stored state, so a
 * failed change snaps its control back to the last confirmed value. The receiver is registered in
 * initData and removed in onDestroy.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 高清监控的报警设置：蜂鸣器、移动侦测及灵敏度、接收报警
 */
public class GwellAlarmSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.sw_buzzer)
    Switch sw_buzzer;
    @Bind(R.id.sw_motion)
    Switch sw_motion;
    @Bind(R.id.sb_sens)
    SeekBar sb_sens;
    @Bind(R.id.sw_receive)
    Switch sw_receive;
    /**
     * Device from the "gwellDevice" extra; its GwellSet holds the confirmed settings that showSet
     * draws.
     */
    private GwellDeviceBean device;
    private GwellSet gwellSet;
    /**
     * Accounts the camera sends alarms to, as last reported; it stays empty until the first
     * getAlarmBindAccount broadcast, so the receive switch starts off.
     */
    private String[] bindIds = new String[0];
    /**
     * This app's account id as stored in shared preferences; empty when none is stored.
     */
    private String gwellUserId;
    private AlarmSetReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_alarm_set;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.alarm_set);
        device = getIntent().getParcelableExtra("gwellDevice");
        gwellSet = device.getGwellSet();
        gwellUserId = SharedPrefs.getInstance(getApplicationContext()).getString("gwell_user_id", "");
        sb_sens.setOnSeekBarChangeListener(this);
        // Draws the stored settings before any answer from the camera arrives.
        showSet();
    }

    @Override
    protected void initData() {
        receiver = new AlarmSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");
        filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
        filter.addAction("cn.garlefen.eagleking.action.setAlarmBindAccount");
        registerReceiver(receiver, filter);
        // Asks the camera for its alarm account list, which comes back as a getAlarmBindAccount
        // broadcast and fills bindIds; the receiver is registered first so that answer is not
        // missed.
        P2PHandler.getInstance().getBindAlarmId(device.getUserId(), password());
    }

    /**
     * Encodes the device's stored password; every command computes it again.
     */
    private String password() {
        return P2PHandler.getInstance().EntryPassword(device.getPwd());
    }

    private void showSet() {
        sw_buzzer.setChecked(gwellSet.getBuzzerState() == 1);
        sw_motion.setChecked(gwellSet.getMotionState() == 1);
        // The bar starts at 0 while the stored value starts at 1, e.g. sensitivity 3 sets progress
        // 2; onStopTrackingTouch and the receiver add the 1 back.
        sb_sens.setProgress(gwellSet.getMotionSensValue() - 1);
        // On only when this account's id is among the bound ids.
        sw_receive.setChecked(Arrays.asList(bindIds).contains(gwellUserId));
    }

    @OnClick({R.id.rl_back, R.id.sw_buzzer, R.id.sw_motion, R.id.sw_receive})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.sw_buzzer:
                // The switch has already flipped when the click arrives, so its new state is the
                // one requested: checked sends 1 and unchecked sends 0.
                P2PHandler.getInstance().setBuzzer(device.getUserId(), password(), sw_buzzer.isChecked() ? 1 : 0);
                break;
            case R.id.sw_motion:
                P2PHandler.getInstance().setMotion(device.getUserId(), password(), sw_motion.isChecked() ? 1 : 0);
                break;
            case R.id.sw_receive:
                // Builds the new list from the last reported one: this account is removed, then
                // added back at the end only if the switch is now on, and other accounts are
                // untouched. E.g. bound ids {A, B} with this account B turned off give {A}, and
                // {B} turned off gives an empty list, which is sent as the single entry "0".
                List<String> ids = new ArrayList<>(Arrays.asList(bindIds));
                ids.remove(gwellUserId);
                if (sw_receive.isChecked())
                    ids.add(gwellUserId);
                if (ids.isEmpty())
                    ids.add("0");
                // The count passed always equals the array length.
                P2PHandler.getInstance().setBindAlarmId(device.getUserId(), password(), ids.size(), ids.toArray(new String[ids.size()]));
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent only when the finger lifts, not on every step, with the progress shifted back to
        // the 1-based value, e.g. progress 0 sends 1.
        P2PHandler.getInstance().setMotionSens(device.getUserId(), password(), seekBar.getProgress() + 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class AlarmSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two bind-account actions read this; the settings broadcast carries result
            // and type extras instead.
            BindAlarmIdInfo info = intent.getParcelableExtra("bindAlarmIdInfo");
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.action.getAlarmBindAccount":
                    bindIds = info.getData();
                    break;
                case "cn.garlefen.eagleking.action.setAlarmBindAccount":
                    // A failed set keeps the previous list, so showSet turns the receive switch
                    // back.
                    if (info.getResult() == 0)
                        bindIds = info.getData();
                    ToastUtil.show(getApplicationContext(), info.getResult() == 0 ? R.string.edit_succ : R.string.edit_error);
                    break;
                default:
                    // On failure this break leaves the outer switch and skips the save, and
                    // showSet then restores the last stored value.
                    if (intent.getIntExtra("result", -1) != 0) {
                        ToastUtil.show(getApplicationContext(), R.string.edit_error);
                        break;
                    }
                    switch (intent.getStringExtra("type")) {
                        case "type_buzzer_get_npc":
                            // The broadcast carries only result and type, so on success the stored
                            // state is taken from the control the user changed.
                            gwellSet.setBuzzerState(sw_buzzer.isChecked() ? 1 : 0);
                            break;
                        case "type_motion_get_npc":
                            gwellSet.setMotionState(sw_motion.isChecked() ? 1 : 0);
                            break;
                        case "type_motion_sensitivity_set_npc":
                            gwellSet.setMotionSensValue(sb_sens.getProgress() + 1);
                            break;
                    }
                    // Persists the device with its updated GwellSet; this runs for every
                    // successful settings broadcast, including a type not listed above.
                    GwellManager.getInstance(getApplicationContext()).saveDevice(device);
            }
            // Runs for every action, so after each answer all controls mirror gwellSet and
            // bindIds.
            showSet();
        }
    }
}
