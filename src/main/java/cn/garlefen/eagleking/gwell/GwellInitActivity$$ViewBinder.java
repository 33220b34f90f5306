/*
 * Wires the start button in the bound layout to the target's no-argument onClick when ButterKnife
 * binds the activity; no view is stored in a field, so unbind has nothing to clear.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellInitActivity$$ViewBinder<T extends GwellInitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_start, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
  }
}
