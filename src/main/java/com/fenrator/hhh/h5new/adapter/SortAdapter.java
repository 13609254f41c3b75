/*
 * Shows SortModel contacts, each row with an avatar, name and phone, job and a swipe menu, and
 * maps rows to index letters for a side bar. Data comes from the constructor or updateList, which
 * swaps the list and redraws all rows. Tapping a name opens the organization tree screen for the
 * fixed entry named 组织架构, or a person detail screen keyed by the entry's id for any other entry.
 * Tapping the row body goes to an OnItemClickListener only if one was set before that row was
 * bound.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.SwipeMenuLayout;
import com.fenrator.hhh.h5new.book.PersonInfoActivity;
import com.fenrator.hhh.h5new.me.BookTreeListActivity;
import com.fenrator.hhh.sidebarview.SortModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;
import java.util.UUID;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<SortModel> mData;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The random signature is fixed per adapter instance and joins Glide's cache key, so rows of
     * one adapter share cached avatars but a new adapter loads them afresh.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.admine)
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView job;
        ImageView head;
        LinearLayout layou;
        TextView btnDelete;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public SortAdapter(Context mContext, List<SortModel> data) {
        this.mInflater = LayoutInflater.from(mContext);
        this.mData = data;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_name, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.head = view.findViewById(R.id.head);
        viewHolder.tvName = view.findViewById(R.id.tvName);
        viewHolder.job = view.findViewById(R.id.job);
        viewHolder.layou = view.findViewById(R.id.layou);
        viewHolder.btnDelete = view.findViewById(R.id.btnDelete);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // The listener is read at bind time; one set later only takes effect once rows rebind.
        if (mOnItemClickListener != null) {
            holder.layou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(holder.layou, position);
                }
            });
        }

          // The fixed entry shows a bundled drawable instead of loading its URL.
          if (mData.get(position).getName().equals("组织架构")){
              Glide.with(mContext).load(R.drawable.zuzhi).apply(options).into(holder.head);
          }else
              Glide.with(mContext).load(mData.get(position).getUrl()).apply(options).into(holder.head);
             // Name and phone share tvName as two lines.
             holder.tvName.setText(mData.get(position).getName()+"\n"+mData.get(position).getPhone());
             holder.job.setText("\n"+mData.get(position).getJob());

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same name check as in the avatar step picks the screen; other entries pass
                // their id as the ucenterId extra.
                if (mData.get(position).getName().equals("组织架构")){
                    mContext.startActivity(new Intent(mContext, BookTreeListActivity.class));
                }else {
                    Intent intent = new Intent(mContext, PersonInfoActivity.class);
                    intent.putExtra("ucenterId",mData.get(position).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        ((SwipeMenuLayout) holder.itemView).setIos(false).setLeftSwipe(true);
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 更新列表
     *
     * @param data
     */
    public void updateList(List<SortModel> data) {
        // Keeps the given list object without copying and redraws every row.
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * 获取对应索引的item数据
     *
     * @param position
     * @return
     */
    public Object getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the raw first character of letters as an int, e.g. "Bo" gives 66; it does not
     * uppercase, and an empty letters string throws.
     */
    public int getSectionForPosition(int position) {
        return mData.get(position).getLetters().charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan for the first row whose uppercased first letter equals section, else -1;
        // e.g. section 'C' with letters "a", "c" returns 1.
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mData.get(i).getLetters();
            char firstSortChar = sortStr.toUpperCase().charAt(0);
            if (firstSortChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds prefix + str with the prefix at 14dp and str at 12dp; a null str becomes empty so the
     * second span has zero length.
     */
    private SpannableStringBuilder getSpannableStringBuilder(String prefix, String str) {
        if (str == null) {
            str = "";
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(prefix + str);
        builder.setSpan(new AbsoluteSizeSpan(14, true), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(12, true), prefix.length(), prefix.length() + str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
