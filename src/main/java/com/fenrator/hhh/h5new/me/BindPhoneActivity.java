/*
 * Binds a phone number to the account: the user enters a number, requests an SMS code through
 * sendsms, and postdate submits number and code to changePhone. A successful code request disables
 * checktext and starts a 60-second countdown. The TextWatcher reads the countdown's labels to
 * decide whether typing may re-enable the button. The MAIN intent extra, read once in onCreate,
 * decides where a successful bind leads: into a fresh MainActivity task or back to the caller.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.RegistReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import java.util.Calendar;

public class BindPhoneActivity extends BaseActivity {
    /**
     * Set from the 'MAIN' extra, false when the extra is absent, and read only after a successful
     * bind.
     */
    Boolean MAIN;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text1)
    EditText text1;
    @BindView(R.id.text2)
    EditText text2;
    @BindView(R.id.checktext)
    TextView checktext;
    /**
     * Milliseconds that must pass between accepted checktext taps.
     */
    private int MIN_CLICK_DELAY_TIME = 6000;
    private long lastClickTime = 0;
    private boolean flag = false;
    private boolean flag2 = false;


    /**
     * A 60 s countdown that ticks each second; it starts on a successful code request and is
     * cancelled in onDestroy.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long l) {
            if (checktext != null) {
                // Integer division keeps whole seconds, e.g. l = 7400 shows ' 7 S '.
                checktext.setText(" " + l / 1000 + " S ");
            }
        }

        @Override
        public void onFinish() {
            // Restores an idle label so the TextWatcher may toggle the button again.
            checktext.setText("重新发送");
            checktext.setClickable(true);
            checktext.setTextColor(getResources().getColor(R.color.theme));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MAIN = getIntent().getBooleanExtra("MAIN", false);
        title.setText("绑定手机号");
        checktext.setTextColor(getResources().getColor(R.color.gary));

        text1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input disables the button whatever the label says.
                if (editable.toString().isEmpty()) {
                    checktext.setClickable(false);
                    checktext.setTextColor(getResources().getColor(R.color.gary));

                } else if ("重新发送".equals(checktext.getText().toString()) || "获取验证码".equals(checktext.getText().toString())) {
                    // Only idle labels reach here, so a running countdown keeps control. Exactly
                    // 11 trimmed characters enable the button and other lengths change nothing;
                    // e.g. deleting from 11 to 10 characters leaves it enabled.
                    if (editable.toString().trim().length() == 11) {
                        checktext.setClickable(true);
                        checktext.setTextColor(getResources().getColor(R.color.theme));
                    }
                }
            }
        });

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bind_phone;
    }

    /*
    * 绑定手机号
    * */
    private void postdate() {
        // Both checks run before any request, and isPhonenew decides what counts as a valid
        // number.
        if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }
        if (TextUtils.isEmpty(text2.getText().toString().trim())) {
            TostUtil.show("请输入验证码！");
            return;
        }

        RegistReq  req=new RegistReq();
        req.phone=text1.getText().toString().trim();
        req.phoneCode=text2.getText().toString().trim();
        req.usePurpose="INFOCAHNGE";
        RetrofitUtils.createApi()
                .changePhone(req)
                .compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> baseBeanRsp) {
                        App.logShowObj(baseBeanRsp);
                        TostUtil.show(baseBeanRsp.msg);

                        if (MAIN) {
                            Intent intent = new Intent(BindPhoneActivity.this, MainActivity.class);
                            // NEW_TASK with CLEAR_TASK removes every activity in the task, this
                            // one included, leaving MainActivity as its root.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Without MAIN, the screen just returns to the one that opened it.
                            finish();
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> baseBeanRsp) {
                        // Only shows the message, and the input stays for another try.
                        TostUtil.show(baseBeanRsp.msg);
                    }
                });

    }

    @OnClick({R.id.titleback, R.id.enter, R.id.checktext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.enter:
                postdate();
                break;
            case R.id.checktext:
                // With lastClickTime 0, a tap at 20000 ms passes and stores 20000, while a tap at
                // 25000 ms differs by 5000, which is not over 6000, so it is dropped. The time is
                // stored before validation, so even a rejected number blocks taps for 6 s.
                long l = Calendar.getInstance().getTimeInMillis();
                if (l - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = l;
                    sendsms();
                }
                break;
        }
    }

    private void sendsms() {
        // Empty input gets its own message before the format check.
        if (TextUtils.isEmpty(text1.getText().toString().trim())) {
            TostUtil.show("请输入手机号！");
            return;
        }
        if (!StringUtils.isPhonenew(text1.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }
        RegistReq  req=new RegistReq();
        req.phone=text1.getText().toString().trim();
        // Requested with the same usePurpose that postdate sends, so the code pairs with that
        // request.
        req.usePurpose="INFOCAHNGE";
        RetrofitUtils.createApi()
                .getMessageCode(req)
                .compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> baseBeanRsp) {
                        App.logShowObj(baseBeanRsp);
                        TostUtil.show(baseBeanRsp.msg);
                        // unbind sets checktext to null, so a reply after the screen closed starts
                        // no countdown.
                        if (checktext == null) {
                            return;
                        }
                        // Disabled only once the server replies with success; a failed request
                        // leaves the button tappable after the 6 s throttle.
                        checktext.setClickable(false);//点击过后再次点击无效
                        checktext.setTextColor(getResources().getColor(R.color.gary));
                        downTimer.start();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> baseBeanRsp) {
                        TostUtil.show(baseBeanRsp.msg);
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels ticks and onFinish, which both touch checktext, once the activity is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
    }
}
