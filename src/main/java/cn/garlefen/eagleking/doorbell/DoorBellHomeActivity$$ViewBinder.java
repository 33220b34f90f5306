/*
 * Wires the doorbell home screen's views into its fields and routes their clicks to the screen's
 * single click handler. `bind` looks up each view under `source` through the `Finder`, casts it to
 * the field's type and assigns it on `target`. For clickable views it also attaches a debouncing
 * listener that calls `target.onClick`. `unbind` clears the same eight fields again. Lookup order
 * follows declaration order, and each view is needed: a missing id makes `findRequiredView` fail
 * with the given description.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import cn.garlefen.eagleking.R;

public class DoorBellHomeActivity$$ViewBinder<T extends cn.garlefen.eagleking.doorbell.DoorBellHomeActivity> implements butterknife.ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each block overwrites it before the next listener is
    // attached, so a listener always lands on the view just found.
    View view;
    view = finder.findRequiredView(source, R.id.ll_home1, "field 'll_home1'");
    target.ll_home1 = finder.castView(view, R.id.ll_home1, "field 'll_home1'");
    view = finder.findRequiredView(source, R.id.sv_home, "field 'sv_home'");
    target.sv_home = finder.castView(view, R.id.sv_home, "field 'sv_home'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The description names both the field and the method, so a failed lookup reports every use of
    // this id.
    view = finder.findRequiredView(source, R.id.ll_door_bell_list, "field 'll_door_bell_list' and method 'onClick'");
    target.ll_door_bell_list = finder.castView(view, R.id.ll_door_bell_list, "field 'll_door_bell_list'");
    // The debouncing listener from ButterKnife suppresses a second click arriving in rapid
    // succession, so one tap cannot open a popup or start a call twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        // Every listener forwards to the same `onClick`, which tells the views apart by `getId()`.
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_user_list, "field 'll_user_list' and method 'onClick'");
    target.ll_user_list = finder.castView(view, R.id.ll_user_list, "field 'll_user_list'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.srl_refresh, "field 'srl_refresh'");
    target.srl_refresh = finder.castView(view, R.id.srl_refresh, "field 'srl_refresh'");
    view = finder.findRequiredView(source, R.id.rl_offline_msg, "field 'rl_offline_msg'");
    target.rl_offline_msg = finder.castView(view, R.id.rl_offline_msg, "field 'rl_offline_msg'");
    view = finder.findRequiredView(source, R.id.tv_conncet_video, "field 'tv_conncet_video' and method 'onClick'");
    target.tv_conncet_video = finder.castView(view, R.id.tv_conncet_video, "field 'tv_conncet_video'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    // Views bound only for clicks get no field, so `unbind` has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_add_device1, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ibtn_add, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_params, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_pull_msg, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_media, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_solution, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_help_guide, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners stay attached to their views.
   */
  @Override
  public void unbind(T target) {
    target.ll_home1 = null;
    target.sv_home = null;
    target.tv_title = null;
    target.ll_door_bell_list = null;
    target.ll_user_list = null;
    target.srl_refresh = null;
    target.rl_offline_msg = null;
    target.tv_conncet_video = null;
  }
}
