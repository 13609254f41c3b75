/*
 * Binds the message list screen's list, loading indicator, title and two text buttons into the
 * activity, and routes taps on the clear, more and back views to the activity's single
 * onViewClicked(View). The constructor resolves each required id against the root and stores each
 * clickable view so unbind can detach its listener. unbind clears both fields and listeners, and
 * throws if called again.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FriendsMsgListActivity_ViewBinding implements Unbinder {
  private FriendsMsgListActivity target;

  private View view7f0a0305;

  private View view7f0a02d1;

  private View view7f0a0458;

  /**
   * Searches the window's decor view, so each id must be present in the activity's inflated
   * layout.
   */
  public FriendsMsgListActivity_ViewBinding(FriendsMsgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendsMsgListActivity_ViewBinding(final FriendsMsgListActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // other and more are both a field and a click source, so the same found view is cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    view7f0a0305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Taps reach onViewClicked(View), which switches on the view's id to tell clear, more and
        // back apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'more' and method 'onViewClicked'");
    target.more = Utils.castView(view, R.id.more, "field 'more'", TextView.class);
    view7f0a02d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view is bound only for its click, so the activity gets no field for it.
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
    FriendsMsgListActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.loading = null;
    target.title = null;
    target.other = null;
    target.more = null;

    view7f0a0305.setOnClickListener(null);
    view7f0a0305 = null;
    view7f0a02d1.setOnClickListener(null);
    view7f0a02d1 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
