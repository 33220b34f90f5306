/*
 * Wires GwellHomeActivity's views. bind stores the device list, the no-device layout and the
 * refresh layout in the target. Clicks on the back, push and add areas go to target.onClick, each
 * through its own debouncing listener, and those three areas are not stored in fields. unbind
 * clears the three stored fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellHomeActivity$$ViewBinder<T extends GwellHomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required view must exist in the layout; a missing one makes findRequiredView fail with
    // the description text in its message.
    view = finder.findRequiredView(source, R.id.rv_content, "field 'rv_content'");
    target.rv_content = finder.castView(view, R.id.rv_content, "field 'rv_content'");
    view = finder.findRequiredView(source, R.id.rl_no_device, "field 'rl_no_device'");
    target.rl_no_device = finder.castView(view, R.id.rl_no_device, "field 'rl_no_device'");
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_push, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rv_content = null;
    target.rl_no_device = null;
    target.srl_refresh = null;
  }
}
