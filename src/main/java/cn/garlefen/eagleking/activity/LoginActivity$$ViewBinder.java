/*
 * Binds LoginActivity's account, password and save-checkbox fields. It routes clicks on btn_login
 * and tv_regist to its onClick(View).
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.cb_save, "field 'cb_save'");
    target.cb_save = finder.castView(view, R.id.cb_save, "field 'cb_save'");
    // Both buttons share one listener, and onClick tells them apart by the clicked view's id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    };
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(listener);
    view = finder.findRequiredView(source, R.id.tv_regist, "method 'onClick'");
    view.setOnClickListener(listener);
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_account = null;
    target.et_pwd = null;
    target.cb_save = null;
  }
}
