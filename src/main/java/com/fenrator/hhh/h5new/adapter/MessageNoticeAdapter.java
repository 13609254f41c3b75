/*
 * Shows notice items as rows that all use the left-message layout, with one avatar icon and sender
 * name from the constructor shared by every row. adddate loads or appends items, and
 * onBindViewHolder fills each row, chooses what a tap on the text does, and makes a long press
 * reveal a delete layer. Tapping that layer calls removeMsg, which sends a delete request and
 * drops the item on success. Opening a linked item builds a URL with the stored token and writes
 * the item's server URL into static Constants fields before starting a browser activity.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.home.todo.TodoBrowserActivity;
import com.fenrator.hhh.h5new.me.FriendsActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoList2Rsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class MessageNoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    String appicon = "";
    String name = "";
    /**
     * Stays null until adddate runs, so getItemCount returns 0 until then.
     */
    private List<GetTodoList2Rsp.ListBean> list;
    /**
     * Built once and reused for every avatar load: center-cropped, with a placeholder drawable
     * until the image arrives, at high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.morenapp)
            .priority(Priority.HIGH);
    int rbg = 0;

    public MessageNoticeAdapter(Context context, String appicon, String name) {
        this.context = context;
        this.appicon = appicon;
        this.name = name;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one view type, so every row uses the same layout whatever viewType is.
        View view = LayoutInflater.from(context).inflate(R.layout.item_text_receive_left, parent, false);
        return new LeftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Glide.with(context).load(appicon)
                .apply(options).into(((LeftViewHolder) holder).ivAvatar);
        ((LeftViewHolder) holder).name.setText("" + name);
        ((LeftViewHolder) holder).systemName.setText(TextUtils.isEmpty(list.get(position).systemName) ? "" : "--來自【" + list.get(position).systemName + "】");
        // Prefixing with an empty string turns a null appName into the text null, which matches no
        // case and takes the default branch.
        switch ("" + list.get(position).appName) {
            // For these three app names the title shows the app name, the main text shows the item
            // title and the content view shows the message.
            case "会议":
            case "消息提醒":
            case "生日祝福":
                ((LeftViewHolder) holder).title.setText("" + list.get(position).appName);
                ((LeftViewHolder) holder).tvText.setText("" + list.get(position).title);
                ((LeftViewHolder) holder).content.setText("" + list.get(position).message);

                ((LeftViewHolder) holder).content.setVisibility(View.VISIBLE);
                break;
            // Otherwise the title is the app name, or the item title when the app name is empty or
            // null, the message becomes the main text, and content is hidden. For example, appName
            // null gives title = item title.
            default:
                ((LeftViewHolder) holder).title.setText(TextUtils.isEmpty(list.get(position).appName) ? list.get(position).title : list.get(position).appName);
                ((LeftViewHolder) holder).tvText.setText("" + list.get(position).message);
                ((LeftViewHolder) holder).content.setVisibility(View.GONE);
                break;
        }
        ((LeftViewHolder) holder).tvTime.setVisibility(View.VISIBLE);
        ((LeftViewHolder) holder).ivError.setVisibility(View.VISIBLE);

        // Items with an appUrl show line and xiangqing and make both xiangqing and tvText open a
        // browser activity. Without one, both views are hidden and tvText only closes the delete
        // layer, unless appName equals the literal checked below.
        if (!TextUtils.isEmpty(list.get(position).appUrl)) {
            ((LeftViewHolder) holder).xiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ("" + list.get(position).appName).equals("待办") ? TodoBrowserActivity.class : BrowserActivity.class);
                    if (!TextUtils.isEmpty(list.get(position).appParams)) {
                        // The URL is appUrl, then ?token= with the token stored in preferences
                        // (empty when none is stored), then & and appParams when present. For
                        // example, appUrl A, token T and params P give A?token=T&P, and with no
                        // params the result is A?token=T.
                        intent.putExtra("URL", "" + list.get(position).appUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + list.get(position).appParams);
                    } else {
                        intent.putExtra("URL", "" + list.get(position).appUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                    }
                    if (!TextUtils.isEmpty(list.get(position).serverurl)) {
                        // The static APIURL and oldAPIURL fields are set before the activity
                        // starts so the new screen reads the item's server. Without a serverurl
                        // only APIURL is reset, to the saved BASEURL preference or Constants.URL,
                        // and oldAPIURL keeps its last value.
                        Constants.APIURL = list.get(position).serverurl;
                        Constants.oldAPIURL = list.get(position).serverurl;
                    } else {
                        Constants.APIURL = PrefUtils.getString(NetUtils.getApplicationContext(), "BASEURL", Constants.URL);
                    }
                    // Only this path passes the item id as the ID extra; the tvText tap below
                    // starts the same activity without it.
                    intent.putExtra("ID", list.get(position).id);
                    context.startActivity(intent);
                }
            });
            ((LeftViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((LeftViewHolder) holder).del_layout.setVisibility(View.GONE);

                    Intent intent = new Intent(context, ("" + list.get(position).appName).equals("待办") ? TodoBrowserActivity.class : BrowserActivity.class);
                    if (!TextUtils.isEmpty(list.get(position).appParams)) {
                        intent.putExtra("URL", "" + list.get(position).appUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + list.get(position).appParams);
                    } else {
                        intent.putExtra("URL", "" + list.get(position).appUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                    }
                    if (!TextUtils.isEmpty(list.get(position).serverurl)) {
                        Constants.APIURL = list.get(position).serverurl;
                        Constants.oldAPIURL = list.get(position).serverurl;
                    } else {
                        Constants.APIURL = PrefUtils.getString(NetUtils.getApplicationContext(), "BASEURL", Constants.URL);
                    }
                    context.startActivity(intent);
                }
            });
            ((LeftViewHolder) holder).line.setVisibility(View.VISIBLE);
            ((LeftViewHolder) holder).xiangqing.setVisibility(View.VISIBLE);
        } else {
            ((LeftViewHolder) holder).line.setVisibility(View.GONE);
            ((LeftViewHolder) holder).xiangqing.setVisibility(View.GONE);

            // A null or empty appName, or any name other than this literal, gives a tap that only
            // closes the delete layer; a matching name opens FriendsActivity instead. Every branch
            // sets a fresh tvText listener, so a recycled holder never keeps the previous row's
            // action.
            if (TextUtils.isEmpty(list.get(position).appName) || !list.get(position).appName.equals("工作圈")) {
                ((LeftViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((LeftViewHolder) holder).del_layout.setVisibility(View.GONE);
                    }
                });
            } else {
                ((LeftViewHolder) holder).tvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, FriendsActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
        String timestr = DateUtil.getTimeString(list.get(position).createTime);
        ((LeftViewHolder) holder).tvTime.setText(timestr);
        ((LeftViewHolder) holder).del_layout.setVisibility(View.GONE);
        ((LeftViewHolder) holder).del_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time. adddate and removeMsg call
                // notifyDataSetChanged, which rebinds visible rows, so listeners are refreshed
                // after the list changes.
                removeMsg(position);
            }
        });
        ((LeftViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LeftViewHolder) holder).del_layout.setVisibility(View.GONE);
            }
        });
        ((LeftViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((LeftViewHolder) holder).del_layout.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no click follows it to hide the layer
                // again.
                return true;
            }
        });
        ((LeftViewHolder) holder).tvText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((LeftViewHolder) holder).del_layout.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    private void changepic(ImageView iv, int pos, int resid) {
        iv.setImageResource(resid);
    }


    /**
     * Mode 1 replaces the list with the caller's datalist reference. Any other mode appends and
     * needs mode 1 to have run first, since the list starts null. Every row is then rebound.
     */
    public void adddate(List<GetTodoList2Rsp.ListBean> datalist, int mode) {
        if (mode == 1) {
            list = datalist;
        } else {
            list.addAll(datalist);
        }
        notifyDataSetChanged();
    }


    private void removeMsg(int position) {
        // The item object is taken before the request, so success removes that object rather than
        // whatever sits at position when the reply arrives.
        final GetTodoList2Rsp.ListBean item = list.get(position);
        CommonReq req = new CommonReq();
        // The numeric id is turned into a string by prefixing it with an empty string.
        req.id = "" + list.get(position).id;
        App.api.removeMsg(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<Object>(context) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> data) {
                        App.logShowObj(data);
                        TostUtil.show(data.msg);
                        list.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> data) {
                        // A reply handled as empty only shows its message, and the item stays in
                        // the list.
                        TostUtil.show(data.msg);
                    }
                });
    }

    class LeftViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;

        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.tvText)
        TextView tvText;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.systemName)
        TextView systemName;

        @BindView(R.id.tvTime)
        TextView tvTime;

        @BindView(R.id.ivError)
        ImageView ivError;

        @BindView(R.id.line)
        View line;

        @BindView(R.id.xiangqing)
        TextView xiangqing;

        @BindView(R.id.del_layout)
        RelativeLayout del_layout;

        LeftViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
