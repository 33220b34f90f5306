/*
 * Wires GwellDeviceInfoActivity's views. bind stores the title, device id, device name and back
 * area in the target. Clicks on the back area, the device name row and the password row go to
 * target.onClick, each through its own debouncing listener. The two rows are not kept in fields,
 * and only their clicks are wired. unbind clears the four fields and leaves the listeners on the
 * views.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellDeviceInfoActivity$$ViewBinder<T extends GwellDeviceInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when its view is missing from the layout, and the description text names
    // the field or method that needed it.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_device_id, "field 'tv_device_id'");
    target.tv_device_id = finder.castView(view, R.id.tv_device_id, "field 'tv_device_id'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tv_device_name'");
    target.tv_device_name = finder.castView(view, R.id.tv_device_name, "field 'tv_device_name'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_device_name, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_title = null;
    target.tv_device_id = null;
    target.tv_device_name = null;
    target.rl_back = null;
  }
}
