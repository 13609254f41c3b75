/*
 * Splash screen: it plays an animated GIF, keeps the screen on and holds startup until the user
 * accepts an agreement dialog, whose acceptance is stored under "xieyigree", and until storage
 * permissions are granted. Then it calls App.initLab and runs a SOAP version query on a worker
 * thread, which fills version and jsonData and posts message 0 to mHandler. getmessage compares
 * that version with the installed one: a newer one leads to an update dialog, otherwise a
 * countdown starts. When the countdown ends or the welcome view is tapped, the user goes to
 * MainActivity if a token is stored and "ischeck" is true, else to LoginActivity.
 */
package com.fenrator.hhh.h5new;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.UiView.CircleTextProgressbar;
import com.fenrator.hhh.h5new.dialog.UpdateDialog;
import com.fenrator.hhh.h5new.dialog.XieyiDialog;
import com.fenrator.hhh.h5new.me.daySteps.StepService;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetVersionRsp;
import com.fenrator.hhh.h5new.tools.MyHandler;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.h5new.tools.UpdateTask2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implementing PermissionCallbacks lets EasyPermissions report results to onPermissionsGranted and
 * onPermissionsDenied after onRequestPermissionsResult forwards them.
 */
public class WelcomeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks{

    @BindView(R.id.imgView)
    ImageView imgView;
    /**
     * The namespace serves the request object and its parameter, and with the method name appended
     * it also forms the SOAP action.
     */
    String NETNAMESPACE = "http://webservice.dncc.platform.hhh.com/";  //命名空间
    String getAppVersionAndUploadDes = "getAppVersionAndUploadDes";//方法名
    String version;
    /**
     * updateDialog appends the server version and ".apk" to this base, so version "12" downloads
     * url + "12.apk".
     */
    String url = "http://app.server.example:8080/uploadfiles/HHH.H5YUN.NEW/" ;
    /**
     * Sent as the appCode SOAP parameter.
     */
    String code = "HHH.H5YUN.NEW";
    /**
     * version and jsonData are written by the SOAP worker thread; jsonData becomes the update
     * dialog text.
     */
    String jsonData;
    MyHandler mHandler = new MyHandler(this);
    @BindView(R.id.tv_skip)
    CircleTextProgressbar tvSkip;
    /**
     * Both permission callbacks check this code, and only a match resumes startup.
     */
    private static final int LOCATION_CONTACTS_REQUESTCODE = 102;

