/*
 * Binds MeInfoActivity's nine text and image fields from a root view and sends taps on six views
 * to its single onViewClicked. The clickable views are found by id in a loop. They are kept in
 * clickViews, in the same order as ids, so unbind can detach each listener. unbind works only
 * once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MeInfoActivity_ViewBinding implements Unbinder {
  private MeInfoActivity target;

  /**
   * One entry per id in the ids array, six in all; info, update and bind are both fields and
   * entries here.
   */
  private View[] clickViews;

  public MeInfoActivity_ViewBinding(MeInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MeInfoActivity_ViewBinding(final MeInfoActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info' and method 'onViewClicked'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.myname = Utils.findRequiredViewAsType(source, R.id.myname, "field 'myname'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.auth = Utils.findRequiredViewAsType(source, R.id.auth, "field 'auth'", TextView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update' and method 'onViewClicked'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.bind = Utils.findRequiredViewAsType(source, R.id.bind, "field 'bind' and method 'onViewClicked'", TextView.class);
    // info, bind and update were already looked up above and are found again here only to attach
    // listeners; code, titleback and ll_auth have no field at all.
    int[] ids = {R.id.code, R.id.info, R.id.titleback, R.id.ll_auth, R.id.bind, R.id.update};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // A new debounced listener per view, each forwarding the clicked view itself to
      // onViewClicked.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    MeInfoActivity target = this.target;
    // target is cleared before the fields, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info = null;
    target.name = null;
    target.myname = null;
    target.tel = null;
    target.auth = null;
    target.update = null;
    target.sex = null;
    target.bind = null;

    // Walks all six saved views; clickViews is nulled only after every listener is removed.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
