/*
 * Robolectric tests that drive the camera screens through their views and check both what each
 * screen shows and what GwellManager keeps in the camera's GwellSet. Each test builds a home list
 * from CameraHarness device strings of id, password and name. It then clicks into a screen, takes
 * the intent that click fired with awaitStart, and starts that activity itself. Camera replies
 * travel through P2PHandler and reach the screens on the main looper, so idle() or waitFor must
 * run before kept settings or views are read.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import cn.garlefen.eagleking.adapter.GwellDeviceAdapter;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.doorbell.ImgRecordDescActivity;
import cn.garlefen.eagleking.gwell.GwellAlarmSetActivity;
import cn.garlefen.eagleking.gwell.GwellDeviceInfoActivity;
import cn.garlefen.eagleking.gwell.GwellHomeActivity;
import cn.garlefen.eagleking.gwell.GwellMonitorActivity;
import cn.garlefen.eagleking.gwell.GwellNetSetActivity;
import cn.garlefen.eagleking.gwell.GwellPlayBackListActivity;
import cn.garlefen.eagleking.gwell.GwellPushActivity;
import cn.garlefen.eagleking.gwell.GwellRecordSetActivity;
import cn.garlefen.eagleking.gwell.GwellSetActivity;

import com.p2p.core.P2PHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Monitor, playback, network, alarm and record settings, alarm messages.
 */
public class CameraSettingsTest extends CameraHarness {

    /**
     * Every settings test starts from a home list holding the online camera alone, so row 0 is
     * that camera.
     */
    private GwellSetActivity settings() throws Exception {
        return settings(home(ONLINE + ":123456:Hall"), 0);
    }

    /** The settings of the camera as the app keeps them. */
    private GwellSet kept() {
        // Looked up afresh on each call instead of being held, so once the kept cameras are
        // replaced the result reflects the new copy, whose set can be null until the camera
        // reports again.
        return GwellManager.getInstance(app).getDeviceById(ONLINE).getGwellSet();
    }

