/*
 * Binds sign-in records, one row each, showing the project with its formatted time, the sign-in
 * count, the address, the visited company and a remark; the company and remark are hidden when
 * empty. A row shows a strip of arrival photos when any exist. Tapping the strip opens
 * PhotoDetailActivity on all of them, starting from the first. Tapping the row opens
 * SignTimeListActivity for that record's ucId. Data arrives page by page through adddate.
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
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.home.SignTimeListActivity;
import com.fenrator.hhh.h5new.responsebean.GetOACompany2Rsp;
import com.fenrator.hhh.h5new.tools.DateUtil;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class Sign3ListAdapter extends RecyclerView.Adapter<Sign3ListAdapter.ViewHolder> {
    /**
     * Null until the first adddate call; getItemCount treats that as zero rows.
     */
    List<GetOACompany2Rsp.ListBean> list;
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH);
    String biao = "";
    Activity context;

    public Sign3ListAdapter(Activity activity, String biao) {
        context = activity;
        this.biao = biao;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_sign3_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.time.setText(list.get(position).topstr);
        // Only the first row shows its topstr header; the others hide it.
        holder.time.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        holder.text.setText(list.get(position).projectname + " " + DateUtil.dateFormat(list.get(position).createtime));
        holder.more.setText("签到" + list.get(position).size + "次");
        holder.text1.setText("签到地点：" + list.get(position).address);
        // Visibility is set on every bind, not only when hiding, because a recycled holder may
        // still carry the state of a different record.
        holder.text2.setVisibility(TextUtils.isEmpty(list.get(position).companyname) ? View.GONE : View.VISIBLE);
        holder.text2.setText("拜访对象：" + list.get(position).companyname);
        holder.text3.setVisibility(TextUtils.isEmpty(list.get(position).comment) ? View.GONE : View.VISIBLE);
        holder.text3.setText("签到备注：" + list.get(position).comment);
        if ((list.get(position).arriveImageList != null) &&
                (list.get(position).arriveImageList.size() > 0)) {
            holder.pics_all.setVisibility(View.VISIBLE);
            // Clearing first is needed because holders are recycled. Without it, thumbnails from
            // an earlier record would stay ahead of the new ones.
            holder.pics_all.removeAllViews();
            for (String str : list.get(position).arriveImageList) {
                RoundImageView view = new RoundImageView(context);
                // Each thumbnail is 60 dp square with a 10 dp gap on its right.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        ScreenUtil.dp2px(context, 60.0F), ScreenUtil.dp2px(context, 60.0F));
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
                    // The cast requires arriveImageList to be an ArrayList at runtime.
                    intent.putStringArrayListExtra("pictureList", (ArrayList<String>) list.get(position).arriveImageList);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.pics_all.setVisibility(View.GONE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SignTimeListActivity.class);
                intent.putExtra("ucId", list.get(position).ucId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Page 1 stores the given list object itself. Later pages append into that same object, so a
     * page-1 call must come first, and the caller's list grows too. For example, page 1 with 10
     * items then page 2 with 10 gives 20 rows.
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
     * Holds the row's text views and the photo strip container, looked up once per inflated row.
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
