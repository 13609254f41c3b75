/*
 * Connects SignTimeListActivity to its layout. The two-argument constructor looks up five required
 * views by id and stores them in the activity's fields, then sends clicks on titleback through a
 * debounced listener to onViewClicked. unbind reverses this by nulling those fields and detaching
 * the listener, and it may be called only once.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class SignTimeListActivity_ViewBinding implements Unbinder {
  private SignTimeListActivity target;

  /**
   * Holds the titleback view so that unbind can remove its click listener.
   */
  private View view7f0a0458;

  /**
   * Searches from the window's decor view, so every bound id must exist somewhere in the
   * activity's window.
   */
  public SignTimeListActivity_ViewBinding(SignTimeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignTimeListActivity_ViewBinding(final SignTimeListActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it forwards the clicked view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SignTimeListActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.title = null;
    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.time1 = null;

    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
