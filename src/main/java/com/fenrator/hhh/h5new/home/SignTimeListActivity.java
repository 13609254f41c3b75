/*
 * Lists check-in records for one month, chosen from a spinner of the last twelve months. getData
 * sends the selected month, the ucId intent extra and status "1" to arriveRecordlistByMonth, then
 * flattens the returned day groups into rows for SignTimeListAdapter. It also sets a summary line
 * with the total count. Picking another month runs getData again. The @BindView fields are used
 * right after super.onCreate.
 */
package com.fenrator.hhh.h5new.home;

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
import com.fenrator.hhh.h5new.network.BaseActivity;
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

public class SignTimeListActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time1)
    MaterialSpinner time1;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.empty_layout1)
    EmptyLayout emptyLayout1;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_timelist;
    }

    private SignTimeListAdapter adapter;
    /**
     * pageIndex stays 1 here and is passed to adapter.adddate with every result.
     */
    private int pageIndex = 1;
    private String ucId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("签到记录");
        // SignActivity opens this screen without a ucId extra, so in that case ucId is null and is
        // sent as such.
        ucId=getIntent().getStringExtra("ucId");
        List<String> mlist=getLatest12Month();
        if (mlist != null && mlist.size() > 0) {
            time1.setItems(mlist);
            // Index 0 is the current month, the first entry built by getLatest12Month.
            time1.setSelectedIndex(0);
            time1.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                    getData();
                }
            });
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new SignTimeListAdapter(this,"sign3");
        recyclerview.setAdapter(adapter);
        getData();
    }

    private void getData() {

        CommentReq req= new CommentReq();
        // The spinner text is the "year-MM" string built in getLatest12Month.
        req.date=time1.getText().toString();
        req.ucId=ucId;
        req.status="1";
        App.api.arriveRecordlistByMonth(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObListserver<GetSign2Rsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetSign2Rsp> rsp) {
                        App.logShowObj(rsp);
                        if (recyclerview != null) {
                            recyclerview.setVisibility(View.VISIBLE);
                        }
                        if(rsp.data!=null&&rsp.data.size()>0){
                            List<GetOACompany2Rsp.ListBean> list=new ArrayList<>();
                            for (GetSign2Rsp result:rsp.data){
                                // Flattens days into rows. Only the first row of each day carries
                                // the date header, so a day with three records gives the date, "",
                                // "". A day whose arriveRecordList is null gives no rows.
                                if(result.arriveRecordList==null) continue;
                                for(int i=0;i<result.arriveRecordList.size();i++){
                                    GetOACompany2Rsp.ListBean listBean = new GetOACompany2Rsp.ListBean();
                                    listBean.topstr=i==0?result.date:"";
                                    listBean.createtime=result.arriveRecordList.get(i).createTime;
                                    listBean.address=result.arriveRecordList.get(i).address;
                                    listBean.companyname=result.arriveRecordList.get(i).customerName;
                                    listBean.comment=result.arriveRecordList.get(i).comment;
                                    listBean.id=result.arriveRecordList.get(i).id;
                                    listBean.status=result.arriveRecordList.get(i).status;
                                    listBean.arriveImageList=result.arriveRecordList.get(i).arriveImageList;
                                    list.add(listBean);
                                }
                            }
                            // The name comes from the first record of the first day. The count is
                            // the total number of flattened rows across all days, so two days with
                            // 3 and 2 records give 5.
                            if( rsp.data.get(0).arriveRecordList!=null&&rsp.data.get(0).arriveRecordList.size()>0){
                                name.setText( rsp.data.get(0).arriveRecordList.get(0).ucName+" 本月签到"+list.size()+"次");
                            }
                            adapter.adddate(list, pageIndex);
                        }
                        if (emptyLayout1 != null) {
                            // Null or empty data hides the list, switches the empty layout to
                            // status 3 and reports zero check-ins.
                            if (rsp.data != null && rsp.data.size() != 0) {
                                emptyLayout1.setVisibility(View.GONE);
                            } else {
                                recyclerview.setVisibility(View.GONE);
                                // 无数据状态
                                emptyLayout1.setEmptyStatus(3);
                                name.setText( "本月签到0次");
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
        if(view.getId()==R.id.titleback){
            finish();
        }
    }

    //向前推12个月
    public  List<String> getLatest12Month() {
        List<String> strings = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 first keeps the month arithmetic from spilling over; a 31st carried into
        // a 30-day month would otherwise roll into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Steps one month ahead, so the first loop pass steps back onto the current month. A
        // lenient Calendar turns month 12 into January of the next year, and month -1 into
        // December of the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);

        // time is the same object as calendar, not a copy, so each pass continues from the
        // previous month.
        Calendar time = calendar;
        for (int i = 0; i < 12; i++) {
            time.set(Calendar.MONTH, time.get(Calendar.MONTH) - 1);
            // Calendar.MONTH counts from 0, hence the +1; month index 2 gives "03".
            String timeS = time.get(Calendar.YEAR) + "-" + fillZero(time.get(Calendar.MONTH) + 1);
            strings.add(timeS);
        }
        return strings;
    }
    //不足两位补0
    public String fillZero(int i) {
        if (i < 10) {
            return "0" + i;
        } else {
            return String.valueOf(i);
        }
    }
}
