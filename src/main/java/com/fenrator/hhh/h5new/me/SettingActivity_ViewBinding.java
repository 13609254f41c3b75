/*
 * Connects SettingActivity to its layout using Butter Knife. The constructor assigns the title,
 * ziitname and xiaoxibtn fields from the decor view. It gives xiaoxibtn, titleback, ziit,
 * cache_layout, psw and zhuxiao debouncing click listeners that forward to onViewClicked. unbind
 * clears the fields and listeners and refuses a second call.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View viewXiaoxibtn;

  private View viewTitleback;

  private View viewZiit;

  private View viewCacheLayout;

  private View viewPsw;

  private View viewZhuxiao;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches ids from the window's decor view, covering the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or has the wrong type, and the message names
    // the field given here.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ziitname = Utils.findRequiredViewAsType(source, R.id.ziitname, "field 'ziitname'", TextView.class);
    // xiaoxibtn is both a field and a click target, so the one view found here is cast for the
    // field and kept for its listener.
    view = Utils.findRequiredView(source, R.id.xiaoxibtn, "field 'xiaoxibtn' and method 'onViewClicked'");
    target.xiaoxibtn = Utils.castView(view, R.id.xiaoxibtn, "field 'xiaoxibtn'", CheckedTextView.class);
    viewXiaoxibtn = view;
    // The debouncing listener drops repeat clicks until the main thread has run again, so one tap
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // titleback, ziit, cache_layout, psw and zhuxiao have no field; they are kept only so unbind
    // can detach their listeners.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    viewTitleback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ziit, "method 'onViewClicked'");
    viewZiit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cache_layout, "method 'onViewClicked'");
    viewCacheLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.psw, "method 'onViewClicked'");
    viewPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuxiao, "method 'onViewClicked'");
    viewZhuxiao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a second unbind, which would otherwise call methods on nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.ziitname = null;
    target.xiaoxibtn = null;

    // Removing each listener drops its reference to the activity.
    viewXiaoxibtn.setOnClickListener(null);
    viewXiaoxibtn = null;
    viewTitleback.setOnClickListener(null);
    viewTitleback = null;
    viewZiit.setOnClickListener(null);
    viewZiit = null;
    viewCacheLayout.setOnClickListener(null);
    viewCacheLayout = null;
    viewPsw.setOnClickListener(null);
    viewPsw = null;
    viewZhuxiao.setOnClickListener(null);
    viewZhuxiao = null;
  }
}
