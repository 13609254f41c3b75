/*
 * Lists app entries supplied through adddate and lets the user make one of them the home page.
 * Confirming in CenterDialog reads the GetWebDate list saved under "WebDate" and clears every
 * ishome flag. It then either flags the entry whose url equals the item's appaddress or appends a
 * new flagged entry built from the item, so exactly one entry ends up as home. The list is saved
 * and the address opens in ActivityWebView2, with the global Constants API bases switched to the
 * item's serverurl when it is non-empty.
 */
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
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HomeappListAdapter extends RecyclerView.Adapter<HomeappListAdapter.ViewHolder> {
    Activity context;
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.morenapp)
            .priority(Priority.HIGH);

    /**
     * list stays null until adddate is called; getItemCount treats that as zero rows.
     */
    public HomeappListAdapter(Activity context) {
        this.context = context;
    }

    List<GetMenuListRsp.ChildrenBean> list;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_homeapplist_item, viewGroup, false);
        HomeappListAdapter.ViewHolder holder = new HomeappListAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Concatenating with "" shows "null" for a missing name instead of passing null to
        // setText.
        viewHolder.name.setText("" + list.get(i).appname);
        Glide.with(context)
                .load(list.get(i).icon)
                .apply(options)
                .into(viewHolder.info);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CenterDialog(context, "是否确认设为主页？", new CenterDialog.exitListener() {
                    @Override
                    public void exit(boolean b) {
                        // Example: with saved [A(home), B], tapping B clears A, flags B, saves and
                        // opens B. Tapping a new C clears both, appends C as home, and saves [A,
                        // B, C(home)].
                        List<GetWebDate> date = CDUtil2.readObject("WebDate");
                        if (date != null && date.size() > 0) {
                            for (GetWebDate other : date) other.ishome = false;
                            for (GetWebDate bean : date) {
                                bean.ishome = false;
                                // Matching is exact string equality on the stored url, so an
                                // address that differs only by query or a trailing slash is added
                                // as a new entry.
                                if (bean.url.equals(list.get(i).appaddress)) {
                                    bean.ishome = true;
                                    CDUtil2.saveObject(date, "WebDate");
                                    Intent intent = new Intent(context, ActivityWebView2.class);
                                    intent.putExtra("URL", list.get(i).appaddress);
                                    if(TextUtils.isEmpty( list.get(i).serverurl )==false) {
                                        Constants.APIURL = list.get(i).serverurl;
                                        Constants.oldAPIURL =  list.get(i).serverurl;
                                    }
                                    context.startActivity(intent);
                                    // Returning here skips the append path below, so an address
                                    // already saved is not stored twice.
                                    return;
                                }
                            }
                        } else {
                            // A missing or empty saved list is replaced by a fresh one that will
                            // hold just the new entry.
                            date = new ArrayList<>();
                        }
                        GetWebDate bean1 = new GetWebDate();
                        bean1.name = list.get(i).appname;
                        bean1.url = list.get(i).appaddress;
                        bean1.icon = list.get(i).icon;
                        // serverUrl stays at its default when the item has no server URL.
                        if(TextUtils.isEmpty( list.get(i).serverurl )==false)
                            bean1.serverUrl =  list.get(i).serverurl;
                        bean1.ishome = true;
                        date.add(bean1);
                        CDUtil2.saveObject(date, "WebDate");
                        App.logShowObj(date);
                        Intent intent = new Intent(context, ActivityWebView2.class);
                        intent.putExtra("URL", list.get(i).appaddress);
                        if(TextUtils.isEmpty( list.get(i).serverurl )==false) {
                            Constants.APIURL = list.get(i).serverurl;
                            Constants.oldAPIURL =  list.get(i).serverurl;
                        }
                        context.startActivity(intent);
                    }
                }).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Keeps the caller's list object as-is and redraws every row.
     */
    public void adddate(List<GetMenuListRsp.ChildrenBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView part;
        RoundImageView info;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            part = view.findViewById(R.id.part);
            info = view.findViewById(R.id.info);
        }
    }
}
