/*
 * Lets a signed-in user change their password: they enter the old password in text1, the new one
 * in text3 and a confirmation in text4. While text3 is being edited, inline hints are shown. On
 * submit, postdate runs every local check in a fixed order before sending the old and new
 * passwords with the stored token to App.api.updatePwd. The screen closes only on the success
 * callback. Two eye icons each switch one new-password field between masked and plain text, using
 * the flag and flag2 fields.
 */
package com.fenrator.hhh.h5new;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

public class ChangePwActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.text1)
    EditText text1;

    @BindView(R.id.text3)
    EditText text3;
    @BindView(R.id.text4)
    EditText text4;
    @BindView(R.id.red2)
    TextView red2;
    @BindView(R.id.rule)
    TextView rule;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_show_pwd2)
    ImageView ivShowPwd2;
    /**
     * Records whether text3 is currently shown in plain text. It starts false because the field
     * begins masked, so the first tap on the eye icon reveals the password.
     */
    private boolean flag = false;
    private boolean flag2 = false;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_changepsw;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("修改密码");
        // The rule hint shows only while text3 has focus. The red2 error is recomputed only when
        // the text is non-empty, so clearing the field keeps whatever error was last shown.
        text3.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                rule.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(text3.getText().toString())) {
                    // The digit-sequence check runs first and takes priority: when it returns
                    // true, its message replaces the general message and checkPasswordRule is not
                    // consulted.
                    if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                        red2.setText("不能包含4个连续数字或相同数字");
                        red2.setVisibility(View.VISIBLE);
                    } else {
                        red2.setText("密码设置不符合要求");
                        red2.setVisibility(
                                StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
        text3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Uses the same two checks as the focus listener, but on the untrimmed text, so
                // the inline result can differ from the trimmed value that postdate validates.
                if (StringUtils.checkPasswordNumRule(text3.getText().toString())) {
                    red2.setText("不能包含4个连续数字或相同数字");
                    red2.setVisibility(View.VISIBLE);
                } else {
                    red2.setText("密码设置不符合要求");
                    red2.setVisibility(
                            StringUtils.checkPasswordRule(text3.getText().toString()) ? View.GONE : View.VISIBLE);
                }
                // Returning false leaves the event unconsumed, so the keyboard's default action
                // still runs.
                return false;
            }
        });

    }

    /**
     * Each check returns at the first failure, so the user sees only one toast per tap. An empty
     * field gets its own message before the length check. Only a minimum length of 8 is tested
     * here, so any upper bound must come from checkPasswordRule. The confirmation is compared
     * last, on trimmed text. The old password is not checked locally.
     */
    private void postdate() {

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
            TostUtil.show("新密码不一致！");
            return;
        }

        UserLoginReq req = new UserLoginReq();
        // The session token saved in preferences goes with the request so the server can identify
        // the user.
        req.token = PrefUtils.getString(App.getInstance(), "token", "");
        req.oldPassword = text1.getText().toString().trim();
        req.password = text3.getText().toString().trim();
        App.api.updatePwd(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> t) {
                        App.logShowObj(t);
                        TostUtil.show(t.msg);
                        ChangePwActivity.this.finish();
                    }

                    // Any reply routed here shows the server's message and leaves the screen open,
                    // so the user can correct the input and retry.
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> t) {
                        TostUtil.show(t.msg);
                    }
                });
    }

    @OnClick({R.id.titleback, R.id.enter, R.id.iv_show_pwd, R.id.iv_show_pwd2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.enter:
                postdate();
                break;
            case R.id.iv_show_pwd:
                // Each tap flips between the masking transformation and plain display, and swaps
                // the icon to match.
                if (flag) {
                    text3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    flag = false;
                } else {
                    text3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_visuable);
                    flag = true;
                }
                // 光标置尾
                String pwd = text3.getText().toString();
                // Swapping the transformation method can move the cursor back to the start, so it
                // is placed after the last character again.
                if (!TextUtils.isEmpty(pwd)) {
                    text3.setSelection(pwd.length());
                }
                break;
            case R.id.iv_show_pwd2:
                if (flag2) {
                    text4.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_gone);
                    flag2 = false;
                } else {
                    text4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd2.setImageResource(R.drawable.pass_visuable);
                    flag2 = true;
                }
                // 光标置尾
                String pwd2 = text4.getText().toString();
                if (!TextUtils.isEmpty(pwd2)) {
                    text4.setSelection(pwd2.length());
                }
                break;
        }
    }
}
