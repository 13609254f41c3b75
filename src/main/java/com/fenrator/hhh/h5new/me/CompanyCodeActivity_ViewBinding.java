/*
 * Binds CompanyCodeActivity's six view fields and two click targets from a root view. Each lookup
 * is required, so a missing id throws with the quoted field description. The btn and titleback
 * views bind no field; their clicks go through debouncing listeners to target.onViewClicked, which
 * tells them apart by id. The one-argument constructor searches the window's decor view. unbind
 * clears every field and listener and may run only once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class CompanyCodeActivity_ViewBinding implements Unbinder {
  private CompanyCodeActivity target;

  private View btnView;
  private View titlebackView;

  public CompanyCodeActivity_ViewBinding(CompanyCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CompanyCodeActivity_ViewBinding(final CompanyCodeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.company = Utils.findRequiredViewAsType(source, R.id.company, "field 'company'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.QRimgae = Utils.findRequiredViewAsType(source, R.id.QRimgae, "field 'QRimgae'", ImageView.class);
    View view;
    // These two ids only route clicks into onViewClicked, so the activity needs no field for them.
    view = Utils.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titlebackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CompanyCodeActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.info = null;
    target.name = null;
    target.company = null;
    target.text = null;
    target.QRimgae = null;

    // Listeners are cleared so the views stop forwarding clicks to the released activity.
    btnView.setOnClickListener(null);
    btnView = null;
    titlebackView.setOnClickListener(null);
    titlebackView = null;
  }
}
