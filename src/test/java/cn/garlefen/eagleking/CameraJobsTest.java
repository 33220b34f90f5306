/*
 * Drives the camera features end to end against CloudServer and the simulated cameras. It covers
 * logging into the camera cloud from the main screen, the camera home's list and states, arming,
 * the password check before monitor, playback and settings, unbinding, adding, and the settings
 * and device info screens. Each test builds its screens with CameraHarness helpers, waits on
 * server answers with waitFor and checks toasts, labels and the server's records read through
 * UserApi. pos, button and device find a camera's row by its id. alarmArrives before and after an
 * unbind checks that a removed camera no longer reaches the account.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.adapter.GwellDeviceAdapter;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.gwell.AddGwellActivity;
import cn.garlefen.eagleking.gwell.GwellAlarmSetActivity;
import cn.garlefen.eagleking.gwell.GwellDeviceInfoActivity;
import cn.garlefen.eagleking.gwell.GwellHomeActivity;
import cn.garlefen.eagleking.gwell.GwellMonitorActivity;
import cn.garlefen.eagleking.gwell.GwellNetSetActivity;
import cn.garlefen.eagleking.gwell.GwellPlayBackListActivity;
import cn.garlefen.eagleking.gwell.GwellPushActivity;
import cn.garlefen.eagleking.gwell.GwellRecordSetActivity;
import cn.garlefen.eagleking.gwell.GwellSetActivity;
import cn.garlefen.eagleking.gwell.GwellSettingCallback;
import cn.garlefen.eagleking.util.SharedPrefs;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera login, the camera home, adding, settings and device info.
 */
public class CameraJobsTest extends CameraHarness {

    /** The position of the camera in the home's list. */
    private int pos(GwellHomeActivity home, String id) {
        // The adapter's position for that id; row, button and device use it to address a camera by
        // id.
        return ((GwellDeviceAdapter) list(home, R.id.rv_content).getAdapter()).getDevicePos(id);
    }

    private View button(GwellHomeActivity home, String id, int button) {
        return row(home, R.id.rv_content, pos(home, id)).findViewById(button);
    }

    /** The camera records that the server keeps for the account. */
    @SuppressWarnings("unchecked")
    private List<GwellDeviceBean> serverCameras() throws Exception {
        // Reads the server's own records through a fresh Answer, so the result does not come from
        // the app's list.
        Answer<List<GwellDeviceBean>> cameras = new Answer<>();
        api().getDeviceList(ACCOUNT, cameras);
        return (List<GwellDeviceBean>) get(cameras);
    }

    private GwellDeviceBean device(GwellHomeActivity home, String id) {
        // The bean comes from the adapter's list, so it shows what the home holds for that camera,
        // for example a password the app saved.
        return ((GwellDeviceAdapter) list(home, R.id.rv_content).getAdapter()).getDatas().get(pos(home, id));
    }

    private Intent withDevice(Class<?> cls, GwellHomeActivity home, String id) {
        // Starts a screen directly with the camera's bean as the gwellDevice extra, as the home's
        // buttons pass it; this reaches screens of an offline camera whose buttons would refuse.
        return new Intent(app, cls).putExtra("gwellDevice", device(home, id));
    }

    @Test
    public void mainScreenLogsIntoCameraCloudWithTheUsersId() throws Exception {
        Answer<String> gid = new Answer<>();
        // The camera is added under the account's gid before the app starts, so the app finds it
        // on its first load.
        api().getGid(ACCOUNT, "1", gid);
        Answer<Boolean> added = new Answer<>();
        api().addCamera(ACCOUNT, (String) get(gid), ONLINE, "123456", "Hall", added);
        get(added);
        // A remembered login lets MainActivity log in by itself.
        saveLogin(ACCOUNT, PWD);
        start(MainActivity.class);
        // the gid is new to the camera cloud: type "1" answers 10902002 and type "3" makes the account
        waitFor(() -> GwellManager.getInstance(app).getDeviceById(ONLINE) != null);
        // The gid the app keeps equals the one the server gave, and it is a tag both in
        // AccountManager and in JPushInterface.
        assertEquals(gid.value, AccountManager.currentUser.getGid());
        assertTrue(AccountManager.tags.contains(gid.value));
        assertTrue(JPushInterface.getTags().contains(gid.value));
        // P2PService connected the cameras with gwell_user_id: a bound camera's alarm reaches the app
        GwellHomeActivity home = start(GwellHomeActivity.class);
        waitFor(() -> list(home, R.id.rv_content).getAdapter().getItemCount() == 1);
        receiveAlarms(settings(home, 0));
        assertTrue(alarmArrives(ONLINE));
    }

