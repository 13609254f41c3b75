/*
 * Collects an outing request of date, start time, end time and reason, and posts it with
 * egressApply, closing the screen on success. The date comes from a DataDialog and starts at
 * today. Both times come from the same list of 48 half-hour slots. The 记录 button loads the first
 * page of outing records and lists them in a plain alert dialog.
 */
package com.fenrator.hhh.h5new.home;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.DataDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 外出申请：日期、开始/结束时间、事由；“记录”显示最近的外出记录
 */
public class OutActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit1)
    TextView edit1;
    @BindView(R.id.other)
    TextView other;
    @BindView(R.id.time1)
    MaterialSpinner time1;
    @BindView(R.id.time2)
    MaterialSpinner time2;
    @BindView(R.id.mark)
    EditText mark;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("外出申请");
        other.setText("记录");
        other.setVisibility(View.VISIBLE);
        // Today in the device's default time zone, in the same yyyy-MM-dd form that DataDialog
        // returns.
        edit1.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // 半小时一档，下标 i 为 i*30 分钟
        List<String> data_list = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            // Index 17 gives 17/2 = 8 hours and 17%2*30 = 30 minutes, i.e. "08:30"; the last
            // index, 47, gives "23:30".
            data_list.add(String.format("%02d:%02d", i / 2, (i % 2) * 30));
        }
        time1.setItems(data_list);
        time1.setSelectedIndex(16);//08:00
        time2.setItems(data_list);
        time2.setSelectedIndex(36);//18:00
    }

    @OnClick({R.id.edit1, R.id.other, R.id.titleback, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.edit1:
                // The picked date simply replaces the field text; a new dialog is created on each
                // tap.
                new DataDialog(OutActivity.this, new DataDialog.GetdatapickerLisenter() {
                    @Override
                    public void Getdata(String date) {
                        edit1.setText(date);
                    }
                }).show();
                break;
            case R.id.other:
                getRecords();
                break;
            case R.id.titleback:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        CommentReq request = new CommentReq();
        request.egressDate = edit1.getText().toString();
        // The times are sent as the spinners' displayed text, e.g. "08:00", not as indexes.
        request.egressDateStart = time1.getText().toString();
        request.egressDateEnd = time2.getText().toString();
        // The reason is sent as typed, untrimmed and possibly empty.
        request.egressReason = mark.getText().toString();
        App.api.egressApply(request).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(this, "提交") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> data) {
                TostUtil.show(data.msg);
                // Success shows the server's message and closes the screen; an empty reply only
                // shows the message and keeps the form.
                finish();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> data) {
                TostUtil.show(data.msg);
            }
        });
    }

    /**
     * 最近15条外出记录
     */
    private void getRecords() {
        CommentReq request = new CommentReq();
        request.page = "1";
        request.limit = "15";
        App.api.outfindPage(request).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetOACompany2Rsp>(this, "加载") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetOACompany2Rsp> data) {
                // Each missing level (null data, a null list or zero rows) ends with the same
                // notice.
                if (data.data == null || data.data.list == null || data.data.list.size() == 0) {
                    TostUtil.show("暂无外出记录");
                    return;
                }
                String[] items = new String[data.data.list.size()];
                for (int i = 0; i < items.length; i++) {
                    GetOACompany2Rsp.ListBean bean = data.data.list.get(i);
                    // Each row reads the date, two spaces, the start time, " -- ", the end time,
                    // then the reason on a second line.
                    items[i] = bean.egressDate + "  " + bean.egressDateStart + " -- " + bean.egressDateEnd + "\n" + bean.egressReason;
                }
                // A null item listener means tapping a row only closes the dialog.
                new AlertDialog.Builder(OutActivity.this).setTitle("外出记录").setItems(items, null)
                        .setNegativeButton("关闭", null).show();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetOACompany2Rsp> data) {
                TostUtil.show(data.msg);
            }
        });
    }
}
