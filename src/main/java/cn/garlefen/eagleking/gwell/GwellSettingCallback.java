/*
 * Receives device setting replies through the ISetting callback interface and republishes the ones
 * the app acts on as Android broadcasts sent from the MyApp application instance. Each handler
 * that forwards data builds a fresh Intent, copies its arguments into extras and sends it. The
 * class holds no fields, so handlers share no state and need no call order. Replies to settings
 * reads go out under the getNpcSettings action and replies to writes under setNpcSettings, each
 * with a "type" extra naming the setting. SD card, Wi-Fi, alarm binding, password, defence, device
 * status and record-file replies use their own actions, and the remaining callbacks only log or
 * have empty bodies.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Intent;
import android.util.Log;

import logging.util.Logger;
import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;

import com.p2p.core.P2PInterface.ISetting;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Has no fields and no constructor, so one instance can be registered and reused. Every forwarding
 * handler calls MyApp.getInstance().sendBroadcast, so the application singleton must already be
 * set when a callback arrives; a null instance would make that call throw a NullPointerException.
 */
public class GwellSettingCallback implements ISetting {
    @Override
    public void ACK_vRetSetDeviceTime(int i, int i1) {
        // Only logs. The labels in the text treat the first argument as the message id and the
        // second as the result.
        Logger.log("----------->ACK_vRetSetDeviceTimemsgId:" + i + "--result:" + i1);
    }

    @Override
    public void ACK_vRetGetDeviceTime(int i, int i1) {
        Logger.log("----------->ACK_vRetGetDeviceTimemsgId:" + i + "--result:" + i1);
    }

    @Override
    public void ACK_vRetGetNpcSettings(String s, int i, int i1) {
        // Only logs the device string and the final int; the middle argument is not printed.
        Logger.log("--------ACK_vRetGetNpcSettings" + s + "--->" + i1);
    }

    @Override
    public void ACK_vRetSetRemoteDefence(String s, int i, int i1) {
    }

