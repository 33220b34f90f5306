/*
 * Binds WelcomeActivity's iv_icon field, throwing when the layout lacks that id, and clears the
 * field on unbind.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = finder.castView(view, R.id.iv_icon, "field 'iv_icon'");
  }

  @Override public void unbind(T target) {
    target.iv_icon = null;
  }
}
