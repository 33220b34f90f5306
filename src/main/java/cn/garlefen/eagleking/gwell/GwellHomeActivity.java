/*
 * Lists the user's bound cameras, keeps their online and arming state current, and runs a password
 * check before acting on any tap. loadDevices fetches the list from the server, puts offline
 * devices last, saves it through GwellManager and asks P2P for live status. Every click calls
 * verifyPassword, which stores the requested action in pendingAction and sends a P2P password
 * check. The answer comes back as a broadcast to P2PResponseReceiver, which then opens the
 * monitor, playback or settings screen, toggles arming, or stores a re-entered password. Unbinding
 * on long press also starts a second P2P exchange that removes this account from the device's
 * alarm bind list.
 */
package cn.garlefen.eagleking.gwell;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.GwellDeviceAdapter;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.BindAlarmIdInfo;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

import logging.util.Logger;

public class GwellHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, GwellDeviceAdapter.OnGwellDeviceClickListener {

    @Bind(R.id.rv_content)
    RecyclerView rv_content;
    @Bind(R.id.rl_no_device)
    RelativeLayout rl_no_device;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    /**
     * Shared with the adapter, which was built over this same list object. The list view is
     * updated by clearing and refilling this list in place and then calling notifyDataSetChanged;
     * replacing the reference would leave the adapter reading the old list.
     */
    private List<GwellDeviceBean> deviceList;
    private GwellDeviceAdapter deviceAdapter;
    private P2PResponseReceiver responseReceiver;
    private ProgressDialog progressDialog;
    /**
     * The callers set these codes: 4 for monitor, 2 for playback, 3 for settings, 1 for the arming
     * toggle and 5 for storing a re-entered password. One field serves all requests, so a second
     * check started before the first reply arrives overwrites the action that the first reply will
     * run.
     */
    private int pendingAction;//当前正在操作的请求。
    /**
     * Holds the password typed after a 9999 check reply. It stays set until the action 5 check
     * succeeds and the server update finishes, and is then reset to null.
     */
    private String newPassword;//新密码
    /**
     * The receiver sets this to the device that the latest broadcast refers to, and the server
     * callbacks of action 5 read it later.
     */
    private GwellDeviceBean selectedDevice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_home;
    }

    @Override
    protected void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // Not cancelable, so it stays up until one of the receiver's broadcasts arrives; the
        // receiver dismisses it first for every action.
        progressDialog.setCancelable(false);
        responseReceiver = new P2PResponseReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.setRemoteDefence");
        filter.addAction("cn.garlefen.eagleking.action.getGwellDeviceStatus");
        filter.addAction("cn.garlefen.eagleking.action.checkGwellDevice");
        filter.addAction("cn.garlefen.eagleking.action.getAlarmBindAccount");
        // Registered here and unregistered in onDestroy; all four actions share this one receiver.
        registerReceiver(responseReceiver, filter);
        deviceList = new ArrayList<>();
        deviceAdapter = new GwellDeviceAdapter(getApplicationContext(), R.layout.rv_gwell_devices_item, deviceList);
        deviceAdapter.setOnGwellDeviceClickListener(this);
        rv_content.setLayoutManager(new MyLinearLayoutManager(getApplicationContext()));
        rv_content.setAdapter(deviceAdapter);
        srl_refresh.setOnRefreshListener(this);
        loadDevices();
    }

    @OnClick({R.id.rl_back, R.id.rl_push, R.id.rl_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_push:
                startNewActivity(GwellPushActivity.class);
                break;
            case R.id.rl_add:
                Intent addIntent = new Intent(this, AddGwellActivity.class);
                // Request code 16 is also used for the settings screen, and onActivityResult
                // reloads the list for either screen when the result is RESULT_OK.
                startActivityForResult(addIntent, 16);
                break;
        }
    }

    /**
     * 新增、修改、删除设个之后刷新设备列表。
     */
    private void loadDevices() {
        if (AccountManager.currentUser != null) {
            UserApi.getInstance(this).getDeviceList(AccountManager.currentUser.getAccount(), new ResultCallback<List<GwellDeviceBean>>() {
                @Override
                public void onSuccess(List<GwellDeviceBean> gwellDeviceBeen) {
                    Logger.log("----------->" + gwellDeviceBeen);
                    // The network reply can arrive after the user has left; returning here leaves
                    // the views untouched.
                    if (isFinishing() || getSupportFragmentManager() == null)
                        return;
                    deviceList.clear();
                    if (gwellDeviceBeen == null || gwellDeviceBeen.size() == 0) {
                        // deviceList was cleared just above, so this branch always shows the empty
                        // view.
                        rl_no_device.setVisibility(deviceList.size() > 0 ? View.GONE : View.VISIBLE);
                    } else {//更新本地的最近的设备列表。
                        deviceList.addAll(gwellDeviceBeen);
                        // Walks backward and moves each offline device to the end. Earlier moves
                        // never change indexes below i, so gwellDeviceBeen.get(i) is the same
                        // device as deviceList.get(i). For [A off, B on, C off] the steps give
                        // [A,B,C] and then [B,C,A], so online devices come first and offline ones
                        // follow in reverse order.
                        for (int i = deviceList.size() - 1; i >= 0; i--) {
                            if (!deviceList.get(i).isOnline()) {
                                deviceList.add(gwellDeviceBeen.get(i));
                                deviceList.remove(i);
                            }
                        }
                        String[] userIdArr;
                        int size = deviceList.size();
                        if (size != 0) {
                            userIdArr = new String[size];
                            for (int i = 0; i < size; i++) {
                                userIdArr[i] = deviceList.get(i).getUserId();
                            }
                            // Saved after the reorder, so GwellManager stores the same order that
                            // the screen shows.
                            GwellManager.getInstance(getApplicationContext()).saveDevices(deviceList);
                        } else
                            userIdArr = null;
                        if (userIdArr != null)
                            P2PHandler.getInstance().getFriendStatus(userIdArr, 1);
                        rl_no_device.setVisibility(deviceList.size() > 0 ? View.GONE : View.VISIBLE);
                    }
                    deviceAdapter.notifyDataSetChanged();
                    // Runs for both pull-to-refresh and direct loads; the spinner is stopped only
                    // when it is showing.
                    if (srl_refresh != null && srl_refresh.isRefreshing())
                        srl_refresh.setRefreshing(false);
                }

                @Override
                public void onFailure(String msg) {
                    // On failure the current list is kept unchanged.
                    if (srl_refresh != null && srl_refresh.isRefreshing())
                        srl_refresh.setRefreshing(false);
                }

            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver(responseReceiver);
    }

    /**
     * @param contactId 设备ID
     * @param action    动作：连接,布防、播放、设置
     */
    private void verifyPassword(String contactId, String password, int action) {
        // Set before the check is sent, so the action is already stored when the reply broadcast
        // arrives.
        pendingAction = action;
        // The dialog blocks further taps until the receiver dismisses it on the next broadcast.
        progressDialog.show();
        P2PHandler.getInstance().checkPassword(contactId, password);
    }

    /**
     * 高清监控动作处理。
     *
     * @param bean 设备信息
     */
    @Override
    public void onConnectClick(GwellDeviceBean bean) {
        // Only the connect action checks the online flag here; the other actions send the check
        // anyway and leave an offline device to the 9998 reply.
        if (!bean.isOnline())
            ToastUtil.show(getApplicationContext(), R.string.device_offline);
        else
            verifyPassword(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 4);
    }

    @Override
    public void onArmingClick(GwellDeviceBean bean, int position) {
        // position is not used; the receiver looks the device up again by id when the reply comes.
        verifyPassword(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 1);
    }

    @Override
    public void onSettingClick(GwellDeviceBean bean) {
        verifyPassword(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 3);
    }

    @Override
    public void onPlaybackClick(GwellDeviceBean bean) {
        verifyPassword(bean.getUserId(), P2PHandler.getInstance().EntryPassword(bean.getPwd()), 2);
    }

    @Override
    public void onDeviceLongClick(final GwellDeviceBean bean) {
        // Nothing happens without a logged-in user, because the unbind request needs the user's
        // gid.
        if (AccountManager.currentUser == null)
            return;
        final HintDialogFragmemt hintDialog = new HintDialogFragmemt();
        hintDialog.setMessage(getString(R.string.unbind_confirm));
        hintDialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
            @Override
            public void onConfirm(boolean confirm) {
                hintDialog.dismiss();
                if (confirm) {
                    UserApi.getInstance(getApplicationContext()).unbindGwellDevice(bean.getUserId(), AccountManager.currentUser.getGid(), new ResultCallback<String>() {

                        @Override
                        public void onSuccess(String pwd) {
                            onUnbindSuccess(pwd);
                        }

                        public void onUnbindSuccess(String pwd) {
                            // The string the server returns becomes the key for the alarm bind
                            // calls. The device is kept so that handleAlarmBindAccount, which runs
                            // when the getAlarmBindAccount broadcast arrives, knows which device
                            // to rewrite.
                            alarmBindKey = pwd;
                            alarmBindDevice = bean;
                            // The reply to this query is handled in handleAlarmBindAccount, which
                            // uses only alarmBindKey and alarmBindDevice, so removing the bean
                            // from deviceList below does not affect it.
                            P2PHandler.getInstance().getBindAlarmId(bean.getUserId(), P2PHandler.getInstance().EntryPassword(alarmBindKey));
                            ToastUtil.show(getApplicationContext(), R.string.unbind_succ);
                            // Removes the same bean object the adapter showed, then shows the
                            // empty view if it was the last one.
                            deviceList.remove(bean);
                            if (deviceList.size() == 0)
                                rl_no_device.setVisibility(View.VISIBLE);
                            deviceAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String msg) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.unbind_failure) + msg);
                        }

                    });
                }
            }
        });
        hintDialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
    }

    @Override
    public void onRefresh() {
        loadDevices();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 16) {
            loadDevices();
        }
    }

    private class P2PResponseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int result;
            String contactId;
            int position;
            // Any of the four actions ends the pending wait, so the progress dialog is closed
            // before the action is examined.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.action.setRemoteDefence"://刷新布防状态
                    result = intent.getIntExtra("result", -1);
                    contactId = intent.getStringExtra("contactId");
                    // getDevicePos returns -1 for an id that is not in the adapter, and the
                    // broadcast is then ignored.
                    position = deviceAdapter.getDevicePos(contactId);
                    if (position != -1) {
                        selectedDevice = deviceAdapter.getDatas().get(position);
                        selectedDevice.setArming(false);
                        // A result of 0 flips the state: arm 1 becomes 0 and any other arm value
                        // becomes 1. A non-zero result keeps arm unchanged. The arming flag is
                        // cleared in both cases so the item can be tapped again.
                        selectedDevice.setArm(result == 0 ? (selectedDevice.getArm() == 1 ? 0 : 1) : selectedDevice.getArm());
                        deviceAdapter.notifyItemChanged(position);
                    }
                    break;
                case "cn.garlefen.eagleking.action.getGwellDeviceStatus":
                    // The arrays are read by index up to count, so each one must hold at least
                    // count entries.
                    final int count = intent.getIntExtra("count", 0);
                    String[] contactIds = intent.getStringArrayExtra("contactIds");
                    int[] idProperty = intent.getIntArrayExtra("IdProtery");
                    int[] status = intent.getIntArrayExtra("status");
                    int[] defenceState = intent.getIntArrayExtra("DefenceState");
                    for (int i = 0; i < count; i++) {
                        position = deviceAdapter.getDevicePos(contactIds[i]);
                        if (position != -1) {
                            selectedDevice = deviceAdapter.getDatas().get(position);
                            // An empty idProperty array skips the arm update for every device;
                            // otherwise only entries whose idProperty is 1 take their defence
                            // state.
                            if (idProperty.length != 0 && idProperty[i] == 1)
                                selectedDevice.setArm(defenceState[i]);
                            // Only status 1 marks the device online; any other value marks it
                            // offline.
                            selectedDevice.setOnline(status[i] == 1);
                            deviceAdapter.notifyItemChanged(position);
                        }
                    }
                    break;
                case "cn.garlefen.eagleking.action.checkGwellDevice":
                    result = intent.getIntExtra("result", -1);
                    String deviceId = intent.getStringExtra("deviceId");
                    position = deviceAdapter.getDevicePos(deviceId);
                    if (position != -1) {
                        selectedDevice = deviceAdapter.getDatas().get(position);
                        if (!selectedDevice.getUserId().equals(deviceId)) {
                            Logger.log("-----------deviceId:" + deviceId);
                            return;
                        }
                        // On 9997 the action saved in pendingAction runs. 9998 shows
                        // device_offline_msg, 9999 asks for a password and checks again, and any
                        // other result shows add_failure.
                        if (result == 9997) {
                            switch (pendingAction) {
                                case 4:
                                    startNewActivity(GwellMonitorActivity.class, "gwellDevice", selectedDevice);
                                    break;
                                case 2:
                                    startNewActivity(GwellPlayBackListActivity.class, "gwellDevice", selectedDevice);
                                    break;
                                case 3:
                                    Intent gwellSetIntent = new Intent(GwellHomeActivity.this, GwellSetActivity.class);
                                    gwellSetIntent.putExtra("gwellDevice", selectedDevice);
                                    // Opened for a result so that coming back from settings with
                                    // RESULT_OK reloads the list.
                                    startActivityForResult(gwellSetIntent, 16);
                                    break;
                                case 1:
                                    // The arming flag blocks a second toggle while one is in
                                    // flight, and the setRemoteDefence broadcast clears it. The
                                    // requested state is the opposite of arm: arm 0 sends 1, and
                                    // any other arm value sends 0.
                                    if (!selectedDevice.isArming()) {
                                        P2PHandler.getInstance().setRemoteDefence(selectedDevice.getUserId(), P2PHandler.getInstance().EntryPassword(selectedDevice.getPwd()), selectedDevice.getArm() == 0 ? 1 : 0);
                                        selectedDevice.setArming(true);
                                        deviceAdapter.notifyItemChanged(position);
                                    }
                                    break;
                                case 5:
                                    // Reached only through the 9999 prompt, after the device has
                                    // accepted the typed password. The server gets the stored old
                                    // password and the new one, and the bean changes only after
                                    // the server accepts.
                                    UserApi.getInstance(getApplicationContext()).updateDevicePassword(AccountManager.currentUser.getGid(), selectedDevice.getUserId(), selectedDevice.getPwd(), newPassword, new ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            selectedDevice.setPwd(newPassword);
                                            int position = deviceAdapter.getDevicePos(selectedDevice.getUserId());
                                            if (position != -1) {
                                                // loadDevices may have replaced the adapter's beans
                                                // while the request ran, so the entry found by id is
                                                // updated as well as selectedDevice.
                                                deviceAdapter.getDatas().get(position).setPwd(newPassword);
                                                deviceAdapter.notifyItemChanged(position);
                                            }
                                            newPassword = null;
                                        }

                                        @Override
                                        public void onFailure(String msg) {
                                            ToastUtil.show(getApplicationContext(), R.string.edit_error);
                                        }
                                    });
                                    break;
                            }
                        } else if (result == 9998) {
                            ToastUtil.show(getApplicationContext(), R.string.device_offline_msg);
                        } else if (result == 9999) {
                            // The prompt reuses the shared dialog. The typed text becomes
                            // newPassword and is checked with action 5, so a correct password
                            // leads back into the 9997 branch above.
                            ChangePwdDialog.getInstance().init(GwellHomeActivity.this, 1, getString(R.string.inputpwd_hint))
                                    .setListener(new InputDialogListener() {
                                        @Override
                                        public void onInput(Object input) {
                                            newPassword = input.toString();
                                            ChangePwdDialog.getInstance().dismiss();
                                            verifyPassword(selectedDevice.getUserId(), P2PHandler.getInstance().EntryPassword(newPassword), 5);
                                        }
                                    }).show();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.add_failure);
                        }
                    }
                    break;
                case "cn.garlefen.eagleking.action.getAlarmBindAccount":
                    handleAlarmBindAccount(intent);
                    break;
            }
        }
    }

    private String alarmBindKey;
    private GwellDeviceBean alarmBindDevice;

    /**
     * 处理报警绑定账号的广播，由于成功解除绑定，所以要查询报警绑定set账号。
     */
    private void handleAlarmBindAccount(Intent intent) {
        BindAlarmIdInfo info = intent.getParcelableExtra("bindAlarmIdInfo");
        // Acts only after an unbind in this activity has set alarmBindKey; other
        // getAlarmBindAccount broadcasts are ignored.
        if (!TextUtils.isEmpty(alarmBindKey)) {  //解除绑定，在此进行一次设置
            int nGetCount = info.getData().length;
            if (nGetCount != 0) {
                boolean isExist = false;
                List<String> list = new ArrayList<>();
                for (int i = 0; i < nGetCount; i++) {
                    String userId = info.getData()[i];
                    list.add(userId);
                    // The stored gwell_user_id is taken out of the list and marks that this
                    // account was bound. For data [X, U, Y], where U is the stored id, the list
                    // ends as [X, Y] and those two ids are written back.
                    if (userId.equals(SharedPrefs.getInstance(getApplicationContext()).getString("gwell_user_id", ""))) {
                        list.remove(userId);
                        isExist = true;
                    }
                }
                if (isExist && alarmBindDevice != null) {
                    // When no other ids are left, the one-element array {"0"} is sent with count 1
                    // instead of an empty array.
                    String[] alarmIds = new String[]{"0"};
                    if (list.size() > 0)
                        alarmIds = list.toArray(new String[list.size()]);
                    P2PHandler.getInstance().setBindAlarmId(alarmBindDevice.getUserId(), P2PHandler.getInstance().EntryPassword(alarmBindKey), alarmIds.length, alarmIds);
                    // Cleared after the write so a later getAlarmBindAccount broadcast does not
                    // repeat it; if the account was not in the list, the key stays set.
                    alarmBindKey = null;
                }
            }
        }
    }
}
