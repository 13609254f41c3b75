/*
 * Binds TalkFragment's list, top frame, two text views, extend header and pull layout from the
 * given source view. It wires daiban, tongzhi and huiyi clicks to one onViewClicked, which has to
 * tell them apart by view id. The only constructor takes the source view, so the caller decides
 * which view hierarchy is searched. unbind nulls each bound field and detaches each listener, and
 * a second call throws IllegalStateException.
 */
package com.fenrator.hhh.h5new.talk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendListHeader;
import com.fenrator.hhh.h5new.UiView.pullextend.PullExtendLayout;

public class TalkFragment_ViewBinding implements Unbinder {
  private TalkFragment target;

  /**
   * Each clickable view is held so unbind can remove its listener.
   */
  private View daibanView;

  private View tongzhiView;

  private View huiyiView;

  public TalkFragment_ViewBinding(final TalkFragment target, View source) {
    this.target = target;

    // The view local is reused for all three click targets in turn, so each is stored in its field
    // right after lookup, before the next lookup overwrites it.
    View view;
    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", RecyclerView.class);
    target.top_frame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'top_frame'", FrameLayout.class);
    // imagebg and imagebg2 are bound as TextView, and findRequiredViewAsType throws if the layout
    // declares an incompatible type for either id.
    target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", TextView.class);
    target.imagebg2 = Utils.findRequiredViewAsType(source, R.id.imagebg2, "field 'imagebg2'", TextView.class);
    target.extendHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendHeader'", ExtendListHeader.class);
    target.pullExtend = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'pullExtend'", PullExtendLayout.class);
    view = Utils.findRequiredView(source, R.id.daiban, "method 'onViewClicked'");
    daibanView = view;
    // Each listener passes the clicked view itself, so the one handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tongzhi, "method 'onViewClicked'");
    tongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huiyi, "method 'onViewClicked'");
    huiyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TalkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind throw at the check instead of running the
    // clearing again.
    this.target = null;

    target.xrecyclerview = null;
    target.top_frame = null;
    target.imagebg = null;
    target.imagebg2 = null;
    target.extendHeader = null;
    target.pullExtend = null;

    // Removing the listeners drops the views' references to the fragment, which each anonymous
    // listener captured as target.
    daibanView.setOnClickListener(null);
    daibanView = null;
    tongzhiView.setOnClickListener(null);
    tongzhiView = null;
    huiyiView.setOnClickListener(null);
    huiyiView = null;
  }
}
