/*
 * Shows a grid of picked photo paths or URLs followed by one trailing "add" tile, and lets each
 * photo be removed. The caller supplies the list through notifyData and handles taps through
 * OnRecyclerItemClickListener. The adapter edits that same list when a photo is removed. Entries
 * containing "http" are first deleted on the server through delImage and are dropped from the list
 * only on success; other entries are dropped at once.
 */
package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.UUID;

public class PhotoChoiceAdapter extends RecyclerView.Adapter<PhotoChoiceAdapter.MyViewHolder> {
    private Context context;
    /**
     * Assigned directly in notifyData, so removals made here also change the caller's list. Null
     * until notifyData is called.
     */
    private ArrayList<String> list;
    private OnRecyclerItemClickListener mOnItemClickListener;
    /**
     * The UUID is generated once per adapter instance, so every load in this adapter shares one
     * cache signature, while loads made by another instance never match it.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .signature(new ObjectKey(UUID.randomUUID().toString()))
            .priority(Priority.HIGH);

    public ArrayList<String> getList() {
        return list;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView deletimg;

        public MyViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            deletimg = view.findViewById(R.id.deletimg);
        }
    }

    public PhotoChoiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 在这里我们将xml转换为view，并传到ViewHolder
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_show_addgrid_picture_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // 图片数量加上末尾的"添加"按钮
        return (list != null && list.size() > 0) ? list.size() + 1 : 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        ViewGroup.LayoutParams params = holder.img.getLayoutParams();
        // Height is a quarter of the screen width, for example 270 px on a 1080 px wide screen. It
        // is set on every bind because holders are recycled.
        params.height = ScreenUtil.getScreenWidth(context) / 4;
        holder.img.setLayoutParams(params);
        // The position equal to list.size() is the trailing add tile, which has no delete icon.
        if (list == null || position == list.size()) {
            holder.deletimg.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.add_pic).into(holder.img);
        } else {
            holder.deletimg.setVisibility(View.VISIBLE);

            Glide.with(context).load(list.get(position)).apply(options).into(holder.img);
        }
        holder.deletimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because earlier removals can shift rows after
                // this holder was bound. The guard also rejects the add tile.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION || pos >= list.size()) {
                    return;
                }
                // A URL is treated as an uploaded image. Its type and fileName query values, for
                // example "2" and "a.jpg" from "?type=2&fileName=a.jpg", are sent to the server
                // before removal.
                if (list.get(pos).contains("http")) {
                    delet(getParam(list.get(pos), "type"), getParam(list.get(pos), "fileName"), pos);
                } else {
                    list.remove(pos);
                    notifyDataSetChanged();
                }
            }
        });
        // 这是给条目设置点击事件
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Layout position is passed, so a tap on the add tile reports list.size(), and
                    // the listener must tell it apart from a photo.
                    mOnItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Replaces the list reference without copying. Passing null leaves only the add tile.
     */
    public void notifyData(ArrayList<String> strings) {
        this.list = strings;
        notifyDataSetChanged();
    }

    /**
     * The entry at pos, captured when delete is tapped, is removed only after the server reports success.
     * An empty response only shows its message and leaves the list unchanged.
     */
    private void delet(String type, String fileName, int pos) {
        final String item = list.get(pos);
        CommonReq commonReq = new CommonReq();
        commonReq.type = type;
        commonReq.fileName = fileName;
        App.api.delImage(commonReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<Object>(context) {

                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> bean) {
                        App.logShowObj(bean);
                        TostUtil.show(bean.msg);
                        // remove(Object) drops the first equal string, so when a URL appears twice
                        // the earliest copy is removed.
                        list.remove(item);
                        notifyDataSetChanged();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> bean) {
                        TostUtil.show(bean.msg);
                    }
                });
    }

    /**
     * Returns the decoded value of the named query parameter, or null when the URL lacks it.
     */
    public String getParam(String url, String pama) {
        Uri uri = Uri.parse(url);
        String str = uri.getQueryParameter(pama);
        return str;
    }
}
