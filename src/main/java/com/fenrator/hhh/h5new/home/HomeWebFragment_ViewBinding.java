/*
 * Connects HomeWebFragment to its layout: the constructor looks up each required view by id and
 * stores it, cast, in the fragment's fields. It also wires the two scan buttons to onViewClicked
 * through debouncing click listeners. unbind reverses this by clearing the fields and detaching
 * the listeners, and it can run only once per binding.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class HomeWebFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private HomeWebFragment target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View view7f0a0086;

  private View view7f0a04eb;

  public HomeWebFragment_ViewBinding(final HomeWebFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at bind time if the layout lacks the id or the view has a different
    // type.
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.runtext = Utils.findRequiredViewAsType(source, R.id.runtext, "field 'runtext'", TextView.class);
    target.moth = Utils.findRequiredViewAsType(source, R.id.moth, "field 'moth'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    target.myscrollV = Utils.findRequiredViewAsType(source, R.id.myscrollV, "field 'myscrollV'", NestedScrollView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", FrameLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_scan, "method 'onViewClicked'");
    view7f0a0086 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the scanner only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.white_scan, "method 'onViewClicked'");
    view7f0a04eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeWebFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.runtext = null;
    target.moth = null;
    target.time = null;
    target.time2 = null;
    target.weather = null;
    target.myscrollV = null;
    target.topview = null;
    target.imgView = null;
    target.title = null;
    target.recyclerView = null;

    // Detaching the listeners drops their references to the fragment held by the views.
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a04eb.setOnClickListener(null);
    view7f0a04eb = null;
  }
}
