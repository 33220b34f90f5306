/*
 * Connects the door-bell parameters screen to its layout. bind looks up each view by id, stores it
 * in the matching field of the activity and attaches click handlers; unbind clears those fields
 * again. Every lookup is required, so a layout that lacks any of these ids fails while binding
 * rather than later on first use. Four views (back, monitor, door-bell settings and unbind) all
 * send their clicks into the single target.onClick, which tells them apart by view id. The
 * settings row and the unbind button get only a listener and no field.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

/**
 * T is bound to the activity type, so the binder can write the activity's package-level view
 * fields directly.
 */
public class DoorBellParamsActivity$$ViewBinder<T extends cn.garlefen.eagleking.doorbell.DoorBellParamsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reusable holder: each find call overwrites it, so a listener must be attached right
    // after its own lookup and before the next find.
    View view;
    // The description string names the field and method, and is used in the error raised when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap runs onClick only
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // p0 is the clicked view; onClick switches on its id to pick the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.fl_mode_push, "field 'fl_mode_push'");
    target.fl_mode_push = finder.castView(view, R.id.fl_mode_push, "field 'fl_mode_push'");
    view = finder.findRequiredView(source, R.id.fl_mode_sms, "field 'fl_mode_sms'");
    target.fl_mode_sms = finder.castView(view, R.id.fl_mode_sms, "field 'fl_mode_sms'");
    view = finder.findRequiredView(source, R.id.fl_mode_message, "field 'fl_mode_message'");
    target.fl_mode_message = finder.castView(view, R.id.fl_mode_message, "field 'fl_mode_message'");
    view = finder.findRequiredView(source, R.id.fl_mode_call, "field 'fl_mode_call'");
    target.fl_mode_call = finder.castView(view, R.id.fl_mode_call, "field 'fl_mode_call'");
    view = finder.findRequiredView(source, R.id.fl_mode_incoming, "field 'fl_mode_incoming'");
    target.fl_mode_incoming = finder.castView(view, R.id.fl_mode_incoming, "field 'fl_mode_incoming'");
    view = finder.findRequiredView(source, R.id.fl_mode_record, "field 'fl_mode_record'");
    target.fl_mode_record = finder.castView(view, R.id.fl_mode_record, "field 'fl_mode_record'");
    view = finder.findRequiredView(source, R.id.fl_sensor_push, "field 'fl_sensor_push'");
    target.fl_sensor_push = finder.castView(view, R.id.fl_sensor_push, "field 'fl_sensor_push'");
    view = finder.findRequiredView(source, R.id.fl_sensor_alarm, "field 'fl_sensor_alarm'");
    target.fl_sensor_alarm = finder.castView(view, R.id.fl_sensor_alarm, "field 'fl_sensor_alarm'");
    view = finder.findRequiredView(source, R.id.fl_sensor_sms, "field 'fl_sensor_sms'");
    target.fl_sensor_sms = finder.castView(view, R.id.fl_sensor_sms, "field 'fl_sensor_sms'");
    view = finder.findRequiredView(source, R.id.fl_sensor_call, "field 'fl_sensor_call'");
    target.fl_sensor_call = finder.castView(view, R.id.fl_sensor_call, "field 'fl_sensor_call'");
    view = finder.findRequiredView(source, R.id.fl_sensor_incoming, "field 'fl_sensor_incoming'");
    target.fl_sensor_incoming = finder.castView(view, R.id.fl_sensor_incoming, "field 'fl_sensor_incoming'");
    view = finder.findRequiredView(source, R.id.rl_monitor, "field 'rl_monitor' and method 'onClick'");
    target.rl_monitor = finder.castView(view, R.id.rl_monitor, "field 'rl_monitor'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fl_sensor_mms, "field 'fl_sensor_mms'");
    target.fl_sensor_mms = finder.castView(view, R.id.fl_sensor_mms, "field 'fl_sensor_mms'");
    view = finder.findRequiredView(source, R.id.tv_monitor_state, "field 'tv_monitor_state'");
    target.tv_monitor_state = finder.castView(view, R.id.tv_monitor_state, "field 'tv_monitor_state'");
    // This row is only a click source, with no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_doorbell_set, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_unbind, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the 16 view fields so the activity no longer references the views; the click listeners
   * stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.fl_mode_push = null;
    target.fl_mode_sms = null;
    target.fl_mode_message = null;
    target.fl_mode_call = null;
    target.fl_mode_incoming = null;
    target.fl_mode_record = null;
    target.fl_sensor_push = null;
    target.fl_sensor_alarm = null;
    target.fl_sensor_sms = null;
    target.fl_sensor_call = null;
    target.fl_sensor_incoming = null;
    target.rl_monitor = null;
    target.fl_sensor_mms = null;
    target.tv_monitor_state = null;
  }
}
