/*
 * Shows one notice in a full-width dialog that cannot be cancelled: the title goes in a TextView
 * and the HTML contents in a WebView, and the acknowledge button stays disabled during a
 * five-second countdown. Both buttons report the notice as read through readed and then dismiss.
 * The second button also hands the notice's appUrl to the caller's listener. onCreate binds the
 * views before it starts the timer, because onTick writes to tv_know. The dismiss override cancels
 * the timer so a closed dialog stops ticking.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTalkListRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class NoticeDialog extends Dialog {

    private Context activity;
    GetresultLisenter lisenter;
    private TextView tv_know, tv_title;
    private GetTalkListRsp getTalkListRsp;
    private WebView web_base;

    /**
     * Runs for 5000 ms with a tick every 1000 ms. The label shows whole seconds left by integer
     * division, so 3200 ms remaining reads as 3s.
     */
    private CountDownTimer downTimer = new CountDownTimer(5000, 1000) {

        @Override
        public void onTick(long arg0) {
            if (tv_know != null) {
                tv_know.setEnabled(false);
            }
            tv_know.setText("我知道了(" + (arg0 / 1000) + "s)");
        }

        @Override
        public void onFinish() {
            // Re-enables the acknowledge button only after the full five seconds have passed.
            tv_know.setEnabled(true);
            tv_know.setText("我知道了");
        }
    };

    public NoticeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The constructor callers use; it stores the notice and listener that onCreate, the click
     * handlers and initview read.
     */
    public NoticeDialog(Context activity, GetTalkListRsp getTalkListRsp, GetresultLisenter lisenter) {
        this(activity, R.style.enterDialog);
        this.activity = activity;
        this.getTalkListRsp = getTalkListRsp;
        this.lisenter = lisenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_notice_dialog);
        tv_know = findViewById(R.id.tv_know);
        tv_title = findViewById(R.id.tv_title);
        web_base = findViewById(R.id.web_base);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 1.0;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(activity); // 设置宽度
        dialogWindow.setAttributes(lp);
        // With both flags off, a back press or an outside tap does not close the dialog; in this
        // code only the two buttons close it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);

        tv_know.setOnClickListener(view -> {
            readed(getTalkListRsp.id);
            dismiss();
        });

        findViewById(R.id.tv_rest).setOnClickListener(view -> {
            // Stops the countdown at once; this button works even while the acknowledge button is
            // still disabled.
            downTimer.cancel();
            readed(getTalkListRsp.id);
            if (lisenter != null) {
                // Passes the notice's appUrl, with an empty string as the second argument.
                lisenter.Getdata(getTalkListRsp.appUrl, "");
            }
            dismiss();
        });
        downTimer.start();
        initview();
    }

    @Override
    public void dismiss() {
        // The timer is cancelled here as well, so closing the dialog by any path stops the ticks
        // from updating the label.
        super.dismiss();
        if (downTimer != null) {
            downTimer.cancel();
        }
    }

    /**
     * Sends the notice id with status "1" to noticeeditItem. The reply is only logged on success
     * and ignored when empty, and the callers dismiss without waiting for it.
     */
    private void readed(String id) {//会话已读
        CommonReq commonReq = new CommonReq();
        commonReq.id = id;
        commonReq.status = "1";
        App.api.noticeeditItem(commonReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(activity) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> t) {
                App.logShowObj(t);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> t) {

            }
        });

    }

    private void initview() {


        // Without a notice, the title and web view keep what the layout defines.
        if (getTalkListRsp != null) {

            tv_title.setText(getTalkListRsp.title);

            WebSettings settings = web_base.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            // Wide viewport plus overview mode scale the page to the dialog width, and
            // single-column layout reflows the text. Pinch zoom is allowed while the on-screen
            // zoom buttons stay hidden.
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setDisplayZoomControls(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);//全屏
            web_base.setHorizontalScrollBarEnabled(false);//水平不显示小方块
            web_base.setVerticalScrollBarEnabled(false); //垂直不显示小方块
            // Loads the contents string as UTF-8 HTML with no base URL.
            web_base.loadDataWithBaseURL(null, getTalkListRsp.contents, "text/html", "UTF-8", null);

        }

    }


    /**************
     * dialog实现对外传递监听数据
     ******************/
    public interface GetresultLisenter {
        /**
         * Called only from the second button, with the notice's appUrl and an empty second
         * argument.
         */
        void Getdata(String appurl, String talkId);
    }


}
