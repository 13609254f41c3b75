/*
 * Looks up the views of a text-only feed row by layout id, stores them in TextViewHolder's fields,
 * and sets them to null again on unbind. The holder's constructor calls ButterKnife.bind, which
 * runs these lookups once per inflated row, so the fields are ready before onBindViewHolder uses
 * them.
 */
package com.fenrator.hhh.h5new.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.FoldTextView.FoldTextView;

public class FriendsAdapter$TextViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, so a second unbind throws.
   */
  private FriendsAdapter.TextViewHolder target;

  public FriendsAdapter$TextViewHolder_ViewBinding(FriendsAdapter.TextViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws IllegalStateException naming the quoted field when the layout lacks
    // the id, so a missing view fails at inflation.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FoldTextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.delet = Utils.findRequiredViewAsType(source, R.id.delet, "field 'delet'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.layou_more = Utils.findRequiredViewAsType(source, R.id.layou_more, "field 'layou_more'", LinearLayout.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", TextView.class);
    target.pinglun = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'pinglun'", TextView.class);
    target.zanlist = Utils.findRequiredViewAsType(source, R.id.zanlist, "field 'zanlist'", TextView.class);
    target.layout_pinglun = Utils.findRequiredViewAsType(source, R.id.layout_pinglun, "field 'layout_pinglun'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.TextViewHolder target = this.target;
    // Thrown when unbind runs again after target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.name = null;
    target.content = null;
    target.address = null;
    target.tvTime = null;
    target.delet = null;
    target.more = null;
    target.layou_more = null;
    target.zan = null;
    target.pinglun = null;
    target.zanlist = null;
    target.layout_pinglun = null;
  }
}
