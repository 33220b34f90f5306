/*
 * Sets up each Robolectric test with a fresh CloudServer on a free port and with the app's static
 * state cleared. It then gives tests helpers that drive screens, services and the main looper. The
 * static block seeds the accounts and simulated devices through system properties before any test
 * runs. startServer runs before each test and stopServer after it. Activities and services built
 * through start and runServices are recorded so that stopServer can tear them down. Server answers
 * arrive on other threads, so waitFor keeps idling the looper, running requested services and
 * polling a condition until it holds.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.standin.CloudServer;
import cn.garlefen.eagleking.activity.WelcomeActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.util.SharedPrefs;

import com.p2p.core.P2PHandler;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app against the stand-in cloud server on a free port, with the simulated doorbells and
 * cameras: account 13800000001 / secret; doorbells 860001 (AnyChat 1001, online) and 860002 (1002,
 * offline); cameras 3100001 / 123456 (online) and 3100002 / abc (offline).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected static final String ACCOUNT = "13800000001";
    protected static final String PWD = "secret";
    protected CloudServer server;
    protected MyApp app;
    protected WelcomeActivity welcome;
    /**
     * Service controllers keyed by class name, so a second start of the same service reuses its
     * controller and gets only another startCommand; an entry is removed when the app stops that
     * service.
     */
    private final Map<String, ServiceController<?>> services = new HashMap<>();
    /**
     * Every activity built by start, kept so that stopServer can destroy those a test left alive.
     */
    private final List<ActivityController<?>> activities = new ArrayList<>();

    static {
        // The accounts entry joins ACCOUNT and PWD as account:password; the device lists use the
        // same colon-joined pairs, separated by commas.
        setDefault("server.accounts", ACCOUNT + ":" + PWD);
        setDefault("server.doorbells", "860001:1001,860002:1002");
        setDefault("anychat.online", "1001");
        setDefault("p2p.cameras", "3100001:123456,3100002:abc");
        setDefault("p2p.offline", "3100002");
        setDefault("http.keepAlive", "false");
    }

    /**
     * Leaves a property that is already set, for example from the command line, untouched, so a
     * run can override these defaults.
     */
    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) {
            System.setProperty(key, value);
        }
    }

    @Before
    public void startServer() throws Exception {
        // Static fields keep their values between tests in the same JVM, so they are reset here
        // before each test; otherwise a login or device list from an earlier test would carry
        // over.
        AccountManager.currentUser = null;
        AccountManager.isLoginRequired = false;
        AccountManager.launchEmptyActivity = false;
        AccountManager.tags.clear();
        AppConfig.doorBells.clear();
        AppConfig.user = null;
        AppConfig.currentCallId = 0;
        AppConfig.keepBackServiceRunning = false;
        AppConfig.useAccountLogin = false;
        for (String name : new String[]{"cn.garlefen.eagleking.app.AppConfig", "cn.garlefen.eagleking.app.GwellManager",
                "com.bairuitech.anychat.AnyChatCoreSDK", "cn.garlefen.eagleking.dialog.ChangePwdDialog"}) {
            // Each named class keeps an object in a private static field called instance; nulling
            // it by reflection keeps one test's object out of the next. A renamed class or field
            // makes setup throw, so every test fails at once.
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // The P2PHandler object is kept, but its private cameras map is emptied so simulated
        // cameras from the previous test are gone.
        Field cameras = P2PHandler.class.getDeclaredField("cameras");
        cameras.setAccessible(true);
        ((Map<?, ?>) cameras.get(P2PHandler.getInstance())).clear();
        // Port 0 lets the server pick a free port; getUrl then carries the chosen port.
        server = new CloudServer(0);
        server.start();
        // The address must be set after the server starts and before any screen makes a request.
        System.setProperty("eagleking.server", server.getUrl());
        app = (MyApp) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Only activities still alive are driven through pause, stop and destroy, in lifecycle
        // order; destroying one twice would throw.
        for (ActivityController<?> activity : activities) {
            if (!activity.get().isDestroyed()) {
                activity.pause().stop().destroy();
            }
        }
        for (ServiceController<?> service : services.values()) {
            service.destroy();
        }
        // The server stops after the screens and services are destroyed, and the last idle runs
        // whatever their teardown posted.
        server.stop();
        idle();
    }

    /**
     * Points the app at a port where no server listens, so its requests fail.
     */
    protected void serverDown() throws Exception {
        // Binding port 0 and closing the socket yields a port that was just free and now has no
        // listener, so connections to it are refused.
        java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        System.setProperty("eagleking.server", "http://127.0.0.1:" + socket.getLocalPort());
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts and stops the services that the app asked for, as Android does.
     */
    protected void runServices() throws Exception {
        Intent intent;
        // Stops are handled first, so a service that was stopped and then started again in the
        // same round gets a fresh controller from the start loop below.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // create runs onCreate only once per controller; each start intent, repeats
                // included, is then delivered by startCommand.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
            }
            services.get(name).withIntent(intent).startCommand(0, 1);
        }
    }

    /**
     * Runs the main looper and the services until the condition holds (network answers arrive
     * from other threads).
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds with 10 ms sleeps, so about five seconds plus the time spent running
        // tasks, before the test fails.
        for (int i = 0; i < 500; i++) {
            idle();
            // Services run between two idles: the first delivers posted work that may start a
            // service, the second runs what the services posted.
            runServices();
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected void click(View view) {
        view.performClick();
        // Runs the handlers the click posted before the test checks the screen.
        idle();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup drives create, start, postCreate, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
        idle();
        return controller.get();
    }

    /**
     * The next screen that the app started, or null.
     */
    protected Intent nextStarted() {
        // Each call pops one intent from the application's queue of started activities, so reading
        // it also consumes it.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the app starts the next screen, which must be of that class. */
    protected Intent awaitStart(Class<?> cls) throws Exception {
        // A one-element array lets the lambda keep the intent it popped, because the condition
        // consumes it.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        // Fails if the first screen started is of another class, even when the wanted one would
        // follow.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected String nextStartedClass() {
        Intent intent = nextStarted();
        // Null when nothing was started or the intent names no component; the short name is
        // relative to the package, for example .activity.MainActivity.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getShortClassName();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String text(int resId) {
        return app.getString(resId);
    }

    /**
     * The user's answer to the permission request that PermissionActivity shows.
     */
    protected void answerPermissions(PermissionActivity activity, boolean allow) {
        // Takes the activity's last request; every permission in it gets the same answer.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // Granting on the application too makes later permission checks see the grant; a
            // denial leaves the permissions as they were.
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + " -> " + (allow ? "allow" : "deny"));
        // Robolectric does not answer a request itself, so the result method is called directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }

    /**
     * Starts the app's first screen and answers its permission request; answers the screen that
     * follows, or null when none follows (a dialog shows instead).
     */
    protected String startApp(boolean allow) throws Exception {
        // Drains screens started before this call, so the loop below sees only those the welcome
        // screen starts.
        while (nextStarted() != null) {
            idle();
        }
        welcome = start(WelcomeActivity.class);
        // Advancing the clock by 200 ms runs delayed work the welcome screen posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < 500; i++) {
            // Permission requests are answered and passed over; the first other intent that names
            // a component is the screen returned.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if (new ComponentName(app, PermissionActivity.class).equals(next.getComponent())) {
                    answerPermissions(start(PermissionActivity.class, next), allow);
                } else if (next.getComponent() != null) {
                    return next.getComponent().getShortClassName();
                }
            }
            // After a denial, or once the hint dialog shows, no further screen is awaited and null
            // is returned.
            if (!allow || welcome.getSupportFragmentManager().findFragmentByTag("HintDialogFragmemt") != null) {
                return null;
            }
            idle();
            Thread.sleep(10);
        }
        // Null also after 500 rounds with no screen started.
        return null;
    }

    protected List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Collects visible TextViews that hold text, depth first with a parent before its
        // children; a hidden ViewGroup stops the descent, so text inside it is left out.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /**
     * The saved account, as after a login with a ticked "remember password" box.
     */
    protected void saveLogin(String account, String pwd) {
        // Writes the preferences a remembered login leaves, so a screen that reads them starts as
        // it would after that login.
        SharedPrefs prefs = SharedPrefs.getInstance(app);
        prefs.putString("account", account);
        prefs.putString("pwd", pwd);
        prefs.putBoolean("save_account_pwd", true);
        prefs.putBoolean("is_first_into", false);
    }
}
