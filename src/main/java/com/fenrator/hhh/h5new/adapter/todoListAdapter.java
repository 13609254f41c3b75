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
import com.fenrator.hhh.h5new.dialog.ChoiceTodoDialog;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.TodoBrowserActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.List;

public class todoListAdapter extends RecyclerView.Adapter<todoListAdapter.ViewHolder> {

    /**
     * Used to start the browser activities, show the choice dialog and create the BaseObserver
     * callbacks.
     */
    Activity context;

    /**
     * Null until adddate runs; a type-1 adddate stores the caller's own list object, so later
     * appends and removals also change that list.
     */
    List<GetTodoListRsp> list;
    /**
     * Chooses the row behaviour; equals is called on it in every bind, so it must be non-null.
     */
    String title;

    public todoListAdapter(Activity context,String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_todolist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.text1.setText(list.get(position).type+"");
        holder.text2.setText(list.get(position).title+"");
        // The unread dot is set only for these two titles, and only isread "0" shows it; isread
        // must be non-null here because equals is called on it.
        if (title.equals("全部通知")||title.equals("抄送我")) {
            holder.red.setVisibility(list.get(position).isread.equals("0")?View.VISIBLE:View.GONE);
        }
        String date = "";
        // "抄送我" shows only the day, and every other title also shows hours and minutes.
        if (title.equals("抄送我")){
            date = DateUtil.timeStamp2Date(list.get(position).releaseTime, "yyyy-MM-dd") ;
        }else {
            date = DateUtil.timeStamp2Date(list.get(position).releaseTime, "yyyy-MM-dd HH:mm") ;
        }

        holder.text3.setText(date);
        holder.text4.setText(" —— 来自 "+list.get(position).systemName);

        // The listener captures the bound position and reads whatever item is at that index when
        // the row is tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without appUrl opens nothing, but it can still be marked read below.
                if (!TextUtils.isEmpty(list.get(position).appUrl)){
                    Intent intent = title.equals("待处理")?new Intent(context, TodoBrowserActivity.class):new Intent(context, BrowserActivity.class);
                    if (!TextUtils.isEmpty(list.get(position).appParams)){
                        // Token and params are joined onto appUrl, e.g. appUrl "P", token "T" and
                        // appParams "a=1" give "P?token=T&a=1"; with no params the result is
                        // "P?token=T".
                        intent.putExtra("URL", list.get(position).appUrl + "?token=" +  PrefUtils.getString(App.getInstance(), "token", "")+"&"+ list.get(position).appParams);
                    }else {
                        intent.putExtra("URL", list.get(position).appUrl + "?token=" +  PrefUtils.getString(App.getInstance(), "token", ""));
                    }

                    intent.putExtra("ID", list.get(position).id);
                    // A non-empty serverurl overwrites both static base URLs in Constants before
                    // the activity starts, so any code that reads them later sees the new value.
                    if (!TextUtils.isEmpty(list.get(position).serverurl)){
                        Constants.APIURL = list.get(position).serverurl;
                        Constants.oldAPIURL = list.get(position).serverurl;
                    }
                    context.startActivity(intent);

                }
                // The read report is sent only under notice titles, and only for an isread of "0";
                // the local item is left unchanged.
                if ((title.equals("全部通知")||title.equals("未读通知"))&&!TextUtils.isEmpty(list.get(position).isread)&&list.get(position).isread.equals("0")){
                    readed(list.get(position).id);
                }
            }
        });
        // Only the "待处理" list shows the more button and attaches its dialog.
        if (title.equals("待处理")){
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ChoiceTodoDialog(context, new ChoiceTodoDialog.GetPicListener() {
                        @Override
                        public void GetPic(int pos) {
                            // Choice 0 marks the item done through editItem, and choice 1 deletes
                            // it through removeItem; any other value does nothing.
                            switch (pos){
                                case 0:
                                    getData(list.get(position).id,position);
                                    break;
                                case 1:
                                    delet(list.get(position).id,position);
                                    break;
                            }
                        }
                    }).show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list!=null?list.size():0;
    }

    /**
     * Type 1 replaces the list. Any other type appends to the current list, which must already be
     * non-null, so the first call needs type 1. Each call redraws every row.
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
     * Holds the six TextViews of layout_todolist_item, so each bind uses the stored views without
     * looking them up again.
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

    /**
     * Sends editItem with status "1". On success it shows the server message and removes the item
     * by id rather than by pos, so the right row goes even after earlier removals have shifted the
     * indexes.
     */
    private void getData(String id, int pos) {
        CommonReq req = new CommonReq();
        req.id = id;
        req.status = "1";
        App.api.editItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoListRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoListRsp> returnBean) {
                App.logShowObj(returnBean);
                TostUtil.show(returnBean.msg);
                removeById(id);
                notifyDataSetChanged();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
            }
        });
    }
    /**
     * Follows the same flow as getData, but calls removeItem and sends no status.
     */
    private void delet(String id, int pos) {
        CommonReq req = new CommonReq();
        req.id = id;
        App.api.removeItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoListRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoListRsp> returnBean) {
                App.logShowObj(returnBean);
                TostUtil.show(returnBean.msg);
                removeById(id);
                notifyDataSetChanged();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
            }
        });
    }

    /**
     * Removes only the first item whose id matches; TextUtils.equals also treats two nulls as
     * equal. A null list or no match leaves the list unchanged, and the callers redraw it
     * afterwards.
     */
    private void removeById(String id) {
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).id, id)) {
                list.remove(i);
                return;
            }
        }
    }

    /**
     * Sends noticeeditItem with status "1". A success is only logged and an empty response is
     * ignored, so no row is redrawn.
     */
    private void readed(String id) {
        CommonReq req = new CommonReq();
        req.id = id;
        req.status = "1";
        App.api.noticeeditItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> returnBean) {
                App.logShowObj(returnBean);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> returnBean) {

            }
        });
    }
}
