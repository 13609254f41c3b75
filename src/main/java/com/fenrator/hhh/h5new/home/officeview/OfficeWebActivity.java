/*
 * Shows an office document from a local file or from a URL, downloading the file first when
 * needed. initData picks the source. An existing local path goes straight to showOfficeFile;
 * otherwise an already saved copy under an md5-named folder is shown, or the URL is loaded in an
 * AgentWeb view whose custom downloader saves the file and then calls showOfficeFile.
 * showOfficeFile renders the file with TbsReaderView; if the reader can't handle the type, it
 * falls back to a web view for PDFs or to a dialog offering other apps. The fields url, filePath,
 * fileType and localPath are shared state, written by initData and the download callback and read
 * by the reader and the dialog.
 */
package com.fenrator.hhh.h5new.home.officeview;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.officeview.utils.FileUtils;
import com.fenrator.hhh.h5new.home.officeview.utils.UriUtils;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.Extra;
import com.download.library.ResourceRequest;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

public class OfficeWebActivity extends AppCompatActivity {

    /**
     * Intent extra keys. PARAM_URL carries the remote address; PARAM_LOCAL_PATH, when it names an
     * existing file, takes priority over the URL.
     */
    public static final String PARAM_URL = "PARAM_URL";
    public static final String PARAM_LOCAL_PATH = "PARAM_LOCAL_PATH";
    public static final String TAG="office";
    /**
     * Prefix put before the raw document URL when the TBS reader rejects a PDF and the page is
     * shown in a web view instead.
     */
    public static final String URL_PDF_VIEW="https://xxx.xxx.xxx/";

    private LinearLayout ll_back;
    private ImageView iv_back, iv_close;
    private TextView tv_title;

    private RelativeLayout rl_web;

    private LinearLayout ll_progress;
    private TextView tv_progress;
    private ProgressBar mProgressBar;

    /**
     * Shown when the reader can't open the file; tapping it opens the other-apps dialog.
     */
    private TextView tv_open_fail;

    /**
     * These fields are shared by initData, the download callback, showOfficeFile and the dialog.
     * fileType is kept lower case and is the value preOpen receives.
     */
    String url="";
    String filePath="";
    String fileType="";
    String localPath="";

    OfficeWebActivity mContext;
    AlertDialog alertDialog;

