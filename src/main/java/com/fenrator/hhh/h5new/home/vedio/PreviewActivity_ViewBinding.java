/*
 * Binds PreviewActivity's views by ID. The constructor fills the texture view and loading spinner
 * fields and wires the back button to onViewClicked through a debouncing listener. unbind reverses
 * this by clearing both fields and the listener; it works once, and a second call throws
 * IllegalStateException.
 */
package com.fenrator.hhh.h5new.home.vedio;

import android.view.TextureView;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.github.ybq.android.spinkit.SpinKitView;

public class PreviewActivity_ViewBinding implements Unbinder {
  private PreviewActivity target;

  /**
   * Kept only so unbind can detach the back button's click listener.
   */
  private View view7f090478;

  @UiThread
  public PreviewActivity_ViewBinding(PreviewActivity target) {
    // Searches the window's decor view, so it must run after setContentView; the required lookups
    // fail when an ID is absent from the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreviewActivity_ViewBinding(final PreviewActivity target, View source) {
    this.target = target;

    View view;
    target.textureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'textureView'", TextureView.class);
    target.mEmptyLoading = Utils.findRequiredViewAsType(source, R.id.empty_loading, "field 'mEmptyLoading'", SpinKitView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f090478 = view;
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
    PreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind hits the guard above.
    this.target = null;

    target.textureView = null;
    target.mEmptyLoading = null;

    view7f090478.setOnClickListener(null);
    view7f090478 = null;
  }
}
