/*
 * Loads the sub-menus of the menu whose id arrives in the "ID" extra, using getAppMenuById, and
 * hands them to a HomeFatherMenuAdapter in a vertical list. When nothing comes back, the
 * empty-state layout is shown instead. Pull-to-refresh repeats the same request with the id stored
 * in onCreate. The request's onComplete stops the refresh spinner.
 */
package com.fenrator.hhh.h5new.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.HomeFatherMenuAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 审批：首页“审批”菜单（extra "ID" 为菜单id）下的子应用，按分组显示
 */
public class ShenpiActivity extends BaseActivity {

    private SwipeRefreshLayout mSwipeLayout;
    private EmptyLayout emptyLayout1;
    private HomeFatherMenuAdapter adapter;
    private String id;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_homeapp_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Can be null when the extra is missing; getMenu passes it on as it is.
        id = getIntent().getStringExtra("ID");
        ((TextView) findViewById(R.id.title)).setText("审批");
        findViewById(R.id.titleback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeLayout = findViewById(R.id.swipe_ly);
        emptyLayout1 = findViewById(R.id.empty_layout1);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeFatherMenuAdapter(this);
        recyclerView.setAdapter(adapter);
        // The first load runs without the spinner showing, so onComplete's isRefreshing check has
        // nothing to stop for it.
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
        UserLoginReq req = new UserLoginReq();
        req.id = id;
        // Every load, first or refresh, builds a fresh request from the stored id; the callbacks
        // below update this activity's views and adapter.
        App.api.getAppMenuById(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetMenuListRsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetMenuListRsp> rsp) {
                App.logShowObj(rsp);
                // The response can arrive after the user has left; returning early keeps it from
                // touching views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                if (rsp.data != null && rsp.data.size() > 0) {
                    // Each successful load, refreshes included, hands the new list to adddata.
                    adapter.adddata(rsp.data);
                    emptyLayout1.setVisibility(View.GONE);
                } else {
                    // A null or empty list leaves the adapter as it was and only changes the empty
                    // layout's status.
                    emptyLayout1.setEmptyStatus(3);
                }
            }

            @Override
            public void onComplete() {
                // The base observer's completion work runs first; the spinner is then stopped only
                // if a pull-to-refresh started it.
                super.onComplete();
                if (mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetMenuListRsp> rsp) {
                // Shows the server's message in a toast; the adapter and empty layout are left
                // unchanged here.
                TostUtil.show(rsp.msg);
            }
        });
    }
}
