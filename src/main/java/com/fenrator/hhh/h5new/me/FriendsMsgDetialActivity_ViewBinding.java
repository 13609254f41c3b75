/*
 * Binds the message detail screen's views, including a fixed row of nine image slots, into the
 * activity's fields and clears them on unbind. The constructor resolves each id against the given
 * root and casts it to the field's type, failing at once if an id is missing or has the wrong
 * class. Only the back view gets a click handler. It has no field in the activity, so the view is
 * held here only to detach that listener later. unbind reverses the field assignments and the
 * listener in one pass and may run once.
 */
package com.fenrator.hhh.h5new.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.WordWrapView;

public class FriendsMsgDetialActivity_ViewBinding implements Unbinder {
  private FriendsMsgDetialActivity target;

  private View view7f0a0458;

  public FriendsMsgDetialActivity_ViewBinding(FriendsMsgDetialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup here is required, so the layout passed as source must contain each id named
   * below, including image through image8 and titleback.
   */
  public FriendsMsgDetialActivity_ViewBinding(final FriendsMsgDetialActivity target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.delet = Utils.findRequiredViewAsType(source, R.id.delet, "field 'delet'", TextView.class);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", TextView.class);
    target.layou_more = Utils.findRequiredViewAsType(source, R.id.layou_more, "field 'layou_more'", LinearLayout.class);
    target.zan = Utils.findRequiredViewAsType(source, R.id.zan, "field 'zan'", TextView.class);
    target.pinglun = Utils.findRequiredViewAsType(source, R.id.pinglun, "field 'pinglun'", TextView.class);
    target.xin = Utils.findRequiredViewAsType(source, R.id.xin, "field 'xin'", TextView.class);
    target.zanlist = Utils.findRequiredViewAsType(source, R.id.zanlist, "field 'zanlist'", WordWrapView.class);
    target.layout_pinglun = Utils.findRequiredViewAsType(source, R.id.layout_pinglun, "field 'layout_pinglun'", LinearLayout.class);
    target.layout_imgs = Utils.findRequiredViewAsType(source, R.id.layout_imgs, "field 'layout_imgs'", LinearLayout.class);
    target.layout_imgs2 = Utils.findRequiredViewAsType(source, R.id.layout_imgs2, "field 'layout_imgs2'", LinearLayout.class);
    target.layout_imgs3 = Utils.findRequiredViewAsType(source, R.id.layout_imgs3, "field 'layout_imgs3'", LinearLayout.class);
    target.layout_flimgs = Utils.findRequiredViewAsType(source, R.id.layout_flimgs, "field 'layout_flimgs'", FrameLayout.class);
    target.layout_llimgs = Utils.findRequiredViewAsType(source, R.id.layout_llimgs, "field 'layout_llimgs'", LinearLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The description names only the method because no activity field receives the back view; a
    // missing id still throws at bind time.
    view = Utils.findRequiredView(source, R.id.titleback, "method 'onViewClicked'");
    view7f0a0458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Slots are stored in lookup order, so images[0] is R.id.image and images[8] is R.id.image8;
    // because each required lookup throws instead of returning null, the filtered array always
    // keeps all nine.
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
    FriendsMsgDetialActivity target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind throw rather than run
    // against a released activity.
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
    target.xin = null;
    target.zanlist = null;
    target.layout_pinglun = null;
    target.layout_imgs = null;
    target.layout_imgs2 = null;
    target.layout_imgs3 = null;
    target.layout_flimgs = null;
    target.layout_llimgs = null;
    target.imgView = null;
    target.title = null;
    // Only the activity's reference to the array is dropped; the ImageViews in it are not changed.
    target.images = null;

    // The back listener captures the activity, so removing it here releases that reference from
    // the view.
    view7f0a0458.setOnClickListener(null);
    view7f0a0458 = null;
  }
}
