/*
 * Lets a user who arrived with a unionId extra finish signing up by entering a name, account,
 * phone number, verification code and a password typed twice. Typing in the phone field enables or
 * greys out the code button. That button calls sendsms, which checks the fields, requests a code,
 * stores the returned taskId and starts a 60-second countdown. The counting flag is shared by the
 * timer and the phone watcher. postdate checks every field in order and sends a RegistReq that
 * includes taskId, so a code must be requested first or the initial taskId is sent.
 */
package com.fenrator.hhh.h5new;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.addunit.NoUnitActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.RegistReq;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.Calendar;

/**
 * 微信登录后完善信息
 */

public class WXRegistActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.text)
    EditText text;
    @BindView(R.id.text1)
    EditText text1;
    @BindView(R.id.text2)
    EditText text2;
    @BindView(R.id.text3)
    EditText text3;
    @BindView(R.id.text4)
    EditText text4;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd2)
    ImageView ivShowPwd2;
    @BindView(R.id.checktext)
    TextView checktext;

    /**
     * Minimum gap, in milliseconds, between handled code-button clicks. With a click handled at
     * t=0, a click at t=4000 is ignored (4000 is not greater than 6000) and one at t=6001 is
     * handled. lastClickTime starts at 0, so the first click passes.
     */
    private int MIN_CLICK_DELAY_TIME = 6000;
    private long lastClickTime = 0;
    /**
     * Sent with the registration and replaced by the taskId in a successful code response.
     */
    String taskId = "123456";
    /**
     * flag and flag2 are true while text3 or text4 show plain text. counting is true from a
     * successful code send until the timer finishes, and tells the phone watcher to leave the
     * button alone.
     */
    private boolean flag = false, flag2 = false, counting = false;
    /**
     * Read from the "unionId" intent extra in onCreate and copied into the registration request;
     * null if the extra is absent.
     */
    String unionId;


    /**
     * Runs 60 s with a tick every 1000 ms; the same instance is restarted on every successful
     * send.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            // unbind sets checktext to null, so a tick after that changes nothing.
            if (checktext != null) {

                // Integer division gives whole seconds: 59400 ms remaining shows " 59 S ".
                checktext.setText(" " + l / 1000 + " S ");

            }
        }

        @Override
        public void onFinish() {
            // Clearing counting lets the phone watcher control the button again.
            counting = false;
            checktext.setText("重新发送");
            checktext.setClickable(true);
            checktext.setTextColor(getResources().getColor(R.color.theme));

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unionId = getIntent().getStringExtra("unionId");
        title.setText("完善信息");
        checktext.setTextColor(getResources().getColor(R.color.gary));   //手机号为空时验证码按钮为灰色

        //手机号为空时验证码按钮不可点击
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // During a countdown, editing the phone number must not re-enable the button.
                if (counting) {
                    return;
                }
                // This tests the untrimmed text, so a lone space enables the button; sendsms then
                // trims and rejects it.
                if (s.toString().isEmpty()) {
                    checktext.setClickable(false);
                    checktext.setTextColor(getResources().getColor(R.color.gary));
                } else {
                    checktext.setClickable(true);
                    checktext.setTextColor(getResources().getColor(R.color.theme));

                }

            }
        });
    }

    /**
     * Each check shows a message and returns on its first failure, so the user sees one problem at
     * a time in the order name, account, phone, password, confirmation, code.
     */
    private void postdate() {


        if (TextUtils.isEmpty(name.getText().toString().trim())) {
            TostUtil.show("请输入姓名！");
            return;

        }

        if (TextUtils.isEmpty(text.getText().toString().trim())) {
            TostUtil.show("请输入账号！");
            return;
        }

        if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }

        if (TextUtils.isEmpty(text3.getText().toString().trim())) {
            TostUtil.show("请设置8位及以上字母数字密码！");
            return;
        }
        // For example "abc12" (5 characters) stops here before checkPasswordRule runs.
        if (text3.getText().toString().trim().length() < 8) {
            TostUtil.show("密码8-18位！");
            return;
        }
        if (!StringUtils.checkPasswordRule(text3.getText().toString().trim())) {
            TostUtil.show("密码必须8-25位且包含数字、字母大写、小写、特殊字符中的三种或以上");
            return;
        }
        if (!text3.getText().toString().trim().equals(text4.getText().toString().trim())) {
            TostUtil.show("密码不一致！");
            return;
        }

        if (TextUtils.isEmpty(text2.getText().toString().trim())) {
            TostUtil.show("请输入验证码！");
            return;
        }

        RegistReq req = new RegistReq();
        // Name, account, password and code are sent as typed, untrimmed, although the checks above
        // used trimmed text; only the phone is trimmed.
        req.name = name.getText().toString();
        req.loginName = text.getText().toString();
        req.phone = text1.getText().toString().trim();
        req.password = text3.getText().toString();
        req.phoneCode = text2.getText().toString();
        req.taskId = taskId;
        req.unionId = unionId;

        RetrofitUtils.createApi().wechatPersonRegistration(req).compose(RetrofitUtils.<String>toMain()).subscribe(new BaseObserver<String>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<String> rsp) {
                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);
                // finish does not end this method, so the next screen is still started.
                finish();
                startActivity(new Intent(WXRegistActivity.this,NoUnitActivity.class));


            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<String> rsp) {
                TostUtil.show(rsp.msg);

            }
        });


    }

    @OnClick({R.id.enter, R.id.checktext, R.id.titleback, R.id.iv_show_pwd, R.id.iv_show_pwd2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.enter:
                postdate();
                break;

            case R.id.checktext:
                // lastClickTime is updated before sendsms runs. A click that fails sendsms's
                // checks therefore still starts the 6 s window.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    sendsms();
                }
                break;


            case R.id.iv_show_pwd:   //密码可见切换

                // PasswordTransformationMethod masks the text and HideReturnsTransformationMethod
                // shows it; flag records which one is active.
                if (flag) {
                    text3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    flag = false;
                } else {
                    text3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_visuable);
                    flag = true;
                }
                // Puts the cursor after the last character once the display mode changes.
                String pwdStr = text3.getText().toString();
                if (!TextUtils.isEmpty(pwdStr)) {
                    text3.setSelection(pwdStr.length());
                }

                break;
            case R.id.iv_show_pwd2:   //密码可见切换

                if (flag2) {
                    text4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_gone);
                    flag2 = false;
                } else {
                    text4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_visuable);
                    flag2 = true;
                }
                String pwdStr2 = text4.getText().toString();
                if (!TextUtils.isEmpty(pwdStr2)) {
                    text4.setSelection(pwdStr2.length());
                }


                break;

        }
    }

    /**
     * Needs a valid phone and a filled, matching password pair before asking for a code, though
     * only the phone goes into the request.
     */
    private void sendsms() {
        if (TextUtils.isEmpty(text1.getText().toString().trim())) {
            TostUtil.show("请输入手机号！");
            return;

        }
        if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }

        if (TextUtils.isEmpty(text3.getText().toString().trim())) {
            TostUtil.show("请设置8位及以上字母数字密码！");
            return;
        }
        if (!text3.getText().toString().trim().equals(text4.getText().toString().trim())) {
            TostUtil.show("密码不一致！");
            return;
        }
        UserLoginReq req = new UserLoginReq();
        req.phone = text1.getText().toString().trim();

        RetrofitUtils.createApi().getRegisterPhoneCode(req).compose(RetrofitUtils.<GetObjectRsp>toMain()).subscribe(new BaseObserver<GetObjectRsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);
                // Later registrations send this taskId instead of the initial one.
                taskId = rsp.data.taskId;
                // unbind sets checktext to null, so a reply after the screen closed starts no
                // countdown.
                if (checktext == null) {
                    return;
                }
                checktext.setClickable(false);  //已发送不可点
                checktext.setTextColor(getResources().getColor(R.color.gary));
                // Set before the timer starts, so the phone watcher cannot re-enable the button
                // during the countdown.
                counting = true;
                downTimer.start();


            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                TostUtil.show(rsp.msg);

            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish call once the screen is destroyed.
        if (downTimer != null) {
            downTimer.cancel();

        }

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_regist;
    }
}
