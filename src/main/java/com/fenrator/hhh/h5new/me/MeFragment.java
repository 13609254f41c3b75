/*
 * "Me" tab fragment: it shows the logged-in user's name, user code, selected company, avatar and
 * app version, and routes the menu rows to other screens. Update checking runs a SOAP request on a
 * worker thread, stores version and jsonData in fields, and signals mHandler; getmessage and
 * updateDialog then compare versions and offer a download. Logging out clears stored preferences,
 * caches, cookies and WebView data, then restarts at the login screen with a fresh task. A
 * broadcast with action MEREFRESH reloads the avatar; the receiver is registered in onStart and
 * unregistered in onDestroy.
 */
package com.fenrator.hhh.h5new.me;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.ChangeUnitActivity;
import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.SuggestDialog;
import com.fenrator.hhh.h5new.dialog.UpdateDialog;
import com.fenrator.hhh.h5new.me.daySteps.StepUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseFragment;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.MyHandler2;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.h5new.tools.UpdateTask2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MeFragment extends BaseFragment {
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.part)
    TextView part;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.versionname)
    TextView versionname;

    /**
     * SOAP namespace; it is used both for the request object and, joined with the method name, as
     * the SOAPAction of the call.
     */
    String NETNAMESPACE = "http://webservice.dncc.platform.hhh.com/";
    String getAppVersionAndUploadDes = "getAppVersionAndUploadDes";
    /**
     * Filled by the worker thread in updataVersion and read later by getmessage and updateDialog:
     * version is the server's version code as text, jsonData the update description.
     */
    String version, jsonData;
    /**
     * Base download address; updateDialog appends the version and ".apk" to it.
     */
    String url = "http://app.example:8080/uploadfiles/HHH.H5YUN.NEW/";
    String code = "HHH.H5YUN.NEW";
    MyHandler2 mHandler = new MyHandler2(this);
    public static  String MEREFRESH = "MEREFRESH";
    /**
     * Reloads the avatar when a MEREFRESH broadcast arrives; the random signature avoids serving
     * the previous image from cache.
     */
    BroadcastReceiver receiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.admine)//加载成功之前占位图
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .priority(Priority.HIGH);
                Glide.with(activity)
                        .load(com.fenrator.hhh.h5new.network.Constants.URL + com.fenrator.hhh.h5new.network.Constants.IMGURL + App.getInstance().getuserLogin().id)
                        .apply(options)
                        .into(info);
            }
        }
    };


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        App.getInstance().addActis(activity);
        // The "newVerson" flag only shows the marker here; getmessage hides it again when no newer
        // version is found.
        if (PrefUtils.getBoolean(App.getInstance(), "newVerson", false)) {
            msg.setVisibility(View.VISIBLE);
        }

        try {
            // Shows the installed app's versionName; lookup failure leaves the text unchanged.
            versionname.setText(App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0).versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (App.getInstance().getuserLogin() != null) {
            name.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ? "" : App.getInstance().getuserLogin().name);
            part.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().accountCode) ? "" : "用户码： " + App.getInstance().getuserLogin().accountCode);
            if (App.getInstance().getuserLogin().companyList != null && App.getInstance().getuserLogin().companyList.size() > 0) {
                // The company label shows the entry whose id matches the stored "companyId"; if
                // none matches, the label is not set.
                String companyId = PrefUtils.getString(App.getInstance(), "companyId", "");
                App.logShow(companyId);
                for (GetUserRsp.CompanyListBean companyListBean : App.getInstance().getuserLogin().companyList) {
                    if (companyListBean.companyId.equals(companyId)) {
                        company.setText(companyListBean.companyName);
                    }
                }
            }
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.admine)//加载成功之前占位图
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .priority(Priority.HIGH);
            Glide.with(this)
                    .load(com.fenrator.hhh.h5new.network.Constants.URL + com.fenrator.hhh.h5new.network.Constants.IMGURL + App.getInstance().getuserLogin().id)
                    .apply(options)
                    .into(info);
        }
        // The step counter is not supported on every device, so the user is only warned and the
        // screen still works.
        if (!StepUtil.isSupportStep(activity)) {
            TostUtil.show("手机暂不支持计步功能");
        }
    }

    @OnClick({R.id.myinfo, R.id.xieyi, R.id.tui_layout, R.id.about, R.id.setting_layout, R.id.company_layout, R.id.updateV, R.id.exit, R.id.suggest, R.id.company})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tui_layout:
                startActivity(new Intent(activity, TuijianActivity.class));
                break;
            case R.id.myinfo:
                startActivity(new Intent(activity, MeInfoActivity.class));
                break;
            case R.id.xieyi:
                startActivity(new Intent(activity, XieyiMeActivity.class));
                break;
            case R.id.suggest:
                new SuggestDialog(getActivity()).show();
                break;
            case R.id.about:
                startActivity(new Intent(activity, AboutMeActivity.class));
                break;
            case R.id.setting_layout:
                startActivity(new Intent(activity, SettingActivity.class));
                break;
            case R.id.company:
                startActivity(new Intent(getActivity(), ChangeUnitActivity.class));
                break;
            case R.id.company_layout:
                intent = new Intent(activity, CompanyCodeActivity.class);
                // The company-code screen receives the current user's id under the "ucenterId"
                // extra.
                intent.putExtra("ucenterId", App.getInstance().getuserLogin().id);
                startActivity(intent);
                break;
            case R.id.updateV:
            {
                try {
                    updataVersion(code);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.exit:
                // Logout resets the stored session keys: company, both tokens, the saved password
                // and its checkbox, the update marker and the friends timestamp.
                PrefUtils.putString(App.getInstance(), "companyId", "");
                PrefUtils.putString(App.getInstance(), "token", "");
                PrefUtils.putString(App.getInstance(), "webtoken", "");
                PrefUtils.putString(getActivity(), "password", "");
                PrefUtils.putBoolean(getActivity(), "ischeck", false);
                PrefUtils.putBoolean(App.getInstance(), "newVerson", false);
                PrefUtils.putString(App.getInstance(), "FriendsTime", "");
                // Removes the cached user payload and the cached web and menu data, so the next
                // login starts from server data.
                CDUtil.deleteDataCache("LoginDate");
                CDUtil2.deleteDataCache("homeWebDate");
                CDUtil2.deleteDataCache("WebDate");
                CDUtil2.deleteDataCache("FriendsDate");
                CDUtil2.deleteDataCache("BottomMenu");

                // Clears WebView cookies, local storage, cache, history and databases. Any
                // exception is swallowed so that logout still reaches the login screen.
                try {
                    CookieSyncManager.createInstance(App.getInstance());
                    CookieManager.getInstance().removeAllCookie();
                    CookieSyncManager.getInstance().sync();

                    // WebStorage localStorage
                    WebStorage.getInstance().deleteAllData();

                    new WebView(activity).clearCache(true);
                    new WebView(activity).clearHistory();

                    // app cache
                    activity.deleteDatabase("WebView.db");
                    activity.deleteDatabase("WebViewCache.db");
                } catch (Exception e) {
                }

                intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every existing activity, so Back from
                // the login screen cannot return to signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Decides what to do once a version check has finished. A server version above the installed
     * one opens the update dialog; for example, "12" against 11 shows the dialog, while "11" gives
     * the up-to-date toast. A null version, or one that is not a whole number, hits the empty
     * catch and nothing is shown.
     */
    public void getmessage() {
        try {
            if (version != null && Integer.parseInt(version) > App.getInstance().getVersion()) {
                updateDialog();
            } else {
                TostUtil.show("已是最新版本！");
                msg.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds a SOAP 1.1 request with one appCode property and sends it on a new thread, since
     * Android forbids network calls on the main thread. Results come back only through fields and
     * mHandler, not through a return value.
     */
    public void updataVersion(final String appCode) throws IOException, XmlPullParserException {
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(NETNAMESPACE, getAppVersionAndUploadDes);
        // 设置需调用WebService接口需要传入的参数appCode
        PropertyInfo keyword = new PropertyInfo();
        keyword.setNamespace(NETNAMESPACE);
        keyword.setName("appCode");
        // 设置调用方法的参数值
        keyword.setValue(appCode);
        // 加入属性到请求中
        rpc.addProperty(keyword);
        // 创建SoapSerializationEnvelope 对象，同时指定soap版本号
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.setOutputSoapObject(rpc);
        // 创建HttpTransportSE对象，传递WebService服务器地址
        final HttpTransportSE ht = new HttpTransportSE(
                "http://app.example:8080/dnccService/dnccService?wsdl");
        // Turns on HttpTransportSE debug mode for this call.
        ht.debug = true;
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // A transport or XML parse error ends the check with the failure toast.
                    ht.call(NETNAMESPACE + getAppVersionAndUploadDes, envelope);
                } catch (IOException e) {
                    e.printStackTrace();
                    showCheckFailed();
                    return;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    showCheckFailed();
                    return;
                }
                // 获得WebService服务器端的响应结果
                Object result = envelope.bodyIn;
                // 判断此 Object 是否可以解析为 SoapFault 对象
                if (result instanceof SoapFault) {
                    SoapFault fault = (SoapFault) result;
                    // 打印错误信息
                    fault.printStackTrace(System.err);
                    Log.e("CD", "error");
                    showCheckFailed();
                } else if (result instanceof SoapObject) {
                    SoapObject request = (SoapObject) result;
                    try {
                        // Property 0 must be the version and property 1 the description; if either
                        // is missing, the resulting exception becomes a failed check.
                        version = request.getProperty(0).toString();
                        jsonData = request.getProperty(1).toString();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        showCheckFailed();
                        return;
                    }
                    Log.d("CD", version + "=" + jsonData);
                    // Message 0 is sent only after both fields have been set, so whatever handles
                    // it sees the new values.
                    mHandler.sendEmptyMessage(0x000);
                } else {
                    showCheckFailed();
                }
            }
        }).start();

    }

    /**
     * Posts the failure toast to the UI thread, because the worker thread calls it; returns
     * without effect if the fragment has no activity.
     */
    private void showCheckFailed() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TostUtil.show("检查更新失败，请稍后重试");
            }
        });
    }

    public void updateDialog() {

        // The download starts only when the dialog's listener reports true; the apk address is url
        // + version + ".apk", so version "12" gives a path ending in "12.apk".
        new UpdateDialog(activity, "" + jsonData, false, new UpdateDialog.exitListener() {
            @Override
            public void exit(boolean exit) {
                if (exit) {//判断是否可以下载
                    Log.e("CD", url + version + ".apk");
                    UpdateTask2 task =new UpdateTask2(activity,
                            url + version + ".apk",
                            true);
                    task.execute();
                }
            }
        }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, so a version check finishing after destruction does not
        // reach the UI.
        mHandler.removeCallbacksAndMessages(null);
        activity.unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter =new IntentFilter();
        filter.addAction(MEREFRESH);
        // The flag stops repeated onStart calls from registering the same receiver again.
        if (!receiverRegistered) {
            activity.registerReceiver(receiver,filter);
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    /**
     * 切换企业组织
     */
    private void changeUnit() {
        CommonsysReq req = new CommonsysReq();
        req.unitId = PrefUtils.getString(App.getInstance(), "companyId", "");
        RetrofitAuthUtils.createApi().changeUnit(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetObjectRsp>(activity) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> response) {
                        App.logShowObj(response);
                        startActivity(new Intent(activity,MainActivity.class));
                        activity.finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> response) {
                        TostUtil.show(response.msg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_me;
    }
}
