/*
 * Collects a doorbell's device number and name, then checks that both are non-empty and that a
 * user is logged in. After that it asks the server to add the doorbell for that user. On success
 * it reloads the user's doorbell list into AppConfig.user and closes, and it also closes when the
 * reload fails. A failed check marks the field or shows a toast and keeps the screen open.
 */
package cn.garlefen.eagleking.doorbell;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AppConfig;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.List;

/**
 * 添加门铃：设备号和名称
 */
public class AddDoorBellActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    View rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_imei)
    EditText et_imei;
    @Bind(R.id.et_alias)
    EditText et_alias;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_door_bell;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.add_doorbell);
    }

    @OnClick({R.id.rl_back, R.id.btn_add})
    public void onClick(View v) {
        // The back area and the add button both land here; everything after this return handles
        // the add button.
        if (v.getId() == R.id.rl_back) {
            finish();
            return;
        }
        // Values are trimmed, so input made only of spaces counts as empty.
        String imei = et_imei.getText().toString().trim();
        String alias = et_alias.getText().toString().trim();
        // Checks run in order and stop at the first failure, e.g. with both fields empty only the
        // device number field gets the error.
        if (TextUtils.isEmpty(imei)) {
            et_imei.setError(getString(R.string.input_isnull));
        } else if (TextUtils.isEmpty(alias)) {
            et_alias.setError(getString(R.string.input_isnull));
        } else if (AppConfig.user == null) {
            ToastUtil.show(getApplicationContext(), R.string.doorbell_login_failure);
        } else {
            // The user id is sent as a string, followed by the account and the alias.
            UserApi.getInstance(this).addDoorBell(imei, String.valueOf(AppConfig.user.getId()), AppConfig.user.getAccount(), alias, new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ToastUtil.show(getApplicationContext(), R.string.add_succ);
                    // The screen closes only once the reload answers, not on the add result
                    // itself.
                    refreshDoorBells();
                }

                @Override
                public void onFailure(String errorCode) {
                    ToastUtil.show(getApplicationContext(), R.string.failure);
                }
            });
        }
    }

    /**
     * Reads the doorbells again, so the home screen shows the new one when this screen closes.
     */
    private void refreshDoorBells() {
        UserApi.getInstance(this).contrastDoorBells(AppConfig.user.getAccount(), AppConfig.user, new ResultCallback<List<DoorBellBean>>() {
            @Override
            public void onSuccess(List<DoorBellBean> devices) {
                // Replaces the cached device list with the server's list before closing.
                AppConfig.user.setUserDevices(devices);
                finish();
            }

            @Override
            public void onFailure(String errorCode) {
                finish();
            }
        });
    }
}
