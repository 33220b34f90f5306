/*
 * Doorbell home screen: it shows the selected doorbell from the shared `AppConfig.doorBells` list,
 * with its online state, and offers a device picker, a bound-user list and a video call.
 * `refreshView` chooses the current doorbell by matching the name saved under "last_door_bell_no"
 * in `SharedPrefs`, or else the first entry. `onStop` and `onDestroy` write the selection back
 * under the same key. `onResume` syncs the list, refreshes the screen and either logs in from
 * saved credentials or starts the keep-back service. A receiver registered in `onStart` and
 * removed in `onStop` reacts to status broadcasts, which update the online state, and to call
 * broadcasts, which drive the progress dialog shown by `callDoorBell`.
 */
package cn.garlefen.eagleking.doorbell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.ActivityStack;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.activity.HelpActivity;
import cn.garlefen.eagleking.activity.HelpDescActivity;
import cn.garlefen.eagleking.adapter.UserDoorBellsAdapter;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.HeaderAndFooterWrapper;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.bean.DoorBellBindUser;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.dialog.CommonProgressDialog;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.service.KeepBackLocalService;
import cn.garlefen.eagleking.service.KeepBackRemoteService;
import cn.garlefen.eagleking.util.DisplayUtil;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import logging.util.Logger;

/**
 * 主页
 */

