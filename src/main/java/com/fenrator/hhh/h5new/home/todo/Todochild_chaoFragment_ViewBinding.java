package com.fenrator.hhh.h5new.home.todo;

import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class Todochild_chaoFragment_ViewBinding implements Unbinder {
  private Todochild_chaoFragment target;

  /**
   * Holds the toggle view so that unbind can remove the click listener it was given.
   */
  private View view7f0a008b;

  public Todochild_chaoFragment_ViewBinding(final Todochild_chaoFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
    View agreeView = Utils.findRequiredView(source, R.id.agree, "field 'agree' and method 'agree'");
    target.agree = Utils.castView(agreeView, R.id.agree, "field 'agree'", CheckedTextView.class);
    view7f0a008b = agreeView;
    // DebouncingOnClickListener drops clicks that arrive too soon after another, so rapid taps do
    // not each trigger a reload.
    agreeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agree();
      }
    });
  }

  @Override
  public void unbind() {
    Todochild_chaoFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.loading = null;
    target.agree = null;

    // Removing the listener stops later clicks from calling agree on a fragment whose bound fields
    // are now null.
    view7f0a008b.setOnClickListener(null);
    view7f0a008b = null;
  }
}
