/*
 * Lists messages about posts. Each row shows the sender's avatar and name, either a like icon or
 * the message text, a formatted time, and the post's cover or a default picture. adddate fills the
 * list: page 1 replaces it, later pages append to it, and all rows are redrawn. Tapping a row
 * opens the post detail screen with the row's postId as the "ID" extra. Rows are recycled, so each
 * bind resets every view it may have changed for an earlier item.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.me.FriendsMsgDetialActivity;
import com.fenrator.hhh.h5new.responsebean.GetFriendsMsgListRsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.TextStringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.List;
import java.util.UUID;

public class FriendsMsgListAdapter extends RecyclerView.Adapter<FriendsMsgListAdapter.ViewHolder> {

    List<GetFriendsMsgListRsp> list;
    Activity context;

    /**
     * Each options object gets a random signature once, when the adapter is built. Glide puts the
     * signature in its cache key, so images cached by an earlier adapter instance are fetched
     * again, while rows in this instance share one key.
     */
    RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.admine).signature(new ObjectKey(UUID.randomUUID().toString())).priority(Priority.HIGH);
    RequestOptions options2 = new RequestOptions().centerCrop().placeholder(R.drawable.wenben).signature(new ObjectKey(UUID.randomUUID().toString())).priority(Priority.HIGH);

    public FriendsMsgListAdapter(Activity context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .layout_friendsmsglist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        Glide.with(context).load(list.get(position).avatar).apply(options).into(holder.ivAvatar);
        holder.name.setText(list.get(position).createName);
        // Type "1" is a like: the text is cleared and the like drawable goes on its left. The type
        // must not be null here.
        if (list.get(position).type.equals("1")) {//点赞
            holder.text.setText("");
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.zanbg);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size; left empty, the icon would take no space.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.text.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears a like icon left over from an item this recycled row showed earlier.
            holder.text.setCompoundDrawables(null, null, null, null);
            if (!TextUtils.isEmpty(list.get(position).repliedName)) {
                // With a replied-to name, the text is built from an empty first part, "回复" plus
                // that name, and the content after a full-width colon.
                holder.text.setText(TextStringUtils.getStringRepiedcolor("", "回复" + list.get(position).repliedName, "：" + list.get(position).content));

            } else {
                holder.text.setText(list.get(position).content + "");

            }
        }

        String time = DateUtil.getTimeString(list.get(position).createTimeStamp);
        holder.time.setText(time);
        if(!TextUtils.isEmpty(list.get(position).cover))
            Glide.with(context).load(list.get(position).cover).apply(options2).into(holder.img);
        else {
            // Clearing cancels any cover load still pending for this view, so an earlier item's
            // image cannot land after the default picture is set.
            Glide.with(context).clear(holder.img);
            holder.img.setImageResource(R.drawable.wenben);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsMsgDetialActivity.class);
                intent.putExtra("ID", list.get(position).postId);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView ivAvatar;
        TextView name, text, time;
        ImageView img;

        ViewHolder(View itemView) {
            super(itemView);
            ivAvatar = itemView.findViewById(R.id.ivAvatar);
            text = itemView.findViewById(R.id.text);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.img);

        }
    }

    /**
     * Page 1 replaces the list with mlist; any other page appends to the list kept from before, so
     * page 1 must be loaded first.
     */
    public void adddate(List<GetFriendsMsgListRsp> mlist, int pagenum) {
        if (pagenum == 1) {
            this.list = mlist;
        } else {
            this.list.addAll(mlist);
        }
        notifyDataSetChanged();
    }
}
