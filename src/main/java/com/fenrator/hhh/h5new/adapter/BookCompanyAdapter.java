/*
 * Binds company beans, handed over whole by adddate, to rows showing the unit name and, when
 * non-empty, the management name. The list is null until adddate is called, and getItemCount
 * reports that as zero rows.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetUserInfoRsp;

import java.util.List;

/**
 * Companies of a contact on the profile screen: company name and, when known, its department.
 */
public class BookCompanyAdapter extends RecyclerView.Adapter<BookCompanyAdapter.ViewHolder> {
    List<GetUserInfoRsp.CompanyListBean> list;
    Context context;

    public BookCompanyAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookcompany, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GetUserInfoRsp.CompanyListBean bean = list.get(position);
        holder.unitName.setText(bean.unitName);
        // An empty or null name hides the view; visibility is set on every bind because recycled
        // holders may come from a row that showed one.
        holder.managementName.setVisibility(TextUtils.isEmpty(bean.managementName) ? View.GONE : View.VISIBLE);
        holder.managementName.setText(bean.managementName);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the caller's list by reference and redraws every row; null gives zero rows.
     */
    public void adddate(List<GetUserInfoRsp.CompanyListBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView unitName, managementName;

        public ViewHolder(View view) {
            super(view);
            unitName = view.findViewById(R.id.unitName);
            managementName = view.findViewById(R.id.managementName);
        }
    }
}
