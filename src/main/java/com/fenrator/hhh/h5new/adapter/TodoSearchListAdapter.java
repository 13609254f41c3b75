/*
 * Lists search categories as rows holding a name and, only for type 2, a count, and highlights the
 * row just tapped. Rows arrive through adddate. A tap marks that row's bean, redraws, then hands
 * the bean to the listener. Selection lives only in each bean's ischeck flag, which binding clears
 * after reading it.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.responsebean.SearchTypeBean;

import java.util.List;

public class TodoSearchListAdapter extends RecyclerView.Adapter<TodoSearchListAdapter.ViewHolder> {
    public interface OnRecyclerItemClickListener {
        void onItemClick(SearchTypeBean bean);
    }

    Activity context;
    List<SearchTypeBean> list;
    int type;
    private OnRecyclerItemClickListener mOnItemClickListener;


    public TodoSearchListAdapter(Activity context,int type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_todo_searchlist_item, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.name.setText(list.get(position).type);
        // Other types clear the text so recycled rows never show a stale count.
        if (type==2)
             holder.text.setText(list.get(position).count);
        else
            holder.text.setText("");
           // ischeck picks blue2 text and a tinted background, otherwise black text on a
           // transparent one.
           holder.name.setTextColor(context.getResources().getColor(list.get(position).ischeck?R.color.blue2:R.color.black));
             holder.text.setTextColor(context.getResources().getColor(list.get(position).ischeck?R.color.blue2:R.color.black));
        holder.itemView.setBackgroundColor(Color.parseColor(list.get(position).ischeck?"#0C2263E8":"#00000000"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag before notifyDataSetChanged makes the rebind draw this row
                // highlighted.
                list.get(position).ischeck = true;
                notifyDataSetChanged();
                if (mOnItemClickListener!=null)
                    mOnItemClickListener.onItemClick(list.get(position));
            }
        });
        // Clearing the flag right after reading it makes the highlight last one bind: the next
        // full redraw shows every row unselected unless a new tap sets it again.
        list.get(position).ischeck=false;
    }

    @Override
    public int getItemCount() {
        // list stays null until adddate is first called; returning 0 keeps onBindViewHolder from
        // running before that.
        return list != null ? list.size() : 0;
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text=itemView.findViewById(R.id.text);
            name = itemView.findViewById(R.id.name);
        }
    }

    public void adddate(List<SearchTypeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
