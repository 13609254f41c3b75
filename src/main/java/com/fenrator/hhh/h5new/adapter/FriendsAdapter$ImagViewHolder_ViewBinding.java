/*
 * Looks up each view of a single-picture feed row by its layout id, stores it in the matching
 * ImagViewHolder field, and sets those fields back to null on unbind. The holder's constructor
 * calls ButterKnife.bind(this, view), which reaches this class, so the lookups run once per
 * inflated row and finish before onBindViewHolder reads the fields.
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

public class FriendsAdapter$ImagViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; unbind sets it to null, which marks this binding as used
   * up.
   */
  private FriendsAdapter.ImagViewHolder target;

  public FriendsAdapter$ImagViewHolder_ViewBinding(FriendsAdapter.ImagViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from the row layout or the view has the wrong class, so a layout mismatch fails at
    // inflation instead of as a later null.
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
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendsAdapter.ImagViewHolder target = this.target;
    // A second unbind call reaches this throw, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder stop referencing the row's views.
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
    target.imgView = null;
  }
}
