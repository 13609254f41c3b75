/*
 * Binds OutActivity's title, a clickable text field, the other control, two time spinners and a
 * remark field from a source view. Four controls route their clicks to the activity's single
 * onViewClicked: edit1, other, the back control and submit. The constructor stores each clickable
 * view so unbind can detach its listener after nulling the activity's fields. unbind runs once; a
 * second call throws.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class OutActivity_ViewBinding implements Unbinder {
  private OutActivity target;

  /**
   * One stored view for each of the four click sources, used only by unbind.
   */
  private View edit1View;

  private View otherView;

  private View titleBackView;

  private View submitView;

  public OutActivity_ViewBinding(OutActivity target) {
    // Uses the activity window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OutActivity_ViewBinding(OutActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    // edit1 is bound as a TextView that takes clicks, sharing one lookup between the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.edit1, "field 'edit1' and method 'onViewClicked'");
    target.edit1 = Utils.castView(view, R.id.edit1, "field 'edit1'", TextView.class);
    edit1View = view;
    // The debouncing listener drops rapid repeat taps, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    otherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both time fields must be MaterialSpinner views in the layout, or binding fails with an
    // exception.
    target.time1 = Utils.findRequiredViewAsType(source, R.id.time1, "field 'time1'", MaterialSpinner.class);
    target.time2 = Utils.findRequiredViewAsType(source, R.id.time2, "field 'time2'", MaterialSpinner.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", EditText.class);
    // The back control and submit have no fields on the activity; they are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackView = view;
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
    OutActivity target = this.target;
    // The first unbind nulls target, so any repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.edit1 = null;
    target.other = null;
    target.time1 = null;
    target.time2 = null;
    target.mark = null;

    // Each listener is removed before its stored view is dropped, so no click can reach the
    // activity afterwards.
    edit1View.setOnClickListener(null);
    edit1View = null;
    otherView.setOnClickListener(null);
    otherView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