public class DoorBellHomeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UserDoorBellsAdapter.OnDoorBellChangedListener {
    @Bind(R.id.ll_home1)
    LinearLayout ll_home1;
    @Bind(R.id.sv_home)
    ScrollView sv_home;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.ll_door_bell_list)
    LinearLayout ll_door_bell_list;
    @Bind(R.id.ll_user_list)
    LinearLayout ll_user_list;
    @Bind(R.id.srl_refresh)
    SwipeRefreshLayout srl_refresh;
    @Bind(R.id.rl_offline_msg)
    RelativeLayout rl_offline_msg;
    @Bind(R.id.tv_conncet_video)
    TextView tv_conncet_video;
    /**
     * Built in `initData`; registered in `onStart` and unregistered in `onStop`, so those two
     * calls must stay paired.
     */
    private DoorBellReceiver receiver;
    /**
     * Holds both actions the receiver distinguishes: user-info events and video-call events.
     */
    private IntentFilter intentFilter;
    /**
     * Recreated on every open of the device list; item clicks dismiss whichever popup was made
     * last.
     */
    private PopupWindow devicesPopup;
    /**
     * Created once, on the first successful user fetch; later opens reuse it with its first size
     * and content view.
     */
    private PopupWindow usersPopup;
    private SharedPrefs prefs;
    private UserDoorBellsAdapter doorBellsAdapter;
    /**
     * `AppConfig` singleton used to start, cancel and handle video-call sessions.
     */
    private AppConfig videoCallManager;
    private CommonProgressDialog progressDialog;
    /**
     * Selected doorbell; stays null until `refreshView` sees a non-empty list, and many handlers
     * dereference it without a check.
     */
    private DoorBellBean currentDoorBell;
    /**
     * Name used to restore the selection across stops, read from and written to
     * "last_door_bell_no".
     */
    private String lastDeviceName;
    /**
     * Wraps `doorBellsAdapter` so the device popup can add a header row; created together with the
     * adapter and only once.
     */
    private HeaderAndFooterWrapper<DoorBellBean> headerWrapper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_bell_home;
    }

    @Override
    public void initData() {
        videoCallManager = AppConfig.getInstance(DoorBellHomeActivity.this);
        prefs = SharedPrefs.getInstance(DoorBellHomeActivity.this);
        receiver = new DoorBellReceiver();
        intentFilter = new IntentFilter("cn.garlefen.eagleking.user_info_event");
        intentFilter.addAction("cn.garlefen.eagleking.video_call_event");
        srl_refresh.setOnRefreshListener(this);
        progressDialog = new CommonProgressDialog();
        progressDialog.setMessage(getString(R.string.waiting));
        progressDialog.setCancelable(false);
        // The cancel callback reads `currentDoorBell` at cancel time, so it cancels the call of
        // whichever doorbell is selected then.
        progressDialog.setOnCancelListener(new CommonProgressDialog.OnProgressCancelListener() {
            @Override
            public void onProgressCancel() {
                videoCallManager.cancelCall(currentDoorBell.getDevice_anychat_id());
            }
        });
    }


    /**
     * 刷新画面
     */
    private void refreshView() {
        // With no doorbells, the placeholder layout `ll_home1` is shown and the refreshable list
        // hidden; otherwise the reverse.
        if (AppConfig.doorBells == null || AppConfig.doorBells.size() == 0) {
            ll_home1.setVisibility(View.VISIBLE);
            srl_refresh.setVisibility(View.GONE);
        } else {
            ll_home1.setVisibility(View.GONE);
            srl_refresh.setVisibility(View.VISIBLE);
            // The adapter and wrapper are built only on the first non-empty pass, over
            // `AppConfig.doorBells`, and the activity registers as change listener.
            if (doorBellsAdapter == null) {
                doorBellsAdapter = new UserDoorBellsAdapter(DoorBellHomeActivity.this, R.layout.rv_devices_item_item, AppConfig.doorBells);
                doorBellsAdapter.setOnDoorBellChangedListener(this);
                headerWrapper = new HeaderAndFooterWrapper<DoorBellBean>(doorBellsAdapter);
            }
            // When a name is saved, the selection is cleared first so a device no longer in the
            // list is not kept; example: saved "B" with list [A, B] picks index 1.
            lastDeviceName = prefs.getString("last_door_bell_no", "");
            if (!TextUtils.isEmpty(lastDeviceName)) {
                currentDoorBell = null;
                for (int i = 0; i < AppConfig.doorBells.size(); i++) {
                    if (lastDeviceName.equals(AppConfig.doorBells.get(i).getDevice_name())) {
                        currentDoorBell = AppConfig.doorBells.get(i);
                        tv_title.setText(getString(R.string.current_device) + currentDoorBell.getAlias());
                        // Only `isOnLine` 1 counts as online: connect button shown, offline panel
                        // hidden, blue title; any other value gives the grey offline look.
                        if (currentDoorBell.getIsOnLine() == 1) {
                            tv_conncet_video.setVisibility(View.VISIBLE);
                            rl_offline_msg.setVisibility(View.GONE);
                            tv_title.setTextColor(getResources().getColor(R.color.blue_091ff1));
                        } else {
                            tv_conncet_video.setVisibility(View.GONE);
                            rl_offline_msg.setVisibility(View.VISIBLE);
                            tv_title.setTextColor(getResources().getColor(R.color.black_888888));
                        }
                        break;
                    }
                }
            }

            // Fallback when the saved name matched nothing: the first doorbell is selected and
            // styled the same way.
            if (currentDoorBell == null && AppConfig.doorBells.size() != 0) {
                currentDoorBell = AppConfig.doorBells.get(0);
                tv_title.setText(getString(R.string.current_device) + currentDoorBell.getAlias());
                if (currentDoorBell.getIsOnLine() == 1) {
                    tv_conncet_video.setVisibility(View.VISIBLE);
                    rl_offline_msg.setVisibility(View.GONE);
                    tv_title.setTextColor(getResources().getColor(R.color.blue_091ff1));
                } else {
                    tv_conncet_video.setVisibility(View.GONE);
                    rl_offline_msg.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(R.color.black_888888));
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh on the main list sends the "reboot" command to the selected doorbell.
        // The list is shown only after `refreshView` has set `currentDoorBell`. Success and
        // failure both just stop the spinner. The null check covers a callback arriving after
        // `unbind` cleared the field.
        DeviceManager.getInstance(DoorBellHomeActivity.this).sendCommand("command", currentDoorBell.getDevice_name(), "reboot", new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (srl_refresh != null && srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                if (srl_refresh != null && srl_refresh.isRefreshing()) {
                    srl_refresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //刷新数据
        AppConfig.getInstance(DoorBellHomeActivity.this).syncDoorBells();
        refreshView();
        // With no user in memory, login runs only when both the saved account and the saved
        // password are non-empty.
        if (AccountManager.currentUser == null) {
            String account = prefs.getString("account", "");
            String pwd = prefs.getString("pwd", "");
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
                login(account, pwd);
            }
        } else {
            // Already logged in: the local keep-back service is started with `firstLogin` false
            // unless the shared flag says it is running.
            if (!AppConfig.keepBackServiceRunning) {
                Intent intent = new Intent(DoorBellHomeActivity.this, KeepBackLocalService.class);
                intent.putExtra("firstLogin", false);
                startService(intent);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //注册广播接收器
        registerReceiver(receiver, intentFilter);
    }

    /**
     * 登陆
     *
     * @param account
     * @param pwd
     */
    private void login(String account, String pwd) {
        // On success a non-null user becomes the current user, but the login flag is set and the
        // remote service started even when the user is null.
        UserApi.getInstance(DoorBellHomeActivity.this).login(account, pwd, new ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                /** 保存用户信息 **/
                if (user != null) {
                    AccountManager.currentUser = user;
                }
                AccountManager.isLoginRequired = true;
                startService(new Intent(DoorBellHomeActivity.this, KeepBackRemoteService.class));
            }

            @Override
            public void onFailure(String errorCode) {
                // Failure maps "001" to the wrong-password message, "002" to the not-registered
                // message and anything else to a generic one, then finishes all activities.
                AccountManager.isLoginRequired = false;
                if ("001".contentEquals(errorCode)) {//密码错误
                    ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                } else if ("002".contentEquals(errorCode)) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.un_regist));
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.login_error);
                }
                ActivityStack.finishAll(getApplicationContext());
            }
        });
    }


    /**
     * 显示设备列表
     */
    private void showDevicePopup() {
        // The old reference is dropped first; with no adapter (the list was never non-empty) no
        // popup is shown.
        devicesPopup = null;
        if (doorBellsAdapter == null)
            return;
        View contentView = LayoutInflater.from(this).inflate(R.layout.devices_item_layout, null);
        // Height is 63dp per row for the items plus one extra row, capped at six rows; 3 items
        // give 4×63=252dp, while 8 items give 6×63=378dp and the list scrolls.
        if (doorBellsAdapter.getItemCount() > 5) {
            devicesPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this, 63) * 6);

        } else {
            devicesPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(this, 63) * (doorBellsAdapter.getItemCount() + 1));
        }
        devicesPopup.setFocusable(true);
        // Together with focusability, a background drawable lets the popup close on an outside
        // touch.
        devicesPopup.setBackgroundDrawable(new BitmapDrawable());
        // The overload taking a gravity exists from API 19; older platforms use the two-offset
        // form without centring.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            devicesPopup.showAsDropDown(ll_door_bell_list, DisplayUtil.dpToPx(this, 16), 0, Gravity.CENTER);
        else
            devicesPopup.showAsDropDown(ll_door_bell_list, DisplayUtil.dpToPx(this, 16), 0);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_content);
        LinearLayoutManager linearLayoutManager = new MyLinearLayoutManager(DoorBellHomeActivity.this);
        View refreshView = LayoutInflater.from(this).inflate(R.layout.rv_doorbell_refresh_head, null);
        // Takes the place of the last open's header (the same id) in the shared wrapper.
        headerWrapper.addHeaderView(refreshView);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(headerWrapper);
        // The listener is replaced on each open; `position` indexes `AppConfig.doorBells` directly
        // and updates the title styling like `refreshView`.
        doorBellsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                currentDoorBell = AppConfig.doorBells.get(position);
                tv_title.setText(getString(R.string.current_device) + currentDoorBell.getAlias());
                if (currentDoorBell.getIsOnLine() == 1) {
                    tv_conncet_video.setVisibility(View.VISIBLE);
                    rl_offline_msg.setVisibility(View.GONE);
                    tv_title.setTextColor(getResources().getColor(R.color.blue_091ff1));
                } else {
                    tv_conncet_video.setVisibility(View.GONE);
                    rl_offline_msg.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(R.color.black_888888));
                }
                // The choice is only kept in memory here; it reaches `SharedPrefs` in `onStop` or
                // `onDestroy`.
                devicesPopup.dismiss();
            }
        });
        final SwipeRefreshLayout devicesRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.srl_refresh_devices);
        // Refresh inside the popup asks `AppConfig` to reload, marks the current doorbell offline
        // until a status broadcast copies the real state, restarts the local service and ends the
        // spinner at once.
        devicesRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AppConfig.getInstance(getApplicationContext()).refreshDoorBells();
                currentDoorBell.setIsOnLine(0);
                tv_conncet_video.setVisibility(View.GONE);
                rl_offline_msg.setVisibility(View.VISIBLE);
                tv_title.setTextColor(getResources().getColor(R.color.black_888888));
                headerWrapper.notifyDataSetChanged();
                Intent intent = new Intent(DoorBellHomeActivity.this, KeepBackLocalService.class);
                intent.putExtra("firstLogin", false);
                startService(intent);
                headerWrapper.onRefreshComplete();
                devicesRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 拨打门铃
     */
    private void callDoorBell() {
        // No selection or an offline doorbell only shows the offline toast.
        if (currentDoorBell == null || currentDoorBell.getIsOnLine() != 1) {
            ToastUtil.show(getApplicationContext(), getString(R.string.device_offline));
            return;
        }
        //没有视频会话，开始视频通话
        if (currentDoorBell.getDevice_anychat_id() != AppConfig.currentCallId && (progressDialog == null || progressDialog.getDialog() == null || !progressDialog.getDialog().isShowing())) {
            progressDialog.setMessage(getString(R.string.waiting));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // `commitAllowingStateLoss` lets the dialog be added even after the activity's state
            // was saved, where a plain commit would throw.
            transaction.add(progressDialog, "CommonProgressDialog");
            transaction.commitAllowingStateLoss();
            // The outcome comes back later as video-call broadcasts, handled in
            // `DoorBellReceiver`.
            videoCallManager.startCall(currentDoorBell.getDevice_anychat_id());
        }

    }


    @OnClick({R.id.rl_back, R.id.ibtn_add, R.id.ibtn_add_device1, R.id.ll_door_bell_list, R.id.ll_user_list, R.id.tv_conncet_video, R.id.btn_solution,
            R.id.rl_params, R.id.rl_pull_msg, R.id.rl_media, R.id.rl_help_guide})
    public void onClick(View view) {
        // Both add buttons open the same screen. Parameters and media pass `currentDoorBell` under
        // the differently cased keys "doorbell" and "doorBell", which the receiving screens must
        // match.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ibtn_add:
                startNewActivity(AddDoorBellActivity.class);
                break;
            case R.id.ibtn_add_device1:
                startNewActivity(AddDoorBellActivity.class);
                break;
            case R.id.ll_door_bell_list:
                showDevicePopup();
                break;
            case R.id.ll_user_list:
                showBindUsers();
                break;
            case R.id.tv_conncet_video:
                callDoorBell();
                break;
            case R.id.btn_solution:
                startNewActivity(HelpDescActivity.class, "number", 100);
                break;
            case R.id.rl_params:
                startNewActivity(DoorBellParamsActivity.class, "doorbell", currentDoorBell);
                break;
            case R.id.rl_pull_msg:
                startNewActivity(PullMsgActivity.class);
                break;
            case R.id.rl_media:
                startNewActivity(MediaRecordActivity.class, "doorBell", currentDoorBell);
                break;
            case R.id.rl_help_guide:
                startNewActivity(HelpActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Two chained requests: the device's bound ids are fetched, serialized by Gson as a JSON
     * string array, then sent with the name and alias to get user details.
     */
    private synchronized void showBindUsers() {
        DeviceManager.getInstance(DoorBellHomeActivity.this).getBindUsers(currentDoorBell.getDevice_name(), new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> ids) {
                Logger.debug("----------ids:" + ids);
                Gson gson = new Gson();
                String value = gson.toJson(ids, new TypeToken<List<String>>() {
                }.getType());
                UserApi.getInstance(getApplicationContext()).updateBindUsers(currentDoorBell.getDevice_name(), currentDoorBell.getAlias(), value, new ResultCallback<List<DoorBellBindUser>>() {
                    @Override
                    public void onSuccess(List<DoorBellBindUser> bindUsers) {
                        // Results arriving after the screen started finishing are dropped.
                        if (isFinishing())
                            return;
                        // An empty or null result shows no popup.
                        if (bindUsers == null || bindUsers.size() == 0)
                            return;
                        CommonAdapter<DoorBellBindUser> mAdapter = new CommonAdapter<DoorBellBindUser>(getApplicationContext(), R.layout.rv_bind_users_item, bindUsers) {
                            @Override
                            protected void convert(ViewHolder viewHolder, DoorBellBindUser item, int position) {
                                bindUser(viewHolder, item, position);
                            }

                            protected void bindUser(ViewHolder viewHolder, DoorBellBindUser bindUser, int position) {
                                viewHolder.setText(R.id.tv_account, bindUser.getAccount());
                                viewHolder.setText(R.id.tv_device_id, bindUser.getUid());
                            }
                        };
                        // A fresh view is inflated each time, but it becomes the popup's content
                        // only on the first call; later calls fill the first popup's list.
                        View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bind_users_item_layout, null);
                        if (usersPopup == null) {
                            // The size is decided once: more than 5 users give a fixed 718-pixel
                            // height, otherwise the popup wraps its content at full width.
                            if (bindUsers.size() > 5) {
                                usersPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, 718);
                            } else {
                                usersPopup = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            }
                        }
                        usersPopup.setFocusable(true);
                        usersPopup.setBackgroundDrawable(new BitmapDrawable());
                        usersPopup.showAsDropDown(ll_user_list);
                        // The list is looked up through the popup's own content view, so it
                        // targets the view actually on screen.
                        RecyclerView recyclerView = (RecyclerView) usersPopup.getContentView().findViewById(R.id.rv_content);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                        recyclerView.setLayoutManager(linearLayoutManager);
                        recyclerView.setAdapter(mAdapter);
                    }

                    // A failed detail request is ignored without feedback.
                    @Override
                    public void onFailure(String errorCode) {

                    }
                });
            }

            @Override
            public void onFailure(String errorCode) {
                // A failed id fetch is only logged.
                Logger.debug("----------errorCode:" + errorCode);
            }
        });

    }

    @Override
    protected void onStop() {
        super.onStop();
        // The selection is captured before saving, so the next `refreshView` restores it; with
        // none, the last loaded name is written back.
        if (currentDoorBell != null)
            lastDeviceName = currentDoorBell.getDevice_name();
        // An open progress dialog is dismissed so it does not outlive the visible screen.
        if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
            progressDialog.dismiss();
        unregisterReceiver(receiver);
        SharedPrefs.getInstance(DoorBellHomeActivity.this).putString("last_door_bell_no", lastDeviceName);
    }

    @Override
    public void onDestroy() {
        // Saves the selection again in case the activity is destroyed without the same `onStop`
        // state.
        if (currentDoorBell != null)
            lastDeviceName = currentDoorBell.getDevice_name();
        SharedPrefs.getInstance(DoorBellHomeActivity.this).putString("last_door_bell_no", lastDeviceName);
        super.onDestroy();
    }

    @Override
    public void onDoorBellChanged(DoorBellBean lastBean) {
        // The adapter reports an updated bean; it replaces the selection only when the device
        // names match. `currentDoorBell` must be non-null here.
        if (currentDoorBell.getDevice_name().equals(lastBean.getDevice_name()))
            this.currentDoorBell = lastBean;
    }

    private class DoorBellReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts arriving while the activity is finishing are ignored.
            if (isFinishing() || getSupportFragmentManager() == null)
                return;
            if ("cn.garlefen.eagleking.user_info_event".equals(intent.getAction())) {
                String type = intent.getStringExtra("type");
                // Either status type refreshes the popup list first, then re-syncs the selected
                // doorbell.
                if ("type_anychat_friend_status".equals(type) || "type_anychat_user_info_update".equals(type)) {
                    //好友状态改变
                    if (headerWrapper != null) {
                        headerWrapper.notifyDataSetChanged();
                    }
                    Logger.debug("----------->mcurrentdoor:" + currentDoorBell);
                    if (AppConfig.doorBells.size() == 0 || currentDoorBell == null)
                        return;
                    boolean haveBell = false;
                    // Matches by numeric call id and copies that entry's online state into the
                    // selected bean. If the selected device is gone, the first doorbell is
                    // selected instead.
                    for (DoorBellBean bell : AppConfig.doorBells) {
                        if (bell.getDevice_anychat_id() == currentDoorBell.getDevice_anychat_id()) {
                            haveBell = true;
                            currentDoorBell.setIsOnLine(bell.getIsOnLine());
                            break;
                        }
                    }
                    if (!haveBell)
                        currentDoorBell = AppConfig.doorBells.get(0);
                    // Same online/offline styling as `refreshView` applied to the updated
                    // selection.
                    tv_title.setText(getString(R.string.current_device) + currentDoorBell.getAlias());
                    if (currentDoorBell.getIsOnLine() == 1) {
                        tv_conncet_video.setVisibility(View.VISIBLE);
                        rl_offline_msg.setVisibility(View.GONE);
                        tv_title.setTextColor(getResources().getColor(R.color.blue_091ff1));
                    } else {
                        tv_conncet_video.setVisibility(View.GONE);
                        rl_offline_msg.setVisibility(View.VISIBLE);
                        tv_title.setTextColor(getResources().getColor(R.color.black_888888));
                    }
                }
            } else if ("cn.garlefen.eagleking.video_call_event".equals(intent.getAction())) {
                String eventType = intent.getStringExtra("type");
                // Missing extras default to 0, which the reply branch reads as an accepted
                // request.
                int dwUserId = intent.getIntExtra("dwUserId", 0);
                int dwErrorCode = intent.getIntExtra("dwErrorCode", 0);
                int dwFlags = intent.getIntExtra("dwFlags", 0);
                int dwParam = intent.getIntExtra("dwParam", 0);
                String userStr = intent.getStringExtra("userStr");
                switch (eventType) {
                    case "type_brac_videocall_event_reply":
                        //请求猫眼返回码
                        videoCallManager.VideoCall_SessionReply(dwUserId, dwErrorCode, dwFlags, dwParam, userStr);
                        // Code 0 changes the dialog text to connecting. Code 100104 shows the
                        // device's `userStr` if non-empty, or else the standard refusal text. Code
                        // 100103 shows busy. Any other code shows the connect-fail message. Every
                        // non-zero code closes the dialog.
                        if (dwErrorCode == 0) {
                            Logger.debug("------------请求得到猫眼回复");
                            if (progressDialog != null && progressDialog.getDialog() != null)
                                progressDialog.setMessage(getString(R.string.connecting));
                        } else if (dwErrorCode == 100104) {//目标用户拒绝会话
                            Logger.error("----目标用户拒绝会话");
                            if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
                                progressDialog.dismiss();
                            if (userStr != null && !userStr.contentEquals("")) {
                                Logger.error("------设备端在用户绑定房间");
                                ToastUtil.show(getApplicationContext(), userStr);
                            } else {
                                ToastUtil.show(getApplicationContext(), R.string.str_returncode_requestrefuse);
                            }
                        } else if (dwErrorCode == 100103) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.device_busy));
                            if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
                                progressDialog.dismiss();
                        } else {
                            ToastUtil.show(getApplicationContext(), R.string.connect_fail);
                            if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
                                progressDialog.dismiss();
                        }
                        break;
                    case "type_brac_videocall_event_start":
                        //开始进入会话窗口
                        Logger.debug("--------->开始进入会话窗口");
                        // Session start is handed to `AppConfig` with this activity as context,
                        // and the waiting dialog is closed.
                        videoCallManager.VideoCall_SessionStart(DoorBellHomeActivity.this, dwUserId, dwFlags, dwParam, userStr);
                        if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
                            progressDialog.dismiss();
                        break;
                    case "type_brac_videocall_event_finish":
                        // A finished session only closes a dialog that is still showing.
                        if (progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing())
                            progressDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
