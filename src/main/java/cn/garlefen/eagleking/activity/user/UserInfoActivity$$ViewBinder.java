/*
 * Connects UserInfoActivity's @Bind fields and its @OnClick handler to views found in the inflated
 * source. bind looks up each required view by id and casts it into the target field. Where a click
 * is wanted, it attaches a debouncing listener that forwards to target.onClick. unbind clears the
 * fields so the activity no longer holds the views.
 */
package cn.garlefen.eagleking.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class UserInfoActivity$$ViewBinder<T extends cn.garlefen.eagleking.activity.user.UserInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field or method in the error ButterKnife raises when a
    // required view is absent from the layout.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // The debouncing listener ignores further clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tv_account'");
    target.tv_account = finder.castView(view, R.id.tv_account, "field 'tv_account'");
    view = finder.findRequiredView(source, R.id.rl_nickname, "field 'rl_nickname' and method 'onClick'");
    target.rl_nickname = finder.castView(view, R.id.rl_nickname, "field 'rl_nickname'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    // The password row gets only a click listener and no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.rl_edit_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are nulled; the click listeners stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.tv_account = null;
    target.rl_nickname = null;
    target.tv_nickname = null;
  }
}
