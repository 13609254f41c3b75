/*
 * Connects Sign1Fragment's seven view fields to views in the inflated layout. Clicks on titleback,
 * refresh and face all go to onViewClicked through debouncing listeners. unbind undoes this: it
 * nulls the fields, detaches the listeners and turns a second call into an error.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.baidu.mapapi.map.MapView;

public class Sign1Fragment_ViewBinding implements Unbinder {
  private Sign1Fragment target;

  /**
   * The clickable views are kept only so that unbind can detach their listeners.
   */
  private View titlebackView;
  private View refreshView;
  private View faceView;

  public Sign1Fragment_ViewBinding(final Sign1Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards the view
    // to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh, "method 'onViewClicked'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.face, "method 'onViewClicked'");
    faceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Sign1Fragment target = this.target;
    // A null target means unbind already ran, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.time = null;
    target.head = null;
    target.address = null;
    target.mSwipeLayout = null;
    target.title = null;
    target.mMapView = null;

    // Removing the listeners drops the click views' references to the fragment before the fields
    // are cleared.
    titlebackView.setOnClickListener(null);
    titlebackView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    faceView.setOnClickListener(null);
    faceView = null;
  }
}
