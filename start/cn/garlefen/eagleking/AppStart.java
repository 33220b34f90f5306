/*
 * Follows the app from its launcher intent, one activity at a time. Each activity is built and set
 * up, then the main looper is advanced in 50 ms steps, with services run in between. This goes on
 * until the app starts an explicit activity or 300 rounds pass, and the started activity becomes
 * the next one launched. A permission screen is answered "allow" and not drawn. GuideActivity is
 * moved on by clicking its start button. The walk ends at the first other screen that starts
 * nothing.
 */
package cn.garlefen.eagleking;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;

import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: the stand-in server, then the manifest's launcher activity as Android
 * starts it, the user's permission answer "allow", and each screen that shows (its texts and a PNG
 * under target/start/). With -Dstart.account and -Dstart.pwd the account is saved as after a login
 * with "remember password" ticked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {
    /**
     * Numbers the PNGs in the order the screens appeared, as in "1-<ActivityName>.png".
     */
    private int shots;

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + server.getUrl());
        if (System.getProperty("start.account") != null) {
            saveLogin(System.getProperty("start.account"), System.getProperty("start.pwd"));
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            Activity activity = launch(intent);
            intent = null;
            // At most 300 rounds per screen, each 50 ms of looper time plus a 10 ms real sleep, so
            // other threads also get time to answer.
            for (int i = 0; i < 300 && intent == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                runServices();
                Thread.sleep(10);
                intent = nextStarted();
                // Implicit intents are skipped: launch() needs a component class name to build the
                // activity.
                if (intent != null && intent.getComponent() == null) {
                    intent = null;
                }
                // Answered once, after the first round has let the permission screen finish
                // starting.
                if (activity instanceof PermissionActivity && i == 0) {
                    answerPermissions((PermissionActivity) activity, true);
                }
            }
            // A screen is drawn when it started nothing, or when it moved on and is not a
            // permission screen.
            if (intent == null) {
                show(activity);
                if (activity.getClass().getSimpleName().equals("GuideActivity")) {
                    click(activity, R.id.btn_start);
                    intent = nextStarted();
                }
            } else if (!(activity instanceof PermissionActivity)) {
                show(activity);
            }
        }
        if (AccountManager.currentUser != null) {
            System.out.println("logged in as " + AccountManager.currentUser.getAccount()
                    + (AppConfig.user == null ? "" : ", doorbell cloud user " + AppConfig.user.getId() + " with " + AppConfig.doorBells.size() + " doorbells"));
        }
    }

    private Activity launch(Intent intent) throws Exception {
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts(root));
        // Bitmap.createBitmap rejects a zero width or height, so an unlaid-out view still gets a
        // 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + (++shots) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/start, relative to the working directory, the first time a screen is
        // drawn.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getPath());
    }
}
