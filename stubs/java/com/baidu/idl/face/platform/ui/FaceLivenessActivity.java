// Stand-in for the Baidu face SDK's FaceLivenessActivity (com.baidu.idl.face.platform.ui, offline
// vendor SDK with camera and native detector; the device is not rebuilt). A plain camera-less
// screen: it shows the liveness prompt from FaceConfig. The SDK has no verified licence here, so it
// takes no face, and after FaceConfig's detection time (counted from each onResume) the run ends
// with DetectRemindCodeTimeout; mViewBg is the dimmed layer the app shows over the screen then.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends Activity {
    protected boolean mIsCompletion;
    protected View mViewBg;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时",
                new HashMap<>(), new HashMap<>(), 0);
    };
    private TextView tipView;
    private List<LivenessTypeEnum> actions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF1E1E1E);

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        tipView = text("请把脸移入框内", 20);
        column.addView(tipView);
        int pad = (int) (12 * density);
        root.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = text("关闭", 16);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        mViewBg = new View(this);
        mViewBg.setBackgroundColor(0x99000000);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(this);
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setTextColor(0xFFFFFFFF);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /** (Re)starts a liveness run: new actions from the config, timer from now. */
    @Override
    protected void onResume() {
        super.onResume();
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        actions = new ArrayList<>(config.getLivenessTypeList());
        if (config.isLivenessRandom()) {
            Collections.shuffle(actions);
            int n = config.getLivenessRandomCount();
            if (n > 0 && n < actions.size()) actions = new ArrayList<>(actions.subList(0, n));
        }
        if (tipView != null) {
            StringBuilder tip = new StringBuilder();
            for (LivenessTypeEnum a : actions) tip.append(tip.length() > 0 ? "，" : "").append(a.tip);
            tipView.setText(tip.length() > 0 ? tip.toString() : "请把脸移入框内");
        }
        mIsCompletion = false;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, config.getTimeDetectModule());
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeout);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    /** Called when a liveness run ends; OK runs carry the pictures. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        if (tipView != null) tipView.setText(message);
    }
}
