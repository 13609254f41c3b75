/*
 * Lists companies and records the one the user picks. Each bind reads the saved companyId and puts
 * a check mark on the row whose id matches. A tap stores that row's id under the same key and
 * rebinds every row so the mark moves. It then passes the company name to an optional listener.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.PrefUtils;

import java.util.List;

public class ChoiceCompanyAdapter extends RecyclerView.Adapter<ChoiceCompanyAdapter.ViewHolder> {

    Activity context;
    List<GetUserRsp.CompanyListBean> list;
    private OnRecyclerItemClickListener mOnItemClickListener;

    public ChoiceCompanyAdapter(Activity context, List<GetUserRsp.CompanyListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_companylist_item, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Read on every bind rather than cached, so each row reflects the latest saved choice.
        final String companyId = PrefUtils.getString(App.getInstance(), "companyId", "");
        viewHolder.text.setText(list.get(position).companyName);
        // Calls equals on the row's id, so every entry needs a non-null companyId. When no id is
        // saved, the empty default matches no real id and no row is marked.
        if (list.get(position).companyId.equals(companyId)) {
            viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
        } else {
            viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved before the rebind, so the next onBindViewHolder pass reads this id and
                // marks the tapped row.
                PrefUtils.putString(App.getInstance(), "companyId", list.get(position).companyId);

                // Rebinding every row clears the mark on the company chosen before and sets it on
                // the new one.
                notifyDataSetChanged();
                // The listener is optional and receives the name, not the id; by the time it runs,
                // the id is already saved.
                if (mOnItemClickListener != null) {

                    mOnItemClickListener.onItemClick(list.get(position).companyName);


                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }


    //暴露接口
    public interface OnRecyclerItemClickListener {
        /**
         * Receives the name of the tapped company, after its id has been saved.
         */
        void onItemClick(String companyName);
    }

    //set方法暴露设置接口
    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
