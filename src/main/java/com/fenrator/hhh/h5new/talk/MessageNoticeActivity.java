/*
 * Shows a paged message history for one app. onCreate reads the app id, type, icon and name from
 * the launching Intent, sets up a reversed list and loads page 1. Each swipe-to-refresh raises
 * pageIndex and calls getData, which sends a CommonReq and hands a non-empty page to
 * MessageNoticeAdapter.adddate with its page number. pageIndex is the only paging state, shared by
 * the refresh listener and both response callbacks, and an empty reply lowers it again.
 */
package com.fenrator.hhh.h5new.talk;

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
import com.fenrator.hhh.h5new.adapter.MessageNoticeAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoList2Rsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

public class MessageNoticeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.rvMsg)
    RecyclerView rvMsg;
    private String id;
    private String type;
    private String appicon;
    private String name;
    @BindView(R.id.swipe_ly)
    SwipeRefreshLayout mSwipeLayout;
    /**
     * One-based page counter; only onRefresh raises it, and the callbacks lower it by one after an
     * empty reply, never below 1.
     */
    private int pageIndex=1;
    private int pageSize=15;
    private MessageNoticeAdapter mAdapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_message_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        appicon=getIntent().getStringExtra("appicon");
        name=getIntent().getStringExtra("name");
        title.setText(name);

        mSwipeLayout.setColorSchemeResources(R.color.theme);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull asks for the next page instead of reloading page 1; after two pulls, for
                // example, pageIndex is 3.
                pageIndex++;
                getData();
            }
        });
        // The third argument reverses the layout so item 0 sits at the bottom; with
        // setStackFromEnd the list fills from the bottom edge, and pulling at the top fetches the
        // next page.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        mLayoutManager.setStackFromEnd(true);
        rvMsg.setLayoutManager(mLayoutManager);
        mAdapter = new MessageNoticeAdapter(this,appicon,name);
        rvMsg.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        CommonReq req = new CommonReq();
        // The page number goes out as text, so pageIndex 2 becomes "2"; limit is fixed at 15 per
        // request.
        req.page=pageIndex+"";
        req.appType=type;
        req.appRid=id;
        req.limit="15";
        // entId comes from the stored companyId preference and is an empty string when none is
        // stored.
        req.entId= PrefUtils.getString(App.getInstance(), "companyId", "");

        App.api.queryAppJpushByPage(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoList2Rsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoList2Rsp> rsp) {
                App.logShowObj(rsp);
                // The reply can arrive after the activity has finished, and isDestroy keeps it
                // from touching views then.
                if (!isDestroy(MessageNoticeActivity.this)) {
                    if (mSwipeLayout != null && mSwipeLayout.isRefreshing())
                        mSwipeLayout.setRefreshing(false);
                    if(rsp.data.list!=null&&rsp.data.list.size()>0) {
                        // The adapter gets pageIndex so it can treat page 1 differently from later
                        // pages; only page 1 scrolls to position 0, which is the bottom in this
                        // reversed layout.
                        mAdapter.adddate(rsp.data.list, pageIndex);
                        if(pageIndex==1) {
                            rvMsg.scrollToPosition(0);
                        }
                    }else {
                        // An empty page shows a toast and pageIndex steps back so the page is asked for again.
                        if (pageIndex > 1) pageIndex--;
                        TostUtil.show("暂无更多历史数据！");
                    }
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoList2Rsp> rsp) {
                // Shows the server's msg and rolls pageIndex back; a pull from page 3 to 4 that
                // comes back empty leaves pageIndex at 3, so the next pull requests 4 again.
                TostUtil.show(rsp.msg);
                if (pageIndex > 1) pageIndex--;
                if (mSwipeLayout != null && mSwipeLayout.isRefreshing())
                    mSwipeLayout.setRefreshing(false);
            }
        });
    }

    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.titleback) {
            finish();
        }
    }

    /**
     * Treats an activity as gone when it is null, finishing, or already destroyed; isDestroyed is
     * only called from API 17 on, because it does not exist below that level.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }


}
