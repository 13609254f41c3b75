/*
 * Binds an Order to a row of time, title and subtitle text. All three get the theme colour when
 * the order is a head entry and the grey colour otherwise, and the subtitle is hidden when empty.
 * Subclasses decide which items they handle and which layout they inflate, and the holder's views
 * are bound when BaseViewHolder constructs it.
 */
package com.fenrator.hhh.h5new.UiView.timeline;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.fenrator.hhh.h5new.R;
import com.lin.poweradapter.AdapterDelegate;
import com.lin.poweradapter.PowerViewHolder;

import java.util.List;

public abstract class AbsOrderDelegate extends AdapterDelegate<Order, PowerViewHolder> {

    @Override
    protected void onBindViewHolder(Order item, int position, PowerViewHolder holder, List<Object> payloads) {
        // The cast assumes the subclass's onCreateViewHolder returned an AbsChildViewHolder; any
        // other holder type throws ClassCastException here.
        AbsChildViewHolder childHolder = (AbsChildViewHolder) holder;
        Context context = holder.itemView.getContext();
        int color = ContextCompat.getColor(context, item.isHead ? R.color.theme : R.color.gary);

        childHolder.time.setTextColor(color);
        childHolder.time.setText(item.time);
        childHolder.title.setTextColor(color);
        childHolder.title.setText(item.title);

        childHolder.subtitle.setTextColor(color);
        childHolder.subtitle.setText(item.subTitle);
        // GONE rather than INVISIBLE, so a null or empty subtitle takes no space: "" hides the
        // view, "x" shows it.
        childHolder.subtitle.setVisibility(TextUtils.isEmpty(item.subTitle) ? View.GONE : View.VISIBLE);

    }

    class AbsChildViewHolder extends BaseViewHolder {

        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.subtitle)
        TextView subtitle;

        AbsChildViewHolder(ViewGroup parent, int layoutId) {
            super(parent, layoutId);
        }
    }
}
