/*
 * Connects a MainActivity instance to the views in its layout. bind looks up each required view by
 * resource id through the Finder, stores the drawer and the version text view in the target's
 * fields, and sends clicks from eight other views to the target's single onClick method. Because
 * every click reaches that one method, the target's switch on the view id decides what happens.
 * unbind clears only the two stored fields, and the click listeners stay attached to their views.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import cn.garlefen.eagleking.R;

public class MainActivity$$ViewBinder<T extends cn.garlefen.eagleking.activity.MainActivity>
        implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails when an id is missing from the source, and the description string
     * names the field or method in that failure. bind must therefore run after the layout holding
     * all these ids has been set.
     */
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dl_main, "field 'dl_main'");
        // castView converts the found view to the field's declared type, DrawerLayout here. A view
        // of the wrong type in the layout fails at bind time, not at first use.
        target.dl_main = finder.castView(view, R.id.dl_main, "field 'dl_main'");
        view = finder.findRequiredView(source, R.id.tv_version, "field 'tv_version'");
        target.tv_version = finder.castView(view, R.id.tv_version, "field 'tv_version'");
        view = finder.findRequiredView(source, R.id.iv_drawer, "method 'onClick'");
        // All eight listeners have the same body and pass the clicked view to target.onClick. The
        // debouncing base filters out rapid repeated clicks before doClick runs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_peephole, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_gwell, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_user_info, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_about, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_feedback, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_change_pwd, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Only dl_main and tv_version are nulled, because those are the only references bind stored on
     * the target.
     */
    public void unbind(T target) {
        target.dl_main = null;
        target.tv_version = null;
    }
}
