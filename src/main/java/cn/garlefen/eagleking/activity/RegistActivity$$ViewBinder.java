/*
 * Connects RegistActivity's layout to its fields and its click handler. bind looks up each
 * required view by id in source through the finder and casts it into the matching target field.
 * The three clickable views get debounced listeners that all forward to the one onClick method,
 * and unbind later clears the stored field references.
 */
package cn.garlefen.eagleking.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.garlefen.eagleking.R;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    // btn_getcode is both stored and clickable, so the same found view gets the field assignment
    // and the listener. The description string names both uses for the finder's error report.
    view = finder.findRequiredView(source, R.id.btn_getcode, "field 'btn_getcode' and method 'onClick'");
    target.btn_getcode = finder.castView(view, R.id.btn_getcode, "field 'btn_getcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // btn_regist and tv_gologin have no fields, so they are looked up only to attach listeners,
    // and unbind does not touch them.
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_gologin, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.et_account = null;
    target.et_pwd = null;
    target.et_code = null;
    target.btn_getcode = null;
  }
}
