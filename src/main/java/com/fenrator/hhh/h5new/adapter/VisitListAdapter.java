/*
 * Shows a paged list of visit records, each as five labeled lines: time span, project, visited
 * company, reason and method. adddate replaces the list for page 1 or appends for later pages,
 * then redraws all rows.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;

import java.util.List;

public class VisitListAdapter extends RecyclerView.Adapter<VisitListAdapter.ViewHolder> {
    Activity context;
    List<GetOACompany2Rsp.ListBean> list;
    public VisitListAdapter(Activity context) {
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_visit_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
             // Date, start and end are joined as "date  start -- end"; a null field prints as the
             // text null.
             holder.text1.setText("拜访时间："+list.get(position).visitDate+"  "+list.get(position).visitDateStart+" -- "+list.get(position).visitDateEnd);
             holder.text2.setText("项目名称："+list.get(position).projectname);
             holder.text3.setText("拜访对象："+list.get(position).companyName);
             holder.text4.setText("拜访事宜："+list.get(position).visitReason);
             holder.text5.setText("拜访方式："+list.get(position).visitWay);
    }



    @Override
    public int getItemCount() {
        // Zero before any adddate call, since list starts null.
        return list != null ? list.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1;
        TextView text2;
        TextView text3;
        TextView text4;
        TextView text5;
        public ViewHolder(View itemView) {
            super(itemView);
            text1=itemView.findViewById(R.id.text1);
            text2=itemView.findViewById(R.id.text2);
            text3=itemView.findViewById(R.id.text3);
            text4=itemView.findViewById(R.id.text4);
            text5=itemView.findViewById(R.id.text5);
        }
    }
    public void adddate(List<GetOACompany2Rsp.ListBean> list,int page){
        // Page 1 keeps the caller's list object itself, so later pages addAll into that same
        // object and change the caller's list too; a later page before any page 1 finds list null
        // and throws.
        if (page==1)
           this.list=list;
        else
            this.list.addAll(list);
        notifyDataSetChanged();
    }
}
