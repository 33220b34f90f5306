/*
 * List screen of common questions. initData fetches the questions through UserApi and shows each
 * title in an adapter that uses a single row layout. Tapping a row opens HelpDescActivity with
 * that question's number under the key "number". When the request fails, a toast appears and no
 * adapter is ever set.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.adapter.base.CommonAdapter;
import cn.garlefen.eagleking.adapter.base.MultiItemTypeAdapter;
import cn.garlefen.eagleking.adapter.base.ViewHolder;
import cn.garlefen.eagleking.bean.HelpBean;
import cn.garlefen.eagleking.network.api.UserApi;
import cn.garlefen.eagleking.network.callback.ResultCallback;
import cn.garlefen.eagleking.util.ToastUtil;

import java.util.List;

/**
 * 常见问题
 */
public class HelpActivity extends BaseListActivity {

    @Override
    protected int getTitleId() {
        return R.string.help_guide;
    }

    @Override
    protected void initData() {
        UserApi.getInstance(this).getQuestions(new ResultCallback<List<HelpBean>>() {
            @Override
            public void onSuccess(final List<HelpBean> questions) {
                // The reply can arrive after the user has left, so no views are built for a screen
                // that is closing.
                if (isFinishing()) {
                    return;
                }
                CommonAdapter<HelpBean> adapter = new CommonAdapter<HelpBean>(HelpActivity.this, R.layout.rv_text_item, questions) {
                    @Override
                    protected void convert(ViewHolder holder, HelpBean question, int position) {
                        holder.setText(R.id.tv_title, question.getTitle());
                    }
                };
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // This adapter is not wrapped, so position is the index into questions.
                        // HelpDescActivity reads the same key with getIntExtra.
                        startNewActivity(HelpDescActivity.class, "number", questions.get(position).getNumber());
                    }
                });
                // The empty view is decided here, from the size of the list that came back. An
                // empty reply shows tv_empty.
                setAdapter(adapter);
            }

            @Override
            public void onFailure(String errorCode) {
                ToastUtil.show(getApplicationContext(), R.string.failure);
            }
        });
    }
}
