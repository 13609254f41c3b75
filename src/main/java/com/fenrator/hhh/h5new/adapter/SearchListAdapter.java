/*
 * Shows AddressBean rows whose tick follows each bean's ischeck flag. adddate keeps the caller's
 * list, and a tap rewrites ischeck across that same list, so the caller sees the selection in its
 * own beans. After a tap every row is rebound, and then the listener receives the tapped bean.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.AddressBean;

import java.util.List;

/**
 * Places near the map point (name and address). A tap ticks that row, clears the others and
 * reports the place.
 */
public class SearchListAdapter extends RecyclerView.Adapter<SearchListAdapter.ViewHolder> {
    List<AddressBean> list;
    Activity context;
    private OnRecyclerItemClickListener listener;

    public SearchListAdapter(Activity activity) {
        context = activity;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_searchlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        AddressBean bean = list.get(position);
        holder.name.setText(bean.name);
        holder.address.setText(bean.address);
        // INVISIBLE rather than GONE keeps the tick's space in unticked rows.
        holder.check.setVisibility(bean.ischeck ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // Selection is by identity, so only the tapped bean is ticked even if another holds
            // equal data. The captured bean stays correct because the whole list is rebound after
            // each tap.
            for (AddressBean item : list) {
                item.ischeck = item == bean;
            }
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until adddate has been given a list.
        return list != null ? list.size() : 0;
    }

    /** Shows the given list (kept by reference). */
    public void adddate(List<AddressBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(AddressBean addressBean);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, address, check;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
            check = view.findViewById(R.id.check);
        }
    }
}
