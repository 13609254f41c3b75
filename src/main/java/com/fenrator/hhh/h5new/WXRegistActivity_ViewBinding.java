/*
 * Connects WXRegistActivity's fields to views found under a root view and sends clicks on five
 * views to its onViewClicked, each through a DebouncingOnClickListener. The binding keeps its own
 * references to the clicked views. unbind can therefore remove their listeners after clearing the
 * activity's fields. titleback and enter are held only here, since the activity has no fields for
 * them.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WXRegistActivity_ViewBinding implements Unbinder {
  private WXRegistActivity target;

  private View ivShowPwdView;
  private View ivShowPwd2View;
  private View checktextView;
  private View titleBackView;
  private View enterView;

  public WXRegistActivity_ViewBinding(WXRegistActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public WXRegistActivity_ViewBinding(final WXRegistActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if no view has this id or it is not of the
    // given type. The string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", EditText.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", EditText.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", EditText.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", EditText.class);
    // One view serves both as a field and as a click source, so it is looked up once and then
    // cast.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding. This is
    // separate from the activity's own 6 s throttle on the code button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd2, "field 'ivShowPwd2' and method 'onViewClicked'");
    target.ivShowPwd2 = Utils.castView(view, R.id.iv_show_pwd2, "field 'ivShowPwd2'", ImageView.class);
    ivShowPwd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.checktext, "field 'checktext' and method 'onViewClicked'");
    target.checktext = Utils.castView(view, R.id.checktext, "field 'checktext'", TextView.class);
    checktextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleback and enter are bound only for clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WXRegistActivity target = this.target;
    // A second unbind fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.text = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.ivShowPwd = null;
    target.ivShowPwd2 = null;
    // Clearing checktext is what the activity's timer and code-response callback test for null.
    target.checktext = null;

    // The listeners hold the activity, so removing them stops views from calling into it after
    // unbind.
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    ivShowPwd2View.setOnClickListener(null);
    ivShowPwd2View = null;
    checktextView.setOnClickListener(null);
    checktextView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    enterView.setOnClickListener(null);
    enterView = null;
  }
}
