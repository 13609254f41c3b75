/*
 * Connects a MeFragment to the views of its layout. The constructor looks up seven views into the
 * fragment's fields and attaches a debouncing click listener to ten views, and every listener
 * forwards to the fragment's single onViewClicked, which must tell them apart by view id. Each
 * view that has a listener is kept in its own field so that unbind can detach the listener later.
 * unbind must run exactly once after the constructor: a second call throws, and after the first
 * call the fragment's bound fields are null.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

/**
 * Holds the fragment only between construction and unbind, and a null target also marks the
 * binding as already cleared.
 */
public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  private View view7f0a0116;

  private View view7f0a04fb;

  private View view7f0a0117;

  private View view7f0a0182;

  private View view7f0a0039;

  private View view7f0a0474;

  private View view7f0a03c6;

  private View view7f0a02e5;

  private View view7f0a040d;

  private View view7f0a04c0;

  /**
   * Each lookup throws if source lacks the id or the view has another type, so a layout missing
   * any of these ids fails here rather than at first use. The description strings name the field
   * or method in that error message.
   */
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.part = Utils.findRequiredViewAsType(source, R.id.part, "field 'part'", TextView.class);
    target.versionname = Utils.findRequiredViewAsType(source, R.id.versionname, "field 'versionname'", TextView.class);
    target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", TextView.class);
    // company is both a field and a click source, so it is found once as a plain View, cast for
    // the field, and kept in view7f0a0116 for unbinding.
    view = Utils.findRequiredView(source, R.id.company, "field 'company' and method 'onViewClicked'");
    target.company = Utils.castView(view, R.id.company, "field 'company'", TextView.class);
    view7f0a0116 = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onViewClicked once.
    view7f0a0116.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
    // The remaining nine ids are bound only for clicks and are not stored on the fragment.
    view7f0a040d = Utils.findRequiredView(source, R.id.suggest, "method 'onViewClicked'");
    view7f0a040d.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a0182 = Utils.findRequiredView(source, R.id.exit, "method 'onViewClicked'");
    view7f0a0182.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a0039 = Utils.findRequiredView(source, R.id.about, "method 'onViewClicked'");
    view7f0a0039.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a04fb = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    view7f0a04fb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a0474 = Utils.findRequiredView(source, R.id.tui_layout, "method 'onViewClicked'");
    view7f0a0474.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a0117 = Utils.findRequiredView(source, R.id.company_layout, "method 'onViewClicked'");
    view7f0a0117.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a02e5 = Utils.findRequiredView(source, R.id.myinfo, "method 'onViewClicked'");
    view7f0a02e5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a04c0 = Utils.findRequiredView(source, R.id.updateV, "method 'onViewClicked'");
    view7f0a04c0.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view7f0a03c6 = Utils.findRequiredView(source, R.id.setting_layout, "method 'onViewClicked'");
    view7f0a03c6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first means a second unbind finds null and
    // fails fast below.
    MeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields means the fragment no longer references these views after
    // unbind.
    target.info = null;
    target.name = null;
    target.part = null;
    target.versionname = null;
    target.cache = null;
    target.company = null;
    target.msg = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, which it
    // captured through the final target parameter.
    view7f0a0116.setOnClickListener(null);
    view7f0a0116 = null;
    view7f0a040d.setOnClickListener(null);
    view7f0a040d = null;
    view7f0a0182.setOnClickListener(null);
    view7f0a0182 = null;
    view7f0a0039.setOnClickListener(null);
    view7f0a0039 = null;
    view7f0a04fb.setOnClickListener(null);
    view7f0a04fb = null;
    view7f0a0474.setOnClickListener(null);
    view7f0a0474 = null;
    view7f0a0117.setOnClickListener(null);
    view7f0a0117 = null;
    view7f0a02e5.setOnClickListener(null);
    view7f0a02e5 = null;
    view7f0a04c0.setOnClickListener(null);
    view7f0a04c0 = null;
    view7f0a03c6.setOnClickListener(null);
    view7f0a03c6 = null;
  }
}
