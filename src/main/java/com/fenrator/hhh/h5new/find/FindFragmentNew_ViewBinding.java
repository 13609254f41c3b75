/*
 * Connects a FindFragmentNew to a given root view. Three required views fill its fields, and three
 * more views (quan, sao and yingyong) forward each click, with the clicked view, to onViewClicked,
 * which can tell them apart by that argument. unbind clears the fields and all three listeners
 * once; calling it again throws.
 */
package com.fenrator.hhh.h5new.find;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;

public class FindFragmentNew_ViewBinding implements Unbinder {
  private FindFragmentNew target;

  private View view7f0a0358;

  private View view7f0a0397;

  private View view7f0a04ff;

  public FindFragmentNew_ViewBinding(final FindFragmentNew target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time, naming the quoted field, if the view is missing or has the
    // wrong type.
    target.title_text = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title_text'", TextView.class);
    target.redmsg = Utils.findRequiredViewAsType(source, R.id.redmsg, "field 'redmsg'", TextView.class);
    target.msg_Avatar = Utils.findRequiredViewAsType(source, R.id.msg_Avatar, "field 'msg_Avatar'", RoundImageView.class);
    view = Utils.findRequiredView(source, R.id.quan, "method 'onViewClicked'");
    // Each clickable view is stored in its own field only so unbind can detach its listener.
    view7f0a0358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sao, "method 'onViewClicked'");
    view7f0a0397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yingyong, "method 'onViewClicked'");
    view7f0a04ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FindFragmentNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind hit the exception above.
    this.target = null;

    target.title_text = null;
    target.redmsg = null;
    target.msg_Avatar = null;

    view7f0a0358.setOnClickListener(null);
    view7f0a0358 = null;
    view7f0a0397.setOnClickListener(null);
    view7f0a0397 = null;
    view7f0a04ff.setOnClickListener(null);
    view7f0a04ff = null;
  }
}
