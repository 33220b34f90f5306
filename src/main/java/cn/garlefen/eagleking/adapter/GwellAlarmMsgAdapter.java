/*
 * Lists stored alarm messages in a RecyclerView, each with a device name, time, type label and
 * snapshot image, and offers a selection mode for batch deletion. setData replaces the backing
 * list, setSelectMode toggles checkbox visibility, and selectAll sets every item's flag. A tap
 * either toggles the item's selection and keeps the external check-all box in step, or opens an
 * image viewer over all alarm images, starting at the tapped one. deleteSelected asks for
 * confirmation, removes rows and files on a worker thread, then updates the list on the main
 * thread through a Handler.
 */
package cn.garlefen.eagleking.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.bean.FileBean;
import cn.garlefen.eagleking.bean.GwellAlarmInfo;
import cn.garlefen.eagleking.dialog.HintDialogFragmemt;
import cn.garlefen.eagleking.doorbell.ImgRecordDescActivity;
import cn.garlefen.eagleking.gwell.GwellPushActivity;
import cn.garlefen.eagleking.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 功能:报警消息adapter
 */
public class GwellAlarmMsgAdapter extends RecyclerView.Adapter {
    /**
     * setData must be called before the adapter is attached or any other method is used, because
     * this list is dereferenced without a null check.
     */
    private List<GwellAlarmInfo> alarmInfos;
    private boolean selectMode = false;
    private Context context;
    /**
     * Bound to the looper of the thread that builds the adapter, so runnables posted from the
     * delete worker run on that thread.
     */
    private Handler handler = new Handler();
    private SimpleDateFormat dateFormat;
    /**
     * The screen's check-all box. Item clicks only write its checked state; the adapter never
     * reads it.
     */
    private CheckBox checkAll;