    @Test
    public void cameraButtonWithoutIdAsksThenTurnsCamerasOn() throws Exception {
        saveLogin(ACCOUNT, PWD);
        MainActivity main = start(MainActivity.class);
        // Waits for the automatic login, because the camera button needs currentUser.
        waitFor(() -> AccountManager.currentUser != null);
        click(main, R.id.iv_gwell);
        // Without a camera id the button asks first; confirming turns the function on and then
        // opens the home.
        confirm(main, R.string.add_function_msg);
        awaitStart(GwellHomeActivity.class);
        assertTrue(AccountManager.tags.contains(AccountManager.currentUser.getGid()));
        assertFalse(SharedPrefs.getInstance(app).getString("gwell_user_id", "").isEmpty());
        // An account the server does not know is answered with the error code 002.
        Answer<String> unknown = new Answer<>();
        api().getGid("13900000009", "1", unknown);
        assertEquals("002", get(unknown));
    }

    @Test
    public void homeShowsEmptyViewThenCamerasWithStatusOnRefresh() throws Exception {
        GwellHomeActivity home = home();
        // GwellInitActivity's start button gave the account a camera id and a camera cloud login
        assertTrue(AccountManager.tags.contains(AccountManager.currentUser.getGid()));
        assertFalse(SharedPrefs.getInstance(app).getString("gwell_user_id", "").isEmpty());
        add(ONLINE, "123456", "Hall");
        add(OFFLINE, "abc", "Yard");
        // onRefresh reloads from the server; cameras added after the home opened show only then.
        home.onRefresh();
        waitFor(() -> list(home, R.id.rv_content).getAdapter().getItemCount() == 2);
        idle();
        assertEquals(View.GONE, home.findViewById(R.id.rl_no_device).getVisibility());
        // Rows follow the order of adding: Hall first, Yard second.
        View hall = row(home, R.id.rv_content, 0), yard = row(home, R.id.rv_content, 1);
        assertEquals("Hall", label(hall, R.id.tv_device_name));
        assertEquals(text(R.string.string_online), label(hall, R.id.tv_state));
        assertEquals(text(R.string.offline), label(yard, R.id.tv_state));
        assertEquals(text(R.string.disarm), label(hall, R.id.tv_arm));
        // a status reply with no cameras is still passed on
        new GwellSettingCallback().vRetGetIndexFriendStatus(0, new String[0], new int[0], new int[0], new int[0], new int[0], new int[0], (byte) 1);
        // Only the last broadcast is checked, since earlier status broadcasts also stay in the
        // list.
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("cn.garlefen.eagleking.action.getGwellDeviceStatus", sent.get(sent.size() - 1).getAction());
    }

    /** Taps the arming button: the row shows the pending look, then the camera's answer. */
    private void toggleArming(GwellHomeActivity home, int state) {
        // performClick without idle, so the looper can be stepped one task at a time below.
        button(home, ONLINE, R.id.ll_arming).performClick();
        boolean pending = false;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Checking after every task catches the progress bar while it shows; one idle would run
        // through to the camera's answer and miss it.
        while (!looper.isIdle()) {
            looper.runOneTask();
            pending |= button(home, ONLINE, R.id.pb_setting).getVisibility() == View.VISIBLE;
        }
        assertTrue(pending);
        // Row 0 is read because the online camera is the only row in these homes.
        assertEquals(text(state), label(row(home, R.id.rv_content, 0), R.id.tv_arm));
    }

