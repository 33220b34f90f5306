/*
 * Wires GwellAlarmSetActivity's views. bind stores the back area, the title, the buzzer, motion
 * and receive switches and the sensitivity bar in the target. Clicks on the back area and the
 * three switches go to target.onClick through a debouncing listener for each view. The bar gets no
 * click listener here because the activity listens to it itself. unbind clears all six fields.
 */
package cn.garlefen.eagleking.gwell;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class GwellAlarmSetActivity$$ViewBinder<T extends GwellAlarmSetActivity> implements ButterKnife.ViewBinder<T> {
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
    // This is a click listener, not a checked-change listener, so only taps reach onClick and the
    // activity's own setChecked calls send no command.
    view = finder.findRequiredView(source, R.id.sw_buzzer, "field 'sw_buzzer' and method 'onClick'");
    target.sw_buzzer = finder.castView(view, R.id.sw_buzzer, "field 'sw_buzzer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.sw_motion, "field 'sw_motion' and method 'onClick'");
    target.sw_motion = finder.castView(view, R.id.sw_motion, "field 'sw_motion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Field only; changes on the bar reach the activity through its OnSeekBarChangeListener.
    view = finder.findRequiredView(source, R.id.sb_sens, "field 'sb_sens'");
    target.sb_sens = finder.castView(view, R.id.sb_sens, "field 'sb_sens'");
    view = finder.findRequiredView(source, R.id.sw_receive, "field 'sw_receive' and method 'onClick'");
    target.sw_receive = finder.castView(view, R.id.sw_receive, "field 'sw_receive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Clearing the fields does not remove the listeners set in bind.
   */
  @Override public void unbind(T target) {
    target.rl_back = null;
    target.tv_title = null;
    target.sw_buzzer = null;
    target.sw_motion = null;
    target.sb_sens = null;
    target.sw_receive = null;
  }
}
