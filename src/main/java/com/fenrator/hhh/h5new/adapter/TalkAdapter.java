package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.SwipeMenuLayout;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.talk.MessageNoticeActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class TalkAdapter extends RecyclerView.Adapter<TalkAdapter.MyViewHolder>{
    private Context context;
    /**
     * There is no signature here, so Glide caches icons by URL alone across adapters.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.morenapp)
            .priority(Priority.HIGH);
    private List<GetTalkListRsp> list;
    public  TalkAdapter(Context context){
        this.context=context;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.talk_layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
            // A null list shows zero rows until adddata supplies one.
            return list != null ? list.size() :0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The badge hides only when noReadNum is exactly the string "0". noReadNum must be
        // non-null because equals is called on it.
        holder.imagebg.setVisibility(list.get(position).noReadNum.equals("0")?View.INVISIBLE:View.VISIBLE);
        holder.imagebg.setText(list.get(position).noReadNum);
        Glide.with(context).load(list.get(position).appIcon).apply(options).into(holder.head);
        holder.text1.setText(list.get(position).appName);
        // The first message record serves as the preview line. text2 is set only when at least one
        // record exists.
        if (list.get(position).messageRecordList!=null&&list.get(position).messageRecordList.size()>0) {
            holder.text2.setText(list.get(position).messageRecordList.get(0).message);
        }
        ((SwipeMenuLayout) holder.itemView).setIos(false).setLeftSwipe(true);
        holder.layou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These extra keys are the ones MessageNoticeActivity reads.
                Intent intent=new Intent(context, MessageNoticeActivity.class);
                intent.putExtra("name",list.get(position).appName);
                intent.putExtra("id",list.get(position).appRid);
                intent.putExtra("type",list.get(position).appType);
                intent.putExtra("appicon",list.get(position).appIcon);
                context.startActivity(intent);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeMsg(position);
            }
        });
    }
    private void changepic(ImageView imageView,int type1,int type2){
        imageView.setImageResource(type2);
    }
    /**
     * Stores the given list by reference. removeMsg later removes items from that same list.
     */
    public void adddata(List<GetTalkListRsp> list){
        this.list=list;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView head;
        TextView text1;
        TextView text2;
        TextView imagebg;
        LinearLayout layou;
        TextView btnDelete;
        public MyViewHolder(View itemView) {
            super(itemView);
            head=itemView.findViewById(R.id.head);
            text1=itemView.findViewById(R.id.text1);
            text2=itemView.findViewById(R.id.text2);
            imagebg=itemView.findViewById(R.id.imagebg);
            layou=itemView.findViewById(R.id.layou);
            btnDelete=itemView.findViewById(R.id.btnDelete);
        }
    }

    /**
     * The row is removed locally only after the server reports success. An empty response just
     * shows its message. pos was captured at bind time, so the entry it named is taken before the
     * request and that entry is what is removed. notifyDataSetChanged rebinds every row, so each
     * row's captured position moves to match the shifted list.
     */
    private void removeMsg(final int pos){
        final GetTalkListRsp item = list.get(pos);
        CommonReq req = new CommonReq();
        // Appending "" turns appRid into a String, whatever its type.
        req.appRid =list.get(pos).appRid+"";
        App.api.removeMsg(req).
                compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> rsp) {
                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);
                list.remove(item);
                notifyDataSetChanged();
            }
            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> rsp) {
                TostUtil.show(rsp.msg);
            }
        });

    }

}
