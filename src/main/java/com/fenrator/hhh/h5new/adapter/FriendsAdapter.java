/*
 * Shows a paged feed of posts in a RecyclerView and picks one of three row layouts by how many
 * attached pictures a post has. From each row the user can like, delete, comment on or reply to
 * posts. adddate loads or appends pages into the shared list, and notifyDataSetChanged makes
 * onBindViewHolder fill each holder from it. Each bind attaches fresh Onclicklister objects that
 * carry the row's position and views. Those listeners call like or delet, or open a PinglunDialog;
 * the results are written back into the list entry and redrawn, with comments rebuilt through
 * refreshPinglunView. Menus opened with the more button are remembered so that closeMoreView can
 * hide them all at once.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.FoldTextView.FoldTextView;
import com.fenrator.hhh.h5new.dialog.PinglunDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsLikeRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.tools.TextStringUtils;
import com.fenrator.hhh.h5new.tools.TimeUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class FriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    FriendsPinglunAdapter mAdapter;
    /**
     * Taken from the latest adddate call. When false, each bind gives post pictures a fresh random
     * Glide signature, so they are fetched again instead of being taken from cache.
     */
    boolean iscache = false;
    /**
     * Every more menu that was toggled visible, kept so closeMoreView can hide it. The same view
     * can be added several times, and only closeMoreView empties the list.
     */
    List<View> moreViewlist = new ArrayList<>();

    /**
     * Avatar options: the signature is a single random UUID fixed when the adapter is built.
     * Avatars therefore cache normally within this adapter, but a new adapter instance uses a new
     * cache key and loads them again. R.drawable.admine shows until a load finishes.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.admine).
            signature(new ObjectKey(UUID.randomUUID().toString())).priority(Priority.HIGH);
    /**
     * The posts on screen. It is null until the first adddate, and for page 1 the caller's own
     * list object is stored, so later appends also change that list.
     */
    List<GetFriendsListRsp> list;

    /**
     * The ordinals 0, 1 and 2 are the view type values returned by getItemViewType and compared in
     * onCreateViewHolder.
     */
    public enum ITEM_TYPE {
        ITEM_TYPE_TEXT,
        ITEM_TYPE_IMG,
        ITEM_TYPE_TM
    }

    /**
     * Used for inflating, Glide loads, dialogs and starting PhotoDetailActivity directly.
     */
    private Context context;

    @Override
    public int getItemViewType(int position) {

        // Example: a null or empty attachment list gives TEXT (0), exactly one picture gives IMG
        // (1), and two or more give TM (2).
        if (list.get(position).postAttachmentPathList == null || list.get(position).postAttachmentPathList.size() == 0) {
            return ITEM_TYPE.ITEM_TYPE_TEXT.ordinal();
        }
        if (list.get(position).postAttachmentPathList.size() == 1) {
            return ITEM_TYPE.ITEM_TYPE_IMG.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_TM.ordinal();
    }

    public FriendsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //创建ViewHolder，返回每一项的布局
        if (viewType == ITEM_TYPE.ITEM_TYPE_TEXT.ordinal()) {
            // Inflating with the parent and attachToRoot set to false keeps the layout's size
            // attributes and leaves attaching to RecyclerView. Any type other than TEXT or IMG
            // falls to the last branch, so TM rows get the multi-picture layout.
            return new TextViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text_frends, viewGroup, false));
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_IMG.ordinal()) {
            return new ImagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_imag_frends, viewGroup, false));

        } else {
            return new TextImagViewHolder(LayoutInflater.from(context).inflate(R.layout.item_imagtext_frends, viewGroup, false));

        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 before the first adddate, while list is still null.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        //绑定数据
        if (viewHolder instanceof TextViewHolder) {
            // All three branches fill the header the same way. The address is hidden when it is
            // null or empty, and delet shows only when the post's createId equals the logged-in
            // user's id. delet, more and zan get a null comment layout, because only the pinglun
            // case in Onclicklister reads it. New listeners replace the old ones on every bind, so
            // a recycled holder's buttons carry the position of the post now shown.
            Glide.with(context).load(list.get(i).avatar).apply(options).into(((TextViewHolder) viewHolder).ivAvatar);
            ((TextViewHolder) viewHolder).name.setText(list.get(i).createName);
            ((TextViewHolder) viewHolder).content.setText(list.get(i).content);
            ((TextViewHolder) viewHolder).address.setVisibility(TextUtils.isEmpty(list.get(i).address) ? View.GONE : View.VISIBLE);
            ((TextViewHolder) viewHolder).address.setText("" + list.get(i).address);
            ((TextViewHolder) viewHolder).tvTime.setText(TimeUtil.getTimeFormatText(list.get(i).createTimeStamp));

            ((TextViewHolder) viewHolder).delet.setVisibility(list.get(i).createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
            ((TextViewHolder) viewHolder).delet.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextViewHolder) viewHolder).zanlist, ((TextViewHolder) viewHolder).layou_more, null));
            ((TextViewHolder) viewHolder).more.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextViewHolder) viewHolder).zanlist, ((TextViewHolder) viewHolder).layou_more, null));
            ((TextViewHolder) viewHolder).zan.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextViewHolder) viewHolder).zanlist, ((TextViewHolder) viewHolder).layou_more, null));
            ((TextViewHolder) viewHolder).pinglun.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextViewHolder) viewHolder).zanlist, ((TextViewHolder) viewHolder).layou_more, ((TextViewHolder) viewHolder).layout_pinglun));
            //点赞数据展示
            if (list.get(i).postLikeList != null && list.get(i).postLikeList.size() > 0) {
                // Joins liker names as ",A,B", and substring(1) drops the leading comma to give
                // "A,B". The size > 0 check guarantees at least one name, so there is a comma to
                // drop.
                String like = "";
                for (GetFriendsListRsp.PostLikeListBean item : list.get(i).postLikeList) {
                    like += "," + item.createName;
                }
                ((TextViewHolder) viewHolder).zanlist.setText(like.substring(1, like.length()));
                ((TextViewHolder) viewHolder).zanlist.setVisibility(View.VISIBLE);
            } else {
                ((TextViewHolder) viewHolder).zanlist.setVisibility(View.GONE);
            }
            //评论数据展示
            if (list.get(i).postCommentList != null && list.get(i).postCommentList.size() > 0) {
                ((TextViewHolder) viewHolder).layout_pinglun.setVisibility(View.VISIBLE);
                // Rebuilds the comment rows from position i's list, which also removes rows left
                // over from the post the holder showed before.
                refreshPinglunView(((TextViewHolder) viewHolder).layout_pinglun, i);
            } else {
                ((TextViewHolder) viewHolder).layout_pinglun.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof ImagViewHolder) {
            // Same header, menu, like and comment handling as the text branch; only the single
            // picture below differs.
            Glide.with(context).load(list.get(i).avatar).apply(options).into(((ImagViewHolder) viewHolder).ivAvatar);
            ((ImagViewHolder) viewHolder).name.setText(list.get(i).createName);
            ((ImagViewHolder) viewHolder).content.setText(list.get(i).content);
            ((ImagViewHolder) viewHolder).address.setVisibility(TextUtils.isEmpty(list.get(i).address) ? View.GONE : View.VISIBLE);
            ((ImagViewHolder) viewHolder).address.setText("" + list.get(i).address);
            ((ImagViewHolder) viewHolder).tvTime.setText(TimeUtil.getTimeFormatText(list.get(i).createTimeStamp));
            ((ImagViewHolder) viewHolder).delet.setVisibility(list.get(i).createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
            ((ImagViewHolder) viewHolder).delet.setOnClickListener(new Onclicklister(list.get(i).id, i, ((ImagViewHolder) viewHolder).zanlist, ((ImagViewHolder) viewHolder).layou_more, null));
            ((ImagViewHolder) viewHolder).more.setOnClickListener(new Onclicklister(list.get(i).id, i, ((ImagViewHolder) viewHolder).zanlist, ((ImagViewHolder) viewHolder).layou_more, null));
            ((ImagViewHolder) viewHolder).zan.setOnClickListener(new Onclicklister(list.get(i).id, i, ((ImagViewHolder) viewHolder).zanlist, ((ImagViewHolder) viewHolder).layou_more, null));
            ((ImagViewHolder) viewHolder).pinglun.setOnClickListener(new Onclicklister(list.get(i).id, i, ((ImagViewHolder) viewHolder).zanlist, ((ImagViewHolder) viewHolder).layou_more, ((ImagViewHolder) viewHolder).layout_pinglun));
            //点赞数据展示
            if (list.get(i).postLikeList != null && list.get(i).postLikeList.size() > 0) {
                String like = "";
                for (GetFriendsListRsp.PostLikeListBean item : list.get(i).postLikeList) {
                    like += "," + item.createName;
                }
                ((ImagViewHolder) viewHolder).zanlist.setText(like.substring(1, like.length()));
                ((ImagViewHolder) viewHolder).zanlist.setVisibility(View.VISIBLE);
            } else {
                ((ImagViewHolder) viewHolder).zanlist.setVisibility(View.GONE);
            }
            //评论数据展示
            if (list.get(i).postCommentList != null && list.get(i).postCommentList.size() > 0) {
                ((ImagViewHolder) viewHolder).layout_pinglun.setVisibility(View.VISIBLE);
                refreshPinglunView(((ImagViewHolder) viewHolder).layout_pinglun, i);
            } else {
                ((ImagViewHolder) viewHolder).layout_pinglun.setVisibility(View.GONE);
            }
            // Without caching, each bind gets a new random UUID signature, so Glide's cache key
            // never matches and the picture reloads on every bind. With iscache set there is no
            // signature, and cached pictures are reused.
            RequestOptions options = iscache ?
                    new RequestOptions().centerCrop().placeholder(R.drawable.loading) :
                    new RequestOptions().centerCrop().signature(new ObjectKey(UUID.randomUUID().toString())).placeholder(R.drawable.loading);
            // IMG rows exist only for posts with exactly one attachment, so index 0 is always
            // present.
            Glide.with(context).load(list.get(i).postAttachmentPathList.get(0)).apply(options).into(((ImagViewHolder) viewHolder).imgView);
            ((ImagViewHolder) viewHolder).imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the viewer at picture 0 with the whole path list; the cast requires
                    // the list to be an ArrayList at runtime.
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    intent.putExtra("position", 0);
                    intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                    context.startActivity(intent);
                }
            });

        } else if (viewHolder instanceof TextImagViewHolder) {
            // Same header, menu, like and comment handling as the other two branches; the picture
            // grid follows.
            Glide.with(context).load(list.get(i).avatar).apply(options).into(((TextImagViewHolder) viewHolder).ivAvatar);
            ((TextImagViewHolder) viewHolder).name.setText(list.get(i).createName + "");
            ((TextImagViewHolder) viewHolder).content.setText(list.get(i).content);
            ((TextImagViewHolder) viewHolder).address.setVisibility(TextUtils.isEmpty(list.get(i).address) ? View.GONE : View.VISIBLE);
            ((TextImagViewHolder) viewHolder).address.setText("" + list.get(i).address);
            ((TextImagViewHolder) viewHolder).tvTime.setText(TimeUtil.getTimeFormatText(list.get(i).createTimeStamp));
            ((TextImagViewHolder) viewHolder).delet.setVisibility(list.get(i).createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
            ((TextImagViewHolder) viewHolder).delet.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextImagViewHolder) viewHolder).zanlist, ((TextImagViewHolder) viewHolder).layou_more, null));
            ((TextImagViewHolder) viewHolder).more.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextImagViewHolder) viewHolder).zanlist, ((TextImagViewHolder) viewHolder).layou_more, null));
            ((TextImagViewHolder) viewHolder).zan.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextImagViewHolder) viewHolder).zanlist, ((TextImagViewHolder) viewHolder).layou_more, null));
            ((TextImagViewHolder) viewHolder).pinglun.setOnClickListener(new Onclicklister(list.get(i).id, i, ((TextImagViewHolder) viewHolder).zanlist, ((TextImagViewHolder) viewHolder).layou_more, ((TextImagViewHolder) viewHolder).layout_pinglun));
            //点赞数据展示
            if (list.get(i).postLikeList != null && list.get(i).postLikeList.size() > 0) {
                String like = "";
                for (GetFriendsListRsp.PostLikeListBean item : list.get(i).postLikeList) {
                    like += "," + item.createName;
                }
                ((TextImagViewHolder) viewHolder).zanlist.setText(like.substring(1, like.length()));
                ((TextImagViewHolder) viewHolder).zanlist.setVisibility(View.VISIBLE);
            } else {
                ((TextImagViewHolder) viewHolder).zanlist.setVisibility(View.GONE);
            }
            //评论数据展示
            if (list.get(i).postCommentList != null && list.get(i).postCommentList.size() > 0) {
                ((TextImagViewHolder) viewHolder).layout_pinglun.setVisibility(View.VISIBLE);
                refreshPinglunView(((TextImagViewHolder) viewHolder).layout_pinglun, i);
            } else {
                ((TextImagViewHolder) viewHolder).layout_pinglun.setVisibility(View.GONE);
            }

            // Same caching rule as the single-picture branch, shared by every slot of this row.
            RequestOptions options = iscache ?
                    new RequestOptions().centerCrop().placeholder(R.drawable.loading) :
                    new RequestOptions().centerCrop().signature(new ObjectKey(UUID.randomUUID().toString())).placeholder(R.drawable.loading);

            // All nine slots are hidden first, because a recycled holder may still show the
            // previous post's pictures; the slots used below are made visible again.
            for (ImageView imag : ((TextImagViewHolder) viewHolder).images) {
                imag.setVisibility(View.INVISIBLE);
            }
            // Rows by count: 2 or 3 pictures show only the first row, 4 to 6 the first two, 7 or
            // more all three. A count of 1 never reaches this branch. Each case sets all three
            // rows because a recycled holder keeps its earlier visibility.
            if (list.get(i).postAttachmentPathList.size() > 0 && list.get(i).postAttachmentPathList.size() <= 3) {
                ((TextImagViewHolder) viewHolder).layout_imgs.setVisibility(View.VISIBLE);
                ((TextImagViewHolder) viewHolder).layout_imgs2.setVisibility(View.GONE);
                ((TextImagViewHolder) viewHolder).layout_imgs3.setVisibility(View.GONE);

            } else if (list.get(i).postAttachmentPathList.size() > 3 && list.get(i).postAttachmentPathList.size() <= 6) {
                ((TextImagViewHolder) viewHolder).layout_imgs.setVisibility(View.VISIBLE);
                ((TextImagViewHolder) viewHolder).layout_imgs2.setVisibility(View.VISIBLE);
                ((TextImagViewHolder) viewHolder).layout_imgs3.setVisibility(View.GONE);
            } else if (list.get(i).postAttachmentPathList.size() > 6) {
                ((TextImagViewHolder) viewHolder).layout_imgs.setVisibility(View.VISIBLE);
                ((TextImagViewHolder) viewHolder).layout_imgs2.setVisibility(View.VISIBLE);
                ((TextImagViewHolder) viewHolder).layout_imgs3.setVisibility(View.VISIBLE);
            }
            // With more than nine pictures only the first nine slots are filled, but the viewer
            // still receives the full list and can page through every picture.
            if (list.get(i).postAttachmentPathList.size() > 9) {
                for (int j = 0; j < 9; j++) {
                    // finalI copies j because the anonymous listener can only capture an
                    // effectively final value; it fixes which picture the viewer opens.
                    final int finalI = j;
                    ((TextImagViewHolder) viewHolder).images[j].setVisibility(View.VISIBLE);
                    Glide.with(context).load(list.get(i).postAttachmentPathList.get(j)).apply(options).into(((TextImagViewHolder) viewHolder).images[j]);
                    ((TextImagViewHolder) viewHolder).images[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PhotoDetailActivity.class);
                            intent.putExtra("position", finalI);
                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                            context.startActivity(intent);
                        }
                    });
                }
            } else if (list.get(i).postAttachmentPathList.size() == 4) {
                ((TextImagViewHolder) viewHolder).images[0].setVisibility(View.VISIBLE);
                // Four pictures fill slots 0, 1, 3 and 4 with pictures 0 to 3, and slot 2 stays
                // invisible. Each click therefore passes the picture index, not the slot index:
                // slot 3 opens picture 2 and slot 4 opens picture 3.
                Glide.with(context).load(list.get(i).postAttachmentPathList.get(0)).apply(options).into(((TextImagViewHolder) viewHolder).images[0]);
                ((TextImagViewHolder) viewHolder).images[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        intent.putExtra("position", 0);
                        intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                        context.startActivity(intent);
                    }
                });

                ((TextImagViewHolder) viewHolder).images[1].setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(i).postAttachmentPathList.get(1)).apply(options).into(((TextImagViewHolder) viewHolder).images[1]);
                ((TextImagViewHolder) viewHolder).images[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        intent.putExtra("position", 1);
                        intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                        context.startActivity(intent);
                    }
                });

                ((TextImagViewHolder) viewHolder).images[2].setVisibility(View.INVISIBLE);

                ((TextImagViewHolder) viewHolder).images[3].setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(i).postAttachmentPathList.get(2)).apply(options).into(((TextImagViewHolder) viewHolder).images[3]);
                ((TextImagViewHolder) viewHolder).images[3].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        intent.putExtra("position", 2);
                        intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                        context.startActivity(intent);
                    }
                });

                ((TextImagViewHolder) viewHolder).images[4].setVisibility(View.VISIBLE);
                Glide.with(context).load(list.get(i).postAttachmentPathList.get(3)).apply(options).into(((TextImagViewHolder) viewHolder).images[4]);
                ((TextImagViewHolder) viewHolder).images[4].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, PhotoDetailActivity.class);
                        intent.putExtra("position", 3);
                        intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                        context.startActivity(intent);
                    }
                });
            } else {
                // Two to nine pictures, except four, go into slots 0 to size-1 in order. The size
                // here is at most 9, which fits the nine-slot array.
                for (int j = 0; j < list.get(i).postAttachmentPathList.size(); j++) {
                    final int finalI = j;
                    ((TextImagViewHolder) viewHolder).images[j].setVisibility(View.VISIBLE);
                    Glide.with(context).load(list.get(i).postAttachmentPathList.get(j)).apply(options).into(((TextImagViewHolder) viewHolder).images[j]);
                    ((TextImagViewHolder) viewHolder).images[j].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, PhotoDetailActivity.class);
                            intent.putExtra("position", finalI);
                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(i).postAttachmentPathList);
                            context.startActivity(intent);
                        }
                    });
                }
            }

        }
    }

    /**
     * Holder for posts without pictures. ButterKnife fills its fields in the constructor, and
     * onBindViewHolder reads them.
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        FoldTextView content;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.delet)
        TextView delet;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.layou_more)
        LinearLayout layou_more;
        @BindView(R.id.zan)
        TextView zan;
        @BindView(R.id.pinglun)
        TextView pinglun;
        @BindView(R.id.zanlist)
        TextView zanlist;
        @BindView(R.id.layout_pinglun)
        LinearLayout layout_pinglun;

        TextViewHolder(View view) {
            super(view);
            // Binding must happen before any field is read; a required id missing from the layout
            // throws here.
            ButterKnife.bind(this, view);
        }

    }

    //图片
    class ImagViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        FoldTextView content;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.delet)
        TextView delet;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.layou_more)
        LinearLayout layou_more;
        @BindView(R.id.zan)
        TextView zan;
        @BindView(R.id.pinglun)
        TextView pinglun;
        @BindView(R.id.zanlist)
        TextView zanlist;
        @BindView(R.id.layout_pinglun)
        LinearLayout layout_pinglun;
        /**
         * The single attached picture; the other fields match TextViewHolder.
         */
        @BindView(R.id.imgView)
        ImageView imgView;

        ImagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for posts with two or more pictures, laid out in three rows of picture slots.
     */
    class TextImagViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.content)
        FoldTextView content;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.delet)
        TextView delet;
        @BindView(R.id.more)
        TextView more;
        @BindView(R.id.layou_more)
        LinearLayout layou_more;
        @BindView(R.id.zan)
        TextView zan;
        @BindView(R.id.pinglun)
        TextView pinglun;
        @BindView(R.id.zanlist)
        TextView zanlist;
        @BindView(R.id.layout_pinglun)
        LinearLayout layout_pinglun;
        /**
         * The nine picture slots in id order; onBindViewHolder addresses them as indices 0 to 8.
         */
        @BindViews({R.id.image, R.id.image1, R.id.image2, R.id.image3, R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8})
        ImageView[] images;
        @BindView(R.id.layout_imgs)
        LinearLayout layout_imgs;
        @BindView(R.id.layout_imgs2)
        LinearLayout layout_imgs2;
        @BindView(R.id.layout_imgs3)
        LinearLayout layout_imgs3;

        TextImagViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Page 1 replaces the list, and any other page appends to it, which needs an earlier page-1
     * call because list starts null. Example: adddate(a, 1, false) then adddate(b, 2, true) shows
     * a followed by b. iscache from the latest call applies to every row that notifyDataSetChanged
     * rebinds.
     */
    public void adddate(List<GetFriendsListRsp> list, int page, boolean iscache) {
        this.iscache = iscache;
        if (page == 1) {
            this.list = list;
        } else {
            this.list.addAll(list);
        }
        // Rebinding every row also renews the positions captured by each row's listeners.
        notifyDataSetChanged();
    }

    /**
     * One class serves four buttons, and onClick chooses the action by the clicked view's id, so
     * it only acts for views with the ids more, zan, delet or pinglun. pos is the adapter position
     * at bind time.
     */
    class Onclicklister implements View.OnClickListener {

        String postId;
        int pos;
        TextView zanlist;

        LinearLayout layou_more;
        /**
         * Non-null only on the pinglun listener, the one case that reads it.
         */
        LinearLayout layout_pinglun;

        public Onclicklister(String id, int pos, TextView zanlist, LinearLayout layou_more, LinearLayout layout_pinglun) {
            this.postId = id;
            this.pos = pos;
            this.zanlist = zanlist;
            this.layou_more = layou_more;
            this.layout_pinglun = layout_pinglun;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.more:
                    // Toggles between VISIBLE and INVISIBLE, so the menu keeps its space in the
                    // layout while hidden.
                    layou_more.setVisibility(layou_more.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    if (layou_more.getVisibility() == View.VISIBLE) {
                        // Each opening adds the view again; closeMoreView tolerates repeats
                        // because it only hides views and then clears the list.
                        moreViewlist.add(layou_more);
                    }
                    break;
                case R.id.zan:
                    like(postId, pos, zanlist, layou_more);
                    break;
                case R.id.delet:
                    delet(postId, pos);

                    break;
                case R.id.pinglun:
                    // Passes an empty reply id and reply name, unlike the reply path in
                    // refreshPinglunView, which passes a comment's id and author name.
                    PinglunDialog dialog = new PinglunDialog(context, postId, "", "", new PinglunDialog.GetresultLisenter() {
                        @Override
                        public void Getdata(List<GetFriendsListRsp.PostCommentListBean> list) {
                            // The list the dialog returns replaces the post's comments. The block
                            // is made visible only when that list is non-empty, but the rows are
                            // rebuilt either way.
                            FriendsAdapter.this.list.get(pos).postCommentList = list;
                            if (list != null && list.size() > 0) {
                                layout_pinglun.setVisibility(View.VISIBLE);
                            }
                            refreshPinglunView(layout_pinglun, pos);
                        }

                    });
                    dialog.show();
                    // The menu is hidden as soon as the dialog opens.
                    layou_more.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }


    /**
     * Clears and rebuilds every comment row for post pos, so it can run again after any change to
     * postCommentList, which must be non-null. The user's own comments get a visible delete
     * button; comments by others open a reply dialog when their row is clicked.
     */
    private void refreshPinglunView(LinearLayout layout_pinglun, int pos) {

        layout_pinglun.removeAllViews();
        int i = 0;
        for (GetFriendsListRsp.PostCommentListBean item : list.get(pos).postCommentList) {
            // With a null parent, the row's own root layout_ attributes are not applied, and
            // addView gives it the container's default layout params.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_friends_pingluln_list, null);
            TextView deleItem = view.findViewById(R.id.delet);
            deleItem.setVisibility(item.createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
            TextView text = view.findViewById(R.id.text);
            // With a reply target, the text is the author, the reply marker with the target's
            // name, then the content; otherwise it is the author, then the content.
            // TextStringUtils handles the coloring.
            if (!TextUtils.isEmpty(item.repliedName)) {
                text.setText(TextStringUtils.getStringRepiedcolor(item.createName, "回复" + item.repliedName, "：" + item.content));
            } else {
                text.setText(TextStringUtils.getStringcolor(item.createName, "：" + item.content));
            }
            // A reply uses this comment's postId, id and author name. Its callback replaces the
            // post's comment list and rebuilds all rows in the same container.
            if (!item.createId.equals(App.getInstance().getuserLogin().id)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new PinglunDialog(context, item.postId, item.id, item.createName, new PinglunDialog.GetresultLisenter() {
                            @Override
                            public void Getdata(List<GetFriendsListRsp.PostCommentListBean> list) {
                                FriendsAdapter.this.list.get(pos).postCommentList = list;
                                refreshPinglunView(layout_pinglun, pos);
                            }
                        }).show();

                    }
                });
            } else {
                // deletPinglun removes this row by its index inside layout_pinglun at click time.
                int finalI = i;
                deleItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isgone is worked out at click time. It is true when this is the only row
                        // left, so the block hides after removal.
                        deletPinglun(item.id, layout_pinglun.indexOfChild(view), layout_pinglun, layout_pinglun.getChildCount() == 1);
                    }
                });
            }
            // Rows are added in list order, so a row's index matches its comment's index until a
            // delete removes a row.
            layout_pinglun.addView(view);
            i++;
        }
    }


    /**
     * Sends a like request for postId. On success the server's like list replaces the stored one,
     * and zanlist is rebuilt with the same comma join used in onBindViewHolder. pos and zanlist
     * come from bind time, so the response updates that row's view directly without a rebind.
     */
    private void like(String postId, int pos, TextView zanlist, View layou_more) {
        FriendsReq req = new FriendsReq();
        req.postId = postId;
        App.api.likeaddItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetFriendsLikeRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetFriendsLikeRsp> t) {
                App.logShowObj(t);
                list.get(pos).postLikeList = t.data.likes;
                if (list.get(pos).postLikeList != null && list.get(pos).postLikeList.size() > 0) {
                    String like = "";
                    for (GetFriendsListRsp.PostLikeListBean item : list.get(pos).postLikeList) {
                        like += "," + item.createName;
                    }
                    zanlist.setText(like.substring(1, like.length()));
                    zanlist.setVisibility(View.VISIBLE);
                } else {
                    zanlist.setVisibility(View.GONE);
                }
                // The menu is hidden on this path and on the empty path below.
                layou_more.setVisibility(View.INVISIBLE);
            }


            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetFriendsLikeRsp> t) {
                // Shows the response message and leaves the stored likes unchanged.
                TostUtil.show(t.msg);
                layou_more.setVisibility(View.INVISIBLE);

            }
        });
    }

    private void delet(String postId, int pos) {
        // The post object is held before the request and removed by identity on success, so the
        // intended post is removed even if positions shifted before the response.
        // notifyDataSetChanged then rebinds every row with fresh positions.
        final GetFriendsListRsp item = list.get(pos);
        FriendsReq req = new FriendsReq();
        req.postId = postId;
        App.api.friendremoveItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> t) {
                App.logShowObj(t);
                list.remove(item);
                notifyDataSetChanged();
            }


            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> t) {
                // The list is left unchanged; only the message is shown.
                TostUtil.show(t.msg);

            }
        });
    }

    /**
     * On success, removes the row view at index pos and hides the comment block when isgone is
     * set. The comment is also removed from the stored comment list.
     */
    private void deletPinglun(String commentId, int pos, LinearLayout layout_pinglun, boolean isgone) {
        FriendsReq req = new FriendsReq();
        req.commentId = commentId;
        App.api.friendremovecomment(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> t) {
                App.logShowObj(t);
                // pos is the row index read at click time; it points at the clicked row only while
                // no other row in this container is removed in the meantime.
                layout_pinglun.removeViewAt(pos);
                layout_pinglun.setVisibility(isgone ? View.GONE : View.VISIBLE);
                // Scans every post, not only the one in this container, and removes each comment
                // with this id. Iterator.remove avoids the ConcurrentModificationException that
                // removing inside a for-each loop would throw.
                for (GetFriendsListRsp post : list) {
                    if (post.postCommentList != null) {
                        Iterator<GetFriendsListRsp.PostCommentListBean> it = post.postCommentList.iterator();
                        while (it.hasNext()) {
                            if (commentId.equals(it.next().id)) {
                                it.remove();
                            }
                        }
                    }
                }
            }


            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> t) {
                TostUtil.show(t.msg);

            }
        });
    }

    /**
     * Hides every remembered menu that is still visible, then forgets them all; with nothing
     * remembered, it does nothing.
     */
    public void closeMoreView() {
        if (moreViewlist != null && moreViewlist.size() > 0) {
            for (View v : moreViewlist) {
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.INVISIBLE);
                }
            }
            moreViewlist.clear();
        }
    }


}
