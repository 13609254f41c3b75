// Stand-in for the Baidu face SDK's FaceSDKManager (com.baidu.idl.face.platform, offline vendor SDK
// with native detector, not served). It holds the FaceConfig. The vendor's offline licence cannot be
// checked by a stand-in, and no licence is made for it: initialize() always answers initFailure
// (ERROR_LICENSE, or ERROR_LICENSE_FILE when the named licence file is not among the assets), and
// the liveness screen then takes no face, as the unlicensed SDK detects nothing.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

import java.io.IOException;
import java.io.InputStream;

public class FaceSDKManager {
    private static final int ERROR_LICENSE_FILE = -1;
    private static final int ERROR_LICENSE = -2;
    private static FaceSDKManager instance;
    private FaceConfig faceConfig = new FaceConfig();

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) instance = new FaceSDKManager();
        return instance;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        try (InputStream in = context.getAssets().open(licenseFileName)) {
            callback.initFailure(ERROR_LICENSE, "licence " + licenseId + " cannot be verified by the stand-in");
        } catch (IOException e) {
            callback.initFailure(ERROR_LICENSE_FILE, "licence file " + licenseFileName + " not found");
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /** Drops the settings; the next screen sets them again. */
    public void release() {
        faceConfig = new FaceConfig();
    }
}
