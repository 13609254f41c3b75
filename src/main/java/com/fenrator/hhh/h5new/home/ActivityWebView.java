/*
 * Hosts a web page whose address comes from the launching intent and acts as the native side of
 * that page's script bridge. Native results reach the page through its global fromAndroid
 * function: GETDATA broadcasts, data returned by other screens, NFC tag reads and image-upload
 * responses. NFC reading uses foreground dispatch. startNFC arms the open flag and enables
 * dispatch, onNewIntent reads one tag and disarms it, and onPause disables dispatch. The latest
 * NFC intent is kept so that write can use the same tag later. The activity also handles
 * fullscreen video, saves data: URL downloads to public storage, and shows a popup that starts
 * navigation in an installed map app.
 */
package com.fenrator.hhh.h5new.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.net.http.SslError;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.WebMoreDialog;
import com.fenrator.hhh.h5new.home.tbs.AndroidBug5497Workaround;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.NetworkWebApi;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.tools.MapUtils;
import com.fenrator.hhh.h5new.tools.NotificationUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.gc.nfc.utils.NfcUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 通用web页面
 */
public class ActivityWebView extends BaseActivity {

    private static final int TIME_INTERVAL = 2000;
    @BindView(R.id.more)
    TextView more;
    @BindView(R.id.mFrameLayout)
    FrameLayout mFrameLayout;
    /**
     * Value of the "showTitle" extra: "3" hides the more button and its divider, any other
     * non-empty value shows the top-right area, and "0" also makes leaving the page call
     * App.removeActis.
     */
    private String showTitle = "";
    /**
     * Starting URL. Its host decides which links stay inside this WebView, and an exact match with
     * a finished page's URL keeps titleback hidden.
     */
    private String webPath = "";
    /**
     * URL of the most recently finished page, handed to WebMoreDialog together with webPath.
     */
    private String webcollectPath = "";
    @BindView(R.id.titleback)
    TextView titleback;
    @BindView(R.id.web_base)
    WebView webBase;
    private ProgressDialog dialog;
    @BindView(R.id.pb_web_base)
    ProgressBar pbWebBase;
    @BindView(R.id.top)
    FrameLayout top;
    /**
     * Broadcast action the receiver listens for; senders put the payload in the DATA extra and may
     * set the boolean dojson extra.
     */
    public static final String GETDATA = "GETDATA";
    private long mBackPressed;
    /**
     * Fullscreen view supplied by the chrome client; it is non-null only while shown and is used
     * to refuse a second one.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Exposed to page scripts under the name "android" and released through onDestroyBT in
     * onDestroy.
     */
    AndroidtoJs androidtoJs;
    @BindView(R.id.title)
    TextView tvtitle;
    @BindView(R.id.top_right)
    LinearLayout top_right;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.show)
    View show;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().startLocationXY();
        // A non-zero notifyId means the launch came from a notification, so that notification is
        // cancelled. API 26 and later use the framework manager; older versions use the compat
        // manager.
        int intExtra = getIntent().getIntExtra("notifyId", 0);
        if (intExtra != 0) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationUtils.notificationManager.cancel(intExtra);
            } else {
                NotificationUtils.notificationManagerCompat.cancel(intExtra);
            }
        }
        // Hidden at first; onPageFinished shows it once the finished URL differs from webPath.
        titleback.setVisibility(View.GONE);
        showTitle = getIntent().getStringExtra("showTitle");
        if (!TextUtils.isEmpty(showTitle)) {
            // Example: "3" hides more and line and leaves top_right as laid out; "0" or any other
            // value makes top_right visible. A null or empty extra leaves every view as the layout
            // defines it.
            switch (showTitle) {
                case "0":
                    top_right.setVisibility(View.VISIBLE);
                    break;
                case "3":
                    more.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    break;
                default:
                    top_right.setVisibility(View.VISIBLE);
                    break;
            }
        }
        initData();

        AndroidBug5497Workaround.assistActivity(this);
        // The adapter is null on devices without NFC; NfcCheck, openNFC and closeNFC all test for
        // that. The pending intent targets this class with SINGLE_TOP, so dispatched tag intents
        // reach onNewIntent of this instance instead of starting a new one.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.new_webview;
    }

    /**
     * Configures the WebView and installs the chrome client, the page client and the download
     * listener, and only then loads webPath, so every handler is in place for the first load.
     */
    private void initData() {
        pbWebBase.setMax(100);
        webPath = getIntent().getStringExtra("URL");
        // An empty URL extra falls back to a fixed default page.
        if (webPath.equals("")) {
            webPath = "http://www.baidu.com";
        }
        WebSettings wSet = webBase.getSettings();
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // On API 19 and later images load at once; on older versions they are deferred until
        // onPageFinished switches this setting on.
        if (Build.VERSION.SDK_INT >= 19) {
            wSet.setLoadsImagesAutomatically(true);
        } else {
            wSet.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= 11) {
            // The hardware layer set on the next statement replaces this one, so hardware is the
            // layer type that stays in effect.
            webBase.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //图层类型
        webBase.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        wSet.setAllowContentAccess(true);
        wSet.setAllowFileAccessFromFileURLs(true);
        wSet.setAppCacheEnabled(true);
        // setMixedContentMode exists from Lollipop on, hence the version check; it lets secure
        // pages load insecure resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        wSet.setJavaScriptEnabled(true);
        androidtoJs = new AndroidtoJs(this);
        // js通信接口
        webBase.addJavascriptInterface(androidtoJs, "android");
        // 设置可以支持缩放
        wSet.setSupportZoom(true);
        // 设置是否出现缩放工具
        wSet.setBuiltInZoomControls(true);
        wSet.setDisplayZoomControls(false);
        //设置页面适应屏幕大小
        wSet.setUseWideViewPort(true);
        //自适应屏幕
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setLoadWithOverviewMode(true);
        wSet.setDatabaseEnabled(true);
        // 设置保存 密码
        wSet.setSavePassword(true);
        //开启 DOM storage API 功能
        wSet.setDomStorageEnabled(true);
        webBase.setSaveEnabled(true);
        webBase.setKeepScreenOn(true);
        // Mirrors the page title into tvtitle, drives the progress bar, and swaps in a fullscreen
        // view for video.
        webBase.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (tvtitle != null) {
                    // Concatenating with "" turns a null title into the text "null" instead of
                    // throwing.
                    tvtitle.setText("" + title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbWebBase != null) {
                    // Example: progress 40 shows the bar at 40 of the maximum 100 set above;
                    // progress 100 hides it.
                    if (newProgress == 100) {
                        pbWebBase.setVisibility(View.GONE);
                    } else {
                        pbWebBase.setVisibility(View.VISIBLE);
                        pbWebBase.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one custom view at a time: a second request is dismissed at once through
                // its own callback.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mFrameLayout.addView(mCustomView);
                mCustomViewCallback = callback;
                // Hides the page and the top bar and locks the screen to landscape;
                // onConfigurationChanged then switches the window to fullscreen.
                webBase.setVisibility(View.GONE);
                top.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                // The page is made visible before the null check, so it reappears even when no
                // custom view was recorded.
                webBase.setVisibility(View.VISIBLE);
                if (mCustomView == null)
                    return;
                mCustomView.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                mFrameLayout.removeView(mCustomView);
                // Tells WebView the custom view is gone, then clears the field so that a later
                // onShowCustomView is accepted again.
                mCustomViewCallback.onCustomViewHidden();
                mCustomView = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                super.onHideCustomView();
            }
        });
        webBase.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns on the image loading that initData deferred on pre-19 devices, after the
                // page text has loaded.
                if (webBase != null) {
                    boolean loadsImagesAutomatically = webBase.getSettings().getLoadsImagesAutomatically();
                    if (!loadsImagesAutomatically) {
                        webBase.getSettings().setLoadsImagesAutomatically(true);
                    }
                }
                Log.d("CD", "ooo===" + url);
                if (titleback != null) {
                    // Shown only when the finished URL is not exactly webPath, so a redirect to
                    // any other string also shows the back button.
                    titleback.setVisibility(webPath.equals(url) ? View.GONE : View.VISIBLE);
                }
                webcollectPath = url;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView mWebView, String url) {
                Log.d("CD", url);
                // 只有本页站点的 http(s) 链接在这里打开；其他站点交给系统浏览器，拿不到 android 接口
                if ((url.startsWith("http:") || url.startsWith("https:"))
                        && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(webPath).getHost())) {
                    return false;
                } else if (url != null && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    // These schemes go to whatever app handles them. A failed start, such as no
                    // handler being installed, is only printed, and returning true keeps WebView
                    // from loading the URL itself.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Every other URL is also offered to other apps, and the return value below
                    // stops WebView from loading it.
                    try { //跳转其他应用
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时取消请求
                handler.cancel();
            }

        });

        webBase.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // http and https downloads open in an external viewer, data: URLs are decoded and
                // saved locally, and other schemes are only logged.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);

                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("data:")) {
                    createAndSaveFileFromBase64Url(url);//此方法实现base64转文件
                } else {
                    App.logShow("下载链接异常！");//不做任何处理
                }
            }
        });

        webBase.loadUrl(webPath);
        Log.v("CD完整连接", webPath);
    }

    @OnClick({R.id.other, R.id.titleback, R.id.more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                // The back arrow first steps back through page history. At the first page it
                // finishes, calling removeActis beforehand when showTitle is "0".
                if (webBase.canGoBack()) {
                    webBase.goBack();
                } else {
                    if (!TextUtils.isEmpty(showTitle) && showTitle.equals("0")) {//跳转首页
                        App.getInstance().removeActis();
                    }
                    this.finish();
                }
                break;
            case R.id.other:
                // Closes at once, whatever the history, with a downward exit animation.
                if (!TextUtils.isEmpty(showTitle) && showTitle.equals("0")) {//跳转首页
                    App.getInstance().removeActis();
                }
                finish();
                overridePendingTransition(R.anim.move_no_activity, R.anim.move_down_out_activity);
                break;
            case R.id.more:
                // The dialog receives the start URL, the last finished URL and the title currently
                // shown.
                WebMoreDialog dialog = new WebMoreDialog(this, webPath, webcollectPath, tvtitle.getText().toString());
                dialog.show();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: history first, then finish, with removeActis when showTitle
        // is "0".
        if (webBase.canGoBack()) {
            webBase.goBack();
        } else {
            if (!TextUtils.isEmpty(showTitle) && showTitle.equals("0")) {//跳转首页
                App.getInstance().removeActis();
            }
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground; the flag keeps the receiver from being
        // registered twice. It stays registered until onDestroy.
        if (receiverRegistered) {
            return;
        }
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(GETDATA);
        registerReceiver(receiver, iFilter);
        receiverRegistered = true;
    }

    private boolean receiverRegistered = false;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String result = "";
                boolean dojson = intent.getBooleanExtra("dojson", false);
                if (dojson) {
                    String data = intent.getStringExtra("DATA");
                    Gson gson = new Gson();
                    result = gson.toJson(data);
                    App.logShow("xx=======" + result);
                } else {
                    result = intent.getStringExtra("DATA");
                    result = jsEscape(result.trim());
                }
                Log.d("CD", "result: " + result);
                //给客户端通过回调的方式返回数据
                webBase.evaluateJavascript("javascript:fromAndroid('" + result + "')", value -> {
                });
            }
        }
    };


    /**
     * 转义为 JavaScript 单引号字符串内容
     */
    private static String jsEscape(Object value) {
        // String.valueOf turns a null argument into the text "null". Example: a'b<c becomes
        // a\'b\x3cc. U+2028 and U+2029 are escaped because older JavaScript treats them as line
        // terminators, which would end the single-quoted literal.
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == (char) 0x2028) {
                sb.append("\\u2028");
            } else if (c == (char) 0x2029) {
                sb.append("\\u2029");
            } else if (c == '<') {
                sb.append("\\x3c");
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {

        // Releases the bridge object and unregisters the receiver that onStart registered.
        if (androidtoJs != null)
            androidtoJs.onDestroyBT();
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Screens that return no intent are ignored before the request code is examined.
        if (data == null) {
            return;
        }
        // Request code 100 forwards the "NFC" extra, and codes 101 and 102 forward the "NFCresult"
        // extra. Both are escaped and passed to fromAndroid.
        if (requestCode == 100) {
            String nfc = data.getStringExtra("NFC");
            App.logShow("xx100=======" + nfc);
            webBase.evaluateJavascript("javascript:fromAndroid('" + jsEscape(nfc) + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                }
            });
        } else if (requestCode == 102 || requestCode == 101) {
            String nfc = data.getStringExtra("NFCresult");
            App.logShow("xx=======" + nfc);
            //给客户端通过回调的方式返回数据
            webBase.evaluateJavascript("javascript:fromAndroid('" + jsEscape(nfc) + "')", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {//这个方法的值是网页的返回值
                }
            });
        } else if (requestCode == 105) {
            // Request code 105: "IDCardFront" uploads front.jpg from getFilesDir() with type "1",
            // and "IDCardBack" uploads back.jpg with type "0". The Mini extra chooses the endpoint
            // inside dataup, and any other contentType does nothing.
            if (data != null) {
                String contentType = data.getStringExtra("contentType");

                boolean Mini = data.getBooleanExtra("Mini", false);
                if (TextUtils.isEmpty(contentType)) return;
                if ("IDCardFront".equals(contentType)) {
                    String filePath = new File(getFilesDir(), "front.jpg").getAbsolutePath();
                    try {

                        List<String> imgurl = new ArrayList<>();
                        imgurl.add(filePath);

                        dataup(imgurl, "1", Mini);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ("IDCardBack".equals(contentType)) {
                    String filePath = new File(getFilesDir(), "back.jpg").getAbsolutePath();
                    List<String> imgurl = new ArrayList<>();
                    imgurl.add(filePath);

                    dataup(imgurl, "0", Mini);
                }
            }
        } else if (requestCode == 103) {
            // Request code 103: fileUrl is stored in the field and uploaded with type
            // "takeSample". Note the argument order: the "result" extra fills dataupNew's
            // uniqueFileLocation parameter and "params" fills resultCodes.
            String result = data.getStringExtra("result");
            String params = data.getStringExtra("params");
            String matchRate = data.getStringExtra("matchRate");
            String mustRate = data.getStringExtra("mustRate");
            fileUrl = data.getStringExtra("fileUrl");

            List<String> imgurl = new ArrayList<>();
            imgurl.add(fileUrl);
            dataupNew(imgurl, result, params, "takeSample", matchRate, mustRate);
        }
    }


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pairs with the orientation lock in the chrome client: landscape swaps in the fullscreen
        // flag and portrait restores the non-fullscreen flag.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }


    /**
     * base64转为文件
     *
     * @param base64Url
     */
    public String createAndSaveFileFromBase64Url(String base64Url) {
        TostUtil.show("开始下载！");
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The file type is the text between the first "/" and the first ";". Example: a data URL
        // of type application/pdf with base64 payload gives "pdf" and a name of the current
        // milliseconds plus ".pdf".
        String fileType = base64Url.substring(base64Url.indexOf("/") + 1, base64Url.indexOf(";"));// 文件类型
        String fileName = System.currentTimeMillis() + "." + fileType;// 创建文件名称
        File futureFile = new File(path, fileName);// 将文件存储
        // Creates the public Downloads directory if missing, before the file is created inside it.
        if (!path.exists()) {
            path.mkdirs();
        }
        try {
            if (!futureFile.exists()) {
                futureFile.createNewFile();
            }
            // Only the text after the first comma is decoded, which skips the data-URL header.
            byte[] fileAsBytes = Base64.decode(base64Url.substring(base64Url.indexOf(",") + 1), Base64.DEFAULT);
            OutputStream os = new FileOutputStream(futureFile);
            // The finally block closes the stream even if the write fails; the IOException then
            // reaches the outer catch and the failure toast.
            try {
                os.write(fileAsBytes);
            } finally {
                os.close();
            }
            // Scans the new file so that other apps can find it; the callback only logs the
            // result.
            MediaScannerConnection.scanFile(this, new String[]{futureFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("CD", "Scanned " + path + ":");
                            Log.e("CD", "-> uri=" + uri);
                        }
                    });
            int drawable = R.drawable.launcher;
            // One fixed id is passed to NotificationUtils both as a number and as a string.
            int id = 85852;
            NotificationUtils mNotification = new NotificationUtils(this, id,
                    id + "", drawable, "文件下载完成！", "Download/" + futureFile.getName());
            mNotification.notifyed();
            TostUtil.show(getString(R.string.save_file_success_folder, futureFile.getAbsolutePath()));
        } catch (IOException e) {
            Log.w("ExternalStorage", "Error writing " + futureFile, e);
            TostUtil.show("下载失败！");
        }
        // The path is returned whether or not the write succeeded.
        return futureFile.toString();
    }

    /**
     * File path from the last request-103 result, sent by dataupNew.
     */
    private String fileUrl;

    /**
     * @param uri
     * @param
     */
    @SuppressLint("CheckResult")
    private void dataupNew(List<String> uri, String uniqueFileLocation, String resultCodes, String type, String matchRate, String mustRate) {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();

        MultipartBody body;
        body = UploadFiles.filesToMultipartBody5(uri, resultCodes, uniqueFileLocation, type, matchRate, mustRate);
        RetrofitApiUtils.createApi().aiUpload(body)
                .compose(RetrofitAuthUtils.toMain())
                .subscribe(rsp -> {
                    App.logShowObj(rsp);
                    TostUtil.show(rsp.msg);
                    if (rsp.code == 0) {
                        // evaluateJavascript exists only from API 19 on, so older devices get the
                        // toast but no callback to the page.
                        if (Build.VERSION.SDK_INT >= 19) {
                            webBase.evaluateJavascript("javascript:fromAndroid('" + jsEscape(rsp.data) + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                }
                            });
                        }
                    }
                    dialog.cancel();
                    Constants.APIURL = Constants.oldAPIURL;
                }, e -> {
                    TostUtil.show(R.string.reqFailure);
                    dialog.cancel();
                    Constants.APIURL = Constants.oldAPIURL;
                });
    }

    /**
     * @param uri
     * @param contentType
     */
    @SuppressLint("CheckResult")
    private void dataup(List<String> uri, String contentType, boolean mini) {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();
        MultipartBody body = UploadFiles.filesToMultipartBody2(uri, "" + contentType);
        NetworkWebApi api = RetrofitApiUtils.createApi();
        if (mini) {
            api.fileupload(body).compose(RetrofitAuthUtils.toMain())
                    .subscribe(rsp -> {
                        App.logShowObj(rsp);
                        TostUtil.show(rsp.msg);
                        if (rsp.code == 200 || rsp.code == 0) {
                            if (Build.VERSION.SDK_INT >= 19) {
                                webBase.evaluateJavascript("javascript:fromAndroid('" + jsEscape(rsp.data) + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        }
                        Constants.APIURL = Constants.oldAPIURL;
                        dialog.cancel();
                    }, e -> {
                        TostUtil.show(R.string.reqFailure);
                        Constants.APIURL = Constants.oldAPIURL;
                        dialog.cancel();
                    });
        } else {
            api.idCard(body).compose(RetrofitAuthUtils.toMain())
                    .subscribe(rsp -> {
                        App.logShowObj(rsp);
                        TostUtil.show(rsp.msg);
                        if (rsp.code == 200 || rsp.code == 0) {
                            if (Build.VERSION.SDK_INT >= 19) {
                                webBase.evaluateJavascript("javascript:fromAndroid('" + jsEscape(rsp.data) + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            }
                        }
                        Constants.APIURL = Constants.oldAPIURL;
                        dialog.cancel();
                    }, e -> {
                        Constants.APIURL = Constants.oldAPIURL;
                        TostUtil.show(R.string.reqFailure);
                        dialog.cancel();
                    });
        }
    }


    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    /**
     * Latest intent from onNewIntent. write needs it, so a tag must have been dispatched to this
     * activity before write is called.
     */
    private Intent intent1;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intent1 = intent;
        if (intent1 == null) {
            Toast.makeText(getApplicationContext(), "请将芯片贴近手机！", Toast.LENGTH_LONG).show();
            return;
        }
        Log.e("TAG", "111");
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_NDEF_DISCOVERED");
            String result = NfcUtils.readNfcTag(intent1);
            webBase.evaluateJavascript(("javascript:fromAndroid('" + jsEscape(result) + "')"), value -> {
            });
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_TECH_DISCOVERED");
        } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_TAG_DISCOVERED");
            try {
                if (open) {
                    // readType "1" uses readNfcDp; any other value, including null, uses readNfc.
                    if ("1".equals(readType)) {
                        nfcData = NfcUtils.readNfcDp(this, intent1);
                    } else {
                        nfcData = NfcUtils.readNfc(this, intent1);
                    }
                    open = false;
                    Log.e("TAG", "转十六进制7：" + nfcData);
                    webBase.evaluateJavascript(("javascript:fromAndroid('" + jsEscape(nfcData) + "')"), value -> {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("TAG", "111" + e.getMessage());
                // Re-arms dispatch after a failed read so that the next tap tries again.
                startNFC(readType);
            }

        } else {
            Log.i("Nfc", "非标准");
        }
    }

    private String nfcData;
    private String readType;
    /**
     * Armed by startNFC and write, and cleared after one successful plain-tag read.
     */
    private boolean open = false;


    /**
     * readType is stored before the check, so it is kept even when NFC is missing or disabled.
     * Dispatch is enabled only after NfcCheck passes.
     */
    public void startNFC(String readType) {
        this.readType = readType;
        if (!NfcCheck()) {
            return;
        }
        Log.e("TAG", "111");
        open = true;
        openNFC(this);
    }

    public void write(String contentType, String value) {
        // The flag is set before the checks, so an early return still leaves reading armed.
        open = true;
        if (intent1 == null) {
            com.gc.nfc.utils.Toast.showToast(getApplicationContext(), "请将芯片贴近手机！");
            return;
        }
        if (value == null) {
            com.gc.nfc.utils.Toast.showToast(getApplicationContext(), "请传入要写入芯片的数据！");
            return;
        }
        // For an NDEF intent the value is wrapped in one text record and written with writeTag,
        // followed by a success or failure toast.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_NDEF_DISCOVERED");
            Tag tag = intent1.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            NdefRecord[] records = new NdefRecord[]{NfcUtils.createTextRecord(value)};
            NdefMessage message = new NdefMessage(records);
            boolean result = NfcUtils.writeTag(message, tag);
            if (result) {
                com.gc.nfc.utils.Toast.showToast(getApplicationContext(), "写入成功！");
            } else {
                com.gc.nfc.utils.Toast.showToast(getApplicationContext(), "写入失败！");
            }
        } else if (NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_TECH_DISCOVERED");
        } else if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(intent1.getAction())) {
            Log.i("Nfc", "ACTION_TAG_DISCOVERED");

            // For a plain tag, contentType "1" (case-insensitive) uses writeData42 and anything
            // else uses writeData0. Both receive 5, the "NFCsucceed" string, this activity and the
            // WebView.
            if ("1".equalsIgnoreCase(contentType)) {
                NfcUtils.writeData42(intent1, 5, value, "NFCsucceed", this, webBase);
            } else {
                NfcUtils.writeData0(intent1, 5, value, "NFCsucceed", this, webBase);
            }
        } else {
            Log.i("Nfc", "非标准");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Foreground dispatch must not stay enabled while the activity is not in front, so it is
        // disabled on every pause.
        closeNFC(this);
    }

    /**
     * 打开NFC
     *
     * @param activity
     */
    public void openNFC(Activity activity) {
        if (mNfcAdapter != null) {
            // Null filters and tech lists make every discovered tag come to this activity while it
            // is in front.
            mNfcAdapter.enableForegroundDispatch(activity, mPendingIntent, null, null);
        }
    }

    /**
     * 关闭NFC
     *
     * @param activity
     */
    public void closeNFC(Activity activity) {
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(activity);
        }
    }

    /**
     * NFC检测
     */
    private boolean NfcCheck() {
        // Without an adapter the user gets a toast. With NFC turned off the settings screen opens.
        // In both cases the caller gets false, and startNFC must be called again once NFC is on.
        if (mNfcAdapter == null) {
            Toast.makeText(this, "NFC功能不存在！", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mNfcAdapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
            return false;
        }
        return true;
    }

    /**
     * String forms of App.Latitude and App.Longitude, taken when this activity object is created;
     * they are the route start in the second map app's URI.
     */
    private String lat = "" + App.Latitude, lng = "" + App.Longitude;

    public void openLocation(String x, String y, String name) {
        popSort(x, y, name);
    }

    private PopupWindow popDateLocation;
    /**
     * Destination of the latest popSort call; an empty x clears both values even if a y was given.
     */
    private String X = "", Y = "";

    /**
     * 打开地图
     */
    private void popSort(String x, String y, String name) {
        if (!TextUtils.isEmpty(x)) {
            X = x;
            Y = y;
        } else {
            X = "";
            Y = "";
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_map, null);//这里使用自定义的布局，作为显示的内容
        TextView viewById1 = view.findViewById(R.id.tv_baidu);
        TextView viewById2 = view.findViewById(R.id.tv_google);
        TextView viewById3 = view.findViewById(R.id.tv_gaode);
        TextView viewById4 = view.findViewById(R.id.tv_cancle);
        viewById4.setOnClickListener(view1 -> {
            popDateLocation.dismiss();
        });

        viewById1.setOnClickListener(view12 -> {
            boolean avilibleBaidu = MapUtils.isAvilible(getApplicationContext(), "com.baidu.BaiduMap");
            if (avilibleBaidu) {
                try {
                    // Intent.getIntent parses the intent: URI. On a URISyntaxException the error
                    // is logged and the popup stays open.
                    Intent intent = Intent.getIntent("intent://map/direction?" +
                            "destination=latlng:" + X + "," + Y + "|name:" + name + //终点
                            "&src=示例应用" +
                            "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    startActivity(intent); //启动调用
                    popDateLocation.dismiss();

                } catch (URISyntaxException e) {
                    Log.e("intent", e.getMessage());
                }
            } else {
                TostUtil.show("您尚未安装百度地图");
                Uri uri = Uri.parse("market://details?id=" + "com.baidu.BaiduMap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                popDateLocation.dismiss();
            }
        });
        viewById3.setOnClickListener(view15 -> {
            boolean avilibleGaode = MapUtils.isAvilible(getApplicationContext(), "com.autonavi.minimap");
            if (avilibleGaode) {
                try {
                    // The route runs from the stored lat/lng to X/Y, with name as the destination
                    // label.
                    Intent intent = Intent.getIntent("amapuri://route/plan/?sourceApplication=示例应用&sid=&slat="
                            + lat + "&slon=" + lng + "&sname=我的位置&did=&dlat=" + X + "&dlon=" + Y + "&dname=" + name + "&dev=1&t=0");
                    startActivity(intent); //启动调用
                    popDateLocation.dismiss();
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else {
                TostUtil.show("您尚未安装高德地图");
                Uri uri = Uri.parse("market://details?id=" + "com.autonavi.minimap");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                popDateLocation.dismiss();
            }
        });
        viewById2.setOnClickListener(view14 -> {
            boolean avilibleGoogle = MapUtils.isAvilible(getApplicationContext(), "com.google.android.apps.maps");
            if (avilibleGoogle) {
                // Destination given as X,Y, and the intent is bound to the map app's package so no
                // chooser appears.
                Uri navigationUri = Uri.parse("google.navigation:q=" + X + "," + Y);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, navigationUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                // 启动谷歌地图
                startActivity(mapIntent);
                popDateLocation.dismiss();
            } else {
                TostUtil.show("您尚未安装谷歌地图");
                Uri uri = Uri.parse("market://details?id=" + "com.google.android.apps.maps");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                popDateLocation.dismiss();
            }

        });
        // 一个自定义的布局，作为显示的内容
        popDateLocation = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popDateLocation.setOutsideTouchable(true);
        popDateLocation.showAtLocation(show, Gravity.BOTTOM, 0, 0);
        // A ColorDrawable created without a color is transparent.
        popDateLocation.setBackgroundDrawable(new ColorDrawable());

    }
}
