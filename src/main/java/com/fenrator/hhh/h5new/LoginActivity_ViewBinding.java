/*
 * Wires a LoginActivity to its layout: the constructor looks up each required view by id, checks
 * its type, stores it in the activity's fields and attaches click listeners that forward to the
 * activity's handlers. Views that get a listener are also kept in this object's own fields so that
 * unbind can later detach those listeners. Call unbind at most once after construction. It clears
 * the activity's view fields and removes the listeners in the same call.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the other View
   * fields below.
   */
  private View ivCleanPhoneView;

  private View cleanPasswordView;

  private View ivShowPwdView;

  private View loginView;

  private View forgetView;

  private View faceView;

  private View qqView;

  private View logoView;

  private View registView;

  private View wecatView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set
   * before this runs, or every lookup throws.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required. If an id is missing from source, or the view has the wrong
   * type, the Utils call throws and binding stops at that view. The description strings appear
   * only in that error message.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // This icon, the next two icons and the forget, face, qq, logo and regist views further down
    // all send clicks to the single onViewClicked(View). That method receives the clicked view, so
    // it has to tell them apart by its id.
    view = Utils.findRequiredView(source, R.id.iv_clean_phone, "field 'ivCleanPhone' and method 'onViewClicked'");
    target.ivCleanPhone = Utils.castView(view, R.id.iv_clean_phone, "field 'ivCleanPhone'", ImageView.class);
    ivCleanPhoneView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clean_password, "field 'cleanPassword' and method 'onViewClicked'");
    target.cleanPassword = Utils.castView(view, R.id.clean_password, "field 'cleanPassword'", ImageView.class);
    cleanPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_pwd, "field 'ivShowPwd' and method 'onViewClicked'");
    target.ivShowPwd = Utils.castView(view, R.id.iv_show_pwd, "field 'ivShowPwd'", ImageView.class);
    ivShowPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These are plain field bindings with no listener; findRequiredViewAsType does the lookup and
    // the type check in one call.
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phoneNum, "field 'phoneNum'", EditText.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckedTextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'login'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    loginView = view;
    // The login button calls login() with no argument, unlike the icons above.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.tab_sj = Utils.findRequiredViewAsType(source, R.id.tab_sj, "field 'tab_sj'", TextView.class);
    target.tab_zh = Utils.findRequiredViewAsType(source, R.id.tab_zh, "field 'tab_zh'", TextView.class);
    target.ll_zh = Utils.findRequiredViewAsType(source, R.id.ll_zh, "field 'll_zh'", LinearLayout.class);
    target.ll_sj = Utils.findRequiredViewAsType(source, R.id.ll_sj, "field 'll_sj'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.view_tab = Utils.findRequiredView(source, R.id.view_tab, "field 'view_tab'");
    target.checktext = Utils.findRequiredViewAsType(source, R.id.checktext, "field 'checktext'", TextView.class);
    target.edit_01 = Utils.findRequiredViewAsType(source, R.id.edit_01, "field 'edit_01'", EditText.class);
    target.edit_02 = Utils.findRequiredViewAsType(source, R.id.edit_02, "field 'edit_02'", EditText.class);
    // These views have no field in the activity; only the listener is attached, and the local
    // field keeps the reference for unbind.
    view = Utils.findRequiredView(source, R.id.forget, "method 'onViewClicked'");
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face, "method 'onViewClicked'");
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.logo, "method 'onViewClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "method 'onViewClicked'");
    registView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The wecat view goes to WXlogin() instead of onViewClicked.
    view = Utils.findRequiredView(source, R.id.wecat, "method 'WXlogin'");
    wecatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.WXlogin();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCleanPhone = null;
    target.cleanPassword = null;
    target.ivShowPwd = null;
    target.password = null;
    target.phoneNum = null;
    target.agree = null;
    target.body = null;
    target.login = null;
    target.tab_sj = null;
    target.tab_zh = null;
    target.ll_zh = null;
    target.ll_sj = null;
    target.ll_container = null;
    target.view_tab = null;
    target.checktext = null;
    target.edit_01 = null;
    target.edit_02 = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which they
    // captured through the final target parameter.
    ivCleanPhoneView.setOnClickListener(null);
    ivCleanPhoneView = null;
    cleanPasswordView.setOnClickListener(null);
    cleanPasswordView = null;
    ivShowPwdView.setOnClickListener(null);
    ivShowPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
    faceView.setOnClickListener(null);
    faceView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    registView.setOnClickListener(null);
    registView = null;
    wecatView.setOnClickListener(null);
    wecatView = null;
  }
}
