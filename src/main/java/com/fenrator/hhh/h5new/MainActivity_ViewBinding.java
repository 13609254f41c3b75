/*
 * Looks up MainActivity's tab bar, radio buttons, content container, message badges and animation
 * views by id from a root view and stores them in the activity's fields. unbind clears them again.
 * No listeners are attached, so binding is only field assignment.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing from source or the view is not of the stated class,
   * for example if navigation is not a FrameLayout. The string is used only in that error message.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", FrameLayout.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.me = Utils.findRequiredViewAsType(source, R.id.me, "field 'me'", RadioButton.class);
    target.book = Utils.findRequiredViewAsType(source, R.id.book, "field 'book'", RadioButton.class);
    target.find = Utils.findRequiredViewAsType(source, R.id.find, "field 'find'", RadioButton.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.home, "field 'home'", RadioButton.class);
    target.talk = Utils.findRequiredViewAsType(source, R.id.talk, "field 'talk'", RadioButton.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    target.msg1 = Utils.findRequiredViewAsType(source, R.id.msg1, "field 'msg1'", TextView.class);
    target.msg2 = Utils.findRequiredViewAsType(source, R.id.msg2, "field 'msg2'", TextView.class);
    target.msg3 = Utils.findRequiredViewAsType(source, R.id.msg3, "field 'msg3'", TextView.class);
    // The type check passes only if all five imgView views are LottieAnimationView instances in
    // the layout.
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", LottieAnimationView.class);
    target.imgView2 = Utils.findRequiredViewAsType(source, R.id.imgView2, "field 'imgView2'", LottieAnimationView.class);
    target.imgView3 = Utils.findRequiredViewAsType(source, R.id.imgView3, "field 'imgView3'", LottieAnimationView.class);
    target.imgView4 = Utils.findRequiredViewAsType(source, R.id.imgView4, "field 'imgView4'", LottieAnimationView.class);
    target.imgView5 = Utils.findRequiredViewAsType(source, R.id.imgView5, "field 'imgView5'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.radioGroup = null;
    target.me = null;
    target.book = null;
    target.find = null;
    target.home = null;
    target.talk = null;
    target.content = null;
    target.msg1 = null;
    target.msg2 = null;
    target.msg3 = null;
    target.imgView = null;
    target.imgView2 = null;
    target.imgView3 = null;
    target.imgView4 = null;
    target.imgView5 = null;
  }
}
