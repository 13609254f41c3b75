/*
 * Butter Knife binder for HomeFragment. The constructor looks up each view by id in the inflated
 * layout and assigns it to the matching fragment field; a missing id or wrong type throws at bind
 * time. It also wires both scan buttons to onViewClicked. unbind nulls every field, clears both
 * listeners and allows only one call.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrator.hhh.h5new.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view7bb;

  private View view7be;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.runtext = Utils.findRequiredViewAsType(source, R.id.runtext, "field 'runtext'", TextView.class);
    target.moth = Utils.findRequiredViewAsType(source, R.id.moth, "field 'moth'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", TextView.class);
    target.weather = Utils.findRequiredViewAsType(source, R.id.weather, "field 'weather'", TextView.class);
    target.myscrollV = Utils.findRequiredViewAsType(source, R.id.myscrollV, "field 'myscrollV'", NestedScrollView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", FrameLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", LottieAnimationView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_scan, "method 'onViewClicked'");
    view7bb = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a double
    // tap opens the scan screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.white_scan, "method 'onViewClicked'");
    view7be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind call throws, because the target was already cleared.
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

    // Clearing the listeners drops their references to the fragment once the binding is released.
    view7bb.setOnClickListener(null);
    view7bb = null;
    view7be.setOnClickListener(null);
    view7be = null;
  }
}
