/*
 * A single shared input dialog. init dismisses any dialog still shown, clears both listeners,
 * inflates a fresh Dialog and shows the fields for the mode. Callers then set the listener that
 * matches the mode and call show. Confirm checks the trimmed text and calls that listener but
 * never dismisses the dialog; only cancel or dismiss() closes it.
 */
package cn.garlefen.eagleking.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.garlefen.eagleking.R;

/**
 * 输入对话框：mode 1 一个输入框（hint 为提示），mode 4 旧密码和新密码
 */
public class ChangePwdDialog implements View.OnClickListener {
    private static ChangePwdDialog instance;
    private Dialog dialog;
    private int mode;
    private EditText et_input, et_old, et_new;
    private InputDialogListener inputListener;
    private PasswordChangeListener passwordListener;

    public static synchronized ChangePwdDialog getInstance() {
        if (instance == null) {
            instance = new ChangePwdDialog();
        }
        return instance;
    }

    public ChangePwdDialog init(Activity activity, int mode) {
        return init(activity, mode, null);
    }

    /**
     * Mode 4 shows the old and new password fields, and every other mode shows the single input.
     */
    public ChangePwdDialog init(Activity activity, int mode, String hint) {
        dismiss();
        this.mode = mode;
        // Cleared so that a listener from the previous use cannot fire for this dialog.
        inputListener = null;
        passwordListener = null;
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_pwd);
        et_input = (EditText) dialog.findViewById(R.id.et_input);
        et_old = (EditText) dialog.findViewById(R.id.et_old);
        et_new = (EditText) dialog.findViewById(R.id.et_new);
        et_input.setHint(hint);
        et_input.setVisibility(mode == 4 ? View.GONE : View.VISIBLE);
        et_old.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        et_new.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return this;
    }

    public ChangePwdDialog setListener(InputDialogListener listener) {
        this.inputListener = listener;
        return this;
    }

    /**
     * Both overloads may be set, but onClick calls only the one that matches the mode.
     */
    public ChangePwdDialog setListener(PasswordChangeListener listener) {
        this.passwordListener = listener;
        return this;
    }

    /**
     * init must have run first; before that, dialog is null.
     */
    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Any click other than cancel is treated as confirm.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (mode == 4) {
            String oldPassword = et_old.getText().toString().trim();
            String newPassword = et_new.getText().toString().trim();
            // The old password is checked first, so only one field shows an error at a time.
            if (TextUtils.isEmpty(oldPassword)) {
                et_old.setError(dialog.getContext().getString(R.string.pwd_isnull));
            } else if (TextUtils.isEmpty(newPassword)) {
                et_new.setError(dialog.getContext().getString(R.string.pwd_isnull));
            } else if (passwordListener != null) {
                passwordListener.onPasswordChanged(oldPassword, newPassword);
            }
        } else {
            String input = et_input.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                // The error text comes from the dialog's context, so it follows that context's
                // resources.
                et_input.setError(dialog.getContext().getString(R.string.input_isnull));
            } else if (inputListener != null) {
                inputListener.onInput(input);
            }
        }
    }
}
