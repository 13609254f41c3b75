/*
 * Connects VisitActivity to its layout: it looks up each required view by id, stores it in the
 * activity's fields and routes the clickable ones to onViewClicked. The constructor must run after
 * the activity's content view is set, because a missing id makes the lookup throw. The click views
 * are kept in private fields so that unbind can detach their listeners and clear every view
 * reference the activity holds.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class VisitActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private VisitActivity target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View otherView;
  private View text1View;
  private View text2View;
  private View edit1View;
  private View titleBackView;
  private View more1View;
  private View more2View;
  private View submitView;

  public VisitActivity_ViewBinding(VisitActivity target) {
    // Uses the window's decor view as the root, so every id in the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  public VisitActivity_ViewBinding(final VisitActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    otherView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
    // finished dispatching, so one quick double tap cannot run submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.baitype = Utils.findRequiredViewAsType(source, R.id.bai_type, "field 'baitype'", MaterialSpinner.class);
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", MaterialSpinner.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", MaterialSpinner.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // text1 and text2 are both fields and click targets. They therefore go through the two-step
    // find-then-cast path, which keeps the raw view for unbind.
    view = Utils.findRequiredView(source, R.id.text1, "field 'text1' and method 'onViewClicked'");
    target.text1 = Utils.castView(view, R.id.text1, "field 'text1'", EditText.class);
    text1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "field 'text2' and method 'onViewClicked'");
    target.text2 = Utils.castView(view, R.id.text2, "field 'text2'", EditText.class);
    text2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit1, "field 'edit1' and method 'onViewClicked'");
    target.edit1 = Utils.castView(view, R.id.edit1, "field 'edit1'", TextView.class);
    edit1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleback, more1, more2 and submit have no field in the activity; only their listeners are
    // bound.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more1, "method 'onViewClicked'");
    more1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2, "method 'onViewClicked'");
    more2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VisitActivity target = this.target;
    // Clearing target before anything else makes a repeated call fail at once instead of nulling
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.other = null;
    target.baitype = null;
    target.time1 = null;
    target.time2 = null;
    target.recyclerView = null;
    target.text1 = null;
    target.text2 = null;
    target.mark = null;
    target.edit1 = null;

    // Removing the listeners drops their reference to the activity, so these views no longer call
    // onViewClicked on it.
    otherView.setOnClickListener(null);
    otherView = null;
    text1View.setOnClickListener(null);
    text1View = null;
    text2View.setOnClickListener(null);
    text2View = null;
    edit1View.setOnClickListener(null);
    edit1View = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    more1View.setOnClickListener(null);
    more1View = null;
    more2View.setOnClickListener(null);
    more2View = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
