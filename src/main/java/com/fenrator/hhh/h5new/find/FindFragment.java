/*
 * Shows a searchable, paged list with a rotating image banner as its header. After the view is
 * created, initViews sets up the list, banner and search box. getData then asks the server for the
 * page in pageIndex, sending the search text and a stored company id. Refresh and search reset
 * pageIndex to 1, while load-more advances it only after a full page. The response handler stops
 * the spinners, hands rows to the adapter and toggles the empty layout.
 */
package com.fenrator.hhh.h5new.find;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.FindAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetObject2Rsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends BaseFragment {
    @BindView(R.id.filter_edit)
    ClearEditText mClearEditText;
    @BindView(R.id.xrecyclerview)
    XRecyclerView xrecyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    private FindAdapter mAdapter;
    // 初始是第一页
    private int pageIndex = 1;
    /**
     * Used only by onLoadMore's full-page test; getData sends its own limit string "15", which
     * matches this value.
     */
    private int pageSize = 15;
    /**
     * Banner found in the list header; paused and restarted with the fragment.
     */
    private MZBannerView arcViewPager;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_find;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must come first, because getData's callback writes to mAdapter, which
        // initViews creates.
        initViews();
        getData();
    }

    private void initViews() {
        //      设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        xrecyclerview.setLayoutManager(linearLayoutManager);

        //添加头布局 另外一种写法
        View header = LayoutInflater.from(activity).inflate(R.layout.layout_header_view, (ViewGroup) activity.findViewById(android.R.id.content),false);
        arcViewPager = header.findViewById(R.id.arc_view_pager);
        xrecyclerview.addHeaderView(header);
        //下拉加载状态监听
        xrecyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new FindAdapter(activity);
        xrecyclerview.setAdapter(mAdapter);

        List<Integer> resList = new ArrayList<>();
        resList.add(R.drawable.u1);
        resList.add(R.drawable.u2);
        resList.add(R.drawable.u3);


        // Sets the banner's page-turn delay to 3000 and gives it the three drawable ids, each
        // shown through a new BannerViewHolder.
        arcViewPager.setDelayedTime(3000);
        arcViewPager.setPages(resList, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });

        mClearEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // For editor action codes 3 and 6 the search restarts from page 1 with the current
                // text; returning false leaves the event unconsumed, so default handling still
                // runs.
                if (i == 3 || i == 6) {
                    App.logShow(mClearEditText.getText().toString());
                    pageIndex = 1;
                    getData();
                }
                return false;
            }
        });
    }

    private void getData() {
        CommentReq req = new CommentReq();
        req.page = pageIndex + "";
        req.limit = "15";
        // Falls back to an empty string when no company id is stored.
        req.customerId = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.keyWord = mClearEditText.getText().toString();
        App.api.getEntPlatforms(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetObject2Rsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetObject2Rsp> rsp) {
                        App.logShowObj(rsp);
                        // The response can arrive after unbind has set the bound views to null, so
                        // the list is touched only while it is still bound.
                        if (xrecyclerview != null) {
                            xrecyclerview.loadMoreComplete();
                            xrecyclerview.refreshComplete();
                            xrecyclerview.setVisibility(View.VISIBLE);
                        }
                        // An empty or missing later page returns here, before the list is updated.
                        if (pageIndex > 1 && (rsp.data == null || rsp.data.size() <= 0)) {
                            return;
                        }
                        // A null list becomes an empty one, so on page 1 the adapter always
                        // receives a list, possibly empty, together with the page number.
                        mAdapter.adddate(rsp.data == null ? new ArrayList<GetObject2Rsp>() : rsp.data, pageIndex);
                        // Reached with no rows only on page 1, where the empty layout is switched
                        // to status 3; otherwise rows exist and the empty layout is hidden.
                        if (rsp.data == null || rsp.data.size() == 0) {
                            emptyLayout1.setEmptyStatus(3);
                        } else {
                            emptyLayout1.setVisibility(View.GONE);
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

    @Override
    public void onPause() {
        super.onPause();
        arcViewPager.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        arcViewPager.start();
    }

    /**
     * Builds one banner page: createView inflates the item layout and keeps its image view, then
     * onBind sets the drawable id on it, so createView must run first for each holder.
     */
    public class BannerViewHolder implements MZViewHolder<Integer> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局
            View view = LayoutInflater.from(context).inflate(R.layout.arc_view_pager_item, null);
            mImageView = view.findViewById(R.id.img);
            return view;
        }

        @Override
        public void onBind(Context context, int position, Integer data) {
            // 数据绑定
            mImageView.setImageResource(data);
        }
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 and keeps the current search text.
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // A full last page means more may exist: 30 items with pageSize 15 requests page 3,
            // while 17 items shows the end-of-list footer.
            if (mAdapter.getItemCount() % pageSize == 0) {
                // 如果是最后一个Item，设置上拉加载更多
                pageIndex = ++pageIndex;
                getData();
            } else {
                //显示加载到底的提示
                xrecyclerview.setNoMore(true);
            }
        }
    }
}
