/*
 * Binds NaAreaActivity's map view, list, title and other control from a source view. Clicks on the
 * other control and on the back control both go to onViewClicked. unbind clears the four fields,
 * detaches both listeners, and throws if it runs twice.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.baidu.mapapi.map.MapView;

public class NaAreaActivity_ViewBinding implements Unbinder {
  private NaAreaActivity target;

  /**
   * Kept as a plain View so its listener can be removed after the other field has been nulled.
   */
  private View otherView;

  private View titleBackView;

  public NaAreaActivity_ViewBinding(NaAreaActivity target) {
    // Searches the activity window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NaAreaActivity_ViewBinding(NaAreaActivity target, View source) {
    this.target = target;

    // The map must be a MapView in the layout, or binding fails with an exception before
    // onCreate's body can use it.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.bmapView, "field 'mMapView'", MapView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // The other control is both a field and a click source; one lookup serves both roles.
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back control is bound only for clicks and has no field on the activity.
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
    NaAreaActivity target = this.target;
    // target is nulled before cleanup, so a repeated unbind throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;
    target.recyclerView = null;
    target.title = null;
    target.other = null;

    // Both stored views must be non-null here, which the constructor guarantees.
    otherView.setOnClickListener(null);
    otherView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
