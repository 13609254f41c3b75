/*
 * Shows a daily sign-in list. It reads the date in the time1 label and the search box text, sends
 * both in an arriveRecordlistByDep request, and turns each returned group into one row for
 * Sign3ListAdapter. getData runs when the view is created, when the search or done key is pressed,
 * and after a date is picked in DataDialog. The label and search box are the only state a request
 * reads, and it reads them at call time.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.Sign3ListAdapter;
import com.fenrator.hhh.h5new.dialog.DataDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetSign2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.sidebarview.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Sign3Fragment extends BaseFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time1)
    TextView time1;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    @BindView(R.id.search_edit)
    ClearEditText searchEdit;
    private Sign3ListAdapter adapter;
    /**
     * pageIndex stays 1 in the code shown and goes to adddate with every result; pageSize is not
     * read here.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sign3;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText("签到统计");
        // The label starts at today's date as year, month and day joined by hyphens. getData sends
        // this text back as the request date, so this format is the one the server receives.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        time1.setText(format.format(date));
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new Sign3ListAdapter(activity, "sign3");
        recyclerview.setAdapter(adapter);
        // The first load runs before the search listener is attached, using today's date and an
        // empty search.
        getData();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only search and done actions reload the list. Returning false leaves the event
                // unconsumed, so the editor still does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                    //搜索功能
                    App.logShow(searchEdit.getText().toString());
                    getData();
                    // The keyboard is hidden right after the request starts; the request is
                    // asynchronous, so hiding does not wait for the response.
                    hideKeyboard(searchEdit);
                }
                return false;
            }
        });
    }

    //获取数据
    private void getData() {
        // The request is built from the views at call time, so a date picked in the dialog or a
        // typed search applies to the next load.
        CommentReq commentReq = new CommentReq();
        commentReq.date = time1.getText().toString();
        commentReq.search = searchEdit.getText().toString();
        App.api.arriveRecordlistByDep(commentReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetSign2Rsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetSign2Rsp> dataBaseBeanRsp) {
                        App.logShowObj(dataBaseBeanRsp);
                        // The binding's unbind sets these view fields to null, and the response
                        // can arrive after that, so each view is checked before use.
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        // Each GetSign2Rsp becomes one row built from the first record of its
                        // arriveRecordList, and size holds that group's record count as text. For
                        // example, groups with 2, 1 and 5 records give three rows whose size
                        // values are "2", "1" and "5".
                        if (dataBaseBeanRsp.data != null && dataBaseBeanRsp.data.size() > 0) {
                            List<GetOACompany2Rsp.ListBean> list = new ArrayList<>();
                            for (GetSign2Rsp myList : dataBaseBeanRsp.data) {
                                GetOACompany2Rsp.ListBean sign3 = new GetOACompany2Rsp.ListBean();


                                // topstr uses the number of groups, so every row carries the same
                                // text: with three groups each row gets "今日签到 3 人".
                                sign3.topstr = "今日签到 " + dataBaseBeanRsp.data.size() + " 人";

                                sign3.projectname = myList.arriveRecordList.get(0).ucName;
                                sign3.createtime = myList.arriveRecordList.get(0).createTime;
                                sign3.address = myList.arriveRecordList.get(0).address;
                                sign3.companyname = myList.arriveRecordList.get(0).customerName;
                                sign3.comment = myList.arriveRecordList.get(0).comment;
                                sign3.id = myList.arriveRecordList.get(0).id;
                                sign3.status = myList.arriveRecordList.get(0).status;
                                sign3.ucId = myList.arriveRecordList.get(0).ucId;
                                sign3.arriveImageList = myList.arriveRecordList.get(0).arriveImageList;
                                sign3.size = "" + myList.arriveRecordList.size();
                                list.add(sign3);
                            }
                            // All rows go to the adapter in one call, together with pageIndex.
                            adapter.adddate(list, pageIndex);
                        }
                        if (emptyLayout1 != null) {
                            // Null or empty data hides the list and puts the empty layout into
                            // status 3; any data hides the empty layout instead.
                            if (dataBaseBeanRsp.data == null || dataBaseBeanRsp.data.size() == 0) {
                                recyclerview.setVisibility(View.GONE);
                                emptyLayout1.setEmptyStatus(3);
                            } else {
                                emptyLayout1.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetSign2Rsp> its) {
                        // onHandleEmpty only shows the response message as a toast and leaves the
                        // list as it was.
                        TostUtil.show(its.msg);
                    }
                });
    }

    /**
     * Back finishes the activity. The date label and biao both open DataDialog; the chosen string
     * replaces the label and triggers a reload, so the picked date becomes the next request date.
     */
    @OnClick({R.id.titleback, R.id.biao, R.id.time1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                activity.finish();
                break;
            case R.id.time1:
            case R.id.biao:
                DataDialog dataDialog = new DataDialog(activity, new DataDialog.GetdatapickerLisenter() {
                    @Override
                    public void Getdata(String message) {
                        time1.setText(message);
                        getData();
                    }
                });
                dataDialog.show();
                break;
        }
    }

    /**
     * 隐藏键盘方法
     */
    public void hideKeyboard(View v) {
        // Hides the keyboard through the given view's window token; flag 0 sets no extra
        // conditions on hiding.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
