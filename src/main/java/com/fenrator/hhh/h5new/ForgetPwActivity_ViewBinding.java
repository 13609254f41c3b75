/*
 * Connects ForgetPwActivity's fields to views in its layout and sends clicks on five views to its
 * onViewClicked. The constructor looks up each required view by id and assigns it to the matching
 * activity field. For each clickable view it also keeps a reference and installs a debouncing
 * listener. unbind later clears the fields and removes those listeners, and it may run only once
 * per binding.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ForgetPwActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private ForgetPwActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View view7f0a024c;

  private View view7f0a024d;

  private View view7f0a0106;

  private View view7f0a0458;

  private View view7f0a017d;

  public ForgetPwActivity_ViewBinding(ForgetPwActivity target) {
    // Binds against the window's decor view, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPwActivity_ViewBinding(final ForgetPwActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of another type makes findRequiredViewAsType fail, so the layout must
    // contain every id used here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", EditText.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", EditText.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", EditText.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", EditText.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red1, "field 'red1'", TextView.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red2, "field 'red2'", TextView.class);
    target.red3 = Utils.findRequiredViewAsType(source, R.id.red3, "field 'red3'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    // A view that is both a field and a click target is fetched once, cast into the field, stored
    // for unbind, and then given a listener that forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    view7f0a024c = view;
    // This debouncing is separate from the activity's own 6-second throttle on send-code taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd2, "field 'ivShowPwd2' and method 'onViewClicked'");
    target.ivShowPwd2 = Utils.castView(view, R.id.iv_show_pwd2, "field 'ivShowPwd2'", ImageView.class);
    view7f0a024d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.checktext, "field 'checktext' and method 'onViewClicked'");
    target.checktext = Utils.castView(view, R.id.checktext, "field 'checktext'", TextView.class);
    view7f0a0106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // titleback and enter are click targets only, with no matching field in the activity.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    view7f0a017d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPwActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the activity's view fields are null, which the null checks on checktext in
    // sendsms and onTick test for.
    target.title = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.red1 = null;
    target.red2 = null;
    target.red3 = null;
    target.rule = null;
    target.ivShowPwd = null;
    target.ivShowPwd2 = null;
    target.checktext = null;

    // Removing the listeners means the views no longer reach the activity through the forwarding
    // callbacks.
    view7f0a024c.setOnClickListener(null);
    view7f0a024c = null;
    view7f0a024d.setOnClickListener(null);
    view7f0a024d = null;
    view7f0a0106.setOnClickListener(null);
    view7f0a0106 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a017d.setOnClickListener(null);
    view7f0a017d = null;
  }
}
