// Stand-in for the Baidu face SDK's FaceConfig (com.baidu.idl.face.platform, offline vendor SDK, not
// served): the detection settings. The liveness screen stand-in uses the actions list (and random
// pick), the crop size and the detection time-out; the face-quality thresholds, sound and security
// level only describe the request, as there is no detector.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {
    private int minFaceSize;
    private float notFaceValue;
    private float eyeClosedValue;
    private int cacheImageNum = 3;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    private int livenessRandomCount;
    private boolean livenessRandom;
    private boolean sound;
    private float scale = 1f;
    private int cropHeight = 640;
    private int cropWidth = 480;
    private float enlargeRatio;
    private int secType;
    private long timeDetectModule = 15000;
    private float faceFarRatio;
    private float faceClosedRatio;

    public void setMinFaceSize(int minFaceSize) {
        this.minFaceSize = minFaceSize;
    }

    public void setNotFaceValue(float notFaceValue) {
        this.notFaceValue = notFaceValue;
    }

    public void setEyeClosedValue(float eyeClosedValue) {
        this.eyeClosedValue = eyeClosedValue;
    }

    public void setCacheImageNum(int cacheImageNum) {
        this.cacheImageNum = cacheImageNum;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        this.livenessTypeList = list;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }

    public void setLivenessRandomCount(int count) {
        this.livenessRandomCount = count;
    }

    public int getLivenessRandomCount() {
        return livenessRandomCount;
    }

    public void setLivenessRandom(boolean random) {
        this.livenessRandom = random;
    }

    public boolean isLivenessRandom() {
        return livenessRandom;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    /** Scale applied to the saved pictures. */
    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public void setEnlargeRatio(float enlargeRatio) {
        this.enlargeRatio = enlargeRatio;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    /** Time in ms a liveness run may take before it ends with DetectRemindCodeTimeout. */
    public void setTimeDetectModule(long timeDetectModule) {
        this.timeDetectModule = timeDetectModule;
    }

    public long getTimeDetectModule() {
        return timeDetectModule;
    }

    public void setFaceFarRatio(float faceFarRatio) {
        this.faceFarRatio = faceFarRatio;
    }

    public void setFaceClosedRatio(float faceClosedRatio) {
        this.faceClosedRatio = faceClosedRatio;
    }
}
