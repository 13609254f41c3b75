/*
 * Drives the password reset screen, where the user enters a phone number, a verification code and
 * a new password twice. The activity checks these fields locally before it calls the backend. A
 * tap on checktext is throttled and validates the phone and password before it asks for an SMS
 * code. After the code is sent it greys the button and runs a 60-second countdown that brings the
 * button back labelled resend. The submit tap runs a stricter chain of checks and posts the reset
 * request, closing the screen on success. The error labels red1 to red3 update on editor actions
 * and focus changes, and two flags track which password field is shown in plain text.
 */
package com.fenrator.hhh.h5new;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.Calendar;

public class ForgetPwActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text1)
    EditText text1;
    @BindView(R.id.text2)
    EditText text2;
    @BindView(R.id.text3)
    EditText text3;
    @BindView(R.id.text4)
    EditText text4;
    @BindView(R.id.red1)
    TextView red1;
    @BindView(R.id.red2)
    TextView red2;
    @BindView(R.id.red3)
    TextView red3;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd2)
    ImageView ivShowPwd2;
    @BindView(R.id.checktext)
    TextView checktext;
    /**
     * Minimum gap in milliseconds between accepted send-code taps; after a tap accepted at 5000, a
     * tap at 10000 is ignored because 5000 is not greater than 6000.
     */
    private int MIN_CLICK_DELAY_TIME = 6000;
    /**
     * Time of the last accepted send-code tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * True while text3 shows its password in plain text; the iv_show_pwd tap flips it.
     */
    private boolean flag = false;
    /**
     * Same as flag, but for text4 and the iv_show_pwd2 tap.
     */
    private boolean flag2 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any TYPE extra other than the exact change-password title, including a missing extra,
        // gives the forgot-password title.
        String type = getIntent().getStringExtra("TYPE");
        title.setText("修改密码".equals(type) ? "修改密码" : "忘记密码");

        // The code button starts in the grey colour that the text1 watcher also uses for its
        // disabled state.
        checktext.setTextColor(getResources().getColor(R.color.gary));

        //输入框文本监听
        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the phone always disables the code button. It is re-enabled only when
                // the trimmed number is exactly 11 characters and the button shows the idle or
                // resend label, so typing never re-enables it mid-countdown while it reads " 45 S
                // ". Non-empty text of another length leaves the state as it is.
                if (s.toString().isEmpty()) {
                    checktext.setClickable(false);
                    checktext.setTextColor(getResources().getColor(R.color.gary));
                } else if (("重新发送".equals(checktext.getText().toString()) || "获取验证码".equals(checktext.getText().toString())) && s.toString().trim().length() == 11) {
                    checktext.setClickable(true);
                    checktext.setTextColor(getResources().getColor(R.color.theme));
                }
            }
        });

        //密码输入提示
        text3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The rule hint shows only while text3 has focus. Errors are re-checked on both
                // gaining and losing focus, but only for non-empty input, and the digit-sequence
                // message takes priority over the general rule message.
                rule.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(text3.getText().toString())) {
                    if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                        red2.setText("不能包含4个连续数字或相同数字");
                        red2.setVisibility(View.VISIBLE);
                    } else {
                        red2.setText("密码设置不符合要求");
                        red2.setVisibility(StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);

                    }
                }

            }
        });

        text3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same check as on focus change, but it also runs on empty text. Returning false
                // leaves the action unconsumed, so the editor's default handling still runs.
                if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                    red2.setText("不能包含4个连续数字或相同数字");
                    red2.setVisibility(View.VISIBLE);
                } else {
                    red2.setText("密码设置不符合要求");
                    red2.setVisibility(StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);
                }
                return false;
            }
        });


        text1.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // red1 shows the validity of the trimmed phone number when the keyboard action key
                // is pressed in text1.
                red1.setVisibility(StringUtils.isPhonenew(text1.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                return false;
            }
        });

        text4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The match compares trimmed values, so leading or trailing spaces alone never
                // count as a mismatch.
                red3.setVisibility(text3.getText().toString().trim().equals(text4.getText().toString().trim()) ? View.GONE : View.VISIBLE);
                return false;
            }
        });

    }

    /**
     * Checks in a fixed order and stops at the first failure with a toast: phone format, non-empty
     * password, length of at least 8, the digit-sequence rule, the composition rule, the
     * confirmation match, then a non-empty code. Only when all of them pass does it build the
     * request and call forgetPwd.
     */
    private void postdate() {
        if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }

        if (TextUtils.isEmpty(text3.getText().toString().trim())) {
            TostUtil.show("请设置8位及以上字母数字密码！");
            return;
        }

        if (text3.getText().toString().trim().length() < 8) {
            TostUtil.show("密码8-25位！");
            return;
        }

        if (StringUtils.checkPasswordNumRule(text3.getText().toString().trim())) {
            TostUtil.show("密码不能包含4个连续数字或相同数字");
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

        UserLoginReq req = new UserLoginReq();
        req.phone = text1.getText().toString().trim();
        req.password = text3.getText().toString().trim();
        req.checkPass = text4.getText().toString().trim();
        // Unlike the other fields, the code is sent as typed, without trimming.
        req.phoneCode = text2.getText().toString();
        // These fixed purpose and system values are the same ones sendsms uses when it requests
        // the code.
        req.usePurpose = "PWDUPDATE";
        req.systemCode = "JXY.P";


        // On success the server message is shown and the activity finishes; onHandleEmpty only
        // shows the message and leaves the form open.
        RetrofitUtils.createApi().forgetPwd(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rspOutBean) {
                App.logShowObj(rspOutBean);
                TostUtil.show(rspOutBean.msg);
                finish();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rspOutBean) {
                TostUtil.show(rspOutBean.msg);
            }
        });

    }

    @Override
    protected int getLayoutResID() {
        // Layout resource for this screen, handed to BaseActivity.
        return R.layout.activity_forgetpw;
    }

    /**
     * One click handler for all five bound views, dispatched by view id.
     */
    @OnClick({R.id.checktext, R.id.titleback, R.id.enter, R.id.iv_show_pwd, R.id.iv_show_pwd2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.checktext:
                // A tap within MIN_CLICK_DELAY_TIME of the last accepted tap is dropped.
                // lastClickTime is updated before sendsms runs, so a tap that then fails
                // validation still starts the 6-second lockout.
                long currentTime = Calendar.getInstance().getTimeInMillis();
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    this.sendsms();
                }
                break;
            case R.id.titleback:
                finish();
                break;
            case R.id.enter:
                postdate();
                break;
            case R.id.iv_show_pwd:
                // Swapping the transformation method toggles masking without changing the text,
                // and the eye icon is set to match the new state.
                if (flag) {
                    text3.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    flag = false;
                } else {
                    // 显示密码
                    text3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_visuable);
                    flag = true;
                }

                // With text such as "abc", the cursor is moved to position 3, after the last
                // character; setSelection is skipped when the field is empty.
                String pwd = text3.getText().toString();
                if (!TextUtils.isEmpty(pwd)) {
                    text3.setSelection(pwd.length());
                }
                break;
            case R.id.iv_show_pwd2:
                if (flag2) {
                    text4.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏密码
                    ivShowPwd2.setImageResource(R.drawable.pass_gone);
                    flag2 = false;
                } else {
                    // 显示密码
                    text4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_visuable);
                    flag2 = true;
                }

                String pwd2 = text4.getText().toString();
                if (!TextUtils.isEmpty(pwd2)) {
                    text4.setSelection(pwd2.length());
                }
                break;
        }
    }

    /**
     * Checks for a phone number, its format, a password, a minimum length of 8, the composition
     * rule and the confirmation match, each failure ending with a toast, before it requests a
     * code.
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

        if (text3.getText().toString().trim().length() < 8) {
            TostUtil.show("密码8-25位！");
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

        // Only the phone, purpose and system code go into the code request; the password fields
        // are checked but not sent.
        UserLoginReq req = new UserLoginReq();
        req.phone = text1.getText().toString().trim();
        req.usePurpose = "PWDUPDATE";
        req.systemCode = "JXY.P";


        RetrofitUtils.createApi().getPhoneCode(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<Object> rspOutBean) {
                App.logShowObj(rspOutBean);
                TostUtil.show(rspOutBean.msg);
                // unbind sets checktext to null, so a reply after the screen closed starts no
                // countdown.
                if (checktext == null) {
                    return;
                }
                // Disables and greys the button before the countdown starts, so it cannot be
                // tapped while the timer runs.
                checktext.setClickable(false);
                checktext.setTextColor(getResources().getColor(R.color.gary));
                downTimer.start();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<Object> rspOutBean) {
                TostUtil.show(rspOutBean.msg);
            }
        });

    }

    /**
     * A 60-second timer that ticks once per second, and each tick shows the remaining whole
     * seconds, so 59999 ms renders as " 59 S ". A single instance lives with the activity and is
     * started again for each code that is sent.
     */
    private CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long l) {
            if (checktext != null) {
                checktext.setText(" " + l / 1000 + " S ");
            }

        }

        @Override
        public void onFinish() {
            // Restores the resend label, clickability and theme colour, which is the state the
            // text1 watcher checks for before it re-enables the button.
            checktext.setText("重新发送");
            checktext.setClickable(true);
            checktext.setTextColor(getResources().getColor(R.color.theme));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the finish callback from touching views once the
        // activity is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }
}
