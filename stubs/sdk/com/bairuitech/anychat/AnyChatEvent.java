/*
 * Stand-in for the AnyChat video-call SDK (not served): the events the stand-in reports.
 */
package com.bairuitech.anychat;

public interface AnyChatEvent {
    void onLogin(int userId, int errorCode);

    void onFriendStatus(int friendId, int status);

    void onVideoCall(int type, int userId, int errorCode, int flags, int param, String userStr);
}
