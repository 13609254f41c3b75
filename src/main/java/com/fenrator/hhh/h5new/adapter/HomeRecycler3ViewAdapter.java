/*
 * Shows menu entries (GetMenuList2Rsp) as rows with a name and a Glide-loaded icon, and lets the
 * user pick one as the main app. Tapping an entry that is not one of the fixed native features,
 * and that has a URL, opens a CenterDialog. Its callback finds the first saved GetWebDate flagged
 * ishome under the "homeWebDate" key, rewrites that entry's url and serverUrl, and saves the list
 * back. It then wipes WebView cookies, storage and cache, restarts into ActivityWebView2 as a
 * fresh task, and may repoint the global Constants API base to the entry's server.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeRecycler3ViewAdapter extends RecyclerView.Adapter<HomeRecycler3ViewAdapter.MyViewHolder> {
    private Context context;
    String texttype;

    /**
     * Shared Glide options for every icon: crop to fill the view, show morenapp while loading, and
     * ask for high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.morenapp)
            .priority(Priority.HIGH);

    private List<GetMenuList2Rsp> list;

    public HomeRecycler3ViewAdapter(Context context, List<GetMenuList2Rsp> list, String texttype) {
        this.context = context;
        this.list = list;
        this.texttype = texttype;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_layout, parent,
                false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView shows nothing instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textname.setText(list.get(position).menuName);
        // This adapter never shows a count, so the recycled badge view is hidden on every bind.
        holder.redpoint.setVisibility(View.GONE);
        Glide.with(context)
                .load(list.get(position).icon)
                .apply(options)
                .into(holder.imageurl);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prefixing "" turns a null menuName into the text "null", so the switch never
                // receives null (a switch on a null String throws) and such items fall through to
                // default.
                String appname = "" + list.get(position).menuName;
                // These native features cannot become the main app and only show a toast. Every
                // other name goes on to the URL check.
                switch (appname) {
                    case "审批":
                    case "通知公告":
                    case "消息提醒":
                    case "待办事项":
                    case "签到":
                    case "打卡":
                    case "拍图识字":
                    case "实名认证":
                        TostUtil.show("此功能不支持设置为主应用！  ");
                        break;
                    default:

                        // With an empty or null url there is nothing to load, so no dialog is
                        // shown.
                        if (TextUtils.isEmpty(list.get(position).url)) {
                            TostUtil.show("当前应用链接地址为空！  ");
                        } else {
                            // The boolean passed to exit is not read; the update below runs
                            // whenever CenterDialog calls exit.
                            new CenterDialog(context, "是否确认设为主应用？", new CenterDialog.exitListener() {
                                @Override
                                public void exit(boolean b) {
                                    // When the saved list is null or empty, nothing is changed and
                                    // no navigation happens.
                                    List<GetWebDate> date = CDUtil2.readObject("homeWebDate");
                                    if (date != null && date.size() > 0) {
                                        for (GetWebDate bean : date) {
                                            // Only the first entry with ishome set is rewritten;
                                            // the break at the end of this block leaves the for
                                            // loop.
                                            if (bean.ishome) {
                                                if(list.get(position).url.lastIndexOf("?") ==-1)
                                                    bean.url = list.get(position).url + "?token=" + PrefUtils.getString(App.getInstance(), "token", "");
                                                else
                                                    bean.url = list.get(position).url + "&token=" + PrefUtils.getString(App.getInstance(), "token", "");
                                                bean.serverUrl = list.get(position).serverurl;
                                                // The list is saved before the cleanup and
                                                // navigation, so the new home survives if those
                                                // later steps throw.
                                                CDUtil2.saveObject(date, "homeWebDate");
                                                // Removes cookies, Web storage, cached files and the
                                                // WebView database files, so the new home page
                                                // starts without the previous site's session. Any
                                                // exception here is caught and ignored so the launch
                                                // below still runs.
                                                try{
                                                    CookieSyncManager.createInstance(App.getInstance());
                                                    CookieManager.getInstance().removeAllCookie();  //移除
                                                    CookieSyncManager.getInstance().sync();
                                                    WebStorage.getInstance().deleteAllData();
                                                    // clearCache and clearHistory are instance methods,
                                                    // so temporary WebViews are built just to call them;
                                                    // clearCache(true) also removes disk-cached files.
                                                    WebView webView=new WebView(context);
                                                    webView.clearCache(true);
                                                    WebView webView2=new WebView(context);
                                                    webView2.clearHistory();
                                                    context.deleteDatabase("WebView.db");
                                                    context.deleteDatabase("WebViewCache.db");
                                                }catch (Exception e){

                                                }
                                                
                                                Intent intent = new Intent(context, ActivityWebView2.class);
                                                // NEW_TASK with CLEAR_TASK finishes the activities
                                                // already in the task, so ActivityWebView2 becomes
                                                // the root screen.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                // Same token-append rule as the saved URL above, so
                                                // the intent and the stored entry carry the same
                                                // address.
                                                if(list.get(position).url.lastIndexOf("?") ==-1)
                                                    intent.putExtra("URL",  list.get(position).url + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                                                else
                                                    intent.putExtra("URL", list.get(position).url + "&token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                                                // showTitle is taken from the stored home entry, not
                                                // from the tapped menu item.
                                                intent.putExtra("showTitle", bean.showTitle);
                                                context.startActivity(intent);
                                                // The global API bases change only for a non-empty
                                                // serverurl that StringUtils.isURL accepts;
                                                // otherwise the current endpoints stay.
                                                if(!TextUtils.isEmpty( list.get(position).serverurl) && StringUtils.isURL( list.get(position).serverurl)) {
                                                    Constants.APIURL =  list.get(position).serverurl;
                                                    Constants.oldAPIURL =  list.get(position).serverurl;
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                            }).show();
                        }
                        break;
                }


            }
        });
    }


    /**
     * Holds the row views from recycler_item_layout. redpoint is the view with id imagebg.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textname;
        ImageView imageurl;
        TextView redpoint;



        public MyViewHolder(View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            imageurl = itemView.findViewById(R.id.imageurl);
            redpoint = itemView.findViewById(R.id.imagebg);
        }
    }
}
