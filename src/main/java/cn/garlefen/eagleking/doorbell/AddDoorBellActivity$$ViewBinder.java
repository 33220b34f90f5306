/*
 * Wires AddDoorBellActivity's views. bind looks up each required view in source and stores it in
 * the matching field. Clicks on the back area and the add button go to target.onClick through one
 * shared debouncing listener. unbind clears the fields, but the click listeners stay on the views.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class AddDoorBellActivity$$ViewBinder<T extends AddDoorBellActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    };
    // findRequiredView fails when the view is missing from the layout, and the description text
    // names the field or method that needed it.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_imei, "field 'et_imei'");
    target.et_imei = finder.castView(view, R.id.et_imei, "field 'et_imei'");
    view = finder.findRequiredView(source, R.id.et_alias, "field 'et_alias'");
    target.et_alias = finder.castView(view, R.id.et_alias, "field 'et_alias'");
    // The add button is not kept in a field; only its click is wired.
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(listener);
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.et_imei = null;
    target.et_alias = null;
  }
}
