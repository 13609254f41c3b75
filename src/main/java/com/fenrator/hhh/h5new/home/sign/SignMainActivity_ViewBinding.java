/*
 * Binds SignMainActivity's radio group, three radio buttons and content container by id, under
 * either a given view or the window's decor view. unbind clears them and throws if run a second
 * time.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class SignMainActivity_ViewBinding implements Unbinder {
  private SignMainActivity target;

  public SignMainActivity_ViewBinding(SignMainActivity target) {
    // Uses the window's decor view as the root, so the layout must already be in the window or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public SignMainActivity_ViewBinding(SignMainActivity target, View source) {
    this.target = target;

    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.sign1 = Utils.findRequiredViewAsType(source, R.id.sign1, "field 'sign1'", RadioButton.class);
    target.sign2 = Utils.findRequiredViewAsType(source, R.id.sign2, "field 'sign2'", RadioButton.class);
    target.sign3 = Utils.findRequiredViewAsType(source, R.id.sign3, "field 'sign3'", RadioButton.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    SignMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind hits the exception above.
    this.target = null;

    target.radioGroup = null;
    target.sign1 = null;
    target.sign2 = null;
    target.sign3 = null;
    target.content = null;
  }
}
