/*
 * Shows one camera device passed in the launching intent under "gwellDevice" and lets the user
 * rename it or change its password. Renaming goes straight to the server through UserApi and
 * updates the screen and the bean on success. A password change has two stages. The dialog
 * callback stores the old and new password in fields and asks the device over P2P to change it.
 * The result comes back later as a broadcast, and only the 9997 result makes savePassword send the
 * same pair to the server. The receiver is registered in initData and unregistered in onDestroy,
 * so these two always run as a pair.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.MyApp;
import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.dialog.PasswordChangeListener;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

import com.p2p.core.P2PHandler;

import java.lang.ref.WeakReference;

import logging.util.Logger;

/**
 * 高清监控设备信息管理。
 */
public class GwellDeviceInfoActivity extends BaseActivity {
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_device_id)
    TextView tv_device_id;
    @Bind(R.id.tv_device_name)
    TextView tv_device_name;
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    private GwellDeviceBean device;
    /**
     * Set together with oldPassword in the password dialog callback and read later by
     * savePassword, after the device broadcast has come back; the fields hold the last submitted
     * pair until the next change.
     */
    private String newPassword;
    private String oldPassword;
    private PwdUpdateReceiver pwdUpdateReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_device_info;
    }

    @Override
    protected void initData() {
        // The extra must be present, because every later step reads device without a null check;
        // starting this screen without "gwellDevice" fails here on getUserId.
        device = getIntent().getParcelableExtra("gwellDevice");
        tv_title.setText(R.string.device_info);
        tv_device_id.setText(device.getUserId());
        tv_device_name.setText(device.getDeviceName());
        rl_back.setVisibility(View.VISIBLE);
        pwdUpdateReceiver = new PwdUpdateReceiver(this);
        registerReceiver(pwdUpdateReceiver, new IntentFilter("cn.garlefen.eagleking.action.updateGwellPwd"));
    }

    @OnClick({R.id.rl_device_name, R.id.rl_edit_pwd, R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_device_name:
                showEditNameDialog();
                break;
            case R.id.rl_edit_pwd:
                showChangePasswordDialog();
                break;
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Static, and it holds the activity only through a WeakReference, so a broadcast that arrives
     * after the activity is gone or finishing is dropped instead of touching its views.
     */
    private static class PwdUpdateReceiver extends BroadcastReceiver {
        private WeakReference<GwellDeviceInfoActivity> activityRef;

        public PwdUpdateReceiver(GwellDeviceInfoActivity activity) {
            this.activityRef = new WeakReference<GwellDeviceInfoActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            GwellDeviceInfoActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing())
                return;
            if ("cn.garlefen.eagleking.action.updateGwellPwd".equals(intent.getAction())) {
                // A missing "result" extra reads as -1, which falls through to the generic
                // edit_error toast.
                int result = intent.getIntExtra("result", -1);
                // Only 9997 leads to the server save; 9999 shows pwd_error and any other value
                // shows edit_error, and in those cases the server record is not touched.
                if (result == 9997) {
                    Logger.log("---------修改成功，保存到服务器");
                    activity.savePassword();
                } else if (result == 9999) {
                    ToastUtil.show(activity, R.string.pwd_error);
                } else
                    ToastUtil.show(activity, R.string.edit_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData; the receiver is registered exactly once per
        // activity instance.
        unregisterReceiver(pwdUpdateReceiver);

    }

    private void showChangePasswordDialog() {
        ChangePwdDialog.getInstance().init(this, 4).setListener(new PasswordChangeListener() {
            @Override
            public void onPasswordChanged(String oldPwd, String newPwd) {
                // The dialog is a shared singleton from getInstance, so it is dismissed through
                // the same instance that was set up here.
                ChangePwdDialog.getInstance().dismiss();
                oldPassword = oldPwd;
                newPassword = newPwd;
                Logger.log("----------旧密码：***--->***");
                // The fields are written before this call so that savePassword, triggered by the
                // broadcast reply, sends the same old and new passwords to the server.
                P2PHandler.getInstance().setDevicePassword(device.getUserId(), P2PHandler.getInstance().EntryPassword(oldPassword),
                        P2PHandler.getInstance().EntryPassword(newPassword), newPassword, newPassword);
            }
        }).show();
    }

    private void showEditNameDialog() {
        ChangePwdDialog.getInstance().init(this, 1, getString(R.string.input_nickname)).setListener(new InputDialogListener() {
            @Override
            public void onInput(final Object input) {
                ChangePwdDialog.getInstance().dismiss();
                UserApi.getInstance(getApplicationContext()).updateDeviceName(AccountManager.currentUser.getGid(), device.getUserId(), input.toString(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The request can finish after the user has left; this check stops the
                        // view and bean from being updated on a finishing activity, while
                        // onFailure always shows its toast.
                        if (!isFinishing() && getSupportFragmentManager() != null) {
                            tv_device_name.setText(input.toString());
                            // Keeps the in-memory bean in step with the server, so the screen and
                            // later calls that read device see the new name.
                            device.setDeviceName(input.toString());
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                            MyApp.getInstance().getHandler().sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    private void savePassword() {
        // Without a logged-in user the method does nothing and shows no toast.
        if (AccountManager.currentUser != null) {
            UserApi.getInstance(this).updateDevicePassword(AccountManager.currentUser.getGid(),
                    device.getUserId(), oldPassword, newPassword,
                    new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                            // The new password is written to the bean and saved through
                            // GwellManager only after the server accepts it.
                            device.setPwd(newPassword);
                            GwellManager.getInstance(getApplicationContext()).saveDevice(device);
                        }

                        @Override
                        public void onFailure(String msg) {
                            // A failure message equal to "002" shows pwd_error; every other
                            // message shows edit_error.
                            if ("002".equals(msg)) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                            } else
                                ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                        }
                    });
        }
    }
}
