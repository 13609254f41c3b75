/*
 * Shows app entries in a list, each row with its name, its type as text and an icon loaded by
 * Glide from the item's icon address. The owner fills the list through adddate, where page 1
 * replaces the data, later pages append to it, and all rows are redrawn. Tapping a row writes the
 * item's serverUrl into the shared Constants.APIURL field, then opens one of three detail screens
 * chosen by the app name, so that screen starts with the address already set.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.find.AppInfo2Activity;
import com.fenrator.hhh.h5new.find.AppInfo3Activity;
import com.fenrator.hhh.h5new.find.AppInfoActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetObject2Rsp;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class FindAdapter extends RecyclerView.Adapter<FindAdapter.MyViewHolder> {
    private Context context;
    private List<GetObject2Rsp> list;
    /**
     * Shared by every row: the icon is cropped to fill its view, the default app drawable shows
     * until loading ends, and the load is requested at high priority.
     */
    RequestOptions options = new RequestOptions().centerCrop().
            placeholder(R.drawable.morenapp).
            priority(Priority.HIGH);
    public FindAdapter(Context context) {
        this.context =context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemview = LayoutInflater.from(context).inflate(R.layout.find_layout, parent,
                false);
        MyViewHolder myViewHolder = new MyViewHolder(itemview);
        return myViewHolder;
    }

    @Override
    public int getItemCount() {
        // Returns 0 until adddate has supplied a list, so the adapter can be attached before any
        // data arrives.
        return list!=null ? list.size():0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.text1.setText(list.get(position).appname);
        holder.text2.setText(list.get(position).type+"");
        Glide.with(context).load(list.get(position).icon).apply(options).into(holder.imageurl);
        holder.layou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is written before the switch, so it changes even when the name
                // matches no case and no screen opens.
                Constants.APIURL = list.get(position).serverUrl;
                Intent intent = null;
                //按应用名称打开对应的详情页
                switch ("" + list.get(position).appname)
                {
                    case "智慧工地":
                        intent = new Intent(context,AppInfoActivity.class);
                        context.startActivity(intent);
                        break;
                    case "施工资料":
                        intent = new Intent(context,AppInfo2Activity.class);
                        context.startActivity(intent);
                        break;
                    case "培训考试":
                        intent = new Intent(context,AppInfo3Activity.class);
                        context.startActivity(intent);
                        break;

                }
            }
        });
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
         TextView text1,text2;
        ImageView imageurl;
        FrameLayout layou;
        public MyViewHolder(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            imageurl=itemView.findViewById(R.id.imageurl);
            layou=itemView.findViewById(R.id.layou);
        }
    }
    /**
     * Page 1 replaces the list with the given one; any other page number appends to the list kept
     * from earlier calls, so page 1 must come first. For example, page 1 with 10 items and then
     * page 2 with 10 items gives 20 rows.
     */
    public void adddate(List<GetObject2Rsp> list,int pagenum){
        if(pagenum==1){
            this.list=list;
        }else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }
}
