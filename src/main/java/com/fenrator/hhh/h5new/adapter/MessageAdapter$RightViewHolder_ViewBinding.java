/*
 * Connects a MessageAdapter right-row holder to its layout. It fills the holder's time text, error
 * icon, message text and avatar fields from views inside the inflated item, and nulls all four
 * when unbind is called.
 */
package com.fenrator.hhh.h5new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MessageAdapter$RightViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.RightViewHolder target;

  @UiThread
  public MessageAdapter$RightViewHolder_ViewBinding(MessageAdapter.RightViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, and the quoted field
    // name goes into that error.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.RightViewHolder target = this.target;
    // A null target means unbind already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.ivError = null;
    target.tvText = null;
    target.ivAvatar = null;
  }
}
