/*
 * Attaches BindPhoneActivity to its layout. The constructor fills the title, both input fields and
 * checktext. It points checktext, back and enter at the one onViewClicked(View), which switches on
 * the id. unbind may run only once; it nulls those fields and removes the three listeners, so
 * later callbacks in the activity find checktext null.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View view2131296427;

  private View view2131296335;

  private View view2131296475;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // The decor view is the search root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", EditText.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", EditText.class);
    // One lookup serves both the field and the listener; castView fails with the given description
    // if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.checktext, "field 'checktext' and method 'onViewClicked'");
    target.checktext = Utils.castView(view, R.id.checktext, "field 'checktext'", TextView.class);
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onViewClicked'");
    view2131296475 = view;
    // The debouncing listener filters near-simultaneous repeat clicks; the 6 s gap is enforced
    // separately in onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.text1 = null;
    target.text2 = null;
    target.checktext = null;

    // Each stored view drops its listener so it no longer holds the activity.
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
  }
}
