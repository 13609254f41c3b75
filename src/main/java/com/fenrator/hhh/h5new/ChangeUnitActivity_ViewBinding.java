/*
 * Wires ChangeUnitActivity's views. It finds recyclerView and routes clicks on titleback to
 * onViewClicked through a debouncing listener; unbind undoes both.
 */
package com.fenrator.hhh.h5new;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChangeUnitActivity_ViewBinding implements Unbinder {
  private ChangeUnitActivity target;

  /**
   * Holds the titleback view only so unbind can remove its listener.
   */
  private View view7f0a0458;

  public ChangeUnitActivity_ViewBinding(ChangeUnitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeUnitActivity_ViewBinding(final ChangeUnitActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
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
    ChangeUnitActivity target = this.target;
    // unbind may run once. The target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
