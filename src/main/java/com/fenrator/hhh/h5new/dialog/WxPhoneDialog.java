/*
 * Binds a phone number to the account identified by unionid: the user requests a verification
 * code, types it in, and the dialog reports the result through GetresultLisenter. The code button
 * (checktext) calls getRelationPhoneCode, and its success stores the returned taskId and starts a
 * 60-second countdown. During the countdown the counting flag keeps the phone field's watcher from
 * re-enabling the button. The enter button sends phone, unionid, taskId and code to
 * relationAccount. dismiss cancels the countdown, so the timer stops touching the views once the
 * dialog closes.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.requestbean.WxReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.WxBeanRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import org.opencv.utils.ClickUtil;

public class WxPhoneDialog extends Dialog {
    Context context;
    /**
     * taskId stays empty until a code request succeeds, and each later successful request replaces
     * it; enter sends whatever value is current.
     */
    String unionid = "", taskId = "";
    GetresultLisenter lisenter;
    TextView checktext;
    /**
     * True from a successful code request until the countdown finishes or the dialog is dismissed;
     * while true, edits to the phone field leave the button's state alone.
     */
    private boolean counting = false;
    /**
     * 60000 ms in total with 1000 ms ticks, so the label counts down in whole seconds; for
     * example, 59999 ms left shows " 59 S " through integer division.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (checktext != null)
                checktext.setText(" " + millisUntilFinished / 1000 + " S ");
        }

        @Override
        public void onFinish() {
            // On finish the button becomes clickable again, showing the retry label in the theme
            // colour, and counting is cleared so the watcher resumes.
            counting = false;
            checktext.setText("重新发送");
            checktext.setClickable(true);
            checktext.setTextColor(context.getResources().getColor(R.color.theme));
        }
    };


    public WxPhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public WxPhoneDialog(Context context, GetresultLisenter lisenter, String unionid) {
        this(context, R.style.enterDialog);
        this.unionid = unionid;
        this.context = context;
        this.lisenter = lisenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_wxphone_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        EditText text1, text2;
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        checktext = findViewById(R.id.checktext);
        // Starts grey to match the empty phone field.
        checktext.setTextColor(context.getResources().getColor(R.color.gary));
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Ignored during the countdown; otherwise typing would re-enable the button early.
                if (counting) return;
                // An empty field greys out and disables the button, and any text enables it; the
                // phone format is checked only on click.
                if (s.toString().isEmpty()) {
                    checktext.setClickable(false);
                    checktext.setTextColor(context.getResources().getColor(R.color.gary));
                } else {
                    checktext.setClickable(true);
                    checktext.setTextColor(context.getResources().getColor(R.color.theme));
                }
            }
        });
        checktext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps rejected by ClickUtil.isNotFastClick(6000) do nothing.
                if (!ClickUtil.isNotFastClick(6000)) return;
                if (TextUtils.isEmpty(text1.getText().toString().trim())) {
                    TostUtil.show("请输入手机号！");
                    return;
                }
                if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
                    TostUtil.show("请输入正确手机号码！");
                    return;
                }

                UserLoginReq userLoginReq = new UserLoginReq();
                userLoginReq.phone = text1.getText().toString().trim();
                RetrofitUtils.createApi().getRelationPhoneCode(userLoginReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<WxBeanRsp>(context) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<WxBeanRsp> baseBean) {
                        App.logShowObj(baseBean);
                        TostUtil.show(baseBean.msg);
                        taskId = baseBean.data.taskId;
                        // The button is disabled only after the server accepts the request, so a
                        // failed request leaves it usable.
                        checktext.setClickable(false);
                        checktext.setTextColor(context.getResources().getColor(R.color.gary));
                        counting = true;
                        downTimer.start();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<WxBeanRsp> baseBean) {
                        TostUtil.show(baseBean.msg);
                    }
                });
            }
        });
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked again here because it may have been edited since the code
                // was requested.
                if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
                    TostUtil.show("请输入正确手机号码！");
                    return;
                }
                if (TextUtils.isEmpty(text2.getText().toString().trim())) {
                    TostUtil.show("请输入验证码！");
                    return;
                }
                WxReq wxreq = new WxReq();
                wxreq.phone = text1.getText().toString().trim();
                wxreq.unionId = unionid;
                // If no code was requested in this dialog, taskId is still the empty string.
                wxreq.taskId = taskId;
                wxreq.phoneCode = text2.getText().toString();

                RetrofitUtils.createApi().relationAccount(wxreq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<WxBeanRsp>(context) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<WxBeanRsp> baseBean) {
                        App.logShowObj(baseBean);
                        // Only code 0 reports the token and closes; a success callback with any
                        // other code leaves the dialog open with no message.
                        if (baseBean.code == 0) {
                            lisenter.Getdata(baseBean.code + "", baseBean.data.token);
                            dismiss();
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<WxBeanRsp> baseBean) {
                        // Code 1001 is passed to the listener as "1001" with an empty token and
                        // also closes the dialog; other codes only show the server message.
                        if (baseBean.code == 1001) {
                            lisenter.Getdata(baseBean.code + "", "");
                            dismiss();
                        } else {
                            TostUtil.show(baseBean.msg);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void dismiss() {
        // Cancelling here stops onFinish from running later on views of a closed dialog, and
        // resetting counting lets the watcher respond to typing again if the dialog is shown
        // again.
        super.dismiss();
        App.logShow("dismiss！");
        if (null != downTimer) {
            downTimer.cancel();
            counting = false;
        }
    }

    /**
     * Receives the response code as a string plus the token, which is empty for code 1001.
     */
    public interface GetresultLisenter {
        void Getdata(String code, String token);
    }
}
