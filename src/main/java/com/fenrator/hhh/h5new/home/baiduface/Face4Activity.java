/*
 * Runs a face liveness capture, picks the highest-scoring source image and uploads it for a
 * re-check together with the jsonString extra it was launched with. The capture result arrives in
 * onLivenessCompletion. A completed capture goes on to getBestImage, and a timeout opens a dialog
 * whose two buttons either resume capture or close the screen. getBestImage saves, compresses and
 * uploads the image, then opens the success screen or counts a failed comparison in i. When a
 * failed answer arrives with i already at 3 or more, updateStatus reports the failure and the
 * result screen opens.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.home.baiduface.util.BitmapUtil;
import com.fenrator.hhh.h5new.home.baiduface.util.ImageUtils;
import com.fenrator.hhh.h5new.home.baiduface.util.SaveFileUtil;
import com.fenrator.hhh.h5new.me.authentication.AuthenSucessActivity;
import com.fenrator.hhh.h5new.me.authentication.AuthenticationResult2Activity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonsysReq;
import com.fenrator.hhh.h5new.requestbean.UploadFiles;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;

public class Face4Activity extends BaseActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Built anew on each timeout and null until the first one, which is why the dialog callbacks
     * check it before dismissing.
     */
    private TimeoutDialog mTimeoutDialog;
    String jsonString;
    String personId;
    /**
     * Attempt counter compared with 3 when the server gives an empty answer. It is raised by one
     * on each retry.
     */
    int i = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonString = getIntent().getStringExtra("jsonString");
        personId = getIntent().getStringExtra("personId");
        // Adding one means a missing cishu extra gives i = 1, so failures at 1 and 2 retry and the
        // third ends the flow. A cishu of 2 gives i = 3, so the first failure here is already the
        // last.
        i = getIntent().getIntExtra("cishu", 0) + 1;

    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLivenessCount);
        // mIsCompletion comes from the base class, so an OK status alone does not start the
        // upload. Statuses other than OK and the timeout are left to the super call.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            // The background view is shown behind the timeout dialog and hidden again in
            // onRecollect.
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            // 超时
            showMessageDialog();
        }
    }


    /**
     * 获取到最好的一张图片后，跳转到结果页面
     *
     * @param cropMap   抠图后的图片集合
     * @param originMap 原图的图片集合
     */
    private void getBestImage(HashMap<String, ImageInfo> cropMap, HashMap<String, ImageInfo> originMap) {
        // Stays null when either map is null or empty, or when the top entry has no Base64 data.
        // In those cases the method returns without uploading and without telling the user.
        String bestImage = null;
        if (cropMap != null && cropMap.size() > 0) {
            // 根据质量score，进行降序排列
            ArrayList<HashMap.Entry<String, ImageInfo>> cropList = new ArrayList<>(cropMap.entrySet());
            Collections.sort(cropList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    // The third underscore-separated piece of each key is read as a float, and
                    // comparing o2 to o1 gives descending order, so x_y_0.95 sorts before
                    // x_y_0.80. A key with fewer than three pieces, or a non-numeric third piece,
                    // throws during the sort.
                    String key1 = o2.getKey().split("_")[2];
                    String key2 = o1.getKey().split("_")[2];
                    return Float.valueOf(key1).compareTo(Float.valueOf(key2));
                }
            });
            // 获取质量分最高的原图图片
            if (originMap != null && originMap.size() > 0) {
                ArrayList<HashMap.Entry<String, ImageInfo>> originList = new ArrayList<>(originMap.entrySet());
                Collections.sort(originList, new Comparator<Map.Entry<String, ImageInfo>>() {
                    @Override
                    public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                        String key1 = o2.getKey().split("_")[2];
                        String key2 = o1.getKey().split("_")[2];
                        return Float.valueOf(key1).compareTo(Float.valueOf(key2));
                    }
                });
                // After the descending sort, the first entry is the source image with the highest
                // score.
                bestImage = originList.get(0).getValue().getBase64();
            }
        }
        if (TextUtils.isEmpty(bestImage)) {
            return;
        }
        // 保存并压缩图片后上传比对
        String path = SaveFileUtil.saveBitmap1(this, ImageUtils.stringToBitmap(bestImage));
        // The decoded bitmap is written to path and then compressed to a second file. The success
        // and empty-answer callbacks each delete both files.
        File file = new File(BitmapUtil.compressImage(path));
        // This upload carries the jsonString extra from the launching intent, not personId.
        MultipartBody multipartBody = UploadFiles.filesToMultipartBodyReID(file.getAbsolutePath(), "", jsonString);
        App.api.reCheckfaceAuth(multipartBody).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>(this, "识别") {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        // Both files are removed before the success screen opens, and personId is
                        // passed on to it.
                        deleteFace(file);
                        deleteFace(new File(path));
                        Intent intent = new Intent(Face4Activity.this, AuthenSucessActivity.class);
                        intent.putExtra("personId", personId);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        // The empty answer is logged before the retry decision.
                        App.logShowObj(response);
                        deleteFace(file);
                        deleteFace(new File(path));
                        // Checked before the increment, so the flow ends on the failure at which i
                        // already equals 3 or more.
                        if (i >= 3) {
                            // updateStatus is asynchronous, so the result screen opens and this
                            // activity finishes without waiting for it. Its own success callback
                            // then calls finish again.
                            updateStatus();
                            Intent intent = new Intent(Face4Activity.this, AuthenticationResult2Activity.class);
                            intent.putExtra("personId", personId);
                            Face4Activity.this.startActivity(intent);

                            finish();
                        } else {
                            TostUtil.show("比对不合格，请重新比对！");
                            i++;
                            // onPause and onResume are called directly, so the base class's pause
                            // and resume handling runs again for another attempt.
                            onPause();
                            onResume();
                        }
                    }
                });
    }

    /**
     * Reports status "2" for personId. On success it shows the server message and finishes; an
     * empty answer only shows the message.
     */
    void updateStatus() {
        CommonsysReq commonsysReq = new CommonsysReq();
        commonsysReq.personId=personId;
        commonsysReq.status="2";

        App.api.updateStatus(commonsysReq).compose(RetrofitUtils.<BaseBeanRsp<Object>>toMain())
                .subscribe(new BaseObserver<Object>( Face4Activity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<Object> object) {
                        App.logShowObj(object);
                        TostUtil.show(object.msg);
                        finish();

                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<Object> response) {
                        TostUtil.show(response.msg);

                    }


                });
    }

    /**
     * 删除保存的图片
     *
     * @param file
     */
    private void deleteFace(File file) {
        // Accepts a null or already removed file, and the result of delete is not checked.
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * 超时弹框
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(Face4Activity.this);
        mTimeoutDialog.setDialogListener(Face4Activity.this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by back or an outside touch, so it ends only through
        // onRecollect or onReturn. onPause is then called directly so the base class's pause
        // handling runs while it shows.
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        //  继续采集
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }

        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        // Runs the base class's resume handling directly, pairing with the onPause call made when
        // the dialog was shown.
        onResume();
    }

    @Override
    public void onReturn() {
        //  返回上个界面
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        // Leaves without any upload or status change.
        finish();
    }
}
