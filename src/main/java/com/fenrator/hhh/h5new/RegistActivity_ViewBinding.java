/*
 * Connects RegistActivity to its layout: looks up each view by id, stores it in the matching
 * activity field, and routes clicks on the two eye icons, the code button, the back button and the
 * enter button to onViewClicked. The clickable views are also kept here so unbind can detach their
 * listeners. unbind clears every field it set and may be called only once; after it runs, the
 * activity sees null in those fields.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which marks the binding as cleared.
   */
  private RegistActivity target;

  /**
   * Views holding click listeners, kept only so unbind can remove them.
   */
  private View ivShowPwdClick;
  private View ivShowPwd2Click;
  private View checktextClick;
  private View titleBackClick;
  private View enterClick;

  public RegistActivity_ViewBinding(RegistActivity target) {
    // Binds against the window's decor view, so lookups search the whole content of the activity.
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing from the layout,
    // rather than leaving the field null.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", EditText.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", EditText.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", EditText.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", EditText.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", EditText.class);
    target.red2 = Utils.findRequiredViewAsType(source, R.id.red2, "field 'red2'", TextView.class);
    target.rule = Utils.findRequiredViewAsType(source, R.id.rule, "field 'rule'", TextView.class);
    target.red1 = Utils.findRequiredViewAsType(source, R.id.red1, "field 'red1'", TextView.class);
    target.rule1 = Utils.findRequiredViewAsType(source, R.id.rule1, "field 'rule1'", TextView.class);
    // For views that are both fields and click targets, the view is found once, cast into the
    // field and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdClick = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onViewClicked. This is
    // separate from the activity's own six-second throttle on the code button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd2, "field 'ivShowPwd2' and method 'onViewClicked'");
    target.ivShowPwd2 = Utils.castView(view, R.id.iv_show_pwd2, "field 'ivShowPwd2'", ImageView.class);
    ivShowPwd2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.checktext, "field 'checktext' and method 'onViewClicked'");
    target.checktext = Utils.castView(view, R.id.checktext, "field 'checktext'", TextView.class);
    checktextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The back and enter buttons are bound only for clicks and have no field in the activity.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    enterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is why the activity checks checktext for null in callbacks that can
    // arrive later.
    target.title = null;
    target.name = null;
    target.text = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.red2 = null;
    target.rule = null;
    target.red1 = null;
    target.rule1 = null;
    target.ivShowPwd = null;
    target.ivShowPwd2 = null;
    target.checktext = null;

    // Removing the listeners drops the references from the views to this binding and the activity.
    ivShowPwdClick.setOnClickListener(null);
    ivShowPwdClick = null;
    ivShowPwd2Click.setOnClickListener(null);
    ivShowPwd2Click = null;
    checktextClick.setOnClickListener(null);
    checktextClick = null;
    titleBackClick.setOnClickListener(null);
    titleBackClick = null;
    enterClick.setOnClickListener(null);
    enterClick = null;
  }
}
