package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged project list of the project picker; a tap reports the project's id and name.
 */
public class ProjectListAdapter extends RecyclerView.Adapter<ProjectListAdapter.ViewHolder> {
    List<GetOACompany2Rsp.ListBean> list;
    Activity context;
    private OnRecyclerItemClickListener listener;

    public ProjectListAdapter(Activity activity) {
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
        GetOACompany2Rsp.ListBean bean = list.get(position);
        // The bean carries both spellings of the field; the list rows use projectname.
        String name = !TextUtils.isEmpty(bean.projectname) ? bean.projectname : bean.projectName;
        holder.text1.setText(name);
        holder.text2.setVisibility(TextUtils.isEmpty(bean.address) ? View.GONE : View.VISIBLE);
        holder.text2.setText(bean.address);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(bean.id, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /** Page 1 replaces the rows, later pages are appended. */
    public void adddate(List<GetOACompany2Rsp.ListBean> ddss, int page) {
        if (page == 1 || list == null) {
            list = ddss != null ? ddss : new ArrayList<>();
        } else if (ddss != null) {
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
