/*
 * Connects a FindActivity to its layout. The constructor looks up four required views, stores them
 * in the activity's fields, and routes clicks on the titleback view to onViewClicked. unbind
 * reverses this once by clearing the fields and the click listener; calling it a second time
 * throws.
 */
package com.fenrator.hhh.h5new.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FindActivity_ViewBinding implements Unbinder {
  private FindActivity target;

  private View view7f0a0458;

  /**
   * Uses the window's decor view as the root for every lookup.
   */
  public FindActivity_ViewBinding(FindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FindActivity_ViewBinding(final FindActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    // Kept so unbind can remove this listener later.
    view7f0a0458 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.title = null;
    target.mClearEditText = null;
    target.xrecyclerview = null;
    target.emptyLayout1 = null;

    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
