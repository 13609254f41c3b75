/*
 * Bottom-sheet picker for projects. It reuses the company dialog layout, changes its title, and
 * pages through managerProject results 15 at a time, filtered by the keyword typed in the search
 * field. Tapping a row sends its name and id to exitListener and dismisses the dialog. pageIndex
 * is shared state: search and pull-to-refresh reset it to 1, load-more increments it, and getData
 * captures it so that only the reply for the current page changes the list.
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
import com.fenrator.hhh.h5new.adapter.ProjectListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OAProjectDialog extends Dialog {

    private XRecyclerView recyclerView;
    Activity context;
    private int pageIndex = 1;
    /**
     * Kept equal to the limit sent in getData; onLoadMore uses it to judge whether another page
     * exists.
     */
    private int pageSize = 15;
    private ProjectListAdapter mAdapter;
    private ClearEditText searchEdit;
    exitListener listener;

    public OAProjectDialog(Context context, int theme) {
        super(context, theme);
    }

    public OAProjectDialog(Activity context, exitListener listener) {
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
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search or done on the keyboard restarts at page 1 with the current keyword and
                // hides the keyboard. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    App.logShow(searchEdit.getText().toString());
                    pageIndex = 1;
                    getData();
                    hideKeyboard(searchEdit);
                }
                return false;
            }
        });
        TextView tvTitle = findViewById(R.id.title);
        // Replaces the title that the shared layout shows.
        tvTitle.setText("更多项目");

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager lin = new LinearLayoutManager(context);
        //设置加载监听
        recyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        recyclerView.setLayoutManager(lin);
        //设置适配器
        mAdapter = new ProjectListAdapter(context);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new ProjectListAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                // Name goes first and id second, the reverse of the adapter callback's order.
                listener.exit(name, id);
                dismiss();
            }
        });


        // Runs last, so searchEdit and mAdapter are already set when getData and its callback use
        // them.
        getData();

    }

    private void getData() {
        CommentReq commentReq = new CommentReq();
        final int requestPage = pageIndex;
        commentReq.page = "" + requestPage;
        commentReq.limit = "15";
        // The search text goes in keyWord here, and the reply wraps its rows in data.list.
        commentReq.keyWord = searchEdit.getText().toString();
        App.api.managerProject(commentReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetOACompany2Rsp>(context, "获取") {

            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetOACompany2Rsp> t) {
                App.logShowObj(t);
                // Stale replies are ignored here. If a refresh reset pageIndex to 1 while page 3
                // was loading, page 3's reply returns at this point.
                if (requestPage != pageIndex) {
                    return;
                }
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
                // Rows and their page number go to the adapter.
                mAdapter.adddate(t.data.list, requestPage);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetOACompany2Rsp> t) {
                // With no rows, the server message is shown and the spinners stop; the list is
                // left as it was.
                TostUtil.show(t.msg);
                if (recyclerView != null) {
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
            }
        });

    }


    public void hideKeyboard(View view) {
        // Hides the soft keyboard for the given view's window.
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
        void exit(String name, String id);
    }

}
