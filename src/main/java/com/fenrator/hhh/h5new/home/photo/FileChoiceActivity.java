/*
 * Lets the user pick one or more files, turns the returned content URIs into file paths, checks
 * files that aren't images against a size limit passed in the launching intent, and uploads them
 * all in one multipart request. Control runs from onCreate to choiceFileWrapper (which asks for
 * storage permissions if needed), then onActivityResult, then dataup and the server response. The
 * activity finishes after the response, on permission denial, on cancel, or when a path can't be
 * resolved. On success the response data is broadcast with the "GETDATA" action under the "DATA"
 * extra. Constants.APIURL is set back to Constants.oldAPIURL after every response.
 */
package com.fenrator.hhh.h5new.home.photo;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 文件上传 自己选择的
 */
public class FileChoiceActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private static final int RC_CHOOSE_FILE = 1;
    private static final int REQUEST_CODE_JUSTTAKE_FILE = 103;
    private ProgressDialog dialog;
    /**
     * Unit of the size limit: B, K, M or G, in any case. A missing or empty extra turns the size
     * check off.
     */
    private String fileUnit = "";
    /**
     * Limit measured in fileUnit; it is 0 when the extra is absent.
     */
    private int size = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fileUnit = getIntent().getStringExtra("fileUnit");//B  K M G
        size = getIntent().getIntExtra("size",0);
        choiceFileWrapper();
    }

    @AfterPermissionGranted(RC_CHOOSE_FILE)
    private void choiceFileWrapper() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // With EXTRA_ALLOW_MULTIPLE the picker returns either a single URI in getData or
            // several in getClipData, and onActivityResult handles each case on its own path.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, REQUEST_CODE_JUSTTAKE_FILE);
        } else {
            EasyPermissions.requestPermissions(this, "文件选择需要以下权限:\n\n1.文件读取\n\n2.文件存储", RC_CHOOSE_FILE, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and the annotated choiceFileWrapper.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial closes the activity, so nothing is uploaded.
        if (requestCode == RC_CHOOSE_FILE) {
            Toast.makeText(this, "您拒绝了「文件选择」所需要的相关权限,请在系统设置中开启后使用!", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            if (requestCode == REQUEST_CODE_JUSTTAKE_FILE) {
                String paths = null;
                //添加
                if (data.getData() != null) {
                    Log.e("CD", "===============" + data.getData());
                    // Above API 19, PathNewUtils resolves the URI, and any exception leaves the
                    // path null. Older versions use PathUtils.realPathFromURI.
                    if(Build.VERSION.SDK_INT > 19){
                        try {
                            paths = PathNewUtils.getPath(this, data.getData());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        paths = PathUtils.realPathFromURI(this, data.getData());
                    }

                    Log.e("CD", "===============" + paths);
                    // An unresolved path shows a toast and closes the activity without uploading.
                    if(paths ==null){
                        TostUtil.show("此文件异常！");
                        finish();
                    }else {
                        List<String> strings = new ArrayList<>();
                        strings.add(paths);
                        dataup(strings);
                    }
                }else {
                    // Each clip item is resolved in turn. A single failure shows a toast, finishes
                    // and returns, so nothing is uploaded even if the other files resolved.
                    List<String> strings = new ArrayList<>();
                    for (int i = 0; i < data.getClipData().getItemCount();i++) {
                        final Uri fileUri = data.getClipData().getItemAt(i).getUri();
                        String path = null;

                        if(Build.VERSION.SDK_INT > 19){
                            try {
                                path = PathNewUtils.getPath(this, fileUri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            path = PathUtils.realPathFromURI(this,fileUri );
                        }

                        if(path ==null){
                            TostUtil.show("存在异常文件！");
                            finish();
                            return;
                        }else {
                            strings.add(path);
                        }
                    }
                    dataup(strings);
                }
            }
        }else if(resultCode != RESULT_OK){
            finish();
        }
    }

    private void dataup(List<String> strings){

        //判断是否符合文件限制 增加判断是否为图片 不进行判断
        if(!TextUtils.isEmpty(fileUnit)){
            // Images skip this check. Each other file is measured, and the first one over the
            // limit shows a toast, finishes and cancels the whole upload.
            for (String file:strings) {
                if(!isImageFile(file)){
                    File cacheFile = new File(file);
                    Log.d("cd",file+"==size=="+cacheFile.length());
                    // File.length returns 0 for a file that doesn't exist, so such a path passes
                    // any limit.
                    boolean isok  = checkFileSizeIsLimit(cacheFile.length(),size,fileUnit);
                    if(!isok){
                        TostUtil.show("上传文件不得超过"+size+fileUnit);
                        finish();
                        return;
                    }
                }
            }
        }
        // Touching outside can't dismiss the dialog; both response handlers cancel it.
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle("上传中...");
        dialog.show();
        MultipartBody body = UploadFiles.sysfilesToMultipartBody(strings);
        RetrofitApiUtils.createApi().fileupload(body)
                .compose(RetrofitUtils.toMain()).subscribe(new Consumer<BaseBeanRsp<String>>() {
            @Override
            public void accept(BaseBeanRsp<String> baseBeanRsp) throws Exception {
                App.logShowObj(baseBeanRsp);
                TostUtil.show(baseBeanRsp.msg);
                // Codes 200 and 0 both count as success. Other codes still show the server message
                // and finish, but send no broadcast.
                if (baseBeanRsp.code == 200 || baseBeanRsp.code == 0) {
                    //  结果路径返回
                    Intent intent=new Intent("GETDATA");
                    intent.putExtra("DATA", baseBeanRsp.data);
                    sendBroadcast(intent);
                }
                // Runs on both success and error, restoring the API base URL before the activity
                // closes.
                Constants.APIURL = Constants.oldAPIURL;
                dialog.cancel();
                finish();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                TostUtil.show(R.string.reqFailure);
                Constants.APIURL = Constants.oldAPIURL;
                dialog.cancel();
                finish();
            }
        });
    }

    /**
     * 校验文件大小 未超出限制返回true
     * @param fileUnit B  K M G
     */
    private  boolean checkFileSizeIsLimit(Long fileSize , int limitedSize, String fileUnit){
        // Converts bytes to the limit's unit in steps of 1024 and allows sizes equal to the limit.
        // With unit "M" and limit 5, a 5,242,880-byte file gives exactly 5.0 and passes, while
        // 5,242,881 bytes fails. An unknown unit returns false, so every file that isn't an image
        // is rejected.
        double fileSizeFinally = 0;
        if("B".equals(fileUnit.toUpperCase())){
            fileSizeFinally = (double) fileSize ;
        }else if("K".equals(fileUnit.toUpperCase())){
            fileSizeFinally = (double) fileSize / 1024;
        }else if("M".equals(fileUnit.toUpperCase())){
            fileSizeFinally = (double) fileSize / (1024 * 1024);
        }else if("G".equals(fileUnit.toUpperCase())){
            fileSizeFinally = (double) fileSize / (1024 * 1024 * 1024);
        }else {
            return false;
        }
        if(fileSizeFinally > limitedSize){
            return false;
        }
        return true;
    }

    //判断是否为图片
    private boolean isImageFile(String path) {
        // inJustDecodeBounds reads only the header into option, so no bitmap is allocated.
        // outWidth stays -1 when the file can't be decoded, and that is taken to mean it isn't an
        // image.
        BitmapFactory.Options option = new BitmapFactory.Options();

        option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, option);

        if (option.outWidth != -1) {
            return true;
        } else {
            return false;
        }
    }
}
