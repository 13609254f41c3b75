/*
 * Lets the user edit the server base address, checks it, and on success makes it the address the
 * app's shared static state uses. The text field starts from the saved "HOST" value, or from
 * Constants.URL when nothing is saved. Pressing enter rejects empty text and text without a
 * trailing slash. It then tries to build App.api from the new address. If that works, it saves the
 * address, updates Constants.URL and Constants.H5URL, rebuilds App.api and passes the address to
 * the optional listener.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenrator.hhh.h5new.BuildConfig;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;

public class IpDialog extends Dialog {
    Context context;
    GetresultLisenter lisenter;

    public IpDialog(Context context, GetresultLisenter lisenter) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.lisenter = lisenter;
    }

    public IpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ip_dialog);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        final EditText host = findViewById(R.id.host);
        host.setText(PrefUtils.getString(context, "HOST", Constants.URL));//初始化显示
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(host.getText().toString().trim())) {
                    TostUtil.show("服务器地址不能为空！");
                    return;
                }
                if (host.getText().toString().trim().endsWith("/")) {
                    // Trial build with the trimmed text. An IllegalArgumentException from
                    // createApi puts the saved address back and returns here before anything is saved.
                    Constants.URL = host.getText().toString().trim();
                    try {
                        App.api = RetrofitUtils.createApi();
                    } catch (IllegalArgumentException e) {
                        // The restore reads "BASEURL", not "HOST", and falls back to
                        // BuildConfig.BASEURL when nothing is saved. After a success both keys
                        // hold the same value. App.api is not reassigned on this path, because
                        // createApi threw.
                        Constants.URL = PrefUtils.getString(context, "BASEURL", BuildConfig.BASEURL);
                        TostUtil.show("服务器地址不符合标准！");
                        return;
                    }
                    // Full-width colons become ASCII colons and all inner spaces are removed. For
                    // example, "host：8080 /" is saved as "host:8080/", and H5URL becomes
                    // "host:8080/h5". The trial build above used the text before this cleanup.
                    PrefUtils.putString(context, "HOST", host.getText().toString().trim().replace("：", ":").replace(" ", ""));//写入
                    Constants.URL = host.getText().toString().trim().replace("：", ":").replace(" ", "");
                    Constants.H5URL = Constants.URL + "h5";
                    PrefUtils.putString(context, "BASEURL", Constants.URL);
                    // App.api is built a second time because the trial instance came from the text
                    // before the colon and space cleanup.
                    App.api = RetrofitUtils.createApi();
                    if (lisenter != null)
                        lisenter.Getdata(Constants.URL);
                    // The dialog closes only on success. Every rejection returns early and leaves
                    // it open for another try.
                    dismiss();
                } else {
                    TostUtil.show("服务器地址必须以/结尾！");
                    return;
                }
            }
        });
    }

    public interface GetresultLisenter {
        void Getdata(String result);
    }
}
