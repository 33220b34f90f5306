/*
 * Login screen. initViews prefills the account, and prefills the password only when
 * save_account_pwd is true. login trims the inputs, rejects empty ones and calls UserApi.login
 * while a progress dialog shows. On success it saves the credentials and the checkbox state, fills
 * AccountManager, stores uid, opens MainActivity and closes. The register link opens
 * RegistActivity for request 1; a RESULT_OK reply refills both inputs.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.bean.UserBean;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.cb_save)
    CheckBox cb_save;
    /**
     * Created in initViews, and dismissed in both callbacks and in onDestroy.
     */
    private ProgressDialog progressDialog;
    private SharedPrefs prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        // prefs must be set before fillAccount runs, because it reads from them.
        prefs = SharedPrefs.getInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
        fillAccount();
    }

    private void fillAccount() {
        et_account.setText(prefs.getString("account", ""));
        boolean saved = prefs.getBoolean("save_account_pwd", false);
        cb_save.setChecked(saved);
        // The password is written on every successful login. This flag only decides whether it is
        // shown again.
        et_pwd.setText(saved ? prefs.getString("pwd", "") : "");
    }

    @OnClick({R.id.btn_login, R.id.tv_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_regist:
                startActivityForResult(new Intent(this, RegistActivity.class), 1);
                break;
        }
    }

    private void login() {
        // Both values are trimmed. " abc " is sent as "abc", and an input made only of spaces
        // fails the empty check.
        final String account = et_account.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();
        // The account is checked first, so a blank account shows its error and the password is not
        // checked.
        if (TextUtils.isEmpty(account)) {
            et_account.setError(getString(R.string.account_isnull));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            et_pwd.setError(getString(R.string.pwd_isnull));
            return;
        }
        progressDialog.show();
        UserApi.getInstance(this).login(account, pwd, new ResultCallback<UserBean>() {
            @Override
            public void onSuccess(UserBean user) {
                progressDialog.dismiss();
                prefs.putString("account", account);
                prefs.putString("pwd", pwd);
                prefs.putBoolean("save_account_pwd", cb_save.isChecked());
                // currentUser is set before MainActivity starts, so later code that reads it, such
                // as MyApp's handler, finds the logged-in user.
                AccountManager.currentUser = user;
                prefs.putString("uid", user.getUId());
                AccountManager.isLoginRequired = true;
                startNewActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(String errorCode) {
                progressDialog.dismiss();
                // The string codes map to messages: "001" shows pwd_error, "002" shows un_regist.
                // Any other code falls back to login_error, and so does null, because
                // "001".equals(null) is false.
                if ("001".equals(errorCode)) {
                    ToastUtil.show(getApplicationContext(), R.string.pwd_error);
                } else if ("002".equals(errorCode)) {
                    ToastUtil.show(getApplicationContext(), R.string.un_regist);
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.login_error);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used for tv_regist. The account comes from prefs and the
        // password from the result's "pwd" extra.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            et_account.setText(prefs.getString("account", ""));
            et_pwd.setText(data.getStringExtra("pwd"));
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a visible dialog from outliving its window when the screen is
        // destroyed mid-request.
        progressDialog.dismiss();
        super.onDestroy();
    }
}
