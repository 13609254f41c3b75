/*
 * Looks up every view of a multi-picture feed row by layout id and stores it in the matching
 * TextImagViewHolder field, with the nine picture slots collected into one array. unbind then sets
 * all of them to null. The holder's constructor calls ButterKnife.bind, which runs these lookups
 * once per inflated row. onBindViewHolder indexes the array by picture slot, so the order of the
 * lookups decides which view each index names.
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

public class FriendsAdapter$TextImagViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and a later unbind call then throws.
   */
  private FriendsAdapter.TextImagViewHolder target;

  public FriendsAdapter$TextImagViewHolder_ViewBinding(FriendsAdapter.TextImagViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of the wrong class throws at inflation, and
    // the quoted field name appears in the error message.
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
    // These three LinearLayouts are the picture rows that onBindViewHolder shows or hides
    // according to how many pictures the post has.
    target.layout_imgs = Utils.findRequiredViewAsType(source, R.id.layout_imgs, "field 'layout_imgs'", LinearLayout.class);
    target.layout_imgs2 = Utils.findRequiredViewAsType(source, R.id.layout_imgs2, "field 'layout_imgs2'", LinearLayout.class);
    target.layout_imgs3 = Utils.findRequiredViewAsType(source, R.id.layout_imgs3, "field 'layout_imgs3'", LinearLayout.class);
    // The order is fixed: images[0] is R.id.image, images[1] is R.id.image1, and so on up to
    // images[8] for R.id.image8. The adapter relies on this, for example by leaving index 2 empty
    // for four pictures. Each lookup is required, so arrayFilteringNull receives no nulls and the
    // array always holds nine entries.
    target.images = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.image, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image1, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image2, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image3, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image4, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image5, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image6, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image7, "field 'images'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.image8, "field 'images'", ImageView.class));
  }

  @Override
  public void unbind() {
    FriendsAdapter.TextImagViewHolder target = this.target;
    // Reached on a second unbind, because the first call already set target to null.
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
    target.layout_imgs = null;
    target.layout_imgs2 = null;
    target.layout_imgs3 = null;
    // Clearing the array drops all nine picture views in one step.
    target.images = null;
  }
}
