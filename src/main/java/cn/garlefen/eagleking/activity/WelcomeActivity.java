/*
 * Shows the splash screen: the icon fades in, then storage, audio and phone-state permissions are
 * requested with request code 200. Three paths lead to checkVersion: granting the permissions, a
 * denial that is not permanent, or returning from the settings screen opened with request code
 * 400. checkVersion asks the server for the latest version code and compares it with the installed
 * one. A newer server version leads to an update prompt. Otherwise startNextActivity uses
 * SharedPrefs to choose the guide, main or login screen, then finishes this activity.
 */
package cn.garlefen.eagleking.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.AccountManager;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.util.SharedPrefs;
import cn.garlefen.eagleking.util.ToastUtil;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

import logging.util.Logger;

public class WelcomeActivity extends BaseActivity {
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    private boolean permissionRequested = false;
    /**
     * AndPermission shows this when a rationale is due. The dialog cannot be cancelled, so the
     * user must choose between opening this app's system settings page and refusing.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
            final HintDialogFragmemt dialog = new HintDialogFragmemt();
            dialog.setMessage(getString(R.string.need_authority));
            dialog.setCancelable(false);
            dialog.setConfirmText(getString(R.string.go_set));
            dialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
                @Override
                public void onConfirm(boolean positive) {
                    if (positive) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // Request code 400 brings the user back through onActivityResult, which
                        // goes on to checkVersion whatever the result code is.
                        startActivityForResult(intent, 400);
                    } else {
                        dialog.dismiss();
                        rationale.cancel();
                    }
                }
            });
            dialog.show(getSupportFragmentManager(), "HintDialogFragmemt");
        }
    };
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            Logger.log("----------->onSucceed");
            // Only request 200 is acted on; any other request code is ignored.
            switch (requestCode) {
                case 200:
                    checkVersion();
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 200) {
                // If a permission was denied with no further asking allowed, the library's
                // settings dialog opens with request code 400 and the flow resumes in
                // onActivityResult. An ordinary denial goes straight on to the version check
                // without the permissions.
                if (AndPermission.hasAlwaysDeniedPermission(WelcomeActivity.this, deniedPermissions)) {
                    AndPermission.defaultSettingDialog(WelcomeActivity.this, 400).show();
                } else {
                    checkVersion();
                }
            }
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    protected void initViews() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_icon, "alpha", 0f, 1f);
        // The listener is attached just after start. This still works because the animation's end
        // is delivered later on the main thread, after this method returns.
        animator.setDuration(100l).start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Permissions are requested only once the fade-in has ended, so the system prompt
                // follows the animation.
                AndPermission.with(WelcomeActivity.this).requestCode(200)
                        .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE)
                        .rationale(rationaleListener).callback(permissionListener).start();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 400) {
            checkVersion();
        }
    }

    public void checkVersion() {
        // On failure, the error text is appended to a toast and start-up continues to the next
        // screen, so a failed check does not hold the user on the splash screen.
        UserApi.getInstance(getApplicationContext()).getLatestVersion(new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer version) {
                // For example, server 12 against installed 11 shows the update dialog, while a
                // server value of 11 or lower goes on to the next screen.
                if (version > getVersionCode()) {
                    showUpdateDialog();
                } else {
                    jumpToMain();
                }

            }

            @Override
            public void onFailure(String str) {
                ToastUtil.show(getApplicationContext(), getString(R.string.no_get_version) + str);
                jumpToMain();
            }
        });
    }

    private void jumpToMain() {
        startNextActivity();
    }

    private void startNextActivity() {
        SharedPrefs sharedPrefs = SharedPrefs.getInstance(getApplicationContext());
        // is_first_into defaults to true, so a fresh install with no stored flag goes to the guide
        // screen; this code only reads the flag.
        boolean is_first_into = sharedPrefs.getBoolean("is_first_into", true);
        if (is_first_into) {//第一次进入应用
            startNewActivity(GuideActivity.class);
        } else {//检测是否需要登录
            String account = sharedPrefs.getString("account", "");
            String pwd = sharedPrefs.getString("pwd", "");
            boolean pwd_saved = sharedPrefs.getBoolean("save_account_pwd", false);
            // Login is skipped only when an account, a password and the save_account_pwd flag are
            // all stored; otherwise LoginActivity opens.
            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd) && pwd_saved) {//不需要登录
                AccountManager.isLoginRequired = false;
                startNewActivity(MainActivity.class);
            } else {
                startNewActivity(LoginActivity.class);
            }
        }
        // The transition override follows the start call so that it applies to this switch, and
        // finish removes the splash screen from the back stack.
        overridePendingTransition(R.anim.right_to_left, R.anim.left_to_right);
        finish();
    }

    public int getVersionCode() {
        //获取包管理器
        int versioncode = -1;
        PackageManager pm = this.getPackageManager();
        //获取包信息
        try {
            PackageInfo packInfo = pm.getPackageInfo(this.getPackageName(), 0);
            versioncode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    public void showUpdateDialog() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        final HintDialogFragmemt dialog = new HintDialogFragmemt();
        // The dialog is added to a transaction that is committed only if some app can handle the
        // store or web intent. commitAllowingStateLoss lets the commit go through even after state
        // has been saved.
        beginTransaction.add(dialog, "HintDialogFragmemt").addToBackStack(null);
        dialog.setMessage(getString(R.string.new_version_msg));
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + getPackageName()));
        // The app store page for this package is tried first; if no activity can handle it, the
        // same intent is retargeted to a web page.
        if (intent.resolveActivity(getPackageManager()) != null) {
            beginTransaction.commitAllowingStateLoss();
        } else {//应用商店不存在，使用浏览器下载
            final String goToMarket = "http://sj.qq.com/myapp/detail.htm?apkName=" + getPackageName();
            intent.setData(Uri.parse(goToMarket));
            if (intent.resolveActivity(getPackageManager()) != null) {
                beginTransaction.commitAllowingStateLoss();
            } else {//没有浏览器，无法更新
                Logger.log("----没有浏览器");
                //通知栏提示
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                builder.setSmallIcon(R.mipmap.ic_launcher);
                builder.setContentText(getString(R.string.new_version));
                builder.setContentTitle(getString(R.string.app_name));
                builder.setAutoCancel(true);
                NotificationManager manager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
                manager.notify(1000, builder.build());
                jumpToMain();
            }
        }
        // Confirming opens whichever target the intent was last set to and closes the splash
        // screen; declining continues to the next screen as usual.
        dialog.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
            @Override
            public void onConfirm(boolean positive) {
                dialog.dismiss();
                if (positive) {
                    startActivity(intent);
                    finish();
                } else {
                    jumpToMain();
                }
            }
        });

    }
}
