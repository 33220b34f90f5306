/*
 * Adds a camera to the current account. addCamera checks the id, password and name in that order,
 * then sends them to the server together with the account and its gid. Success shows a toast, sets
 * RESULT_OK for the caller and closes the screen. Failure keeps the screen open with a message.
 * AccountManager.currentUser must be set before the add button is pressed.
 */
package cn.garlefen.eagleking.gwell;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

/**
 * 添加高清监控设备
 */
public class AddGwellActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_id)
    EditText et_id;
    @Bind(R.id.et_pwd)
    EditText et_pwd;
    @Bind(R.id.et_name)
    EditText et_name;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gwell;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.add_camera);
    }

    @OnClick({R.id.rl_back, R.id.btn_add})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_add:
                addCamera();
                break;
        }
    }

    /**
     * Stops at the first empty field, so with id and name both empty only the id field shows an
     * error; values are trimmed, so spaces alone count as empty.
     */
    private void addCamera() {
        String id = et_id.getText().toString().trim();
        String password = et_pwd.getText().toString().trim();
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(id)) {
            et_id.setError(getString(R.string.id_isnull));
        } else if (TextUtils.isEmpty(password)) {
            et_pwd.setError(getString(R.string.pwd_isnull));
        } else if (TextUtils.isEmpty(name)) {
            et_name.setError(getString(R.string.input_nickname));
        } else {
            UserApi.getInstance(this).addCamera(AccountManager.currentUser.getAccount(), AccountManager.currentUser.getGid(),
                    id, password, name, new ResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            ToastUtil.show(getApplicationContext(), R.string.add_succ);
                            // RESULT_OK tells the starting screen that a camera was added.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void onFailure(String errorCode) {
                            // The error code "002" shows the camera_exists message, and any other
                            // code shows the generic add failure.
                            ToastUtil.show(getApplicationContext(), "002".equals(errorCode) ? R.string.camera_exists : R.string.add_failure);
                        }
                    });
        }
    }
}
