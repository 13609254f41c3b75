/*
 * Shows the detail screen for one friends-feed post whose id arrives in the intent extra "ID", and
 * lets the viewer like it, comment on it, delete it, or delete their own comments. getData
 * requests that post, keeps the response in list and renders only its first element: author, text,
 * address, time, like avatars, comment rows and a photo area. Click listeners are attached only
 * inside that success callback, so like, comment and delete actions exist only after a successful
 * load. Onclicklister routes the menu buttons to like, the comment dialog or delet by view id. The
 * like and comment callbacks write their new lists back into list.get(pos) and rebuild the
 * matching views from it.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImage2View;
import com.fenrator.hhh.h5new.UiView.WordWrapView;
import com.fenrator.hhh.h5new.dialog.PinglunDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsLikeRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.tools.TextStringUtils;
import com.fenrator.hhh.h5new.tools.TimeUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Builds one post's detail view from a paged feed request, where the post id acts as a filter; pos
 * is always 0 here because only the first returned item is shown.
 */
public class FriendsMsgDetialActivity extends BaseActivity {
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.zan)
    TextView zan;
    @BindView(R.id.xin)
    TextView xin;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.layou_more)
    LinearLayout layou_more;
    @BindView(R.id.delet)
    TextView delet;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.zanlist)
    WordWrapView zanlist;
    @BindView(R.id.pinglun)
    TextView pinglun;
    @BindView(R.id.layout_pinglun)
    LinearLayout layout_pinglun;
    @BindView(R.id.layout_flimgs)
    FrameLayout layout_flimgs;
    @BindView(R.id.layout_llimgs)
    LinearLayout layout_llimgs;
    @BindView(R.id.layout_imgs)
    LinearLayout layout_imgs;
    @BindView(R.id.layout_imgs2)
    LinearLayout layout_imgs2;
    @BindView(R.id.layout_imgs3)
    LinearLayout layout_imgs3;
    @BindView(R.id.imgView)
    ImageView imgView;
    @BindView(R.id.title)
    TextView title;
    /**
     * Nine reusable photo slots for the multi-photo grid; they are hidden with INVISIBLE rather
     * than GONE, so unused slots keep their space in a row.
     */
    @BindViews({R.id.image, R.id.image1, R.id.image2,
            R.id.image3, R.id.image4, R.id.image5,
            R.id.image6, R.id.image7, R.id.image8})
    ImageView[] images;
    /**
     * Shared by the post avatar, like avatars and comment avatars; the UUID signature is created
     * once per activity instance, so Glide cache keys differ from those of earlier screens.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.admine)
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);
    /**
     * Set from the intent in onCreate; getStringExtra yields null when the extra is absent, and
     * that value is sent as the filter unchanged.
     */
    String postId = "";
    /**
     * Replaced wholesale by the server response in getData; later callbacks index into it with
     * pos, so they need that response to have arrived.
     */
    List<GetFriendsListRsp> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // title is set right after super.onCreate, so the bound views must already be ready once
        // the base call returns.
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        title.setText("详情");
        // Must be read before getData, which copies it into the request.
        postId = getIntent().getStringExtra("ID");
        getData();
    }

    /**
     * Asks for page 1 with up to 15 items filtered by postId; only element 0 of the result is ever
     * displayed or changed.
     */
    private void getData() {
        FriendsReq bean = new FriendsReq();
        bean.page = "1";
        bean.limit = "15";
        bean.postId = postId;
        App.api.queryByPage(bean).compose(RetrofitUtils.<BaseBeanListRsp<GetFriendsListRsp>>toMain())
                .subscribe(new BaseObListserver<GetFriendsListRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsListRsp> bean) {
                        App.logShowObj(bean);
                        // An empty or missing result, or an activity that App reports as
                        // destroyed, ends in a toast and no rendering, so the screen keeps its
                        // blank layout.
                        if (bean.data == null || bean.data == null || bean.data.size() <= 0 ||App.getInstance().isDestroy(FriendsMsgDetialActivity.this)) {
                            TostUtil.show("此数据已被删除！");
                            return;
                        }
                        // Stored before any listener is made, because the listeners and
                        // refreshPinglunView read list.get(0) later.
                        list = bean.data;
                        // 加载头像
                        Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).avatar).apply(options).into(ivAvatar);
                        name.setText(""+bean.data.get(0).createName);
                        content.setText(bean.data.get(0).content);
                        // An empty or null address hides the whole address view instead of showing
                        // a blank line.
                        address.setVisibility(TextUtils.isEmpty(bean.data.get(0).address) ? View.GONE : View.VISIBLE);
                        address.setText(""+bean.data.get(0).address);
                        tvTime.setText(TimeUtil.getTimeFormatText(bean.data.get(0).createTimeStamp));
                        // more, zan and delet share one listener class with layout_pinglun null;
                        // only the pinglun branch of Onclicklister reads that field.
                        more.setOnClickListener(new Onclicklister(bean.data.get(0).id ,0,zanlist,layou_more,null));
                        zan.setOnClickListener(new Onclicklister(bean.data.get(0).id ,0,zanlist,layou_more,null));
                        // The only listener given layout_pinglun, because adding a comment must
                        // redraw and possibly reveal the comment section.
                        pinglun.setOnClickListener(new Onclicklister(bean.data.get(0).id ,0,zanlist,layou_more,layout_pinglun));
                        // The delete button appears only when the post's creator id matches the
                        // logged-in user's id; createId is dereferenced, so it must be non-null.
                        delet.setVisibility(bean.data.get(0).createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
                        delet.setOnClickListener(new Onclicklister(bean.data.get(0).id,0,zanlist,layou_more,null));
                        if (bean.data.get(0).postLikeList != null && bean.data.get(0).postLikeList.size() > 0) {
                            // Cleared first so a redraw does not stack a second set of avatars
                            // onto the old ones.
                            zanlist.removeAllViews();
                            for (GetFriendsListRsp.PostLikeListBean postLikeListbean : bean.data.get(0).postLikeList) {
                                View view = LayoutInflater.from(FriendsMsgDetialActivity.this).inflate(R.layout.layout_roundimg, null);
                                RoundImage2View ivAvatar = view.findViewById(R.id.ivAvatar);
                                // Each avatar URL is built from Constants.URL, Constants.IMGURL
                                // and the liker's createId, not from an image field on the like
                                // entry.
                                Glide.with(FriendsMsgDetialActivity.this).load(Constants.URL + Constants.IMGURL + postLikeListbean.createId).apply(options).into(ivAvatar);
                                zanlist.addView(view);
                            }
                        }else {
                            zanlist.setVisibility(View.GONE);
                        }

                        // The comment section is shown only when at least one comment exists; its
                        // rows are built from list.get(0).
                        if (bean.data.get(0).postCommentList != null && bean.data.get(0).postCommentList.size() > 0) {
                            layout_pinglun.setVisibility(View.VISIBLE);
                            refreshPinglunView(layout_pinglun,0);
                        }else {
                            layout_pinglun.setVisibility(View.GONE);
                        }
                        // Three photo modes: none hides the whole frame, exactly one uses the
                        // single large imgView, and two or more use the nine-slot grid.
                        if (list.get(0).postAttachmentPathList == null || list.get(0).postAttachmentPathList.size() == 0) {
                            layout_flimgs.setVisibility(View.GONE);
                        }else{
                            if (list.get(0).postAttachmentPathList.size() == 1) {
                                layout_flimgs.setVisibility(View.VISIBLE);
                                layout_llimgs.setVisibility(View.GONE);
                                imgView.setVisibility(View.VISIBLE);
                                // Uses a loading placeholder instead of the avatar one, with its
                                // own fresh signature.
                                RequestOptions options2 = new RequestOptions()
                                        .centerCrop()
                                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                                        .placeholder(R.drawable.loading);
                                Glide.with(FriendsMsgDetialActivity.this).load(list.get(0).postAttachmentPathList.get(0)).apply(options2).into(imgView);
                                imgView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                        intent.putExtra("position", 0);
                                        // The cast needs the deserialized list to be a real
                                        // ArrayList; any other List type would throw
                                        // ClassCastException on click.
                                        intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(0).postAttachmentPathList);
                                        startActivity(intent);
                                    }
                                });
                            }else{
                                layout_flimgs.setVisibility(View.VISIBLE);
                                layout_llimgs.setVisibility(View.VISIBLE);
                                imgView.setVisibility(View.GONE);
                                RequestOptions options2 = new RequestOptions()
                                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                                        .centerCrop()
                                        .placeholder(R.drawable.loading);
                                // Every slot is reset to INVISIBLE first, so only the slots filled
                                // below become visible, whatever the previous state was.
                                for (ImageView image : images) {
                                    image.setVisibility(View.INVISIBLE);
                                }
                                // Rows are shown by count, three photos per row: 2 or 3 photos
                                // show one row, 4 to 6 show two, 7 to 9 show three.
                                if (bean.data.get(0).postAttachmentPathList.size() > 0 && bean.data.get(0).postAttachmentPathList.size() <= 3) {
                                    layout_imgs.setVisibility(View.VISIBLE);
                                    layout_imgs2.setVisibility(View.GONE);
                                    layout_imgs3.setVisibility(View.GONE);
                                } else if (bean.data.get(0).postAttachmentPathList.size() > 3 && bean.data.get(0).postAttachmentPathList.size() <= 6) {
                                    layout_imgs.setVisibility(View.VISIBLE);
                                    layout_imgs2.setVisibility(View.VISIBLE);
                                    layout_imgs3.setVisibility(View.GONE);
                                } else if (bean.data.get(0).postAttachmentPathList.size() > 6 && bean.data.get(0).postAttachmentPathList.size() <= 9) {
                                    layout_imgs.setVisibility(View.VISIBLE);
                                    layout_imgs2.setVisibility(View.VISIBLE);
                                    layout_imgs3.setVisibility(View.VISIBLE);
                                }
                                // With more than nine photos, only the first nine are drawn, but
                                // each click passes the full list, so the viewer can page past the
                                // ninth.
                                if (bean.data.get(0).postAttachmentPathList.size() > 9) {
                                    for (int i = 0; i < 9; i++) {
                                        images[i].setVisibility(View.VISIBLE);
                                        Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(i)).apply(options2).into(images[i]);

                                        // A per-iteration copy, because the anonymous listener may
                                        // only capture effectively final locals and i changes.
                                        int finalI = i;
                                        images[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                                intent.putExtra("position", finalI);
                                                intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }else if (bean.data.get(0).postAttachmentPathList.size() == 4){

                                    images[0].setVisibility(View.VISIBLE);
                                    Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(0)).apply(options2).into(images[0]);
                                    images[0].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                            intent.putExtra("position", 0);
                                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                            startActivity(intent);
                                        }
                                    });

                                    images[1].setVisibility(View.VISIBLE);
                                    Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(1)).apply(options2).into(images[1]);
                                    images[1].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                            intent.putExtra("position", 1);
                                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                            startActivity(intent);
                                        }
                                    });

                                    // Slot 2 stays empty so photos 2 and 3 begin the second row.
                                    images[2].setVisibility(View.INVISIBLE);

                                    images[3].setVisibility(View.VISIBLE);
                                    // Slot 3 shows photo 2, which is why the position passed below
                                    // is 2, not 3.
                                    Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(2)).apply(options2).into(images[3]);
                                    images[3].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                            intent.putExtra("position", 2);
                                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                            startActivity(intent);
                                        }
                                    });

                                    images[4].setVisibility(View.VISIBLE);
                                    Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(3)).apply(options2).into(images[4]);
                                    images[4].setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                            intent.putExtra("position", 3);
                                            intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                            startActivity(intent);
                                        }
                                    });
                                }else{
                                    // Covers 2, 3 and 5 to 9 photos, where slot i shows photo i;
                                    // for example 5 photos fill slots 0 to 4 across the first two
                                    // rows.
                                    for (int i = 0; i < bean.data.get(0).postAttachmentPathList.size(); i++) {
                                        images[i].setVisibility(View.VISIBLE);
                                        Glide.with(FriendsMsgDetialActivity.this).load(bean.data.get(0).postAttachmentPathList.get(i)).apply(options2).into(images[i]);

                                        int finalI = i;
                                        images[i].setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent( FriendsMsgDetialActivity.this, PhotoDetailActivity.class);
                                                intent.putExtra("position", finalI);
                                                intent.putStringArrayListExtra("pictureList", (ArrayList<String>) bean.data.get(0).postAttachmentPathList);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    // Shows the server's own message when the response counts as empty.
                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsListRsp> bean) {
                        TostUtil.show(bean.msg);
                    }
                });
    }
    /**
     * Only the title-bar back button is bound here; it closes the screen.
     */
    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.titleback) {
            finish();
        }
    }
    /**
     * Returns the layout this activity shows; the bound view ids above must exist in it.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_frinds_msgdetail;
    }

    /**
     * Rebuilds every comment row from list.get(pos).postCommentList. Own comments get a delete
     * button; other users' comments open a reply dialog on row click.
     */
    private void refreshPinglunView(LinearLayout layout_pinglun,int pos) {
        layout_pinglun.removeAllViews();
        // A one-element array counting rows as they are added; its value at each row is copied
        // into finalI.
        final int[] i = {0};
        for (GetFriendsListRsp.PostCommentListBean obj : list.get(pos).postCommentList) {
            final View view = LayoutInflater.from(FriendsMsgDetialActivity.this).inflate(R.layout.layout_friends_pingluln_list2, null);
            TextView dele = view.findViewById(R.id.delet);
            // Delete is offered only on comments whose createId equals the logged-in user's id;
            // like the post check, createId must be non-null.
            dele.setVisibility(obj.createId.equals(App.getInstance().getuserLogin().id) ? View.VISIBLE : View.GONE);
            RoundImage2View ivAvatar = view.findViewById(R.id.ivAvatar);
            TextView name = view.findViewById(R.id.name);
            TextView tvTime = view.findViewById(R.id.time);
            Glide.with(FriendsMsgDetialActivity.this).load(Constants.URL + Constants.IMGURL + obj.createId).apply(options).into(ivAvatar);
            name.setText(obj.createName);
            tvTime.setText(TimeUtil.getTimeFormatText(obj.createTimeStamp));
            TextView text = view.findViewById(R.id.text);
            // A reply is rendered as "回复" plus the replied name, then "：" and the content; a plain
            // comment shows only its content.
            if(!TextUtils.isEmpty(obj.repliedName)){
                text.setText(TextStringUtils.getStringRepiedcolor("", "回复" + obj.repliedName, "："+obj.content));
            }else{
                text.setText(TextStringUtils.getStringcolor("", obj.content));
            }
            // For others' comments, tapping the row opens PinglunDialog aimed at that comment,
            // passing its post id, comment id and author name as the reply target.
            if(!obj.createId.equals(App.getInstance().getuserLogin().id)){
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PinglunDialog(FriendsMsgDetialActivity.this,obj.postId,obj.id,obj.createName, new PinglunDialog.GetresultLisenter() {
                            @Override
                            public void Getdata(List<GetFriendsListRsp.PostCommentListBean> postCommentList) {
                                // The dialog's returned list replaces the cached comments, and the
                                // full redraw below rebuilds every row from it.
                                list.get(pos).postCommentList = postCommentList;
                                refreshPinglunView(layout_pinglun,pos);
                            }
                        }).show();
                    }
                });
            }else{
                // deletPinglun removes this row by its index at click time.
                int finalI = i[0];
                // indexOfChild and getChildCount run at click time, so after row 0 of three is
                // deleted, the old row 2 is found at index 1, and the last remaining row sets tag
                // true.
                dele.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When this is the only row left, deletion also hides the whole comment
                        // section.
                        deletPinglun(obj.id, layout_pinglun.indexOfChild(view),layout_pinglun,layout_pinglun.getChildCount() == 1);
                    }
                });
            }
            layout_pinglun.addView(view);
            i[0]++;
        }
    }
    /**
     * Holds the post id, its index in list and the views to update; one class serves four buttons,
     * and onClick tells them apart by view id.
     */
    class Onclicklister implements View.OnClickListener {
        int pos;
        String postId;
        WordWrapView zanlist;
        LinearLayout layou_more,layout_pinglun;

        public Onclicklister(String postId,int pos, WordWrapView zanlist,LinearLayout layou_more, LinearLayout layout_pinglun) {
            this.postId = postId;
            this.pos = pos;
            this.zanlist = zanlist;
            this.layou_more = layou_more;
            this.layout_pinglun = layout_pinglun;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.more:
                    // Toggles the action menu: any state other than VISIBLE becomes VISIBLE, and
                    // VISIBLE becomes INVISIBLE.
                    layou_more.setVisibility(layou_more.getVisibility() != View.VISIBLE ?  View.VISIBLE :View.INVISIBLE);
                    break;
                case R.id.pinglun:
                    // Opens the dialog with an empty comment id and name, unlike the row-click
                    // path, which passes the target comment's id and author.
                    new PinglunDialog(FriendsMsgDetialActivity.this,postId,"", "", new PinglunDialog.GetresultLisenter() {
                        @Override
                        public void Getdata(List<GetFriendsListRsp.PostCommentListBean> postCommentList) {
                            list.get(pos).postCommentList = postCommentList;
                            // The section is only made visible here, never hidden;
                            // refreshPinglunView still rebuilds the rows from the new list.
                            if (postCommentList != null && postCommentList.size() > 0) {
                                layout_pinglun.setVisibility(View.VISIBLE);
                            }
                            refreshPinglunView(layout_pinglun,pos);
                        }
                    }).show();
                    // The menu is hidden as soon as the dialog opens, without waiting for its
                    // result.
                    layou_more.setVisibility(View.INVISIBLE);
                    break;
                case R.id.zan:
                    // The server reply carries the updated like list, which like() uses to redraw
                    // the avatars.
                    like(postId,pos,zanlist, layou_more);
                    break;
                case R.id.delet:
                    delet(postId);
                    break;
            }
        }
    }
    /**
     * Sends the post id to the like endpoint; on success the returned likes replace
     * list.get(pos).postLikeList and the avatar row is rebuilt. The menu is hidden on both success
     * and empty responses.
     */
    private void like(String postId,int pos,WordWrapView zanlist,View layou_more) {
        FriendsReq bean = new FriendsReq();
        bean.postId = postId;
        App.api.likeaddItem(bean)
                .compose(RetrofitUtils.<BaseBeanRsp<GetFriendsLikeRsp>>toMain())
                .subscribe(new BaseObserver<GetFriendsLikeRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetFriendsLikeRsp> bean) {
                        App.logShowObj(bean);
                        // bean.data is dereferenced directly, so a success response must carry a
                        // body.
                        list.get(pos).postLikeList = bean.data.likes;
                        if (list.get(pos).postLikeList != null && list.get(pos).postLikeList.size() > 0) {
                            zanlist.removeAllViews();
                            for (GetFriendsListRsp.PostLikeListBean postLikeListbean : list.get(pos).postLikeList) {
                                View view = LayoutInflater.from(FriendsMsgDetialActivity.this).inflate(R.layout.layout_roundimg, null);
                                RoundImage2View ivAvatar = view.findViewById(R.id.ivAvatar);
                                Glide.with(FriendsMsgDetialActivity.this).load(Constants.URL+Constants.IMGURL+postLikeListbean.createId).apply(options).into(ivAvatar);
                                zanlist.addView(view);
                            }
                            // Made visible again here, because getData hides zanlist when the post
                            // loads with no likes.
                            zanlist.setVisibility(View.VISIBLE);
                        }else {
                            zanlist.setVisibility(View.GONE);
                        }
                        layou_more.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetFriendsLikeRsp> bean) {
                        TostUtil.show(bean.msg);
                        layou_more.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Deletes the whole post by id; on success the screen closes, since nothing is left to show.
     */
    private void delet(String postId) {
        FriendsReq bean = new FriendsReq();
        bean.postId = postId;
        App.api.friendremoveItem(bean)
                .compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> bean) {
                        App.logShowObj(bean);
                        finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> bean) {
                        TostUtil.show(bean.msg);
                    }
                });
    }

    /**
     * Removes one comment on the server, then removes its row at pos, its index at click time.
     * tag true hides the comment section because no rows remain.
     */
    private void deletPinglun(String commentId, int pos, LinearLayout layout_pinglun,boolean tag) {
        // Only commentId is set on this request, which is enough to identify the comment.
        FriendsReq bean = new FriendsReq();
        bean.commentId = commentId;
        App.api.friendremovecomment(bean)
                .compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> bean) {
                        App.logShowObj(bean);
                        // The row is removed only after the server confirms, so a failed request
                        // leaves the row on screen.
                        layout_pinglun.removeViewAt(pos);
                    // tag was fixed at click time: with one row left, tag is true and the section
                    // is hidden once that row is removed.
                    layout_pinglun.setVisibility(tag ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> bean) {
                        // On an empty response the row stays, and the server's message is shown.
                        TostUtil.show(bean.msg);
                    }
                });
    }
}