    private boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void monitorConnectsOrShowsTheRejectAndCloses() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall", OFFLINE + ":abc:Yard");
        GwellDeviceAdapter adapter = (GwellDeviceAdapter) list(home, R.id.rv_content).getAdapter();
        // The online row is found by device id rather than by list position, so the check holds
        // whatever order the adapter gives the two cameras.
        click(row(home, R.id.rv_content, adapter.getDevicePos(ONLINE)).findViewById(R.id.fl_connect));
        GwellMonitorActivity monitor = start(GwellMonitorActivity.class, awaitStart(GwellMonitorActivity.class));
        assertEquals(text(R.string.monitor), label(monitor, R.id.tv_status));
        click(monitor, R.id.rl_back);
        assertTrue(monitor.isFinishing());
        // The offline camera is handed to the monitor directly, under the same extra name the list
        // uses; the monitor must toast the offline message and finish on its own.
        Intent offline = new Intent(app, GwellMonitorActivity.class)
                .putExtra("gwellDevice", adapter.getDatas().get(adapter.getDevicePos(OFFLINE)));
        GwellMonitorActivity rejected = start(GwellMonitorActivity.class, offline);
        assertEquals(text(R.string.device_offline_msg), toast());
        assertTrue(rejected.isFinishing());
    }

    @Test
    public void playbackListsRecordFilesAndPlaysOne() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        click(row(home, R.id.rv_content, 0).findViewById(R.id.ll_playback));
        GwellPlayBackListActivity playback = start(GwellPlayBackListActivity.class, awaitStart(GwellPlayBackListActivity.class));
        // The camera reports three record files, and with a non-empty list the empty-state label
        // stays hidden.
        assertEquals(3, list(playback, R.id.rv_files).getAdapter().getItemCount());
        assertEquals(View.GONE, playback.findViewById(R.id.tv_empty).getVisibility());
        click(row(playback, R.id.rv_files, 0));
        // Only the total of 300 is fixed; the elapsed part is matched as any number because it
        // depends on how far playback has run.
        assertTrue(label(playback, R.id.tv_position).matches("\\d+ / 300"));
    }

    @Test
    public void netSetJoinsWifiAndChangesNetType() throws Exception {
        GwellNetSetActivity net = open(settings(), R.id.rl_net_set, GwellNetSetActivity.class);
        assertEquals(text(R.string.net_wifi), label(net, R.id.tv_net_type));
        assertEquals(3, list(net, R.id.rv_wifi).getAdapter().getItemCount());
        // Row 0 is the network the camera is on, labelled with its name and the number the camera
        // reports for it.
        assertEquals(app.getString(R.string.wifi_current, "home", 4), label(row(net, R.id.rv_wifi, 0), android.R.id.text1));
        // Choosing another network asks for its password, and once the password is typed the
        // current marker moves to row 1.
        click(row(net, R.id.rv_wifi, 1));
        type("secret1");
        assertEquals(text(R.string.edit_succ), toast());
        assertEquals(app.getString(R.string.wifi_current, "office", 3), label(row(net, R.id.rv_wifi, 1), android.R.id.text1));
        // The type row toggles, so one click turns Wi-Fi into wired, which the kept set records as
        // 0.
        click(net, R.id.rl_net_type);
        assertEquals(text(R.string.net_wired), label(net, R.id.tv_net_type));
        assertEquals(0, kept().getNetType());
    }

    @Test
    public void alarmSetChangesCameraAndReceiving() throws Exception {
        GwellAlarmSetActivity alarms = open(settings(), R.id.rl_alarm_set, GwellAlarmSetActivity.class);
        // Starting state: buzzer and motion detection on, app-side alarm receiving off.
        assertTrue(checked(alarms, R.id.sw_buzzer) && checked(alarms, R.id.sw_motion) && !checked(alarms, R.id.sw_receive));
        SeekBar sens = (SeekBar) alarms.findViewById(R.id.sb_sens);
        assertEquals(2, sens.getProgress());
        click(alarms, R.id.sw_buzzer);
        click(alarms, R.id.sw_motion);
        // setProgress alone does not call onStopTrackingTouch, so the test makes that call itself,
        // as a finished drag would.
        sens.setProgress(4);
        alarms.onStopTrackingTouch(sens);
        idle();
        assertEquals(0, kept().getBuzzerState());
        assertEquals(0, kept().getMotionState());
        // The kept value is one above the bar position: progress 4 arrives as 5.
        assertEquals(5, kept().getMotionSensValue());
        // Receiving is still off, so a raised alarm must not reach the app; turning it on below
        // must let one through.
        assertFalse(alarmArrives(ONLINE));
        click(alarms, R.id.sw_receive);
        assertEquals(text(R.string.edit_succ), toast());
        assertTrue(checked(alarms, R.id.sw_receive) && alarmArrives(ONLINE));
    }

    @Test
    public void recordSetChangesCameraAndFormatsCard() throws Exception {
        GwellRecordSetActivity record = open(settings(), R.id.rl_record_set, GwellRecordSetActivity.class);
        // Starting record state: manual type, first duration, a whole-day plan and card figures of
        // 6144 and 8192.
        assertEquals(R.id.rb_manual, ((RadioGroup) record.findViewById(R.id.rg_record_type)).getCheckedRadioButtonId());
        assertEquals(R.id.rb_time1, ((RadioGroup) record.findViewById(R.id.rg_record_time)).getCheckedRadioButtonId());
        assertEquals("00:00-23:59", label(record, R.id.tv_plan_time));
        assertEquals(app.getString(R.string.sd_space, 6144, 8192), label(record, R.id.tv_sd_state));
        click(record, R.id.rb_alarm);
        click(record, R.id.rb_time3);
        click(record, R.id.sw_remote_record);
        click(record, R.id.rl_plan_time);
        type("08:00-18:00");
        GwellSet set = kept();
        // Each choice is kept as a number: the alarm radio gives type 1, the third duration gives
        // 3 and the remote switch gives 1.
        assertEquals(1, set.getRecordType());
        assertEquals(3, set.getRecordTime());
        assertEquals(1, set.getRemoteRecordState());
        assertEquals("08:00-18:00", set.getRecordPlanTime());
        assertEquals("08:00-18:00", label(record, R.id.tv_plan_time));
        // Formatting runs only after the confirm dialog, and the card figures then read 8192 and
        // 8192.
        click(record, R.id.btn_format);
        confirm(record, R.string.format_confirm);
        assertEquals(text(R.string.format_succ), toast());
        assertEquals(app.getString(R.string.sd_space, 8192, 8192), label(record, R.id.tv_sd_state));
    }

    @Test
    public void settingsBackFromAnotherScreenKeepWhatTheCameraSendsNext() throws Exception {
        // The settings screen stays alive underneath while another screen renames the camera,
        // which swaps the kept device for a new copy. The settings the camera sends after the
        // screen returns must land on that copy.
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        click(row(home, R.id.rv_content, 0).findViewById(R.id.ll_set));
        // Built through a controller rather than start, so the test can pause, resume and destroy
        // this screen itself.
        ActivityController<GwellSetActivity> set = Robolectric.buildActivity(GwellSetActivity.class, awaitStart(GwellSetActivity.class)).setup();
        // a rename refreshes the kept cameras from the server: a new copy of this one
        click(open(set.get(), R.id.rl_device_info, GwellDeviceInfoActivity.class), R.id.rl_device_name);
        type("Porch");
        // A null set means the refresh has replaced the device with a copy that has no settings
        // yet.
        waitFor(() -> kept() == null);
        // Leaving and returning is the moment the screen must move on to the new copy.
        set.pause().resume();
        // The commands carry the password in the form EntryPassword gives; setting wired and then
        // asking for the settings brings a reply with net type 0.
        String pwd = P2PHandler.getInstance().EntryPassword("123456");
        P2PHandler.getInstance().setNetType(ONLINE, pwd, 0);
        P2PHandler.getInstance().getNpcSettings(ONLINE, pwd);
        idle();
        assertEquals(0, kept().getNetType());
        // Torn down by hand, since the test built this activity through its own controller.
        set.pause().stop().destroy();
    }

    @Test
    public void alarmMessagesListSelectDeleteAndOpenImage() throws Exception {
        // Alarms reach the message list only while receiving is on, so it is switched on first.
        receiveAlarms(settings());
        // Type 2 is raised before type 1. The list puts the later alarm first, shows type 1 as its
        // number and labels type 2 as motion detection.
        P2PHandler.getInstance().raiseAlarm(ONLINE, 2);
        P2PHandler.getInstance().raiseAlarm(ONLINE, 1);
        idle();
        GwellPushActivity push = start(GwellPushActivity.class);
        assertEquals(2, list(push, R.id.rv_msg).getAdapter().getItemCount());
        View first = row(push, R.id.rv_msg, 0);
        assertEquals(text(R.string.device) + " : Hall", label(first, R.id.tv_device_name));
        assertEquals(text(R.string.type) + " : 1", label(first, R.id.tv_type));
        assertEquals(text(R.string.type) + " : " + text(R.string.motion_detection), label(row(push, R.id.rv_msg, 1), R.id.tv_type));
        // Opening row 1 hands its position to the image screen as index.
        click(row(push, R.id.rv_msg, 1));
        Intent image = awaitStart(ImgRecordDescActivity.class);
        assertEquals(1, image.getIntExtra("index", -1));
        // Select mode shows the edit bar, and deleting with nothing chosen only toasts.
        click(push, R.id.tv_select);
        assertEquals(View.VISIBLE, push.findViewById(R.id.ll_edit).getVisibility());
        click(push, R.id.btn_delete);
        assertEquals(text(R.string.no_choose), toast());
        // Picking one row checks just that row and leaves select-all off; select-all then chooses
        // both.
        click(row(push, R.id.rv_msg, 0));
        assertTrue(!checked(push, R.id.cb_all) && ((CompoundButton) row(push, R.id.rv_msg, 0).findViewById(R.id.cb_choose)).isChecked());
        click(push, R.id.cb_all);
        click(push, R.id.btn_delete);
        ((DialogFragment) push.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt")).getView().findViewById(R.id.btn_confirm).performClick();
        // the worker deletes the rows and files; the shown list changes only on the main thread
        for (int i = 0; i < 500 && !DaoManager.getInstance().getGwellAlarmInfoDao().loadAll().isEmpty(); i++)
            Thread.sleep(10);
        // The loop polls the table for up to 500 × 10 ms = 5 s without running the main looper.
        // After a short extra wait the shown list must still hold 2 rows, so the adapter is not
        // changed from the worker.
        Thread.sleep(50);
        assertEquals(2, ((RecyclerView) push.findViewById(R.id.rv_msg)).getAdapter().getItemCount());
        // Once the main thread has caught up, the edit bar hides and the shown list is empty.
        waitFor(() -> push.findViewById(R.id.ll_edit).getVisibility() == View.GONE);
        assertEquals(0, list(push, R.id.rv_msg).getAdapter().getItemCount());
        assertTrue(DaoManager.getInstance().getGwellAlarmInfoDao().loadAll().isEmpty());
    }
}
