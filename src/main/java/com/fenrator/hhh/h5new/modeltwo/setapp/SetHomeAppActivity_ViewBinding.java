/*
 * Connects the activity's annotated fields to views found under a given root, routes clicks on the
 * back view to onViewClicked, and undoes both in unbind. The one-argument constructor searches the
 * window's decor view. BaseActivity gets this Unbinder from ButterKnife.bind after setContentView
 * and calls unbind in onDestroy.
 */
package com.fenrator.hhh.h5new.modeltwo.setapp;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;

public class SetHomeAppActivity_ViewBinding implements Unbinder {
  private SetHomeAppActivity target;

  private View titlebackClickView;

  public SetHomeAppActivity_ViewBinding(SetHomeAppActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetHomeAppActivity_ViewBinding(final SetHomeAppActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // findRequiredView throws if the layout lacks this id. The view is kept in titlebackClickView
    // so its listener can be removed in unbind.
    view = Utils.findRequiredView(source, R.id.titleback, "field 'titleback' and method 'onViewClicked'");
    target.titleback = Utils.castView(view, R.id.titleback, "field 'titleback'", TextView.class);
    titlebackClickView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // handled, so rapid taps on back reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
  }

  @Override
  public void unbind() {
    SetHomeAppActivity target = this.target;
    // A second unbind throws instead of clearing twice. target is nulled first so the binder no
    // longer refers to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.titleback = null;
    target.mSwipeLayout = null;
    target.recyclerView = null;
    target.emptyLayout1 = null;

    titlebackClickView.setOnClickListener(null);
    titlebackClickView = null;
  }
}
