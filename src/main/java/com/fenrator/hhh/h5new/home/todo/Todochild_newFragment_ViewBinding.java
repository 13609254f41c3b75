/*
 * Connects the fragment's fields to views found by id in the given layout, and routes clicks on
 * the clear icon, the sort toggle and the category toggle to the fragment's onViewClicked. The
 * constructor throws if a required id is missing or its view has the wrong type. unbind nulls
 * every field and detaches the three click listeners, and a second call throws because target is
 * already null.
 */
package com.fenrator.hhh.h5new.home.todo;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class Todochild_newFragment_ViewBinding implements Unbinder {
  private Todochild_newFragment target;

  /**
   * These three views are kept only so unbind can remove the click listeners added to them.
   */
  private View closeView;
  private View paixuView;
  private View typeView;

  public Todochild_newFragment_ViewBinding(final Todochild_newFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search, "field 'laySearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // DebouncingOnClickListener drops repeated clicks arriving in quick succession, so a fast
    // double tap runs onViewClicked once instead of toggling a panel open and shut.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    // The same view serves as the paixu field and as a click source, so it is found once, cast,
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.paixu, "field 'paixu' and method 'onViewClicked'");
    target.paixu = Utils.castView(view, R.id.paixu, "field 'paixu'", CheckedTextView.class);
    paixuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layou_paixu = Utils.findRequiredViewAsType(source, R.id.layou_paixu, "field 'layou_paixu'", LinearLayout.class);
    target.recyclerview_paixu = Utils.findRequiredViewAsType(source, R.id.recyclerview_paixu, "field 'recyclerview_paixu'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.type, "field 'stype' and method 'onViewClicked'");
    target.stype = Utils.castView(view, R.id.type, "field 'stype'", CheckedTextView.class);
    typeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.layou_type = Utils.findRequiredViewAsType(source, R.id.layou_type, "field 'layou_type'", LinearLayout.class);
    target.recyclerview_type = Utils.findRequiredViewAsType(source, R.id.recyclerview_type, "field 'recyclerview_type'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Todochild_newFragment target = this.target;
    // Clearing target first makes any later unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's null checks on recyclerview, emptyLayout1 and loading make late
    // network replies skip their view work.
    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.loading = null;
    target.laySearch = null;
    target.ivClose = null;
    target.ivSearch = null;
    target.edSearch = null;
    target.paixu = null;
    target.layou_paixu = null;
    target.recyclerview_paixu = null;
    target.stype = null;
    target.layou_type = null;
    target.recyclerview_type = null;

    // Removing the listeners drops the views' references to target along with the fields.
    closeView.setOnClickListener(null);
    closeView = null;
    paixuView.setOnClickListener(null);
    paixuView = null;
    typeView.setOnClickListener(null);
    typeView = null;
  }
}
