package com.fenrator.hhh.h5new.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.dialog.TuijianDialog;
import com.fenrator.hhh.h5new.home.qrCode.DefinedActivity;
import com.fenrator.hhh.h5new.me.FriendsActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsMsgListRsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;

/**
 * Discover tab: sets the tab's red dot from new friend posts or unread messages, and opens scan,
 * friends and recommendation screens.
 */
public class FindFragmentNew extends BaseFragment {


    @BindView(R.id.title_text)
    TextView title_text;
    @BindView(R.id.redmsg)
    TextView redmsg;
    @BindView(R.id.msg_Avatar)
    RoundImageView msg_Avatar;
    private MainActivity mainActivity;
    private TuijianDialog dialog;
    /**
     * The signature is created once per fragment instance, so avatar cache entries are not shared
     * with earlier instances.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.admine)
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_findnew;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host must be MainActivity, or this cast throws.
        mainActivity = (MainActivity) getActivity();
        // Top padding is the status bar height plus 10dp; for a 72px status bar and 10dp = 30px,
        // the top is 102px.
        title_text.setPadding(0, ScreenUtil.getStatusHeight(activity) + ScreenUtil.dp2px(activity, 10), 0, ScreenUtil.dp2px(activity, 10));
        getRedData();
    }

    /**
     * Compares the newest friend post with the stored "FriendsTime" timestamp to decide whether to
     * show the red dot.
     */
    private void getRedData() {
        FriendsReq req = new FriendsReq();
        req.page = "1";
        req.limit = "15";
        App.api.queryByPage(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetFriendsListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsListRsp> rsp) {
                        App.logShowObj(rsp);
                        // The response can arrive after the activity has finished, so no views are
                        // touched then.
                        if (isDestroy(activity)) {
                            return;
                        }
                        if (rsp.data != null && rsp.data != null && rsp.data.size() > 0) {
                            String friendsTime = PrefUtils.getString(App.getInstance(), "FriendsTime", "");
                            // Same timestamp means nothing new: the dot is cleared and unread
                            // messages are checked instead.
                            if (rsp.data.get(0).createTimeStamp.equals(friendsTime)) {
                                redmsg.setVisibility(View.GONE);
                                msg_Avatar.setVisibility(View.GONE);
                                mainActivity.setFindRedMsg(false);
                                getRedMsgData();//获取红点消息
                            } else {
                                // A newer post shows the dot with the poster's avatar.
                                redmsg.setVisibility(View.VISIBLE);
                                msg_Avatar.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(rsp.data.get(0).avatar).apply(options).into(msg_Avatar);
                                mainActivity.setFindRedMsg(true);
                            }
                        } else {
                            //获取不到数据也隐藏
                            redmsg.setVisibility(View.GONE);
                            msg_Avatar.setVisibility(View.GONE);
                            mainActivity.setFindRedMsg(false);
                            getRedMsgData();//获取红点消息
                        }

                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsListRsp> rsp) {

                    }
                });
    }


    /**
     * Asks for unread messages (isRead "0"); it only ever turns the dot on, since the caller has
     * already hidden it.
     */
    private void getRedMsgData() {
        FriendsReq req = new FriendsReq();
        req.page = "1";
        req.limit = "15";
        req.isRead = "0";
        App.api.msgqueryByPage(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetFriendsMsgListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsMsgListRsp> rsp) {
                        App.logShowObj(rsp);
                        if (rsp.data != null && rsp.data != null && rsp.data.size() > 0) {
                            redmsg.setVisibility(View.VISIBLE);
                            msg_Avatar.setVisibility(View.VISIBLE);
                            Glide.with(activity).load(rsp.data.get(0).avatar).apply(options).into(msg_Avatar);
                            mainActivity.setFindRedMsg(true);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsMsgListRsp> rsp) {

                    }
                });
    }

    /**
     * All three buttons share this handler, which switches on the clicked view's id.
     */
    @OnClick({R.id.quan, R.id.sao, R.id.yingyong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sao:
                startActivity(new Intent(activity, DefinedActivity.class));
                break;
            case R.id.yingyong:
                // The dialog's choice sets the "type" extra: "1" when exit is true, otherwise "0".
                TuijianDialog dialog = new TuijianDialog(getActivity(), new TuijianDialog.exitListener() {
                    @Override
                    public void exit(boolean exit) {
                        if (exit) {
                            Intent intent = new Intent(activity, FindActivity.class);
                            intent.putExtra("type", "1");
                            activity.startActivity(intent);
                            if (FindFragmentNew.this.dialog!=null){
                                FindFragmentNew.this.dialog.dismiss();
                            }
                        } else {
                            Intent intent = new Intent(activity, FindActivity.class);
                            intent.putExtra("type", "0");
                            activity.startActivity(intent);
                            if (FindFragmentNew.this.dialog!=null){
                                FindFragmentNew.this.dialog.dismiss();
                            }
                        }
                    }
                });
                // Stored in the field so the callback above can dismiss it.
                this.dialog = dialog;
                if (dialog != null) {dialog.show();}
                break;
            case R.id.quan:
                startActivity(new Intent(activity, FriendsActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the dot is refreshed each time the tab is shown again.
        getRedData();

    }

    /**
     * True when the activity is null, finishing or destroyed.
     */
    public static boolean isDestroy(Activity mActivity) {
        // isDestroyed() exists only from API 17, so older devices check isFinishing() alone.
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }
}
