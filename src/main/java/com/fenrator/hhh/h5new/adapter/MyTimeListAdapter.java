/*
 * Shows clock-in records, one row each with a start-time label, the created time, an end-time
 * label and a status label. adddate replaces or extends the list, which starts null, and rebinds
 * every row.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;

import java.util.List;

public class MyTimeListAdapter extends RecyclerView.Adapter<MyTimeListAdapter.ViewHolder> {
    Activity context;
    List<GetOACompany2Rsp.ListBean> list;

    public MyTimeListAdapter(Activity c) {
        this.context = c;
    }

    @Override
    public MyTimeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_timelist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyTimeListAdapter.ViewHolder holder, final int position) {
        holder.text1.setText("上班：" + list.get(position).starttime);
        holder.time.setText("" + list.get(position).createtime);
        holder.text3.setText("下班：" + list.get(position).endtime);
        // Status "1" gives the first label in gray; any other value gives the second label in red,
        // and a null status throws NullPointerException.
        holder.status.setText(list.get(position).status.equals("1") ? "正常" : "缺勤");
        holder.status.setTextColor(context.getResources().getColor(list.get(position).
                status.equals("1") ? R.color.gray_text : R.color.red));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Mode 1 keeps the caller's list by reference. Other modes append, which needs mode 1 to have
     * run first since list starts null.
     */
    public void adddate(List<GetOACompany2Rsp.ListBean> datalist, int mode) {
        if (mode == 1) {
            list = datalist;
        } else {
            list.addAll(datalist);
        }
        // Logs the size of the incoming batch, not the new total.
        App.logShow(datalist.size() + "============");
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView status;
        TextView text1;
        TextView text3;

        /**
         * Views are looked up once here and reused each time the holder is rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            time = itemView.findViewById(R.id.time);
            text3 = itemView.findViewById(R.id.text3);
            status = itemView.findViewById(R.id.status);
        }
    }
}
