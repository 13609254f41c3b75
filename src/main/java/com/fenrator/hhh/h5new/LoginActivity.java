/*
 * Login screen with three ways in: account and password (tab_zh), phone number plus SMS code
 * (tab_sj), and WeChat authorization, plus a fingerprint shortcut for a device that already holds
 * a token. The password, SMS and WeChat paths all end in authLogin, which trades the first token
 * for a second one through login2. getUser then loads the user, stores it and picks a company, and
 * isHomeurl reads that company's configuration to choose the next screen. State shared across
 * these steps lives in the "token" and "companyId" preferences and in App.api, which is rebuilt
 * after each login response. The WeChat code arrives later by broadcast, and one lastClickTime
 * throttles the login button, the WeChat button and the send-code link together.
 */
package com.fenrator.hhh.h5new;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.UiView.DialogHelper;
import com.fenrator.hhh.h5new.addunit.NoUnitActivity;
import com.fenrator.hhh.h5new.dialog.IpDialog;
import com.fenrator.hhh.h5new.dialog.WxPhoneDialog;
import com.fenrator.hhh.h5new.home.ActivityWebView2;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObListserver;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.NetworkApi;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.LoginType;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.requestbean.WxReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetBottomMenuListRsp;
import com.fenrator.hhh.h5new.responsebean.GetHomeUrlRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.responsebean.GetWebDate;
import com.fenrator.hhh.h5new.responsebean.WxBeanRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.DESUtil;
import com.fenrator.hhh.h5new.tools.KeyboardWatcher;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.RxEncodeTool;
import com.fenrator.hhh.h5new.tools.StringUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.nestia.biometriclib.BiometricPromptManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qiu.niorgai.StatusBarCompat;

/**
 * Implements the keyboard listener so that KeyboardWatcher reports the keyboard height to
 * onSoftKeyboardOpened and reports onSoftKeyboardClosed, which together shift the form body.
 */
