/*
 * Connects IDCardActivity's title, ivFront and ivBack fields to their views by id and cast. Clicks
 * on iv_front, iv_back, titleback and next go through debouncing listeners to onViewClicked, which
 * switches on the view id. unbind clears the three fields and detaches all four listeners, and a
 * second call throws IllegalStateException.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class IDCardActivity_ViewBinding implements Unbinder {
  private IDCardActivity target;

  /**
   * Holds the clickable views so unbind can detach their listeners.
   */
  private View view2131362365;

  private View view2131362357;

  private View view2131362904;

  private View view2131362548;

  public IDCardActivity_ViewBinding(IDCardActivity target) {
    // Binds against the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public IDCardActivity_ViewBinding(final IDCardActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // One lookup serves both the ivFront field and its click handler.
    view = Utils.findRequiredView(source, R.id.iv_front, "field 'ivFront' and method 'onViewClicked'");
    target.ivFront = Utils.castView(view, R.id.iv_front, "field 'ivFront'", ImageView.class);
    view2131362365 = view;
    // Debouncing keeps a double tap from launching the camera twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131362357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view2131362904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // next has a handler but no field; debouncing also stops two details screens from opening.
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view2131362548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IDCardActivity target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ivFront = null;
    target.ivBack = null;

    view2131362365.setOnClickListener(null);
    view2131362365 = null;
    view2131362357.setOnClickListener(null);
    view2131362357 = null;
    view2131362904.setOnClickListener(null);
    view2131362904 = null;
    view2131362548.setOnClickListener(null);
    view2131362548 = null;
  }
}
