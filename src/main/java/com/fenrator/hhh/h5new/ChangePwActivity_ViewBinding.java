/*
 * Binds ChangePwActivity's annotated fields and click handler using Butter Knife's
 * generated-binding pattern. The constructor looks up each required view by id inside the source
 * view and assigns it to the activity. It routes the four clickable views to onViewClicked through
 * debouncing listeners, which drop rapid repeat taps. Those four views are also kept here so that
 * unbind can detach their listeners after the activity fields are cleared.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangePwActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private ChangePwActivity target;

  private View ivShowPwdView;

  private View ivShowPwd2View;

  private View titlebackView;

  private View enterView;

  public ChangePwActivity_ViewBinding(ChangePwActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwActivity_ViewBinding(final ChangePwActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", EditText.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", EditText.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", EditText.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red2, "field 'red2'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    // A single lookup serves both the ivShowPwd field and its click listener, and the error
    // description names both uses.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd2, "field 'ivShowPwd2' and method 'onViewClicked'");
    target.ivShowPwd2 = Utils.castView(view, R.id.iv_show_pwd2, "field 'ivShowPwd2'", ImageView.class);
    ivShowPwd2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back and enter buttons have no field on the activity, so this binding's own reference is
    // the only one unbind can use to clear their listeners.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwActivity target = this.target;
    // Calling unbind twice fails fast here instead of throwing on the cleared view references
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text1 = null;
    target.text3 = null;
    target.text4 = null;
    target.red2 = null;
    target.rule = null;
    target.ivShowPwd = null;
    target.ivShowPwd2 = null;

    // Removing the listeners stops them from keeping the activity reachable through these views.
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    ivShowPwd2View.setOnClickListener(null);
    ivShowPwd2View = null;
    titlebackView.setOnClickListener(null);
    titlebackView = null;
    enterView.setOnClickListener(null);
    enterView = null;
  }
}
