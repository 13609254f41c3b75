package com.fenrator.hhh.h5new.modeltwo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.ExtendListHeader;
import com.fenrator.hhh.h5new.UiView.pullextend.IExtendLayout;
import com.fenrator.hhh.h5new.UiView.pullextend.PullExtendLayout;
import com.fenrator.hhh.h5new.adapter.TalkAdapter;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.NoticeActivity;
import com.fenrator.hhh.h5new.home.todo.TodoNewActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.BadgeUtil;
import com.fenrator.hhh.h5new.tools.MathMoney;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Message screen. It lists the GetTalkListRsp items from queryAppJpushByUserId, sets the launcher
 * badge from their unread counts, and shows counters on the daiban and tongzhi entries.
 */
public class TalkActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.imagebg)
    TextView imagebg;
    @BindView(R.id.imagebg2)
    TextView imagebg2;
    @BindView(R.id.xrecyclerview)
    RecyclerView xrecyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;

    @BindView(R.id.extend_header)
    ExtendListHeader extendHeader;
    @BindView(R.id.pull_extend)
    PullExtendLayout pullExtend;

    private TalkAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("消息");


        initViews();
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        xrecyclerview.setLayoutManager(linearLayoutManager);
        mAdapter = new TalkAdapter(this);
        xrecyclerview.setAdapter(mAdapter);

        // onResume also calls getData, so the list is requested twice on first display, and each
        // success calls adddata.
        getData();


        // Bottom pull-to-load is switched off, but the extend header still reports its pull states
        // below.
        pullExtend.setPullLoadEnabled(false);

        extendHeader.setStateLayout(new ExtendLayout.StateLayout() {
            @Override
            public void onStateChange(IExtendLayout.State state) {
                // These states are only logged, and every other state is ignored.
                switch (state) {
                    case arrivedListHeight:
                        App.logShow("11");
                        break;
                    case RESET:
                        App.logShow("22");
                        break;
                }
            }
        });


    }

    private void getData() {
        CommonReq req = new CommonReq();
        req.entId = PrefUtils.getString(App.getInstance(), "companyId", "");
        App.api.queryAppJpushByUserId(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTalkListRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTalkListRsp> baseBeanListRsp) {
                        App.logShowObj(baseBeanListRsp);
                        // Expects data to be non-null, since a null list would throw here and
                        // again in the loop below.
                        if (baseBeanListRsp.data.size() > 0) {
                            mAdapter.adddata(baseBeanListRsp.data);

                            // The null check guards against a reply that arrives after unbind has
                            // cleared the bound fields.
                            if (emptyLayout1 != null)
                                emptyLayout1.setVisibility(View.GONE);

                        } else {
                            if (emptyLayout1 != null)
                                emptyLayout1.setEmptyStatus(3);
                        }

                        // Unread counts are summed as strings through MathMoney.add, starting from
                        // "0".
                        String news = "0";
                        for (GetTalkListRsp item : baseBeanListRsp.data) {
                            news = MathMoney.add(news, item.noReadNum);
                        }

                        // The sum must parse as a plain integer for parseInt, and an empty or "0"
                        // sum clears the badge.
                        if (!TextUtils.isEmpty(news) && !news.equals("0")) {
                            BadgeUtil.setBadgeCount(getApplicationContext(), Integer.parseInt(news), R.drawable.launcher);
                        } else {
                            BadgeUtil.resetBadgeCount(getApplicationContext(), R.drawable.launcher);
                        }

                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetTalkListRsp> baseBeanListRsp) {
                        TostUtil.show(baseBeanListRsp.msg);
                    }
                });
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_talk;
    }


    @OnClick({R.id.titleback, R.id.daiban, R.id.tongzhi, R.id.huiyi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;

            case R.id.daiban:
                startActivity(new Intent(this, TodoNewActivity.class));
                break;

            case R.id.tongzhi:
                startActivity(new Intent(this, NoticeActivity.class));

                break;

            case R.id.huiyi:
                Intent intent = new Intent(this, BrowserActivity.class);
                // The stored token is appended as a query parameter, and it is empty when none is
                // saved.
                intent.putExtra("URL", Constants.H5URL + "/meetingReserve?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Counters and list are refreshed every time the screen returns to the foreground.
        getTodoData();
        getData();
    }

    /**
     * Fetches page 1 (limit 15) with status "0" for daiban, and the same plus isread "0" for
     * tongzhi. Only the count field is used, not the rows.
     */
    private void getTodoData() {
        CommentReq req = new CommentReq();
        req.page = "1";
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = "0";
        App.api.queryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> baseBeanListRsp) {
                        // Both 200 and 0 count as success. Any other code, and any error, is
                        // ignored and leaves the counter as it was.
                        if (baseBeanListRsp.code == 200 || baseBeanListRsp.code == 0) {

                            if (!TextUtils.isEmpty(baseBeanListRsp.count)) {
                                PrefUtils.putInt(getApplicationContext(), "todosize", Integer.parseInt(baseBeanListRsp.count));

                                // The view is shown with the count, and hidden when the count is 0.
                                if (PrefUtils.getInt(getApplicationContext(), "todosize", 0) != 0) {
                                    imagebg.setVisibility(View.VISIBLE);
                                    imagebg.setText(PrefUtils.getInt(getApplicationContext(), "todosize", 0) + "");
                                } else {
                                    imagebg.setVisibility(View.GONE);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        CommentReq req2 = new CommentReq();
        req2.page = "1";
        req2.limit = "15";
        req2.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req2.status = "0";
        req2.isread = "0";
        App.api.noticequeryByPage(req2)
                .compose(RetrofitUtils.toMain())
                .subscribe(new Observer<BaseBeanListRsp<GetTodoListRsp>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseBeanListRsp<GetTodoListRsp> baseBeanListRsp) {
                        if (baseBeanListRsp.code == 200 || baseBeanListRsp.code == 0) {
                            if (!TextUtils.isEmpty(baseBeanListRsp.count)) {
                                // Same flow under "noticesize". imagebg2 is only made visible and
                                // never shows a number.
                                PrefUtils.putInt(getApplicationContext(), "noticesize", Integer.parseInt(baseBeanListRsp.count));
                                if (PrefUtils.getInt(getApplicationContext(), "noticesize", 0) != 0) {
                                    imagebg2.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
