/*
 * Lists the app menus the user is authorized for. They come from authorizedMenu into a
 * HomeFatherMenu3Adapter, in a vertical RecyclerView inside a SwipeRefreshLayout. getMenu runs
 * once in onCreate and again on each pull to refresh. Its callback fills the adapter or shows the
 * empty layout, and onComplete stops the refresh spinner. The back button in the title bar closes
 * the screen.
 */
package com.fenrator.hhh.h5new.modeltwo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.HomeFatherMenu3Adapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 应用中心：授权应用的宫格，点应用可设为主应用（adapter/HomeRecycler3ViewAdapter）
 */
public class HomeAppActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;

    private HomeFatherMenu3Adapter adapter;

    @Override
    protected int getLayoutResID() {
        // same views and ids as the switch-app screen
        return R.layout.activity_homeapp_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("应用中心");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeFatherMenu3Adapter(this);
        recyclerView.setAdapter(adapter);
        // The first load starts before the refresh listener is set and runs without the spinner
        // showing.
        getMenu();
        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getMenu();
            }
        });
    }

    private void getMenu() {
        CommonReq req = new CommonReq();
        // One request for page 1 with up to 100 entries; no further pages are asked for. All
        // request fields are strings.
        req.limit = "100";
        req.page = "1";
        req.isApp = "1";
        RetrofitAuthUtils.createApi().authorizedMenu(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetMenuList2Rsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetMenuList2Rsp> backInfo) {
                App.logShowObj(backInfo);
                // The callback runs asynchronously and can arrive after the screen is gone; a null
                // view field stops all UI updates here.
                if (emptyLayout1 == null) {
                    return;
                }
                // A missing or empty list counts as empty: the empty layout gets status 3, and the
                // adapter keeps what it already had.
                if (backInfo.data != null && backInfo.data.size() > 0) {
                    adapter.adddata(backInfo.data);
                    emptyLayout1.setVisibility(View.GONE);
                } else {
                    emptyLayout1.setEmptyStatus(3);
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The isRefreshing check covers the first load, which was not started by a pull;
                // the null check covers views that are already gone.
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetMenuList2Rsp> backInfo) {
                // Any non-success response only shows the server message here.
                TostUtil.show(backInfo.msg);
            }
        });
    }

    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        finish();
    }
}
