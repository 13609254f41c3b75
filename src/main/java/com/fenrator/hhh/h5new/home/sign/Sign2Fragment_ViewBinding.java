/*
 * Binds Sign2Fragment's name, title, list, empty layout and month spinner from the inflated
 * layout. Clicks on titleback go through a debouncing listener to onViewClicked. unbind nulls
 * those fields and detaches the listener, and throws if it is called twice.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class Sign2Fragment_ViewBinding implements Unbinder {
  private Sign2Fragment target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View titlebackView;

  public Sign2Fragment_ViewBinding(final Sign2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or has another view type, and names the field in the
    // message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Sign2Fragment target = this.target;
    // A cleared target means the bindings were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.title = null;
    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.time1 = null;

    titlebackView.setOnClickListener(null);
    titlebackView = null;
  }
}
