/*
 * Headless activity that gets images and uploads them. The PhotoType intent extra picks the
 * source: 1 opens the camera through PictureSelector, and 2 or 3 open the multi-select picker
 * after checking storage and camera permissions. Results come back through onActivityResult, which
 * collects paths into mDatas and passes them to dataup. dataup shows a progress dialog and posts
 * the files as one multipart body to one of two endpoints, chosen by the Mini extra. On success it
 * broadcasts the server's data, then restores Constants.APIURL and finishes, and denied
 * permissions or a cancelled picker or camera also finish the activity.
 */
package com.fenrator.hhh.h5new.home.photo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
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

public class PhotoChoiceActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks
{

    /**
     * Created fresh in each dataup call and cancelled by whichever upload callback runs.
     */
    private ProgressDialog dialog;
    private static final int RC_CHOOSE_PHOTO = 1;
    private static final int RC_CHOOSE_PHOTO2 = 2;
    /**
     * Absolute paths of chosen or captured images, filled in onActivityResult and passed whole to
     * dataup.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    private BGAPhotoHelper mPhotoHelper;
    private static final int REQUEST_CODE_JUSTTAKE_PHOTO = 4;
    private static final int PRC_PHOTO_PICKER = 1;
    /**
     * Maximum number of images the picker allows; the PhotoNum extra replaces it and also defaults
     * to 4.
     */
    private int num=4;
    /**
     * From the Mini extra; true sends uploads to fileupload, false to upload.
     */
    boolean Mini;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // PhotoType defaults to 1, so a caller that passes no type gets the camera; a value
        // outside 1 to 3 starts neither the picker nor the camera.
        int type=getIntent().getIntExtra("PhotoType",1);
        num=getIntent().getIntExtra("PhotoNum",4);
        Mini=getIntent().getBooleanExtra("Mini",false);
        switch (type)
        {
            case 1:
                takePhoto();
                break;
            case 2:
                choicePhotoWrapper();
                break;
            case 3:
                choicePhotoWrapper2();
                break;
        }
    }


    /**
     * Runs once from onCreate. If permissions were missing, it runs again automatically after
     * EasyPermissions reports that both were granted for RC_CHOOSE_PHOTO.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO)
    private void choicePhotoWrapper()
    {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms))
        {
            // Directory under external storage given to the picker for photos taken from inside
            // it.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(num)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            // Request code 1 is the one onActivityResult reads selected photos for. It shares the
            // value of RC_CHOOSE_PHOTO, but permission and activity results arrive in separate
            // callbacks, so the two don't clash.
            startActivityForResult(photoPickerIntent, 1);


        } else
        {
            // Shows the rationale text and then asks for both permissions; the outcome returns
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO, perms);
        }
    }

    /**
     * Same flow as choicePhotoWrapper, except the picker gets no camera directory and the request
     * code is RC_CHOOSE_PHOTO2, so a later grant re-runs this method rather than the type 2 one.
     */
    @AfterPermissionGranted(RC_CHOOSE_PHOTO2)
    private void choicePhotoWrapper2()
    {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this, perms))
        {
            Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                    .cameraFileDir(null)
                    .maxChooseCount(num)
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .mTitleColor(getResources().getColor(R.color.theme))
                    .build();
            startActivityForResult(photoPickerIntent, 1);


        } else
        {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", RC_CHOOSE_PHOTO2, perms);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the @AfterPermissionGranted re-run and
        // the granted or denied callbacks below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because the annotated picker method runs itself again once all requested
     * permissions are granted.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // A denial for either picker request closes the activity, since it sets no layout of its
        // own.
        if (requestCode == RC_CHOOSE_PHOTO || requestCode == RC_CHOOSE_PHOTO2)
        {
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the picker or camera, finishes without
        // uploading or broadcasting.
        if (resultCode == RESULT_OK)
        {

            if (requestCode == 1)
            {
                // Request code 1 comes from either picker wrapper, and every selected path is
                // appended.
                for (String p : BGAPhotoPickerActivity.getSelectedPhotos(data))
                {
                    mDatas.add(p);
                }
            }
            if(requestCode==188)
            {
                // Request code 188 is the camera capture started in takePhoto; only the first
                // entry's real path is used.
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                mDatas.add(selectList.get(0).getRealPath());
            }

            // The upload only starts when at least one path was collected.
            if (mDatas.size() > 0)
                dataup(mDatas);

        } else
        {
            finish();
        }
    }


    private void takePhoto()
    {

        File file = new File(Environment.getExternalStorageDirectory(), "H5FundTakePhoto");


        mPhotoHelper = new BGAPhotoHelper(file);
        try
        {
            // Starts the camera with request code 188, which onActivityResult matches; if starting
            // throws, a toast is shown instead.
            PictureSelector.create(this)
                    .openCamera(SelectMimeType.ofImage())
                    .forResultActivity(188);
        } catch (Exception e)
        {
            BGAPhotoPickerUtil.show("当前设备不支持拍照");
        }

    }


    private void dataup(List<String> mDatas)
    {
        dialog = new ProgressDialog(this);
        // Touching outside the dialog can't dismiss it, so it stays up until a callback cancels
        // it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();


        MultipartBody multipartBody = UploadFiles.filesToMultipartBody(mDatas);

        Log.e("TAG",Constants.APIURL+"**");
        NetworkWebApi e = RetrofitApiUtils.createApi();

            // Mini picks the endpoint, and both branches handle the response the same way.
            if(Mini)
                e.fileupload(multipartBody).compose(RetrofitUtils.toMain()).subscribe(new Consumer<BaseBeanRsp<String>>()
                {
                    @Override
                    public void accept(BaseBeanRsp<String> orgBean) throws Exception
                    {
                        App.logShowObj(orgBean);
                        TostUtil.show(orgBean.msg);
                        // Codes 200 and 0 both count as success, and only then is the server's
                        // data string broadcast as DATA on the GETDATA action, limited to this
                        // app's package by setPackage. The server message is toasted either way.
                        if (orgBean.code == 200||orgBean.code == 0)
                        {
                            Intent broadcast = new Intent("GETDATA");
                            broadcast.setPackage(getPackageName());
                            broadcast.putExtra("DATA", orgBean.data);
                            sendBroadcast(broadcast);
                        }
                        // Constants.APIURL is shared static state. It is reset to oldAPIURL after
                        // every upload outcome, success or error, before the activity finishes.
                        Constants.APIURL= Constants.oldAPIURL;
                        dialog.cancel();
                        finish();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // Errors show a generic failure string and broadcast nothing.
                        TostUtil.show(R.string.reqFailure);
                        Constants.APIURL= Constants.oldAPIURL;
                        dialog.cancel();
                        finish();
                    }
                });
            else
                e.upload(multipartBody).compose(RetrofitUtils.toMain()).subscribe(new Consumer<BaseBeanRsp<String>>()
                {
                    @Override
                    public void accept(BaseBeanRsp<String> orgBean) throws Exception
                    {
                        App.logShowObj(orgBean);
                        TostUtil.show(orgBean.msg);
                        // Same handling as the Mini branch: codes 200 or 0 broadcast the data,
                        // then the URL is restored and the activity closes.
                        if (orgBean.code == 200||orgBean.code == 0)
                        {
                            Intent broadcast = new Intent("GETDATA");
                            broadcast.setPackage(getPackageName());
                            broadcast.putExtra("DATA", orgBean.data);
                            sendBroadcast(broadcast);
                        }
                        Constants.APIURL= Constants.oldAPIURL;
                        dialog.cancel();
                        finish();
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        TostUtil.show(R.string.reqFailure);
                        Constants.APIURL= Constants.oldAPIURL;
                        dialog.cancel();
                        finish();
                    }
                });


    }
}
