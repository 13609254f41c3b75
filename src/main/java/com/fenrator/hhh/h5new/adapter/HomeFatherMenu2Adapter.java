/*
 * Shows menu sections, each with a title and a nested grid of its entries, four per line. adddata
 * replaces the sections and redraws them. A section whose entry list is empty keeps its row but
 * hides both the title and the grid. Every nested grid gets a HomeRecyclerViewAdapter with the
 * fixed label "云办公" rather than the section title.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;

import java.util.List;

//父Recycler Adapter
public class HomeFatherMenu2Adapter extends RecyclerView.Adapter<HomeFatherMenu2Adapter.MyViewHolder> {
    private List<GetMenuListRsp> list;
    private Context context;


    public HomeFatherMenu2Adapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.recycler_father_menu_layout, parent,
                false);
        MyViewHolder myViewHolder = new MyViewHolder(itemview);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The section's entry list must not be null; an empty one hides the row's content.
        if (list.get(position).list.size() > 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.recyclerview.setVisibility(View.VISIBLE);
            holder.title.setText(list.get(position).text + "");
            // Vertical scrolling is turned off on the nested grid, so scroll gestures stay with
            // the outer list.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                    StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // A new layout manager and child adapter are made on each bind, so a recycled row
            // shows the current section's entries and not those of an earlier one.
            holder.recyclerview.setLayoutManager(layoutManager);
            HomeRecyclerViewAdapter homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(context, list.get(position).list,"云办公");
            holder.recyclerview.setAdapter(homeRecyclerViewAdapter);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.recyclerview.setVisibility(View.GONE);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        RecyclerView recyclerview;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recyclerview = itemView.findViewById(R.id.recyclerview);
        }
    }

    public void adddata(List<GetMenuListRsp> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
