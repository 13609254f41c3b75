package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.todoListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class Todochild_Fragment extends BaseFragment {


    /**
     * Status code read from the "type" argument; it picks the adapter label and is also sent as
     * the request status.
     */
    String type;

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;


    private todoListAdapter adapter;

    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    @BindView(R.id.loading)
    MonIndicator loading;
    /**
     * Page cursor for the next request, starting at 1; getData reads it once and works from its
     * own copy.
     */
    private int pageIndex = 1;
    /**
     * Must match the limit of 15 sent in getData, since onLoadMore uses it to judge whether the
     * last page came back full.
     */
    private int pageSize = 15;


    @Override
    protected int getLayoutResID() {
        return R.layout.todo_child_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments holding a non-null "type", or this line throws; "0" selects the first
        // adapter label and any other value selects the second.
        type = getArguments().getString("type");
        App.logShow(type);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new todoListAdapter(activity, type.equals("0") ? "待处理" : "已处理");
        recyclerview.setAdapter(adapter);
        // Shown once here; it stays up until a request's onComplete or onError hides it.
        if (null != loading) {
            loading.setVisibility(View.VISIBLE);
        }

        getData();
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // A whole multiple of pageSize means the last page was full, so another may exist:
            // with 30 items pageIndex goes from 2 to 3, while with 22 items the list is marked as
            // having no more.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex = ++pageIndex;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }

        }
    }

    /**
     * 分页获取待办/已办列表
     */
    private void getData() {
        CommentReq req = new CommentReq();
        // Copied so the callback passes the page this request asked for, even if pageIndex changes
        // before the reply arrives.
        final int requestPage = pageIndex;
        req.page = requestPage + "";
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = type;

        App.api.queryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTodoListRsp>(activity) {


                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTodoListRsp> s) {
                        App.logShowObj(s);
                        if (null != recyclerview) {
                            // Ends both the pull-to-refresh and the load-more states, whichever
                            // one started this request.
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        // Only non-empty data reaches the adapter; an empty reply leaves the
                        // current rows as they are and only switches the empty view.
                        if (s.data != null && s.data.size() > 0)
                            adapter.adddate(s.data, requestPage);

                        if (null != emptyLayout1) {
                            if (s.data != null && s.data.size() != 0) {
                                emptyLayout1.setVisibility(View.GONE);// 去掉空视图
                            } else {
                                emptyLayout1.setEmptyStatus(3);// 空视图
                            }
                        }

                    }

                    // Hides the indicator when the stream completes; onError hides it too.
                    @Override
                    public void onComplete() {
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
                    protected void onHandleEmpty(BaseBeanListRsp<GetTodoListRsp> s) {
                        if (null != recyclerview) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                        }
                        TostUtil.show(s.msg);

                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from page 1.
        pageIndex = 1;
        getData();
    }
}
