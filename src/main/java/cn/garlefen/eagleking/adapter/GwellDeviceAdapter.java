/*
 * Renders each camera device row with its name, online state, arming state and stored photo, and
 * forwards taps and long presses to one listener. convert binds a row. A DeviceClickListener
 * created for that row dispatches by view id to the connect, arming, playback or settings
 * callback. Two getDevicePos overloads find a device's index by user id in the list given to the
 * constructor.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;

import java.util.List;

/**
 * 功能:报警加设备列表adapter
 */
public class GwellDeviceAdapter extends CommonAdapter<GwellDeviceBean> {
    /**
     * Taps are passed on only when this is non-null, but the long-press handler calls it without a
     * check.
     */
    private OnGwellDeviceClickListener mListener;
    private Context mContext;
    /**
     * Kept for getDevicePos, which compares user ids against its entries.
     */
    private List<GwellDeviceBean> mGwellDevices;

    public GwellDeviceAdapter(Context context, int layId, List<GwellDeviceBean> devices) {
        super(context, layId, devices);
        this.mContext = context;
        this.mGwellDevices = devices;
    }

    public void setOnGwellDeviceClickListener(OnGwellDeviceClickListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(ViewHolder holder, final GwellDeviceBean device, final int position) {
        holder.setText(R.id.tv_device_name, device.getDeviceName());
        // The armed icon and label appear only when arm is 1 and no arming request is in progress.
        // While arming, a progress bar shows instead and the label reads as disarm.
        holder.setVisible(R.id.iv_arming, device.getArm() == 1 && !device.isArming());
        holder.setVisible(R.id.pb_setting, device.isArming());
        holder.setText(R.id.tv_state, device.isOnline() ? mContext.getString(R.string.string_online) : mContext.getString(R.string.offline));
        holder.setText(R.id.tv_arm, device.getArm() == 1 && !device.isArming() ? mContext.getString(R.string.arming) : mContext.getString(R.string.disarm));
        holder.setImageResource(R.id.iv_arm, device.getArm() == 1 && !device.isArming() ? R.drawable.camera_icon_bufang_n : R.drawable.camera_icon_bufang_p);

        // Uses the stored device photo when the file at that path decodes. Drawable.createFromPath
        // returns null otherwise, which selects the default photo.
        Drawable drawable = Drawable.createFromPath(GwellManager.getInstance(mContext).getDevicePhotoPath(device.getUserId()));
        holder.getView(R.id.fl_connect).setTag(position);
        if (drawable != null) {
            holder.setBackground(R.id.fl_connect, drawable);
        } else {
            holder.setBackground(R.id.fl_connect, mContext.getResources().getDrawable(R.drawable.camera_list_phot));
        }
        // A new listener on each bind captures this row's device and position, so a reused view
        // always reports the device it was last bound to.
        DeviceClickListener clickListener = new DeviceClickListener(device, position);
        holder.setOnClickListener(R.id.ll_arming, clickListener);
        holder.setOnClickListener(R.id.ll_playback, clickListener);
        holder.setOnClickListener(R.id.ll_set, clickListener);
        holder.setOnClickListener(R.id.fl_connect, clickListener);
        // Returning true consumes the long press, so no tap fires after it. mListener must already
        // be set here, since it is not null-checked.
        holder.setOnLongClickListener(R.id.fl_connect, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onDeviceLongClick(device);
                return true;
            }
        });

    }

    private class DeviceClickListener implements View.OnClickListener {
        private GwellDeviceBean device;
        private int position;

        public DeviceClickListener(GwellDeviceBean device, int position) {
            this.device = device;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_arming://布防按钮

                    if (mListener != null) {
                        mListener.onArmingClick(device, position);
                    }
                    break;
                case R.id.ll_playback://回放

                    if (mListener != null) {
                        mListener.onPlaybackClick(device);
                    }
                    break;
                case R.id.ll_set://设置
                    if (mListener != null) {
                        mListener.onSettingClick(device);
                    }
                    break;
                case R.id.fl_connect://链接
                    if (mListener != null) {
                        mListener.onConnectClick(device);
                    }
                    break;
            }
        }
    }

    /**
     * Returns the index of the first device with the same user id, or 0 when none matches, so a
     * result of 0 does not by itself show a match.
     */
    public int getDevicePos(GwellDeviceBean serverDevice) {
        int pos = 0;
        for (int i = 0; i < mGwellDevices.size(); i++) {
            if (mGwellDevices.get(i).getUserId().equals(serverDevice.getUserId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * With no break, this returns the last matching index; it returns -1 if none matches.
     */
    public int getDevicePos(String userId) {
        int pos = -1;
        for (int i = 0; i < mGwellDevices.size(); i++) {
            if (mGwellDevices.get(i).getUserId().equals(userId)) {
                pos = i;
            }
        }
        return pos;
    }


    /**
     * onArmingClick is the only callback that also receives the row position.
     */
    public interface OnGwellDeviceClickListener {
        //正常的连接
        void onConnectClick(GwellDeviceBean device);

        //布防
        void onArmingClick(GwellDeviceBean device, int pos);

        //设置
        void onSettingClick(GwellDeviceBean device);

        //回放
        void onPlaybackClick(GwellDeviceBean device);

        //长按设备
        void onDeviceLongClick(GwellDeviceBean device);
    }
}
