/*
 * Shows and edits the signed-in user's profile. onCreate fills the views from the cached login in
 * App, and onResume refetches the user with the stored token to refresh the phone, the bind/update
 * buttons and the authentication status, then saves the result. Tapping the avatar offers the
 * camera, the gallery or a viewer. The camera and gallery first check permissions through
 * EasyPermissions, and their results come back to onActivityResult, which sends the image to
 * UCrop. dataup uploads the cropped file, reloads the avatar and broadcasts MeFragment.MEREFRESH.
 * The upload subscription and its progress dialog are shared fields released in onDestroy.
 */
package com.fenrator.hhh.h5new.me;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.dialog.ChoiceHeadDialog;
import com.fenrator.hhh.h5new.dialog.QRcodeDialog;
import com.fenrator.hhh.h5new.home.PhotoDetailActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResult2Activity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResultActivity;
import com.fenrator.hhh.h5new.me.authentication.IDCardActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class MeInfoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.myname)
    TextView myname;
    @BindView(R.id.tel)
    TextView tel;
    @BindView(R.id.auth)
    TextView auth;
    @BindView(R.id.update)
    TextView update;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.bind)
    TextView bind;

    private final static int PRC_CAMERA_PICKER = 1;//摄像头权限识别码
    private final static int RC_CHOOSE_PHOTO = 2;//相册
    private static final int REQUEST_CODE_JUSTTAKE_CAMARA = 3;//拍照
    /**
     * Request code for the single-photo picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PHOTO = 4;//相册

    /**
     * Created in takePhoto with a directory under the external storage root.
     */
    private BGAPhotoHelper mPhotoHelper;
    /**
     * Replaced on each upload in dataup; onDestroy dismisses it if it is still showing.
     */
    private ProgressDialog dialog;//显示正在加载
    /**
     * Kept so onDestroy can dispose an upload still in flight, so its callbacks do not touch a
     * destroyed activity.
     */
    private Disposable uploadDisposable;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_myinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are used right after super.onCreate, so this relies on BaseActivity having set the
        // layout from getLayoutResID and bound the fields by then.
        title.setText("个人信息");

        // With no cached login, every view keeps its layout default. onResume later fills only
        // tel, bind, update and auth, so name, myname and sex stay blank.
        if (App.getInstance().getuserLogin()!=null){
            name.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().username)?"":App.getInstance().getuserLogin().username);
            myname.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().name)?"":App.getInstance().getuserLogin().name);
            sex.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().sex)?"":App.getInstance().getuserLogin().sex);
            tel.setText(TextUtils.isEmpty(App.getInstance().getuserLogin().mobile)?"":App.getInstance().getuserLogin().mobile);

            // Exactly one of bind and update is visible. For example, a null or "" mobile gives
            // bind VISIBLE and update GONE, and any non-empty number gives the reverse.
            bind.setVisibility(TextUtils.isEmpty(App.getInstance().getuserLogin().mobile)? View.VISIBLE : View.GONE);//为空显示绑定 有值显示更换
            update.setVisibility(TextUtils.isEmpty(App.getInstance().getuserLogin().mobile)? View.GONE : View.VISIBLE);

            // Status values other than 0, 1 and 2 leave auth at its layout text, which
            // onViewClicked then sends to the same screen as the review case.
            switch (App.getInstance().getuserLogin().authStatus){
                case 0:
                    auth.setText("未认证");
                    break;
                case 1:
                    auth.setText("已认证");
                    break;
                case 2:
                    auth.setText("审核中");
                    break;
            }

            // A fresh random signature on each load gives Glide a new cache key for the same URL,
            // so a just-uploaded avatar is fetched again instead of served from cache.
            RequestOptions mRequestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.admine)
                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                    .priority(Priority.HIGH);//优先级

            // The avatar URL is Constants.URL + Constants.IMGURL + user id, the same URL used by
            // the viewer and after upload.
            Glide.with(MeInfoActivity.this)
                        .load(Constants.URL + Constants.IMGURL+App.getInstance().getuserLogin().id)
                        .apply(mRequestOptions)
                        .into(info);
        }
    }



    //对控件处理事件
    @OnClick({R.id.code,R.id.info, R.id.titleback, R.id.ll_auth, R.id.bind,R.id.update})
    public void onViewClicked(View view) {
        // One handler for the six ids listed in @OnClick, dispatched by view id.
        switch (view.getId()) {
            case R.id.code:
                // The QR dialog receives the username text as displayed, not the value re-read
                // from App.
                QRcodeDialog dialog =new QRcodeDialog(this,name.getText().toString()+"");
                dialog.show();
                break;

            case R.id.titleback:
                MeInfoActivity.this.finish();
                break;

            case R.id.bind:
                //绑定手机号
                startActivity(new Intent(MeInfoActivity.this,BindPhoneActivity.class));
                break;

            case R.id.info:
                //头像点击
                ChoiceHeadDialog choiceHeadDialog = new ChoiceHeadDialog(this, new ChoiceHeadDialog.GetPicListener() {
                    @Override
                    public void GetPic(int pictype) {
                        // pictype comes from ChoiceHeadDialog: 0 opens the camera, 1 opens the
                        // gallery, and 2 views the current avatar.
                        switch (pictype) {
                            case 0:
                                //拍照
                                takePhoto();
                                break;
                            case 1:
                                //相册
                                choicePhotoWrapper();
                                break;
                            case 2:
                                //浏览
                                if (App.getInstance().getuserLogin() == null) {
                                    break;
                                }
                                // PhotoDetailActivity receives a one-item list and opens at index
                                // 0.
                                ArrayList<String> picList = new ArrayList<>();
                                picList.add(Constants.URL + Constants.IMGURL+App.getInstance().getuserLogin().id);
                                Intent intent = new Intent(MeInfoActivity.this, PhotoDetailActivity.class);
                                intent.putExtra("position", 0);
                                intent.putStringArrayListExtra("pictureList", picList);
                                startActivity(intent);
                                break;
                        }
                    }
                });
                choiceHeadDialog.show();
                break;

            case R.id.ll_auth:
                //是否认证？跳到结果页
                if (auth.getText().toString().equals("未认证")){
                    startActivity(new Intent(MeInfoActivity.this,IDCardActivity.class));
                }else if (auth.getText().toString().equals("已认证")){
                    Intent i =new Intent(MeInfoActivity.this,AuthenticationResultActivity.class);
                    i.putExtra("success",true);
                    startActivity(i);
                }else {//审核ing / 这个是失败，驳回的时候
                    startActivity(new Intent(MeInfoActivity.this,AuthenticationResult2Activity.class));
                }
                break;

            case R.id.update:
                //更换手机号
                startActivity(new Intent(MeInfoActivity.this,BindNewPhoneActivity.class));
                break;
        }
    }

    /**
     * 拍照
     */
    @AfterPermissionGranted(PRC_CAMERA_PICKER)
    private void takePhoto() {
        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // If a permission is missing, requestPermissions asks the user. Once all are granted,
        // EasyPermissions calls this method again through
        // @AfterPermissionGranted(PRC_CAMERA_PICKER).
        if (EasyPermissions.hasPermissions(this, perms)) {

            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
            mPhotoHelper = new BGAPhotoHelper(takePhotoDir);
            try {
                // The capture result comes back to onActivityResult with request code 188 and is
                // read there with PictureSelector.obtainSelectorList.
                PictureSelector.create(this)
                        .openCamera(SelectMimeType.ofImage())
                        .forResultActivity(188);
            } catch (Exception e) {
                // Any exception while starting the camera is reported as the device not supporting
                // photos.
                BGAPhotoPickerUtil.show("当前设备不支持拍照");
            }
        } else {
            //没有权限,去申请权限
            EasyPermissions.requestPermissions(this, "拍照需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", PRC_CAMERA_PICKER, perms);
        }
    }

    /**
     * 相册
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {

        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        if (EasyPermissions.hasPermissions(this, perms)) {

            // The picker allows only one photo, which is why onActivityResult reads only index 0
            // of the selection.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(null) // 拍照后照片的存放目录，改成你自己拍照后要存放照片的目录。如果不传递该参数的话就没有拍照功能
                    .maxChooseCount(1) // 图片选择张数的最大值
                    .selectedPhotos(null) // 当前已选中的图片路径集合，可以传null
                    .pauseOnScroll(false) // 滚动列表时是否暂停加载图片
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();

            startActivityForResult(photoPickerIntent, REQUEST_CODE_CHOOSE_PHOTO);
        } else {
            //没有权限,去申请权限
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, on a full grant, the matching @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here, because a full grant already re-runs takePhoto or choicePhotoWrapper
     * through their annotations.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial for either request code shows the same toast, and other codes are ignored.
        if (requestCode == RC_CHOOSE_PHOTO || requestCode == PRC_CAMERA_PICKER) {
            Toast.makeText(this, "您拒绝了「图片选择和拍照」所需要的相关权限!", Toast.LENGTH_SHORT).show();
        }
    }

    //均通过这里返回 onActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera, picker or crop does nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_JUSTTAKE_CAMARA) {
                //拍照返回的图片路径
                App.logShow("拍照" + mPhotoHelper.getCameraFilePath());
                File file = new File(mPhotoHelper.getCameraFilePath());
                final Uri uri = Uri.fromFile(file);
                if (uri != null) {
                    startUCrop(uri);
                }
            }

            //新拍照
            if (requestCode == 188) {
                // Code 188 matches takePhoto. The first selected item's real path becomes a file
                // Uri for cropping.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                File file = new File(selectList.get(0).getRealPath());
                final Uri uri = Uri.fromFile(file);
                if (uri != null) {
                    startUCrop(uri);
                }
            }

            // Gallery result: the first selected path becomes a file Uri and goes to the same
            // cropper.
            if (requestCode == REQUEST_CODE_CHOOSE_PHOTO) {
                App.logShow("相册" + BGAPhotoPickerActivity.getSelectedPhotos(data).get(0));
                final Uri uri = Uri.fromFile(new File(BGAPhotoPickerActivity.getSelectedPhotos(data).get(0)));
                if (uri != null) {
                    startUCrop(uri);
                }
            }

            // A finished crop returns here with UCrop.REQUEST_CROP. Its output Uri is resolved to
            // a file path, because the upload takes a path.
            if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                String path = getPathUtil.getRealPathFromURI(this, resultUri);
                App.logShow("====" + path);
                dataup(path);
            } else if (resultCode == UCrop.RESULT_ERROR) {
                UCrop.getError(data);
            }
        }
    }

    /**
     * 裁剪
     *
     * @param uri 图像的Uri
     */
    private void startUCrop(Uri uri) {
        /**
         * 直接裁剪
         */
        Log.d("CD", "dsd==========dsd==================");
        // Every crop writes to the same cache file, so each new crop replaces the previous one.
        Uri mDestinationUri = Uri.fromFile(new File(getCacheDir(), "myCroppedImage.jpg"));
        UCrop.Options options = new UCrop.Options();

        // The three values set the allowed gestures for UCrop's scale, rotate and aspect-ratio
        // tabs.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.theme));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.theme)); //根据自己的需求自定
        // Free-style crop lets the user resize the frame to any aspect ratio.
        options.setFreeStyleCropEnabled(true);
        UCrop uCrop = UCrop.of(uri, mDestinationUri);
        uCrop.withOptions(options);
        // UCrop reports back through this activity's onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(MeInfoActivity.this);
    }


    private void dataup(String imgpath) {
        // A new dialog is created for each upload and replaces the field, and both callbacks below
        // cancel it.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("图片上传中...");
        dialog.show();
        MultipartBody body = UploadFiles.filesToMultipartBody4(imgpath,"");

        // The returned Disposable is stored so onDestroy can stop a pending upload.
        uploadDisposable = App.api.uploadLogo(body).compose(RetrofitUtils.<BaseBeanRsp<String>>toMain()).subscribe(new Consumer<BaseBeanRsp<String>>() {
            @Override
            public void accept(BaseBeanRsp<String> rsp) throws Exception {
                // No status field of rsp is checked here: every reply closes the dialog, toasts
                // rsp.msg and reloads the avatar.
                dialog.cancel();

                App.logShowObj(rsp);
                TostUtil.show(rsp.msg);

                //点击图片更新图片修改
                RequestOptions mRequestOptions = new RequestOptions()
                        .centerCrop()
                        .signature(new ObjectKey(UUID.randomUUID().toString()))
                        .placeholder(R.drawable.admine)
                        .priority(Priority.HIGH);//优先级

                // The random signature makes Glide fetch the unchanged URL again, so the new image
                // replaces the cached one.
                Glide.with(MeInfoActivity.this)
                        .load(Constants.URL + Constants.IMGURL+App.getInstance().getuserLogin().id)
                        .apply(mRequestOptions)
                        .into(info);

                App.logShow("======"+Constants.URL + Constants.IMGURL+App.getInstance().getuserLogin().id);

                //刷新用户头像
                Intent mReFresh = new Intent();
                // Sends a broadcast with action MeFragment.MEREFRESH so any receiver registered
                // for it can refresh the avatar it shows.
                mReFresh.setAction(MeFragment.MEREFRESH);
                sendBroadcast(mReFresh);

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // On failure the dialog is closed and a generic network error toast is shown, and
                // the throwable itself is not logged.
                dialog.cancel();
                TostUtil.show("网络异常，请稍后重试！");
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        //获取用户信息
        UserLoginReq userLoginReq=new UserLoginReq();
        // The token comes from preferences and defaults to an empty string when none is stored.
        userLoginReq.token=PrefUtils.getString(App.getInstance(),"token","");
        RetrofitAuthUtils.createApi().userJwt(userLoginReq).compose(RetrofitUtils.<BaseBeanRsp<GetUserRsp>>toMain())
                .subscribe(new BaseObserver<GetUserRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetUserRsp> rsp) {
                        App.logShowObj(rsp);
                        // The reply can arrive after the activity is finishing or destroyed, and
                        // then it returns before touching views or saving anything.
                        if (isDestroy(MeInfoActivity.this)) {
                            return;
                        }
                        // Only tel, bind, update and auth are refreshed here, while name, myname
                        // and sex keep what onCreate set.
                        if (rsp.data!=null){
                            tel.setText(TextUtils.isEmpty(rsp.data.mobile)?"":rsp.data.mobile);

                            bind.setVisibility(TextUtils.isEmpty(rsp.data.mobile)? View.VISIBLE : View.GONE);//为空显示绑定 有值显示更换
                            update.setVisibility(TextUtils.isEmpty(rsp.data.mobile)? View.GONE : View.VISIBLE);

                            switch (rsp.data.authStatus){
                                case 0:
                                    auth.setText("未认证");
                                    break;
                                case 1:
                                    auth.setText("已认证");
                                    break;
                                case 2:
                                    auth.setText("审核中");
                                    break;
                            }
                        }
                        // Saves rsp.data under the key LoginDate, even when rsp.data is null.
                        CDUtil.saveObject(rsp.data,"LoginDate");
                    }

                    // An empty reply leaves the views and the saved data unchanged.
                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetUserRsp> rsp) {

                    }
                });
    }


    @Override
    protected void onDestroy() {
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        // Dismissing a dialog that is still showing before super.onDestroy keeps its window from
        // outliving the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns true when the activity is null, finishing, or, on API 17 and above where isDestroyed
     * exists, destroyed. On older APIs an activity that is destroyed but not finishing reports
     * false.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        } else {
            return false;
        }
    }

}
