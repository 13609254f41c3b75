package com.fenrator.hhh.h5new.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CenterWillDoDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.home.AttendanceNewActivity;
import com.fenrator.hhh.h5new.home.MyTimeListActivity;
import com.fenrator.hhh.h5new.home.OutActivity;
import com.fenrator.hhh.h5new.home.ShenpiActivity;
import com.fenrator.hhh.h5new.home.VisitActivity;
import com.fenrator.hhh.h5new.home.picTochar.PicToCharActivity;
import com.fenrator.hhh.h5new.home.sign.SignMainActivity;
import com.fenrator.hhh.h5new.home.todo.NoticeActivity;
import com.fenrator.hhh.h5new.home.todo.TodoNewActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResult2Activity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResultActivity;
import com.fenrator.hhh.h5new.me.authentication.IDCardActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetMenuListRsp;
import com.fenrator.hhh.h5new.talk.MessageNoticeActivity;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.h5new.tools.VerifyDevice;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<HomeRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    /**
     * Section title passed in by the caller. When it equals 云办公, web entries get showTitle "3" on
     * their intent.
     */
    String texttype;

    /**
     * Options for every icon: centre crop, the kaoqin drawable as placeholder while loading, and
     * high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.kaoqin)
            .priority(Priority.HIGH);

    private List<GetMenuListRsp.ChildrenBean> list;

    public HomeRecyclerViewAdapter(Context context, List<GetMenuListRsp.ChildrenBean> list, String texttype) {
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
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.textname.setText(list.get(position).appname);
        // The badge is hidden first because a recycled holder may still show another row's count.
        // The switch below turns it back on only for the two counted entries.
        holder.redpoint.setVisibility(View.GONE);
        Glide.with(context)
                .load(list.get(position).icon)
                .apply(options)
                .into(holder.imageurl);
        // Concatenating with "" makes a null appname the text "null", so the switch cannot throw
        // on null.
        String appname = "" + list.get(position).appname;

        switch (appname) {
            case "通知公告":
                // The badge shows only for a nonzero count. For example, noticesize 5 makes it
                // visible with text "5", while 0 or a missing key leaves it hidden.
                if (PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0) != 0) {
                    holder.redpoint.setVisibility(View.VISIBLE);
                    holder.redpoint.setText("" + PrefUtils.getInt(NetUtils.getApplicationContext(), "noticesize", 0));
                }
                break;
            case "待办事项":
                if (PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0) != 0) {
                    holder.redpoint.setVisibility(View.VISIBLE);
                    holder.redpoint.setText("" + PrefUtils.getInt(NetUtils.getApplicationContext(), "todosize", 0));
                }
                break;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads the entry again by the position captured at bind time and
                // dispatches on its name.
                String appname = "" + list.get(position).appname;
                switch (appname) {
                    case "拍图识字":
                        context.startActivity(new Intent(context, PicToCharActivity.class));
                        break;
                    case "签到":
                        context.startActivity(new Intent(context, SignMainActivity.class));
                        break;
                    case "打卡日志":
                        context.startActivity(new Intent(context, MyTimeListActivity.class));
                        break;
                    case "拜访日志":
                        context.startActivity(new Intent(context, VisitActivity.class));
                        break;
                    case "外出申请":
                        context.startActivity(new Intent(context, OutActivity.class));
                        break;
                    case "实名认证":
                        // Nothing happens when no user is logged in. authStatus 0 starts ID-card
                        // capture, 1 opens the result screen with success=true, and any other
                        // value opens AuthenticationResult2Activity.
                        if (App.getInstance().getuserLogin() != null) {
                            if (App.getInstance().getuserLogin().authStatus == 0) {
                                context.startActivity(new Intent(context, IDCardActivity.class));
                            } else if (App.getInstance().getuserLogin().authStatus == 1) {
                                Intent i = new Intent(context, AuthenticationResultActivity.class);
                                i.putExtra("success", true);
                                context.startActivity(i);
                            } else {
                                Intent i = new Intent(context, AuthenticationResult2Activity.class);
                                context.startActivity(i);
                            }
                        }

                        break;

                    case "打卡":
                        // The dial intent is only resolved, never started. It checks whether some
                        // app on the device can handle a dial request.
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("tel:10086"));
                        intent.setAction(Intent.ACTION_DIAL);
                        boolean canMakeCall = (intent.resolveActivity(context.getPackageManager()) != null);
                        // AttendanceNewActivity opens only if a dialer resolves,
                        // VerifyDevice.isSimulator3 returns false, and Build.getRadioVersion() is
                        // non-empty. If any of these fails, a toast warns of virtual-location risk
                        // instead.
                        if (canMakeCall && !VerifyDevice.isSimulator3(context) && !TextUtils.isEmpty(Build.getRadioVersion())) {
                            context.startActivity(new Intent(context, AttendanceNewActivity.class));
                        } else {
                            TostUtil.show("存在虚拟定位风险，禁止使用此功能！  ");
                        }
                        break;
                    case "审批":
                        Intent intent2 = new Intent(context, ShenpiActivity.class);
                        // The approval screen receives the entry's id under the key "ID".
                        intent2.putExtra("ID", list.get(position).id);
                        context.startActivity(intent2);
                        break;
                    case "通知公告":
                        context.startActivity(new Intent(context, NoticeActivity.class));
                        break;
                    case "消息提醒":
                        Intent intent3 = new Intent(context, MessageNoticeActivity.class);
                        // The message screen receives the entry's display name as "name".
                        intent3.putExtra("name", list.get(position).appname);
                        context.startActivity(intent3);
                        break;
                    case "待办事项":
                        context.startActivity(new Intent(context, TodoNewActivity.class));
                        break;
                    default:

                        // An entry without an address shows CenterWillDoDialog instead of opening
                        // a page.
                        if (TextUtils.isEmpty(list.get(position).appaddress)) {
                            new CenterWillDoDialog(context).show();
                        } else {
                            Intent intent1 = new Intent(context, ActivityWebView.class);
                            intent1.putExtra("URL", list.get(position).appaddress);
                            // Any non-empty serverurl replaces both global API bases before the
                            // page is launched, so later requests go to that server.
                            if(TextUtils.isEmpty( list.get(position).serverurl )==false) {
                                Constants.APIURL = list.get(position).serverurl;
                                Constants.oldAPIURL =  list.get(position).serverurl;
                            }
                            // showTitle is put on the intent only for this section; from other
                            // sections the extra is absent.
                            if (texttype.equals("云办公")) {
                                intent1.putExtra("showTitle", "3");
                            }
                            context.startActivity(intent1);
                        }
                        break;
                }
            }
        });
    }

    private void changepic(ImageView imageurl, int position, int icon) {
        imageurl.setImageResource(icon);
    }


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

    //检测模拟器
    private boolean ifFeatures(Context context) {
        // Returns true when any of three checks hits. First come build-property patterns such as
        // generic fingerprints, test-keys, listed model and manufacturer strings, or a serial of
        // "android". Next is a network operator named "android". Last is a dial intent that no app
        // resolves. It returns false only when all three pass.
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction(Intent.ACTION_DIAL);
        boolean canMakeCall = (intent.resolveActivity(context.getPackageManager()) != null);

        // 通过编译版本判断
        if (Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.toLowerCase().contains("vbox")
                || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("MuMu")
                || Build.MODEL.contains("virtual")
                || Build.MODEL.contains("SM-G9810")
                || Build.SERIAL.equalsIgnoreCase("android")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)) {
            return true;//模拟器
        }
        // 运营商判断
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator name is lowercased before comparing, so "Android" or "ANDROID" also match.
        if (telephonyManager.getNetworkOperatorName().toLowerCase().equals("android")) {
            return true;
        }

        // canMakeCall is computed at the start, but it is consulted only after the build and
        // operator checks.
        if (canMakeCall == false) {
            return true;//模拟器
        }

        return false;
    }
}
