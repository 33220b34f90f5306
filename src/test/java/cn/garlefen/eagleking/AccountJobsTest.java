/*
 * Robolectric tests of the account screens, from first start to logout, each run against the
 * CloudServer held in server. A test starts activities, types into fields and clicks, then waits
 * for a toast, a started intent, or state in AccountManager and AppConfig, because server answers
 * come back from background threads to the main looper. The private helpers bundle the repeated
 * steps: logging in, sending a code, registering and filling the change-password dialog.
 * restartServer swaps in a server built with one system property set.
 */
package cn.garlefen.eagleking;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import cn.garlefen.eagleking.activity.LoginActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.activity.RegistActivity;
import cn.garlefen.eagleking.activity.GuideActivity;
import cn.garlefen.eagleking.activity.WelcomeActivity;
import cn.garlefen.eagleking.activity.user.AboutActivity;
import cn.garlefen.eagleking.activity.user.AdviceActivity;
import cn.garlefen.eagleking.activity.user.UserInfoActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.util.SharedPrefs;

import cloud.standin.CloudServer;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * app, server, welcome and helpers such as startApp, start, click, waitFor, nextStarted and toast
 * come from AppHarness.
 */
public class AccountJobsTest extends AppHarness {

    /**
     * A first start shows the guide. Its start button opens login, and a second start goes
     * straight to login, so the guide is shown only once.
     */
    @Test
    public void firstStartShowsTheGuideOnceThenLogin() throws Exception {
        assertEquals(".activity.GuideActivity", startApp(true));
        click(start(GuideActivity.class), R.id.btn_start);
        assertEquals(".activity.LoginActivity", nextStartedClass());
        assertEquals(".activity.LoginActivity", startApp(true));
    }

