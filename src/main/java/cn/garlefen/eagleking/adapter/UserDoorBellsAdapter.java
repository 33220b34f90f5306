/*
 * Adapter for the user's doorbells. convert shows the alias and the online state and wires the
 * edit icon. Editing opens the shared ChangePwdDialog. On input the dialog closes and
 * DeviceManager.updateAlias sends the new alias under the doorbell's device name. Only after the
 * server confirms are the bean, the row text and the optional listener updated; on failure only a
 * toast shows.
 */
package cn.garlefen.eagleking.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.DoorBellBean;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.network.api.DeviceManager;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.List;

/**
 * 用户的门铃列表：名称、在线状态，可以修改名称
 */
public class UserDoorBellsAdapter extends CommonAdapter<DoorBellBean> {
    /**
     * Optional; when it is null no one is told about an alias change.
     */
    private OnDoorBellChangedListener listener;

    public UserDoorBellsAdapter(Context context, int layoutId, List<DoorBellBean> doorBells) {
        super(context, layoutId, doorBells);
    }

    public void setOnDoorBellChangedListener(OnDoorBellChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(final ViewHolder holder, final DoorBellBean doorBell, int position) {
        holder.setText(R.id.tv_alias, doorBell.getAlias());
        // Only the value 1 counts as online. Any other value, such as 0 or 2, shows the offline
        // text.
        holder.setText(R.id.tv_state, mContext.getString(doorBell.getIsOnLine() == 1 ? R.string.string_online : R.string.offline));
        // A listener is set on each bind, so a recycled row edits the doorbell it currently shows.
        holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAlias(holder, doorBell);
            }
        });
    }

    private void editAlias(final ViewHolder holder, final DoorBellBean doorBell) {
        // mContext is cast to Activity, so this adapter must be built with an Activity context or
        // the cast throws.
        ChangePwdDialog.getInstance().init((Activity) mContext, 1, mContext.getString(R.string.input_alias)).setListener(new InputDialogListener() {
            @Override
            public void onInput(final Object input) {
                // The dialog closes before the request is sent, so its result appears only as a
                // toast.
                ChangePwdDialog.getInstance().dismiss();
                DeviceManager.getInstance(mContext).updateAlias(doorBell.getDevice_name(), input.toString(), new ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        // The local bean changes only after the server confirms, so a failed
                        // update leaves the old alias on screen.
                        doorBell.setAlias(input.toString());
                        holder.setText(R.id.tv_alias, doorBell.getAlias());
                        ToastUtil.show(mContext, mContext.getString(R.string.edit_succ));
                        if (listener != null) {
                            listener.onDoorBellChanged(doorBell);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        ToastUtil.show(mContext, mContext.getString(R.string.edit_error));
                    }
                });
            }
        }).show();
    }

    public interface OnDoorBellChangedListener {
        void onDoorBellChanged(DoorBellBean doorBell);
    }
}
