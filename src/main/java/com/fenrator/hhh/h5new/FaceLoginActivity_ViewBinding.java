/*
 * Binds FaceLoginActivity by looking up edit1 and edit2 and routing clicks on face_login and
 * titleback to onViewClicked through debouncing listeners. unbind clears the fields and listeners
 * and throws if called a second time.
 */
package com.fenrator.hhh.h5new;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FaceLoginActivity_ViewBinding implements Unbinder {
  private FaceLoginActivity target;

  /**
   * view7f0a01be holds the face_login view and view7f0a0458 holds titleback. Both are kept only so
   * unbind can detach their listeners.
   */
  private View view7f0a01be;

  private View view7f0a0458;

  public FaceLoginActivity_ViewBinding(FaceLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FaceLoginActivity_ViewBinding(final FaceLoginActivity target, View source) {
    this.target = target;

    View view;
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", TextView.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.face_login, "method 'onViewClicked'");
    view7f0a01be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaceLoginActivity target = this.target;
    // The target is nulled just below, so any later unbind call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit1 = null;
    target.edit2 = null;

    view7f0a01be.setOnClickListener(null);
    view7f0a01be = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
