/*
 * Extends ActivityWebView with its own layout, a bell whose badge shows the unread total, a button
 * to the main-app switcher, and a no-network panel with reload and settings buttons. The panel is
 * shown in onCreate when there is no connection and hidden only by a reload tap made while
 * connected. The unread count is fetched on every onResume, and clicks this class does not handle
 * fall through to ActivityWebView.
 */
package com.fenrator.hhh.h5new.home;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.modeltwo.TalkActivity;
import com.fenrator.hhh.h5new.modeltwo.setapp.SetHomeAppActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.tools.MathMoney;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;

/**
 * 登录后的H5首页（单位配置了 homeUrl、没有底部菜单时）：ActivityWebView 的网页与 JS 交互，
 * 另有消息铃铛（未读数）、切换主应用入口和无网络时的空页面。
 */
public class ActivityWebView2 extends ActivityWebView {

    @BindView(R.id.add_lindang)
    ImageView add_lindang;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.ll_nodata)
    LinearLayout ll_nodata;
    @BindView(R.id.iv_content)
    ImageView iv_content;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_webview2;
    }

    /**
     * 本页的 binding 不绑定 top_right，而 ActivityWebView.onCreate 要用它
     */
    @Override
    public void setContentView(int layoutResID) {
        // The lookup follows super.setContentView so the view is searched for in the layout that
        // was just set.
        super.setContentView(layoutResID);
        top_right = findViewById(R.id.top_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The panel is shown only here; nothing in this class shows it again if the connection
        // drops later.
        if (!NetUtils.isNetWorkConnected()) {
            ll_nodata.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return to the page, so reading messages elsewhere updates the badge.
        getMsgNum();
    }

    /**
     * 铃铛上的未读消息数
     */
    private void getMsgNum() {
        CommonReq req = new CommonReq();
        req.entId = PrefUtils.getString(App.getInstance(), "companyId", "");
        App.api.queryAppJpushByUserId(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObListserver<GetTalkListRsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanListRsp<GetTalkListRsp> rsp) {
                // Starts from "0" and adds each row's noReadNum with MathMoney.add, which returns
                // the running total as a string; with no rows the total stays "0".
                String num = "0";
                if (rsp.data != null) {
                    for (GetTalkListRsp item : rsp.data) {
                        num = MathMoney.add(num, item.noReadNum);
                    }
                }
                if (msg != null) {
                    // A total of "0" or an empty string hides the badge; any other value is shown
                    // as text.
                    if (TextUtils.isEmpty(num) || "0".equals(num)) {
                        msg.setVisibility(View.GONE);
                    } else {
                        msg.setText(num);
                        msg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            protected void onHandleEmpty(BaseBeanListRsp<GetTalkListRsp> rsp) {
                // An empty reply also hides the badge, so a stale count is not left on screen.
                if (msg != null) {
                    msg.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.more, R.id.titleback, R.id.add_lindang, R.id.btn_01, R.id.btn_02, R.id.more_right})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_lindang://消息
                startActivity(new Intent(this, TalkActivity.class));
                break;
            case R.id.more_right://切换主应用
                startActivity(new Intent(this, SetHomeAppActivity.class));
                break;
            case R.id.btn_01://重新加载
                // Reloads only when the network is back; otherwise the tap is ignored and the
                // panel stays.
                if (NetUtils.isNetWorkConnected()) {
                    ll_nodata.setVisibility(View.GONE);
                    webBase.reload();
                }
                break;
            case R.id.btn_02://网络设置
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                break;
            default:
                // Other ids, such as more and titleback, are left to ActivityWebView.
                super.onViewClicked(view);
                break;
        }
    }
}
