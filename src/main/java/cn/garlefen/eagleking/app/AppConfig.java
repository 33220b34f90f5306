/*
 * Keeps the process-wide doorbell session in static fields and turns AnyChat SDK callbacks into
 * app broadcasts. getInstance must run first, because it stores the application context and
 * registers this object as the SDK event listener. loginAnyChat leads to onLogin, which broadcasts
 * the login error code. The doorbell list is rebuilt from the user's devices by syncDoorBells,
 * either directly or after refreshDoorBells reloads them from the server, and onFriendStatus
 * patches online states in place before broadcasting. onVideoCall relays every call event and
 * clears currentCallId when a call ends, and logout resets all static state.
 */
package cn.garlefen.eagleking.app;

import android.content.Context;
import android.content.Intent;

import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellUser;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;

import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatEvent;

import java.util.ArrayList;
import java.util.List;

import logging.util.Logger;

/**
 * The doorbell list of the doorbell login and the video call controller. AnyChat events become the
 * broadcasts cn.garlefen.eagleking.login_result_msg, user_info_event and video_call_event.
 */
public class AppConfig implements AnyChatEvent {
    /**
     * The list is cleared and refilled in place and never replaced, so any holder of this
     * reference sees every rebuild.
     */
    public static final List<DoorBellBean> doorBells = new ArrayList<>();
    public static DoorBellUser user;
    /**
     * AnyChat user id of the doorbell in the active call, with 0 meaning none.
     * VideoCall_SessionStart sets it; a failed reply for that id, a finish event or logout clears
     * it.
     */
    public static int currentCallId;
    public static boolean keepBackServiceRunning;
    /**
     * True while the doorbell cloud is logged in with the account, whose pushes are stopped on logout.
     */
    public static boolean useAccountLogin;
    private static AppConfig instance;
    private Context context;
    private AnyChatCoreSDK anyChatSdk;

    /**
     * Every call stores the application context and registers the same instance again as the SDK
     * listener, so broadcasts always go through the latest caller's application context.
     */
    public static synchronized AppConfig getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfig();
        }
        instance.context = context.getApplicationContext();
        instance.anyChatSdk = AnyChatCoreSDK.getInstance(instance.context);
        instance.anyChatSdk.setEventListener(instance);
        return instance;
    }

    public void loginAnyChat(String account, String password) {
        anyChatSdk.login(account, password);
    }

    public void logout() {
        // The SDK is logged out before the session state is wiped, so no later friend-status
        // callback finds a half-cleared list.
        anyChatSdk.logout();
        user = null;
        doorBells.clear();
        currentCallId = 0;
        useAccountLogin = false;
    }

    /**
     * Fills the doorbell list from the doorbell login, with each doorbell's online state.
     */
    public void syncDoorBells() {
        // The list is cleared first, so a missing user or device list leaves it empty rather than
        // stale.
        doorBells.clear();
        if (user == null || user.getUserDevices() == null) {
            return;
        }
        for (DoorBellBean doorBell : user.getUserDevices()) {
            // The beans are the same objects as in user's device list, so setting the SDK's online
            // state here changes both lists.
            doorBell.setIsOnLine(anyChatSdk.getFriendStatus(doorBell.getDevice_anychat_id()));
            doorBells.add(doorBell);
        }
    }

    /**
     * Reads the doorbells of the account again from the server.
     */
    public void refreshDoorBells() {
        if (user == null) {
            return;
        }
        UserApi.getInstance(context).contrastDoorBells(user.getAccount(), user, new ResultCallback<List<DoorBellBean>>() {
            @Override
            public void onSuccess(List<DoorBellBean> devices) {
                // user is checked again because logout may run while the request is pending. The
                // devices then replace the user's list, the list is rebuilt, and listeners get an
                // info-update broadcast with id 0 and status 0.
                if (user == null || devices == null) {
                    return;
                }
                user.setUserDevices(devices);
                syncDoorBells();
                sendUserInfoEvent("type_anychat_user_info_update", 0, 0);
            }

            @Override
            public void onFailure(String errorCode) {
                Logger.error("----refreshDoorBells:" + errorCode);
            }
        });
    }

    /**
     * Reports the online state of every doorbell again.
     */
    public void refreshStatus() {
        // Each doorbell goes through onFriendStatus, so each one produces its own friend-status
        // broadcast, exactly like an SDK push.
        for (DoorBellBean doorBell : doorBells) {
            onFriendStatus(doorBell.getDevice_anychat_id(), anyChatSdk.getFriendStatus(doorBell.getDevice_anychat_id()));
        }
    }

    public void startCall(int userId) {
        anyChatSdk.videoCall(userId);
    }

    public void cancelCall(int userId) {
        anyChatSdk.finishCall(userId);
    }

    public void VideoCall_SessionReply(int userId, int errorCode, int flags, int param, String userStr) {
        // Only a failed reply from the current call clears it. For example, with currentCallId
        // 1001, a failure from 1002 leaves it at 1001.
        if (errorCode != 0 && currentCallId == userId) {
            currentCallId = 0;
        }
    }

    /**
     * The doorbell accepted: its call is the current one.
     */
    public void VideoCall_SessionStart(Context context, int userId, int flags, int param, String userStr) {
        currentCallId = userId;
        Logger.log("----video call with " + userId);
    }

    @Override
    public void onLogin(int userId, int errorCode) {
        context.sendBroadcast(new Intent("cn.garlefen.eagleking.login_result_msg").putExtra("dwErrorCode", errorCode));
    }

    @Override
    public void onFriendStatus(int friendId, int status) {
        // Every entry with a matching id is updated, duplicates included, and the broadcast is
        // sent even when no doorbell matches.
        for (DoorBellBean doorBell : doorBells) {
            if (doorBell.getDevice_anychat_id() == friendId) {
                doorBell.setIsOnLine(status);
            }
        }
        sendUserInfoEvent("type_anychat_friend_status", friendId, status);
    }

    @Override
    public void onVideoCall(int type, int userId, int errorCode, int flags, int param, String userStr) {
        String eventType;
        // Any type other than reply or start counts as a finish and clears the current call, so a
        // new event type needs its own branch here.
        if (type == AnyChatCoreSDK.VIDEOCALL_REPLY) {
            eventType = "type_brac_videocall_event_reply";
        } else if (type == AnyChatCoreSDK.VIDEOCALL_START) {
            eventType = "type_brac_videocall_event_start";
        } else {
            eventType = "type_brac_videocall_event_finish";
            currentCallId = 0;
        }
        Intent intent = new Intent("cn.garlefen.eagleking.video_call_event");
        intent.putExtra("type", eventType);
        intent.putExtra("dwUserId", userId);
        intent.putExtra("dwErrorCode", errorCode);
        intent.putExtra("dwFlags", flags);
        intent.putExtra("dwParam", param);
        intent.putExtra("userStr", userStr);
        context.sendBroadcast(intent);
    }

    /**
     * Every user-info broadcast carries the same three extras; for events that have no user,
     * callers pass 0 for the id and the status.
     */
    private void sendUserInfoEvent(String type, int userId, int status) {
        context.sendBroadcast(new Intent("cn.garlefen.eagleking.user_info_event").putExtra("type", type)
                .putExtra("dwUserId", userId).putExtra("dwStatus", status));
    }
}
