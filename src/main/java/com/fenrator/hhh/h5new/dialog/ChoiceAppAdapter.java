/*
 * Lists app menu entries and switches the home web page to the entry the user taps. Each row's
 * link gets the saved token appended and is compared with the url given at construction to mark
 * the current app. A tap rewrites the first home entry in the stored homeWebDate list, saves the
 * list and wipes WebView cookies, storage, cache and databases. It then opens ActivityWebView2 in
 * a fresh task on the new link. If the entry has a valid server URL, it also replaces the API base
 * held in Constants.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetMenuList2Rsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.ArrayList;
import java.util.List;

public class ChoiceAppAdapter extends RecyclerView.Adapter<ChoiceAppAdapter.ViewHolder> {

    Activity context;
    List<GetMenuList2Rsp> list;
    String url;
    private OnRecyclerItemClickListener mOnItemClickListener;

    /**
     * url is the currently loaded link, token included, and is used only to decide which row shows
     * the check mark.
     */
    public ChoiceAppAdapter(Activity context, String url, ArrayList<GetMenuList2Rsp> list) {
        this.context = context;
        this.url = url;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_companylist_item, viewGroup, false);

        ViewHolder holder = new ViewHolder(v);


        return holder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The token goes after '?' when the link has none, else after '&'. For example, a/b
        // becomes a/b?token=T and a/b?x=1 becomes a/b?x=1&token=T, where T is the saved token, or
        // empty when none is saved.
        String url_h = "";
        if (list.get(position).url.lastIndexOf("?") == -1) {
            url_h = list.get(position).url + "?token=" + (PrefUtils.getString(App.getInstance(), "token", ""));
        } else {
            url_h = list.get(position).url + "&token=" + (PrefUtils.getString(App.getInstance(), "token", ""));
        }
        viewHolder.text.setText(list.get(position).menuName);
        // The comparison is an exact string match, so the mark appears only when url was built the
        // same way with the same token.
        if (url_h.equals(url)) {
            viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.drop_down_checked), null);
        } else {
            viewHolder.text.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry with no link cannot be opened, so the tap only shows a toast.
                if (TextUtils.isEmpty(list.get(position).url)) {
                    TostUtil.show("当前应用链接地址为空！  ");
                    return;
                }
                // If the saved list is missing or empty, or no entry has ishome set, the tap does
                // nothing after this read.
                List<GetWebDate> webDate = CDUtil2.readObject("homeWebDate");
                if (webDate != null && webDate.size() > 0) {
                    // Only the first home entry is switched to the chosen app
                    for (GetWebDate date : webDate) {
                        if (date.ishome) {
                            if (list.get(position).url.lastIndexOf("?") == -1) {
                                date.url = list.get(position).url + "?token=" + (PrefUtils.getString(App.getInstance(), "token", ""));
                            } else {
                                date.url = list.get(position).url + "&token=" + (PrefUtils.getString(App.getInstance(), "token", ""));
                            }

                            // The whole list is written back after the home entry changes, so the
                            // next read of homeWebDate returns the new link and server URL.
                            date.serverUrl = list.get(position).serverurl;
                            CDUtil2.saveObject(webDate, "homeWebDate");
                            try {
                                // Clears cookies, web storage, cache, history and the WebView
                                // database files left by the previous app. Any exception in this
                                // block is swallowed, so the switch still goes ahead.
                                CookieSyncManager.createInstance(App.getInstance());
                                CookieManager cm = CookieManager.getInstance();
                                cm.removeAllCookie();
                                CookieSyncManager.getInstance().sync();
                                WebStorage.getInstance().deleteAllData();
                                new WebView(context).clearCache(true);
                                new WebView(context).clearHistory();
                                context.deleteDatabase("WebView.db");
                                context.deleteDatabase("WebViewCache.db");
                            } catch (Exception e) {
                            }
                            PrefUtils.putBoolean(App.getInstance(), "isnew", false);

                            Intent intent = new Intent(context, ActivityWebView2.class);
                            // NEW_TASK together with CLEAR_TASK removes the activities of the
                            // existing task, so the new page starts with no back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            if (list.get(position).url.lastIndexOf("?") == -1) {
                                intent.putExtra("URL", list.get(position).url + "?token=" + (PrefUtils.getString(App.getInstance(), "token", "")));
                            } else {
                                intent.putExtra("URL", list.get(position).url + "&token=" + (PrefUtils.getString(App.getInstance(), "token", "")));
                            }
                            // showTitle comes from the stored home entry, not from the menu entry.
                            intent.putExtra("showTitle", date.showTitle);
                            context.startActivity(intent);
                            // The API base changes only for a non-empty value that
                            // StringUtils.isURL accepts; otherwise Constants keep their previous
                            // values.
                            if (!TextUtils.isEmpty(list.get(position).serverurl) && StringUtils.isURL(list.get(position).serverurl)) {
                                Constants.APIURL = list.get(position).serverurl;
                                Constants.oldAPIURL = list.get(position).serverurl;
                            }
                            return;
                        }
                    }
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return list != null ? list.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    //暴露接口
    public interface OnRecyclerItemClickListener {
        /**
         * Callback for a tapped entry, stored by setOnItemClickListener.
         */
        void onItemClick(GetMenuList2Rsp list);
    }

    //set方法暴露设置接口
    public void setOnItemClickListener(OnRecyclerItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