public class LoginActivity extends BaseActivity implements KeyboardWatcher.SoftKeyboardStateListener{
    /**
     * Preference key for the account field: written on every login click and when the clear icon
     * is pressed, and read back in initview to prefill the field.
     */
    public static String PHONENUM = "phonenum";
    /**
     * Action the broadcast receiver is registered for; the receiver reads the WeChat authorization
     * code from the "CODE" extra of such intents.
     */
    public static String WECATREFRESHFINISH="REFRESHFINISH";//刷新微信
    /**
     * Phone number field of the SMS tab; sendsms validates it and goLogin sends its trimmed text
     * as req.phone.
     */
    @BindView(R.id.edit_01)
    EditText edit_01;
    /**
     * SMS code field; goLogin sends its trimmed text as req.securityCode.
     */
    @BindView(R.id.edit_02)
    EditText edit_02;
    /**
     * Send-code link; the same view also shows the countdown text, and its label decides whether
     * typing can re-enable it.
     */
    @BindView(R.id.checktext)
    TextView checktext;
    /**
     * The selected state of these two tabs is the only thing goLogin uses to choose between
     * account login and SMS login.
     */
    @BindView(R.id.tab_zh)
    TextView tab_zh;
    @BindView(R.id.tab_sj)
    TextView tab_sj;
    /**
     * Tab indicator, slid 128dp right or back by TranslateToright and TranslateToleft.
     */
    @BindView(R.id.view_tab)
    View view_tab;
    @BindView(R.id.ll_sj)
    LinearLayout ll_sj;
    @BindView(R.id.ll_zh)
    LinearLayout ll_zh;
    @BindView(R.id.phoneNum)
    EditText phoneNum;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.agree)
    CheckedTextView agree;
    /**
     * Form container that the keyboard callbacks move up and back down through translationY.
     */
    @BindView(R.id.body)
    LinearLayout body;
    @BindView(R.id.ll_container)
    LinearLayout ll_container;
    @BindView(R.id.iv_show_pwd)
    ImageView ivShowPwd;
    @BindView(R.id.iv_clean_phone)
    ImageView ivCleanPhone;
    @BindView(R.id.clean_password)
    ImageView cleanPassword;
    private IWXAPI iwxapi;
    /**
     * Set from a response with code 15 so that the WxPhoneDialog callback can pass it on to
     * WXRegistActivity.
     */
    String strunionid;
    private KeyboardWatcher keyboardWatcher;

    /**
     * Filled in initview; onSoftKeyboardOpened uses it to measure the free space under body.
     */
    private int screenHeight = 0;
    /**
     * End scale used by zoomIn and start scale used by zoomOut.
     */
    private float scale = 0.7f;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    /**
     * Counts taps on the logo; the eighth tap opens IpDialog and resets the count to zero.
     */
    int logonum = 0;
    /**
     * Stays null when BiometricPromptManager.from throws in onCreate; the fingerprint branch
     * checks for that before any other test.
     */
    private BiometricPromptManager mManager;

    /**
     * Minimum gap in milliseconds between accepted clicks. Because login, WXlogin and the
     * send-code link share lastClickTime, a login tap at 0 ms blocks a WeChat tap at 4000 ms,
     * since 4000 is not greater than 6000.
     */
    private int MIN_CLICK_DELAY_TIME = 6000;
    private long lastClickTime = 0;
    /**
     * Preference key whose stored value prefills the password field in initview.
     */
    String PASSWORD = "password";
    /**
     * Preference key set to true once getUser receives the user data.
     */
    String ISCHECK="ischeck";

    /**
     * Panel slide-in animations, loaded in initTAb and started when the tab is switched.
     */
    private Animation transtoLeftAnim;
    private Animation transtoRightAnim;

    /**
     * Set from the getLoginPhoneCode reply; goLogin refuses SMS login while it is empty and
     * otherwise sends it as securityCodeId.
     */
    private String taskId;//短信验证码任务id
    /**
     * Key passed to DESUtil.encrypt1 for both the account and the password before they are
     * Base64-encoded.
     */
    private String publicKey = "YOUR_DES_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarCompat.translucentStatusBar(this, true);//设置状态栏透明
        } else {
            StatusBarCompat.translucentStatusBar(this);
        }
        App.getInstance().addActis(this);
        // The WeChat API handle is created and the app id registered here, before toWXlogin can
        // send any authorization request.
        iwxapi = WXAPIFactory.createWXAPI(this, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        initview();
        // Watches the content root for keyboard changes; the listener added here is removed again
        // in onDestroy.
        keyboardWatcher = new KeyboardWatcher(findViewById(android.R.id.content));
        keyboardWatcher.addSoftKeyboardStateListener(this);
        // If from throws, the exception is swallowed and mManager stays null, which the
        // fingerprint click reports as an unsupported device.
        try {
            mManager = BiometricPromptManager.from(this);
        }catch (Exception e){

        }
        // Selects the account tab, wires the tab and send-code handlers, and loads the slide
        // animations.
        initTAb();
    }

    /**
     * Prefills both account fields from preferences and attaches the watchers that show or hide
     * the clear icons.
     */
    private void initview() {

        phoneNum.setText(PrefUtils.getString(this, PHONENUM, ""));//设置通过编辑框获得的文本
        password.setText(PrefUtils.getString(this, PASSWORD, ""));//设置通过编辑框获得的文本
        // Full screen height in pixels, the base for the padBottom calculation when the keyboard
        // opens.
        screenHeight = this.getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        // The watchers are attached after the prefill, so the setText calls above do not pass
        // through textChangedListen.
        phoneNum.addTextChangedListener(new textChangedListen(LoginType.phone));
        password.addTextChangedListener(new textChangedListen(LoginType.password));
    }

    @OnClick(R.id.login)
    void login() {
        PrefUtils.putString(this, PHONENUM, phoneNum.getText().toString());//存入编辑框获得的文本
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        // A click passes only when more than MIN_CLICK_DELAY_TIME ms have passed since the last
        // accepted click on any of the throttled controls.
        if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            goLogin();
        }

    }

    /**
     * Builds one UserLoginReq whose fields depend on the selected tab, sends it, and on a token
     * hands over to authLogin.
     */
    void goLogin() {
        UserLoginReq req = new UserLoginReq();
        if (tab_zh.isSelected()) {
            if (TextUtils.isEmpty(phoneNum.getText().toString().trim())) {
                TostUtil.show("请输入登录账号");
                return;
            }
            if (TextUtils.isEmpty(password.getText().toString().trim())) {
                TostUtil.show("请输入密码");
                return;
            }
            // Each value is trimmed, DES-encrypted with publicKey, then Base64-encoded, and
            // accountType is set to "DES" alongside.
            req.loginName = RxEncodeTool.base64Encode2String(DESUtil.encrypt1(phoneNum.getText().toString().trim(), publicKey));
            req.password = RxEncodeTool.base64Encode2String(DESUtil.encrypt1(password.getText().toString().trim(), publicKey)) ;
            req.accountType = "DES";
        } else if (tab_sj.isSelected()) {
            if (TextUtils.isEmpty(edit_01.getText().toString().trim())) {
                TostUtil.show("请输入手机号码");
                return;
            }
            // SMS login needs a code to have been requested through sendsms, which is what sets
            // taskId.
            if (TextUtils.isEmpty(taskId)) {
                TostUtil.show("请输入验证码");
                return;
            }
            req.loginType = "PHONECODE";
            req.systemCode = "JXY";
            req.securityCodeId = taskId;
            req.phone = edit_01.getText().toString().trim();
            req.securityCode = edit_02.getText().toString().trim();
        }else {
            TostUtil.show("出错了");
        }

        // On a reply with data, that data is saved as "token" and authLogin goes on with it;
        // App.api is rebuilt whether or not data was present.
        RetrofitUtils.createApi().login(req).compose(RetrofitUtils.<String>toMain())
                .subscribe(new BaseObserver<String>(this,"登录") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<String> rsp) {
                        TostUtil.show(rsp.msg);
                        if (!TextUtils.isEmpty(rsp.data)) {
                            PrefUtils.putString(App.getInstance(), "token", rsp.data);
                            authLogin(rsp.data);
                        }
                        //更新认证token
                        App.api = RetrofitAuthUtils.createApi();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<String> rsp) {
                        // An empty reply clears the stored token, which also turns the fingerprint
                        // shortcut back off because that branch needs a non-empty token.
                        PrefUtils.putString(App.getInstance(), "token", "");
                        TostUtil.show(rsp.msg);
                    }
                });
    }


    @OnClick({R.id.logo,R.id.regist, R.id.forget, R.id.iv_clean_phone, R.id.iv_show_pwd, R.id.clean_password, R.id.qq,R.id.face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.logo:
                logonum++;
                // Example: taps one to seven only raise the count; the eighth opens IpDialog,
                // whose callback ignores the value it gets, and the count starts again from zero.
                if (logonum == 8) {
                    IpDialog dig = new IpDialog(LoginActivity.this, new IpDialog.GetresultLisenter() {
                        @Override
                        public void Getdata(String number) {
                        }
                    });
                    dig.show();
                    logonum = 0;
                }
                break;
            // Face login only shows a message here; no request is made.
            case R.id.face:
                //人脸登录
                TostUtil.show("您的账号暂不支持人脸登录，请联系管理员录入近照信息！");
                break;
            case R.id.regist:
                //注册
                startActivity(new Intent(this,RegistActivity.class));
                break;
            case R.id.forget: {
                startActivity(new Intent(this, ForgetPwActivity.class));
            }
            break;
            // Clearing the field also stores an empty account, so the next launch starts with an
            // empty field.
            case R.id.iv_clean_phone:
                phoneNum.setText("");
                PrefUtils.putString(this, PHONENUM, phoneNum.getText().toString());//清除编辑框后存入
                break;
            // flag true means the password is shown as plain text; each tap switches the
            // transformation method, the icon and the flag together.
            case R.id.iv_show_pwd: {
                //显示密码
                if (flag) {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_gone);
                    flag = false;
                } else {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivShowPwd.setImageResource(R.drawable.pass_visuable);
                    flag = true;
                }
                // After the transformation is swapped, the cursor is set back to the end of any
                // existing text.
                String text = password.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    password.setSelection(text.length());
                }
            }
            break;
            case R.id.clean_password: {
                //清空密码
                password.setText("");
            }
            break;
            // Fingerprint login needs a stored token from an earlier login, then checks in turn
            // the manager, the hardware, enrolled prints and whether the prompt is enabled; if the
            // prompt is not enabled nothing happens.
            case R.id.qq: {
                //指纹登录
                if (TextUtils.isEmpty(PrefUtils.getString(App.getInstance(), "token", ""))) {
                    TostUtil.show("请先用账号密码登录认证！");
                }else {
                    if (mManager == null) {
                        TostUtil.show("设备不支持指纹识别");
                        return;
                    }
                    if (!mManager.isHardwareDetected()) {
                        TostUtil.show("设备不支持指纹识别");
                        return;
                    }
                    if (!mManager.hasEnrolledFingerprints()) {
                        TostUtil.show("设备未录入指纹");
                        return;
                    }
                    if (mManager.isBiometricPromptEnable()) {
                        mManager.authenticate(new BiometricPromptManager.OnBiometricIdentifyCallback() {
                            @Override
                            public void onUsePassword() {

                            }

                            @Override
                            public void onSucceeded() {
                                // A successful match opens MainActivity at once, without
                                // authLogin, getUser or isHomeurl.
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                finish();
                            }

                            @Override
                            public void onFailed() {
                            }

                            @Override
                            public void onError(int code, String reason) {
                                App.logShow("onError" + code + reason);
                            }

                            @Override
                            public void onCancel() {
                                TostUtil.show("取消");
                            }
                        });
                    }
                }

            }
            break;
        }
    }

    /**
     * Loads the user with the token that login2 returned, stores it, picks companyId and routes by
     * how many companies the user has.
     */
    void getUser(String token) {
        UserLoginReq req = new UserLoginReq();
        req.token = token;

        // Uses a fresh authenticated API instance rather than App.api.
        RetrofitAuthUtils.createApi().userJwt(req).compose(RetrofitUtils.<GetUserRsp>toMain())
                .subscribe(new BaseObserver<GetUserRsp>(LoginActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetUserRsp> rsp) {
                        App.logShowObj(rsp);
                        // Marks the login as done and caches the whole user object under
                        // "LoginDate" before any routing decision.
                        PrefUtils.putBoolean(LoginActivity.this, ISCHECK,true);
                        CDUtil.saveObject(rsp.data, "LoginDate");
                        // Routing by company list: null or empty opens NoUnitActivity, one company
                        // goes on to isHomeurl, more than one opens ChangeUnitActivity. None of
                        // these paths finish this screen; only isHomeurl does.
                        if (rsp.data.companyList != null) {
                            if (rsp.data.companyList.size() > 0) {
                                // unitId wins when present, otherwise the first company is used.
                                // Example: three companies and an empty unitId give
                                // companyList.get(0).companyId, and then ChangeUnitActivity opens.
                                if (!TextUtils.isEmpty(rsp.data.unitId)) {
                                    PrefUtils.putString(App.getInstance(), "companyId", rsp.data.unitId);
                                } else {
                                    PrefUtils.putString(App.getInstance(), "companyId", rsp.data.companyList.get(0).companyId);
                                }
                            } else {
                                startActivity(new Intent(LoginActivity.this, NoUnitActivity.class));
                            }
                            if (rsp.data.companyList.size() == 1) {
                                //获取后台配置信息 ,是否有首页地址url
                                isHomeurl();
                            } else if (rsp.data.companyList.size() > 1) {
                                startActivity(new Intent(LoginActivity.this, ChangeUnitActivity.class));
                            }
                        } else {
                            startActivity(new Intent(LoginActivity.this, NoUnitActivity.class));
                        }
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetUserRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }
                });
    }

    /**
     * Second step of every password, SMS and WeChat login: trades ucToken through login2 for the
     * token that getUser needs. An empty reply does nothing, so the user stays on this screen.
     */
    void authLogin(String ucToken) {
        UserLoginReq req = new UserLoginReq();
        req.ucToken = ucToken;
        RetrofitUtils.createApi().login2(req).compose(RetrofitUtils.<String>toMain())
                .subscribe(new BaseObserver<String>(LoginActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<String> rsp) {
                        getUser(rsp.data);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<String> rsp) {

                    }
                });
    }

    //获取企业首页配置
    void isHomeurl() {
        // Reads the companyId that getUser saved and uses App.api, which the login handlers
        // rebuilt.
        App.api.queryEntCfg(PrefUtils.getString(App.getInstance(), "companyId", ""))
                .compose(RetrofitUtils.<GetHomeUrlRsp>toMain())
                .subscribe(new BaseObserver<GetHomeUrlRsp>(LoginActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetHomeUrlRsp> rsp) {
                        App.logShowObj(rsp);
                        // Without a home URL, both cached home entries and bottom menus are
                        // dropped and the regular MainActivity opens.
                        if (TextUtils.isEmpty(rsp.data.homeUrl)) {
                            CDUtil2.deleteDataCache("homeWebDate");
                            CDUtil2.deleteDataCache("BottomMenu");
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                        } else {
                            //直接进入首页
                            if (rsp.data.menuBottom != null && rsp.data.menuBottom.size() > 0) {
                                List<GetBottomMenuListRsp> getBottomMenuLists=new ArrayList<>();
                                boolean ismain=false;
                                for(GetBottomMenuListRsp obj:rsp.data.menuBottom){
                                    if("MAINPAGE".equals(obj.bottomCode)){
                                        ismain=true;
                                        obj.url=rsp.data.homeUrl;
                                        getBottomMenuLists.add(obj);
                                    }else{
                                        getBottomMenuLists.add(obj);
                                    }
                                }
                                if(!ismain){
                                    GetBottomMenuListRsp getBottomMenuDate=new GetBottomMenuListRsp();
                                    getBottomMenuDate.ischeck=true;
                                    getBottomMenuDate.bottomName="主页";
                                    getBottomMenuDate.bottomCode="MAINPAGE";
                                    getBottomMenuDate.url=rsp.data.homeUrl;
                                    getBottomMenuLists.add(0,getBottomMenuDate);
                                }else{
                                    // When a MAINPAGE menu exists, the item at index 0 is marked
                                    // checked whatever its code. Example: [A, MAINPAGE, B] gets
                                    // the home URL on MAINPAGE and ischeck on A.
                                    getBottomMenuLists.get(0).ischeck=true;
                                }
                                CDUtil2.saveObject(getBottomMenuLists, "BottomMenu");
                                Intent intent = new Intent(LoginActivity.this, MainWebActivity.class);
                                startActivity(intent);
                                finish();
                                // Returns so that this path finishes only once, through the
                                // finish() call just above.
                                return;
                            }else{
                                CDUtil2.deleteDataCache("BottomMenu");
                                // With no bottom menus the home page opens alone in a new, cleared
                                // task, which also removes this screen.
                                Intent intent = new Intent(LoginActivity.this, ActivityWebView2.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (!TextUtils.isEmpty(rsp.data.homeParams)) {
                                    // Example: homeUrl "h", stored token "t" and homeParams "a=1"
                                    // give "h?token=t&a=1"; without params the URL is "h?token=t".
                                    intent.putExtra("URL", rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + rsp.data.homeParams);
                                } else {
                                    intent.putExtra("URL", rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", ""));
                                }
                                intent.putExtra("showTitle", rsp.data.showTitle);//显示标题的状态
                                startActivity(intent);
                                // A non-empty serverUrl replaces both global API base URLs for the
                                // rest of the process.
                                if (!TextUtils.isEmpty(rsp.data.serverUrl)) {
                                    Constants.APIURL = rsp.data.serverUrl;
                                    Constants.oldAPIURL = rsp.data.serverUrl;
                                }
                                //保存到本地
                                List<GetWebDate> webDates = CDUtil2.readObject("homeWebDate");
                                if (webDates == null || webDates.size() == 0) {
                                    webDates = new ArrayList<>();
                                }
                                // Each entry's ishome is cleared until the first entry whose URL
                                // contains homeUrl; that entry becomes home, is updated and saved.
                                // Entries after it are not visited and keep their flag.
                                for (GetWebDate item : webDates) {
                                    item.ishome = false;
                                    if (item.url.contains(rsp.data.homeUrl)) {
                                        item.ishome = true;
                                        item.showTitle = rsp.data.showTitle;
                                        item.serverUrl = rsp.data.serverUrl;
                                        CDUtil2.saveObject(webDates, "homeWebDate");
                                        // This return skips the finish() at the end of
                                        // onHandleSuccess; the CLEAR_TASK flag on the intent
                                        // started above is what removes this screen on this path.
                                        return;
                                    }
                                }
                                // No cached entry matched, so a new home entry with the same
                                // token-bearing URL is appended and the list is saved.
                                GetWebDate getWebDate = new GetWebDate();
                                getWebDate.name = "企业应用";
                                if (!TextUtils.isEmpty(rsp.data.homeParams)) {
                                    getWebDate.url = rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "") + "&" + rsp.data.homeParams;
                                } else {
                                    getWebDate.url = rsp.data.homeUrl + "?token=" + PrefUtils.getString(App.getInstance(), "token", "");
                                }
                                getWebDate.showTitle = rsp.data.showTitle;
                                getWebDate.serverUrl = rsp.data.serverUrl;
                                getWebDate.ishome = true;
                                webDates.add(getWebDate);
                                CDUtil2.saveObject(webDates, "homeWebDate");
                            }
                        }
                        finish();
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetHomeUrlRsp> rsp) {
                        // An empty reply or a failed request both fall back to MainActivity, so a
                        // missing configuration does not block the login.
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
    }

    /**
     * Fetches the bottom menu list; a non-empty list has its first item marked checked and is
     * cached as "BottomMenu", and an empty list clears that cache.
     */
    private void getBottomMenu() {
        App.api.findMenuBottomList().
                compose(RetrofitUtils.<GetBottomMenuListRsp>toMain())
                .subscribe(new BaseObListserver<GetBottomMenuListRsp>(LoginActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanListRsp<GetBottomMenuListRsp> rsp) {
                        App.logShowObj(rsp);
                        if (rsp.data != null && rsp.data.size() > 0) {
                            rsp.data.get(0).ischeck=true;
                            CDUtil2.saveObject(rsp.data, "BottomMenu");
                        } else {
                            CDUtil2.deleteDataCache("BottomMenu");
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanListRsp<GetBottomMenuListRsp> rsp) {

                    }
                });
    }

    @OnClick(R.id.ll_login_wechat)
    void WXlogin() {
        long currentClickTime = Calendar.getInstance().getTimeInMillis();
        if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            toWXlogin();
        }

    }

    private void toWXlogin() {
        // Stops with a message when the WeChat client is missing, since sendReq could not reach
        // it.
        if (!iwxapi.isWXAppInstalled()) {
            TostUtil.show("请您先安装微信客户端！");
            return;
        }
        // Builds a SendAuth request with the userinfo scope and a fixed state, and sends it from a
        // new thread. The code comes back later through the broadcast receiver.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wxdemo";
                iwxapi.sendReq(req);
            }
        };
        // 在子线程中发起授权请求
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //注册微信广播回调
    @Override
    protected void onStart() {
        // The receiver is registered once per activity instance: onStart runs again after every
        // return to the screen, and the flag stops a second registration; onDestroy unregisters
        // it.
        super.onStart();
        // 动态注册微信广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WECATREFRESHFINISH);
        if (!receiverRegistered) {
            registerReceiver(receiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * True once the receiver is registered; onDestroy checks it before unregistering.
     */
    private boolean receiverRegistered = false;

    private boolean flag = false;//是否明文
    /**
     * Turns each broadcast into a WeChat login call; the CODE extra is passed on as is, null
     * included.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String code = intent.getStringExtra("CODE");
                WXgoLogin(code);
            }
        }
    };

    /**
     * @param code
     * @dec 微信授权登录
     */
    private void WXgoLogin(String code) {
        WxReq req = new WxReq();
        req.code = code;
        req.appid="YOUR_WECHAT_APP_ID";
        RetrofitUtils.createApi().wechatLogin(req).compose(RetrofitUtils.<WxBeanRsp>toMain())
                .subscribe(new BaseObserver<WxBeanRsp>(LoginActivity.this,"登录") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<WxBeanRsp> rsp) {
                        if (!TextUtils.isEmpty(rsp.data.token)) {
                            // authLogin gets the token passed as an argument, so it does not
                            // depend on the preference write that follows.
                            authLogin(rsp.data.token);
                            PrefUtils.putString(App.getInstance(), "token", rsp.data.token);
                        }
                        //更新认证token
                        App.api = RetrofitAuthUtils.createApi();
                    }
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<WxBeanRsp> rsp) {
                        // Only code 15 is handled: the unionid is kept and WxPhoneDialog asks for
                        // a phone. Other empty replies give no feedback here.
                        if (rsp.code == 15) {
                            strunionid = rsp.data.unionid;
                            WxPhoneDialog dig = new WxPhoneDialog(LoginActivity.this, new WxPhoneDialog.GetresultLisenter() {
                                @Override
                                public void Getdata(String resultCode,String value) {
                                    //0 登录成功，其他进入绑定界面
                                    if(resultCode.equals("0")){
                                        if (!TextUtils.isEmpty(value)) {
                                            authLogin(value);
                                            PrefUtils.putString(App.getInstance(), "token", value);
                                        }
                                        App.api = RetrofitAuthUtils.createApi();
                                    }else{
                                        Intent intent = new Intent(LoginActivity.this, WXRegistActivity.class);
                                        intent.putExtra("unionId",strunionid);
                                        startActivity(intent);
                                    }
                                }
                            },strunionid);
                            dig.show();
                        }
                    }
                });
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        int[] location = new int[2];
        body.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // padBottom is the space between body's bottom edge and the screen bottom. Example:
        // screenHeight 2000, body at y 1200 and 600 tall give 200; a 900 px keyboard then moves
        // body by -(900 - 200 - 300) = -400.
        int padBottom = screenHeight - (y + body.getHeight());
        // When the keyboard fits into the space under body, body does not move.
        if (keyboardHeight > padBottom) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", 0, -(keyboardHeight - padBottom - body.getHeight() / 2));// 向上偏移
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
        // Animates from wherever body is now back to 0, so it also works when the opening
        // animation was skipped or cut short.
        ObjectAnimator animator = ObjectAnimator.ofFloat(body, "translationY", body.getTranslationY(), 0);
        animator.setDuration(300);// body.getTranslationY() 表示从当前位置到指定位置
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * 向上移动dy，同时缩小到scale
     */
    public void zoomIn(final View view, float dy) {
        view.setPivotY(view.getHeight()); //如果要缩放和位移，那么 x,y轴的缩放，只影响中心点位置，这里可以理解为重力，缩放中心就是重力
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet(); //动画集合类，组合动画

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -dy);//向上移动dy px;
        mAnimatorSet.play(translationY).with(scaleX).with(scaleY);
        //由于缩放和移动效果相互独立，所以需要一起执行，所以这里用到了动画集合类，即：视觉上先缩小，后平移，实际同一时间一起执行
        mAnimatorSet.setDuration(300); //300ms
        mAnimatorSet.start();
    }

    public void zoomOut(final View view) {
        // A translationY of 0 means the view is not zoomed in, so there is nothing to undo.
        if (view.getTranslationY() == 0) {
            return;
        }
        view.setPivotY(view.getHeight());
        view.setPivotX(view.getWidth() / 2);
        AnimatorSet mAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", view.getTranslationY(), 0);
        mAnimatorSet.play(translationY).with(scaleX).with(scaleY);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.start();
    }

    /**
     * Shows the matching clear icon when its field gets text and hides it when the field is
     * emptied; type chooses the phone icon or the password icon.
     */
    class textChangedListen implements TextWatcher {
        LoginType type;

        public textChangedListen(LoginType type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (type == LoginType.phone) {
                // The visibility is changed only when it is GONE, so text typed while the icon is
                // already showing causes no extra calls.
                if (!TextUtils.isEmpty(s) && ivCleanPhone.getVisibility() == View.GONE) {
                    ivCleanPhone.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    ivCleanPhone.setVisibility(View.GONE);
                }
            }
            if (type == LoginType.password) {
                if (!TextUtils.isEmpty(s) && cleanPassword.getVisibility() == View.GONE) {
                    cleanPassword.setVisibility(View.VISIBLE);
                } else if (TextUtils.isEmpty(s)) {
                    cleanPassword.setVisibility(View.GONE);
                }
                if (s.toString().isEmpty()) {
                }
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling downTimer keeps onFinish from writing to checktext after the screen is gone.
        keyboardWatcher.removeSoftKeyboardStateListener(this);
        DialogHelper.closeProgressDialog();
        downTimer.cancel();
        // Unregisters only when onStart did register, because unregistering a receiver that was
        // never registered throws.
        if (receiverRegistered) {
            unregisterReceiver(receiver);
        }
    }


    /**
     * 切换登录方式
     */
    private void initTAb() {
        tab_zh.setSelected(true);
        tab_zh.setOnClickListener((View view) -> {
            if (tab_zh.isSelected()) return;
            tab_zh.setSelected(true);
            tab_sj.setSelected(false);
            tab_zh.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tab_sj.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ll_zh.setVisibility(View.VISIBLE);
            ll_sj.setVisibility(View.GONE);
            ll_zh.startAnimation(transtoLeftAnim);
            TranslateToleft(view_tab);
        });
        tab_sj.setOnClickListener((View view) -> {
            if (tab_sj.isSelected()) return;
            tab_zh.setSelected(false);
            tab_sj.setSelected(true);
            ll_zh.setVisibility(View.GONE);
            ll_sj.setVisibility(View.VISIBLE);
            tab_sj.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tab_zh.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            ll_sj.startAnimation(transtoRightAnim);
            TranslateToright(view_tab);
        });
        // Loaded after the listeners are set but still inside onCreate, so the animations exist
        // before any tab can be clicked.
        transtoLeftAnim = AnimationUtils.loadAnimation(this, R.anim.move_left_in_login);
        transtoRightAnim = AnimationUtils.loadAnimation(this, R.anim.move_right_in_login);
        // Shares lastClickTime with login and WeChat, so a login tap in the last six seconds also
        // blocks sending a code.
        checktext.setOnClickListener((View view) -> {
            long currentClickTime = Calendar.getInstance().getTimeInMillis();
            if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentClickTime;
                sendsms();
            }
        });
        checktext.setTextColor(getResources().getColor(R.color.gary));

        edit_01.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty number disables the link. It is enabled again only while its label is
                // the idle text and the trimmed number has exactly 11 characters; while the
                // countdown or the sending label is shown, typing changes nothing.
                if (s.toString().isEmpty()) {
                    checktext.setEnabled(false);
                    checktext.setTextColor(getResources().getColor(R.color.gary));
                } else if (("重新发送".equals(checktext.getText().toString()) || "获取验证码".equals(checktext.getText().toString()))) {
                    // Other lengths leave the state unchanged. Example: enabled at 11 digits,
                    // deleting one to reach 10 keeps it enabled.
                    if (s.toString().trim().length() == 11) {
                        checktext.setEnabled(true);
                        checktext.setTextColor(getResources().getColor(R.color.theme));
                    }
                }
            }
        });
    }

    /**
     * Runs 60 s in 1 s ticks. Example: 42500 ms remaining shows " 42 S ", and when it ends the
     * link shows the resend label and is enabled again.
     */
    private CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // onTick guards against a null checktext; onFinish does not.
            if (checktext != null)
                checktext.setText(" " + millisUntilFinished / 1000 + " S ");
        }

        @Override
        public void onFinish() {
            checktext.setText("重新发送");
            checktext.setEnabled(true);
            checktext.setTextColor(getResources().getColor(R.color.theme));
        }
    };

    //顺序验证
    private void sendsms() {
        if (TextUtils.isEmpty(edit_01.getText().toString().trim())) {
            TostUtil.show("请输入手机号！");
            return;
        } else if (!StringUtils.isPhonenew(edit_01.getText().toString().trim())) {
            TostUtil.show("请输入正确手机号码！");
            return;
        }
        UserLoginReq req = new UserLoginReq();
        req.phone = edit_01.getText().toString().trim();
        req.systemCode = "JXY";
        NetworkApi api = RetrofitUtils.createApi();
        checktext.setText("短信发送中");
        checktext.setEnabled(false);
        checktext.setTextColor(getResources().getColor(R.color.gary));
        api.getLoginPhoneCode(req).compose(RetrofitUtils.<GetObjectRsp>toMain()).subscribe(new BaseObserver<GetObjectRsp>(LoginActivity.this){

            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> rsp) {
                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);
                // taskId is stored before the null check, so a reply that comes after the screen
                // closed still leaves goLogin able to use it.
                taskId = rsp.data.taskId;
                // unbind sets checktext to null, so a reply after the screen closed starts no
                // countdown.
                if (checktext == null) {
                    return;
                }
                checktext.setEnabled(false);
                checktext.setTextColor(getResources().getColor(R.color.gary));
                downTimer.start();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> rsp) {
                TostUtil.show(rsp.msg);
                // On an empty reply the idle label comes back and the link is enabled, though it
                // keeps the gray text color.
                checktext.setText("获取验证码");
                checktext.setEnabled(true);
                checktext.setTextColor(getResources().getColor(R.color.gary));
            }
        });
    }

    /**
     * 使View左右移动
     *
     * @param view
     */
    public void TranslateToright(View view) {
        // Slides the indicator from its layout position to 128dp right over 600 ms; fillAfter
        // keeps it drawn at the end point.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, DensityUtils.dip2px(this, 128), 0, 0);
        translateAnimation.setDuration(600);
        // 保持触发被点击控件的重复次数，-1表示无限重复
        translateAnimation.setRepeatCount(0);
        // 在结束时是否接受fill填充
        translateAnimation.setFillEnabled(true);
        // 保持触发点动画的接受
        translateAnimation.setFillAfter(true);

        translateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(translateAnimation);
    }

    public void TranslateToleft(View view) {
        // Mirror of TranslateToright: starts drawn 128dp right and ends at the layout position.
        // The animation only draws the shift and never moves the layout, so both animations begin
        // from fixed points.
        TranslateAnimation translateAnimation = new TranslateAnimation(DensityUtils.dip2px(this, 128),0, 0, 0);
        translateAnimation.setDuration(600);
        // 保持触发被点击控件的重复次数，-1表示无限重复
        translateAnimation.setRepeatCount(0);
        // 在结束时是否接受fill填充
        translateAnimation.setFillEnabled(true);
        // 保持触发点动画的接受
        translateAnimation.setFillAfter(true);

        translateAnimation.setInterpolator(new LinearInterpolator());
        view.startAnimation(translateAnimation);
    }

 }
