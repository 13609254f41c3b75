package com.fenrator.hhh.h5new.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendListHeader;
import com.fenrator.hhh.h5new.UiView.pullextend.IExtendLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.PullExtendLayout;
import com.fenrator.hhh.h5new.adapter.TalkAdapter;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.NoticeActivity;
import com.fenrator.hhh.h5new.home.todo.TodoNewActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.tools.MathMoney;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.githang.statusbar.StatusBarCompat;

/**
 * Message tab: lists the per-app push summaries and keeps the unread badge on MainActivity up to
 * date.
 */
public class TalkFragment extends BaseFragment {
    @BindView(R.id.xrecyclerview)
    RecyclerView xrecyclerview;
    @BindView(R.id.top_frame)
    FrameLayout top_frame;
    @BindView(R.id.imagebg)
    TextView imagebg;
    @BindView(R.id.imagebg2)
    TextView imagebg2;
    @BindView(R.id.extend_header)
    ExtendListHeader extendHeader;
    @BindView(R.id.pull_extend)
    PullExtendLayout pullExtend;
    private TalkAdapter mAdapter;
    private MainActivity mainActivity;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_talk;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cast assumes this fragment is always hosted by MainActivity.
        mainActivity = (MainActivity) getActivity();
        // Top padding equal to the status bar height keeps the header content below it.
        top_frame.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        initViews();
    }

    private void initViews() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        xrecyclerview.setLayoutManager(mLayoutManager);
        mAdapter = new TalkAdapter(activity);
        xrecyclerview.setAdapter(mAdapter);
        getData();
        // Touch interception is disabled so the list keeps its own scrolling.
        pullExtend.setInterceptTouchEventEnabled(false);
        extendHeader.setStateLayout(new ExtendLayout.StateLayout() {
            @Override
            public void onStateChange(IExtendLayout.State state) {
                switch (state) {
                    // Fully pulled header: hide the bottom navigation and switch to the dark
                    // status bar.
                    case arrivedListHeight:
                        App.logShow("11");
                        mainActivity.setNavigationVisibility(false);
                        StatusBarCompat.setStatusBarColor(activity, Color.parseColor("#18182A"));
                        break;
                    // Collapsed again: show the navigation and restore the white status bar.
                    case RESET:
                        App.logShow("22");
                        mainActivity.setNavigationVisibility(true);
                        StatusBarCompat.setStatusBarColor(activity, Color.WHITE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        // Only the company id is set; an empty one is sent when none is stored.
        CommonReq req = new CommonReq();
        req.entId = PrefUtils.getString(App.getInstance(), "companyId", "");
        App.api.queryAppJpushByUserId(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetTalkListRsp>(activity) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetTalkListRsp> rsp) {
                App.logShowObj(rsp);
                // The full result goes to the adapter.
                mAdapter.adddata(rsp.data);
                // Unread counts arrive as strings and are summed with MathMoney.add from "0"; an
                // empty list leaves "0".
                String num = "0";
                for (GetTalkListRsp msg : rsp.data) {
                    num = MathMoney.add(num, msg.noReadNum);
                }
                // The total goes to MainActivity for the tab badge.
                mainActivity.setTalkRedMsg(num);
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetTalkListRsp> rsp) {
                TostUtil.show(rsp.msg);
            }
        });
    }

    @OnClick({R.id.daiban, R.id.tongzhi, R.id.huiyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.daiban:
                startActivity(new Intent(activity, TodoNewActivity.class));
                break;
            case R.id.tongzhi:
                startActivity(new Intent(activity, NoticeActivity.class));
                break;
            case R.id.huiyi:
                Intent intent4 = new Intent(activity, BrowserActivity.class);
                // The meeting page gets the stored token as a query parameter; an empty one is
                // appended when none is stored.
                intent4.putExtra("URL", Constants.H5URL + "/meetingReserve?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                startActivity(intent4);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload on every resume so counts stay current after returning from a detail screen.
        getData();
        // The to-do badge shows only for a nonzero stored count, with the count as its text.
        if (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0) != 0) {
            if (imagebg != null) {
                imagebg.setVisibility(View.VISIBLE);
                imagebg.setText(PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0) + "");
            }
        } else if (imagebg != null) {
            imagebg.setVisibility(View.GONE);
        }
        // The notice badge is a plain marker with no number.
        if (PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0) != 0) {
            if (imagebg != null) {
                imagebg2.setVisibility(View.VISIBLE);
            }
        }
    }

    //注册广播，更新标记
    @Override
    public void onStart() {
        super.onStart();
        // Only the "JPUSHNOTE" action is received; each one triggers a full reload.
        IntentFilter filter = new IntentFilter();
        filter.addAction("JPUSHNOTE");
        if (!receiverRegistered) {
            activity.registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any non-null intent reloads; extras are not read.
            if (intent != null) {
                App.logShow("==广播更新了!");
                getData();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Receiver registered in onStart is released here, before the activity goes away.
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }
}
