/*
 * Shows the user's visit records as a list paged 15 rows at a time. Page 1 loads on open and on
 * every resume, and further pages load as the list is scrolled. pageIndex is shared by getData,
 * its response handler and the refresh/load-more listener. The listener sets it, getData requests
 * it, and the handler uses it to decide whether to replace or append rows, show the empty state or
 * stop load-more.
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
import com.fenrator.hhh.h5new.adapter.VisitListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/*
拜访记录界面——分页显示拜访记录
 */
public class VisitListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    private VisitListAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_timelist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("拜访记录");
        recyclerview.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new VisitListAdapter(this);
        recyclerview.setAdapter(adapter);
        getData();
    }

    private void getData() {
        CommentReq request = new CommentReq();
        request.page = pageIndex + "";
        // The limit must match pageSize; onLoadMore works out whether the last page was full from
        // the row count modulo pageSize.
        request.limit = "15";
        App.api.visitfindPage(request).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetOACompany2Rsp>(this, "加载") {
            // The handler reads pageIndex when the response arrives, so it reflects the latest
            // refresh or load-more, not necessarily the page this request asked for.
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetOACompany2Rsp> data) {
                App.logShowObj(data);
                // The views are null-checked before use because the response can arrive late.
                if (recyclerview != null) {
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                    recyclerview.setVisibility(View.VISIBLE);
                    // An empty later page ends load-more; an empty first page is handled by the
                    // empty state below.
                    if (pageIndex > 1 && (data.data == null || data.data.list.size() == 0)) {
                        recyclerview.setNoMore(true);
                    }
                }
                // Empty later pages never reach the adapter; an empty first page replaces the
                // earlier rows.
                if (data.data != null && (data.data.list.size() > 0 || pageIndex == 1)) {
                    adapter.adddate(data.data.list, pageIndex);
                }
                if (emptyLayout1 != null) {
                    if (data.data == null || data.data.list.size() == 0) {
                        // Only an empty first page shows the empty layout's status 3; an empty
                        // later page keeps the rows already shown.
                        if (pageIndex == 1) {
                            emptyLayout1.setEmptyStatus(3);
                        }
                    } else {
                        emptyLayout1.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetOACompany2Rsp> data) {
                if (recyclerview != null) {
                    recyclerview.loadMoreComplete();
                    recyclerview.refreshComplete();
                }
                TostUtil.show(data.msg);
            }


        });
    }

    @OnClick({R.id.titleback, R.id.other})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.other:

                break;
        }
    }

    /**
     * pageSize 15 matches the request limit. pageIndex starts at 1 and is reset to 1 on refresh
     * and on resume.
     */
    private int pageIndex = 1, pageSize = 15;

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // A row count that is not a multiple of 15 means the last page came back short, as
            // with 22 rows, so there is nothing more. Otherwise the next page is count / 15 + 1;
            // for example, 30 rows gives page 3.
            if (!(adapter.getItemCount() % pageSize == 0)) {
                recyclerview.setNoMore(true);
            } else {
                pageIndex = adapter.getItemCount() / pageSize + 1;
                getData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen becomes visible; on first open this runs right
        // after onCreate's own request.
        pageIndex = 1;
        getData();
    }
}
