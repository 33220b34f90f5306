/*
 * A DialogFragment that shows a waiting message with a cancel button. setMessage can run before or
 * after the view exists. A tap on the cancel button and a back or outside cancel both reach
 * onCancel, which notifies the optional listener.
 */
package cn.garlefen.eagleking.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.garlefen.eagleking.R;

/**
 * 等待对话框，可以用它的取消按钮取消等待的操作
 */
public class CommonProgressDialog extends DialogFragment {
    /**
     * Kept here so onCreateView can apply a message set before the view existed.
     */
    private String message;
    private TextView tv_message;
    private OnProgressCancelListener listener;

    public void setMessage(String message) {
        this.message = message;
        if (tv_message != null) {
            tv_message.setText(message);
        }
    }

    public void setOnCancelListener(OnProgressCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_progress, container, false);
        tv_message = (TextView) view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // dismiss does not trigger onCancel, so it is called directly so that the listener
                // also hears about button cancels.
                onCancel(getDialog());
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that setMessage after the view is gone only stores the text for the next
        // onCreateView.
        tv_message = null;
        super.onDestroyView();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; without one, a cancel only closes the dialog.
        if (listener != null) {
            listener.onProgressCancel();
        }
    }

    public interface OnProgressCancelListener {
        void onProgressCancel();
    }
}
