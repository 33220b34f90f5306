// Stand-in for the Gwell P2P camera SDK: simulated cameras, listed by the system properties p2p.cameras
// ("id:password,...") and p2p.offline ("id,..."), answer through the registered IP2P / ISetting callbacks.
package com.p2p.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class P2PHandler {
    public static final int REASON_PASSWORD_ERROR = 0;
    public static final int REASON_OFFLINE = 1;
    private static final P2PHandler INSTANCE = new P2PHandler();
    private static final String[] WIFI_NAMES = {"home", "office", "guest"};
    private static final int[] WIFI_TYPES = {1, 1, 0};
    private static final int[] WIFI_STRENGTHS = {4, 3, 2};
    private static final SimpleDateFormat FILE_TIME = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    private static class Camera {
        String password;
        boolean online;
        int defence, netType = 1, wifi, buzzer = 1, motion = 1, motionSens = 3, recordType, recordTime = 1,
                remoteRecord, preRecord, sdCardId = 1, sdTotal = 8192, sdFree = 6144;
        String recordPlanTime = "00:00-23:59";
        List<String> files = new ArrayList<>();
        String[] bindIds = new String[0];
    }

    private final Map<String, Camera> cameras = new HashMap<>();
    private Context context;
    private P2PInterface.IP2P p2p;
    private P2PInterface.ISetting setting;
    private String userId;
    private int msgId, callId, code;
    private Timer playback;

    public static P2PHandler getInstance() {
        return INSTANCE;
    }

    public void p2pInit(Context ctx, P2PInterface.IP2P p2p, P2PInterface.ISetting setting) {
        this.context = ctx;
        this.p2p = p2p;
        this.setting = setting;
    }

    public boolean p2pConnect(String p2pUserId) {
        userId = p2pUserId;
        return true;
    }

    public void p2pDisconnect() {
        userId = null;
        reject();
    }

    public String EntryPassword(String password) {
        if (password == null)
            return null;
        long h = 7;
        for (char c : password.toCharArray())
            h = (h * 131 + c) % 2147483647L;
        return String.valueOf(h);
    }

    private Camera camera(String id) {
        Camera c = cameras.get(id);
        if (c != null)
            return c;
        for (String pair : System.getProperty("p2p.cameras", "").split(",")) {
            String[] p = pair.trim().split(":", 2);
            if (p.length == 2 && p[0].equals(id)) {
                c = new Camera();
                c.password = p[1];
                c.online = !Arrays.asList(System.getProperty("p2p.offline", "").split("\\s*,\\s*")).contains(id);
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
                for (String t : new String[]{"080000_%s_080500", "120000_%s_121000", "183000_%s_183200"})
                    c.files.add("disc1/" + day + "_" + String.format(t, day) + "_A.av");
                cameras.put(id, c);
            }
        }
        return c;
    }

    /** Counts the call and answers the camera when it is online and the password fits; else null, with code set. */
    private Camera open(String id, String password) {
        msgId++;
        Camera c = camera(id);
        code = c == null || !c.online ? 9998 : EntryPassword(c.password).equals(password) ? 9997 : 9999;
        return code == 9997 ? c : null;
    }

    public void checkPassword(String contactId, String password) {
        open(contactId, password);
        setting.ACK_vRetCheckDevicePassword(msgId, code, contactId);
    }

    public void getFriendStatus(String[] contactIds, int flag) {
        int n = contactIds.length;
        if (n == 0)
            return;
        int[] property = new int[n], status = new int[n], types = new int[n], defence = new int[n];
        for (int i = 0; i < n; i++) {
            Camera c = camera(contactIds[i]);
            property[i] = 1;
            types[i] = 7;
            status[i] = c != null && c.online ? 1 : 0;
            defence[i] = c == null ? 0 : c.defence;
        }
        setting.vRetGetIndexFriendStatus(n, contactIds, property, status, types, new int[n], defence, (byte) 1);
    }

    public void setRemoteDefence(String contactId, String password, int state) {
        Camera c = open(contactId, password);
        if (c != null)
            c.defence = state;
        setting.vRetSetRemoteDefenceResult(contactId, c == null ? code : 0);
    }

    public void getNpcSettings(String contactId, String password) {
        Camera c = open(contactId, password);
        setting.ACK_vRetGetNpcSettings(contactId, msgId, code);
        if (c == null)
            return;
        setting.vRetGetNetTypeResult(c.netType);
        setting.vRetGetBuzzerResult(c.buzzer);
        setting.vRetGetMotionResult(c.motion);
        setting.vRetGetMotionSensResult(c.motionSens);
        setting.vRetGetRecordTypeResult(c.recordType);
        setting.vRetGetRecordTimeResult(c.recordTime);
        setting.vRetGetRecordPlanTimeResult(c.recordPlanTime);
        setting.vRetGetRemoteRecordResult(c.remoteRecord);
        setting.vRetGetPreRecord(c.preRecord);
        setting.vRetGetRemoteDefenceResult(contactId, c.defence);
    }

    public void getBindAlarmId(String contactId, String password) {
        Camera c = open(contactId, password);
        if (c == null)
            setting.ACK_vRetGetAlarmBindId(msgId, code);
        else
            setting.vRetBindAlarmIdResult(Integer.parseInt(contactId), 1, 5, c.bindIds.clone());
    }

    public void setBindAlarmId(String contactId, String password, int count, String[] ids) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetAlarmBindId(msgId, code);
            return;
        }
        c.bindIds = count == 1 && "0".equals(ids[0]) ? new String[0] : Arrays.copyOf(ids, count);
        setting.vRetBindAlarmIdResult(Integer.parseInt(contactId), 0, 5, c.bindIds.clone());
    }

    public void setDevicePassword(String contactId, String oldPassword, String newPassword, String newPlain,
                                  String visitorPlain) {
        Camera c = open(contactId, oldPassword);
        if (c != null)
            c.password = newPlain;
        setting.ACK_vRetSetDevicePassword(msgId, code);
    }

    private void refuse(String contactId) {
        p2p.vReject(contactId, code == 9999 ? REASON_PASSWORD_ERROR : REASON_OFFLINE, 0, 0);
    }

    public void call(String contactId, String password) {
        if (open(contactId, password) == null) {
            refuse(contactId);
            return;
        }
        p2p.vAccept(0, ++callId);
        p2p.vConnectReady();
    }

    public void reject() {
        if (playback != null)
            playback.cancel();
        playback = null;
    }

    private static long fileTime(String fileName, int part) {
        String[] p = fileName.substring(fileName.lastIndexOf('/') + 1).split("_");
        try {
            return FILE_TIME.parse(p[2 * part] + "_" + p[2 * part + 1]).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(fileName, e);
        }
    }

    public void getRecordFiles(String contactId, String password, Date start, Date end) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetGetRecordFileList(msgId, code);
            return;
        }
        List<String> names = new ArrayList<>();
        for (String f : c.files) {
            long t = fileTime(f, 0);
            if (t >= start.getTime() && t <= end.getTime())
                names.add(f);
        }
        setting.vRetGetRecordFiles(names.toArray(new String[0]), (byte) 0, (byte) 0);
    }

    public void playbackConnect(String contactId, String password, String fileName) {
        Camera c = open(contactId, password);
        if (c == null || !c.files.contains(fileName)) {
            refuse(contactId);
            return;
        }
        final int length = (int) ((fileTime(fileName, 1) - fileTime(fileName, 0)) / 1000);
        p2p.vAccept(1, ++callId);
        p2p.vConnectReady();
        p2p.vRetPlayBackPos(length, 0);
        reject();
        playback = new Timer(true);
        playback.scheduleAtFixedRate(new TimerTask() {
            int pos;

            @Override
            public void run() {
                p2p.vRetPlayBackPos(length, ++pos);
                if (pos >= length)
                    cancel();
            }
        }, 1000, 1000);
    }

    public void getWifiList(String contactId, String password) {
        Camera c = open(contactId, password);
        if (c == null)
            setting.ACK_vRetGetWifiList(msgId, code);
        else
            setting.vRetWifiResult(1, c.wifi, WIFI_NAMES.length, WIFI_TYPES.clone(), WIFI_STRENGTHS.clone(), WIFI_NAMES.clone());
    }

    public void setWifi(String contactId, String password, int type, String name, String wifiPassword) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetWifi(msgId, code);
            return;
        }
        int index = Arrays.asList(WIFI_NAMES).indexOf(name);
        if (index >= 0)
            c.wifi = index;
        setting.vRetWifiResult(index >= 0 ? 0 : 2, c.wifi, WIFI_NAMES.length, WIFI_TYPES.clone(), WIFI_STRENGTHS.clone(),
                WIFI_NAMES.clone());
    }

    public void setNetType(String contactId, String password, int type) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsNetType(msgId, code);
            return;
        }
        c.netType = type;
        setting.vRetSetNetTypeResult(0);
    }

    public void setBuzzer(String contactId, String password, int state) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsBuzzer(msgId, code);
            return;
        }
        c.buzzer = state;
        setting.vRetSetBuzzerResult(0);
    }

    public void setMotion(String contactId, String password, int state) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsMotion(msgId, code);
            return;
        }
        c.motion = state;
        setting.vRetSetMotionResult(0);
    }

    public void setMotionSens(String contactId, String password, int value) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsMotionSens(msgId, code);
            return;
        }
        c.motionSens = value;
        setting.vRetSetMotionSensResult(0);
    }

    public void setRecordType(String contactId, String password, int type) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsRecordType(msgId, code);
            return;
        }
        c.recordType = type;
        setting.vRetSetRecordTypeResult(0);
    }

    public void setRecordTime(String contactId, String password, int time) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsRecordTime(msgId, code);
            return;
        }
        c.recordTime = time;
        setting.vRetSetRecordTimeResult(0);
    }

    public void setRecordPlanTime(String contactId, String password, String time) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetNpcSettingsRecordPlanTime(msgId, code);
            return;
        }
        c.recordPlanTime = time;
        setting.vRetSetRecordPlanTimeResult(0);
    }

    public void setRemoteRecord(String contactId, String password, int state) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSetRemoteRecord(msgId, code);
            return;
        }
        c.remoteRecord = state;
        setting.vRetSetRemoteRecordResult(0);
    }

    public void getSdCard(String contactId, String password) {
        Camera c = open(contactId, password);
        if (c == null)
            setting.ACK_vRetGetSDCard(msgId, code);
        else
            setting.vRetGetSdCard(c.sdTotal, c.sdFree, c.sdCardId, 1);
    }

    public void formatSdCard(String contactId, String password, int sdCardId) {
        Camera c = open(contactId, password);
        if (c == null) {
            setting.ACK_vRetSdFormat(msgId, code);
            return;
        }
        c.files.clear();
        c.sdFree = c.sdTotal;
        setting.vRetSdFormat(0);
    }

    /** The camera detects something: it pushes the alarm with a snapshot to the connected account if that one is bound. */
    public void raiseAlarm(String contactId, int alarmType) {
        Camera c = camera(contactId);
        if (c == null || !c.online || userId == null || !Arrays.asList(c.bindIds).contains(userId))
            return;
        long now = System.currentTimeMillis();
        File image = new File(context.getCacheDir(), "alarm_" + contactId + "_" + now + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        p2p.vAllarmingWitghTime(contactId, alarmType, 0, 0, 0, 0, "", "", "", image.getPath(), (int) (now / 1000));
    }
}
