/*
 * Shows a list of menu entries fetched from the server in one request, with pull-to-refresh to
 * fetch again. onCreate runs after BaseActivity has set the layout and bound the views, then sets
 * up the list and adapter and calls getMenu. A swipe refresh calls getMenu again. getMenu's
 * observer passes returned items to the adapter or switches the empty layout to status 3, and it
 * stops the refresh spinner when the stream completes. The back view finishes the activity.
 */
package com.fenrator.hhh.h5new.modeltwo.setapp;

import android.app.Activity;
import android.os.Build;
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
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

public class SetHomeAppActivity extends BaseActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titleback)
    TextView titleback;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;

    private HomeFatherMenu3Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are already bound here, because BaseActivity.onCreate sets the content view
        // and runs ButterKnife before it returns.
        title.setText("切换应用");
        // Only the exact extra "0" hides the back view; a missing extra (null) or any other value
        // leaves it visible. INVISIBLE keeps its space in the title bar.
        if ("0".equals(getIntent().getStringExtra("titleback"))) {
            titleback.setVisibility(View.INVISIBLE);
        } else {
            titleback.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager mgrs = new LinearLayoutManager(this);
        mgrs.setSmoothScrollbarEnabled(true);
        mgrs.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(mgrs);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new HomeFatherMenu3Adapter(this);
        recyclerView.setAdapter(adapter);
        // The first load starts before the refresh listener is attached. Both paths hand their
        // results to the same adapter instance through adddata.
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
        // The request is fixed: page 1 with a limit of 100 entries and isApp "1". No later page is
        // ever requested.
        req.limit = "100";
        req.page = "1";
        req.isApp = "1";
        RetrofitAuthUtils.createApi().authorizedMenu(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetMenuList2Rsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetMenuList2Rsp> backInfo) {
                App.logShowObj(backInfo);
                // The response can arrive after the user has left. isDestroy skips touching the
                // views of an activity that is finishing or destroyed.
                if (!isDestroy(SetHomeAppActivity.this)) {
                    // Data is shown only when the list is non-empty and its first element is
                    // non-null. For example, an empty list leaves the adapter untouched and sets
                    // empty status 3.
                    if (backInfo.data.size() > 0 && backInfo.data.get(0) != null) {
                        adapter.adddata(backInfo.data);
                        emptyLayout1.setVisibility(View.GONE);
                    } else {
                        if (emptyLayout1 != null) {
                            emptyLayout1.setEmptyStatus(3);
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onComplete also runs from BaseObListserver.onSubscribe when there is no network,
                // so a spinner started by a pull is stopped in that case too.
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                    mSwipeLayout.setRefreshing(false);
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetMenuList2Rsp> backInfo) {
                // Any code other than 200 or 0 lands here and the server message is toasted. For
                // codes 401 or 2 the base class then opens the login screen.
                TostUtil.show(backInfo.msg);
            }
        });

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_homeapp_set;
    }

    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        // Only the back view is registered through @OnClick, so the switch has a single case.
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
        }
    }


    /**
     * A null, finishing or destroyed activity counts as gone. isDestroyed is called only on API 17
     * and up.
     */
    private boolean isDestroy(Activity mActivity) {
        if (mActivity == null || mActivity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && mActivity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

}
