package com.fenrator.hhh.h5new.modeltwo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendListHeader;
import com.fenrator.hhh.h5new.UiView.pullextend.PullExtendLayout;

public class TalkActivity_ViewBinding implements Unbinder {
  private TalkActivity target;

  private View titlebackView;

  private View daibanView;

  private View tongzhiView;

  private View huiyiView;

  public TalkActivity_ViewBinding(TalkActivity target) {
    // Binds against the window decor view, so the content layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public TalkActivity_ViewBinding(final TalkActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or of another type, so the layout must
    // contain all of these ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", TextView.class);
    target.imagebg2 = Utils.findRequiredViewAsType(source, R.id.imagebg2, "field 'imagebg2'", TextView.class);
    target.xrecyclerview = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'xrecyclerview'", RecyclerView.class);
    target.emptyLayout1 = Utils.findRequiredViewAsType(source, R.id.empty_layout1, "field 'emptyLayout1'", EmptyLayout.class);
    target.extendHeader = Utils.findRequiredViewAsType(source, R.id.extend_header, "field 'extendHeader'", ExtendListHeader.class);
    target.pullExtend = Utils.findRequiredViewAsType(source, R.id.pull_extend, "field 'pullExtend'", PullExtendLayout.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    // The debouncing listener drops repeated taps that arrive in the same frame, so one tap starts
    // only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.daiban, "method 'onViewClicked'");
    daibanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tongzhi, "method 'onViewClicked'");
    tongzhiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huiyi, "method 'onViewClicked'");
    huiyiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TalkActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, late callbacks see null fields, which is why TalkActivity null-checks
    // emptyLayout1.
    target.title = null;
    target.imagebg = null;
    target.imagebg2 = null;
    target.xrecyclerview = null;
    target.emptyLayout1 = null;
    target.extendHeader = null;
    target.pullExtend = null;

    titlebackView.setOnClickListener(null);
    titlebackView = null;
    daibanView.setOnClickListener(null);
    daibanView = null;
    tongzhiView.setOnClickListener(null);
    tongzhiView = null;
    huiyiView.setOnClickListener(null);
    huiyiView = null;
  }
}
