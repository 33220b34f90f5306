/*
 * Main screen with a left drawer that signs the user in, starts background services and leads to
 * the doorbell and Gwell device screens. initData shows a progress dialog and registers
 * LoginResultReceiver for two broadcast actions. If AccountManager.isLoginRequired is already
 * true, it starts KeepBackRemoteService at once; otherwise it first calls login with the stored
 * account and password. When a doorbell login-result broadcast arrives, the receiver either just
 * updates the push tags or calls loginGwell, which logs in to Gwell, starts P2PService and fetches
 * the device list. One progress dialog is shared by all of these paths, and each path's last
 * callback dismisses it.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.user.AboutActivity;
import cn.garlefen.eagleking.activity.user.AdviceActivity;
import cn.garlefen.eagleking.activity.user.UserInfoActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.ActivityStack;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.dialog.PasswordChangeListener;
import cn.garlefen.eagleking.doorbell.DoorBellHomeActivity;
import cn.garlefen.eagleking.gwell.GwellHomeActivity;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.service.KeepBackRemoteService;
import cn.garlefen.eagleking.service.P2PService;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import logging.util.Logger;

import java.util.List;

public class MainActivity extends BaseActivity {

    @Bind(R.id.dl_main)
    DrawerLayout dl_main;
    @Bind(R.id.tv_version)
    TextView tv_version;
    /**
     * Shared loading indicator. It is shown in initData and on logout and closed by whichever
     * callback ends the current flow. Every dismiss checks for null and isShowing first, because
     * several paths may try to close it.
     */
    private ProgressDialog progressDialog;
    private SharedPrefs preferences;
    /**
     * Registered in initData and unregistered in onDestroy, so the two calls pair once per
     * creation of the activity.
     */
    private LoginResultReceiver receiver;
    private IntentFilter intentFilter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        preferences = SharedPrefs.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        // The dialog stays up until the already-logged-in branch below, a login failure, the
        // receiver or the Gwell callbacks dismiss it.
        progressDialog.show();
        try {
            // The version name comes from the package manager. If NameNotFoundException is thrown,
            // tv_version keeps whatever text the layout gave it.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            tv_version.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
         receiver = new LoginResultReceiver();
         intentFilter = new IntentFilter();
        // The receiver's switch matches these same literal strings, so a change to an action name
        // has to be made in both places.
        intentFilter.addAction("cn.garlefen.eagleking.login_result_msg");
        intentFilter.addAction("cn.garlefen.eagleking.doorbell_login_result");
        // Registration comes before the login branch below, so a result broadcast sent while that
        // chain runs can reach the receiver.
        registerReceiver(receiver, intentFilter);
        dl_main.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }
        });
        // A successful login sets this static flag to true. When an earlier login in the process
        // already set it, the network login is skipped, the service is started and the loader is
        // closed at once.
        if (AccountManager.isLoginRequired) {
            startService(new Intent(this, KeepBackRemoteService.class));
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } else {
            // Empty strings are passed when nothing was saved, and the login callbacks decide what
            // follows.
            login(preferences.getString("account", ""), preferences.getString("pwd", ""));
        }
    }

    /**
     * Every drawer and toolbar control lands here and is told apart by view id. This list has to
     * match the ids that the binder wires to onClick.
     */
    @OnClick({R.id.iv_drawer, R.id.iv_peephole, R.id.iv_gwell, R.id.rl_user_info, R.id.rl_feedback, R.id.rl_change_pwd, R.id.rl_about, R.id.btn_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_drawer:
                // Toggles the left drawer: closes it if open, otherwise opens it.
                if (dl_main.isDrawerOpen(Gravity.LEFT))
                    dl_main.closeDrawer(Gravity.LEFT);
                else
                    dl_main.openDrawer(Gravity.LEFT);//将抽屉拉出来
                break;
            case R.id.iv_peephole:
                openDoorBell();
                break;
            case R.id.iv_gwell:
                openGwell();
                break;
            case R.id.rl_user_info:
                // The profile and feedback screens need a signed-in user; with currentUser null
                // the click does nothing.
                if (AccountManager.currentUser != null)
                    startNewActivity(UserInfoActivity.class);
                break;
            case R.id.rl_feedback:
                if (AccountManager.currentUser != null)
                    startNewActivity(AdviceActivity.class);
                break;
            case R.id.rl_about:
                startNewActivity(AboutActivity.class);
                break;
            case R.id.rl_change_pwd:
                if (AccountManager.currentUser == null)
                    break;
                // The change-password dialog closes before the request is sent. On success a toast
                // is shown and AccountManager.logout runs. Failure code "002" shows the
                // wrong-password message, and any other code shows the generic edit error.
                ChangePwdDialog.getInstance().init(this, 4).setListener(new PasswordChangeListener() {
                    @Override
                    public void onPasswordChanged(final String oldPassword, final String newPassword) {
                        ChangePwdDialog.getInstance().dismiss();
                        UserApi.getInstance(getApplicationContext()).changePassword(AccountManager.currentUser.getAccount(), oldPassword, newPassword, new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                                AccountManager.logout(getApplicationContext());
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                if ("002".equals(errorCode)) {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                                } else {
                                    ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                                }
                            }
                        });
                    }
                }).show();
                break;
            case R.id.btn_logout:
                // Logout shows the loader first. When AppConfig.useAccountLogin is set,
                // DeviceManager logs out with the server, and both its success and failure paths
                // hide the loader and call AccountManager.logout. The local logout therefore runs
                // whether or not the server call succeeds.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                if (AppConfig.useAccountLogin)
                    DeviceManager.getInstance(MainActivity.this).logout(new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            AccountManager.logout(MainActivity.this);
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                            AccountManager.logout(MainActivity.this);
                        }
                    });
                else {
                    // Without account login there is no server call, so the loader is hidden and
                    // the local logout runs right away.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    AccountManager.logout(MainActivity.this);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press sends the app to the home screen instead of letting this activity
        // finish. Held-key repeats and all other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            goHome();
            return true;
        }
        return false;
    }

    private void goHome() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        // Records in AccountManager that the app left through this home-screen route.
        AccountManager.launchEmptyActivity = true;
    }

    private void login(final String account, final String pwd) {
        // The credentials are saved only after the server accepts them, so a failed attempt leaves
        // the previously stored pair in place. A null user still marks the login done and starts
        // the service, but leaves currentUser and the stored uid unchanged.
        UserApi.getInstance(this).login(account, pwd, new ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                preferences.putString("account", account);
                preferences.putString("pwd", pwd);
                if (user != null) {
                    AccountManager.currentUser = user;
                    preferences.putString("uid", AccountManager.currentUser.getUId());
                }
                AccountManager.isLoginRequired = true;
                // The loader is not dismissed on this path; it stays up until LoginResultReceiver
                // or the Gwell callbacks close it.
                startService(new Intent(MainActivity.this, KeepBackRemoteService.class));
            }

            @Override
            public void onFailure(String errorCode) {
                // Failure clears the flag and hides the loader. "001" shows the wrong-password
                // message and "002" the not-registered message, and both close every activity
                // through ActivityStack.finishAll. Any other code leaves this screen open.
                AccountManager.isLoginRequired = false;
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if ("001".contentEquals(errorCode)) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                    ActivityStack.finishAll(getApplicationContext());
                } else if ("002".contentEquals(errorCode)) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.un_regist));
                    ActivityStack.finishAll(getApplicationContext());
                }
            }
        });
    }

    /**
     * Needs AccountManager.currentUser with a non-empty gid; the receiver calls it only in that
     * case. It logs in with type "1". On success it adds the gid to the push tags, starts
     * P2PService and fetches the device list, hiding the loader when that call returns. A null or
     * empty list is not passed to saveDevices, so GwellManager's saved devices are left as they
     * were.
     */
    private void loginGwell() {
        GwellManager.login(this, "1", AccountManager.currentUser.getGid(), new GwellManager.LoginCallback() {
            @Override
            public void onSuccess() {
                Logger.log("-----------------loginGwell" + AccountManager.currentUser.getGid());
                AccountManager.tags.add(AccountManager.currentUser.getGid());
                // setTags is given the whole shared tags collection, which replaces the push tag
                // set with its current contents each time.
                JPushInterface.setTags(getApplicationContext(), AccountManager.tags, null);
                final Intent intent = new Intent(MainActivity.this, P2PService.class);
                MainActivity.this.startService(intent);
                UserApi.getInstance(getApplicationContext()).getDeviceList(AccountManager.currentUser.getAccount(), new ResultCallback<List<GwellDeviceBean>>() {
                    @Override
                    public void onSuccess(List<GwellDeviceBean> devices) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (devices == null || devices.size() == 0) return;
                        GwellManager.getInstance(getApplicationContext()).saveDevices(devices);
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onFailure(String errorCode) {
                // On error 10902002 the login is retried with type "3"
                if ("10902002".equals(errorCode)) {
                    // The retry repeats the same success steps as the first attempt, minus the log
                    // line. A failed retry, or any first error other than this code, only hides
                    // the loader.
                    GwellManager.login(getApplicationContext(), "3", AccountManager.currentUser.getGid(), new GwellManager.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            AccountManager.tags.add(AccountManager.currentUser.getGid());
                            JPushInterface.setTags(getApplicationContext(), AccountManager.tags, null);
                            Intent intent = new Intent(MainActivity.this, P2PService.class);
                            MainActivity.this.startService(intent);
                            UserApi.getInstance(getApplicationContext()).getDeviceList(AccountManager.currentUser.getAccount(), new ResultCallback<List<GwellDeviceBean>>() {
                                @Override
                                public void onSuccess(List<GwellDeviceBean> devices) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    if (devices == null || devices.size() == 0) return;
                                    GwellManager.getInstance(getApplicationContext()).saveDevices(devices);
                                }

                                @Override
                                public void onFailure(String errorCode) {
                                    if (progressDialog != null && progressDialog.isShowing())
                                        progressDialog.dismiss();
                                }
                            });
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            if (progressDialog != null && progressDialog.isShowing())
                                progressDialog.dismiss();
                        }
                    });
                } else if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    private void openDoorBell() {
        startNewActivity(DoorBellHomeActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("----onDestroy");
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        stopService(new Intent(this, P2PService.class));
        // Pairs with the registerReceiver call in initData. stopService is called even if
        // P2PService was never started on this run.
        unregisterReceiver(receiver);
    }

    private void openGwell() {
        // A user who already has a gid goes straight to the Gwell screen; otherwise a hint dialog
        // offers to add the function.
        if (AccountManager.currentUser != null && !TextUtils.isEmpty(AccountManager.currentUser.getGid())){
            startNewActivity(GwellHomeActivity.class);
        }else {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setMessage(getString(R.string.add_function_msg));
            dialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm && AccountManager.currentUser != null) {
                        // On confirm the server is asked for a gid of type "1". A non-empty gid is
                        // stored on currentUser and used for a type "3" Gwell login, whose success
                        // adds the gid tag, starts P2PService and opens GwellHomeActivity.
                        UserApi.getInstance(getApplicationContext()).getGid(AccountManager.currentUser.getAccount(), "1", new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String gid) {
                                onGidReceived(gid);
                            }

                            public void onGidReceived(String gid) {
                                if (!TextUtils.isEmpty(gid)) {
                                    AccountManager.currentUser.setGid(gid);
                                    GwellManager.login(getApplicationContext(), "3", gid, new GwellManager.LoginCallback() {
                                        @Override
                                        public void onSuccess() {
                                            AccountManager.tags.add(AccountManager.currentUser.getGid());
                                            JPushInterface.setTags(getApplicationContext(), AccountManager.tags, null);
                                            Intent intent = new Intent(MainActivity.this, P2PService.class);
                                            MainActivity.this.startService(intent);
                                            MainActivity.this.startNewActivity(GwellHomeActivity.class);
                                        }

                                        @Override
                                        public void onFailure(String errorCode) {
                                            // Only error "002" produces a message; other Gwell
                                            // login failures stay silent.
                                            if ("002".equals(errorCode))
                                                ToastUtil.show(getApplicationContext(), "User no exist");
                                        }
                                    });
                                }
                                // The dialog closes as soon as the gid request returns, without
                                // waiting for the Gwell login; an empty gid just closes it.
                                dialog.dismiss();
                            }

                            @Override
                            public void onFailure(String errorCode) {
                                dialog.dismiss();
                            }
                        });

                    } else {
                        dialog.dismiss();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
        }
    }

    /**
     * Handles the two actions registered in initData and is the point where the doorbell login
     * result leads on to the Gwell login.
     */
    private class LoginResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "cn.garlefen.eagleking.login_result_msg":
                    int dwErrorCode = intent.getIntExtra("dwErrorCode", 0);
                    if (dwErrorCode != 0) {
                    }
                    break;
                case "cn.garlefen.eagleking.doorbell_login_result":
                    // A doorbell uid is added to the push tags once; a null or empty uid is
                    // skipped. With no user or no gid, the loader is hidden and the tags are sent
                    // right away. Otherwise loginGwell takes over and sends the tags after its own
                    // login.
                    String uid =  intent.getStringExtra("uid");
                    Logger.log("-----------uid"+uid);
                    if (!TextUtils.isEmpty(uid) && !AccountManager.tags.contains(uid))
                        AccountManager.tags.add(uid);
                    if (AccountManager.currentUser == null || TextUtils.isEmpty(AccountManager.currentUser.getGid())) {
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        JPushInterface.setTags(getApplicationContext(), AccountManager.tags, null);
                    }else{
                        loginGwell();
                    }
                    break;
            }
        }
    }
}
