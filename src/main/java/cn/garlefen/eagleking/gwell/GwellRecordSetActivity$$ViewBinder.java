/*
 * Binds the record-setting views into the activity: back area, title, the record-type and
 * record-time radio groups, plan-time label, remote-record switch and SD-card label. Clicks on the
 * back area, the six radio buttons, the plan-time row, the switch and the format button all go to
 * one onClick(View), which branches on the view id. The radio buttons, plan-time row and format
 * button are not stored, so unbind clears only the seven stored fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellRecordSetActivity$$ViewBinder<T extends GwellRecordSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'onClick'");
    target.rl_back = finder.castView(view, R.id.rl_back, "field 'rl_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    // The groups themselves are stored because the activity converts between child position and
    // setting value; their buttons are looked up again below only to attach clicks.
    view = finder.findRequiredView(source, R.id.rg_record_type, "field 'rg_record_type'");
    target.rg_record_type = finder.castView(view, R.id.rg_record_type, "field 'rg_record_type'");
    view = finder.findRequiredView(source, R.id.rg_record_time, "field 'rg_record_time'");
    target.rg_record_time = finder.castView(view, R.id.rg_record_time, "field 'rg_record_time'");
    view = finder.findRequiredView(source, R.id.tv_plan_time, "field 'tv_plan_time'");
    target.tv_plan_time = finder.castView(view, R.id.tv_plan_time, "field 'tv_plan_time'");
    // The switch is both stored and clickable. A CompoundButton toggles before calling its click
    // listener, so onClick already sees the new checked state.
    view = finder.findRequiredView(source, R.id.sw_remote_record, "field 'sw_remote_record' and method 'onClick'");
    target.sw_remote_record = finder.castView(view, R.id.sw_remote_record, "field 'sw_remote_record'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sd_state, "field 'tv_sd_state'");
    target.tv_sd_state = finder.castView(view, R.id.tv_sd_state, "field 'tv_sd_state'");
    // Each radio button gets its own OnClickListener rather than the group getting a change
    // listener, so check calls made from code send no request.
    view = finder.findRequiredView(source, R.id.rb_manual, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_alarm, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_timer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_time1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_time2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_time3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The plan-time row only opens an input dialog; the text is shown in the separately stored
    // tv_plan_time.
    view = finder.findRequiredView(source, R.id.rl_plan_time, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The format button only opens a confirmation in the activity; the camera is contacted after
    // the user confirms.
    view = finder.findRequiredView(source, R.id.btn_format, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.rg_record_type = null;
    target.rg_record_time = null;
    target.tv_plan_time = null;
    target.sw_remote_record = null;
    target.tv_sd_state = null;
  }
}
