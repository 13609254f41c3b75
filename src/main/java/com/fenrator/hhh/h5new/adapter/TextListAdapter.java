/*
 * Holds an ArrayList of company rows that grows page by page through adddate, and binds each row
 * to a name line and an address line. The address line is hidden when empty. A row tap passes that
 * row's id and name to the listener, if one is set.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetOACompanyRsp;

import java.util.ArrayList;

/**
 * Paged company list of the company picker: name and address per row; a tap reports the
 * company's id and name.
 */
public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.ViewHolder> {
    ArrayList<GetOACompanyRsp> list;
    Activity context;
    private OnRecyclerItemClickListener listener;

    public TextListAdapter(Activity activity) {
        context = activity;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_textlist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        GetOACompanyRsp bean = list.get(position);
        holder.text1.setText(bean.name);
        // Reset on each bind because a recycled holder may come from a row that had an address.
        holder.text2.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE);
        holder.text2.setText(bean.address);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean.id, bean.name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /** Page 1 replaces the rows, later pages are appended. */
    public void adddate(ArrayList<GetOACompanyRsp> ddss, int page) {
        // A null list also counts as a first page, so a later page that arrives first still starts
        // the list; a null first page gives an empty list, not null.
        if (page == 1 || list == null) {
            list = ddss != null ? ddss : new ArrayList<>();
        } else if (ddss != null) {
            // Appends into the list kept from page 1, which is the caller's own ArrayList, so that
            // list grows too. Example: 10 rows on page 1 plus 10 on page 2 gives 20. A null later
            // page adds nothing, though the rows are still redrawn.
            list.addAll(ddss);
        }
        notifyDataSetChanged();
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(String id, String name);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View view) {
            super(view);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
        }
    }
}
