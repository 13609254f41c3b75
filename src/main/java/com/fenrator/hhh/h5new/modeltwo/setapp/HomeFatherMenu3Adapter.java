package com.fenrator.hhh.h5new.modeltwo.setapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;

import java.util.List;

/**
 * Single-row wrapper that shows a section title above a nested list of every menu item.
 */
public class HomeFatherMenu3Adapter extends RecyclerView.Adapter<HomeFatherMenu3Adapter.MyViewHolder> {
    private Context context;
    private List<GetMenuList2Rsp> list;


    public HomeFatherMenu3Adapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_father_menu_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Exactly one row once adddata has been called, even for an empty list. There are zero
        // rows before that or after a null list.
        return list != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // An empty list hides the title and the nested list but keeps the row. A non-empty list
        // shows them again.
        if (list.size() > 0) {
            holder.title.setVisibility(View.VISIBLE);
            holder.recyclerview.setVisibility(View.VISIBLE);
            holder.title.setText("授权应用");

            // A new layout manager and a new adapter are built on each bind, sharing this list
            // reference.
            holder.recyclerview.setLayoutManager(new LinearLayoutManager(context));
            HomeRecycler3ViewAdapter mAdapter = new HomeRecycler3ViewAdapter(context, list, "云办公");
            holder.recyclerview.setAdapter(mAdapter);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.recyclerview.setVisibility(View.GONE);
        }

    }


    /**
     * Keeps the caller's list reference and redraws everything.
     */
    public void adddata(List<GetMenuList2Rsp> list) {
        this.list = list;
        this.notifyDataSetChanged();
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


}
