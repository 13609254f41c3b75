/*
 * Runs a registration screen where the user enters a name, an account, a phone number, a password
 * typed twice and an SMS code, with rule hints shown while fields have focus. Tapping the code
 * button passes a six-second throttle and the sendsms checks, then asks the server for a phone
 * code. A successful reply stores the returned taskId and starts a 60-second countdown on that
 * button. Tapping enter runs postdate, which checks every field in a fixed order and sends the
 * registration with that taskId. The checktext label is shared state: the phone watcher re-enables
 * the button only while the label reads one of the two idle texts.
 */
package com.fenrator.hhh.h5new;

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

public class RegistActivity extends BaseActivity {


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
    @BindView(R.id.red2)
    TextView red2;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.red1)
    TextView red1;
    @BindView(R.id.rule1)
    TextView rule1;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd2)
    ImageView ivShowPwd2;
    @BindView(R.id.checktext)
    TextView checktext;

    /**
     * Minimum gap in milliseconds between two accepted taps on the code button, checked against
     * lastClickTime in onViewClicked.
     */
    private int MIN_CLICK_DELAY_TIME = 6000;
    /**
     * Time of the last accepted code-button tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    /**
     * Sent as the registration taskId, and replaced by the taskId of each successful code request.
     */
    String taskId = "123456";
    /**
     * flag and flag2 record whether text3 and text4 currently show their passwords as plain text;
     * each tap on the matching eye icon flips the value.
     */
    private boolean flag = false;
    private boolean flag2 = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_regist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be set when
        // it returns.
        super.onCreate(savedInstanceState);

        title.setText("注册");
        // The code button starts grey; the phone watcher and the countdown change its colour
        // later.
        checktext.setTextColor(getResources().getColor(R.color.gary));

        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the phone field disables the code button and greys it.
                if (s.toString().isEmpty()) {
                    checktext.setClickable(false);
                    checktext.setTextColor(getResources().getColor(R.color.gary));
                } else {
                    // Acts only while the label shows one of the idle texts, so typing during a
                    // running countdown (label like " 42 S ") cannot re-enable the button. A
                    // non-empty number that is not 11 characters after trimming leaves the button
                    // as it was.
                    if ("重新发送".equals(checktext.getText().toString()) || "获取验证码".equals(checktext.getText().toString())) {
                        if (s.toString().trim().length() == 11) {
                            checktext.setClickable(true);
                            checktext.setTextColor(getResources().getColor(R.color.theme));
                        }
                    }

                }
            }
        });

        rule.setText("8-25位字符;只能包含字母，数字以及特殊字符（包含~!@#$%^&*_-+='|\\(){}[]:;\\\"'<>,.?/）;字母、数字和特殊字符至少包含3种");

        // The password rules text is shown only while text3 has focus. On each focus change a
        // non-empty password is checked, with the digit rule checked first so its message wins
        // over the general one.
        text3.setOnFocusChangeListener((view, b) -> {
            rule.setVisibility(b ? View.VISIBLE : View.GONE);

            if (!TextUtils.isEmpty(text3.getText().toString())) {

                // A true result marks a violation, the opposite sense of checkPasswordRule, which
                // is true when the password passes.
                if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                    red2.setText("不能包含4个连续数字或相同数字");
                    red2.setVisibility(View.VISIBLE);
                } else {
                    red2.setText("密码设置不符合要求");
                    //密码设置规则
                    red2.setVisibility(StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);
                }
            }
        });

        // Repeats the focus check when the keyboard action key is pressed, even for an empty
        // password. Returning false leaves the action unconsumed, so the default handling still
        // runs.
        text3.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                red2.setText("不能包含4个连续数字或相同数字");
                red2.setVisibility(View.VISIBLE);
            } else {
                red2.setText("密码设置不符合要求");
                //密码设置规则
                red2.setVisibility(StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);
            }
            return false;
        });

        // The account rules show only while the account field is focused; the account error red1
        // is updated only from the keyboard action, not on focus loss.
        text.setOnFocusChangeListener((view, b) -> rule1.setVisibility(b ? View.VISIBLE : View.GONE));

        text.setOnEditorActionListener((textView, i, keyEvent) -> {
            red1.setVisibility(StringUtils.checkAccountRule(text.getText().toString()) ? View.GONE : View.VISIBLE);
            return false;
        });

    }

    /**
     * Checks the form from top to bottom and stops at the first failure with a toast, so only one
     * message shows per tap. For example, an account "abc12" (5 characters) stops at the length
     * check before the account rule runs. All values are trimmed before checking and before
     * sending.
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

        if (text.getText().toString().trim().length() < 6) {
            TostUtil.show("账号6-18位！");
            return;
        }

        if (!StringUtils.checkAccountRule(text.getText().toString().trim())) {
            TostUtil.show("账号不符合规则！");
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

        if (StringUtils.checkPasswordNumRule(text3.getText().toString().trim())) {
            TostUtil.show("密码不能包含4个连续数字或相同数字");
            return;
        }

        if (!StringUtils.checkPasswordRule(text3.getText().toString().trim())) {
            TostUtil.show("密码必须8-25位且包含数字、字母大写、小写、特殊字符中的三种或以上");
            return;
        }

        // Compares the trimmed passwords, so a confirmation that differs only by surrounding
        // spaces still matches.
        if (!text3.getText().toString().trim().equals(text4.getText().toString().trim())) {
            TostUtil.show("密码不一致！");
            return;
        }

        if (TextUtils.isEmpty(text2.getText().toString().trim())) {
            TostUtil.show("请输入验证码！");
            return;
        }

        RegistReq rebean = new RegistReq();
        rebean.name = name.getText().toString().trim();
        rebean.loginName = text.getText().toString().trim();
        rebean.phone = text1.getText().toString().trim();
        rebean.password = text3.getText().toString().trim();
        rebean.phoneCode = text2.getText().toString().trim();
        // Uses the taskId stored by the last successful code request, or the initial value if none
        // succeeded.
        rebean.taskId = taskId;

        RetrofitUtils.createApi()
                .personRegistration(rebean)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<Object>(this) {
                    // On success the server message is shown and the screen closes; the empty case
                    // only shows the message and keeps the form open for another try.
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> data) {
                        App.logShowObj(data);
                        TostUtil.show(data.msg);
                        RegistActivity.this.finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> data) {
                        TostUtil.show(data.msg);
                    }
                });


    }

    /**
     * One click handler serves every bound button and dispatches on the view id.
     */
    @OnClick({R.id.titleback, R.id.checktext,R.id.enter,R.id.iv_show_pwd,R.id.iv_show_pwd2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.iv_show_pwd:
                // flag true means the password is visible, so this branch masks it again and shows
                // the hidden-eye icon.
                if (flag) {
                    text3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    flag = false;
                } else {
                    text3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_visuable);
                    flag = true;
                }

                // Moves the cursor back to the end after the transformation change; this is
                // skipped for an empty field.
                String pwd = text3.getText().toString();
                if (!TextUtils.isEmpty(pwd)){
                    text3.setSelection(pwd.length());
                }
                break;
            case R.id.iv_show_pwd2:
                // Same toggle as above, for the confirmation field with its own flag2.
                if (flag2) {
                    text4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_gone);
                    flag2 = false;
                } else {
                    text4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_visuable);
                    flag2 = true;
                }

                String pwd2 = text4.getText().toString();
                if (!TextUtils.isEmpty(pwd2)){
                    text4.setSelection(pwd2.length());
                }
                break;
            case R.id.checktext:
                //点击太快，我就无法看清你的样貌
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // Accepts a tap only when more than six seconds have passed since the last
                // accepted one: with lastClickTime 10000, a tap at 15000 is ignored and a tap at
                // 16001 goes through. The time is recorded before sendsms runs its checks, so a
                // tap rejected by those checks still starts the six-second wait.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    sendsms();
                }
                break;
            case R.id.enter:
                postdate();
                break;
        }
    }

    /**
     * Requires a valid phone and a non-empty password that matches the confirmation before asking
     * for a code; only the phone goes into the request.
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


        UserLoginReq dlbean = new UserLoginReq();
        dlbean.phone = text1.getText().toString().trim();

        RetrofitUtils.createApi()
                .getRegisterPhoneCode(dlbean)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> data) {
                        App.logShowObj(data);
                        TostUtil.show(data.msg);
                        // Stored before the null check, so a reply that arrives after the screen
                        // closed still updates taskId.
                        taskId = data.data.taskId;
                        // unbind sets checktext to null, so a reply after the screen closed starts
                        // no countdown.
                        if (checktext == null) {
                            return;
                        }
                        // Disables and greys the button for the countdown; onFinish undoes both.
                        checktext.setClickable(false);
                        checktext.setTextColor(getResources().getColor(R.color.gary));
                        downTimer.start();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> data) {
                        TostUtil.show(data.msg);
                    }
                });
    }

    /**
     * One timer instance is reused, so a later start restarts it from 60 seconds. onTick writes
     * the whole seconds left, so 42500 ms remaining shows " 42 S ".
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) { // 第一个参数为总时间，第二个参数为间隔时间
        @Override
        public void onTick(long millisUntilFinished) {
            if (checktext != null) {
                checktext.setText(" " + millisUntilFinished / 1000 + " S ");
            }
        }


        @Override
        public void onFinish() {
            // The resend label is one of the idle texts the phone watcher checks, so after this,
            // edits to the phone field can change the button again.
            checktext.setText("重新发送");
            checktext.setClickable(true);
            checktext.setTextColor(getResources().getColor(R.color.theme));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks and the onFinish call once the screen is gone.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }
}
