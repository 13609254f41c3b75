/*
 * Base screen for face liveness capture. In onCreate it picks one liveness action at random,
 * writes that action into the face SDK's config along with fixed thresholds, and initializes the
 * SDK. It releases the SDK when the screen is destroyed. The action list is static, so every
 * instance shares it, and each onCreate rebuilds it with exactly one entry before the config is
 * written. Subclasses add the completion and timeout-dialog handling; here the completion handler
 * only delegates and onReturn does nothing.
 */
package com.fenrator.hhh.h5new.home.baiduface;

import android.os.Bundle;
import android.util.Log;

import com.fenrator.hhh.h5new.home.baiduface.dialog.TimeoutDialog;
import com.fenrator.hhh.h5new.tools.UIUtils;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 人脸识别采集页面基类
 */
public class BaseActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Static, so there is one list for all screens built on this class. setFaceConfig passes this
     * same list to the SDK config.
     */
    public static List<LivenessTypeEnum> livenessList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so that a new screen does not append to the action left by an earlier
        // screen.
        livenessList.clear();
        // 随机选择眨眼或张嘴作为活体动作
        int  h=new Random().nextInt(10);
        // nextInt(10) gives 0..9, so 5..9 pick blinking and 0..4 pick mouth opening, an even
        // split. For example, h=7 gives Eye and h=2 gives Mouth.
        if(h>=5){
            livenessList.add(LivenessTypeEnum.Eye);
        }else{
            livenessList.add(LivenessTypeEnum.Mouth);
        }
        Log.e("TAG",""+h);
        // Must run after the list is filled, because setFaceConfig reads it.
        initLib();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SDK singleton that initLib initialized.
        FaceSDKManager.getInstance().release();
    }

    /**
     * 初始化检测
     */
    public void initLib() {
        // 为了android和ios 区分授权，appId=appname_face_android ,其中appname为申请sdk时的应用名
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        if (!setFaceConfig()) {
            UIUtils.showToast("初始化失败 = json配置文件解析出错");
            return;
        }
        // The callback only logs, so a failed initialize is shown neither to the user nor to
        // subclasses.
        FaceSDKManager.getInstance().initialize(
                this,
                "your-license-id-face-android",
                "idl-license.face-android",
                new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        Log.d("TAG", "初始化成功");
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        Log.d("TAG", "初始化失败");
                    }
                });
    }

    /**
     * 配置识别参数
     */
    public boolean setFaceConfig() {
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        faceConfig.setMinFaceSize(200); // 设置最小人脸size
        faceConfig.setNotFaceValue(0.6f); // 设置非人脸阀值
        faceConfig.setEyeClosedValue(0.7f); // 设置睁闭眼阀值
        faceConfig.setCacheImageNum(3); // 设置抓拍缓存张数
        // Passes the shared list chosen in onCreate, and the random count of 1 matches its single
        // entry.
        faceConfig.setLivenessTypeList(livenessList);
        faceConfig.setLivenessRandomCount(1);
        faceConfig.setLivenessRandom(true); // 设置支持非配置活体随机检测
        faceConfig.setSound(true); // 设置开启声音提示
        faceConfig.setScale(1.0f); // 设置图片缩放比例
        faceConfig.setCropHeight(640); // 设置提传natural图片的高
        faceConfig.setCropWidth(480); // 设置提传natural图片的宽
        faceConfig.setEnlargeRatio(1.5f);// enlargeRatio:设置抠图的人脸框的大小
        faceConfig.setSecType(0); // 设置安全等级

        faceConfig.setTimeDetectModule(15000);
        faceConfig.setFaceFarRatio(0.4f);
        faceConfig.setFaceClosedRatio(1.f);
        // The modified config is written back to the manager before initialize runs in initLib.
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
        return true;
    }


    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveness) {
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap, currentLiveness);

    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onRecollect() {
        // Restarts by calling onResume directly rather than through the lifecycle.
        this.onResume();
    }

    @Override
    public void onReturn() {

    }

}
