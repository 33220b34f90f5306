/*
 * Shows whether a camera uses wired or Wi-Fi networking, lets the user toggle that, and lists the
 * Wi-Fi networks the camera reports so one can be joined with a typed password. initViews reads
 * the device and its stored GwellSet and builds the adapter over wifiNames; initData registers a
 * receiver and asks the camera for its Wi-Fi list. Every request goes out through P2PHandler and
 * its outcome comes back as a broadcast. The receiver then either commits the pending network type
 * and saves the device, or refills the names, types and strengths that the adapter and click
 * handler index by position.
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
import cn.garlefen.eagleking.app.GwellManager;
import cn.garlefen.eagleking.bean.GwellDeviceBean;
import cn.garlefen.eagleking.bean.GwellSet;
import cn.garlefen.eagleking.dialog.ChangePwdDialog;
import cn.garlefen.eagleking.dialog.InputDialogListener;
import cn.garlefen.eagleking.util.ToastUtil;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

import com.p2p.core.P2PHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 高清监控的网络设置：有线/Wi-Fi，Wi-Fi列表
 */
public class GwellNetSetActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_net_type)
    TextView tv_net_type;
    @Bind(R.id.rv_wifi)
    RecyclerView rv_wifi;
    private GwellDeviceBean device;
    private GwellSet gwellSet;
    /**
     * Holds the type asked for by the last row click. It is copied into gwellSet only when the
     * broadcast reports success, so a failed request leaves the stored type unchanged.
     */
    private int pendingNetType;
    private List<String> wifiNames = new ArrayList<>();
    /**
     * wifiTypes and strengths come from the last list broadcast, are indexed by the same position
     * as wifiNames, and stay null until the first list arrives.
     */
    private int[] wifiTypes;
    private int[] strengths;
    /**
     * Position of the network the camera reports as current; the default -1 matches no row.
     */
    private int currentId = -1;
    private CommonAdapter<String> wifiAdapter;
    private NetSetReceiver receiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_net_set;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.net_set);
        device = getIntent().getParcelableExtra("gwellDevice");
        gwellSet = device.getGwellSet();
        showNetType();
        wifiAdapter = new CommonAdapter<String>(this, android.R.layout.simple_list_item_1, wifiNames) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                // The current network uses the wifi_current format and the others wifi_item, each
                // given the name and its strength; e.g. with currentId 2 the third row uses
                // wifi_current.
                holder.setText(android.R.id.text1, getString(position == currentId ? R.string.wifi_current : R.string.wifi_item,
                        name, strengths[position]));
            }
        };
        wifiAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                ChangePwdDialog.getInstance().init(GwellNetSetActivity.this, 1, getString(R.string.wifi_pwd_hint))
                        .setListener(new InputDialogListener() {
                            @Override
                            public void onInput(Object input) {
                                ChangePwdDialog.getInstance().dismiss();
                                // The type and the name are taken at the same position from the
                                // same broadcast, so both describe one network; the text typed at
                                // the wifi_pwd_hint prompt goes as the last argument.
                                P2PHandler.getInstance().setWifi(device.getUserId(), password(), wifiTypes[position],
                                        wifiNames.get(position), input.toString());
                            }
                        }).show();
            }
        });
        rv_wifi.setLayoutManager(new MyLinearLayoutManager(this));
        rv_wifi.setAdapter(wifiAdapter);
    }

    @Override
    protected void initData() {
        receiver = new NetSetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.garlefen.eagleking.action.setNpcSettings");
        filter.addAction("cn.garlefen.eagleking.action.gwellDeviceWifiSetting");
        registerReceiver(receiver, filter);
        // This uses device, which is only assigned in initViews, so initViews must have run before
        // initData.
        P2PHandler.getInstance().getWifiList(device.getUserId(), password());
    }

    private String password() {
        // Recomputed from device.getPwd() through EntryPassword for every request instead of being
        // kept in a field.
        return P2PHandler.getInstance().EntryPassword(device.getPwd());
    }

    private void showNetType() {
        // 0 is shown as wired and any other value as Wi-Fi.
        tv_net_type.setText(gwellSet.getNetType() == 0 ? R.string.net_wired : R.string.net_wifi);
    }

    @OnClick({R.id.rl_back, R.id.rl_net_type})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_net_type:
                // Flips the stored value, e.g. a stored 0 sends 1; any non-zero stored type, such
                // as 2, sends 0.
                pendingNetType = gwellSet.getNetType() == 0 ? 1 : 0;
                // The label is not changed here; showNetType runs only after a broadcast reports
                // the change succeeded.
                P2PHandler.getInstance().setNetType(device.getUserId(), password(), pendingNetType);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    private class NetSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing result extra reads as -1 and so counts as a failure below.
            int result = intent.getIntExtra("result", -1);
            String type = intent.getStringExtra("type");
            // This is matched on the type alone, so a net-type result is handled whichever of the
            // two registered actions carried it.
            if ("type_net_type_set_npc".equals(type)) {
                if (result == 0) {
                    gwellSet.setNetType(pendingNetType);
                    GwellManager.getInstance(getApplicationContext()).saveDevice(device);
                    showNetType();
                } else {
                    ToastUtil.show(getApplicationContext(), R.string.edit_error);
                }
            } else if ("cn.garlefen.eagleking.action.gwellDeviceWifiSetting".equals(intent.getAction())) {
                // A set-Wi-Fi result shows a toast. On success it falls through and reloads the
                // list from the same intent; on failure the old list stays.
                if ("type_gwell_set_wifi_list".equals(type)) {
                    ToastUtil.show(getApplicationContext(), result == 0 ? R.string.edit_succ : R.string.edit_error);
                    if (result != 0)
                        return;
                }
                currentId = intent.getIntExtra("currentId", -1);
                wifiTypes = intent.getIntArrayExtra("types");
                strengths = intent.getIntArrayExtra("strengths");
                String[] names = intent.getStringArrayExtra("names");
                // wifiNames is cleared and refilled rather than reassigned, because the adapter
                // was built over this list object.
                wifiNames.clear();
                // Only count names are copied, e.g. a count of 3 takes names[0] to names[2]; a
                // missing count copies none and leaves the list empty.
                for (int i = 0; i < intent.getIntExtra("count", 0); i++) {
                    wifiNames.add(names[i]);
                }
                wifiAdapter.notifyDataSetChanged();
            }
        }
    }
}
