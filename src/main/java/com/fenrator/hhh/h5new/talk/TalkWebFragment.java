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

import com.fenrator.hhh.h5new.MainWebActivity;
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

public class TalkWebFragment extends BaseFragment {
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
    private MainWebActivity mainActivity;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_talk;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity = (MainWebActivity) getActivity();
        top_frame.setPadding(0, ScreenUtil.getStatusHeight(activity), 0, 0);
        initViews();
    }

    private void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        xrecyclerview.setLayoutManager(layoutManager);
        mAdapter = new TalkAdapter(activity);
        xrecyclerview.setAdapter(mAdapter);
        getData();

        //不拦截滑动事件，交给子控件
        pullExtend.setInterceptTouchEventEnabled(false);
        extendHeader.setStateLayout(new ExtendLayout.StateLayout() {
            @Override
            public void onStateChange(IExtendLayout.State state) {
                switch (state) {
                    case arrivedListHeight:
                        App.logShow("11");
                        mainActivity.setNavigationVisibility(false);
                        StatusBarCompat.setStatusBarColor(activity,Color.parseColor("#18182A"));
                        break;
                    case RESET:
                        App.logShow("22");
                        mainActivity.setNavigationVisibility(true);
                        StatusBarCompat.setStatusBarColor(activity,Color.WHITE);
                        break;
                }
            }
        });
    }


    private void getData() {
        CommonReq req = new CommonReq();
        req.entId = PrefUtils.getString(App.getInstance(), "companyId", "");
        App.api.queryAppJpushByUserId(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetTalkListRsp>(activity) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetTalkListRsp> response) {
                App.logShowObj(response);
                mAdapter.adddata(response.data);
                String talkMsgCount = "0";
                for (GetTalkListRsp bean : response.data) {
                    talkMsgCount = MathMoney.add(talkMsgCount, bean.noReadNum);
                }
                mainActivity.setTalkRedMsg(talkMsgCount);
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetTalkListRsp> response) {
                TostUtil.show(response.msg);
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
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.putExtra("URL", Constants.H5URL + "/meetingReserve?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                startActivity(intent);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        getData();
        int size1 = PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0);
        if (size1 != 0 && imagebg != null) {
            imagebg.setVisibility(View.VISIBLE);
            imagebg.setText(size1 + "");
        } else if (imagebg != null) {
            imagebg.setVisibility(View.GONE);
        }

        int size2 = PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0);
        if (size2 != 0 && imagebg != null) {
            imagebg2.setVisibility(View.VISIBLE);
        }

    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                App.logShow("==广播更新了!");
                getData();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("JPUSHNOTE");
        if (!receiverRegistered) {
            activity.registerReceiver(receiver, intentFilter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    @Override
    public void onDestroy() {
        activity.unregisterReceiver(receiver);
        super.onDestroy();
    }

}