    @Test
    public void startWithASavedLoginReachesTheMainScreenLoggedIn() throws Exception {
        // With account and password saved, the start goes straight to the main screen.
        saveLogin(ACCOUNT, PWD);
        assertEquals(".activity.MainActivity", startApp(true));
        final MainActivity main = start(MainActivity.class);
        // Waits until the background doorbell login has put the user's id into
        // AccountManager.tags.
        waitFor(doorBellLoginDone());
        assertEquals(ACCOUNT, AccountManager.currentUser.getAccount());
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void startChecksTheVersion() throws Exception {
        // Restarts the server announcing version 99, newer than the app's 1.0, to force the update
        // path.
        restartServer("server.version", "99");
        assertEquals(".activity.GuideActivity", startApp(true));
        // With no store app to open, the start still reaches the guide but posts notification
        // 1000.
        assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store";
        store.activityInfo.name = "store.Main";
        // Registers an activity for the market details intent, so the next starts stop at the
        // update dialog and start nothing yet.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + app.getPackageName())), store);
        assertNull(startApp(true));
        // Cancel goes on to the guide; confirm opens the market intent.
        click(updateDialog(R.id.btn_cancel));
        assertEquals(".activity.GuideActivity", nextStartedClass());
        assertNull(startApp(true));
        click(updateDialog(R.id.btn_confirm));
        assertEquals("market", nextStarted().getData().getScheme());
        // Without a server the version check fails, but the guide still starts, and the toast
        // begins with no_get_version.
        serverDown();
        assertEquals(".activity.GuideActivity", startApp(true));
        assertTrue(toast().startsWith(text(R.string.no_get_version)));
    }

    @Test
    public void permissionsDeniedForGoodShowTheSettingsDialog() throws Exception {
        // Refused permissions (false) stop the start and leave the alert dialog that leads to the
        // settings.
        assertNull(startApp(false));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void permissionsDeniedOnceGoOnAndTheirQuestionLeadsOn() throws Exception {
        welcome = start(WelcomeActivity.class);
        // Lets 200 ms of main-looper time pass so the welcome screen asks for its permissions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PermissionActivity ask = start(PermissionActivity.class, nextStarted());
        nextStarted(); // the system's question
        // Marking every requested permission as one that still shows a rationale makes the refusal
        // a one-time denial rather than a permanent one.
        for (String permission : shadowOf(ask).getLastRequestedPermission().requestedPermissions) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        answerPermissions(ask, false);
        // A one-time denial does not stop the start; the guide follows.
        awaitStart(GuideActivity.class);
        // Each later start shows the welcome's HintDialogFragmemt, and both of its buttons must
        // still lead to the guide.
        for (int button : new int[]{R.id.btn_cancel, R.id.btn_confirm}) {
            welcome = start(WelcomeActivity.class);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            click(updateDialog(button));
            if (button == R.id.btn_confirm) {
                Intent settings = nextStarted();
                assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
                // Confirm opens the app's details settings; a canceled result from there still
                // lets the start go on.
                shadowOf(welcome).receiveResult(settings, WelcomeActivity.RESULT_CANCELED, null);
            }
            awaitStart(GuideActivity.class);
        }
    }

    @Test
    public void loginRefusesEmptyFieldsAndServerErrorsThenLogsIn() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // An empty account is refused with an error on the field before any request is sent, and
        // then an empty password is refused the same way.
        click(login, R.id.btn_login);
        assertEquals(text(R.string.account_isnull), error(login, R.id.et_account));
        type(login, R.id.et_account, ACCOUNT);
        click(login, R.id.btn_login);
        assertEquals(text(R.string.pwd_isnull), error(login, R.id.et_pwd));
        // Server answers for a wrong password and for an unknown account show as toasts.
        loginWith(login, ACCOUNT, "wrong");
        assertEquals(text(R.string.pwd_error), toast());
        loginWith(login, "13900000009", PWD);
        assertEquals(text(R.string.un_regist), toast());
        // Ticking cb_save makes the successful login store save_account_pwd, and then the main
        // screen starts.
        click(login, R.id.cb_save);
        loginWith(login, ACCOUNT, PWD);
        assertEquals(ACCOUNT, AccountManager.currentUser.getAccount());
        assertTrue(SharedPrefs.getInstance(app).getBoolean("save_account_pwd", false));
        assertEquals(".activity.MainActivity", nextStartedClass());
    }

    @Test
    public void registerSendsACodeCountsDownAndRegisters() throws Exception {
        RegistActivity regist = start(RegistActivity.class);
        // abc is refused as neither a phone number nor an email.
        type(regist, R.id.et_account, "abc");
        click(regist, R.id.btn_getcode);
        assertEquals(text(R.string.phone_email_no_match), toast());
        type(regist, R.id.et_account, ACCOUNT);
        // An already registered account gets the registered toast; a new number gets a code and
        // disables the button.
        sendCode(regist, text(R.string.registered));
        type(regist, R.id.et_account, "13700000007");
        sendCode(regist, text(R.string.send_code_succ));
        assertFalse(regist.findViewById(R.id.btn_getcode).isEnabled());
        // After 300 ms of real time and an idle looper, the countdown shows 59s.
        Thread.sleep(300);
        idle();
        assertEquals("59s", ((TextView) regist.findViewById(R.id.btn_getcode)).getText().toString());
        type(regist, R.id.et_pwd, "newpwd");
        register(regist, "000000", text(R.string.code_error));
        // The right code is read back from the server. Success shows a custom toast, so its text
        // is searched for in the toast's view.
        register(regist, server.codeSentTo("13700000007"), null);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(text(R.string.regist_succ)));
        assertTrue(regist.isFinishing());
        // Registering does not save the password.
        assertEquals("", SharedPrefs.getInstance(app).getString("pwd", ""));

        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_regist);
        Intent toRegist = nextStarted();
        assertEquals(RegistActivity.class.getName(), toRegist.getComponent().getClassName());
        // Feeding the register screen's result back into login fills in its account and password
        // fields.
        shadowOf(login).receiveResult(toRegist, RegistActivity.RESULT_OK, shadowOf(regist).getResultIntent());
        assertEquals("13700000007", ((EditText) login.findViewById(R.id.et_account)).getText().toString());
        assertEquals("newpwd", ((EditText) login.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void registerShowsEachServerAnswer() throws Exception {
        // codeTtl 0 makes every code expire at once, so even a correct code meets code_timeout.
        restartServer("server.codeTtl", "0");
        RegistActivity regist = start(RegistActivity.class);
        type(regist, R.id.et_pwd, "pwd");
        type(regist, R.id.et_account, ACCOUNT);
        register(regist, "1", text(R.string.registered));
        type(regist, R.id.et_account, "13700000007");
        // With no code sent, the answer is code_no_send.
        register(regist, "1", text(R.string.code_no_send));
        sendCode(regist, text(R.string.send_code_succ));
        register(regist, server.codeSentTo("13700000007"), text(R.string.code_timeout));
        type(regist, R.id.et_account, "nobody");
        // An account the server does not accept shows regist_failure, followed by the code the
        // server answered.
        register(regist, "1", text(R.string.regist_failure) + "011");
    }

    @Test
    public void mainScreenDrawerRowsAndBackKey() throws Exception {
        MainActivity main = loggedInMain();
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_main);
        click(main, R.id.iv_drawer);
        // Drawing the decor view and idling 20 ms, fifty times over, lets the drawer's opening
        // animation run to its end.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 50; i++) {
            main.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        click(main, R.id.rl_feedback);
        assertEquals(".activity.user.AdviceActivity", nextStartedClass());
        click(main, R.id.rl_user_info);
        assertEquals(".activity.user.UserInfoActivity", nextStartedClass());
        click(main, R.id.rl_about);
        assertEquals(".activity.user.AboutActivity", nextStartedClass());
        // Back on the main screen starts the home intent and sets launchEmptyActivity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(AccountManager.launchEmptyActivity);
    }

    @Test
    public void mainScreenChangesThePasswordThenLogsOut() throws Exception {
        MainActivity main = loggedInMain();
        click(main, R.id.rl_change_pwd);
        // A wrong old password only shows pwd_error. The right one logs out to the login screen,
        // where the new password then works.
        changePassword("wrong", "next");
        assertEquals(text(R.string.pwd_error), toast());
        click(main, R.id.rl_change_pwd);
        changePassword(PWD, "next");
        assertEquals(".activity.LoginActivity", nextStartedClass());
        assertNull(AccountManager.currentUser);
        LoginActivity login = start(LoginActivity.class);
        loginWith(login, ACCOUNT, "next");
        assertNotNull(AccountManager.currentUser);
    }

    @Test
    public void logoutStopsThePushesAndTheNextStartAsksForTheLogin() throws Exception {
        saveLogin(ACCOUNT, PWD);
        MainActivity main = loggedInMain();
        // The uid is kept before logout, so the server can be asked afterwards whether pushes for
        // it stopped.
        int uid = AppConfig.user.getId();
        click(main, R.id.btn_logout);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountManager.currentUser == null;
            }
        });
        assertTrue(server.pushStopped(uid));
        assertEquals(".activity.LoginActivity", nextStartedClass());
        // After logout, the saved login no longer reaches the main screen.
        assertEquals(".activity.LoginActivity", startApp(true));
    }

    @Test
    public void mainScreenLoginFailuresShowTheLoginScreen() throws Exception {
        // A saved wrong password, then a saved unknown account: each shows its toast on the main
        // screen and then starts login.
        saveLogin(ACCOUNT, "wrong");
        start(MainActivity.class);
        waitFor(toastIs(text(R.string.pwd_error)));
        assertEquals(".activity.LoginActivity", nextStartedClass());
        saveLogin("13900000009", PWD);
        start(MainActivity.class);
        waitFor(toastIs(text(R.string.un_regist)));
        assertEquals(".activity.LoginActivity", nextStartedClass());
    }

    @Test
    public void mainScreenWithoutALoginOpensNothingThatNeedsTheUser() throws Exception {
        saveLogin(ACCOUNT, PWD);
        // With the server down the login fails, so the checks below run with no logged-in user.
        serverDown();
        MainActivity main = start(MainActivity.class);
        // Waits for the dialog of the login attempt to close before clicking.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(main, R.id.iv_gwell);
        // The camera icon only shows the hint dialog, and its confirm button dismisses it.
        click(((HintDialogFragmemt) main.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt")).getView().findViewById(R.id.btn_confirm));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt"));
        // Change password opens no dialog, and user info and feedback start no activity.
        click(main, R.id.rl_change_pwd);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(main, R.id.rl_user_info);
        click(main, R.id.rl_feedback);
        assertNull(nextStarted());
    }

    @Test
    public void feedbackIsSentOrFails() throws Exception {
        loggedInMain();
        AdviceActivity advice = start(AdviceActivity.class);
        type(advice, R.id.et_phone, "13800000002");
        type(advice, R.id.et_advice, "works well");
        click(advice, R.id.btn_commit);
        waitFor(toastIs(text(R.string.success)));
        assertEquals("works well", server.feedback().get(0).get("content"));
        assertTrue(advice.isFinishing());
        // With the server down, even empty fields end in the failure toast.
        serverDown();
        advice = start(AdviceActivity.class);
        click(advice, R.id.btn_commit);
        waitFor(toastIs(text(R.string.failure)));
    }

    @Test
    public void userInfoShowsAndEditsTheNicknameAndChangesThePassword() throws Exception {
        loggedInMain();
        UserInfoActivity info = start(UserInfoActivity.class);
        assertEquals(ACCOUNT, ((TextView) info.findViewById(R.id.tv_account)).getText().toString());
        click(info, R.id.rl_nickname);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Li");
        // Confirming the nickname updates both the screen's label and AccountManager.currentUser.
        click(dialog.findViewById(R.id.btn_confirm));
        waitFor(toastIs(text(R.string.edit_succ)));
        assertEquals("Li", ((TextView) info.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("Li", AccountManager.currentUser.getNick_name());
        click(info, R.id.rl_edit_pwd);
        // Changing the password from user info also ends at login.
        changePassword(PWD, "next");
        assertEquals(".activity.LoginActivity", nextStartedClass());
    }

    @Test
    public void aboutOpens() {
        assertTrue(texts(start(AboutActivity.class).getWindow().getDecorView()).contains(text(R.string.about_text)));
    }

    /**
     * Looks in the activity held by the welcome field, so it works only after a start that set
     * welcome.
     */
    private android.view.View updateDialog(int buttonId) {
        return ((HintDialogFragmemt) welcome.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt")).getView().findViewById(buttonId);
    }

    /**
     * Logs in, consumes the intent for the main screen, then starts that screen and waits for the
     * doorbell login.
     */
    private MainActivity loggedInMain() throws Exception {
        loginWith(start(LoginActivity.class), ACCOUNT, PWD);
        nextStarted();
        MainActivity main = start(MainActivity.class);
        waitFor(doorBellLoginDone());
        return main;
    }

    private Callable<Boolean> doorBellLoginDone() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Done once AppConfig.user exists and its id is one of AccountManager.tags.
                return AppConfig.user != null && AccountManager.tags.contains(String.valueOf(AppConfig.user.getId()));
            }
        };
    }

    private Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toast());
            }
        };
    }

    /**
     * The property is set only while the CloudServer is built, and it is cleared even if
     * construction throws. The app is then pointed at the new server through eagleking.server,
     * which NetworkClient.send reads on each request.
     */
    private void restartServer(String key, String value) throws Exception {
        serverDown();
        System.setProperty(key, value);
        try {
            server = new CloudServer(0);
        } finally {
            System.clearProperty(key);
        }
        server.start();
        System.setProperty("eagleking.server", server.getUrl());
    }

    private void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private String error(android.app.Activity activity, int id) {
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private void loginWith(LoginActivity login, String account, String pwd) throws Exception {
        type(login, R.id.et_account, account);
        type(login, R.id.et_pwd, pwd);
        // Toast and current user are cleared first, so the wait ends on this attempt's outcome:
        // either a user or any toast.
        ShadowToast.reset();
        AccountManager.currentUser = null;
        click(login, R.id.btn_login);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountManager.currentUser != null || toast() != null;
            }
        });
    }

    private void sendCode(RegistActivity regist, String expected) throws Exception {
        click(regist, R.id.btn_getcode);
        waitFor(toastIs(expected));
    }

    private void register(RegistActivity regist, String code, String expected) throws Exception {
        type(regist, R.id.et_code, code);
        ShadowToast.reset();
        click(regist, R.id.btn_regist);
        // A null expected waits for any toast, since the success toast has a custom view and no
        // plain text.
        waitFor(expected == null ? new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        } : toastIs(expected));
    }

    private void changePassword(String oldPwd, String newPwd) throws Exception {
        // Fills in the most recent dialog, which a click made before this call must have opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_old)).setText(oldPwd);
        ((EditText) dialog.findViewById(R.id.et_new)).setText(newPwd);
        ShadowToast.reset();
        click(dialog.findViewById(R.id.btn_confirm));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return toast() != null;
            }
        });
        // Idles once more so that work posted after the toast, such as starting the login screen,
        // is done before the caller asserts.
        idle();
    }
}
