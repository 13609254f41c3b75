/*
 * Finds the message screen's views inside a source view and assigns them to a MessageActivity's
 * fields. It also routes clicks on the send button and the back control to the activity's
 * onViewClicked. The constructor does all of the binding at once. unbind undoes it by clearing
 * those fields and detaching both listeners, and it can succeed only once.
 */
package com.fenrator.hhh.h5new.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  /**
   * Keeps the send button as a plain View so unbind can still detach its listener after the
   * activity's btnSend field has been nulled.
   */
  private View btnSendView;

  private View titleBackView;

  public MessageActivity_ViewBinding(MessageActivity target) {
    // With no source given, the activity window's decor view is searched, so the layout must
    // already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    View view;
    // The send button is looked up once and that one view serves as both the typed field and the
    // click source.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'onViewClicked'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    btnSendView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvMsg = Utils.findRequiredViewAsType(source, R.id.rvMsg, "field 'rvMsg'", RecyclerView.class);
    // The back control has no field on the activity; only its click is bound, so the view is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // Nulling target on the first call makes a second unbind fail here instead of touching views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.etContent = null;
    target.ivMore = null;
    target.btnSend = null;
    target.rvMsg = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
