/*
 * Shows the friend message list in an XRecyclerView, fetching pages from the server and letting
 * the user refresh, load further pages, reveal more through a button, or clear all messages.
 * onCreate sets up the list and starts the first request. Every fetch goes through getData, which
 * reads the shared paging state pageIndex and ismore. Refresh resets pageIndex, load-more advances
 * it only when the adapter's count looks like full pages, and the more button turns ismore on so
 * later requests carry page and limit. Results go to FriendsMsgListAdapter with the page number;
 * clearing passes null with page 1.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.FriendsMsgListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsMsgListRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FriendsMsgListActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.more)
    TextView more;
    private FriendsMsgListAdapter mAdapter;

    /**
     * One-based page counter shared by getData, the refresh listener and the load-more listener.
     */
    private int pageIndex = 1;
    /**
     * Full-page size used by onLoadMore; it has to match the limit string sent in getData, or the
     * full-page test misjudges when more data exists.
     */
    private int pageSize = 15;
    String adapterSize = "";
    /**
     * Starts false and is only ever set to true, by the more button; while false, getData does not
     * assign page or limit.
     */
    boolean ismore;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_frinds_msglist;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // title, other and recyclerview are used right below, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        title.setText("消息");
        other.setText("清空");
        other.setVisibility(View.VISIBLE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);//ListView样式
        recyclerview.setLayoutManager(manager);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new FriendsMsgListAdapter(this);
        recyclerview.setAdapter(mAdapter);
        // The indicator is shown before the first request and hidden in onComplete or onError.
        if (null != loading)
            loading.setVisibility(View.VISIBLE);
        getData();
    }

    //获取消息列表
    private void getData() {
        FriendsReq friendsReq = new FriendsReq();
        friendsReq.isRead = "2";
        // Until the more button is pressed, refresh and load-more requests also go out without a
        // page number, even though pageIndex changes.
        if (ismore) {
            friendsReq.page = pageIndex + "";
            friendsReq.limit = "15";
        }
        App.api.msgqueryByPage(friendsReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetFriendsMsgListRsp>(FriendsMsgListActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetFriendsMsgListRsp> t) {
                        App.logShowObj(t);
                        // Both list indicators are stopped on every successful response, even one
                        // with no rows, so the list can accept the next pull or scroll.
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        if (t.data != null) {
                            if (t.data == null) {
                                return;
                            }
                            // Only a non-empty list reaches the adapter, and only while the
                            // activity is alive; an empty list leaves the current rows and does
                            // not set no-more.
                            if (t.data.size() > 0) {
                                if (App.getInstance().isDestroy(FriendsMsgListActivity.this))
                                    return;
                                // The page number travels with the rows, so the adapter gets 1
                                // after a refresh and the advanced value after load-more.
                                mAdapter.adddate(t.data, pageIndex);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hiding the first-load indicator here and in onError covers both ways the
                        // request can end, before delegating to the base observer.
                        if (null != loading) {
                            loading.setVisibility(View.GONE);
                        }
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != loading) {
                            loading.setVisibility(View.GONE);
                        }
                        super.onError(e);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetFriendsMsgListRsp> t) {
                        // A response the base observer treats as empty still has to stop the pull
                        // and scroll indicators, then shows the server's message text.
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                        }
                        TostUtil.show(t.msg);
                    }
                });
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Resetting to 1 makes the next successful response hand page 1 to the adapter.
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // An item count divisible by 15 is read as full pages: 30 items requests the next
            // page, while 22 items (22 % 15 = 7) marks no more data; an empty adapter (0 % 15 = 0)
            // also requests the next page.
            if (mAdapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }
        }
    }

    @OnClick({R.id.titleback, R.id.other, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                // Returns RESULT_OK with an empty Intent, so the caller only learns that the
                // screen was closed by its back control.
                setResult(RESULT_OK, new Intent());
                finish();
                break;
            case R.id.other:
                clearData();
                break;
            case R.id.more:
                // ismore stays true from here on, so this and every later request includes page
                // and limit; the button is hidden once it has been used.
                ismore = true;
                adapterSize = mAdapter.getItemCount() + "";
                more.setVisibility(View.GONE);
                getData();
                break;
        }
    }

    //清空消息列表
    private void clearData() {
        App.api.clearMsgList("")
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<Object>(FriendsMsgListActivity.this) {
                    @Override
                    protected void onHandleSuccess(final BaseBeanRsp<Object> t) {
                        App.logShowObj(t);
                        TostUtil.show(t.msg);
                        // The toast shows even if the activity is gone, but the adapter and button
                        // are touched only while it is alive.
                        if (App.getInstance().isDestroy(FriendsMsgListActivity.this))
                            return;
                        // Passing null with page 1 hands the adapter a first page that has no
                        // rows.
                        mAdapter.adddate(null, 1);
                        more.setVisibility(View.GONE);
                    }

                    @Override
                    protected void onHandleEmpty(final BaseBeanRsp<Object> t) {
                    }
                });
    }
}
