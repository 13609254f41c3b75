/*
 * Binds the friends screen's views from a root view into the activity's fields, wires four of them
 * to the activity's click handler, and undoes both in unbind. The constructor looks up each id,
 * casts the view to the field's type and assigns it. For each clickable view it also keeps the
 * found view in a private field so unbind can detach the listener later. unbind may run at most
 * once, since it clears the target and every stored view.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;

public class FriendsActivity_ViewBinding implements Unbinder {
  private FriendsActivity target;

  private View view7f0a0086;

  private View view7f0a0458;

  private View view7f0a01ee;

  private View view7f0a0272;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must be somewhere
   * in the activity's inflated content.
   */
  public FriendsActivity_ViewBinding(FriendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendsActivity_ViewBinding(final FriendsActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    target.myscrollV = Utils.findRequiredViewAsType(source, R.id.myscrollV, "field 'myscrollV'", NestedScrollView.class);
    target.topview = Utils.findRequiredViewAsType(source, R.id.topview, "field 'topview'", FrameLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    // The required lookup throws IllegalStateException, naming this field and method, when the id
    // is absent, so a layout without add_scan fails at bind time rather than on a click.
    view = Utils.findRequiredView(source, R.id.add_scan, "field 'add_scan' and method 'onViewClicked'");
    target.add_scan = Utils.castView(view, R.id.add_scan, "field 'add_scan'", ImageView.class);
    // Kept only so unbind can remove the click listener from this same view.
    view7f0a0086 = view;
    // The debouncing listener drops rapid repeat clicks before doClick runs, so onViewClicked sees
    // one tap from a quick burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "field 'titleback', method 'onViewClicked', and method 'onViewClicked'");
    target.titleback = Utils.castView(view, R.id.titleback, "field 'titleback'", ImageView.class);
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A back tap runs both overloads, the no-argument one first and then the one taking the
        // view; reordering or dropping either changes what the activity does on back.
        target.onViewClicked();
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onViewClicked'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", RoundImageView.class);
    view7f0a01ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", MonIndicator.class);
    view = Utils.findRequiredView(source, R.id.layout_msg, "field 'layout_msg' and method 'onViewClicked'");
    target.layout_msg = Utils.castView(view, R.id.layout_msg, "field 'layout_msg'", LinearLayout.class);
    view7f0a0272 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msg_header = Utils.findRequiredViewAsType(source, R.id.msg_header, "field 'msg_header'", RoundImageView.class);
    target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendsActivity target = this.target;
    // Reading target once and nulling it first means a second unbind finds null and throws,
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeLayout = null;
    target.myscrollV = null;
    target.topview = null;
    target.imgView = null;
    target.add_scan = null;
    target.titleback = null;
    target.title = null;
    target.name = null;
    target.header = null;
    target.recyclerView = null;
    target.loading = null;
    target.layout_msg = null;
    target.msg_header = null;
    target.msg = null;

    // The anonymous listeners capture the activity as target, so detaching them releases that
    // reference from each view.
    view7f0a0086.setOnClickListener(null);
    view7f0a0086 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
    view7f0a01ee.setOnClickListener(null);
    view7f0a01ee = null;
    view7f0a0272.setOnClickListener(null);
    view7f0a0272 = null;
  }
}
