/*
 * Headless activity that lets the user pick one image, uploads it with the TYPE extra to the
 * idCard endpoint and broadcasts the server's reply. onCreate goes straight to the
 * permission-checked picker. onActivityResult sends picker results to dataup, while results for
 * request codes 4 and 188 broadcast a path directly without uploading. The upload callbacks
 * restore Constants.APIURL, cancel the progress dialog and finish on both success and error, and a
 * denied permission or a non-OK result also finishes the activity.
 */
package com.fenrator.hhh.h5new.home.photo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.hhhapp.photochoice.BGAPhotoHelper;
import com.hhhapp.photochoice.BGAPhotoPickerActivity;
import com.hhhapp.photochoice.BGAPhotoPickerUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class TakePhotoActivity extends AppCompatActivity implements
        EasyPermissions.PermissionCallbacks {

    /**
     * Created in dataup and cancelled by whichever upload callback runs.
     */
    private ProgressDialog dialog;
    private static final int RC_CHOOSE_PHOTO = 1;
    /**
     * Paths returned by the picker; at most one, since maxChooseCount is 1.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    private BGAPhotoHelper mPhotoHelper;
    private static final int REQUEST_CODE_JUSTTAKE_PHOTO = 4;
    /**
     * TYPE extra, default 1, sent as a text value alongside the file in dataup.
     */
    int type = 1;
    private static final int PRC_PHOTO_PICKER = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("TYPE", 1);
        // No layout is set; the activity only drives the picker and the upload.
        choicePhotoWrapper();
    }


    /**
     * EasyPermissions calls this again once both permissions of request RC_CHOOSE_PHOTO are
     * granted.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms)) {
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
            // Picker limited to one image, with photos taken inside it saved under this external
            // storage directory; the result arrives with request code 1.
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(1)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            startActivityForResult(photoPickerIntent, 1);


        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions re-run choicePhotoWrapper or call onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty because the annotated method runs itself again on a grant.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial closes the activity, since there is no picker to show.
        if (requestCode == RC_CHOOSE_PHOTO) {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result finishes without broadcasting.
        if (resultCode == RESULT_OK) {

            if (requestCode == REQUEST_CODE_JUSTTAKE_PHOTO) {
                Intent broadcast = new Intent("GETDATA");
                broadcast.setPackage(getPackageName());
                broadcast.putExtra("DATA", mPhotoHelper.getCameraFilePath());
                sendBroadcast(broadcast);//发送结果
                finish();
            }

            // Picker results are uploaded rather than broadcast directly; an empty selection skips
            // dataup.
            if (requestCode == 1) {
                for (String p : BGAPhotoPickerActivity.getSelectedPhotos(data)) {
                    mDatas.add(p);
                }
                if(mDatas.size()>0)
                    dataup(mDatas);
            }
            // Code 188 results broadcast the first captured image's real path as DATA and finish,
            // with no upload.
            if(requestCode==188)
            {
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                Intent broadcast = new Intent("GETDATA");
                broadcast.setPackage(getPackageName());
                broadcast.putExtra("DATA", selectList.get(0).getRealPath());
                sendBroadcast(broadcast);//发送结果
                finish();

            }


        } else {
            finish();
        }
    }


    private void takePhoto()
    {

        File file = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");


        mPhotoHelper = new BGAPhotoHelper(file);
        try
        {
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(188);
        } catch (Exception e)
        {
            BGAPhotoPickerUtil.show("当前设备不支持拍照");
        }

    }



    private void dataup(List<String> mDatas) {
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();


        // filesToMultipartBody2 receives the type as a string; for example, TYPE 2 becomes "2".
        MultipartBody multipartBody = UploadFiles.filesToMultipartBody2(mDatas, type + "");


        RetrofitApiUtils.createApi().idCard(multipartBody).compose(RetrofitUtils.toMain()).subscribe(new Consumer<BaseBeanRsp<String>>() {
            @Override
            public void accept(BaseBeanRsp<String> orgBean) throws Exception {
                App.logShowObj(orgBean);
                TostUtil.show(orgBean.msg);
                // Success means code 200 or 0, and only then is the server data broadcast on
                // GETDATA to this app's package. The server message is toasted regardless.
                if (orgBean.code == 200||orgBean.code == 0) {
                    Intent broadcast = new Intent("GETDATA");
                    broadcast.setPackage(getPackageName());
                    broadcast.putExtra("DATA", orgBean.data);
                    sendBroadcast(broadcast);
                }
                // The shared static base URL is reset to oldAPIURL on success and on error alike.
                Constants.APIURL=Constants.oldAPIURL;
                dialog.cancel();
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Failures toast a generic message, broadcast nothing and still close the
                // activity.
                TostUtil.show(R.string.reqFailure);
                Constants.APIURL=Constants.oldAPIURL;
                dialog.cancel();
                finish();
            }
        });
    }
}
