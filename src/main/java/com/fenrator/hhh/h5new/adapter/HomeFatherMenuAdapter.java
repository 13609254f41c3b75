/*
 * Shows menu sections, each with a title, a four-column nested grid of its entries and a divider
 * below. adddata replaces the sections and redraws them. Each nested grid's
 * HomeRecyclerViewAdapter is given that section's own title as its label. A section with no
 * entries keeps its row but hides its title and grid.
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
public class HomeFatherMenuAdapter extends RecyclerView.Adapter<HomeFatherMenuAdapter.MyViewHolder> {
    private List<GetMenuListRsp> list;
    private Context context;


    public HomeFatherMenuAdapter(Context context) {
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
        // The section's entry list must not be null.
        if (list.get(position).list.size() > 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.recyclerview.setVisibility(View.VISIBLE);
            holder.title.setText(list.get(position).text + "");
            // Scrolling is disabled on the nested grid so scroll gestures go to the outer list.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                    StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.recyclerview.setLayoutManager(layoutManager);
            // A new child adapter on each bind keeps a recycled row from showing another section's
            // entries.
            HomeRecyclerViewAdapter homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(context, list.get(position).list,list.get(position).text);
            holder.recyclerview.setAdapter(homeRecyclerViewAdapter);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.recyclerview.setVisibility(View.GONE);
        }
        // Only the last row hides its divider. With 3 sections, position 2 gives 2+1 == 3, so its
        // line is gone, while positions 0 and 1 show theirs, even for empty sections.
        holder.line.setVisibility(position+1==list.size()?View.GONE:View.VISIBLE);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View line;
        RecyclerView recyclerview;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            line = itemView.findViewById(R.id.line);
            recyclerview = itemView.findViewById(R.id.recyclerview);
        }
    }

    public void adddata(List<GetMenuListRsp> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
