/*
 * Binds TuijianActivity's title and QRimgae fields and routes clicks on btn and titleback to
 * onViewClicked; unbind undoes all of it once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class TuijianActivity_ViewBinding implements Unbinder {
  private TuijianActivity target;

  private View btnView;

  private View titlebackView;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity layout.
   */
  public TuijianActivity_ViewBinding(TuijianActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TuijianActivity_ViewBinding(final TuijianActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change breaks binding immediately instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.QRimgae = Utils.findRequiredViewAsType(source, R.id.QRimgae, "field 'QRimgae'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    btnView = view;
    // DebouncingOnClickListener suppresses a rapid second click, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    TuijianActivity target = this.target;
    // unbind may run only once; this.target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.QRimgae = null;

    // Clearing the listeners drops the views' references back to the activity through these
    // anonymous classes.
    btnView.setOnClickListener(null);
    btnView = null;
    titlebackView.setOnClickListener(null);
    titlebackView = null;
  }
}
