/*
 * Connects AuthenticationResultActivity's annotated fields and click handler to its views. The
 * constructor looks up each id in the source view, casts it and stores it on the target. Clicks on
 * other, confirm and titleback go through debouncing listeners to onViewClicked, which switches on
 * the view id. unbind undoes this once: it clears the target's fields and detaches the three
 * listeners, and a second call throws IllegalStateException.
 */
package com.fenrator.hhh.h5new.me.authentication;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class AuthenticationResultActivity_ViewBinding implements Unbinder {
  private AuthenticationResultActivity target;

  /**
   * Holds the clickable views so unbind can detach their listeners later.
   */
  private View view2131362565;

  private View view2131362072;

  private View view2131362904;

  public AuthenticationResultActivity_ViewBinding(AuthenticationResultActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AuthenticationResultActivity_ViewBinding(final AuthenticationResultActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.other, "field 'other' and method 'onViewClicked'");
    target.other = Utils.castView(view, R.id.other, "field 'other'", TextView.class);
    view2131362565 = view;
    // Debouncing drops a click that arrives right after another, so a double tap does not open two
    // dialogs or two capture screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", TextView.class);
    target.cardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'cardType'", TextView.class);
    target.idCard = Utils.findRequiredViewAsType(source, R.id.idCard, "field 'idCard'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131362072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    // titleback has no field on the target; only its click handler is bound, so it is kept just in
    // the holder field.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view2131362904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticationResultActivity target = this.target;
    // A null target means unbind already ran; the views and listeners were cleared then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.other = null;
    target.title = null;
    target.name = null;
    target.sex = null;
    target.cardType = null;
    target.idCard = null;
    target.tv_status = null;
    target.confirm = null;
    target.time = null;
    target.ivStatus = null;

    view2131362565.setOnClickListener(null);
    view2131362565 = null;
    view2131362072.setOnClickListener(null);
    view2131362072 = null;
    view2131362904.setOnClickListener(null);
    view2131362904 = null;
  }
}
