/*
 * Lists alarm messages stored in the local database and lets the user select and delete them.
 * initViews loads every record into GwellAlarmMsgAdapter, which is also handed the select-all box.
 * The tv_select toggle switches select mode through setSelectMode, which resets every selection.
 * Delete asks the adapter to remove the checked items, then reloads from the database.
 */
package cn.garlefen.eagleking.gwell;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.activity.BaseActivity;
import cn.garlefen.eagleking.adapter.GwellAlarmMsgAdapter;
import cn.garlefen.eagleking.db.DaoManager;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

/**
 * 高清监控的报警消息
 */
public class GwellPushActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    RelativeLayout rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_select)
    TextView tv_select;
    @Bind(R.id.ll_edit)
    LinearLayout ll_edit;
    @Bind(R.id.cb_all)
    CheckBox cb_all;
    @Bind(R.id.rv_msg)
    RecyclerView rv_msg;
    private GwellAlarmMsgAdapter adapter;
    /**
     * Whether the edit bar and row selection are active; it is changed only through setSelectMode.
     */
    private boolean selectMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gwell_push;
    }

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        tv_title.setText(R.string.alarms);
        adapter = new GwellAlarmMsgAdapter(this, cb_all);
        adapter.setData(DaoManager.getInstance().getGwellAlarmInfoDao().loadAll());
        rv_msg.setLayoutManager(new MyLinearLayoutManager(this));
        rv_msg.setAdapter(adapter);
    }

    private void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        tv_select.setText(selectMode ? R.string.select_done : R.string.select_mode);
        ll_edit.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        // The box and the adapter's selections are both cleared on every mode change, so entering
        // or leaving select mode never carries over earlier picks.
        cb_all.setChecked(false);
        adapter.selectAll(false);
        adapter.setSelectMode(selectMode);
    }

    @OnClick({R.id.rl_back, R.id.tv_select, R.id.cb_all, R.id.btn_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_select:
                setSelectMode(!selectMode);
                break;
            case R.id.cb_all:
                // The click has already toggled the box by the time this reads it, so checking it
                // selects every row and unchecking clears them all.
                adapter.selectAll(cb_all.isChecked());
                break;
            case R.id.btn_delete:
                adapter.deleteSelected(new GwellAlarmMsgAdapter.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        // After deletion the screen leaves select mode and reloads the whole
                        // table, so the list matches what remains in the database.
                        setSelectMode(false);
                        adapter.setData(DaoManager.getInstance().getGwellAlarmInfoDao().loadAll());
                    }
                });
                break;
        }
    }
}
