/*
 * Shows the profile page of the user returned by App: name, user code, selected company, avatar
 * and installed version. Taps on its rows lead to navigation, logout, feedback or an update check.
 * The update check sends a SOAP request on a worker thread, stores the returned version and
 * description in version and jsonData, and signals mHandler; if anything goes wrong it shows a
 * failure toast on the UI thread. getmessage compares that version with the installed one and
 * either opens UpdateDialog or reports that the app is current. A broadcast receiver, registered
 * in onStart and unregistered in onDestroy, reloads the avatar whenever a MEREFRESH broadcast
 * arrives.
 */
package com.fenrator.hhh.h5new.modeltwo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.ChangeUnitActivity;
import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.SuggestDialog;
import com.fenrator.hhh.h5new.dialog.UpdateDialog;
import com.fenrator.hhh.h5new.me.AboutMeActivity;
import com.fenrator.hhh.h5new.me.CompanyCodeActivity;
import com.fenrator.hhh.h5new.me.MeInfoActivity;
import com.fenrator.hhh.h5new.me.SettingActivity;
import com.fenrator.hhh.h5new.me.TuijianActivity;
import com.fenrator.hhh.h5new.me.XieyiMeActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.CDUtil2;
import com.fenrator.hhh.h5new.tools.MyHandler3;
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

