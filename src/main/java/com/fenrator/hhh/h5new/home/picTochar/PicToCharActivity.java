/*
 * Lets the user take or pick a photo, crop it, send it as Base64 to a text-recognition endpoint,
 * and show the recognized words in a scrollable box that can be copied to the clipboard. A click
 * on the choice button opens a dialog: mode 0 goes down the camera path and mode 1 down the
 * gallery path. Each path first checks storage and camera permissions and, if they are missing,
 * requests them so that its annotated method runs again once they are granted. Picked images come
 * back through onActivityResult and are all sent to startUCrop, and only the crop result reaches
 * update. update uploads the file and animates a scan line until the request ends.
 */
package com.fenrator.hhh.h5new.home.picTochar;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.ChoicePicDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTakepicRsp;
import com.fenrator.hhh.h5new.tools.ImageFactory;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.fenrator.hhh.h5new.tools.getPathUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements PermissionCallbacks so that EasyPermissions can report grants and denials back to
 * this activity after onRequestPermissionsResult forwards them.
 */
public class PicToCharActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.result)
    EditText result;
    @BindView(R.id.img)
    ImageView img;

    @BindView(R.id.scan_line)
    ImageView scanline;
    @BindView(R.id.scan_box)
    ImageView scanbox;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_pictochar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("拍图识字");
        // A scrolling movement method lets long recognized text scroll inside the result box
        // instead of being cut off.
        result.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @OnClick({R.id.titleback, R.id.choice ,R.id.copy})
    void picclick(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
            case R.id.choice:
                new ChoicePicDialog(PicToCharActivity.this, new ChoicePicDialog.GetPicListener() {
                    @Override
                    public void GetPic(int mode) {
                        switch (mode) {
                            case 0:
                                takePhoto();
                                break;
                            case 1:
                                choicePhotoWrapper();
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.copy:
                // Copies whatever the result box currently holds, including text the user has
                // edited, as plain text.
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label",result.getText().toString());
                cmb.setPrimaryClip(clipData);
                TostUtil.show("文字已复制");
                break;
        }
    }


    /**
     * Shows the chosen image, starts the scan overlay, and posts the image for recognition. Each
     * of the three response callbacks stops the animation and hides both scan views, so every way
     * the request can finish leaves the overlay hidden.
     */
    private void update(final String path) {

        scanline.setVisibility(View.VISIBLE);
        scanbox.setVisibility(View.VISIBLE);

        RequestOptions options = new RequestOptions()
                .fitCenter()
                .signature(new ObjectKey(UUID.randomUUID().toString()))
                .priority(Priority.HIGH);

        Glide.with(this)
                .load(path)
                .apply(options)
                .into(img);

        // The line moves only vertically, from the top of its parent to 90% of the parent's
        // height. For example, in a 1000 px tall parent it slides from 0 to 900 px and then
        // restarts.
        final TranslateAnimation mAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(1500);//动画持续时间
        mAnimation.setRepeatCount(-1);//-1：可以理解为循环执行
        mAnimation.setRepeatMode(Animation.RESTART);
        mAnimation.setInterpolator(new LinearInterpolator());
        scanline.setAnimation(mAnimation);//开始动画

        Log.d("cd", new File(path).length() + "=");
        File file = null;
        // Files larger than 4,096,000 bytes are replaced by the file that ImageFactory.saveFile
        // returns, and smaller files are sent as they are. If saveFile throws, file stays null and
        // the method returns without sending a request.
        if (new File(path).length() > 4096000) {
            try {
                file = ImageFactory.saveFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file = new File(path);
        }
        if (file == null)
            return;

        Log.d("cd", file.length() + "=");

        CommonReq commonReq = new CommonReq();
        // Base64 makes the request body about four thirds of the file size, so a 3 MB file becomes
        // roughly 4 MB of text.
        commonReq.image = fileToBase64(file);
        commonReq.drawImage = "true";

        App.api.takepic(commonReq)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetTakepicRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetTakepicRsp> baseBeanRsp) {
                        App.logShowObj(baseBeanRsp);

                        TostUtil.show(baseBeanRsp.msg);
                        mAnimation.cancel();
                        scanline.clearAnimation();
                        scanline.setVisibility(View.GONE);
                        scanbox.setVisibility(View.GONE);

                        // When the response carries a result image, it is decoded from Base64 and
                        // replaces the picture that Glide loaded into img.
                        if (!TextUtils.isEmpty(baseBeanRsp.data.resultImgae)) {
                            byte[] decodedString = Base64.decode(baseBeanRsp.data.resultImgae, Base64.DEFAULT);
                            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                            img.setImageBitmap(decodedByte);

                        }

                        // Recognized lines are joined with no separator and null entries are
                        // skipped. For example, words "ab" and "cd" show as "abcd".
                        String str = "";
                        for (GetTakepicRsp.WordsResultBean word : baseBeanRsp.data.wordsResult) {
                            if (word != null) {
                                str += word.words;
                            }

                        }

                        result.setText(str);
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetTakepicRsp> baseBeanRsp) {

                        TostUtil.show(baseBeanRsp.msg);
                        mAnimation.cancel();
                        scanline.clearAnimation();
                        scanline.setVisibility(View.GONE);
                        scanbox.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs before the overlay cleanup, so the base observer's
                        // own error handling happens first.
                        super.onError(e);
                        mAnimation.cancel();
                        scanline.clearAnimation();
                        scanline.setVisibility(View.GONE);
                        scanbox.setVisibility(View.GONE);
                    }
                });

    }


    /**
     * Assigned in takePhoto and read when a result with REQUEST_CODE_JUSTTAKE_CAMARA arrives.
     */
    private BGAPhotoHelper mPhotoHelper;
    private static final int RC_CHOOSE_PHOTO = 2;

    private static final int PRC_CAMERA_PICKER = 1;

    // 拍照
    @AfterPermissionGranted(PRC_CAMERA_PICKER)
    private void takePhoto() {

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");

            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
            try {
                PictureSelector.create(PicToCharActivity.this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResultActivity(188);
            } catch (Exception e) {
                BGAPhotoPickerUtil.show("当前设备不支持拍照");
            }
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_CAMERA_PICKER, perms);
        }
    }

    // 从相册选择一张图片
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // 拍照后照片的存放目录
            File takePhotoDir = null;

            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the result on to EasyPermissions is what runs the @AfterPermissionGranted method
        // once every permission for that request code has been granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 将请求权限的结果交给 EasyPermissions 分析，回调 PermissionCallbacks 中相应的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限通过的回调
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // 权限拒绝的回调
        if (requestCode == RC_CHOOSE_PHOTO || requestCode == PRC_CAMERA_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    private static final int REQUEST_CODE_CHOOSE_PHOTO = 4;
    private static final int REQUEST_CODE_JUSTTAKE_CAMARA = 3;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch, including the crop result, is skipped unless the result code is RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_JUSTTAKE_CAMARA) {
                App.logShow("拍照" + mPhotoHelper.getCameraFilePath());
                Uri result = Uri.fromFile(new File(mPhotoHelper.getCameraFilePath()));
                if (result != null) {
                    startUCrop(result);
                }
            }
            // The value 188 matches the request code passed to forResultActivity in takePhoto. The
            // first selected item's real path is turned into a file Uri for cropping.
            if (requestCode == 188) {
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);

                Uri uri = Uri.fromFile(new File(result.get(0).getRealPath()));
                if (uri != null) {
                    startUCrop(uri);
                }

            }
            // The first selected path is used, which fits the picker's limit of one image.
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                App.logShow("相册" + BGAPhotoPickerActivity.getSelectedPhotos(data).get(0));
                Uri result = Uri.fromFile(new File(BGAPhotoPickerActivity.getSelectedPhotos(data).get(0)));
                if (result != null) {
                    startUCrop(result);
                }
            }

            // The crop output Uri is converted back to a file path, because update reads the
            // file's length and bytes through a path.
            if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

                String uri = getPathUtil.getRealPathFromURI(this, UCrop.getOutput(data));
                App.logShow("====" + uri);
                update(uri);

            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
            }
        }

    }

    /**
     * Crops into the fixed file myCroppedImage.jpg in the app's cache directory, which is
     * overwritten on every crop. Free-style cropping lets the user change the aspect ratio. The
     * result returns to this activity under UCrop.REQUEST_CROP.
     */
    private void startUCrop(Uri uri) {
        Log.d("CD","dsd==========dsd==================");
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "myCroppedImage.jpg")));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
//这里可以根据自己的风格设置背景和状态栏的颜色
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.theme));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.theme));
        options.setFreeStyleCropEnabled(true);
        uCrop.withOptions(options);
        uCrop.start(this);

    }

    /**
     * Reads the file with a single read into an array sized by available(), and encodes only the
     * bytes that read reports. DEFAULT flags insert line breaks into the output. Returns null if
     * the file cannot be opened or read, and the stream is closed in finally whether or not
     * reading succeeded.
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] bytes = new byte[in.available()];
            int length = in.read(bytes);
            base64 = Base64.encodeToString(bytes, 0, length, Base64.DEFAULT);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return base64;
    }
}
