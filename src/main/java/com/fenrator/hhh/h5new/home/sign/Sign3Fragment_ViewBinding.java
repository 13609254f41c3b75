/*
 * Connects Sign3Fragment's fields and click handler to views under a source root. The constructor
 * finds each required view by id, casts it, and sends clicks on the date label, back button and
 * biao view to onViewClicked. unbind undoes all of this, clearing the five fields and the three
 * listeners, and may run only once.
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
import com.fenrator.hhh.sidebarview.ClearEditText;

public class Sign3Fragment_ViewBinding implements Unbinder {
  private Sign3Fragment target;

  /**
   * These three views are kept only so unbind can remove the click listeners set on them.
   */
  private View time1ClickView;

  private View titlebackClickView;

  private View biaoClickView;

  public Sign3Fragment_ViewBinding(final Sign3Fragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // time1 is both a field and a click target, so one lookup serves both uses. The view is cast
    // to TextView for the field and then given the listener, and the description names both uses
    // so a missing view's error points at each.
    view = Utils.findRequiredView(source, R.id.time1, "field 'time1' and method 'onViewClicked'");
    target.time1 = Utils.castView(view, R.id.time1, "field 'time1'", TextView.class);
    time1ClickView = view;
    // doClick receives the clicked view, which lets onViewClicked tell the three sources apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", ClearEditText.class);
    // titleback and biao have no fields in the fragment; only their listeners are set and kept
    // here.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.biao, "method 'onViewClicked'");
    biaoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Sign3Fragment target = this.target;
    // target is set to null first, so a second call throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.time1 = null;
    target.recyclerview = null;
    target.emptyLayout1 = null;
    target.searchEdit = null;

    // Removing the listeners stops these views from holding the fragment through their click
    // handlers.
    time1ClickView.setOnClickListener(null);
    time1ClickView = null;
    titlebackClickView.setOnClickListener(null);
    titlebackClickView = null;
    biaoClickView.setOnClickListener(null);
    biaoClickView = null;
  }
}