public class MeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.part)
    TextView part;
    @BindView(R.id.versionname)
    TextView versionname;
    @BindView(R.id.cache)
    TextView cache;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.msg)
    TextView msg;

    /**
     * SOAP namespace and operation name; the SOAPAction sent in updataVersion is these two strings
     * joined with nothing between them.
     */
    String NETNAMESPACE = "http://webservice.dncc.platform.hhh.com/";
    String getAppVersionAndUploadDes = "getAppVersionAndUploadDes";
    /**
     * Base for the update package address: updateDialog appends the fetched version and ".apk", so
     * version "12" yields this base followed by "12.apk".
     */
    String url = "http://app.example:8080/uploadfiles/HHH.H5YUN.NEW/";

    /**
     * version and jsonData are written by the worker thread in updataVersion and read later by
     * getmessage and updateDialog.
     */
    String version, jsonData;
    /**
     * Sent as the appCode parameter when the update-check row is tapped.
     */
    String code = "HHH.H5YUN.NEW";

    MyHandler3 mHandler = new MyHandler3(this);

    /**
     * Reloads the avatar when a MEREFRESH broadcast arrives; a null intent is ignored.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {//得到广播
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {

            } else {
                // A random UUID signature gives each load a new Glide cache key, so the avatar is
                // fetched again instead of served from cache, with admine shown while it loads.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.admine)
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .priority(Priority.HIGH);

                Glide.with(MeActivity.this).load(Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id).apply(options).into(info);
            }
        }
    };

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_me;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must already be bound once super.onCreate returns, since title is used on the very
        // next line.
        title.setText("我的");
        initViews();
    }

    private void initViews() {
        // The newVerson flag turns on the msg marker; getmessage hides it again when no newer
        // version is found, and logout resets the flag.
        if (PrefUtils.getBoolean(App.getInstance(), "newVerson", false)) {
            msg.setVisibility(View.VISIBLE);
        }

        try {
            // Flag 0 asks only for basic package data, which includes versionName; on
            // NameNotFoundException the version text stays as laid out.
            PackageInfo info = App.getInstance().getPackageManager().getPackageInfo(App.getInstance().getPackageName(), 0);
            String versionName = info.versionName;
            versionname.setText(versionName + "");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // With no logged-in user, the name, code, company and avatar are all left unchanged.
        if (App.getInstance().getuserLogin() != null) {
            name.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ? "" : App.getInstance().getuserLogin().name);
            // An empty accountCode gives an empty line rather than the label alone.
            part.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().accountCode) ? "" : "用户码： " + App.getInstance().getuserLogin().accountCode);

            if (App.getInstance().getuserLogin().companyList != null && App.getInstance().getuserLogin().companyList.size() > 0) {
                String CompanyId = PrefUtils.getString(App.getInstance(), "companyId", "");
                App.logShow(CompanyId);
                // Every company whose id equals the saved companyId sets the text, so the last
                // match wins; with no match the company text is not set.
                for (GetUserRsp.CompanyListBean bean : App.getInstance().getuserLogin().companyList) {
                    if (bean.companyId.equals(CompanyId)) {
                        company.setText(bean.companyName);
                    }
                }
            }


            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.admine)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .priority(Priority.HIGH);

            Glide.with(this).load(Constants.URL + Constants.IMGURL + App.getInstance().getuserLogin().id).apply(options).into(info);
        }
    }


    @OnClick({R.id.qiye, R.id.xieyi, R.id.suggest, R.id.about, R.id.exit, R.id.titleback, R.id.updateV, R.id.myinfo, R.id.tui_layout, R.id.setting_layout, R.id.company_layout, R.id.yingyong})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.yingyong://应用中心
                startActivity(new Intent(this, HomeAppActivity.class));
                break;
            case R.id.xieyi:
                startActivity(new Intent(this, XieyiMeActivity.class));
                break;
            case R.id.exit:
                // Logout clears the saved company, token, password and remember flags and the
                // cached login, home and friends data before leaving.
                PrefUtils.putString(App.getInstance(), "companyId", "");
                PrefUtils.putString(App.getInstance(), "token", "");
                PrefUtils.putString(this, "password", "");
                PrefUtils.putBoolean(this, "ischeck", false);
                PrefUtils.putBoolean(App.getInstance(), "isnew", true);
                PrefUtils.putBoolean(App.getInstance(), "newVerson", false);
                PrefUtils.putString(App.getInstance(), "FriendsTime", "");
                CDUtil.deleteDataCache("LoginDate");
                CDUtil2.deleteDataCache("homeWebDate");
                CDUtil2.deleteDataCache("FriendsDate");
                Intent i = new Intent(this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, so Back from the
                // login screen cannot return to this page.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutMeActivity.class));
                break;
            case R.id.qiye:
                startActivity(new Intent(this, ChangeUnitActivity.class));
                break;
            case R.id.titleback:
                finish();
                break;
            case R.id.updateV:
                try {
                    // Starts the check for code; the request runs on its own thread, so results
                    // arrive later and failures show as a toast.
                    updataVersion(code);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.suggest:
                SuggestDialog dialog = new SuggestDialog(this);
                dialog.show();
                break;
            case R.id.tui_layout:
                startActivity(new Intent(this, TuijianActivity.class));
                break;
            case R.id.company_layout:
                Intent in = new Intent(this, CompanyCodeActivity.class);
                // Passes the user's id to the company page as the ucenterId extra.
                in.putExtra("ucenterId", App.getInstance().getuserLogin().id);
                startActivity(in);
                break;

            case R.id.myinfo://修改个人信息
                startActivity(new Intent(this, MeInfoActivity.class));
                break;
            case R.id.setting_layout://设置
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }

    public void getmessage() {
        try {
            // Compares the server version as an integer against App's version: "12" against 11
            // opens the update dialog, while "11", "10" or a null version report the app as
            // current and hide the msg marker.
            if (version != null && Integer.parseInt(version) > App.getInstance().getVersion()) {
                updateDialog();
            } else {
                TostUtil.show("已是最新版本！");

                msg.setVisibility(View.GONE);

            }
        } catch (Exception e) {

        }
    }

    public void updataVersion(String appCode) throws IOException, XmlPullParserException {
        // Builds a SOAP 1.1 request with one namespaced appCode property for the update operation.
        final SoapObject object = new SoapObject(NETNAMESPACE, getAppVersionAndUploadDes);//NNAMESPACE:命名空间。METHODNAME：方法名称
        PropertyInfo pi = new PropertyInfo();
        pi.setNamespace(NETNAMESPACE);
        pi.setName("appCode");
        pi.setValue(appCode);
        object.addProperty(pi);
        //定义soap版本，创建SoapSerializationEnvelope对象，传入版本号，根据需求选择版本号
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = object;
        envelope.setOutputSoapObject(object);
        final HttpTransportSE http = new HttpTransportSE("http://app.example:8080/dnccService/dnccService?wsdl");
        http.debug = true;
        // The HTTP call blocks, so it runs on a new thread; from here, views are reached only
        // through showCheckFailed's runOnUiThread and the message to mHandler.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    http.call(NETNAMESPACE + getAppVersionAndUploadDes, envelope);
                    //文档中有命名空间注意加上。
                } catch (IOException e) {
                    e.printStackTrace();
                    showCheckFailed();
                    return;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    showCheckFailed();
                    return;
                }
                // bodyIn holds a SoapFault, the response SoapObject or something else; only the
                // SoapObject path fills version and jsonData.
                Object result = envelope.bodyIn;
                if (result instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) result;
                    soapFault.printStackTrace(System.err);
                    Log.e("CD", "error");
                    showCheckFailed();
                } else if (result instanceof SoapObject) {
                    //获取属性的方式为：SoapObject+getProperty（）方法。
                    SoapObject root = (SoapObject) result;
                    try {
                        // Property 0 is taken as the version and property 1 as the description; a
                        // reply with fewer properties throws and is reported as a failed check.
                        version = root.getProperty(0).toString();
                        jsonData = root.getProperty(1).toString();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        showCheckFailed();
                        return;
                    }
                    Log.d("CD", version + "=" + jsonData);
                    // Signals mHandler with empty message 0 only after both fields are set.
                    mHandler.sendEmptyMessage(0);
                } else {
                    showCheckFailed();
                }
            }
        });
        thread.start();
    }

    private void showCheckFailed() {
        // Called from the worker thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TostUtil.show("检查更新失败，请稍后重试");
            }
        });
    }

    public void updateDialog() {
        // jsonData is shown as the dialog text; a true answer starts UpdateTask2 with the package
        // address built from url and version.
        UpdateDialog dialog = new UpdateDialog(this, "" + jsonData, false, new UpdateDialog.exitListener() {
            @Override
            public void exit(boolean is) {
                if (is) {
                    Log.e("CD", url + version + ".apk");
                    new UpdateTask2(MeActivity.this, url + version + ".apk", true).execute();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending mHandler messages so none is handled after the activity is gone, then
        // unregisters the receiver registered in onStart.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        //在该方法中进行注册就可以了，方法名称已经说的很清楚了
        IntentFilter intentFilter = new IntentFilter();//创建IntentFilter对象
        intentFilter.addAction(MEREFRESH);
        // onStart runs every time the page becomes visible; the flag keeps the receiver from being
        // registered more than once.
        if (!receiverRegistered) {
            registerReceiver(receiver, intentFilter);//注册Broadcast Receiver
            receiverRegistered = true;
        }
    }

    private boolean receiverRegistered = false;

    /**
     * Action the receiver listens for; public and static so senders can use the same string.
     */
    public static String MEREFRESH = "MEREFRESH";//刷新me界面
}
