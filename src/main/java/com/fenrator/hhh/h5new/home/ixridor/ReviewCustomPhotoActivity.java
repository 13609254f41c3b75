/*
 * Shows a captured photo with the current time, date, user name and address laid over it, plus
 * HTML content rendered in a WebView, and lets the user keep or discard it. onCreate fills the
 * view fields, then reads the launching intent's extras, then attaches click handlers, and that
 * order matters because initData and initListener use the fields initViews sets. Saving renders
 * rl_photo into a bitmap, compresses it to a file, deletes the original picture and uploads the
 * new file; the mini extra picks which upload endpoint dataup calls. A successful reply is
 * broadcast inside the app as GETDATA, while cancelling deletes the original picture and closes
 * the screen.
 */
package com.fenrator.hhh.h5new.home.ixridor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.NetworkWebApi;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.githang.statusbar.StatusBarCompat;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;

public class ReviewCustomPhotoActivity extends AppCompatActivity {
    /**
     * Local path of the raw photo from the PIC_PATH extra; both cancel and getScreenPhoto delete
     * this file, so it is gone after either action.
     */
    String picPath = "";
    private String curDate = "";
    private String curTime = "";

    /**
     * Paths handed to dataup; each save tap appends one and nothing here removes them, so a later
     * tap sends every earlier path again.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    private ImageView img;
    private TextView tvCancel;
    private TextView tvSave;
    private RelativeLayout rlPhoto;
    private TextView tvTime;
    private TextView tvUsername;
    private TextView tvAddress;
    private TextView tvDate;
    private String contents;
    private WebView webView;
    private RelativeLayout rl_normal;
    /**
     * Read from the mini extra, default false; true sends the upload through fileupload instead of
     * upload.
     */
    private boolean mini;
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK, false);
        setContentView(R.layout.activity_reciew_photo_custom);
        App.getInstance().addActis3(this);
        initViews();
        initData();
        initListener();
    }

    /**
     * Sets up the WebView for script-enabled, zoomable, single-column HTML, then loads contents
     * directly with a null base URL.
     */
    private void initview(String contents) {
        WebSettings webSettings = webView.getSettings();
        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具 是否使用WebView内置的缩放组件，由浮动在窗口上的缩放控制和手势缩放控制组成，默认false
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        //设置横向滚动条是否显示,默认是true显示
        webView.setHorizontalScrollBarEnabled(false);
        //设置纵向滚动条是否显示,默认是true显示
        webView.setVerticalScrollBarEnabled(false);
        //设置WebView的背景色
        webView.setBackgroundColor(0);
        // The HTML is taken inline, so the extra must hold markup, not a URL.
        webView.loadDataWithBaseURL(null, contents, "text/html", "UTF-8", null);

    }

    private void initViews() {
        img = findViewById(R.id.img);

        tvCancel = findViewById(R.id.iv_cancel);
        tvSave = findViewById(R.id.iv_save);
        rlPhoto = findViewById(R.id.rl_photo);

        tvTime = findViewById(R.id.tv_time);
        tvUsername = findViewById(R.id.tv_username);
        tvAddress = findViewById(R.id.tv_address);
        tvDate = findViewById(R.id.tv_date);
        webView = findViewById(R.id.webView);
        rl_normal = findViewById(R.id.rl_normal);
    }

    private void initData() {
        Intent intent = getIntent();
        contents = intent.getStringExtra("contents");

        mini = getIntent().getBooleanExtra("mini", false);

        initview(contents);

        picPath = intent.getStringExtra(StaticParam.PIC_PATH);
        curDate = intent.getStringExtra(StaticParam.CUR_DATE);
        curTime = intent.getStringExtra(StaticParam.CUR_TIME);
        tvTime.setText(curTime);
        tvDate.setText(curDate);
        tvUsername.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ? "" : App.getInstance().getuserLogin().name);

        tvAddress.setText(TextUtils.isEmpty(intent.getStringExtra(StaticParam.CUR_ADDRESS)) ? "" : intent.getStringExtra(StaticParam.CUR_ADDRESS));

        // A fresh random UUID signature gives every load a new Glide cache key, so a new photo
        // written to a reused path is never served from cache; the loading drawable shows until it
        // decodes.
        Glide.with(this)
                .load(picPath)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                )
                .placeholder(R.drawable.loading)
                .into(img);
    }

    private void initListener() {
        // Snapshots the overlay layout, compresses the snapshot to a file, and only a non-empty
        // path goes on to the upload.
        tvSave.setOnClickListener((view) -> {
            Bitmap bitmap = getScreenPhoto(rlPhoto);
            String path = ImageUtils.compressImage(bitmap).getPath();
            Log.d("cd", "保存图片：" + path);
            if (TextUtils.isEmpty(path)) return;
            mDatas.add(path);
            dataup(mDatas);
        });
        tvCancel.setOnClickListener(view -> {
            // The original file is deleted on a worker thread, and finish() runs at once without
            // waiting for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageUtils.deleteFile(picPath);
                }
            }).start();
            finish();
        });
    }

    /**
     * Captures the view's current drawing, overlays included, as a bitmap the size of the view,
     * e.g. a 1080x1440 layout gives a 1080x1440 bitmap. The cache is destroyed once copied, and
     * the raw photo file is deleted, leaving the composed image as the only copy.
     */
    public Bitmap getScreenPhoto(RelativeLayout view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0, 0, view.getWidth(), view.getHeight());
        view.destroyDrawingCache();
        ImageUtils.deleteFile(picPath);
        return bitmap;
    }

    private ProgressDialog dialog;

    /**
     * Shows a progress dialog that a touch outside cannot dismiss, packs the paths into one
     * multipart body and posts it. Both callbacks close the dialog, restore Constants.APIURL to
     * Constants.oldAPIURL and call removeActis3, so these steps happen whether the request
     * succeeds or fails.
     */
    private void dataup(List<String> path) {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();
        MultipartBody multipartBody = UploadFiles.filesToMultipartBody(path);
        NetworkWebApi api = RetrofitApiUtils.createApi();
        if (mini) {
            api.fileupload(multipartBody).compose(RetrofitUtils.toMain())
                    .subscribe(new Consumer<BaseBeanRsp<String>>() {
                        @Override
                        public void accept(BaseBeanRsp<String> beanRsp) throws Exception {
                            App.logShowObj(beanRsp);
                            TostUtil.show(beanRsp.msg);

                            // Code 200 or 0 counts as success, and only then is the returned data
                            // string broadcast, limited to this app's package by setPackage. Any
                            // other code still shows msg as a toast and ends the same way.
                            if (beanRsp.code == 200 || beanRsp.code == 0) {
                                Intent intent = new Intent("GETDATA");
                                intent.setPackage(getPackageName());
                                intent.putExtra("DATA", beanRsp.data);
                                sendBroadcast(intent);
                            }
                            // Constants.APIURL is shared static state, so resetting it here keeps
                            // the value used during this upload from carrying over to later
                            // requests.
                            Constants.APIURL = Constants.oldAPIURL;
                            dialog.cancel();
                            App.getInstance().removeActis3();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TostUtil.show(R.string.reqFailure);
                            dialog.cancel();
                            Constants.APIURL = Constants.oldAPIURL;
                            App.getInstance().removeActis3();
                        }
                    });

        } else {
            api.upload(multipartBody).compose(RetrofitUtils.toMain())
                    .subscribe(new Consumer<BaseBeanRsp<String>>() {
                        @Override
                        public void accept(BaseBeanRsp<String> beanRsp) throws Exception {
                            App.logShowObj(beanRsp);
                            TostUtil.show(beanRsp.msg);

                            if (beanRsp.code == 200 || beanRsp.code == 0) {
                                Intent intent = new Intent("GETDATA");
                                intent.setPackage(getPackageName());
                                intent.putExtra("DATA", beanRsp.data);
                                sendBroadcast(intent);
                            }
                            Constants.APIURL = Constants.oldAPIURL;
                            dialog.cancel();
                            App.getInstance().removeActis3();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TostUtil.show(R.string.reqFailure);
                            dialog.cancel();
                            Constants.APIURL = Constants.oldAPIURL;
                            App.getInstance().removeActis3();
                        }
                    });
        }
    }
}
