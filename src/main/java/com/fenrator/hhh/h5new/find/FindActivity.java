/*
 * Pages through platform apps from getEntPlatforms, 15 per request, filtered by the type extra,
 * the stored companyId and the search box text. Pull-to-refresh and the search or done key both
 * restart at page 1. Load-more asks for the next page only while the list length is a multiple of
 * the page size. Each response goes to the adapter with its page number, and an empty first page
 * shows the empty layout.
 */
package com.fenrator.hhh.h5new.find;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.FindAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetObject2Rsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 推荐应用：按 extra "type"（推荐弹窗的选择，"1"/"0"）分页查询平台应用，可按关键字搜索
 */
public class FindActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    private FindAdapter mAdapter;
    private String type;
    /**
     * One-based page number; getData() sends whatever value it holds, so callers set it first.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_find;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        title.setText("推荐应用");
        xrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        xrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // 上一页是满页才可能还有下一页
                if (mAdapter.getItemCount() % pageSize == 0) {
                    pageIndex++;
                    getData();
                } else {
                    xrecyclerview.setNoMore(true);
                }
            }
        });
        mAdapter = new FindAdapter(this);
        xrecyclerview.setAdapter(mAdapter);
        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // 3 搜索，6 完成
                if (i == 3 || i == 6) {
                    pageIndex = 1;
                    getData();
                }
                // Returning false leaves the key's default handling in place.
                return false;
            }
        });
        getData();
    }

    private void getData() {
        CommentReq req = new CommentReq();
        req.page = pageIndex + "";
        req.limit = pageSize + "";
        req.type = type;
        // An empty string is sent when no companyId has been stored.
        req.customerId = PrefUtils.getString(App.getInstance(), "companyId", "");
        // The keyword is not trimmed, so spaces typed in the box are part of the search.
        req.keyWord = mClearEditText.getText().toString();
        App.api.getEntPlatforms(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetObject2Rsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetObject2Rsp> rsp) {
                        App.logShowObj(rsp);
                        // Stops if the bound list is already null when the reply arrives, since
                        // every later line uses the views.
                        if (xrecyclerview == null) {
                            return;
                        }
                        // Both spinners are ended, whichever gesture started the request.
                        xrecyclerview.loadMoreComplete();
                        xrecyclerview.refreshComplete();
                        // Three cases. Rows present are added and the empty layout is hidden. No
                        // rows on page 1 still reach the adapter, and the empty layout is set to
                        // status 3. No rows on a later page mark the list as having no more.
                        if (rsp.data != null && rsp.data.size() > 0) {
                            mAdapter.adddate(rsp.data, pageIndex);
                            emptyLayout1.setVisibility(View.GONE);
                        } else if (pageIndex == 1) {
                            mAdapter.adddate(rsp.data, pageIndex);
                            emptyLayout1.setEmptyStatus(3);
                        } else {
                            xrecyclerview.setNoMore(true);
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetObject2Rsp> rsp) {
                        if (xrecyclerview != null) {
                            xrecyclerview.loadMoreComplete();
                            xrecyclerview.refreshComplete();
                        }
                        TostUtil.show(rsp.msg);
                    }
                });
    }

    @OnClick(R.id.titleback)
    public void onViewClicked() {
        finish();
    }
}
