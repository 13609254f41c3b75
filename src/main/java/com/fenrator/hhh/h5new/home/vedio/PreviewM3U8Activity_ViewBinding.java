/*
 * Binds PreviewM3U8Activity's views by ID. The player, the control panel and the switch button go
 * into the activity's fields. Six views get debouncing click listeners that all call
 * onViewClicked: the switch button, the back button and the four arrow buttons. Each of these
 * views is kept in its own field so unbind can detach it. unbind clears the three fields and six
 * listeners, and it throws IllegalStateException if called a second time.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PreviewM3U8Activity_ViewBinding implements Unbinder {
  private PreviewM3U8Activity target;

  /**
   * Each view7f field holds one clicked view: view7f090043 is iv_change, view7f090478 is
   * titleback, and view7f09052a, view7f090520, view7f090524 and view7f090518 are the top, left,
   * right and bottom arrows.
   */
  private View view7f090043;

  private View view7f090478;

  private View view7f09052a;

  private View view7f090520;

  private View view7f090524;

  private View view7f090518;

  @UiThread
  public PreviewM3U8Activity_ViewBinding(PreviewM3U8Activity target) {
    // Searches the window's decor view, so it must run after setContentView; a required lookup
    // fails when its ID is missing from the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewM3U8Activity_ViewBinding(final PreviewM3U8Activity target, View source) {
    this.target = target;

    View view;
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", StandardGSYVideoPlayer.class);
    target.rl_right_control = Utils.findRequiredViewAsType(source, R.id.rl_right_control, "field 'rl_right_control'", RelativeLayout.class);
    // iv_change is both a field and a click target, so it is found once as a View and then checked
    // and cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_change, "field 'iv_change' and method 'onViewClicked'");
    target.iv_change = Utils.castView(view, R.id.iv_change, "field 'iv_change'", ImageView.class);
    view7f090043 = view;
    // The debouncing listener keeps rapid repeat taps from each reaching onViewClicked, so a quick
    // double tap on an arrow sends one control request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f090478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_top_btn, "method 'onViewClicked'");
    view7f09052a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_left_btn, "method 'onViewClicked'");
    view7f090520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_right_btn, "method 'onViewClicked'");
    view7f090524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_bottom_btn, "method 'onViewClicked'");
    view7f090518 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewM3U8Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so a second unbind fails at the guard instead of touching released
    // fields.
    this.target = null;

    target.textureView = null;
    target.rl_right_control = null;
    target.iv_change = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view7f090043.setOnClickListener(null);
    view7f090043 = null;
    view7f090478.setOnClickListener(null);
    view7f090478 = null;
    view7f09052a.setOnClickListener(null);
    view7f09052a = null;
    view7f090520.setOnClickListener(null);
    view7f090520 = null;
    view7f090524.setOnClickListener(null);
    view7f090524 = null;
    view7f090518.setOnClickListener(null);
    view7f090518 = null;
  }
}
