package com.fenrator.hhh.h5new.home.todo;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class Todochild_Fragment_ViewBinding implements Unbinder {
  private Todochild_Fragment target;

  public Todochild_Fragment_ViewBinding(Todochild_Fragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
  }

  @Override
  public void unbind() {
    Todochild_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.loading = null;
  }
}
