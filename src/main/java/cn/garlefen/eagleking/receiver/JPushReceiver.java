/*
 * Reacts to JPush broadcasts in three ways: a custom message becomes a local notification, a
 * pushed notification is only recorded, and tapping a notification opens MainActivity. Both
 * message paths store a MsgRecord through DaoManager. They then open EmptyActivity when
 * AccountManager.launchEmptyActivity is set, and start KeepBackLocalService when
 * AppConfig.keepBackServiceRunning is false. In the custom-message path, extras whose content is
 * "fbee" or "gwell" suppress everything. In the notification path, that content skips only the
 * record. Registration and unknown actions are only logged.
 */
package cn.garlefen.eagleking.receiver;

import logging.util.Logger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.activity.EmptyActivity;
import cn.garlefen.eagleking.activity.MainActivity;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.util.RingModeUtil;
import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * Filled lazily on the first onReceive call and kept for this receiver instance;
     * showMessageNotification looks up its own local manager instead of reading this field.
     */
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        // Actions are compared by string equality against the JPush constants, so exactly one
        // branch runs per broadcast.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.log("--------JPush用户注册成功");
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.log("-------接受到推送下来的自定义消息");
            showMessageNotification(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.log("-------接受到推送下来的通知");
            // The early return inside saveNotificationRecord for "fbee" or "gwell" content skips
            // only the record, so EmptyActivity and the service are still started below.
            saveNotificationRecord(context, bundle);
            if (AccountManager.launchEmptyActivity) {
                Intent intentLock = new Intent(context, EmptyActivity.class);
                intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentLock);
            }
            if (!AppConfig.keepBackServiceRunning) {
                Intent localIntent = new Intent(context, KeepBackLocalService.class);
                // The service receives firstLogin false whenever it is started from a push.
                localIntent.putExtra("firstLogin", false);
                context.startService(localIntent);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.log("---------用户点击打开了通知");
            // A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
            // MainActivity from here.
            Intent openIntent = new Intent(context, MainActivity.class);
            openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(openIntent);
        } else {
            Logger.log("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * Reads the title, alert text and raw extras JSON from the bundle and persists them as one
     * MsgRecord stamped with System.currentTimeMillis; the extras string is stored unparsed.
     */
    private void saveNotificationRecord(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        Logger.log("------title : " + title);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        Logger.log("------message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.log("------extras : " + extras);
        try {
            JSONObject json = new JSONObject(TextUtils.isEmpty(extras) ? "{}" : extras);
            String jsStr = json.getString("content");
            // For "fbee" or "gwell" content nothing is stored. Missing extras, or extras without a
            // "content" string, fall into the catch, and the record is still stored.
            if ("fbee".equals(jsStr)) {
                return;
            }
            if ("gwell".equals(jsStr)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //本地存储推送记录
        long currentTimeMillis = System.currentTimeMillis();
        MsgRecord msgRecord = new MsgRecord();
        msgRecord.setTitle(title);
        msgRecord.setMsg(message);
        msgRecord.setExtras(extras);
        msgRecord.setTime(currentTimeMillis);
        DaoManager.getDaoSession().getMsgRecordDao().insert(msgRecord);
    }


    /**
     * Builds and posts an auto-cancelling notification for a custom message, picks its sound from
     * the extras, then stores the message as a MsgRecord. Without extras the notification keeps
     * the default sound and is still posted and stored.
     */
    private void showMessageNotification(Context context, Bundle bundle) {
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        Logger.log("------title : " + title);
        Logger.log("------message : " + message);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Logger.log("------extras : " + extras);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true)
                .setContentText(message)
                .setContentTitle(title)
                .setSmallIcon(R.mipmap.ic_launcher);
        if (!TextUtils.isEmpty(extras)) {
            try {
                JSONObject json = new JSONObject(extras);
                String jsStr = json.getString("content");
                if ("fbee".equals(jsStr)) {
                    return;
                }
                if ("gwell".equals(jsStr)) {
                    return;
                }
                // getInt throws when doorbellType is absent or not numeric; the catch then leaves
                // the default sound and the notification is still posted. A missing content key
                // throws one step earlier with the same result.
                int type = json.getInt("doorbellType");
                // type 0 keeps the default sound; other types pick a raw sound resource
                if (type != 0) {
                    // The ringer state selects one pair of sounds; type 1 takes the first of the
                    // pair, any other non-zero type the second. Example: doorbellType 2 with the
                    // ringer not normal takes the last URI below.
                    if (RingModeUtil.isRingerNormal(context)) {
                        if (type == 1) {
                            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230723"));
                        } else {
                            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230720"));
                        }
                    } else {
                        if (type == 1) {
                            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230724"));
                        } else {
                            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131230721"));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras, so a tap opens MainActivity with the newest message's bundle.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Fixed id 2 means each new message notification replaces the one already shown instead of
        // adding another.
        notificationManager.notify(2, builder.build());
        //本地存储推送记录
        long currentTimeMillis = System.currentTimeMillis();
        MsgRecord msgRecord = new MsgRecord();
        msgRecord.setTitle(title);
        msgRecord.setMsg(message);
        msgRecord.setExtras(extras);
        msgRecord.setTime(currentTimeMillis);
        DaoManager.getDaoSession().getMsgRecordDao().insert(msgRecord);
        // Same follow-up as the notification-received branch of onReceive, reached only when the
        // content was not "fbee" or "gwell".
        if (AccountManager.launchEmptyActivity) {
            Intent intentLock = new Intent(context, EmptyActivity.class);
            intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentLock);
        }
        if (!AppConfig.keepBackServiceRunning) {
            Intent localIntent = new Intent(context, KeepBackLocalService.class);
            localIntent.putExtra("firstLogin", false);
            context.startService(localIntent);
        }
    }
}
