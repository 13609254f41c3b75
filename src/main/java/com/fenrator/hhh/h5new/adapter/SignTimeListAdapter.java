/*
 * Binds sign-in records, each row showing its formatted time, address, visited company, remark, an
 * optional section header and a strip of arrival photos. Tapping the strip opens
 * PhotoDetailActivity on the record's photos. Tapping the more button opens ChoiceSignDialog; its
 * choice either opens Sign2Activity with the record's address, id and status, or opens
 * SignKehuDialog when the status is "1". The more button is hidden when the adapter is built with
 * biao "sign3". Data arrives page by page through adddate.
 */
package com.fenrator.hhh.h5new.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.RoundImageView;
import com.fenrator.hhh.h5new.dialog.ChoiceSignDialog;
import com.fenrator.hhh.h5new.dialog.SignKehuDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.home.Sign2Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class SignTimeListAdapter extends RecyclerView.Adapter<SignTimeListAdapter.ViewHolder> {
    List<GetOACompany2Rsp.ListBean> list;
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH);
    /**
     * Mode flag from the constructor. Only the value "sign3" changes binding, by hiding the more
     * button.
     */
    String biao = "";
    Activity context;

    public SignTimeListAdapter(Activity activity, String biao) {
        context = activity;
        this.biao = biao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sign_time_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.time.setText("" + list.get(position).topstr);
        // The header shows only for rows whose topstr is non-empty, so grouping is decided by the
        // data rather than by position.
        holder.time.setVisibility(TextUtils.isEmpty(list.get(position).topstr) ? View.GONE : View.VISIBLE);
        holder.text.setText(DateUtil.dateFormat(list.get(position).createtime));
        holder.text1.setText("签到地点：" + list.get(position).address);
        // Optional lines are shown or hidden on every bind, since a recycled holder may still
        // carry another record's visibility.
        holder.text2.setVisibility(TextUtils.isEmpty(list.get(position).companyname) ? View.GONE : View.VISIBLE);
        holder.text2.setText("拜访对象：" + list.get(position).companyname);
        holder.text3.setVisibility(TextUtils.isEmpty(list.get(position).comment) ? View.GONE : View.VISIBLE);
        holder.text3.setText("签到备注：" + list.get(position).comment);
        if ((list.get(position).arriveImageList != null) &&
                (list.get(position).arriveImageList.size() > 0)) {
            holder.pics_all.setVisibility(View.VISIBLE);
            // Cleared before adding, so a recycled row does not keep thumbnails from the record it
            // showed before.
            holder.pics_all.removeAllViews();
            for (String str : list.get(position).arriveImageList) {
                RoundImageView view = new RoundImageView(context);
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(context, 60.0F), ScreenUtil.dp2px(context, 60.0F));
                // Thumbnails are 60 dp square with a 10 dp right margin between them.
                linearParams.rightMargin = ScreenUtil.dp2px(context, 10.0F);
                view.setLayoutParams(linearParams);
                Glide.with(context).load(str)
                        .apply(options)
                        .placeholder(R.drawable.loading)
                        .into(view);
                holder.pics_all.addView(view);
            }
            holder.pics_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PhotoDetailActivity.class);
                    intent.putExtra("position", 0);
                    // Requires arriveImageList to be an ArrayList at runtime. The viewer opens at
                    // the first photo.
                    intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(position).arriveImageList);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.pics_all.setVisibility(View.GONE);
        }

        if (biao.equals("sign3")) {
            holder.more.setVisibility(View.GONE);
        }

        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the record's status and reports the chosen action as an
                // index, handled in the switch below.
                new ChoiceSignDialog(context, list.get(position).status, new ChoiceSignDialog.GetPicListener() {
                    @Override
                    public void GetPic(int a) {
                        switch (a) {
                            // Choice 0 opens Sign2Activity with the record's address, id and
                            // status.
                            case 0:
                                App.logShowObj(list.get(position));
                                Intent intent = new Intent(context, Sign2Activity.class);
                                intent.putExtra("address", list.get(position).address);
                                intent.putExtra("ID", list.get(position).id);
                                intent.putExtra("status", list.get(position).status);
                                context.startActivity(intent);
                                break;
                            case 1:
                                // Choice 1 proceeds only when status is "1"; any other status
                                // shows a toast asking the user to submit the visit record first.
                                if (list.get(position).status.equals("1")) {
                                    new SignKehuDialog(context, list.get(position).id).show();
                                } else {
                                    TostUtil.show("请先提交此拜访记录！");
                                }
                                break;
                        }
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
     * Page 1 stores the given list object itself and later pages append into it, so page 1 must
     * come first. For example, pages of 10 and 10 give 20 rows.
     */
    public void adddate(List<GetOACompany2Rsp.ListBean> ddss, int page) {
        if (page == 1) {
            this.list = ddss;
        } else {
            list.addAll(ddss);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views, looked up once per inflated row layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView more;
        TextView time;
        TextView text;
        TextView text1, text2, text3;
        LinearLayout pics_all;

        public ViewHolder(View view) {
            super(view);
            more = view.findViewById(R.id.more);
            time = view.findViewById(R.id.time);
            text = view.findViewById(R.id.text);
            text1 = view.findViewById(R.id.text1);
            text2 = view.findViewById(R.id.text2);
            text3 = view.findViewById(R.id.text3);
            pics_all = view.findViewById(R.id.pics_all);
        }
    }
}
