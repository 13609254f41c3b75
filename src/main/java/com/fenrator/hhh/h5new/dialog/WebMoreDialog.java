/*
 * Bottom sheet of page actions over the list of saved pages that CDUtil2 keeps under the "WebDate"
 * key. One action marks the current page (webPath, titled tvtitle) as the home entry, adding it if
 * absent. Two others drop every saved entry whose url occurs inside webcollectPath. Another clears
 * stored login preferences and cached data, then opens LoginActivity. Each action dismisses the
 * sheet first and then reads the whole list, changes it and writes it back.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WebMoreDialog extends Dialog {
    Context context;
    /**
     * webPath is the current page, webcollectPath the string searched when removing entries, and
     * tvtitle the name given to a newly added home entry.
     */
    String webcollectPath,webPath,tvtitle;
    public WebMoreDialog(Context context, String webPath,String webcollectPath,String tvtitle) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.webPath = webPath;
        this.webcollectPath = webcollectPath;
        this.tvtitle = tvtitle;
    }
    public WebMoreDialog(Context context,  int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webmore);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        // Anchored to the bottom at full screen width, so it appears as a sheet along the lower
        // edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.text1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The toast is shown before the list is touched, whatever happens next.
                TostUtil.show("设置成功！");
                List<GetWebDate> getWebDates=CDUtil2.readObject("WebDate");
                // A missing or empty list starts fresh and falls straight through to adding a new
                // home entry.
                if(getWebDates == null || getWebDates.size()<=0 ){
                    getWebDates=new ArrayList<>();
                }else{
                    // only the entry matching webPath stays marked as home
                    boolean found=false;
                    // Every entry is rewritten: exactly those whose url equals webPath become
                    // home, and all others lose the flag. For example, [A home, B] with webPath B
                    // becomes [A, B home].
                    for(GetWebDate data : getWebDates){
                        data.ishome=data.url.equals(webPath);
                        if(data.ishome){
                            found=true;
                        }
                    }
                    // On a match the updated flags are saved and nothing is added, so the same url
                    // is not stored twice.
                    if(found){
                        CDUtil2.saveObject(getWebDates,"WebDate");
                        return;
                    }
                }
                // Reached only when no entry matched; the old flags were already cleared above, so
                // after appending, the new entry is the only home. For example, [A home] with
                // webPath C becomes [A, C home].
                GetWebDate getWebDate=new GetWebDate();
                getWebDate.name=tvtitle;
                getWebDate.url=webPath;
                getWebDate.ishome=true;
                getWebDates.add(getWebDate);
                CDUtil2.saveObject(getWebDates,"WebDate");
                App.logShowObj(getWebDates);

            }
        });
        findViewById(R.id.text2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                TostUtil.show("取消成功！");
                App.logShow(webcollectPath);
                List<GetWebDate> getWebDates=CDUtil2.readObject("WebDate");
                if(getWebDates != null && getWebDates.size()>0 ){
                    Iterator<GetWebDate> it = getWebDates.iterator();
                    while (it.hasNext()) {
                        GetWebDate x = it.next();
                        // Matching is by substring, not equality: an entry with url "a/b" is
                        // removed when webcollectPath is "a/b?x=1". Removing through the iterator
                        // avoids a ConcurrentModificationException.
                        if(webcollectPath.contains(x.url)) {
                            it.remove();
                        }
                    }
                }
                // Written back unconditionally, including when the list was null or nothing was
                // removed.
                CDUtil2.saveObject(getWebDates,"WebDate");
                App.logShowObj(getWebDates);
            }
        });
        findViewById(R.id.text3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Clears the stored company id, token, password and remember flag, along with the
                // "newVerson" and "FriendsTime" preferences.
                PrefUtils.putString(App.getInstance(), "companyId", "");
                PrefUtils.putString(App.getInstance(), "token", "");
                PrefUtils.putString(context, "password", "");
                PrefUtils.putBoolean(context, "ischeck", false);
                PrefUtils.putBoolean(App.getInstance(), "newVerson", false);
                PrefUtils.putString(App.getInstance(), "FriendsTime", "");

                // Login data lives in the CDUtil cache, while page lists, friends data and the
                // bottom menu live in the CDUtil2 cache, so both stores are cleared.
                CDUtil.deleteDataCache("LoginDate");//登录
                CDUtil2.deleteDataCache("homeWebDate");
                CDUtil2.deleteDataCache("WebDate");
                CDUtil2.deleteDataCache("FriendsDate");

                CDUtil2.deleteDataCache("BottomMenu");

                // LoginActivity is started from the dialog's context; nothing here finishes the
                // current screen.
                Intent myIntent = new Intent(context, LoginActivity.class);
                context.startActivity(myIntent);

            }
        });
        findViewById(R.id.text4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                TostUtil.show("取消成功！");
                List<GetWebDate> getWebDates=CDUtil2.readObject("WebDate");
                if(getWebDates != null && getWebDates.size()>0 ){
                    Iterator<GetWebDate> it = getWebDates.iterator();
                    while (it.hasNext()) {
                        GetWebDate x = it.next();
                        // Same substring removal as the text2 action, without logging
                        // webcollectPath.
                        if(webcollectPath.contains(x.url)) {
                            it.remove();
                        }
                    }
                }
                CDUtil2.saveObject(getWebDates,"WebDate");
                App.logShowObj(getWebDates);
            }
        });
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dismiss();
            }
        });
    }
}
