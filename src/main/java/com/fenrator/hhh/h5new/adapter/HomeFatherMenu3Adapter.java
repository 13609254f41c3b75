/*
 * Wraps the whole list of entries in a single section row with a fixed title and a four-column
 * grid of those entries. adddata replaces the list and redraws it.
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
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;

import java.util.List;

//父Recycler Adapter
public class HomeFatherMenu3Adapter extends RecyclerView.Adapter<HomeFatherMenu3Adapter.MyViewHolder> {
    private List<GetMenuList2Rsp> list;
    private Context context;


    public HomeFatherMenu3Adapter(Context context) {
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
        // Exactly one row is shown whenever a list is set, whatever its size, because all entries
        // go into that row's grid. A null list shows nothing.
        return list != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // An empty list still gives one row, but its title and grid are hidden.
        if (list.size() > 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.recyclerview.setVisibility(View.VISIBLE);
            holder.title.setText("授权应用");
            // The grid has four spans, so 7 entries give a line of 4 cells and a line of 3.
            // Scrolling is off so gestures go to the outer list.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                    StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.recyclerview.setLayoutManager(layoutManager);
            // The child adapter gets the whole list and the fixed label "云办公".
            HomeRecycler3ViewAdapter homeRecyclerViewAdapter = new HomeRecycler3ViewAdapter(context, list,"云办公");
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

    public void adddata(List<GetMenuList2Rsp> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
