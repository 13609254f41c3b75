package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetOACompanyRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged project list of the project picker; rows as in TextListAdapter, a tap reports the
 * project's id and name.
 */
public class ProjectListAdapter extends TextListAdapter {

    public ProjectListAdapter(Activity activity) {
        super(activity);
    }

    /** Page 1 replaces the rows, later pages are appended. */
    public void adddate(List<GetOACompany2Rsp.ListBean> ddss, int page) {
        ArrayList<GetOACompanyRsp> rows = null;
        if (ddss != null) {
            rows = new ArrayList<>();
            for (GetOACompany2Rsp.ListBean bean : ddss) {
                GetOACompanyRsp row = new GetOACompanyRsp();
                row.id = bean.id;
                // The bean carries both spellings of the field; the list rows use projectname.
                row.name = !TextUtils.isEmpty(bean.projectname) ? bean.projectname : bean.projectName;
                row.address = bean.address;
                rows.add(row);
            }
        }
        adddate(rows, page);
    }
}
