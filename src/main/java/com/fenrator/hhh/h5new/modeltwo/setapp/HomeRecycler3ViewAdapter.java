package com.fenrator.hhh.h5new.modeltwo.setapp;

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

/**
 * Menu items for choosing the main app. The item whose id matches the "mainapp" pref is
 * highlighted. Tapping an allowed item with a url asks for confirmation and then restarts into it.
 */
public class HomeRecycler3ViewAdapter extends RecyclerView.Adapter<HomeRecycler3ViewAdapter.MyViewHolder> {
    private Context context;
    private List<GetMenuList2Rsp> list;
    String texttype;

    /**
     * One set of Glide options is shared by every row.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.kaoqin)
            .priority(Priority.HIGH);

    public HomeRecycler3ViewAdapter(Context context, List<GetMenuList2Rsp> list, String texttype) {
        this.context = context;
        this.list = list;
        // texttype is only stored and is never read in this class.
        this.texttype = texttype;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_item_layout_set, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textname.setText(list.get(position).menuName);
        Glide.with(context).load(list.get(position).icon).apply(options).into(holder.imageurl);

        /**
         * 如果当前id和缓存里的id相等主应用点亮
         */
        if (list.get(position).id.equals(PrefUtils.getString(context, "mainapp", ""))) {
            holder.iv_set.setVisibility(View.VISIBLE);
            holder.textname.setTextColor(context.getResources().getColor(R.color.blue));

        } else {
            holder.iv_set.setVisibility(View.GONE);
            holder.textname.setTextColor(context.getResources().getColor(R.color.black));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The names listed here can never become the main app.
                switch ("" + list.get(position).menuName) {

                    case "打卡":
                    case "拍图识字":

                    case "签到":
                    case "实名认证":
                    case "通知公告":

                    case "消息提醒":
                    case "待办事项":
                    case "审批":

                        TostUtil.show("此功能不支持设置为主应用！  ");

                        break;
                    default:
                        // An empty url stops the switch before any dialog opens.
                        if (TextUtils.isEmpty(list.get(position).url)) {

                            TostUtil.show("当前应用链接地址为空！  ");

                        } else {

                            /**
                             * 走弹窗
                             */
                            CenterDialog dialogexit = new CenterDialog(context, "是否确认设为主应用？", new CenterDialog.exitListener() {
                                @Override
                                public void exit(boolean flag) {
                                    if (flag) {

                                        /**
                                         * 给缓存赋值
                                         * 动态切换token
                                         */
                                        /*获得缓存*/
                                        List<GetWebDate> homeWebDate = (List<GetWebDate>) CDUtil2.readObject("homeWebDate");
                                        GetWebDate homeItem = null;

                                        if (null != homeWebDate && homeWebDate.size() > 0) {

                                            /*找到主页项并更新地址*/
                                            for (GetWebDate item : homeWebDate) {
                                                if (item.ishome) {


                                                    // Uses "?" if the url has no query yet, otherwise
                                                    // "&". For example, "a/b" becomes "a/b?token=T" and
                                                    // "a/b?x=1" becomes "a/b?x=1&token=T".
                                                    if (list.get(position).url.lastIndexOf("?") == -1) {
                                                        item.url = list.get(position).url + "?token=" + PrefUtils.getString(App.getInstance(), "token", "");
                                                    } else {
                                                        item.url = list.get(position).url + "&token=" + PrefUtils.getString(App.getInstance(), "token", "");
                                                    }

                                                    item.serverUrl = list.get(position).serverurl;
                                                    homeItem = item;
                                                    // Only the first ishome entry is updated.
                                                    break;
                                                }
                                            }

                                            if (homeItem == null) {
                                                return;
                                            }

                                            /*重新赋值进文件*/
                                            CDUtil2.saveObject(homeWebDate, "homeWebDate");
                                        } else {
                                            return;
                                        }

                                        //清除缓存
                                        try {

                                            // Clears WebView cookies, storage, cache, history and
                                            // database files so the new main app starts without
                                            // the previous session. Any exception is swallowed, so
                                            // the switch still goes ahead.
                                            CookieSyncManager.createInstance(App.getInstance());
                                            CookieManager.getInstance().removeAllCookie();
                                            CookieSyncManager.getInstance().sync();

                                            // 清空storage
                                            WebStorage.getInstance().deleteAllData();
                                            // 清空Cache
                                            new WebView(context).clearCache(true);
                                            // 清空历史
                                            new WebView(context).clearHistory();
                                            context.deleteDatabase("WebView.db");
                                            context.deleteDatabase("WebViewCache.db");
                                        } catch (Exception e) {
                                        }

                                        PrefUtils.putBoolean(App.getInstance(), "isnew", false);


                                        Intent intent2 = new Intent(context, ActivityWebView2.class);
                                        // CLEAR_TASK with NEW_TASK removes the current task so
                                        // this page becomes its root. NEW_TASK also allows
                                        // starting from a non-Activity context.
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        // Uses the same token rule as the cached home entry above.
                                        if (list.get(position).url.lastIndexOf("?") == -1) {
                                            intent2.putExtra("URL", list.get(position).url + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));

                                        } else {

                                            intent2.putExtra("URL", list.get(position).url + "&token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                                        }

                                        // homeItem cannot be null here because of the early
                                        // returns above.
                                        intent2.putExtra("showTitle", homeItem.showTitle);
                                        // Storing the id moves the highlight to this item on the
                                        // next bind.
                                        PrefUtils.putString(context, "mainapp", list.get(position).id);
                                        context.startActivity(intent2);


                                        // Only a non-empty serverurl that passes isURL replaces
                                        // both API bases. Otherwise the current bases stay as they
                                        // are.
                                        if (!TextUtils.isEmpty(list.get(position).serverurl) && StringUtils.isURL(list.get(position).serverurl)) {
                                            /**
                                             * serverurl 有效时切换接口地址
                                             */
                                            Constants.APIURL = list.get(position).serverurl;
                                            Constants.oldAPIURL = list.get(position).serverurl;
                                        }


                                    }

                                }
                            });

                            dialogexit.show();
                        }
                        break;

                }


            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView textname;

        TextView redpoint;
        ImageView imageurl;
        ImageView iv_set;

        public MyViewHolder(View itemView) {
            super(itemView);
            textname = itemView.findViewById(R.id.textname);
            imageurl = itemView.findViewById(R.id.imageurl);
            iv_set = itemView.findViewById(R.id.iv_set);
        }
    }

}
