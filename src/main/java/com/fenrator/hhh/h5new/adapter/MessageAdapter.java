/*
 * Shows a list of plain strings as a chat-style RecyclerView whose rows alternate between a left
 * layout and a right layout by position. getItemViewType picks the type, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills the text and loads a fixed drawable
 * avatar with Glide. Only right rows past the third position show a time and an error icon, and
 * the time shown is the moment of binding. adddata appends to the same list the constructor
 * received.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrator.hhh.h5new.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum ITEM_TYPE
    {
        ITEM_TYPE_LEFT,
        ITEM_TYPE_RIGHT
    }
    private Context context;
    /**
     * Held by reference, not copied, so adddata changes the caller's list as well.
     */
    private List<String> list;

    public MessageAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {

        // Even positions are left rows and odd ones are right: position 0 gives ITEM_TYPE_LEFT and
        // position 3 gives ITEM_TYPE_RIGHT.
        return position%2==0 ? ITEM_TYPE.ITEM_TYPE_LEFT.ordinal() :ITEM_TYPE.ITEM_TYPE_RIGHT.ordinal();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than the left ordinal gets the right layout.
        if(viewType == ITEM_TYPE.ITEM_TYPE_LEFT.ordinal())
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_receive_left, parent, false);
            return new LeftViewHolder(view);
        }else
        {
            View view = LayoutInflater.from(context).inflate(R.layout.item_text_send_right, parent, false);
            return new RightViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
         if(holder instanceof LeftViewHolder)
         {
             ((LeftViewHolder) holder). tvText.setText(list.get(position));
             //圆角设置
             RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
             Glide.with(context).load(R.drawable.admine).apply(options).into(((LeftViewHolder) holder).ivAvatar);
         }
          else if(holder instanceof RightViewHolder){
              ((RightViewHolder) holder).tvTime.setVisibility(View.GONE);
              ((RightViewHolder) holder).ivError.setVisibility(View.GONE);
              ((RightViewHolder) holder).tvText.setText(list.get(position));

             //圆角设置
             RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
             Glide.with(context).load(R.drawable.pic3).apply(options).into(((RightViewHolder) holder).ivAvatar);

             // Time and error icon are hidden first because holders are recycled. They reappear
             // only when position is above 2, so with alternating types the first right row to
             // show them is position 3.
             if( position>2){
                 ((RightViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
                 ((RightViewHolder) holder).ivError.setVisibility(View.VISIBLE);
                 //取现在的时间
                 SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm");
                 // The time is read when the row is bound, so a row scrolled away and back shows a
                 // new HH:mm value.
                 String time = sdf.format(new Date(System.currentTimeMillis()));
                 ((RightViewHolder) holder).tvTime.setText(time);

             }
          }
    }



    /**
     * Requires a non-null, modifiable list from the constructor; notifyDataSetChanged then rebinds
     * every row.
     */
    public void adddata(List<String> datalist) {
        list.addAll(datalist);
        notifyDataSetChanged();
    }


    class LeftViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.tvText)
        TextView tvText;

        LeftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }

    class RightViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.ivError)
        ImageView ivError;

        @BindView(R.id.tvText)
        TextView tvText;

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        RightViewHolder(View view) {
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
