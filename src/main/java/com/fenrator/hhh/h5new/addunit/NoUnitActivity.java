/*
 * Lets a user look up an enterprise by its code and then ask to join it, in two server calls.
 * search() sends the trimmed code. On success it stores the found record in unit and the code it
 * used in unitCode, shows the name and reveals the join button. apply() reads those two fields to
 * send the join request and closes the screen on success. A search must succeed before a join is
 * sent, because apply() does nothing while unit is null.
 */
package com.fenrator.hhh.h5new.addunit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.RegistReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 加入企业：按企业码查询企业，再申请加入
 */
public class NoUnitActivity extends BaseActivity implements View.OnClickListener {

    private EditText code;
    private TextView company;
    private Button join;
    // 查到的企业，未查询或查询失败时为 null
    private GetObjectRsp unit;
    /**
     * The code that produced unit, kept apart from the text field so that editing the field after
     * a search does not change what apply() sends.
     */
    private String unitCode;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_nounit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.title)).setText("加入企业");
        code = findViewById(R.id.nounit_code);
        company = findViewById(R.id.nounit_company);
        join = findViewById(R.id.nounit_join);
        findViewById(R.id.titleback).setOnClickListener(this);
        findViewById(R.id.nounit_search).setOnClickListener(this);
        join.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.nounit_search:
                // Whitespace around the code is trimmed, so input of only spaces counts as empty
                // in search().
                search(code.getText().toString().trim());
                break;
            case R.id.nounit_join:
                apply();
                break;
        }
    }

    private void search(String companyCode) {
        if (TextUtils.isEmpty(companyCode)) {
            TostUtil.show("请输入企业码！");
            return;
        }
        // Clearing the old result first hides the join button while the request runs, so a failed
        // or empty lookup leaves nothing to join.
        unit = null;
        join.setVisibility(View.GONE);
        company.setText("");
        RegistReq req = new RegistReq();
        req.companyCode = companyCode;
        App.api.getCompanyByCompanyCode(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(this, "查询") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                App.logShowObj(rsp);
                if (rsp.data == null) {
                    TostUtil.show(rsp.msg);
                    return;
                }
                unit = rsp.data;
                unitCode = companyCode;
                // Shows unitName, falling back to name when unitName is null or empty.
                company.setText(TextUtils.isEmpty(unit.unitName) ? unit.name : unit.unitName);
                join.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                TostUtil.show(rsp.msg);
            }
        });
    }

    private void apply() {
        if (unit == null) {
            return;
        }
        RegistReq req = new RegistReq();
        req.companyCode = unitCode;
        // Same fallback for the id: unitId when present, else id.
        req.unitId = TextUtils.isEmpty(unit.unitId) ? unit.id : unit.unitId;
        App.api.applyJoinCompany(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(this, "提交") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> rsp) {
                // On success the server's message is shown and the screen closes; on an empty
                // result only the message shows and the screen stays open.
                TostUtil.show(rsp.msg);
                finish();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> rsp) {
                TostUtil.show(rsp.msg);
            }
        });
    }
}