    public GwellAlarmMsgAdapter(Context context, CheckBox checkAll) {
        this.context = context;
        this.checkAll = checkAll;
        // Alarm times are shown to the minute on a 24-hour clock.
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public void setData(List<GwellAlarmInfo> alarmInfos) {
        this.alarmInfos = alarmInfos;
        notifyDataSetChanged();
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * The parameter is the selection state applied to every item, not the select-mode flag.
     */
    public void selectAll(boolean selectMode) {
        for (int i = 0; i < alarmInfos.size(); i++) {
            alarmInfos.get(i).setSelect(selectMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Asks for confirmation only if at least one item is selected, otherwise shows a toast. On
     * confirm, a worker thread removes each selected item's database row and its image file; the
     * list entries are removed on the main thread, which then refreshes.
     */
    public void deleteSelected(final GwellAlarmMsgAdapter.OnDeleteListener listener) {
        // Any single selected item is enough to go on, so the scan stops at the first one.
        boolean hasSelect = false;
        for (int i = 0; i < alarmInfos.size(); i++) {
            if (alarmInfos.get(i).isSelected()) {
                hasSelect = true;
                break;
            }
        }
        if (hasSelect) {
            final HintDialogFragmemt hintDialogFragmemt = new HintDialogFragmemt();
            hintDialogFragmemt.setMessage(context.getString(R.string.enture_cancel));
            hintDialogFragmemt.setOnConfirmListener(new HintDialogFragmemt.OnConfirmListener() {
                @Override
                public void onConfirm(boolean confirm) {
                    if (confirm) {
                        // The worker walks a copy so that the live list is never changed off the
                        // main thread. The deleted list collects only the entries actually
                        // removed, so only those leave the adapter.
                        final List<GwellAlarmInfo> alarms = new ArrayList<>(alarmInfos), deleted = new ArrayList<>();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // If an exception stops the loop, the entries removed before it
                                // are still taken out of the list below.
                                try {
                                    Iterator<GwellAlarmInfo> iterator = alarms.iterator();
                                    while (iterator.hasNext()) {
                                        GwellAlarmInfo alarmInfo = iterator.next();
                                        if (alarmInfo.isSelected()) {
                                            DaoManager.getInstance().getGwellAlarmInfoDao().delete(alarmInfo);
                                            // Each alarm's snapshot file is removed together with
                                            // its database row, when the file exists.
                                            File iconFile = new File(alarmInfo.getImagePath());
                                            if (iconFile.exists()) {//删除图片
                                                iconFile.delete();
                                            }
                                            deleted.add(alarmInfo);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the worker loop ends, on the handler's thread, so the
                                // list change and notifyDataSetChanged happen there.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The deleted entries are the same objects held in
                                        // alarmInfos, so removeAll finds them.
                                        alarmInfos.removeAll(deleted);
                                        notifyDataSetChanged();
                                        if (listener != null) {
                                            listener.onDelete();
                                        }
                                    }
                                });
                            }
                        }).start();
                    }
                    // The dialog closes on both confirm and cancel. Once confirmed, deletion
                    // continues in the background after it is gone.
                    hintDialogFragmemt.dismiss();
                }
            });
            // The context must be a GwellPushActivity, whose fragment manager hosts the
            // confirmation dialog.
            hintDialogFragmemt.show(((GwellPushActivity)(context)).getSupportFragmentManager(), "HintDialogFragmemt");
        } else {
            ToastUtil.show(context, context.getString(R.string.no_choose));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((AlarmViewHolder) holder, position);
    }

    public AlarmViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_gwell_msg_item, parent, false);
        return new AlarmViewHolder(view);
    }

    public void bindItemView(final AlarmViewHolder holder, int position) {
        // The alarm's source id must map to a device that GwellManager knows, because the lookup
        // result is used without a null check.
        String deviceName = GwellManager.getInstance(context).getDeviceById(alarmInfos.get(position).getSrcId()).getDeviceName();
        final GwellAlarmInfo alarmInfo = alarmInfos.get(position);
        Date date = new Date(alarmInfo.getAlarmTime());
        holder.deviceNameView.setText(context.getString(R.string.device) + " : " + deviceName);
        holder.timeView.setText("" + dateFormat.format(date));
        // Type 2 shows the motion detection label, and any other type shows its raw number.
        holder.typeView.setText(context.getString(R.string.type) + " : " + (alarmInfos.get(position).getType() == 2 ? context.getString(R.string.motion_detection) : alarmInfos.get(position).getType()));
        holder.checkBox.setChecked(alarmInfo.isSelected());
        // Glide first shows a thumbnail at 0.4 of full size, and shows the launcher icon if the
        // image cannot be loaded.
        Glide.with(context).load(alarmInfo.getImagePath()).thumbnail(0.4f).error(R.drawable.ic_launcher).into(holder.iconView);
        // The bound position is stored on the item view, so the click listener reads the index
        // from this row's latest bind.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    // The checkbox state is flipped first, then copied into the alarm at the
                    // tagged index, so the view and the data stay equal.
                    holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    alarmInfos.get((Integer) holder.itemView.getTag()).setSelect(holder.checkBox.isChecked());
                    // Example: with three items, checking the last unselected one makes the scan
                    // find all three selected, so checkAll is checked. Unchecking any item clears
                    // checkAll at once, without a scan.
                    if (holder.checkBox.isChecked()) {
                        boolean selectAll = true;
                        for (int i = 0; i < alarmInfos.size(); i++) {
                            if (!alarmInfos.get(i).isSelected()) {
                                selectAll = false;
                                break;
                            }
                        }
                        if (selectAll) {
                            checkAll.setChecked(true);
                        } else {
                            checkAll.setChecked(false);
                        }
                    } else {
                        checkAll.setChecked(false);
                    }
                } else {
                    Intent viewImage = new Intent(context, ImgRecordDescActivity.class);
                    viewImage.putExtra("file_path", alarmInfo.getImagePath());
                    // One FileBean is built per alarm in list order, so the tapped position passed
                    // as index points at the tapped image within fileBeenList.
                    ArrayList<FileBean> fileBeen = new ArrayList<>();
                    for (int i = 0; i < alarmInfos.size(); i++) {
                        FileBean fileBean = new FileBean();
                        fileBean.setFilePath(alarmInfos.get(i).getImagePath());
                        fileBeen.add(fileBean);
                    }
                    viewImage.putParcelableArrayListExtra("fileBeenList", fileBeen);
                    int index = (Integer) holder.itemView.getTag();
                    viewImage.putExtra("index", index);
                    context.startActivity(viewImage);
                }

            }

        });
        // Visibility and checked state are set on every bind because holders are reused between
        // rows.
        if (selectMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(alarmInfos.get(position).isSelected());
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return alarmInfos.size();
    }

    static class AlarmViewHolder extends RecyclerView.ViewHolder {

        TextView timeView;
        CheckBox checkBox;
        ImageView iconView;
        TextView deviceNameView;
        TextView typeView;

        AlarmViewHolder(View view) {
            super(view);

            timeView = (TextView) view.findViewById(R.id.tv_time);
            deviceNameView = (TextView) view.findViewById(R.id.tv_device_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_choose);
            iconView = (ImageView) view.findViewById(R.id.iv_icon);
            typeView = (TextView) view.findViewById(R.id.tv_type);
        }

    }

    /**
     * Called on the main thread after the deleted entries have left the list and the view has been
     * refreshed.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
