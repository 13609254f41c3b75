/*
 * After a successful liveness check, this screen picks the best source image, saves it to a file,
 * compresses it and uploads it as the multipart part "afiles". The Mini intent extra chooses the
 * endpoint: fileupload with RetrofitUtils scheduling, or upload with RetrofitAuthUtils scheduling.
 * A response code of 200 or 0 is broadcast as a package-scoped "GETDATA" intent carrying the
 * response data. Every outcome, success or error, then resets Constants.APIURL to oldAPIURL,
 * finishes the screen and deletes both files. A detection timeout instead shows a non-cancelable
 * dialog whose buttons either restart detection or close the screen.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.home.baiduface.util.BitmapUtil;
import com.fenrator.hhh.h5new.home.baiduface.util.ImageUtils;
import com.fenrator.hhh.h5new.home.baiduface.util.SaveFileUtil;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.NetworkWebApi;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 人脸识别采集页面
 */
public class Face1Activity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    //是否为小程序
    boolean Mini;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is read only later, when getBestImage chooses the endpoint. It defaults to
        // false when the extra is absent.
        Mini = getIntent().getBooleanExtra("Mini", false);
    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLiveness);
        // The superclass flag mIsCompletion must also be true, so an OK status alone does not
        // upload. Statuses other than the timeout are ignored.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }

    }

    /**
     * 图片采集处理算法
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageCropMap,
                              HashMap<String, ImageInfo> base64ImageSrcMap) {
        String base64 = null;
        ImageInfo srcImageInfo = null;
        // Both maps must be non-empty for an image to be chosen. If the crop map is null or empty,
        // base64 stays null and the method returns at the empty check, even when source images
        // exist.
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> cropImageInfoList = new ArrayList<>(
                    base64ImageCropMap.entrySet());
            // 将参数一图片进行排序
            Collections.sort(cropImageInfoList,
                    new Comparator<Map.Entry<String, ImageInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, ImageInfo> o1,
                                           Map.Entry<String, ImageInfo> o2) {
                            // Each key is split on "_" and its third part is parsed as a float, so
                            // every key needs at least three parts with a numeric third one.
                            // Larger values sort first; for example, "x_y_0.92" comes before
                            // "x_y_0.85".
                            String key1 = o1.getKey().split("_")[2];
                            String key2 = o2.getKey().split("_")[2];
                            return Float.valueOf(key2).compareTo(
                                    Float.valueOf(key1));
                        }
                    });


            if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
                // 将参数二图片进行排序，并取最优图
                List<Map.Entry<String, ImageInfo>> srcImageInfoList = new ArrayList<Map.Entry<String, ImageInfo>>(
                        base64ImageSrcMap.entrySet());
                Collections.sort(srcImageInfoList,
                        new Comparator<Map.Entry<String, ImageInfo>>() {
                            @Override
                            public int compare(Map.Entry<String, ImageInfo> o1,
                                               Map.Entry<String, ImageInfo> o2) {
                                String key1 = o1.getKey().split("_")[2];
                                String key2 = o2.getKey().split("_")[2];
                                return Float.valueOf(key2).compareTo(
                                        Float.valueOf(key1));
                            }
                        });
                // 获取最优图
                srcImageInfo = srcImageInfoList.get(0).getValue();
                base64 = srcImageInfo.getBase64();
            }
        }
        // This check covers unusable maps and an empty base64 on the chosen image. In those cases
        // nothing is saved, uploaded or broadcast, and the screen stays open.
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        // The decoded bitmap is written to a file first. compressImage then takes that path and
        // returns the path of the compressed copy, and both files are deleted after the request
        // ends.
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(base64));
        Log.d("cd1", new File(path).length() + "=");
        String s = BitmapUtil.compressImage(path);
        File file = new File(s);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Log.d("cd", file.length() + "=");
        Log.d("cd", file.getAbsolutePath());
        // Sent as image/png under the compressed file's own name.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
        builder.addFormDataPart("afiles", file.getName(), fileBody);
        MultipartBody multipartBody = builder.build();
        NetworkWebApi api = RetrofitApiUtils.createApi();
        // Only the Mini branch toasts the server message; the other branch only logs the response.
        if (Mini) {
            api.fileupload(multipartBody).compose(RetrofitUtils.toMain()).subscribe(
                    new Consumer<BaseBeanRsp<String>>() {
                        @Override
                        public void accept(BaseBeanRsp<String> rsp) throws Exception {
                            App.logShowObj(rsp);
                            TostUtil.show(rsp.msg);
                            // Codes 200 and 0 both count as success. Any other code skips the
                            // broadcast but still reaches the cleanup below.
                            if (rsp.code == 200 || rsp.code == 0) {
                                Intent intent = new Intent("GETDATA");
                                // setPackage limits delivery to receivers in this app's package.
                                intent.setPackage(getPackageName());
                                intent.putExtra("DATA", rsp.data);
                                sendBroadcast(intent);
                            }
                            // The base URL is restored on success and error alike, before finish.
                            Constants.APIURL = Constants.oldAPIURL;
                            finish();
                            deleteFace(file);
                            deleteFace(new File(path));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TostUtil.show(R.string.reqFailure);
                            Constants.APIURL = Constants.oldAPIURL;
                            finish();
                            deleteFace(file);
                            deleteFace(new File(path));
                        }
                    });
        } else {
            api.upload(multipartBody).compose(RetrofitAuthUtils.toMain()).subscribe(
                    rsp -> {
                        App.logShowObj(rsp);
                        if (rsp.code == 200 || rsp.code == 0) {
                            Intent intent = new Intent("GETDATA");
                            intent.setPackage(getPackageName());
                            // The response data is cast to String here, whereas the Mini branch
                            // passes it as is.
                            intent.putExtra("DATA", (String) rsp.data);
                            sendBroadcast(intent);
                        }
                        Constants.APIURL = Constants.oldAPIURL;
                        finish();
                        // The saved and compressed files are removed on both success and
                        // error. The lambda keeps the File captured above.
                        deleteFace(file);
                        deleteFace(new File(path));
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            TostUtil.show(R.string.reqFailure);
                            Constants.APIURL = Constants.oldAPIURL;
                            finish();
                            deleteFace(file);
                            deleteFace(new File(path));
                        }
                    });
        }
    }

    /**
     * Deletes only if the file exists, and the result of delete is ignored.
     */
    private void deleteFace(File file) {
        if (file != null && file.exists()) file.delete();
    }


    private TimeoutDialog mTimeoutDialog;

    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        // Together with setCanceledOnTouchOutside(false), this means the dialog closes only
        // through its listener callbacks.
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        // Calls onPause directly so the activity's pause handling runs while the dialog is shown.
        // onRecollect reverses this with onResume.
        this.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        // Dismisses the dialog and hides the background before calling onResume directly to start
        // over.
        this.onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Closes the screen without any broadcast and without touching Constants.APIURL.
        finish();
    }
}
