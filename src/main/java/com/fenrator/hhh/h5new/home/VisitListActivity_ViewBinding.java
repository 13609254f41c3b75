/*
 * Connects VisitListActivity's views and its click handler through Butter Knife's Unbinder. The
 * constructor must run after the layout is set, since every lookup is required. unbind may run
 * once, and after it the activity's bound fields are null and both listeners are detached.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds title, recyclerview and emptyLayout1, and wires titleback's and other's clicks to
 * onViewClicked.
 */
public class VisitListActivity_ViewBinding implements Unbinder {
  private VisitListActivity target;

  private View titleBackView;

  private View otherView;

  public VisitListActivity_ViewBinding(VisitListActivity target) {
    // The window's decor view is the root of the lookup, so the content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public VisitListActivity_ViewBinding(VisitListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the given description, when the id is absent or the
    // view has another type, so a layout that drops one of these ids fails at bind time.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    // Listener views are kept only so unbind can detach their listeners.
    titleBackView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "method 'onViewClicked'");
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VisitListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerview = null;
    target.emptyLayout1 = null;

    // Detaching the listeners drops the references they hold to the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    otherView.setOnClickListener(null);
    otherView = null;
  }
}
