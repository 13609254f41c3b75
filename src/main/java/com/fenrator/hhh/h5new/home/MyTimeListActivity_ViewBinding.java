/*
 * Binds MyTimeListActivity's title, list and empty-state views from a source view and sends
 * back-control clicks to onViewClicked. unbind clears those fields and the listener, and it throws
 * if called a second time.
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

public class MyTimeListActivity_ViewBinding implements Unbinder {
  private MyTimeListActivity target;

  /**
   * Only the back control gets a listener, so it is the one view kept for unbind.
   */
  private View titleBackView;

  public MyTimeListActivity_ViewBinding(MyTimeListActivity target) {
    // Defaults the search root to the activity window's decor view, so the content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  public MyTimeListActivity_ViewBinding(MyTimeListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The list must be an XRecyclerView in the layout; a missing view or a different type fails at
    // bind time rather than later.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyTimeListActivity target = this.target;
    // The first unbind nulls target, so any repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.recyclerview = null;
    target.emptyLayout1 = null;

    // Detaching the listener drops the click path back into the activity.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
