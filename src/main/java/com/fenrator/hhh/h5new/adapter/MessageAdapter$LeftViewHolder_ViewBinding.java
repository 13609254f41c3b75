/*
 * Connects a MessageAdapter left-row holder to its layout. The constructor looks up the avatar
 * image and the text view inside the inflated item view and stores them in the holder's fields,
 * and unbind nulls them again.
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

public class MessageAdapter$LeftViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.LeftViewHolder target;

  @UiThread
  public MessageAdapter$LeftViewHolder_ViewBinding(MessageAdapter.LeftViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageAdapter.LeftViewHolder target = this.target;
    // Clearing target first makes a second unbind throw, so the bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvText = null;
  }
}
