/*
 * Binds the image-record screen's ViewPager: bind finds the required vp_content view and stores it
 * on the activity, and unbind clears that one field.
 */
package cn.garlefen.eagleking.doorbell;

import android.view.View;

import butterknife.ButterKnife;

import cn.garlefen.eagleking.R;

public class ImgRecordDescActivity$$ViewBinder<T extends cn.garlefen.eagleking.doorbell.ImgRecordDescActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_content, "field 'vp_content'");
    target.vp_content = finder.castView(view, R.id.vp_content, "field 'vp_content'");
  }

  @Override
  public void unbind(T target) {
    target.vp_content = null;
  }
}
