/*
 * Connects a MessageNoticeAdapter row holder to its layout. The constructor finds each of the
 * holder's eleven view fields, from ivAvatar to del_layout, inside the inflated item and stores
 * them, and unbind sets all eleven back to null.
 */
package com.fenrator.hhh.h5new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;

public class MessageNoticeAdapter$LeftViewHolder_ViewBinding implements Unbinder {
  private MessageNoticeAdapter.LeftViewHolder target;

  @UiThread
  public MessageNoticeAdapter$LeftViewHolder_ViewBinding(MessageNoticeAdapter.LeftViewHolder target,
      View source) {
    this.target = target;

    // Each typed lookup fails when the id is absent or the view is of another class, and the
    // quoted field name goes into that error message.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.systemName = Utils.findRequiredViewAsType(source, R.id.systemName, "field 'systemName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivError = Utils.findRequiredViewAsType(source, R.id.ivError, "field 'ivError'", ImageView.class);
    // line is looked up with findRequiredView, so it gets no type check and is kept as a plain
    // View.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.xiangqing = Utils.findRequiredViewAsType(source, R.id.xiangqing, "field 'xiangqing'", TextView.class);
    // del_layout must be a RelativeLayout in the item layout for this lookup to succeed.
    target.del_layout = Utils.findRequiredViewAsType(source, R.id.del_layout, "field 'del_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNoticeAdapter.LeftViewHolder target = this.target;
    // target is nulled before the fields, so calling unbind twice throws instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.name = null;
    target.title = null;
    target.tvText = null;
    target.content = null;
    target.systemName = null;
    target.tvTime = null;
    target.ivError = null;
    target.line = null;
    target.xiangqing = null;
    target.del_layout = null;
  }
}
