/*
 * Lists notices page by page, with pull-to-refresh, load-more and a title search box. The "type"
 * argument read in onViewCreated picks the adapter label and is sent as both status and isread on
 * every request. View creation, each resume, each search edit, the clear button and refresh all
 * reset pageIndex to 1 and call getData, while load-more derives the next page from the adapter's
 * row count. getData sends one paged query and, on reply, stops the list spinners and passes rows
 * to the adapter with the requested page number. It then switches between the list, the empty
 * layout and the no-more footer. The loading indicator shows once at view creation and hides when
 * a request completes or fails.
 */
package com.fenrator.hhh.h5new.home.todo;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

//通知子页面
public class NoticeChild_Fragment extends BaseFragment {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    private todoListAdapter adapter;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    /**
     * Page the next getData call asks for; 1 means a fresh first page.
     */
    private int pageIndex = 1;
    /**
     * Must match the limit sent in getData, because onLoadMore decides whether another page exists
     * by checking that the adapter count is a multiple of this size.
     */
    private int pageSize = 15;
    String type;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;

    @Override
    protected int getLayoutResID() {
        return R.layout.todo_child_fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires an arguments bundle with a "type" entry; a missing bundle or key fails here or
        // at the equals check below.
        type = getArguments().getString("type");
        App.logShow(type);
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        // "" is the unfiltered tab; any other value, such as "0", gets the unread label.
        if (type.equals("")) {
            adapter = new todoListAdapter(activity, "全部通知");
        } else {
            adapter = new todoListAdapter(activity, "未读通知");
        }
        recyclerview.setAdapter(adapter);
        // Touching the list hides the soft keyboard opened by the search box.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                // Returning false leaves the event unconsumed, so the list still scrolls and
                // handles taps.
                return false;
            }
        });
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the search box has text.
                if (s.toString().length() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts from page 1 with the new title filter, so every text change
                // sends its own request.
                pageIndex = 1;
                getData();

            }
        });
        getData();
    }

    private void getData() {
        CommentReq req = new CommentReq();
        // The page is captured at send time. The response is then applied to the page that was
        // requested, even if pageIndex changes before it arrives, for example when a new search
        // resets it to 1.
        final int requestPage = pageIndex;
        req.page = "" + requestPage;
        // Kept equal to pageSize for the load-more arithmetic.
        req.limit = "15";
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = type;
        req.isread = type;
        // An empty search box sends an empty title.
        req.title=edSearch.getText().toString();
        App.api.noticequeryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTodoListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTodoListRsp> rsp) {
                        App.logShowObj(rsp);
                        if (recyclerview != null) {
                            // Both spinners are stopped whichever gesture started the request,
                            // since the reply does not say which one did.
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        // An empty later page leaves the adapter contents unchanged; an empty
                        // first page clears them.
                        if (rsp.data != null && (rsp.data.size() > 0 || requestPage == 1)) {
                            adapter.adddate(rsp.data, requestPage);
                        }
                        // Null checks cover a reply that arrives after the views have been
                        // unbound.
                        if (emptyLayout1 != null) {
                            // No rows on the first page puts the empty layout in status 3, no rows
                            // on a later page sets no more. Any rows hide it.
                            if (rsp.data == null || rsp.data.size() == 0) {
                                if (requestPage > 1 && recyclerview != null)
                                    recyclerview.setNoMore(true);
                                else if (requestPage == 1)
                                    emptyLayout1.setEmptyStatus(3);
                            } else
                                emptyLayout1.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the loading indicator on normal completion; onError does the same
                        // on failure.
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                        }
                        super.onError(e);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetTodoListRsp> rsp) {
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                        }
                        // Shows the server message as a toast; the list and empty layout keep
                        // their previous state.
                        TostUtil.show(rsp.msg);
                    }
                });

    }

    @OnClick({R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // Setting the text also runs the watcher's afterTextChanged, which resets the page
                // and fetches as well.
                edSearch.setText("");
                pageIndex = 1;
                getData();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1.
        pageIndex = 1;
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
            // Example with pageSize 15: 30 rows gives 30 % 15 == 0, so pageIndex becomes 30 / 15 +
            // 1 = 3. 20 rows leaves a remainder of 5, so the last page came back short and no more
            // are requested. An empty adapter gives page 1.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex = adapter.getItemCount() / pageSize + 1;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }
        }
    }
}
