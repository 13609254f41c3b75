/*
 * Bottom-sheet picker that pages through companies from unitCompany, 15 per request, filtered by
 * the text in the search field. The tapped company's name and id go to exitListener, and then the
 * dialog dismisses. pageIndex is shared by the search action, the pull-to-refresh and load-more
 * callbacks, and getData: search and refresh reset it to 1, load-more increments it, and getData
 * reads it when it builds the request. Each reply is checked against the page it asked for, so
 * only the reply that matches the current pageIndex updates the list.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.adapter.TextListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompanyRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OACompanyDialog extends Dialog {

    private XRecyclerView recyclerView;
    Activity context;
    /**
     * The page being requested; it starts at 1, and search and refresh reset it to 1.
     */
    private int pageIndex = 1;
    /**
     * Must equal the limit sent in getData, since onLoadMore decides whether more pages exist from
     * item counts divisible by this value.
     */
    private int pageSize = 15;
    private TextListAdapter mAdapter;
    private ClearEditText searchEdit;
    exitListener listener;

    public OACompanyDialog(Context context, int theme) {
        super(context, theme);
    }

    public OACompanyDialog(Activity context, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_oa_company);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 1.0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(context); // 设置宽度
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN; // 软键盘不会遮盖住弹窗
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    App.logShow(searchEdit.getText().toString());
                    // A new search starts again from page 1 with the current text.
                    pageIndex = 1;
                    getData();
                    hideKeyboard(searchEdit);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager lin = new LinearLayoutManager(context);
        //设置加载监听
        recyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        //设置样式
        recyclerView.setLayoutManager(lin);
        //设置适配器
        mAdapter = new TextListAdapter(context);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new TextListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                // Note the argument order: name first, then id, the reverse of the adapter
                // callback.
                listener.exit(name, id);
                dismiss();
            }
        });


        // The first load runs after searchEdit and mAdapter are assigned, because getData reads
        // the search text and its callback uses the adapter.
        getData();

    }

    private void getData() {
        CommentReq commentReq = new CommentReq();
        // The page is captured when the request is made, so the callback can compare it with
        // pageIndex once the reply arrives.
        final int requestPage = pageIndex;
        commentReq.page = "" + requestPage;
        commentReq.limit = "15";
        commentReq.name = searchEdit.getText().toString();
        App.api.unitCompany(commentReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetOACompanyRsp>(context, "获取") {

            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetOACompanyRsp> t) {
                App.logShowObj(t);
                // A reply for an older page is dropped without touching the list, for example page
                // 2 arriving after a search has reset pageIndex to 1.
                if (requestPage != pageIndex) {
                    return;
                }
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
                // Hands the rows to the adapter together with their page number.
                mAdapter.adddate(t.data, requestPage);
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetOACompanyRsp> t) {
                // An empty result shows the server message and stops both loading indicators; the
                // list is left unchanged and no page check is made.
                TostUtil.show(t.msg);
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });

    }


    public void hideKeyboard(View view) {
        // Hides the soft keyboard attached to the given view's window.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 获取数据监听
     */
    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            //是否加载更多数据
            if (mAdapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                //消息加载完毕
                recyclerView.setNoMore(true);
            }
        }
    }


    /**************
     * dialog实现对外传递监听数据
     ******************/
    public interface exitListener {
        /**
         * Receives the chosen company's name and id.
         */
        void exit(String name, String id);
    }

}
