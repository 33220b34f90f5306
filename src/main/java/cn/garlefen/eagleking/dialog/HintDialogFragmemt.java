/*
 * Shows a message with confirm and cancel buttons and passes the tapped one to the listener, true
 * for confirm and false for cancel. The setters must run before the view is created, since
 * onCreateView reads message and confirmText only once.
 */
package cn.garlefen.eagleking.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.garlefen.eagleking.R;

/**
 * 提示对话框：确定返回true，取消返回false
 */
public class HintDialogFragmemt extends DialogFragment implements View.OnClickListener {
    private String message;
    private String confirmText;
    private OnConfirmListener listener;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_hint, container, false);
        ((TextView) view.findViewById(R.id.tv_message)).setText(message);
        Button confirm = (Button) view.findViewById(R.id.btn_confirm);
        // Without a custom text the button keeps the label from the layout.
        if (confirmText != null) {
            confirm.setText(confirmText);
        }
        confirm.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog does not close itself and the listener must dismiss it;
        // without one, both buttons just close it.
        if (listener != null) {
            listener.onConfirm(v.getId() == R.id.btn_confirm);
        } else {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm(boolean confirm);
    }
}
