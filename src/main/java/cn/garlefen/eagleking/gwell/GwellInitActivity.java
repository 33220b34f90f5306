/*
 * Starts the camera feature for the logged-in user through a chain of asynchronous calls. Each
 * step starts only inside the success callback of the step before it, and any failure shows the
 * same failure toast and leaves the user on this screen. AccountManager.currentUser is read
 * without a null check, so a user must already be logged in.
 */
package cn.garlefen.eagleking.gwell;

import android.content.Intent;
import android.text.TextUtils;

import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.service.P2PService;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.jpush.android.api.JPushInterface;

public class GwellInitActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_init;
    }

    @OnClick(R.id.btn_start)
    public void onClick() {
        onStartClick();
    }

    /**
     * Turns the camera function on for the account: its camera id (gid) from the server, the Gwell
     * login, the P2P service, then the camera list.
     */
    private void onStartClick() {
        UserApi.getInstance(getApplicationContext()).getGid(AccountManager.currentUser.getAccount(), "1", new ResultCallback<String>() {
            @Override
            public void onSuccess(final String gid) {
                // An empty gid ends the chain silently, with no toast.
                if (TextUtils.isEmpty(gid)) {
                    return;
                }
                // Stored on the current user before login, because the home and device info
                // screens read the gid from AccountManager.
                AccountManager.currentUser.setGid(gid);
                GwellManager.login(getApplicationContext(), "3", gid, new GwellManager.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // The gid joins the account's tag set, and the whole set is sent to JPush
                        // again.
                        AccountManager.tags.add(gid);
                        JPushInterface.setTags(getApplicationContext(), AccountManager.tags, null);
                        // The P2P service starts before the home screen opens, and finish removes
                        // this screen from the back stack.
                        startService(new Intent(GwellInitActivity.this, P2PService.class));
                        startNewActivity(GwellHomeActivity.class);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        ToastUtil.show(getApplicationContext(), R.string.failure);
                    }
                });
            }

            @Override
            public void onFailure(String errorCode) {
                ToastUtil.show(getApplicationContext(), R.string.failure);
            }
        });
    }
}
