/*
 * Wires AddGwellActivity's views. bind stores the back area, the title and the id, password and
 * name inputs in the target's fields. Clicks on the back area and the add button go to
 * target.onClick, each through its own debouncing listener. unbind clears those fields but leaves
 * the listeners attached.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddGwellActivity$$ViewBinder<T extends AddGwellActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails when rl_back is missing from the layout, and the message names both the field and the
    // method that need it.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_id, "field 'et_id'");
    target.et_id = finder.castView(view, R.id.et_id, "field 'et_id'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
    target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    // Only the click is wired for the add button; no field holds it.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.et_id = null;
    target.et_pwd = null;
    target.et_name = null;
  }
}
