/*
 * Wires the activity to its layout: it looks up the texture view and loading spinner into the
 * activity's fields. It also gives the back control and the four pan-tilt buttons a listener that
 * forwards each click to onViewClicked. Each clicked view is kept in its own field so that unbind
 * can detach its listener and drop the reference.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class PreviewNewActivity_ViewBinding implements Unbinder {
  private PreviewNewActivity target;

  private View view7f0a0458;

  private View view7f0a0341;

  private View view7f0a033f;

  private View view7f0a0340;

  private View view7f0a033e;

  @UiThread
  public PreviewNewActivity_ViewBinding(PreviewNewActivity target) {
    // With no explicit root, lookups search the window's decor view, which holds the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewNewActivity_ViewBinding(final PreviewNewActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is absent, and the string names the field or method in
    // that error.
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    // The debouncing listener ignores rapid repeated clicks before forwarding a click to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_top_btn, "method 'onViewClicked'");
    view7f0a0341 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_left_btn, "method 'onViewClicked'");
    view7f0a033f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_right_btn, "method 'onViewClicked'");
    view7f0a0340 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ptz_bottom_btn, "method 'onViewClicked'");
    view7f0a033e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PreviewNewActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call and the second call
    // fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textureView = null;
    target.mEmptyLoading = null;

    // Each stored view loses its listener, so later clicks no longer reach the activity.
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a0341.setOnClickListener(null);
    view7f0a0341 = null;
    view7f0a033f.setOnClickListener(null);
    view7f0a033f = null;
    view7f0a0340.setOnClickListener(null);
    view7f0a0340 = null;
    view7f0a033e.setOnClickListener(null);
    view7f0a033e = null;
  }
}
