/*
 * Connects SentWebFriendsActivity to its layout using Butter Knife. The constructor looks up each
 * required view by id and assigns it to the activity's field. It gives weizhi, tixing, titleback,
 * send and layout_sheikan debouncing click listeners that all forward to onViewClicked, and keeps
 * those views so the listeners can be removed later. unbind nulls the fields, detaches the
 * listeners, and can run only once per binding.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class SentWebFriendsActivity_ViewBinding implements Unbinder {
  private SentWebFriendsActivity target;

  private View viewWeizhi;

  private View viewTixing;

  private View viewTitleback;

  private View viewSend;

  private View viewLayoutSheikan;

  public SentWebFriendsActivity_ViewBinding(SentWebFriendsActivity target) {
    // The window's decor view is used as the root, so every id is searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public SentWebFriendsActivity_ViewBinding(final SentWebFriendsActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or has the wrong type, and the message names
    // the field given here.
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", EditText.class);
    target.layou_view = Utils.findRequiredViewAsType(source, R.id.layou_view, "field 'layou_view'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.http_url = Utils.findRequiredViewAsType(source, R.id.http_url, "field 'http_url'", TextView.class);
    // weizhi is both a field and a click target, so it is found once, cast for the field and kept
    // for the listener.
    view = Utils.findRequiredView(source, R.id.weizhi, "field 'weizhi' and method 'onViewClicked'");
    target.weizhi = Utils.castView(view, R.id.weizhi, "field 'weizhi'", TextView.class);
    viewWeizhi = view;
    // The debouncing listener ignores further clicks until the main thread has run again, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tixing, "field 'tixing' and method 'onViewClicked'");
    target.tixing = Utils.castView(view, R.id.tixing, "field 'tixing'", TextView.class);
    viewTixing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sheikan = Utils.findRequiredViewAsType(source, R.id.sheikan, "field 'sheikan'", TextView.class);
    target.sheikanResult = Utils.findRequiredViewAsType(source, R.id.sheikanResult, "field 'sheikanResult'", TextView.class);
    // titleback, send and layout_sheikan have no field; they are kept only so unbind can detach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    viewTitleback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sheikan, "method 'onViewClicked'");
    viewLayoutSheikan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SentWebFriendsActivity target = this.target;
    // A second unbind throws instead of running again on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mark = null;
    target.layou_view = null;
    target.img = null;
    target.http_url = null;
    target.weizhi = null;
    target.tixing = null;
    target.sheikan = null;
    target.sheikanResult = null;

    // Detaching the listeners drops their references to the activity, which is held by each
    // anonymous listener.
    viewWeizhi.setOnClickListener(null);
    viewWeizhi = null;
    viewTixing.setOnClickListener(null);
    viewTixing = null;
    viewTitleback.setOnClickListener(null);
    viewTitleback = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewLayoutSheikan.setOnClickListener(null);
    viewLayoutSheikan = null;
  }
}
