/*
 * Wires FontSizeAcivity's view fields and click handlers. Each view is looked up by id in the
 * source view, the decor view by default, cast to the field's type and stored on the activity.
 * set_size and titleback also get debouncing click listeners that forward to onViewClicked. unbind
 * clears all of this once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.SetTextSizeView;

public class FontSizeAcivity_ViewBinding implements Unbinder {
  private FontSizeAcivity target;

  /**
   * Kept so unbind can remove the listener from the set_size view.
   */
  private View view7f0a03c5;

  private View view7f0a0458;

  public FontSizeAcivity_ViewBinding(FontSizeAcivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FontSizeAcivity_ViewBinding(final FontSizeAcivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing; the text names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.set_size, "field 'setSize' and method 'onViewClicked'");
    target.setSize = Utils.castView(view, R.id.set_size, "field 'setSize'", SetTextSizeView.class);
    view7f0a03c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.txt1 = Utils.findRequiredViewAsType(source, R.id.txt1, "field 'txt1'", TextView.class);
    target.txt2 = Utils.findRequiredViewAsType(source, R.id.txt2, "field 'txt2'", TextView.class);
    target.other = Utils.findRequiredViewAsType(source, R.id.other, "field 'other'", TextView.class);
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FontSizeAcivity target = this.target;
    // A second unbind throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setSize = null;
    target.title = null;
    target.txt1 = null;
    target.txt2 = null;
    target.other = null;

    // Removing the listeners drops their reference to the activity.
    view7f0a03c5.setOnClickListener(null);
    view7f0a03c5 = null;
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
