/*
 * Runs the app's push handling end to end. Each push is a broadcast carrying a JPush action and
 * the same fixed title and text; only the action and the JSON under EXTRA_EXTRA change between
 * cases. After each push the test checks what resulted: the log, the notification and its sound
 * resource, the stored message records, and any activity or service started. push() calls idle()
 * after every broadcast, so each check reads the state after that push has been handled.
 */
package cn.garlefen.eagleking;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;

import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.db.DaoManager;
import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushJobsTest extends AppHarness {

    @Test
    public void registrationIsLogged() {
        // A registration push carries no extras; the test only requires that at least one line is
        // logged under the tag "EagleKing".
        push(JPushInterface.ACTION_REGISTRATION_ID, null);
        assertFalse(ShadowLog.getLogsForTag("EagleKing").isEmpty());
    }

    @Test
    public void customMessageIsNotifiedWithItsSoundStoredAndStartsTheService() {
        // doorbellType 1 with the ringer in its default mode should give the plain doorbell sound.
        // The stored record takes its msg from the EXTRA_MESSAGE text.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\",\"doorbellType\":1}");
        Notification notification = notification();
        assertEquals("Front door", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Someone rings", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ring_doorbell", soundName(notification));
        assertEquals("Someone rings", DaoManager.getInstance().getMsgRecordDao().loadAll().get(0).getMsg());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(".service.KeepBackLocalService", service.getComponent().getShortClassName());
        // The default passed here is true, so this assertion also fails when the extra is missing,
        // not only when it is true.
        assertFalse(service.getBooleanExtra("firstLogin", true));
        // A custom message starts the service but no activity.
        assertNull(nextStarted());
    }

    @Test
    public void customMessageSoundFollowsTheTypeAndTheRinger() {
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\",\"doorbellType\":2}");
        assertEquals("ring_alarm", soundName(notification()));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\",\"doorbellType\":1}");
        assertEquals("ring_doorbell_soft", soundName(notification()));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\",\"doorbellType\":2}");
        assertEquals("ring_alarm_soft", soundName(notification()));
        // Type 0 and a missing doorbellType both give a notification with no sound. soundName()
        // would fail on a null sound, so these cases read the field directly.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\",\"doorbellType\":0}");
        assertNull(notification().sound);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"bell\"}");
        assertNull(notification().sound);
        // All five pushes are stored, including the two without sound.
        assertEquals(5, DaoManager.getInstance().getMsgRecordDao().loadAll().size());
    }

    @Test
    public void fbeeAndGwellPushesShowAndStoreNothing() {
        // Each content is sent once as a message and once as a notification. None of the four
        // pushes may post a notification or store a record.
        for (String content : new String[]{"fbee", "gwell"}) {
            push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"content\":\"" + content + "\"}");
            push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"content\":\"" + content + "\"}");
        }
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
        assertTrue(DaoManager.getInstance().getMsgRecordDao().loadAll().isEmpty());
    }

    @Test
    public void notificationIsStoredAndWakesTheAppInTheBackground() {
        // With both flags true, a notification should start EmptyActivity and no service. With
        // both false, it should start the service and no activity.
        AccountManager.launchEmptyActivity = true;
        AppConfig.keepBackServiceRunning = true;
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        assertEquals("Front door", DaoManager.getInstance().getMsgRecordDao().loadAll().get(0).getTitle());
        assertEquals(".activity.EmptyActivity", nextStartedClass());
        assertNull(shadowOf(app).getNextStartedService());
        AccountManager.launchEmptyActivity = false;
        AppConfig.keepBackServiceRunning = false;
        // Extras that are not JSON, or that are null, are still stored: together with the first
        // push that makes 3 records.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "no json");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertEquals(3, DaoManager.getInstance().getMsgRecordDao().loadAll().size());
        assertNull(nextStarted());
        assertEquals(".service.KeepBackLocalService", shadowOf(app).getNextStartedService().getComponent().getShortClassName());
    }

    @Test
    public void openedNotificationOpensTheMainScreen() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        assertEquals(".activity.MainActivity", nextStartedClass());
    }

    private void push(String action, String extras) {
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_TITLE, "Front door")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "Someone rings").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "Front door")
                .putExtra(JPushInterface.EXTRA_ALERT, "Someone rings").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        idle();
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification notification() {
        // Every check reads id 2 right after a push, so each message must be posted under that id,
        // with a later post replacing the earlier one.
        return shadowOf(notificationManager()).getNotification(2);
    }

    /**
     * Expects a resource URI whose host is the package and whose last segment is a numeric
     * resource id. The id must name a raw resource, and its entry name, such as "ring_alarm", is
     * returned.
     */
    private String soundName(Notification notification) {
        Uri sound = notification.sound;
        assertEquals(app.getPackageName(), sound.getHost());
        int id = Integer.parseInt(sound.getLastPathSegment());
        assertEquals("raw", app.getResources().getResourceTypeName(id));
        return app.getResources().getResourceEntryName(id);
    }
}
