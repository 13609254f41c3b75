package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.TodoBrowserActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.List;

public class todoListNewAdapter extends RecyclerView.Adapter<todoListNewAdapter.ViewHolder> {

    /**
     * Used to start the browser activities and to read colour resources for the badge.
     */
    Activity context;

    /**
     * Null until adddate runs, so getItemCount returns 0 until then.
     */
    List<GetTodoListRsp> list;
    /**
     * Chooses the badge rule and the target activity; it must be non-null because equals is called
     * on it.
     */
    String title;

    public todoListNewAdapter(Activity context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_todolist_newitem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text1.setText(list.get(position).type+"");
        holder.text2.setText(list.get(position).title+"");
        // The red marker shows only when outdated is exactly "1". An empty or null value hides it,
        // so each bind sets its visibility.
        if (!TextUtils.isEmpty(list.get(position).outdated)) {
            holder.red.setVisibility(list.get(position).outdated.equals("1") ? View.VISIBLE : View.GONE);
        } else {
            holder.red.setVisibility(View.GONE);
        }
        String date = "";
        // The date always comes from createTime, with minutes, whatever the title.
        date = DateUtil.timeStamp2Date(list.get(position).createTime, "yyyy-MM-dd HH:mm") ;

        holder.text3.setText(date);
        // In this layout the more view holds the source-system line.
        holder.more.setText(" —— 来自 "+list.get(position).systemName);
        // grade must be non-null under "待处理", and isEnd under other titles, because equals is
        // called on them. When styleView runs it sets the badge back to VISIBLE, which undoes a
        // GONE left by an earlier row bound to this holder.
        if (title.equals("待处理")) {
            if (list.get(position).grade.equals("1")) {
                styleView(holder.text4, 0);
            } else {
                holder.text4.setVisibility(View.GONE);
            }

        } else {
            // isEnd "0" gives style 1, and any other value gives style 2.
            if (list.get(position).isEnd.equals("0")) {
                styleView(holder.text4, 1);
            } else {
                styleView(holder.text4, 2);
            }
        }

        // The listener captures the bound position and reads the item at that index when the row
        // is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(list.get(position).appUrl)){
                    Intent intent = title.equals("待处理")?new Intent(context, TodoBrowserActivity.class):new Intent(context, BrowserActivity.class);
                    if (!TextUtils.isEmpty(list.get(position).appParams)){
                        // For example, appUrl "P", token "T" and appParams "a=1" give
                        // "P?token=T&a=1"; with empty params the result is "P?token=T".
                        intent.putExtra("URL", list.get(position).appUrl + "?token=" +  PrefUtils.getString(App.getInstance(), "token", "")+"&"+ list.get(position).appParams);
                    }else {
                        intent.putExtra("URL", list.get(position).appUrl + "?token=" +  PrefUtils.getString(App.getInstance(), "token", ""));
                    }

                    intent.putExtra("ID", list.get(position).id);

                    context.startActivity(intent);
                }
            }
        });
    }

    //0紧急，1办理中，2已办结
    private void styleView(TextView view, int type){
        // The badge is made visible first, so a type outside 0 to 2 leaves it visible with its
        // earlier text, colour and background.
        view.setVisibility(View.VISIBLE);
        switch (type) {
            case 0:
                view.setText("紧急");
                view.setTextColor(context.getResources().getColor(R.color.red));
                view.setBackgroundResource(R.drawable.todo_red);
                break;
            case 1:
                view.setText("办理中");
                view.setTextColor(context.getResources().getColor(R.color.blue2));
                view.setBackgroundResource(R.drawable.todo_blue);
                break;
            case 2:
                view.setText("已办结");
                view.setTextColor(context.getResources().getColor(R.color.greendeep));
                view.setBackgroundResource(R.drawable.todo_green);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    /**
     * Type 1 replaces the list. Any other type appends to the current list, which must already be
     * non-null. Each call redraws every row.
     */
    public void adddate(List<GetTodoListRsp> list, int type) {
        if (type == 1){
            this.list =  list;
        }else {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the six TextViews of layout_todolist_newitem, so each bind uses the stored views
     * without looking them up again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView more,red,text1,text2,text3,text4;
        public ViewHolder(View view){
            super(view);
            more = view.findViewById(R.id.more);
            red = view.findViewById(R.id.red);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            text3 = view.findViewById(R.id.text3);
            text4 = view.findViewById(R.id.text4);
        }
    }

    private void getData(String id, int pos) {
        CommonReq req = new CommonReq();
        req.id = id;
        req.status = "1";
        App.api.editItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoListRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoListRsp> returnBean) {
                App.logShowObj(returnBean);
                TostUtil.show(returnBean.msg);
                list.remove(pos);
                notifyDataSetChanged();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
            }
        });
    }
    private void delet(String id, int pos) {
        CommonReq req = new CommonReq();
        req.id = id;
        App.api.removeItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoListRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoListRsp> returnBean) {
                App.logShowObj(returnBean);
                TostUtil.show(returnBean.msg);
                list.remove(pos);
                notifyDataSetChanged();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
            }
        });
    }


}
