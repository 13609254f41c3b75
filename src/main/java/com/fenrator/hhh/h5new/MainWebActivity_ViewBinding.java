/*
 * Binds MainWebActivity's tab bar, which must be a LinearLayout, and its fragment container from a
 * root view, throwing if either id is missing or has the wrong type. unbind nulls both fields and
 * throws on a second call.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainWebActivity_ViewBinding implements Unbinder {
  private MainWebActivity target;

  public MainWebActivity_ViewBinding(MainWebActivity target) {
    // Uses the decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public MainWebActivity_ViewBinding(MainWebActivity target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", LinearLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.content = null;
  }
}
