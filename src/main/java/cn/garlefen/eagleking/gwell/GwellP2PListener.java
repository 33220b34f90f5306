/*
 * Turns callbacks from the P2P core library into app-wide broadcasts sent through the MyApp
 * context; callbacks with empty bodies are dropped, and a few only log. Accept, ready, reject,
 * playback position and device alarm events each get their own action string. Their callback
 * arguments travel as intent extras, so a screen only sees an event if it registered for that
 * action string while the event fires.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Intent;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;

import com.p2p.core.P2PInterface.IP2P;

import logging.util.Logger;

public class GwellP2PListener implements IP2P {
    @Override
    public void vRetNewSystemMessage(int i, int i1) {

    }

    @Override
    public void vRetRTSPNotify(int i, String s) {

    }

    @Override
    public void vRetPostFromeNative(int i, int i1, int i2, int i3, String s) {

    }

    @Override
    public void vRetUserData(byte b, byte b1, int[] ints) {

    }

    @Override
    public void vCalling(boolean b, String s, int i) {
        Logger.log("------------->vCalling");
    }

    @Override
    public void vAccept(int type, int cid) {
        Logger.log("--------------vAccept");
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.p2p.accept");
        // Type and cid are packed into one int array under the key "type", so a receiver must read
        // it with getIntArrayExtra: index 0 is the type and index 1 is the cid.
        intent.putExtra("type", new int[]{type, cid});
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vConnectReady() {
        Logger.log("------------->vConnectReady");
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.p2p.ready");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vReject(String s, int reasonCode, int exCode1, int exCode2) {
        Logger.log("------------->vReject:" + reasonCode);
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.p2p.reject");
        // The reason code and both extra codes are passed on unchanged, so receivers can tell
        // reject causes apart.
        intent.putExtra("reason_code", reasonCode);
        intent.putExtra("exCode1", exCode1);
        intent.putExtra("exCode2", exCode2);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vAllarming(String s, int i, boolean b, int i1, int i2, boolean b1) {

    }

    @Override
    public void vChangeVideoMask(int i) {

    }

    @Override
    public void vRetPlayBackPos(int length, int currentPos) {
        // Sent on every position update without logging; "length" is the total and "currentPos"
        // the current point, both exactly as the library reported them.
        Intent intent = new Intent();
        intent.putExtra("length", length);
        intent.putExtra("currentPos", currentPos);
        intent.setAction("cn.garlefen.eagleking.p2p.playBackPos");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetPlayBackStatus(int i) {
        Logger.log("-----------vRetPlayBackStatus：" + i);
    }

    @Override
    public void vGXNotifyFlag(int i) {

    }

    @Override
    public void vRetPlaySize(int i, int i1) {

    }

    @Override
    public void vRetPlayNumber(int i, int[] ints) {

    }

    @Override
    public void vRecvAudioVideoData(byte[] bytes, int i, int i1, long l, byte[] bytes1, int i2, long l1) {

    }

    @Override
    public void vAllarmingWitghTime(String devId, int alarmType, int channel, int level, int pirState, int bodyTemp,
                                    String cid, String name, String content, String basePath, int datatTime) {
        // The first constructor argument is null, and the last is the phone's receive time from
        // System.currentTimeMillis, kept apart from the device-supplied datatTime; the info object
        // goes in as an extra, so it must be Parcelable or Serializable.
        GwellAlarmInfo info = new GwellAlarmInfo(null, devId, alarmType, channel, level,
                pirState, bodyTemp, cid, name, content, basePath,
                datatTime, System.currentTimeMillis());
        Intent intent = new Intent();
        intent.putExtra("alarmInfo", info);
        intent.setAction("cn.garlefen.eagleking.action.gwellDeviceAlarm");
        MyApp.getInstance().sendBroadcast(intent);
        Logger.log("------------alarmInfo:" + info);
    }
}
