/*
 * Edits a camera's recording settings and shows its SD card state. initViews reads the device and
 * its stored GwellSet and fills the controls with showSet; initData registers a receiver and asks
 * for the SD card state. Each control sends its new value through P2PHandler at once. The receiver
 * then updates the SD label, reports a format result, or for a setting result copies the control's
 * current value into GwellSet and saves the device on success. Every setting result ends in
 * showSet, so a failed change snaps the controls back to the stored values.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

/**
 * 高清监控的录像设置：录像方式、报警录像时长、定时时间、远程录像、SD卡
 */
public class GwellRecordSetActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.rg_record_type)
    RadioGroup rg_record_type;
    @Bind(R.id.rg_record_time)
    RadioGroup rg_record_time;
    @Bind(R.id.tv_plan_time)
    TextView tv_plan_time;
    @Bind(R.id.sw_remote_record)
    Switch sw_remote_record;
    @Bind(R.id.tv_sd_state)
    TextView tv_sd_state;
    private GwellDeviceBean device;
    private GwellSet gwellSet;
    /**
     * Holds the text last entered for the plan time until the result arrives, so gwellSet stores
     * only a confirmed value.
     */
    private String planTime;
    /**
     * Card id from the last SD state broadcast, 0 until one arrives; it is what formatSdCard is
     * given.
     */
    private int sdCardId;
    private RecordSetReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_record_set;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.record_set);
        device = getIntent().getParcelableExtra("gwellDevice");
        gwellSet = device.getGwellSet();
        showSet();
    }

    @Override
    protected void initData() {
        receiver = new RecordSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");
        filter.addAction("cn.garlefen.eagleking.action.gwellSdState");
        registerReceiver(receiver, filter);
        P2PHandler.getInstance().getSdCard(device.getUserId(), password());
    }

    private String password() {
        return P2PHandler.getInstance().EntryPassword(device.getPwd());
    }

    private void showSet() {
        check(rg_record_type, gwellSet.getRecordType());
        // Record time is stored from 1 and the radio children count from 0, e.g. a stored time of
        // 2 checks the second child.
        check(rg_record_time, gwellSet.getRecordTime() - 1);
        tv_plan_time.setText(gwellSet.getRecordPlanTime());
        sw_remote_record.setChecked(gwellSet.getRemoteRecordState() == 1);
    }

    private static void check(RadioGroup group, int index) {
        // An index out of range, e.g. 5 in a group of three children, passes -1, which clears the
        // group's selection.
        group.check(index >= 0 && index < group.getChildCount() ? group.getChildAt(index).getId() : -1);
    }

    private static int checkedIndex(RadioGroup group) {
        // Reverses check by mapping the checked id back to its child position. With nothing
        // checked the id is -1, findViewById finds no child and indexOfChild gives -1.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    @OnClick({R.id.rl_back, R.id.rb_manual, R.id.rb_alarm, R.id.rb_timer, R.id.rb_time1, R.id.rb_time2, R.id.rb_time3,
            R.id.rl_plan_time, R.id.sw_remote_record, R.id.btn_format})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rb_manual:
            case R.id.rb_alarm:
            case R.id.rb_timer:
                // Sends the position the click has just checked, e.g. the second child sends 1.
                P2PHandler.getInstance().setRecordType(device.getUserId(), password(), checkedIndex(rg_record_type));
                break;
            case R.id.rb_time1:
            case R.id.rb_time2:
            case R.id.rb_time3:
                // Converted back to counting from 1, so the first button sends 1 and the third
                // sends 3.
                P2PHandler.getInstance().setRecordTime(device.getUserId(), password(), checkedIndex(rg_record_time) + 1);
                break;
            case R.id.rl_plan_time:
                ChangePwdDialog.getInstance().init(this, 1, getString(R.string.plan_time_hint)).setListener(new InputDialogListener() {
                    @Override
                    public void onInput(Object input) {
                        ChangePwdDialog.getInstance().dismiss();
                        // Stored before sending so the receiver can copy it into gwellSet once the
                        // camera confirms.
                        planTime = input.toString();
                        P2PHandler.getInstance().setRecordPlanTime(device.getUserId(), password(), planTime);
                    }
                }).show();
                break;
            case R.id.sw_remote_record:
                // The click has already flipped the switch, so this sends the new state: 1 for on,
                // 0 for off.
                P2PHandler.getInstance().setRemoteRecord(device.getUserId(), password(), sw_remote_record.isChecked() ? 1 : 0);
                break;
            case R.id.btn_format:
                final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
                hintDialog.setMessage(getString(R.string.format_confirm));
                hintDialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean confirm) {
                        hintDialog.dismiss();
                        // Nothing is sent when the dialog closes without confirming.
                        if (confirm)
                            P2PHandler.getInstance().formatSdCard(device.getUserId(), password(), sdCardId);
                    }
                });
                hintDialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class RecordSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result = intent.getIntExtra("result", -1);
            // Every broadcast must carry a type extra, because switching on a null String throws.
            switch (intent.getStringExtra("type")) {
                case "type_gwell_get_sd_state":
                    sdCardId = intent.getIntExtra("SDcardID", 0);
                    // State 1 means a card is present. result2 and result1 fill the sd_space
                    // format arguments in that order.
                    if (intent.getIntExtra("state", 0) == 1)
                        tv_sd_state.setText(getString(R.string.sd_space, intent.getIntExtra("result2", 0), intent.getIntExtra("result1", 0)));
                    else
                        tv_sd_state.setText(R.string.no_sd_card);
                    // SD broadcasts return early, so they never reach the setting branch or
                    // showSet.
                    return;
                case "type_gwell_set_sd_state":
                    ToastUtil.show(getApplicationContext(), result == 0 ? R.string.format_succ : R.string.failure);
                    // After a successful format the state is requested again, and the label
                    // refreshes through the get branch above.
                    if (result == 0)
                        P2PHandler.getInstance().getSdCard(device.getUserId(), password());
                    return;
            }
            // A failure leaves gwellSet untouched, and showSet below then resets the controls to
            // the stored values, e.g. a rejected switch tap flips the switch back.
            if (result != 0) {
                ToastUtil.show(getApplicationContext(), R.string.edit_error);
            } else {
                switch (intent.getStringExtra("type")) {
                    case "type_record_type_set_npc":
                        // The value is read from the control when the result arrives, not
                        // remembered at send time, so whatever is checked at that moment is
                        // recorded.
                        gwellSet.setRecordType(checkedIndex(rg_record_type));
                        break;
                    case "type_alarm_record_set_npc":
                        gwellSet.setRecordTime(checkedIndex(rg_record_time) + 1);
                        break;
                    case "type_record_plan_time_set_npc":
                        gwellSet.setRecordPlanTime(planTime);
                        break;
                    case "type_remote_record_set_npc":
                        gwellSet.setRemoteRecordState(sw_remote_record.isChecked() ? 1 : 0);
                        break;
                }
                // Saved after every successful result, including types that match no case above.
                GwellManager.getInstance(getApplicationContext()).saveDevice(device);
            }
            showSet();
        }
    }
}
