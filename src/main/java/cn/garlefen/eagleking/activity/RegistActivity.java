/*
 * Runs the registration screen, where the user enters an account, requests a verification code,
 * then submits account, code and password. When a code request succeeds, the code button is
 * disabled and a Timer starts. Its TickTask posts a message every second to TickHandler on the
 * main thread, which updates the countdown text and re-enables the button when the count reaches
 * zero. When registration succeeds, the account is saved in SharedPrefs and the password goes back
 * to the caller as the result extra "pwd". onDestroy stops the timer and resets the shared
 * counter.
 */
package cn.garlefen.eagleking.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RegistActivity extends BaseActivity {
    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.btn_getcode)
    Button btn_getcode;
    /**
     * Static, so the count is shared by every RegistActivity instance rather than owned by one;
     * onDestroy and the zero branch in TickHandler reset it to 0.
     */
    private static int secondsElapsed = 0;
    private Timer timer;
    private TickTask tickTask;
    private ProgressDialog progressDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_regist;
    }

    @Override
    protected void initViews() {
        // The handler must exist before any TickTask runs, because TickTask.run sends through it;
        // creating it here, before any click can happen, guarantees that.
        handler = new TickHandler(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.waiting));
    }

    @OnClick({R.id.btn_getcode, R.id.btn_regist, R.id.tv_gologin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_getcode:
                sendCode();
                break;
            case R.id.btn_regist:
                regist();
                break;
            case R.id.tv_gologin:
                // finish after starting LoginActivity closes this screen, so it is not left on the
                // back stack beneath the login screen.
                startNewActivity(LoginActivity.class);
                finish();
                break;
        }
    }

    private void sendCode() {
        String  account = et_account.getText().toString().trim() ;
        if (TextUtils.isEmpty(account)) {
            et_account.setError(getString(R.string.account_isnull));
        }
        // A code is requested only if the account matches the email pattern or the mobile pattern:
        // 11 digits, starting with 1 and then one of 3, 4, 5, 7 or 8. For example, 13812345678
        // passes and 12812345678 fails.
        boolean emailmatches = account.matches("[_a-zA-Z\\d\\-\\./]+@[_a-zA-Z\\d\\-]+(\\.[_a-zA-Z\\d\\-]+)+");
        boolean phonematches = account.matches("^1[34578]\\d{9}$");
        if (emailmatches || phonematches) {
            UserApi.getInstance(this).sendVerifyCode(account, new ResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean bs) {
                    ToastUtil.show(getApplicationContext(), R.string.send_code_succ);
                    btn_getcode.setEnabled(false);
                    // Any earlier timer and task are cancelled before new ones are created, so
                    // repeated successful requests do not leave two timers posting ticks.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (tickTask != null) {
                        tickTask.cancel();
                    }
                    timer = new Timer();
                    tickTask = new TickTask();
                    // The task fires at once and then every 1000 ms on the Timer's background
                    // thread. The first tick already moves the count from 0 to 1, so the button
                    // shows 59s right away.
                    timer.schedule(tickTask, 0, 1000);
                }

                @Override
                public void onFailure(String str) {
                    // Only the failure string "008" produces a message, the same registered notice
                    // that "002" gives at registration; any other failure passes silently.
                    if ("008".equals(str)) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.registered));
                    }
                }
            });
        } else {
            ToastUtil.show(getApplicationContext(), R.string.phone_email_no_match);
        }
    }

    private void regist() {
        final String account = et_account.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        final String password = et_pwd.getText().toString().trim() ;
        // The checks run in order and stop at the first problem, so only one field shows an error
        // at a time. An account starting with 0520 is rejected before code and password are
        // examined.
        if (TextUtils.isEmpty(account)) {
            et_account.setError(getString(R.string.account_isnull));

        } else if (account.matches("^0520.*$")) {
            et_account.setError(getString(R.string.is_0520));
        } else if (TextUtils.isEmpty(code)) {
            et_code.setError(getString(R.string.code_isnull));
        } else if (TextUtils.isEmpty(password)) {
            et_pwd.setError(getString(R.string.pwd_isnull));
        } else {
            // The dialog is dismissed in both callbacks below, and again in onDestroy if the
            // screen closes while it is still showing.
            progressDialog.show();
            UserApi.getInstance(this).register(account, code, password, new ResultCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtil.showCustomToast(getApplicationContext(), R.layout.dialog_regist_succ);
                    SharedPrefs sharedPrefs = SharedPrefs.getInstance(getApplicationContext());
                    sharedPrefs.putString("account",account);
                    // A caller that started this screen for a result receives RESULT_OK with the
                    // trimmed password under "pwd"; the account goes only to SharedPrefs under
                    // "account".
                    setResult(RESULT_OK, new Intent().putExtra("pwd", password));
                    finish();
                }

                @Override
                public void onFailure(String str) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Failure codes map to messages. An empty string or an unlisted code shows
                    // nothing, and "011" appends the code itself to the failure text.
                    if (!TextUtils.isEmpty(str)) {
                        switch (str) {
                            case "001":
                                ToastUtil.show(getApplicationContext(), R.string.regist_failure);
                                break;
                            case "002":
                                ToastUtil.show(getApplicationContext(), R.string.registered);
                                break;
                            case "003":
                                ToastUtil.show(getApplicationContext(), R.string.code_error);
                                break;
                            case "004":
                                ToastUtil.show(getApplicationContext(), R.string.code_timeout);
                                break;
                            case "005":
                                ToastUtil.show(getApplicationContext(), R.string.code_no_send);
                                break;
                            case "011":
                                ToastUtil.show(getApplicationContext(), getString(R.string.regist_failure)+str);
                                break;
                        }
                    }
                }
            });
        }
    }

    // Counts down the 60 second wait before another code can be requested
    private static class TickHandler extends Handler {
        /**
         * Held weakly so a pending tick message does not keep a destroyed activity alive; the null
         * check below skips ticks once the activity is gone.
         */
        private WeakReference<RegistActivity> activityRef;

        TickHandler(RegistActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    return;
                case 0:
                    RegistActivity activity = activityRef.get();
                    if (activity != null) {
                        // Each tick adds one second. When the count reaches 60, 60 - 60 is 0, so
                        // timer and task are cancelled, the button is re-enabled with its normal
                        // label, and the count returns to 0 for the next request.
                        secondsElapsed++;
                        try {
                            if (activity.btn_getcode != null) {
                                activity.btn_getcode.setText(60 - secondsElapsed + "s");
                                if (60 - secondsElapsed == 0) {
                                    if (activity.timer != null) {
                                        activity.timer.cancel();
                                    }
                                    if (activity.tickTask != null) {
                                        activity.tickTask.cancel();
                                    }
                                    activity.btn_getcode.setEnabled(true);
                                    activity.btn_getcode.setText(activity.getString(R.string.getcode));
                                    secondsElapsed = 0;
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Created in initViews and shared by every TickTask, which only ever posts message 0 to it.
     */
    private TickHandler handler;

    private class TickTask extends TimerTask {
        @Override
        public void run() {
            // run executes on the Timer thread, so it only sends a message and leaves every view
            // change to TickHandler on the main thread.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks after the screen closes. Because secondsElapsed is static,
        // it must also be reset, or the next instance would begin its countdown partway through.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        secondsElapsed = 0;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
