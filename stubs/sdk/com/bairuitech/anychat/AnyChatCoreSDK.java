/*
 * Stand-in for the AnyChat video-call SDK and its server (not served). The doorbells are simulated:
 * the setting (Java system property) "anychat.online" lists the AnyChat ids of the doorbells that
 * are online; "anychat.reply.<id>" = "<code>[:<text>]" makes that doorbell answer a video-call
 * request with an error code (e.g. 100104 refused, 100103 busy), an empty value leaves it ringing
 * unanswered. An online doorbell answers a request with reply 0 and then starts the session; no
 * video is carried.
 */
package com.bairuitech.anychat;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class AnyChatCoreSDK {
    public static final int VIDEOCALL_REPLY = 2;
    public static final int VIDEOCALL_START = 3;
    public static final int VIDEOCALL_FINISH = 4;
    public static final int ERROR_OFFLINE = 100101;
    private static AnyChatCoreSDK instance;
    private AnyChatEvent listener;
    private int userId = -1;
    private final Set<Integer> online = new HashSet<>();
    private final Set<Integer> removed = new HashSet<>();

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
            for (String id : System.getProperty("anychat.online", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    instance.online.add(Integer.parseInt(id.trim()));
                }
            }
        }
        return instance;
    }

    public void setEventListener(AnyChatEvent listener) {
        this.listener = listener;
    }

    public void login(String user, String password) {
        userId = Math.abs(user.hashCode() % 100000) + 1;
        listener.onLogin(userId, 0);
    }

    public void logout() {
        userId = -1;
    }

    /**
     * 1 when the friend is online, 0 otherwise (also when not logged in).
     */
    public int getFriendStatus(int friendId) {
        return userId != -1 && online.contains(friendId) && !removed.contains(friendId) ? 1 : 0;
    }

    public void videoCall(int friendId) {
        if (getFriendStatus(friendId) != 1) {
            listener.onVideoCall(VIDEOCALL_REPLY, friendId, ERROR_OFFLINE, 0, 0, "");
            return;
        }
        String[] reply = System.getProperty("anychat.reply." + friendId, "0").split(":", 2);
        if (reply[0].isEmpty()) {
            return;
        }
        int code = Integer.parseInt(reply[0]);
        listener.onVideoCall(VIDEOCALL_REPLY, friendId, code, 0, 0, reply.length > 1 ? reply[1] : "");
        if (code == 0) {
            listener.onVideoCall(VIDEOCALL_START, friendId, 0, 0, 0, "");
        }
    }

    public void finishCall(int friendId) {
        listener.onVideoCall(VIDEOCALL_FINISH, friendId, 0, 0, 0, "");
    }

    /**
     * Sends a notice to a user. A doorbell that gets "delfriend:<its id>" drops this user as a
     * friend and shows as offline from then on.
     */
    public int TransBuffer(int dwUserId, byte[] buf, int len) {
        String msg = new String(buf, 0, len);
        if (msg.startsWith("delfriend:")) {
            int friendId = Integer.parseInt(msg.substring("delfriend:".length()));
            removed.add(friendId);
            if (listener != null) {
                listener.onFriendStatus(friendId, 0);
            }
        }
        return 0;
    }

    /**
     * The simulated doorbell goes online or offline.
     */
    public void setDoorBellOnline(int friendId, boolean isOnline) {
        if (isOnline) {
            online.add(friendId);
        } else {
            online.remove(friendId);
        }
        if (listener != null) {
            listener.onFriendStatus(friendId, getFriendStatus(friendId));
        }
    }
}
