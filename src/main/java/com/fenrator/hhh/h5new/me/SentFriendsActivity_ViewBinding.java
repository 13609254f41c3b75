/*
 * Connects SentFriendsActivity to its layout and later disconnects it. The constructor finds each
 * required view by id, stores it in the activity's fields, and gives five views a debouncing click
 * listener that forwards to onViewClicked. The view7f0a fields keep those five clickable views so
 * unbind can remove their listeners. unbind clears everything once; a second call throws.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class SentFriendsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SentFriendsActivity target;

  private View view7f0a0458;

  private View view7f0a04e7;

  private View view7f0a0277;

  private View view7f0a03c4;

  private View view7f0a0459;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  public SentFriendsActivity_ViewBinding(SentFriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SentFriendsActivity_ViewBinding(final SentFriendsActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised if the id is missing or the view has the
    // wrong type.
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.weizhi, "field 'weizhi' and method 'onViewClicked'");
    target.weizhi = Utils.castView(view, R.id.weizhi, "field 'weizhi'", TextView.class);
    view7f0a04e7 = view;
    // The debouncing listener ignores a second click that follows the first too closely, so a fast
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tixing, "field 'tixing' and method 'onViewClicked'");
    target.tixing = Utils.castView(view, R.id.tixing, "field 'tixing'", TextView.class);
    view7f0a0459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sheikan = Utils.findRequiredViewAsType(source, R.id.sheikan, "field 'sheikan'", TextView.class);
    target.sheikanResult = Utils.findRequiredViewAsType(source, R.id.sheikanResult, "field 'sheikanResult'", TextView.class);
    // titleback, send and layout_sheikan only get click listeners; the activity has no fields for
    // them.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view7f0a03c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sheikan, "method 'onViewClicked'");
    view7f0a0277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SentFriendsActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.recyclerView = null;
    target.weizhi = null;
    target.tixing = null;
    target.sheikan = null;
    target.sheikanResult = null;

    // Removing each listener drops the link from the view back to the activity.
    view7f0a04e7.setOnClickListener(null);
    view7f0a04e7 = null;
    view7f0a0459.setOnClickListener(null);
    view7f0a0459 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a03c4.setOnClickListener(null);
    view7f0a03c4 = null;
    view7f0a0277.setOnClickListener(null);
    view7f0a0277 = null;
  }
}
