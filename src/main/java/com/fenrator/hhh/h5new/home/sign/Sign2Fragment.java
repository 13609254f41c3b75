/*
 * Lists the user's sign-in records for one month, picked from a spinner of the last 12 months with
 * the current month first. getData sends the selected "YYYY-MM" text. It flattens the per-day
 * groups in the response into adapter rows, with each day's date only on its first row, and writes
 * the month's count into the name label. Data loads from onViewCreated, from onResume and on every
 * spinner selection. On first display this gives two requests: one from onViewCreated and one from
 * onResume.
 */
package com.fenrator.hhh.h5new.home.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.adapter.SignTimeListAdapter;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetSign2Rsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Sign2Fragment extends BaseFragment {


    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;
    /**
     * In the code shown pageIndex stays 1 and is passed to the adapter with each batch.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private SignTimeListAdapter adapter;

    @BindView(R.id.time1)
    MaterialSpinner time1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title.setText("签到记录");
        List<String> all = getLatest12Month();
        // getLatest12Month always returns 12 entries, so this branch always runs.
        if (all != null && all.size() > 0) {
            time1.setItems(all);
            // Index 0 is the current month, which is the month getData sends first.
            time1.setSelectedIndex(0);

            time1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    // Any selection, including the same month, reloads the list from the server.
                    getData();
                }
            });
        }

        recyclerview.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        adapter = new SignTimeListAdapter(activity,"");
        recyclerview.setAdapter(adapter);

        getData();
    }

    private void getData() {
        CommentReq req = new CommentReq();

        // The spinner text is the "YYYY-MM" string built by getLatest12Month.
        req.date = time1.getText().toString();
        App.api.arriveRecordlistByMonth(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetSign2Rsp>(activity) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetSign2Rsp> rsp) {
                App.logShowObj(rsp);
                if (recyclerview != null) {
                    recyclerview.setVisibility(View.VISIBLE);
                }

                if (rsp.data != null && rsp.data.size() > 0) {
                    // Each record in each day group becomes one row.
                    List<GetOACompany2Rsp.ListBean> xyz = new ArrayList<>();
                    for (GetSign2Rsp ree : rsp.data) {
                        // Day groups with a null record list add no rows.
                        if (ree.arriveRecordList == null) continue;
                        for (int i = 0; i < ree.arriveRecordList.size(); i++) {
                            GetOACompany2Rsp.ListBean ze = new GetOACompany2Rsp.ListBean();
                            // A day with three records gives rows whose topstr is the date, "",
                            // "", so the adapter can show the date once as a header.
                            ze.topstr = i == 0 ? ree.date : "";
                            ze.createtime = ree.arriveRecordList.get(i).createTime;
                            ze.address = ree.arriveRecordList.get(i).address;
                            ze.companyname = ree.arriveRecordList.get(i).customerName;
                            ze.comment = ree.arriveRecordList.get(i).comment;
                            ze.id = ree.arriveRecordList.get(i).id;
                            ze.status = ree.arriveRecordList.get(i).status;
                            ze.arriveImageList = ree.arriveRecordList.get(i).arriveImageList;
                            xyz.add(ze);
                        }
                    }
                    // The label uses ucName from the first record of the first group, but counts
                    // rows across all groups. Groups of 3 and 2 records give "5".
                    if(rsp.data.get(0).arriveRecordList!=null && rsp.data.get(0).arriveRecordList.size()>0){
                        name.setText(rsp.data.get(0).arriveRecordList.get(0).ucName + " 本月签到" + xyz.size() + "次");
                    }
                    // The adapter is only updated when data has groups. For an empty month the
                    // list is hidden below instead, and the old rows stay in the adapter.
                    adapter.adddate(xyz, pageIndex);
                }

                if (emptyLayout1 != null) {
                    // The empty case hides the list, sets status 3 on the empty layout and shows a
                    // count of 0.
                    if (rsp.data == null || rsp.data.size() == 0) {
                        recyclerview.setVisibility(View.GONE);
                        emptyLayout1.setEmptyStatus(3);
                        name.setText("本月签到0次");
                    } else {
                        emptyLayout1.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetSign2Rsp> rsp) {
                TostUtil.show(rsp.msg);
            }
        });
    }
    @OnClick(R.id.titleback)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                activity.finish();
                break;
        }
    }
    /**
     * Moves to day 1 so that stepping months cannot overflow a 31st into the next month. It then
     * goes one month ahead, so the loop's first step back lands on the current month. The lenient
     * Calendar wraps January minus one into December of the previous year. In March the list runs
     * YYYY-03, YYYY-02, YYYY-01, then the previous year's 12 down to 04. MONTH is zero-based,
     * hence the +1.
     */
    public List<String> getLatest12Month() {
        List<String> nearly = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        for (int j = 0; j < 12; j++) {
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            nearly.add(calendar.get(Calendar.YEAR) + "-" + fillZero(calendar.get(Calendar.MONTH) + 1));
        }
        return nearly;
    }

    /**
     * Pads months to two digits: 3 becomes "03" and 11 stays "11".
     */
    public String fillZero(int n) {

        return n < 10 ? "0" + n : String.valueOf(n);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_sign2;
    }

    /**
     * Reloads the selected month each time the fragment resumes, so records added on another
     * screen appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        getData();
    }
}