    @Override
    public void ACK_vRetSetRemoteRecord(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoFormat(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsVideoVolume(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsBuzzer(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsMotion(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordType(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordTime(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetNpcSettingsRecordPlanTime(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetNpcSettingsNetType(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetAlarmEmail(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetAlarmEmail(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetAlarmBindId(int i, int i1) {
        // Logs a fixed label without the arguments; the bound accounts themselves arrive later
        // through vRetBindAlarmIdResult, which is the handler that broadcasts them.
        Logger.log("ACK_vRetSetAlarmBindId");
    }

    @Override
    public void ACK_vRetGetAlarmBindId(int i, int i1) {
        Logger.log("ACK_vRetGetAlarmBindId");
    }

    @Override
    public void ACK_vRetSetInitPassword(int i, int i1) {
        Logger.log("ACK_vRetSetInitPassword");
    }

    @Override
    public void ACK_vRetSetDevicePassword(int i, int i1) {
        // The intent carries only the result code; the message id appears only in the log line
        // below, so a receiver cannot tie the broadcast to a particular request.
        Intent intent = new Intent();
        intent.putExtra("result", i1);
        intent.setAction("cn.garlefen.eagleking.action.updateGwellPwd");
        MyApp.getInstance().sendBroadcast(intent);
        // Logged after the broadcast is sent, so a receiver may already have run when this line
        // appears.
        Logger.log("----------------msgid:" + i +"---res"+i1);
    }

    @Override
    public void ACK_vRetCheckDevicePassword(int i, int i1, String s) {
        // Unlike the set-password reply, this adds the device id under "deviceId", so one receiver
        // can sort the results of checks against several devices.
        Intent intent = new Intent();
        intent.putExtra("result", i1);
        intent.putExtra("deviceId", s);
        intent.setAction("cn.garlefen.eagleking.action.checkGwellDevice");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSetWifi(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetWifiList(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetDefenceArea(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetDefenceArea(int i, int i1) {
        Logger.log("ACK_vRetGetDefenceArea");
    }

    @Override
    public void ACK_vRetGetRecordFileList(int i, int i1) {
    }

    @Override
    public void ACK_vRetMessage(int i, int i1) {
    }

    @Override
    public void ACK_vRetCustomCmd(int i, int i1) {
        // Writes to logcat at error level under its own tag through android.util.Log rather than
        // through Logger, so it appears wherever that tag is shown and not in Logger's output.
        Log.e("dxsTest", "ACK_vRetCustomCmd:" + i + "result:" + i1);
    }

    @Override
    public void ACK_vRetGetDeviceVersion(int i, int i1) {
        Logger.log("ACK_vRetGetDeviceVersion");
    }

    @Override
    public void ACK_vRetCheckDeviceUpdate(int i, int i1) {
        Logger.log("ACK_vRetCheckDeviceUpdate");
    }

    @Override
    public void ACK_vRetDoDeviceUpdate(int i, int i1) {
    }

    @Override
    public void ACK_vRetCancelDeviceUpdate(int i, int i1) {
    }

    @Override
    public void ACK_vRetClearDefenceAreaState(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetDefenceStates(String s, int i, int i1) {
    }

    @Override
    public void ACK_vRetSetImageReverse(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetInfraredSwitch(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetWiredAlarmInput(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetWiredAlarmOut(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetAutomaticUpgrade(int i, int i1) {
    }

    @Override
    public void ACK_VRetSetVisitorDevicePassword(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetTimeZone(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetSDCard(int i, int i1) {
        Logger.log("--------ACK_vRetGetSDCard:state:" + i1);
        // Shares the gwellSdState action and "type_gwell_get_sd_state" type with vRetGetSdCard,
        // but "state" here is the acknowledgement result i1, and no "SDcardID", "result1" or
        // "result2" extras are set. A receiver reading those from this intent gets the default it
        // passes to getIntExtra.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.gwellSdState");
        intent.putExtra("type", "type_gwell_get_sd_state");
        intent.putExtra("state", i1);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void ACK_vRetSdFormat(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetGPIO(int i, int i1) {
    }

    @Override
    public void ACK_vRetSetGPIO1_0(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetPreRecord(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetSensorSwitchs(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetSensorSwitchs(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetAlarmCenter(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetAlarmCenter(int i, int i1) {

    }

    @Override
    public void ACK_VRetGetNvrIpcList(int i, int i1) {

    }

    @Override
    public void ACK_VRetGetNvrInfo(String s, int i, int i1) {
    }

    @Override
    public void ACK_OpenDoor(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetFTPInfo(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetPIRLight(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetPIRLight(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetDefenceWorkGroup(int i, int i1) {

    }

    @Override
    public void ACK_VRetGetPresetPos(int i, int i1) {

    }

    @Override
    public void ACK_VRetSetKeepClient(String s, int i, int i1) {

    }

    @Override
    public void ACK_VRetGetLed(String s, int i, int i1) {

    }

    @Override
    public void ACK_VRetSetLed(String s, int i, int i1) {

    }

    @Override
    public void ACK_vRetSetNpcSettingsMotionSens(int i, int i1) {

    }

    @Override
    public void ACK_vRetGetVideoQuality(int i, int i1) {

    }

    @Override
    public void ACK_vRetSetVideoQuality(int i, int i1) {
    }

    @Override
    public void ACK_vRetGetApIsWifiSetting(String s, int i, int i1) {
    }

    @Override
    public void ACK_vRetSetApStaWifiInfo(String s, int i, int i1) {
    }

    @Override
    public void ACK_vRetSetLockInfo(String s, int i, int i1) {
    }


    @Override
    public void ACK_vRetGetLockInfo(String s, int i, int i1) {
    }

    @Override
    public void ACK_vRetSetLEDStatus(String s, int i, int i1) {

    }

    @Override
    public void ACK_vRetSetApStart(String s, int i, int i1) {

    }

    @Override
    public void vRetGetRemoteDefenceResult(String s, int i) {
        // Uses the bare string "type_defence_state_get_npc" as the action and sets no "type"
        // extra, so a receiver must register for that exact action. "contactId" names the device
        // whose defence state is given in "state".
        Intent intent = new Intent();
        intent.putExtra("contactId", s);
        intent.putExtra("state", i);
        intent.setAction("type_defence_state_get_npc");
        MyApp.getInstance().sendBroadcast(intent);
        Logger.log("------------vRetGetRemoteDefenceResult--contactid:" + s + "---state" + i);
    }

    @Override
    public void vRetGetRemoteRecordResult(int i) {
        // The remote record state joins the other settings reads under getNpcSettings; receivers
        // branch on "type" and read the value from "state".
        Intent intent = new Intent();
        intent.putExtra("type", "type_remote_record_state_get_npc");
        intent.putExtra("state", i);
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetVideoFormatResult(int i) {
        // The video format value is only logged, not broadcast, so no receiver learns it through
        // this class.
        Logger.log("--------------------vRetGetVideoFormatResult");
    }


    @Override
    public void vRetGetVideoVolumeResult(int i) {

    }

    @Override
    public void vRetGetBuzzerResult(int i) {
        Logger.log("--------------------vRetGetBuzzerResult");
        // Logs first, then broadcasts the buzzer state under getNpcSettings with the value in
        // "state".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        intent.putExtra("type", "type_buzzer_get_npc");
        intent.putExtra("state", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetMotionResult(int i) {
        Logger.log("--------------------vRetGetMotionResult");
        // Same shape as the buzzer reply: motion detection state goes in "state" under
        // getNpcSettings.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        intent.putExtra("type", "type_motion_get_npc");
        intent.putExtra("state", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordTypeResult(int i) {
        // The value key here is "record_type", not "state", so receivers must choose the extra key
        // by the "type" they matched.
        Intent intent = new Intent();
        intent.putExtra("type", "type_record_type_get_npc");
        intent.putExtra("record_type", i);
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordTimeResult(int i) {
        // Puts an int under "time", while vRetGetRecordPlanTimeResult puts a String under the same
        // key. A receiver that calls getIntExtra("time", -1) on the plan-time intent gets -1,
        // because Bundle returns the default on a type mismatch, so it has to check "type" before
        // reading "time".
        Intent intent = new Intent();
        intent.putExtra("type", "type_record_alarm_time_get_npc");
        intent.putExtra("time", i);
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetRecordPlanTimeResult(String s) {
        // The plan time passes through as the device's string, with no parsing here.
        Intent intent = new Intent();
        intent.putExtra("time", s);
        intent.putExtra("type", "type_record_plan_time_get_npc");
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetNetTypeResult(int i) {
        // The network type travels under its own key "net_type".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        intent.putExtra("type", "type_net_type_get_npc");
        intent.putExtra("net_type", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetImageReverseResult(int i) {

    }

    @Override
    public void vRetGetInfraredSwitch(int i) {
    }

    @Override
    public void vRetGetWiredAlarmInput(int i) {
    }

    @Override
    public void vRetGetWiredAlarmOut(int i) {
    }

    @Override
    public void vRetGetAutomaticUpgrade(int i) {
    }

    @Override
    public void vRetGetTimeZone(int i) {
    }

    @Override
    public void vRetGetAudioDeviceType(int i) {
    }

    @Override
    public void vRetGetPreRecord(int i) {

        // The pre-record value is sent with type "type_manual_record_state_get_npc", so receivers
        // know it by that type and not by the callback's name.
        Intent intent = new Intent();
        intent.putExtra("state", i);
        intent.putExtra("type", "type_manual_record_state_get_npc");
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetGetSensorSwitchs(int i, ArrayList<int[]> arrayList) {

    }

    @Override
    public void vRetSetRemoteDefenceResult(String s, int i) {
        // Logs the device id and result before broadcasting them.
        Logger.log("----------contactI\u7684\uff1a" + s + "---res:" + i);
        Intent intent = new Intent();
        // Set replies for remote defence use their own action and carry "contactId" with "result";
        // there is no "type" extra.
        intent.setAction("cn.garlefen.eagleking.action.setRemoteDefence");
        intent.putExtra("contactId", s);
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetRemoteRecordResult(int i) {
        // Settings writes use the setNpcSettings action and put the outcome under "result", in
        // contrast to reads, which use "state" or a setting-specific key.
        Intent intent = new Intent();
        intent.putExtra("type", "type_remote_record_set_npc");
        intent.putExtra("result", i);
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetVideoFormatResult(int i) {

    }

    @Override
    public void vRetSetVolumeResult(int i) {

    }

    @Override
    public void vRetSetBuzzerResult(int i) {

        // The "type" value is the same string vRetGetBuzzerResult sends; receivers tell the two
        // apart only by action (setNpcSettings here, getNpcSettings there) and by the key,
        // "result" rather than "state".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_buzzer_get_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetMotionResult(int i) {
        // As with the buzzer, the type string matches the motion read reply, so the setNpcSettings
        // action and the "result" key mark this as the write outcome.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_motion_get_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetRecordTypeResult(int i) {
        // Record type writes report under "type_record_type_set_npc" with the outcome in "result".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_record_type_set_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetRecordTimeResult(int i) {
        // The record time write is reported as "type_alarm_record_set_npc", not under a name built
        // from "record_time", so receivers must match this exact string.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_alarm_record_set_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetRecordPlanTimeResult(int i) {
        // Extras are set before the action here; order does not matter, since the intent is only
        // sent at the end.
        Intent intent = new Intent();
        intent.putExtra("result", i);
        intent.putExtra("type", "type_record_plan_time_set_npc");
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetNetTypeResult(int i) {
        // Network type writes report the outcome under "result", while the read reply uses
        // "net_type".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_net_type_set_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetDeviceTimeResult(int i) {

    }

    @Override
    public void vRetGetDeviceTimeResult(String s) {
        // The device time string is only logged; nothing is broadcast for it.
        Logger.log("-----vRetGetDeviceTimeResult:" + s);
    }

    @Override
    public void vRetAlarmEmailResult(int i, String s) {
        Logger.log("-----vRetAlarmEmailResult: ");
    }

    @Override
    public void vRetAlarmEmailResultWithSMTP(int i, String s, int i1, byte b, String[] strings, byte b1) {
        Logger.log("----------vRetAlarmEmailResultWithSMTP: " + i + "," + s + "," + i1 + "," + strings + "," + b + "," + b1);
    }

    @Override
    public void vRetWifiResult(int i, int i1, int i2, int[] ints, int[] ints1, String[] strings) {
        // All six arguments go out as extras: the result, the current id, the count, and three
        // parallel arrays of types, strengths and names passed as given.
        Intent intent = new Intent();
        intent.putExtra("result", i);
        intent.putExtra("currentId", i1);
        intent.putExtra("count", i2);
        intent.putExtra("types", ints);
        intent.putExtra("strengths", ints1);
        intent.putExtra("names", strings);
        // The sub-type comes from the result argument. For example, i = 1 gives
        // "type_gwell_get_wifi_list" and any other value, such as 0 or 2, gives
        // "type_gwell_set_wifi_list", while the same i is also sent as "result".
        intent.putExtra("type", i == 1 ? "type_gwell_get_wifi_list" : "type_gwell_set_wifi_list");
        intent.setAction("cn.garlefen.eagleking.action.gwellDeviceWifiSetting");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetDefenceAreaResult(int i, ArrayList<int[]> arrayList, int i1, int i2) {
        Logger.log("-----------vRetDefenceAreaResult");
    }

    @Override
    public void vRetBindAlarmIdResult(int srcID, int result, int maxCount, String[] data) {
        Logger.log("-----------vRetBindAlarmIdResult");
        // Wraps the four arguments in one BindAlarmIdInfo so they travel as a single extra.
        // putExtra only accepts such an object through its Serializable or Parcelable overloads,
        // so the class must implement one of them.
        BindAlarmIdInfo info = new BindAlarmIdInfo();
        info.setSrcID(srcID);
        info.setResult(result);
        info.setMaxCount(maxCount);
        info.setData(data);
        Intent intent = new Intent();
        // The action depends on the result code. For example, result = 1 gives getAlarmBindAccount
        // and any other value gives setAlarmBindAccount, so receivers of each action see only one
        // branch.
        intent.setAction(result == 1 ? "cn.garlefen.eagleking.action.getAlarmBindAccount" : "cn.garlefen.eagleking.action.setAlarmBindAccount");
        intent.putExtra("bindAlarmIdInfo", info);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetInitPasswordResult(int i) {
        Logger.log("vRetSetInitPasswordResult");
    }

    @Override
    public void vRetSetDevicePasswordResult(int i) {

    }

    @Override
    public void vRetGetFriendStatus(int i, String[] strings, int[] ints, int[] ints1, boolean b) {

    }

    @Override
    public void vRetGetRecordFiles(String[] strings, byte b, byte b1) {
        // File names are forwarded with the two trailing bytes under "option0" and "option1",
        // passed through without interpretation, so receivers must read them with getByteExtra.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.gwellRecordfiles");
        intent.putExtra("names", strings);
        intent.putExtra("option0", b);
        intent.putExtra("option1", b1);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetMessage(String s, String s1) {

    }

    @Override
    public void vRetSysMessage(String s) {

    }

    @Override
    public void vRetCustomCmd(int i, int i1, byte[] bytes) {
        // Arrays.toString renders the byte payload element by element in the log; the command
        // result i1 is not printed.
        Logger.log("----ACK_vRetCustomCmd:" + i + "cmd:" + Arrays.toString(bytes));
    }

    @Override
    public void vRetGetDeviceVersion(int i, String s, int i1, int i2, int i3) {

    }

    @Override
    public void vRetCheckDeviceUpdate(String s, int i, String s1, String s2) {
        Logger.log("vRetCheckDeviceUpdate");
    }

    @Override
    public void vRetDoDeviceUpdate(String s, int i, int i1) {

    }

    @Override
    public void vRetCancelDeviceUpdate(int i) {

    }

    @Override
    public void vRetDeviceNotSupport() {

    }

    @Override
    public void vRetClearDefenceAreaState(int i) {

    }

    @Override
    public void vRetSetImageReverse(int i) {

    }

    @Override
    public void vRetSetInfraredSwitch(int i) {

    }

    @Override
    public void vRetSetWiredAlarmInput(int i) {

    }

    @Override
    public void vRetSetWiredAlarmOut(int i) {

    }

    @Override
    public void vRetSetAutomaticUpgrade(int i) {

    }

    @Override
    public void vRetSetVisitorDevicePassword(int i) {

    }

    @Override
    public void vRetSetTimeZone(int i) {

    }

    @Override
    public void vRetGetSdCard(int i, int i1, int i2, int i3) {
        // Logs the raw codes, then broadcasts the full SD card reply.
        Logger.log("result1:" + i + "result2" + i1 + i3);
        // Shares the action and type with ACK_vRetGetSDCard, but here "state" comes from the
        // fourth argument and the card id and both result codes are added. A receiver handling
        // both must allow for "SDcardID", "result1" and "result2" being absent in the
        // acknowledgement version.
        Intent intent = new Intent();
        intent.putExtra("state", i3);
        intent.putExtra("type", "type_gwell_get_sd_state");
        intent.putExtra("SDcardID", i2);
        intent.putExtra("result1", i);
        intent.putExtra("result2", i1);
        intent.setAction("cn.garlefen.eagleking.action.gwellSdState");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void VRetGetUsb(int i, int i1, int i2, int i3) {

    }

    @Override
    public void vRetSdFormat(int i) {
        // Format replies reuse the gwellSdState action, but they carry "type_gwell_set_sd_state"
        // and put the outcome under "result", so a receiver of that action must branch on "type"
        // before reading "state" or "result".
        Intent intent = new Intent();
        intent.putExtra("result", i);
        intent.putExtra("type", "type_gwell_set_sd_state");
        intent.setAction("cn.garlefen.eagleking.action.gwellSdState");
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetGPIO(int i) {

    }

    @Override
    public void vRetSetPreRecord(int i) {

    }

    @Override
    public void vRetSetSensorSwitchs(int i) {

    }

    @Override
    public void vRecvSetLAMPStatus(String s, int i) {

    }

    @Override
    public void vACK_RecvSetLAMPStatus(int i, int i1) {

    }

    @Override
    public void vRecvGetLAMPStatus(String s, int i) {

    }

    @Override
    public void vRetPresetMotorPos(byte[] bytes) {

    }

    @Override
    public void vRetDefenceSwitchStatus(int i) {

    }

    @Override
    public void vRetDefenceSwitchStatusResult(byte[] bytes) {

    }

    @Override
    public void vRetAlarmPresetMotorPos(byte[] bytes) {

    }

    @Override
    public void vRetIpConfig(byte[] bytes) {

    }

    @Override
    public void vRetGetAlarmCenter(int i, int i1, String s, int i2, String s1) {

    }

    @Override
    public void vRetSetAlarmCenter(int i) {

    }

    @Override
    public void vRetDeviceNotSupportAlarmCenter() {

    }

    @Override
    public void vRetNPCVistorPwd(int i) {
        // Only logs the visitor password value; nothing is broadcast.
        Logger.log("----vRetNPCVistorPwd" + i);
    }

    @Override
    public void vRetDeleteDeviceAlarmID(String s, int i, int i1) {

    }

    @Override
    public void vRetDeviceLanguege(int i, int i1, int i2, int[] ints) {

    }

    @Override
    public void vRetFocusZoom(String s, int i) {

    }

    @Override
    public void vRetGetAllarmImage(int i, String s, int i1) {

    }

    @Override
    public void vRetFishEyeData(int i, byte[] bytes, int i1) {

    }

    @Override
    public void vRetGetNvrIpcList(String s, String[] strings, int i) {

    }

    @Override
    public void vRetSetWifiMode(String s, int i) {

    }

    @Override
    public void vRetAPModeSurpport(String s, int i) {

    }


    @Override
    public void vRetDeviceType(String s, int i, int i1) {
        // Logs the device string and both codes; device type is not broadcast.
        Logger.log("vRetDeviceType----" + s + "--" + i + "--" + i1);
    }

    @Override
    public void vRetNVRInfo(int i, byte[] bytes, int i1) {
        Logger.log("vRetNVRInfo");
    }

    @Override
    public void vRetGetFocusZoom(String s, int i, int i1) {

    }

    @Override
    public void vRetSetFocusZoom(String s, int i, int i1) {

    }

    @Override
    public void vRetSetGPIO(String s, int i) {

    }

    @Override
    public void vRetGetGPIO(String s, int i, int i1) {

    }

    @Override
    public void vRetGetDefenceWorkGroup(String s, byte[] bytes) {

    }

    @Override
    public void vRetSetDefenceWorkGroup(String s, byte[] bytes) {

    }

    @Override
    public void vRetFTPConfigInfo(String s, byte[] bytes) {

    }

    @Override
    public void vRetGPIOStatus(String s, byte[] bytes) {

    }

    @Override
    public void vRecvSetGPIOStatus(String s, byte[] bytes) {

    }

    @Override
    public void vRetGetDefenceSwitch(int i) {

    }

    @Override
    public void vRetSetDefenceSwitch(int i) {

    }

    @Override
    public void vRetDefenceAreaName(String s, byte[] bytes) {

    }

    @Override
    public void vRetGetPIRLightControl(int i) {

    }

    @Override
    public void vRetFishInfo(String s, byte[] bytes) {

    }

    @Override
    public void vRetGetAutoSnapshotSwitch(int i) {

    }

    @Override
    public void vRetSetAutoSnapshotSwitch(int i) {

    }

    @Override
    public void vRecvGetPrepointSurpporte(String s, int i) {

    }

    @Override
    public void vRetGetMotionSensResult(int i) {
        // Motion sensitivity reads put their value under "value", yet another key in the
        // getNpcSettings group.
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.getNpcSettings");
        intent.putExtra("type", "type_motion_sensitivity_get_npc");
        intent.putExtra("value", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetSetMotionSensResult(int i) {
        // The matching write reply uses a distinct "_set_npc" type, unlike the buzzer and motion
        // writes, and carries "result".
        Intent intent = new Intent();
        intent.setAction("cn.garlefen.eagleking.action.setNpcSettings");
        intent.putExtra("type", "type_motion_sensitivity_set_npc");
        intent.putExtra("result", i);
        MyApp.getInstance().sendBroadcast(intent);
    }

    @Override
    public void vRetVideoQuality(String s, byte[] bytes) {

    }

    @Override
    public void vRetGetIndexFriendStatus(int count, String[] strings, int[] ints, int[] ints1, int[] ints2, int[] ints3, int[] ints4, byte b) {
        // Logs every array through Arrays.toString before filtering, so the log also shows replies
        // that are not broadcast.
        Logger.log("----------vRetGetFriendStatus---"+count +"---contactIds"+ Arrays.toString(strings) +"---status"+ Arrays.toString(ints1) +"---IdProtery"+ Arrays.toString(ints) +"---DevTypes"+ Arrays.toString(ints2) +"---SubType"+ Arrays.toString(ints3) +"---DefenceState:"+ Arrays.toString(ints4) +"---bRequestResult"+ b);
        // Broadcasts only when the request result byte is non-zero. For example, b = 0 produces
        // just the log line and b = 1 sends all seven extras. A receiver therefore never sees a
        // failed request and must not wait for one.
        if (b != 0) {
            Intent intent = new Intent();
            intent.putExtra("count", count);
            intent.putExtra("contactIds", strings);
            intent.putExtra("IdProtery", ints);
            intent.putExtra("status", ints1);
            intent.putExtra("DevTypes", ints2);
            intent.putExtra("SubType", ints3);
            intent.putExtra("DefenceState", ints4);
            // The arrays are placed under the keys shown, and receivers must read them by those
            // exact names. For example, the int array ints goes out as "IdProtery", which is also
            // how it is labelled in the log.
            intent.setAction("cn.garlefen.eagleking.action.getGwellDeviceStatus");
            MyApp.getInstance().sendBroadcast(intent);
        }
    }

    @Override
    public void vRetGetIRLEDResult(int i) {

    }

    @Override
    public void vRetSetIRLEDResult(String s, int i) {

    }

    @Override
    public void vRetGetApIsWifiSetting(String s, byte[] bytes) {

    }

    @Override
    public void vRetSetApStaWifiInfo(String s, byte[] bytes) {

    }

    @Override
    public void vRetGetLEDResult(String s, int i) {

    }

    @Override
    public void vRetSetLEDResult(String s, int i) {

    }

    @Override
    public void vRetSetApStart(String s, int i) {

    }

    @Override
    public void vRetLockInfo(String s, byte[] bytes) {

    }

    @Override
    public void vRetGroupMessage(String s, int i, int i1, byte[] bytes, int i2, int i3) {

    }

    @Override
    public void vRetGroupMessageAck(String s, int i, int i1) {

    }

    @Override
    public void vRetOfflineGroupMessage(String s, int i, int i1, byte[] bytes, int i2, int i3) {

    }

    @Override
    public void vRetGroupMessageOver() {

    }
}
