/*
 * Settings screen. onCreate sets the title, shows a size label for the font scale stored under
 * "zt", and ticks the message switch when JPush reports notifications enabled. onViewClicked
 * handles back, the font-size screen, clearing web and image caches, the cancel-account dialog,
 * password change, and the system notification settings. The font-size and notification clicks
 * also close this screen.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.fenrator.hhh.h5new.ChangePwActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.CancleDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;

/**
 * 描述：设置
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.xiaoxibtn)
    CheckedTextView xiaoxibtn;
    @BindView(R.id.ziitname)
    TextView ziitname;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("设置");
        // The stored float is compared as text: 1.15f becomes "1.15" and the default 1.0f becomes
        // "1.0"; a value outside the five cases leaves the layout's label unchanged.
        String zt = getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE)
                .getFloat("zt", 1.0f) + "";
        switch (zt) {
            case "0.85":
                ziitname.setText("小号");
                break;
            case "1.0":
                ziitname.setText("标准");
                break;
            case "1.15":
                ziitname.setText("中号");
                break;
            case "1.3":
                ziitname.setText("大号");
                break;
            case "1.45":
                ziitname.setText("超大");
                break;
        }

        int result = JPushInterface.isNotificationEnabled(getApplicationContext());
        // Only a result of 1 counts as enabled; any other value leaves the switch unchecked.
        boolean isOpen = result == 1;
        xiaoxibtn.setChecked(isOpen);
    }

    @OnClick({R.id.titleback, R.id.ziit, R.id.cache_layout, R.id.zhuxiao, R.id.psw,R.id.xiaoxibtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.ziit:
                startActivity(new Intent(this, FontSizeAcivity.class));
             // Closes settings after opening the font screen, so this screen is built again, and
             // its label re-read, when next opened.
             finish();
                break;
            case R.id.cache_layout:
                try {
                    // CookieSyncManager.getInstance throws unless createInstance ran first, so the
                    // order of these two calls matters.
                    CookieSyncManager.createInstance(App.getInstance());
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();
                    WebStorage.getInstance().deleteAllData();
                    // Throwaway WebViews exist only to reach clearCache and clearHistory and are
                    // destroyed right after; clearCache(true) also deletes the disk cache files.
                    WebView webView = new WebView(this);
                    webView.clearCache(true);
                    webView.destroy();
                    WebView webView1 = new WebView(this);
                    webView1.clearHistory();
                    webView1.destroy();
                    // deleteDatabase returns false for a missing database rather than throwing.
                    deleteDatabase("WebView.db");
                    deleteDatabase("WebViewCache.db");
                } catch (Exception e) {
                }
                // These run outside the try, so they still execute if any WebView step throws.
                CDUtil2.deleteDataCache("WebDate");
                CDUtil2.deleteDataCache("FriendsDate");
                // The toast shows before the Glide disk cache is cleared, since that clearing may
                // still be running on another thread.
                TostUtil.show("清除成功！");
                try {
                    // Glide's clearDiskCache must not run on the main thread, so it is moved to a
                    // new thread when called from there.
                    if(Looper.myLooper() == Looper.getMainLooper()){
                        new Thread(new Runnable() {
                            public void run() {
                                // 清除glide的缓存。
                                Glide.get(App.getInstance()).clearDiskCache();
                            }
                        }).start();
                    } else {
                        Glide.get(App.getInstance()).clearDiskCache();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                case R.id.zhuxiao:
                // The dialog's result callback does nothing here; the dialog is only shown.
                CancleDialog cancleDialog = new CancleDialog(this, new CancleDialog.GetresultLisenter() {
                    @Override
                    public void Getdata(String s, String t) {
                    }
                });
                cancleDialog.show();
                break;
            case R.id.psw:
                startActivity(new Intent(this,ChangePwActivity.class));
                break;
            case R.id.xiaoxibtn:
                // Opens the system notification settings for this app, then closes settings so the
                // switch is read again on the next visit.
                JPushInterface.goToAppNotificationSettings(getApplicationContext());
                finish();
                break;
        }
    }
}
