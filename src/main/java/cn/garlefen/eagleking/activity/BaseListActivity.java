/*
 * Base for list screens. initViews shows the back view, sets the subclass's title and gives the
 * list a vertical layout manager. setAdapter decides whether tv_empty is shown.
 */
package cn.garlefen.eagleking.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.garlefen.eagleking.R;
import cn.garlefen.eagleking.widget.MyLinearLayoutManager;

/**
 * A screen with a title, a back button and a list (tv_empty shows when the list is empty).
 */
public abstract class BaseListActivity extends BaseActivity {
    @Bind(R.id.rl_back)
    View rl_back;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_empty)
    protected TextView tv_empty;
    @Bind(R.id.rv_content)
    protected RecyclerView rv_content;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    protected abstract int getTitleId();

    @Override
    protected void initViews() {
        rl_back.setVisibility(View.VISIBLE);
        // getTitleId must return a string resource id, because setText(int) looks that id up as a
        // resource.
        tv_title.setText(getTitleId());
        rv_content.setLayoutManager(new MyLinearLayoutManager(this));
    }

    /**
     * The empty view is chosen once, from the count at the time of the call. For example, an
     * adapter with 0 items shows tv_empty, and later changes to that adapter's data do not update
     * it.
     */
    protected void setAdapter(RecyclerView.Adapter adapter) {
        tv_empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        rv_content.setAdapter(adapter);
    }
}
