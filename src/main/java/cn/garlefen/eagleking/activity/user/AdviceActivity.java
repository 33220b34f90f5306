/*
 * Collects a phone number and feedback text and submits them, with the current user's account,
 * through the user API. ButterKnife injects the views. initViews shows the back button and sets
 * the title. The click handler either closes the screen or sends the trimmed inputs. After a
 * toast, the screen closes whether the request succeeds or fails.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.util.ToastUtil;

/**
 * 功能:意见反馈界面
 */
public class AdviceActivity extends BaseActivity {


    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.et_advice)
    EditText et_advice;


    @Override
    public int getLayoutId() {
        return R.layout.activity_advice;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(getString(R.string.advice));
    }

    /**
     * Both the commit button and the back area go through this one handler, which branches on the
     * clicked view's id.
     */
    @OnClick({R.id.btn_commit, R.id.rl_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.btn_commit:
                // AccountManager.currentUser must already be set, because it is read without a
                // null check.
                String account = AccountManager.currentUser.getAccount();
                // Both inputs are trimmed and sent as they are, even when empty, since nothing
                // checks them before the request.
                String phone = et_phone.getText().toString().trim();
                String content = et_advice.getText().toString().trim();
                UserApi.getInstance(this).submitAdvice(account, phone, content, new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.success));
                        // The screen closes on either outcome, so the typed text is not kept for
                        // another attempt.
                        finish();
                    }

                    @Override
                    public void onFailure(String code) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.failure));
                        finish();
                    }
                });
                break;

        }
    }
}