    /**
     * Null until a URL is loaded. Every lifecycle and key handler checks it, and showOfficeFile
     * replaces it with a fresh instance for the PDF fallback.
     */
    AgentWeb agentWeb;
    TbsReaderView mTbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_web);

        ll_back = findViewById(R.id.ll_back);
        iv_back = findViewById(R.id.iv_back);
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        rl_web = findViewById(R.id.rl_web);
        ll_progress = findViewById(R.id.ll_progress);
        tv_progress = findViewById(R.id.tv_progress);
        mProgressBar = findViewById(R.id.mProgressBar);
        tv_open_fail = findViewById(R.id.tv_open_fail);

        // mContext must be set before initView, because the dialog builder, and later the
        // downloader, use it.
        mContext = this;
        initView();
        initClick();
        initData();
    }

    public void initView(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        //创建一个AlertDialog类似底部菜单在手机底部弹出
        alertDialog = new AlertDialog.Builder(mContext)
                //使用setItems创建一个菜单
                .setItems(new String[]{"系统应用打开", "发送到其它应用"}, (dialog1, which) -> {
                    //处理选择项
                    alertDialog.dismiss(); //关闭dialog
                    // Clearing the content area removes the reader or web view before the file is
                    // handed to another app.
                    rl_web.removeAllViews();

                    // Item 0 opens the file with a VIEW intent whose type comes from the file's
                    // extension via UriUtils; item 1 sends it through a chooser with a wildcard
                    // type.
                    if(which==0){
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri data = UriUtils.getUri(intent, new File(localPath));
                        String type = UriUtils.getFileType(localPath);
                        intent.setDataAndType(data, type);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.getUri(intent, new File(localPath)));
                        intent.setType("*/*");//此处可发送多种文件
                        startActivity(Intent.createChooser(intent, "发送到"));
                    }
                })
                .create();

    }

    public void initClick(){
        iv_back.setOnClickListener((view1)->{
            // When back() reports it handled the step inside the web history, the activity stays;
            // otherwise the back arrow closes it.
            if (agentWeb!=null && agentWeb.back()) {
            } else {
                finish();
            }
        });

        iv_close.setOnClickListener((view1)-> {
                finish();
        });

        tv_open_fail.setOnClickListener((view1)-> {
                alertDialog.show();
        });
    }

    public void initData(){
        Intent intent = getIntent();
        url = intent.getStringExtra(PARAM_URL);
        localPath = intent.getStringExtra(PARAM_LOCAL_PATH);
        // A local file wins over any URL and skips both the web view and the download.
        if(!TextUtils.isEmpty(localPath)&&new File(localPath).exists()) {//本地文件打开
            fileType = FileUtils.getFileType(localPath).toLowerCase();
            showOfficeFile(localPath);
            return;
        }

        // With neither source given, the screen stays empty.
        if(TextUtils.isEmpty(url)){
            return;
        }
        Log.e(TAG, url);

        fileType= FileUtils.getFileType(url).toLowerCase();
        // Path is the default dir plus md5(url), a slash, and the file name taken from the URL, so
        // the same URL always maps to the same place.
        filePath= FileUtils.getDefaultFilePath(mContext)+ FileUtils.md5(url)+"/"+ FileUtils.getFileName(url);
        Log.e(TAG, "filePath>>"+filePath);

        // When that file already exists, the page is not loaded at all and the saved copy is shown
        // directly.
        boolean isNeedDownFile = !new File(filePath).exists();
        Log.e(TAG, "isNeedDownFile>>"+isNeedDownFile);

        //创建WebView
        WebChromeClient chromeClient = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                tv_title.setText(title);
            }
        };

        if(isNeedDownFile){
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(rl_web, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                    .useDefaultIndicator(Color.parseColor("#999999"))
                    .setAgentWebWebSettings(getSettings())//设置 IAgentWebSettings。
                    .setWebChromeClient(chromeClient)
                    .createAgentWeb()//
                    .ready()//
                    .go(url);
        }else{
            showOfficeFile(filePath);
        }
    }


    /**
     * Settings whose only change is the downloader, so downloads started by the page go through
     * the overridden request and listener below.
     */
    IAgentWebSettings getSettings()
    {
        return new AbsAgentWebSettings(){
            private AgentWeb mAgentWeb;
            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                // Kept because setDownloader needs this instance's permission interceptor, so this
                // must run before setDownloader is used.
                this.mAgentWeb = agentWeb;
            }

            /**
             * 使用自定义下载实现，下载完成后用 TBS 打开文件。
             * @param webView
             * @param downloadListener
             * @return WebListenerManager 提供 WebView 事件监听的相关方法。
             */
            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(mContext,webView,mAgentWeb.getPermissionInterceptor()){
                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                // Makes sure the default file directory exists, since it is the
                                // download target.
                                String filePath= FileUtils.getDefaultFilePath(mContext);
                                File f=new File(filePath);
                                if(!f.exists()){
                                    f.mkdir();
                                }
                                // The url argument is not used. The request always fetches the
                                // activity's url field into the default directory, with up to 5
                                // retries.
                                return DownloadImpl //DownloadImpl 为 AgentWeb 内置的默认实现下载器
                                        .getInstance()
                                        .with(mContext, OfficeWebActivity.this.url)
                                        .url(OfficeWebActivity.this.url)
                                        .target(f)//
                                        .quickProgress()
                                        .setEnableIndicator(true)//开启 AgentWeb 下载进度指示器
                                        .autoOpenIgnoreMD5()
                                        .setRetry(5)
                                        .setBlockMaxTime(100000)//设置连接超时 ， 单位 ms
                                        ;
                            }

                            @Override
                            protected void taskEnqueue(ResourceRequest resourceRequest) {
                                resourceRequest.enqueue(
                                        new DownloadListenerAdapter() {

                                            @Override
                                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
                                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, extra);
                                                // The progress panel becomes visible as soon as the
                                                // transfer starts.
                                                ll_progress.setVisibility(View.VISIBLE);
                                                Log.e(TAG, "onStart>>");
                                            }

                                            @Override
                                            public boolean onResult(Throwable throwable, Uri path, String url, Extra extra) {

                                                // A failure or a missing result path hides the
                                                // progress panel and tells the user to choose
                                                // another way; the reader is not opened.
                                                if(throwable!=null||path==null){
                                                    runOnUiThread(()->{
                                                        ll_progress.setVisibility(View.GONE);
                                                        Toast.makeText(mContext, "文档打开失败，请选择其他方式打开", Toast.LENGTH_LONG).show();
                                                    });
                                                    return true;
                                                }
                                                Log.e(TAG, "onResult>>"+path.getPath());
                                                // Both fields point at the saved file, so the dialog
                                                // options and showOfficeFile act on it. fileType is
                                                // taken again from this path, which can differ from
                                                // the name in the URL.
                                                localPath=filePath=path.getPath();
                                                ll_progress.setVisibility(View.GONE);
                                                fileType= FileUtils.getFileType(path.getPath()).toLowerCase();
                                                runOnUiThread(()->{
                                                    showOfficeFile(filePath);
                                                });
                                                return true;
                                            }

                                            @Override
                                            public void onProgress(String url, long loaded, long length, long usedTime) {
                                                super.onProgress(url, loaded, length, usedTime);
                                                runOnUiThread(()->{
                                                    // Sizes are shown in whole KB: loaded 2048000 and
                                                    // length 4096000 read "2000KB/4000KB". The
                                                    // percentage is loaded*100/length, here 50, and is
                                                    // skipped when length is 0 or less to avoid dividing
                                                    // by zero.
                                                    tv_progress.setText("正在加载"+((int)loaded)/1024+"KB/"+((int)length)/1024+"KB，请稍后...");
                                                    if(length>0){
                                                        mProgressBar.setProgress((int) ((loaded*100)/length));
                                                    }
                                                });
                                            }
                                        });
                            }
                        });
            }
        };
    }

    void showOfficeFile(String filePath){
        // The reader needs a temp folder under the default dir; it is created on demand.
        String tempPath= FileUtils.getDefaultFilePath(mContext)+"temp/";
        File f=new File(tempPath);
        if(!f.exists()){
            f.mkdir();
        }

        // openFile reads the keys "filePath" and "tempPath" from this bundle.
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", filePath);
        localBundle.putString("tempPath", tempPath);

        // A new reader is built on each call and added on top of whatever rl_web already holds;
        // its action callback does nothing.
        mTbsReaderView=new TbsReaderView(mContext,(actionType,args, extraData)->{});
        mTbsReaderView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        rl_web.addView(mTbsReaderView);
        // preOpen tells whether the reader supports this lower-case type. Only then is the file
        // opened and the failure label hidden.
        if(mTbsReaderView.preOpen(fileType, false)){
            Log.e(TAG, "打开成功>>"+filePath);
            tv_open_fail.setVisibility(View.GONE);
            mTbsReaderView.openFile(localBundle);
        } else{
            Log.e(TAG, "打开失败>>"+filePath);
            tv_open_fail.setVisibility(View.VISIBLE);
            mTbsReaderView.onStop();
            // A PDF with a known URL falls back to loading URL_PDF_VIEW followed by the raw URL.
            // For example, url "a/b.pdf" loads URL_PDF_VIEW + "a/b.pdf".
            if(fileType.toLowerCase().endsWith("pdf") && !TextUtils.isEmpty(url)){
                //预览PDF文件
                if(agentWeb!=null){
                    // Any existing web view is paused and destroyed, and the area cleared, so the
                    // new view isn't stacked on the old one.
                    agentWeb.getWebLifeCycle().onPause();
                    agentWeb.getWebLifeCycle().onDestroy();
                }
                rl_web.removeAllViews();

                agentWeb = AgentWeb.with(this)
                        .setAgentWebParent(rl_web, new RelativeLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件 ，如果父控件为 RelativeLayout ， 那么第二参数需要传入 RelativeLayout.LayoutParams
                        .useDefaultIndicator(Color.parseColor("#999999"))
                        .createAgentWeb()//
                        .ready()//
                        .go(URL_PDF_VIEW+url);
                return;
            }else{
                // Any other unsupported type, or a PDF opened only from a local path, ends with a
                // toast and the other-apps dialog.
                Toast.makeText(mContext, "文档打开失败，请选择其他方式打开", Toast.LENGTH_LONG).show();
                alertDialog.show();
            }
        }
    }

    @Override
    public void onPause() {
        // Pause and resume are forwarded to AgentWeb's lifecycle so the web content pauses and
        // resumes with the activity.
        if (agentWeb!=null){
            agentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (agentWeb!=null){
            agentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Both viewers are released here. mTbsReaderView holds only the most recently created
        // reader.
        if(agentWeb!=null){
            agentWeb.getWebLifeCycle().onDestroy();
        }
        if(mTbsReaderView!=null) {
            mTbsReaderView.onStop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the first chance at each key. Back steps through page history before
        // closing the activity; without a web view, back simply closes it.
        if (agentWeb!=null){
            if (agentWeb.handleKeyEvent(keyCode, event)){
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_BACK){
                if(agentWeb.back()){
                    return true;
                }
                finish();
            }
        }else if (keyCode == KeyEvent.KEYCODE_BACK){
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
