/*
 * Lists named web pages; tapping one opens the in-app web view screen with the page's url in the
 * "URL" extra. The list comes from the constructor and can be swapped later through notify, which
 * redraws all rows.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;

import java.util.List;

public class HomeRVAdapter extends RecyclerView.Adapter<HomeRVAdapter.MyViewHolder> {
    private List<GetWebDate> list;
    private Context context;

    public HomeRVAdapter(List<GetWebDate> list) {
        this.list = list;
    }

    @Override
    public HomeRVAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context kept here is the one the click handlers use to start the web view screen.
        context = parent.getContext();
        View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_program_item, parent,
                false);
        HomeRVAdapter.MyViewHolder myViewHolder = new HomeRVAdapter.MyViewHolder(itemview);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.nameTV.setText(list.get(position).name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityWebView.class);
                intent.putExtra("URL", list.get(position).url);
                context.startActivity(intent);

            }
        });

    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView nameTV;

        public MyViewHolder(View itemView) {
            super(itemView);
            nameTV = itemView.findViewById(R.id.nameTV);
        }
    }

    /**
     * This method takes a list argument, so it overloads rather than replaces Object.notify(). The
     * new list is shown in place of the old one.
     */
    public void notify(List<GetWebDate> getWebDates) {
        this.list = getWebDates;
        notifyDataSetChanged();
    }
}
