/*
 * Shows the logged-in user's account and nickname, and lets the user change the nickname or the
 * password through a shared dialog instance. Clicks arrive in onClick from the generated view
 * binder and branch to the back action, editNickname or changePassword. Each edit dismisses the
 * dialog, calls the user API with the current account, and reports the outcome with a toast. A
 * nickname change also updates the shown text and the in-memory user, and a password change logs
 * the user out.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.dialog.PasswordChangeListener;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.util.ToastUtil;

/**
 * 功能:个人信息
 */
public class UserInfoActivity extends BaseActivity {


    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_account)
    TextView tv_account;
    @Bind(R.id.rl_nickname)
    RelativeLayout rl_nickname;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        // AccountManager.currentUser must be set before this activity opens, because both fields
        // are read without a null check.
        tv_account.setText(AccountManager.currentUser.getAccount());
        tv_nickname.setText(AccountManager.currentUser.getNick_name());
    }


    /**
     * These ids must match the ones the generated view binder wires. rl_edit_pwd has a listener
     * but no bound field.
     */
    @OnClick({R.id.rl_back, R.id.rl_nickname, R.id.rl_edit_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_nickname:
                editNickname();
                break;
            case R.id.rl_edit_pwd:
                changePassword();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The dialog passes back the old and new password; the request always uses the account of the
     * current user.
     */
    private void changePassword() {
        // ChangePwdDialog is a single shared instance, set up by init before each use. The integer
        // given here differs from the one the nickname flow passes.
        ChangePwdDialog.getInstance().init(this, 4).setListener(new PasswordChangeListener() {
            @Override
            public void onPasswordChanged(String oldPwd, String newPwd) {
                // The dialog closes before the request is sent, so any failure is reported only by
                // toast and the user has to reopen it to try again.
                ChangePwdDialog.getInstance().dismiss();
                UserApi.getInstance(getApplicationContext()).changePassword(AccountManager.currentUser.getAccount(), oldPwd, newPwd, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                        // After a successful change the user logs in again with the new password.
                        AccountManager.logout(getApplicationContext());
                    }

                    @Override
                    public void onFailure(String code) {
                        // Error code "002" gets its own pwd_error message. Any other code falls
                        // back to the generic edit failure toast.
                        if ("002".equals(code)) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.pwd_error));
                        } else
                            ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    private void editNickname() {
        // Reuses the same dialog with a prompt string. The input arrives as an Object and is
        // turned into text with toString before it is sent.
        ChangePwdDialog.getInstance().init(this, 1, getString(R.string.input_nickname))
                .setListener(new InputDialogListener() {
                    @Override
                    public void onInput(Object input) {
                        ChangePwdDialog.getInstance().dismiss();
                        UserApi.getInstance(getApplicationContext()).updateNickname(AccountManager.currentUser.getAccount(), input.toString(), new ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean response) {
                                // The shown text and the in-memory user change only after the
                                // server confirms, so a failed request leaves both unchanged.
                                tv_nickname.setText(input.toString());
                                AccountManager.currentUser.setNick_name(input.toString());
                                ToastUtil.show(getApplicationContext(), getString(R.string.edit_succ));
                            }

                            @Override
                            public void onFailure(String code) {
                                ToastUtil.show(getApplicationContext(), getString(R.string.edit_error));
                            }
                        });
                    }
                }).show();
    }
}
