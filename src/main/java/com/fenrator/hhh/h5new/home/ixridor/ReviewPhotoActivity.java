/*
 * Shows a captured photo with the time, date, user name and address laid over it and lets the user
 * keep or discard it. onCreate fills the view fields, then reads the intent extras, then attaches
 * the handlers. Saving renders rl_photo to a bitmap, compresses it to a file and deletes the
 * original. PhotoType 2 hands the new path to the app through a MARKTAKEPHOTO broadcast, while any
 * other type uploads the file and broadcasts the server's reply as GETDATA. Cancelling deletes the
 * original picture and closes the screen.
 */
package com.fenrator.hhh.h5new.home.ixridor;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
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

public class ReviewPhotoActivity extends AppCompatActivity {
    private String picPath = "";
    private String curDate = "";
    private String curTime = "";

    private ArrayList<String> mDatas = new ArrayList<>();
    private ImageView img;
    private TextView tvCancel;
    private TextView tvSave;
    private RelativeLayout rlPhoto;
    private TextView tvTime;
    private TextView tvUsername;
    private TextView tvAddress;
    private TextView tvDate;

    /**
     * Set from the PhotoType extra, default 1; only the value 2 changes behaviour, skipping the
     * upload.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.setStatusBarColor(this, Color.BLACK, false);
        setContentView(R.layout.activity_reciew_photo);
        App.getInstance().addActis3(this);
        initViews();
        initData();
        initListener();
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

    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("PhotoType", 1);

        picPath = intent.getStringExtra(StaticParam.PIC_PATH);
        curDate = intent.getStringExtra(StaticParam.CUR_DATE);
        curTime = intent.getStringExtra(StaticParam.CUR_TIME);
        tvTime.setText(curTime);
        tvDate.setText(curDate);
        tvUsername.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name) ? "" : App.getInstance().getuserLogin().name);

        tvAddress.setText(TextUtils.isEmpty(intent.getStringExtra(StaticParam.CUR_ADDRESS)) ? "" : intent.getStringExtra(StaticParam.CUR_ADDRESS));

        // A new random signature on every load keeps Glide from reusing a cached image for this
        // path.
        Glide.with(this)
                .load(picPath)
                .apply(new RequestOptions()
                        .signature(new ObjectKey(UUID.randomUUID().toString())
                        ))
                .placeholder(R.drawable.loading)
                .into(img);
    }

    private void initListener() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bitmap = getScreenPhoto(rlPhoto);
                String path = ImageUtils.compressImage(bitmap).getPath();
                Log.d("cd", "保存图片：" + path);
                if (TextUtils.isEmpty(path))
                    return;
                // With type 2, the compressed file's local path is broadcast within this package
                // and removeActis3 is called, while mDatas and the network are left untouched.
                if (type == 2) {
                    Intent intent = new Intent("MARKTAKEPHOTO");
                    intent.setPackage(getPackageName());
                    intent.putExtra("DATA", path);
                    sendBroadcast(intent);
                    App.getInstance().removeActis3();
                } else {
                    // Each tap appends to mDatas without clearing it, so a second upload includes
                    // the first file again.
                    mDatas.add(path);
                    dataup(mDatas);
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs on a separate thread, and finish() does not wait for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ImageUtils.deleteFile(picPath);
                    }
                }).start();

                finish();
            }
        });
    }

    /**
     * Copies the view's drawing cache into a bitmap of exactly getWidth() by getHeight(), then
     * drops the cache and deletes the original photo file, leaving the composed image as the only
     * copy.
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
     * Always posts through upload; the dialog ignores outside touches and stays up until one of
     * the two callbacks cancels it.
     */
    private void dataup(List<String> path) {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();
        MultipartBody multipartBody = UploadFiles.filesToMultipartBody(path);
        RetrofitApiUtils.createApi().upload(multipartBody).compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<String>>() {
                    @Override
                    public void accept(BaseBeanRsp<String> beanRsp) throws Exception {
                        App.logShowObj(beanRsp);
                        TostUtil.show(beanRsp.msg);

                        // Codes 200 and 0 count as success, and only then is the reply data
                        // broadcast as GETDATA to this package. Both the success and error paths
                        // cancel the dialog and call removeActis3.
                        if (beanRsp.code == 200 || beanRsp.code == 0) {
                            Intent intent = new Intent("GETDATA");
                            intent.setPackage(getPackageName());
                            intent.putExtra("DATA", beanRsp.data);
                            sendBroadcast(intent);
                        }
                        dialog.cancel();
                        App.getInstance().removeActis3();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        TostUtil.show(R.string.reqFailure);
                        dialog.cancel();
                        App.getInstance().removeActis3();
                    }
                });
    }
}
