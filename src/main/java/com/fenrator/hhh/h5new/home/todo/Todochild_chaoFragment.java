package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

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

import java.util.ArrayList;

public class Todochild_chaoFragment extends BaseFragment {


    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;


    private todoListAdapter adapter;

    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    @BindView(R.id.loading)
    MonIndicator loading;
    /**
     * Toggle whose checked state sets the request status; getData reads it directly, so it must be
     * bound before any load starts.
     */
    @BindView(R.id.agree)
    CheckedTextView agree;

    private int pageIndex = 1;
    private int pageSize = 15;


    @Override
    protected int getLayoutResID() {
        return R.layout.todo_childchao_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new todoListAdapter(activity, "抄送我");
        recyclerview.setAdapter(adapter);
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
            // A count that divides evenly by pageSize means the last page was full: 15 items lead
            // to a request for page 2, while 20 items stop further loading through setNoMore.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex = ++pageIndex;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }

        }
    }

    @OnClick(R.id.agree)
    void agree() {
        // CheckedTextView does not toggle itself on click, so the state is flipped here before the
        // list reloads.
        agree.setChecked(!agree.isChecked());


        // The filter has changed, so earlier pages no longer apply and loading restarts from the
        // first page.
        pageIndex = 1;
        getData();

    }

    /**
     * 获取抄送列表
     */
    private void getData() {
        CommentReq req = new CommentReq();
        // Kept so the callback uses the page this request asked for, not a pageIndex that was
        // changed in the meantime.
        final int requestedPage = pageIndex;
        req.page = requestedPage + "";
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        // A checked toggle sends "0" and an unchecked one sends "-1".
        req.status = agree.isChecked()?"0":"-1";

        App.api.copytoqueryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTodoListRsp>(activity) {


                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTodoListRsp> s) {
                        App.logShowObj(s);
                        if (null != recyclerview) {
                            // Ends whichever of pull-to-refresh or load-more started this request.
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        // Empty or missing later pages are not passed to the adapter, so rows
                        // already shown stay. An empty first page clears them.
                        if (s.data != null && s.data.size() > 0)
                        adapter.adddate(s.data, requestedPage);
                        else if (requestedPage == 1)
                        adapter.adddate(new ArrayList<GetTodoListRsp>(), requestedPage);

                        if (null != emptyLayout1) {
                            if (s.data != null && s.data.size() != 0) {
                                emptyLayout1.setVisibility(View.GONE);// 去掉空视图
                            } else {
                                emptyLayout1.setEmptyStatus(3);// 空视图
                            }
                        }

                    }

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
        // Each return to the fragment reloads page 1 with the toggle's current state.
        pageIndex = 1;
        getData();
    }
}
