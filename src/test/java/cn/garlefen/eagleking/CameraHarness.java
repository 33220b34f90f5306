/*
 * Brings tests to the camera screens the way a user reaches them. It logs in through UserApi,
 * turns the camera function on with GwellInitActivity, adds cameras on the server and opens the
 * home, settings and alarm screens. Server calls answer through Answer, a callback holding the
 * result or the error code; get waits for it through waitFor, so looper work and services keep
 * running meanwhile. The row helpers force a layout of the RecyclerView before they look rows up.
 * Calls must follow the order of the screens: home before settings, settings before open or
 * receiveAlarms.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.gwell.GwellAlarmSetActivity;
import cn.garlefen.eagleking.gwell.GwellHomeActivity;
import cn.garlefen.eagleking.gwell.GwellInitActivity;
import cn.garlefen.eagleking.gwell.GwellSetActivity;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;

import com.p2p.core.P2PHandler;

import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/**
 * The camera screens as the app reaches them: the account logged in, the camera function turned on
 * with GwellInitActivity's start button (which starts P2PService), cameras added on the server.
 */
public abstract class CameraHarness extends AppHarness {
    /**
     * ONLINE is missing from the p2p.offline default and OFFLINE is listed there; both are set up
     * in the p2p.cameras default.
     */
    protected static final String ONLINE = "3100001", OFFLINE = "3100002";

    /** A server request's answer: its result, or its error code. */
    protected static class Answer<T> extends ResultCallback<T> {
        /**
         * volatile because the callback may run on a network thread while the test thread polls
         * done; value is written before done, so a reader that sees done also sees the value.
         */
        volatile Object value;
        volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onFailure(String errorCode) {
            // Results and error codes share value, so callers compare it with a String code or
            // cast it to the result type; casting an error code fails with ClassCastException.
            value = errorCode;
            done = true;
        }
    }

    protected Object get(final Answer<?> answer) throws Exception {
        waitFor(() -> answer.done);
        return answer.value;
    }

    protected UserApi api() {
        return UserApi.getInstance(app);
    }

    /** Adds the camera for the account as AddGwellActivity does. */
    protected void add(String id, String pwd, String name) throws Exception {
        Answer<Boolean> added = new Answer<>();
        // Needs AccountManager.currentUser to be set by a login first; an error code instead of
        // true fails the assertion.
        api().addCamera(ACCOUNT, AccountManager.currentUser.getGid(), id, pwd, name, added);
        assertEquals(true, get(added));
    }

    /**
     * Logs in as LoginActivity does, turns the cameras on, adds the cameras ("id:pwd:name") and
     * answers the camera home once it shows them.
     */
    protected GwellHomeActivity home(String... cameras) throws Exception {
        Answer<UserBean> user = new Answer<>();
        api().login(ACCOUNT, PWD, user);
        // Setting currentUser by hand takes the place of what the login screen keeps after a
        // login.
        AccountManager.currentUser = (UserBean) get(user);
        // The start button must finish before cameras are added; awaitStart pops the home intent
        // without starting that screen.
        click(start(GwellInitActivity.class), R.id.btn_start);
        awaitStart(GwellHomeActivity.class);
        for (String camera : cameras) {
            String[] c = camera.split(":");
            add(c[0], c[1], c[2]);
        }
        // A new home is started after the cameras are added, so its first load already lists them.
        final GwellHomeActivity home = start(GwellHomeActivity.class);
        final int count = cameras.length;
        // Waits until the list holds exactly one row per camera given and the empty view matches:
        // shown for zero, gone otherwise; home() with no argument waits for 0 rows and
        // rl_no_device visible.
        waitFor(() -> list(home, R.id.rv_content).getAdapter().getItemCount() == count
                && home.findViewById(R.id.rl_no_device).getVisibility() == (count == 0 ? View.VISIBLE : View.GONE));
        idle();
        return home;
    }

    protected RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Measuring and laying out at 1080 by 6000 pixels makes the list create view holders for
        // its rows, which findViewHolderForAdapterPosition needs; the tall height leaves room for
        // several rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    protected View row(Activity activity, int listId, int pos) {
        // A position without a view holder, such as one past the end, throws NullPointerException
        // here.
        return list(activity, listId).findViewHolderForAdapterPosition(pos).itemView;
    }

    protected String label(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected String label(Activity activity, int id) {
        // android.R.id.content is the root of the activity's content.
        return label(activity.findViewById(android.R.id.content), id);
    }

    /** The settings screen of the camera in that row, opened with its settings button. */
    protected GwellSetActivity settings(GwellHomeActivity home, int pos) throws Exception {
        click(row(home, R.id.rv_content, pos).findViewById(R.id.ll_set));
        // The settings screen is started with the very intent the button sent, so it gets the same
        // extras.
        return start(GwellSetActivity.class, awaitStart(GwellSetActivity.class));
    }

    /** The screen that the settings button opens. */
    protected <T extends Activity> T open(GwellSetActivity set, int button, Class<T> cls) throws Exception {
        click(set, button);
        return start(cls, awaitStart(cls));
    }

    /** Lets this account receive the camera's alarms with the switch of the alarm settings. */
    protected GwellAlarmSetActivity receiveAlarms(GwellSetActivity set) throws Exception {
        GwellAlarmSetActivity alarms = open(set, R.id.rl_alarm_set, GwellAlarmSetActivity.class);
        click(alarms, R.id.sw_receive);
        // Checking the edit_succ toast makes sure the switch took effect before any alarm is
        // tested.
        assertEquals(text(R.string.edit_succ), toast());
        return alarms;
    }

    /** Whether an alarm that the camera raises reaches this account and is stored. */
    protected boolean alarmArrives(String id) {
        // Counts stored alarms before and after raising one, so alarms stored by earlier steps
        // don't count.
        int before = DaoManager.getInstance().getGwellAlarmInfoDao().loadAll().size();
        P2PHandler.getInstance().raiseAlarm(id, 2);
        // The idle lets the raised alarm be handled and stored before the second count.
        idle();
        return DaoManager.getInstance().getGwellAlarmInfoDao().loadAll().size() > before;
    }

    /** Answers the dialog of the tag "HintDialogFragmemt" after checking its message. */
    protected void confirm(FragmentActivity activity, int message) {
        // The tag is kept with the spelling the app uses; any other spelling would find no
        // fragment and fail with NullPointerException.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt");
        assertEquals(text(message), label(dialog.getView(), R.id.tv_message));
        click(dialog.getView().findViewById(R.id.btn_confirm));
    }

    /** Types into the fields of the open ChangePwdDialog and confirms. */
    protected void type(String... fields) {
        View dialog = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // One field fills et_input; two fill et_old and et_new, in that order.
        int[] ids = fields.length == 1 ? new int[]{R.id.et_input} : new int[]{R.id.et_old, R.id.et_new};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(fields[i]);
        }
        click(dialog.findViewById(R.id.btn_confirm));
    }
}
