/*
 * Lists every stored message record, read from the database in one call while the screen sets up
 * its data. Each row shows the title and, below it, the message followed by its time, in the order
 * loadAll returns.
 */
package cn.garlefen.eagleking.doorbell;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseListActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.MsgRecord;
import cn.garlefen.eagleking.db.DaoManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 推送消息记录，最新的在前
 */
public class PullMsgActivity extends BaseListActivity {
    /**
     * Uses the default locale; each record time goes straight into new Date(long), so it is read
     * as milliseconds since the epoch.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected int getTitleId() {
        return R.string.pull_msg;
    }

    @Override
    protected void initData() {
        setAdapter(new CommonAdapter<MsgRecord>(this, R.layout.rv_text_item, DaoManager.getDaoSession().getMsgRecordDao().loadAll()) {
            @Override
            protected void convert(ViewHolder holder, MsgRecord record, int position) {
                holder.setText(R.id.tv_title, record.getTitle());
                holder.setText(R.id.tv_msg, record.getMsg() + "  " + dateFormat.format(new Date(record.getTime())));
            }
        });
    }
}