    @Test
    public void armingShowsPendingThenTheNewState() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        toggleArming(home, R.string.arming);
        // a home opened again reads the state from the camera (getFriendStatus)
        GwellHomeActivity again = start(GwellHomeActivity.class);
        waitFor(() -> list(again, R.id.rv_content).getAdapter().getItemCount() == 1);
        idle();
        assertEquals(text(R.string.arming), label(row(again, R.id.rv_content, 0), R.id.tv_arm));
        // Toggling again on the first home turns arming back off, checking the state both ways.
        toggleArming(home, R.string.disarm);
    }

    @Test
    public void passwordCheckOpensMonitorPlaybackAndSettings() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        int[] buttons = {R.id.fl_connect, R.id.ll_playback, R.id.ll_set};
        Class<?>[] screens = {GwellMonitorActivity.class, GwellPlayBackListActivity.class, GwellSetActivity.class};
        // Each button starts its screen after the password check passes, with the camera's bean;
        // the intent is only popped, so the home stays the screen under test.
        for (int i = 0; i < 3; i++) {
            click(button(home, ONLINE, buttons[i]));
            GwellDeviceBean device = awaitStart(screens[i]).getParcelableExtra("gwellDevice");
            assertEquals(ONLINE, device.getUserId());
        }
    }

    @Test
    public void passwordCheckErrorsAndNewPasswordSavedOnServer() throws Exception {
        // The online camera is stored with a wrong password, so its settings button brings up the
        // password prompt.
        GwellHomeActivity home = home(ONLINE + ":wrong:Hall", OFFLINE + ":abc:Yard");
        // The offline camera is refused before any check, with a toast of its own for connect and
        // for arming.
        click(button(home, OFFLINE, R.id.fl_connect));
        assertEquals(text(R.string.device_offline), toast());
        click(button(home, OFFLINE, R.id.ll_arming));
        assertEquals(text(R.string.device_offline_msg), toast());
        // 9999: the password is asked again, checked with the camera and saved on the server
        click(button(home, ONLINE, R.id.ll_set));
        type("123456");
        // Waits until the home's bean holds the password that was typed.
        waitFor(() -> device(home, ONLINE).getPwd().equals("123456"));
        assertEquals("123456", serverCameras().get(0).getPwd());
        // With the saved password the same button now opens settings without asking.
        click(button(home, ONLINE, R.id.ll_set));
        awaitStart(GwellSetActivity.class);
    }

    @Test
    public void longPressUnbindsOnServerAndCamera() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        receiveAlarms(settings(home, 0));
        assertTrue(alarmArrives(ONLINE));
        // performLongClick returns true when the long press was handled.
        assertTrue(button(home, ONLINE, R.id.fl_connect).performLongClick());
        idle();
        // Cancel closes the dialog and leaves the camera bound.
        click(((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt")).getView().findViewById(R.id.btn_cancel));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt"));
        button(home, ONLINE, R.id.fl_connect).performLongClick();
        idle();
        confirm(home, R.string.unbind_confirm);
        // The row goes away once the server answers the unbind.
        waitFor(() -> list(home, R.id.rv_content).getAdapter().getItemCount() == 0);
        idle();
        assertTrue(ShadowToast.showedToast(text(R.string.unbind_succ)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_no_device).getVisibility());
        assertTrue(serverCameras().isEmpty());
        // After the unbind the camera's alarms are no longer stored.
        assertFalse(alarmArrives(ONLINE));
    }

    @Test
    public void unbindClearsTheAlarmListOfTheUnboundCameraWhateverStatusComesFirst() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall", OFFLINE + ":abc:Yard");
        receiveAlarms(settings(home, pos(home, ONLINE)));
        button(home, ONLINE, R.id.fl_connect).performLongClick();
        idle();
        confirm(home, R.string.unbind_confirm);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        GwellDeviceAdapter adapter = (GwellDeviceAdapter) list(home, R.id.rv_content).getAdapter();
        // Steps the looper one task at a time until the row leaves, sleeping while it is idle
        // since the server answers on another thread; stopping here leaves the remaining tasks
        // queued.
        while (adapter.getItemCount() == 2) {
            if (looper.isIdle())
                Thread.sleep(10);
            else
                looper.runOneTask();
        }
        // the other camera's status arrives before the unbound camera's alarm accounts
        Intent status = new Intent("cn.garlefen.eagleking.action.getGwellDeviceStatus").putExtra("count", 1)
                .putExtra("contactIds", new String[]{OFFLINE}).putExtra("IdProtery", new int[]{1})
                .putExtra("status", new int[]{0}).putExtra("DefenceState", new int[]{0});
        // The receiver is private; calling its onReceive directly delivers the status ahead of the
        // tasks still queued.
        Field receiver = GwellHomeActivity.class.getDeclaredField("responseReceiver");
        receiver.setAccessible(true);
        ((BroadcastReceiver) receiver.get(home)).onReceive(home, status);
        idle();
        // Whatever the order, the unbound camera's alarms must no longer be stored.
        assertFalse(alarmArrives(ONLINE));
    }

    @Test
    public void pushAndAddButtonsAddCameraAndReload() throws Exception {
        GwellHomeActivity home = home();
        click(home, R.id.rl_push);
        awaitStart(GwellPushActivity.class);
        click(home, R.id.rl_add);
        Intent request = awaitStart(AddGwellActivity.class);
        AddGwellActivity add = start(AddGwellActivity.class, request);
        // An empty id shows the id_isnull error on the id field.
        click(add, R.id.btn_add);
        assertEquals(text(R.string.id_isnull), ((EditText) add.findViewById(R.id.et_id)).getError().toString());
        fill(add, ONLINE, "123456", "Hall");
        // The add screen finishes once the camera is added.
        waitFor(add::isFinishing);
        assertEquals(text(R.string.add_succ), toast());
        // Robolectric does not return results by itself, so the add screen's result code is passed
        // to the home by hand, which then reloads.
        shadowOf(home).receiveResult(request, shadowOf(add).getResultCode(), null);
        waitFor(() -> list(home, R.id.rv_content).getAdapter().getItemCount() == 1);
        // Adding the same id again is refused with the camera_exists toast.
        AddGwellActivity again = start(AddGwellActivity.class);
        fill(again, ONLINE, "123456", "Hall");
        waitFor(() -> text(R.string.camera_exists).equals(toast()));
    }

    private void fill(Activity add, String id, String pwd, String name) {
        ((EditText) add.findViewById(R.id.et_id)).setText(id);
        ((EditText) add.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) add.findViewById(R.id.et_name)).setText(name);
        click(add, R.id.btn_add);
    }

    @Test
    public void settingsReadCameraAndOpenScreensOrRefuseOffline() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall", OFFLINE + ":abc:Yard");
        GwellSetActivity set = settings(home, pos(home, ONLINE));
        // Opening settings reads the camera's settings; the simulated online camera reports 1 as
        // its net type.
        assertEquals(1, GwellManager.getInstance(app).getDeviceById(ONLINE).getGwellSet().getNetType());
        int[] buttons = {R.id.rl_device_info, R.id.rl_net_set, R.id.rl_alarm_set, R.id.rl_record_set};
        Class<?>[] screens = {GwellDeviceInfoActivity.class, GwellNetSetActivity.class, GwellAlarmSetActivity.class,
                GwellRecordSetActivity.class};
        for (int i = 0; i < 4; i++) {
            click(set, buttons[i]);
            awaitStart(screens[i]);
        }
        // The offline camera's settings are opened directly, because the home's settings button
        // would refuse it.
        GwellSetActivity offline = start(GwellSetActivity.class, withDevice(GwellSetActivity.class, home, OFFLINE));
        // Each button in an offline camera's settings shows device_offline instead of opening a
        // screen.
        for (int button : buttons) {
            click(offline, button);
            assertEquals(text(R.string.device_offline), toast());
        }
    }

    @Test
    public void settingsRemoveCameraFromServerAndAlarmList() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        GwellSetActivity set = settings(home, 0);
        receiveAlarms(set);
        // Removal unbinds the camera on the server, stops its alarms and finishes the screen with
        // a result.
        click(set, R.id.btn_remove_device);
        waitFor(set::isFinishing);
        assertTrue(ShadowToast.showedToast(text(R.string.unbind_succ)));
        assertFalse(alarmArrives(ONLINE));
        // An intent naming GwellSetActivity matches the one the home sent, so receiveResult can
        // hand the result to the home.
        shadowOf(home).receiveResult(new Intent(home, GwellSetActivity.class), shadowOf(set).getResultCode(), null);
        waitFor(() -> home.findViewById(R.id.rl_no_device).getVisibility() == View.VISIBLE);
        assertTrue(serverCameras().isEmpty());
    }

    @Test
    public void settingsRemoveCameraWithoutAlarmAccountsOrShowTheFailure() throws Exception {
        GwellSetActivity set = settings(home(ONLINE + ":123456:Hall"), 0);
        // With no server listening, removal fails: the toast starts with unbind_failure, and the
        // progress dialog must not stay open.
        serverDown();
        click(set, R.id.btn_remove_device);
        waitFor(() -> toast() != null && toast().startsWith(text(R.string.unbind_failure)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Setting the address back lets the same screen retry and succeed with RESULT_OK.
        System.setProperty("eagleking.server", server.getUrl());
        click(set, R.id.btn_remove_device);
        waitFor(set::isFinishing);
        assertEquals(text(R.string.unbind_succ), toast());
        assertEquals(GwellSetActivity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void deviceInfoRenamesCamera() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall");
        GwellDeviceInfoActivity info = open(settings(home, 0), R.id.rl_device_info, GwellDeviceInfoActivity.class);
        click(info, R.id.rl_device_name);
        // One field, so type fills the et_input field of the rename dialog.
        type("Porch");
        // Waits until the app's own record for the camera has the new name, then checks the screen
        // and the server.
        waitFor(() -> "Porch".equals(GwellManager.getInstance(app).getDeviceById(ONLINE).getDeviceName()));
        assertEquals("Porch", label(info, R.id.tv_device_name));
        assertEquals("Porch", serverCameras().get(0).getDeviceName());
    }

    @Test
    public void deviceInfoChangesCameraPasswordOrShowsTheError() throws Exception {
        GwellHomeActivity home = home(ONLINE + ":123456:Hall", OFFLINE + ":abc:Yard");
        GwellDeviceInfoActivity info = open(settings(home, pos(home, ONLINE)), R.id.rl_device_info, GwellDeviceInfoActivity.class);
        click(info, R.id.rl_edit_pwd);
        // Old password first, then new; the server afterwards keeps the new one.
        type("123456", "654321");
        waitFor(() -> text(R.string.edit_succ).equals(toast()));
        assertEquals("654321", serverCameras().get(0).getPwd());
        click(info, R.id.rl_edit_pwd);
        // A wrong old password is refused at once with pwd_error, so no waiting is needed.
        type("bad", "x");
        assertEquals(text(R.string.pwd_error), toast());
        GwellDeviceInfoActivity offline = start(GwellDeviceInfoActivity.class, withDevice(GwellDeviceInfoActivity.class, home, OFFLINE));
        click(offline, R.id.rl_edit_pwd);
        // For the offline camera the change fails with edit_error.
        type("abc", "def");
        assertEquals(text(R.string.edit_error), toast());
    }
}
