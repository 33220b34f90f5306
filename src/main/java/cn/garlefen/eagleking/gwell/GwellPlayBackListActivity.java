/*
 * Lists the files a camera recorded in the past seven days and starts playback of a file when it
 * is tapped. initData registers a receiver for the file-list and playback-position broadcasts,
 * then asks P2PHandler for the files between seven days ago and now. The receiver either replaces
 * the list and toggles the empty label, or writes the playback position. A tap shows the file name
 * and connects playback; onDestroy rejects the connection and unregisters the receiver.
 */
package cn.garlefen.eagleking.gwell;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 高清监控的录像回放：最近7天的录像文件
 */
public class GwellPlayBackListActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_position)
    TextView tv_position;
    @Bind(R.id.tv_empty)
    TextView tv_empty;
    @Bind(R.id.rv_files)
    RecyclerView rv_files;
    private GwellDeviceBean device;
    private List<String> files = new ArrayList<>();
    private CommonAdapter<String> fileAdapter;
    private PlayBackReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_playback;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.playback);
        fileAdapter = new CommonAdapter<String>(this, android.R.layout.simple_list_item_1, files) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                holder.setText(android.R.id.text1, name);
            }
        };
        fileAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The file name stays in the label until the first position broadcast replaces it
                // with numbers.
                tv_position.setText(files.get(position));
                // device is assigned in initData, so this relies on taps only arriving after
                // initData has run.
                P2PHandler.getInstance().playbackConnect(device.getUserId(), password(), files.get(position));
            }
        });
        rv_files.setLayoutManager(new MyLinearLayoutManager(this));
        rv_files.setAdapter(fileAdapter);
    }

    @Override
    protected void initData() {
        device = getIntent().getParcelableExtra("gwellDevice");
        receiver = new PlayBackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.gwellRecordfiles");
        filter.addAction("cn.garlefen.eagleking.p2p.playBackPos");
        registerReceiver(receiver, filter);
        Date end = new Date();
        // 7 * 24 * 3600 is 604,800 as an int, and multiplying by 1000L makes the product the long
        // 604,800,000 ms, so nothing overflows.
        P2PHandler.getInstance().getRecordFiles(device.getUserId(), password(), new Date(end.getTime() - 7 * 24 * 3600 * 1000L), end);
    }

    private String password() {
        return P2PHandler.getInstance().EntryPassword(device.getPwd());
    }

    @OnClick(R.id.rl_back)
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        P2PHandler.getInstance().reject();
        unregisterReceiver(receiver);
    }

    private class PlayBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Position updates are handled first and return, so they never touch the file list.
            if ("cn.garlefen.eagleking.p2p.playBackPos".equals(intent.getAction())) {
                // Shown as current position over length, e.g. "12 / 60"; a missing extra shows as
                // 0.
                tv_position.setText(intent.getIntExtra("currentPos", 0) + " / " + intent.getIntExtra("length", 0));
                return;
            }
            // Every other broadcast on the registered actions is treated as the file list; a null
            // names array leaves the list empty.
            String[] names = intent.getStringArrayExtra("names");
            files.clear();
            if (names != null) {
                files.addAll(Arrays.asList(names));
            }
            // The empty label shows only when no files came back, e.g. names null or of length 0.
            tv_empty.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
            fileAdapter.notifyDataSetChanged();
        }
    }
}
