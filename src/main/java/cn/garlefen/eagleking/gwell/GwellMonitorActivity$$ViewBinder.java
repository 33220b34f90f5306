/*
 * Finds the back area, title and status views in the bound layout, stores them in the activity's
 * package-visible fields, and sends back-area clicks to onClick(View). unbind nulls the same three
 * fields so the activity no longer holds the views after teardown.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellMonitorActivity$$ViewBinder<T extends GwellMonitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and this
    // description string is what names the missing binding in that failure.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_status = null;
  }
}