    /**
     * The view reports progress with the id passed to setCountdownProgressListener; progress 0
     * means the countdown has finished, and that triggers the same routing as welcome().
     */
    private CircleTextProgressbar.OnCountdownProgressListener progressListener = new CircleTextProgressbar.OnCountdownProgressListener() {
        @Override
        public void onProgress(int what, int progress) {
            if (progress == 0) {
                if (!TextUtils.isEmpty(PrefUtils.getString(App.getInstance(), "token", "")) && PrefUtils.getBoolean(WelcomeActivity.this, "ischeck", false))
                    startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                else
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                // Finishing removes the splash so Back does not return to it.
                finish();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the app is launched from the launcher while its task already holds other activities,
        // this extra instance closes so the running task comes forward instead of restarting the
        // splash.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
                if (intent != null) {
                    String action = intent.getAction();
                    if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                        finish();
                        return;
                    }
                }
            }
                // DiskCacheStrategy.RESOURCE caches the decoded GIF rather than the raw resource.
                Glide.with(this).asGif().load(R.drawable.wel).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgView);
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The agreement callback captures perms, so the same array is checked and requested there.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // The agreement is asked only until it is accepted once; acceptance is saved as true
        // before startup continues.
        if (!PrefUtils.getBoolean(App.getInstance(), "xieyigree", false)) {
            XieyiDialog exDia = new XieyiDialog(WelcomeActivity.this, new XieyiDialog.exitListener() {
                @Override
                public void exit(boolean istrue) {
                    if (istrue) {
                        PrefUtils.putBoolean(App.getInstance(), "xieyigree", true);
                        // If permissions are already held, startup proceeds at once; otherwise it
                        // continues in onPermissionsGranted after the system prompt.
                        if (EasyPermissions.hasPermissions(WelcomeActivity.this, perms)) {
                            App.initLab();
                            try {
                                updataVersion(code);
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (XmlPullParserException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // 申请存储权限
                            EasyPermissions.requestPermissions(WelcomeActivity.this, "APP需要相关权限!", LOCATION_CONTACTS_REQUESTCODE, perms);
                        }
                    } else {
                        // Declining the agreement clears the app's activities and ends the
                        // process.
                        App.getInstance().removeActis();
                        finish();
                        System.exit(0);
                    }
                }
            });
            exDia.show();
        }else{
            App.initLab();
            try {
                updataVersion(code);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        //开启服务
        initStepService();
        }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_welcome;
    }

    @OnClick(R.id.welcome)
    void welcome() {
        if (!TextUtils.isEmpty(PrefUtils.getString(App.getInstance(), "token", "")) && PrefUtils.getBoolean(this, "ischeck", false))
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        else
            startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Halting the countdown keeps progressListener from routing after the activity is gone.
        if (tvSkip != null) tvSkip.stop();
    }
    /**
     * 开启步数统计服务
     */
    private void initStepService() {
        Intent stepService = new Intent(this, StepService.class);
        // From Android O onward, a service started from the background must use
        // startForegroundService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(stepService);
        } else {
            startService(stepService);
        }
    }

    /**
     * version holds the server's version number as a string. For example, "15" against installed
     * 14 leads to isUpdate, while "14" starts the countdown. A null version also starts the
     * countdown. A non-numeric one throws, and the catch only shows a toast, so the user must tap
     * the welcome view.
     */
    public void getmessage() {
        try {
            if (!(version == null) && Integer.parseInt(version) > App.getInstance().getVersion()) {
                isUpdate();
            } else {
                // Registers the listener under id 1 and begins the countdown from the start.
                tvSkip.setCountdownProgressListener(1, progressListener);
                tvSkip.reStart();
            }
        } catch (Exception e) {
            TostUtil.show("服务异常！请点击进入");
        }
    }

    /**
     * 初始化SoapObject,传递参数，ws地址
     **/
    public void updataVersion(final String appCode) throws IOException, XmlPullParserException {
        // 指定WebService的命名空间和调用的方法名
        SoapObject rpc = new SoapObject(NETNAMESPACE, getAppVersionAndUploadDes);
        // The parameter is named appCode and sits in the service namespace.
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setNamespace(NETNAMESPACE);
        propertyInfo.setName("appCode");
        propertyInfo.setValue(appCode);
        // 设置需要调用WebService接口需要传递的参数
        rpc.addProperty(propertyInfo);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP版本
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Both the direct assignment and setOutputSoapObject set the outgoing body.
        envelope.bodyOut = rpc;
        envelope.setOutputSoapObject(rpc);
        //创建HttpTransportSE对象，传递WebService服务器地址
        final HttpTransportSE httpTransportSE = new HttpTransportSE("http://app.server.example:8080/dnccService/dnccService?wsdl");
        // With debug on, ksoap2 keeps request and response dumps on the transport.
        httpTransportSE.debug = true;
        // Android forbids network calls on the main thread, so the call runs on a new thread.
        new Thread(new Runnable() {
            public void run() {
                try {
                    //调用WebService
                    httpTransportSE.call(NETNAMESPACE + getAppVersionAndUploadDes, envelope);
                } catch (IOException e) {
                    TostUtil.show("网络异常！请点击进入");
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    TostUtil.show("服务异常！请点击进入");
                    e.printStackTrace();
                }
                //获取返回的数据
                Object object = envelope.bodyIn;
                //获取返回的结果
                if (object instanceof SoapFault) {
                    SoapFault soapFault = (SoapFault) object;
                    soapFault.printStackTrace(System.err);
                    Log.e("CD", "error");
                } else if (object instanceof SoapObject) {
                    SoapObject result = (SoapObject) object;
                    // Property 0 is the version number and property 1 the update description text.
                    version = result.getProperty(0).toString();
                    jsonData = result.getProperty(1).toString();
                    Log.d("CD", version + "=" + jsonData);
                    // Returns the result by posting an empty message 0 to mHandler, which was
                    // built with this activity.
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();

    }

    /**
     * Asks the REST API about the update. On success the response's content flag goes to the
     * dialog; an empty response or an error passes false.
     */
    void isUpdate() {
        CommonReq req = new CommonReq();
        App.api.isUpdate(req).compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetVersionRsp>(WelcomeActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetVersionRsp> beanRsp) {
                        App.logShowObj(beanRsp);
                        updateDialog(beanRsp.data.content);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetVersionRsp> beanRsp) {
                        updateDialog(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        updateDialog(false);
                    }
                });
    }


    public void updateDialog(Boolean flag) {
        // jsonData + "" makes the text a string, so a null description shows as "null".
        UpdateDialog exDia = new UpdateDialog(WelcomeActivity.this, jsonData + "", flag, new UpdateDialog.exitListener() {
            @Override
            public void exit(boolean istrue) {
                if (istrue) {
                    Log.e("CD", url+version+".apk");
                    try {
                        UpdateTask2 update = new UpdateTask2(WelcomeActivity.this, url + version + ".apk", true);
                        update.execute();
                    } catch (Exception e) {
                    }
                } else {
                    // Declining the update continues like the no-update path in getmessage.
                    tvSkip.setCountdownProgressListener(1, progressListener);
                    tvSkip.reStart();
                }
            }
        });
        exDia.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions maps the raw result onto onPermissionsGranted or onPermissionsDenied of
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // This runs the same startup as the already-granted path in the agreement callback.
        if (requestCode == LOCATION_CONTACTS_REQUESTCODE) {
            App.initLab();
            try {
                updataVersion(code);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == LOCATION_CONTACTS_REQUESTCODE) {
            // Denial only shows a toast; no query or countdown starts, so leaving requires tapping
            // the welcome view.
            Toast.makeText(this, "您拒绝了所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }
}
