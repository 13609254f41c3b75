/*
 * Shows the comments of one post, each as one line of commenter name, an optional reply target and
 * the content. When a comment's createId equals the logged-in user's id, its row shows a delete
 * button that removes the comment on the server and then locally. Other comments open a reply
 * dialog, and the dialog's result replaces the whole list. The context used by the dialog and by
 * the delete request is taken from the parent in onCreateViewHolder, so it is set only once a row
 * has been created. After a deletion, the remaining count goes to the listener set through
 * setOnItemClickListener.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.PinglunDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.FriendsReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetFriendsListRsp;
import com.fenrator.hhh.h5new.tools.TextStringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.List;

public class FriendsPinglunAdapter extends RecyclerView.Adapter<FriendsPinglunAdapter.ViewHolder> {
    List<GetFriendsListRsp.PostCommentListBean> list;

    public FriendsPinglunAdapter(List<GetFriendsListRsp.PostCommentListBean> list) {
        this.list = list;
    }

    Context context;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_friends_pingluln_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // createId must not be null. The delete button shows on the user's own comments and is
        // gone on all others.
        holder.delet.setVisibility(list.get(position).createId.equals(App.getInstance().getuserLogin().id)?View
                .VISIBLE:View.GONE);
        if (!TextUtils.isEmpty(list.get(position).repliedName)) {
            holder.text.setText(TextStringUtils.getStringRepiedcolor(list.get(position).createName, "回复" + list.get(position).repliedName, "：" + list.get(position).content));
        } else {
            holder.text.setText(TextStringUtils.getStringcolor(list.get(position).createName, "：" + list.get(position).content));
        }
        if(!list.get(position).createId.equals(App.getInstance().getuserLogin().id)){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the post id, the id of the comment being replied to and
                    // the commenter's name. Its callback swaps in the returned comment list and
                    // redraws all rows.
                    new PinglunDialog(context, list.get(position).postId, list.get(position).repliedCommentId,
                            list.get(position).createName, new PinglunDialog.GetresultLisenter() {
                        @Override
                        public void Getdata(List<GetFriendsListRsp.PostCommentListBean> mlist) {
                            list = mlist;
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
        }else {
            // A recycled row may still hold the reply listener from another user's comment, so it
            // is cleared for the user's own comments.
            holder.itemView.setOnClickListener(null);
            holder.delet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delet(list.get(position).id,position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    OnRecyclerItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the shown comments with mlist and redraws every row.
     */
    public void notifyData(List<GetFriendsListRsp.PostCommentListBean> mlist) {
        list = mlist;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text, delet;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            delet = itemView.findViewById(R.id.delet);
        }
    }

    /**
     * Sends the comment id to the remove endpoint. On success, the item at the bound position is
     * dropped, rows are redrawn and the new size is reported, so deleting one of 3 comments
     * reports 2. An empty result shows the server's message instead.
     */
    private void delet(String id,final int position) {
        FriendsReq friendsReq = new FriendsReq();
        friendsReq.commentId = id;
        App.api.friendremovecomment(friendsReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> baseBeanRsp) {
                App.logShowObj(baseBeanRsp);
                list.remove(position);
                notifyDataSetChanged();
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(list.size());
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> baseBeanRsp) {
                TostUtil.show(baseBeanRsp.msg);
            }

        });
    }

    //删除评论后回传剩余评论数
    public interface OnRecyclerItemClickListener {
        void onItemClick(int i);
    }
}
