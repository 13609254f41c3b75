/*
 * Shows a paged list of to-do items for the status passed in the "type" argument ("0" or "1"),
 * with a title search box, a sort panel and a category panel that all feed the same request. A
 * change of search text, sort option or category, a pull-to-refresh, the clear icon or a resume
 * resets pageIndex to 1 and calls getData. getData builds a CommentReq from the current field
 * values and hands the reply to the list adapter; load-more raises pageIndex instead. getTypeData
 * fills the category panel from the server once the view exists. For status "0" a keyboard watcher
 * widens the search box while typing and shrinks it back with an animation when the keyboard
 * closes.
 */
package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.adapter.TodoSearchListAdapter;
import com.fenrator.hhh.h5new.adapter.todoListNewAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.responsebean.SearchTypeBean;
import com.fenrator.hhh.h5new.tools.KeyboardWatcher;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Todochild_newFragment extends BaseFragment {


    /*0 待处理 1已处理*/
    String type;
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    @BindView(R.id.loading)
    MonIndicator loading;
    @BindView(R.id.lay_search)
    LinearLayout laySearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.paixu)
    CheckedTextView paixu;
    @BindView(R.id.layou_paixu)
    LinearLayout layou_paixu;
    @BindView(R.id.recyclerview_paixu)
    RecyclerView recyclerview_paixu;
    @BindView(R.id.type)
    CheckedTextView stype;
    @BindView(R.id.layou_type)
    LinearLayout layou_type;
    @BindView(R.id.recyclerview_type)
    RecyclerView recyclerview_type;

    /*搜索类型列表*/
    TodoSearchListAdapter mAdapter2;
    /**
     * Sort code sent with every list request; it starts at "0" to match the default option checked
     * in initView and is then replaced by the count field of whichever sort option is tapped.
     */
    String sortType = "0";


    @Override
    protected int getLayoutResID() {
        return R.layout.todo_child_newfragment;
    }

    private todoListNewAdapter adapter;

    /**
     * Page to request next; page 1 replaces the list rather than appending to it.
     */
    private int pageIndex = 1;
    /**
     * Must equal the "15" sent as req.limit in getData, because onLoadMore decides whether more
     * pages exist by checking that the item count is a multiple of this value.
     */
    private int pageSize = 15;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must carry a "type" string; without it type is null and the equals calls
        // here and in initView throw.
        type = getArguments().getString("type");
        App.logShow(type);
        // initView reads type, so it must run after type is set; type decides the search box
        // layout and how the keyboard listener behaves.
        initView();
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new todoListNewAdapter(activity, type.equals("0") ? "待处理" : "已处理");

        recyclerview.setAdapter(adapter);
        // Any touch on the list hides the soft keyboard; returning false lets the list still
        // scroll and receive clicks.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);//隐藏软键盘
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });

        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
        // The list and the category counts are fetched independently; whichever reply arrives
        // first is shown first.
        getData();
        getTypeData();

    }

    private void initView() {
        // Screen width in pixels, kept so initExpand can size the widened search box.
        WindowManager wm = (WindowManager) activity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard, because the text watcher has already
                // sent the query; returning false leaves the editor's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    //处理事件
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);//隐藏软键盘
                    imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
                }
                return false;
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 0) {
                    ivClose.setVisibility(View.VISIBLE);
                } else {
                    ivClose.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including each typed character, starts a fresh first-page query with
                // the current text.
                pageIndex = 1;
                getData();
            }
        });
        edSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the field widens the search box; returning false lets the touch reach
                // the EditText so it still gains focus.
                initExpand();
                return false;
            }
        });

        recyclerview_paixu.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The mode 1 adapter lists the fixed sort options; tapping one stores its count as
        // sortType, reloads from page 1 and closes both panels.
        TodoSearchListAdapter mAdapter = new TodoSearchListAdapter(activity, 1);
        recyclerview_paixu.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new TodoSearchListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(SearchTypeBean data) {
                paixu.setText(data.type);
                sortType = data.count;
                pageIndex = 1;
                getData();
                clearview();
            }
        });

        // Four fixed sort options whose count fields "0" to "3" become the sortType sent to the
        // server; the first is pre-checked to match sortType's starting value and the label set
        // below.
        List<SearchTypeBean> list = new ArrayList<>();
        SearchTypeBean searchTypeBean = new SearchTypeBean();
        searchTypeBean.type = "默认排序";
        searchTypeBean.count = "0";
        searchTypeBean.ischeck = true;
        SearchTypeBean searchTypeBean1 = new SearchTypeBean();
        searchTypeBean1.type = "按紧急程度";
        searchTypeBean1.count = "1";
        SearchTypeBean searchTypeBean2 = new SearchTypeBean();
        searchTypeBean2.type = "按最近创建时间";
        searchTypeBean2.count = "2";
        SearchTypeBean searchTypeBean3 = new SearchTypeBean();
        searchTypeBean3.type = "按最早截止时间";
        searchTypeBean3.count = "3";
        list.add(searchTypeBean);
        list.add(searchTypeBean1);
        list.add(searchTypeBean2);
        list.add(searchTypeBean3);
        mAdapter.adddate(list);
        paixu.setText("默认排序");
        recyclerview_type.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The mode 2 adapter is filled later by getTypeData; a tap changes only the category
        // label, which getData reads back as req.type when type is "0".
        mAdapter2 = new TodoSearchListAdapter(activity, 2);

        recyclerview_type.setAdapter(mAdapter2);
        mAdapter2.setOnItemClickListener(new TodoSearchListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(SearchTypeBean data) {
                stype.setText(data.type);
                pageIndex = 1;
                getData();
                clearview();
            }
        });

        // For status "1" the search box starts wide and stays wide, since the keyboard listener
        // below reacts only for status "0".
        if (type.equals("1")) {
            initExpand();
        }
        keyboardWatcher = new KeyboardWatcher(activity.findViewById(android.R.id.content));
        // Opening the keyboard closes any open panel and closing it shrinks the search box back;
        // both callbacks do nothing for status "1".
        keyboardListener = new KeyboardWatcher.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                if (type.equals("0")) {
                    clearview();

                }

            }

            @Override
            public void onSoftKeyboardClosed() {
                if (type.equals("0")) {
                    initClose();
                }
            }
        };
        keyboardWatcher.addSoftKeyboardStateListener(keyboardListener);
    }

    private KeyboardWatcher keyboardWatcher;
    private KeyboardWatcher.SoftKeyboardStateListener keyboardListener;

    /** The watcher outlives this view, so the listener that reaches its views goes with them. */
    @Override
    public void onDestroyView() {
        keyboardWatcher.removeSoftKeyboardStateListener(keyboardListener);
        super.onDestroyView();
    }

    /**
     * Asks the server for the categories of this status; the first category becomes the selected
     * one, both as the checked row and as the label getData sends. An empty reply leaves the panel
     * and label as they are.
     */
    private void getTypeData() {
        BaseObjReq req = new BaseObjReq();
        req.status = type;
        App.api.queryCountList(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<SearchTypeBean>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<SearchTypeBean> data) {
                        App.logShowObj(data);
                        if (data.data != null && data.data.size() > 0) {
                            stype.setText(data.data.get(0).type);
                            data.data.get(0).ischeck = true;
                        }
                        mAdapter2.adddate(data.data);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<SearchTypeBean> data) {

                    }
                });
    }


    /**
     * Builds one page request from the current search text, sort code, category label and the
     * company id stored in preferences, and applies the reply to the list.
     */
    private void getData() {


        CommentReq req = new CommentReq();
        // The page is captured at request time so the callback treats the reply as a first or a
        // later page by the page it asked for, even if pageIndex has changed since, as when a
        // refresh starts while a load-more is pending.
        final int requestPage = pageIndex;
        req.page = "" + requestPage;
        req.limit = "15";
        // An unset companyId is sent as an empty string.
        req.entid = PrefUtils.getString(App.getInstance(), "companyId", "");
        req.status = type;
        req.title = edSearch.getText().toString();
        // Only status "0" filters by category; status "1" sends an empty type.
        req.type = type.equals("0") ? stype.getText().toString() : "";
        req.sortType = sortType;

        App.api.queryByPage(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetTodoListRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetTodoListRsp> data) {
                        App.logShowObj(data);
                        // The binding nulls these view fields when it is cleared, so a reply
                        // arriving after the view is gone skips the view updates.
                        if (recyclerview != null) {
                            // Both spinners are stopped because the same callback serves refresh
                            // and load-more.
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                            recyclerview.setVisibility(View.VISIBLE);
                        }

                        // An empty later page adds nothing to the list, and an empty first page
                        // clears it. The empty state is shown only when the first page comes back empty.
                        if (data.data != null && data.data.size() > 0) {
                            adapter.adddate(data.data, requestPage);
                        } else if (requestPage == 1) {
                            adapter.adddate(new ArrayList<GetTodoListRsp>(), requestPage);
                        }
                        if (emptyLayout1 != null) {
                            if (requestPage == 1) {
                                if (data.data == null || data.data.size() == 0) {
                                    emptyLayout1.setEmptyStatus(3);
                                } else {
                                    emptyLayout1.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // The loading indicator shown in onViewCreated is hidden by completion or by
                    // error, whichever ends the request.
                    @Override
                    public void onComplete() {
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

                    // Stops the refresh and load-more spinners and shows the server's message as a
                    // toast; the list is left unchanged.
                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetTodoListRsp> data) {
                        if (recyclerview != null) {
                            recyclerview.loadMoreComplete();
                            recyclerview.refreshComplete();
                        }

                        TostUtil.show(data.msg);
                    }
                });
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {

            // only a full last page means there may be more to load
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerview.setNoMore(true);
            }
        }
    }

    /**
     * The sort and category toggles each flip their own panel and close the other, so at most one
     * panel is open; the clear icon empties the search and reloads page 1.
     */
    @OnClick({R.id.paixu, R.id.type, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.paixu:
                paixu.setChecked(!paixu.isChecked());
                layou_paixu.setVisibility(paixu.isChecked() ? View.VISIBLE : View.GONE);
                if (paixu.isChecked()) {
                    stype.setChecked(false);
                    layou_type.setVisibility(View.GONE);
                }
                break;
            case R.id.type:
                stype.setChecked(!stype.isChecked());
                layou_type.setVisibility(stype.isChecked() ? View.VISIBLE : View.GONE);
                if (stype.isChecked()) {
                    paixu.setChecked(false);
                    layou_paixu.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_close:
                edSearch.setText("");
                pageIndex = 1;
                getData();
                break;
        }
    }

    /**
     * Closes both panels and unchecks both toggles; called after a choice is made and when the
     * keyboard opens.
     */
    private void clearview() {
        stype.setChecked(false);
        layou_type.setVisibility(View.GONE);
        paixu.setChecked(false);
        layou_paixu.setVisibility(View.GONE);
    }

    AutoTransition autoTransition;
    private int width;
    boolean close;

    /**
     * Hides the toggles and widens the search box to the screen width less 15dp margins on each
     * side; for example 1080px at density 3 is 360dp, less 30 gives 330dp or 990px, and the two
     * 45px margins fill the rest. The padding of 14 is in pixels, not dp.
     */
    public void initExpand() {
        paixu.setVisibility(View.GONE);
        stype.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) laySearch.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(activity, DensityUtils.px2dip(activity, width) - 30);
        layoutParams.setMargins(DensityUtils.dip2px(activity, 15), 0, DensityUtils.dip2px(activity, 15), 0);
        laySearch.setPadding(14, 0, 14, 0);
        laySearch.setLayoutParams(layoutParams);
        edSearch.setHint("按标题搜索");
        beginDelayedTransition(laySearch);
    }

    /**
     * Shrinks the search box back to 120 by 32 dp, hides the keyboard and animates the change.
     */
    private void initClose() {
        ivClose.setVisibility(View.GONE);
        edSearch.setHint("搜索");
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) laySearch.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(activity, 120);
        layoutParams.height = DensityUtils.dip2px(activity, 32);
        layoutParams.setMargins(DensityUtils.dip2px(activity, 15), 0, DensityUtils.dip2px(activity, 15), 0);
        laySearch.setLayoutParams(layoutParams);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);//隐藏软键盘
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        edSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edSearch.setCursorVisible(true);
            }
        });
        beginDelayedTransition(laySearch);
        // The toggles come back after 500 ms, the same length as the transition, so they reappear
        // once the box has finished shrinking.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                paixu.setVisibility(View.VISIBLE);
                stype.setVisibility(View.VISIBLE);

            }
        }, 500);

    }

    /**
     * Start values are captured from the current layout and end values on the next layout pass, so
     * calling this right after setLayoutParams still animates the change.
     */
    private void beginDelayedTransition(ViewGroup view) {
        autoTransition = new AutoTransition();
        autoTransition.setDuration(500);
        TransitionManager.beginDelayedTransition(view, autoTransition);
    }

    /**
     * Reloads page 1 each time the fragment resumes, so returning from another screen shows
     * current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        pageIndex = 1;
        getData();
    }
}
