/*
 * Binds the back area, select toggle, edit bar, select-all box and message list into the activity.
 * Back, select, select-all and delete clicks all go to one onClick(View) that switches on the view
 * id. The delete button gets a listener but no field, so unbind clears only the six stored views.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellPushActivity$$ViewBinder<T extends GwellPushActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // tv_select is both stored and clickable, since the activity changes its text whenever select
    // mode toggles.
    view = finder.findRequiredView(source, R.id.tv_select, "field 'tv_select' and method 'onClick'");
    target.tv_select = finder.castView(view, R.id.tv_select, "field 'tv_select'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'll_edit'");
    target.ll_edit = finder.castView(view, R.id.ll_edit, "field 'll_edit'");
    // cb_all gets a click listener, not a checked-change listener, so only user taps reach
    // onClick; setChecked calls made by the activity trigger nothing.
    view = finder.findRequiredView(source, R.id.cb_all, "field 'cb_all' and method 'onClick'");
    target.cb_all = finder.castView(view, R.id.cb_all, "field 'cb_all'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rv_msg, "field 'rv_msg'");
    target.rv_msg = finder.castView(view, R.id.rv_msg, "field 'rv_msg'");
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_select = null;
    target.ll_edit = null;
    target.cb_all = null;
    target.rv_msg = null;
  }
}
