/*
 * Binds XieyiMeActivity's title and webView fields and routes titleback clicks to its
 * onViewClicked; unbind clears them once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class XieyiMeActivity_ViewBinding implements Unbinder {
  private XieyiMeActivity target;

  private View titlebackView;

  /**
   * The decor view is the lookup root, so ids anywhere in the activity layout are found.
   */
  public XieyiMeActivity_ViewBinding(XieyiMeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public XieyiMeActivity_ViewBinding(final XieyiMeActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field webView is bound to the id web; both must be changed together.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument here, because titleback is the only view it serves.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    XieyiMeActivity target = this.target;
    // target is checked, then nulled, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.webView = null;

    titlebackView.setOnClickListener(null);
    titlebackView = null;
  }
}
