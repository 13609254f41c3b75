/*
 * Shows a paged list of punch-in records from the server in a list that supports pull-to-refresh
 * and load-more. onCreate sets up the list and requests page 1. The loading listener changes
 * pageIndex and calls getData again. Each response stops the list's spinners, gives the page and
 * its index to the adapter, and then shows either the empty layout or the no-more footer.
 * pageIndex is the state shared between the listener and the response handler, and each response
 * is read with the pageIndex current at the moment it arrives.
 */
package com.fenrator.hhh.h5new.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.MyTimeListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyTimeListActivity extends BaseActivity {
    /**
     * One-based page number sent with each request; reset to 1 on refresh and recomputed from the
     * item count on load more.
     */
    private int pageIndex = 1;
    /**
     * Used only to work out the next page; the request itself sends the literal "15", so the two
     * values must stay equal.
     */
    private int pageSize = 15;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;


    private MyTimeListAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_timelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("打卡日志");

        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new MyTimeListAdapter(this);
        recyclerview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        CommentReq cereq = new CommentReq();
        cereq.page = "" + pageIndex;
        cereq.limit = "15";
        App.api.punchInRecordlist(cereq).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetOACompany2Rsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetOACompany2Rsp> rsp) {
                        App.logShowObj(rsp);
                        // The bound views may already be cleared when a late response arrives, so
                        // each use is null-checked.
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        // Empty pages after the first are not passed to the adapter. The adapter
                        // receives pageIndex along with the list.
                        if (rsp.data != null && (rsp.data.list.size() > 0 || pageIndex == 1)) {
                           adapter.adddate(rsp.data.list,pageIndex);
                        }
                        if (emptyLayout1 != null) {
                            // The empty state follows the latest page only: an empty first page
                            // shows status 3, an empty later page sets no more, and a non-empty
                            // page hides the layout.
                            if (rsp.data == null || rsp.data.list.size() == 0) {
                                if (pageIndex > 1) {
                                    if (recyclerview != null) {
                                        recyclerview.setNoMore(true);
                                    }
                                } else {
                                    emptyLayout1.setEmptyStatus(3);
                                }
                            } else {
                                emptyLayout1.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetOACompany2Rsp> rsp) {
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                        }
                        TostUtil.show(rsp.msg);
                    }
                });
    }

    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        // Only the back control is handled; it closes the screen.
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // With 30 items, 30 % 15 == 0, so page 30 / 15 + 1 = 3 is requested. With 37 items the
            // last page was short, so no request is made and the footer shows no more. With 0
            // items page 1 is requested.
            int c = adapter.getItemCount();
            if ((c % pageSize) == 0) {
                pageIndex = c / pageSize + 1;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }
        }
    }

}
