/*
 * Binds the back area, title, network-type label and Wi-Fi list into the activity's fields. Clicks
 * on the back area and on the network-type row both go to the same onClick(View), which tells them
 * apart by view id. The network-type row only gets a listener and is not stored, so unbind clears
 * just the four stored fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellNetSetActivity$$ViewBinder<T extends GwellNetSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The listener is attached through the same local view before it is reassigned to the next
    // lookup, so each listener must stay directly after its own findRequiredView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_net_type, "field 'tv_net_type'");
    target.tv_net_type = finder.castView(view, R.id.tv_net_type, "field 'tv_net_type'");
    view = finder.findRequiredView(source, R.id.rv_wifi, "field 'rv_wifi'");
    target.rv_wifi = finder.castView(view, R.id.rv_wifi, "field 'rv_wifi'");
    view = finder.findRequiredView(source, R.id.rl_net_type, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_net_type = null;
    target.rv_wifi = null;
  }
}
