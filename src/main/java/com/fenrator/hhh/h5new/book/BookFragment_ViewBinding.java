/*
 * Attaches BookFragment's six view fields to views found under the fragment's root view, and sends
 * clicks on five views to onViewClicked through debouncing listeners. The add_layout view is both
 * stored in addLayout and clickable, so a tap on the open menu's own area also opens
 * BookAddActivity. unbind nulls the fields, detaches the five listeners and refuses a second call.
 */
package com.fenrator.hhh.h5new.book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.fenrator.hhh.sidebarview.WaveSideBar;

public class BookFragment_ViewBinding implements Unbinder {
  private BookFragment target;

  private View view7f0a0083;
  private View view7f0a0082;
  private View view7f0a039d;
  private View view7f0a03f8;
  private View view7f0a0081;

  /**
   * Only the root-view constructor exists, because a fragment has no window of its own. The
   * fragment passes in its inflated view as source.
   */
  public BookFragment_ViewBinding(final BookFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from the fragment layout or has another
    // type, and the message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSideBar = Utils.findRequiredViewAsType(source, R.id.sideBar, "field 'mSideBar'", WaveSideBar.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    // The description names both uses, so a missing id reports the field and the method together.
    view = Utils.findRequiredView(source, R.id.add_layout, "field 'addLayout' and method 'onViewClicked'");
    // castView checks that the found view is a RelativeLayout and throws with the field
    // description if it is not.
    target.addLayout = Utils.castView(view, R.id.add_layout, "field 'addLayout'", RelativeLayout.class);
    view7f0a0083 = view;
    // Each listener captures the final target, which is why unbind must detach them all.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.add_frednid, "method 'onViewClicked'");
    view7f0a0082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'onViewClicked'");
    view7f0a039d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startchat, "method 'onViewClicked'");
    view7f0a03f8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMore, "method 'onViewClicked'");
    view7f0a0081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BookFragment target = this.target;
    // Guards against a second unbind, since target is nulled just below on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that belong to the destroyed
    // view hierarchy.
    target.mRecyclerView = null;
    target.mSideBar = null;
    target.loading = null;
    target.mClearEditText = null;
    target.addLayout = null;
    target.topview = null;

    // Listener removal follows the same five views stored in the constructor.
    view7f0a0083.setOnClickListener(null);
    view7f0a0083 = null;
    view7f0a0082.setOnClickListener(null);
    view7f0a0082 = null;
    view7f0a039d.setOnClickListener(null);
    view7f0a039d = null;
    view7f0a03f8.setOnClickListener(null);
    view7f0a03f8 = null;
    view7f0a0081.setOnClickListener(null);
    view7f0a0081 = null;
  }
}
