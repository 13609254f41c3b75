// Stand-in for the Baidu face SDK's FaceLivenessActivity (com.baidu.idl.face.platform.ui, offline
// vendor SDK with camera and native detector; the device is not rebuilt). A plain camera-less
// screen: it shows the liveness prompt from FaceConfig and a "选择照片" button. A face picture comes
// in through submitFaceImage(Bitmap) (the button feeds it a picked image); it is scaled to the
// configured crop size and handed to onLivenessCompletion(OK, ..) as Base64 JPEG, with
// mIsCompletion set. With no picture within FaceConfig's detection time (counted from each
// onResume) the run ends with DetectRemindCodeTimeout; mViewBg is the dimmed layer the app shows
// over the screen then. Picture keys are "<kind>_<index>_<score>", the score being 1.0 as no
// quality is measured.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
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

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class FaceLivenessActivity extends Activity {
    private static final int REQUEST_PICK = 0xFACE;

    protected boolean mIsCompletion;
    protected View mViewBg;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        capturing = false;
        onLivenessCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "检测超时",
                new HashMap<>(), new HashMap<>(), 0);
    };
    private TextView tipView;
    private boolean capturing;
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
        TextView pick = text("选择照片", 16);
        pick.setBackgroundColor(0xFF1976D2);
        int pad = (int) (12 * density);
        pick.setPadding(pad * 2, pad, pad * 2, pad);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad * 2;
        column.addView(pick, lp);
        pick.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (intent.resolveActivity(getPackageManager()) != null) startActivityForResult(intent, REQUEST_PICK);
        });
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
        capturing = true;
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, config.getTimeDetectModule());
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(timeout);
        capturing = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(timeout);
        super.onDestroy();
    }

    /**
     * Hands in the face picture of the running liveness check. Returns false when no run is going
     * on (paused, finished or timed out), or when the SDK has no verified licence.
     */
    public boolean submitFaceImage(Bitmap face) {
        if (!capturing || face == null || !FaceSDKManager.getInstance().isLicensed()) return false;
        capturing = false;
        handler.removeCallbacks(timeout);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        Bitmap crop = Bitmap.createScaledBitmap(face, config.getCropWidth(), config.getCropHeight(), true);
        float scale = config.getScale() > 0 ? config.getScale() : 1f;
        Bitmap src = scale == 1f ? face : Bitmap.createScaledBitmap(face,
                Math.max(1, Math.round(face.getWidth() * scale)), Math.max(1, Math.round(face.getHeight() * scale)), true);
        HashMap<String, ImageInfo> cropMap = new HashMap<>();
        HashMap<String, ImageInfo> srcMap = new HashMap<>();
        cropMap.put("bestCropImage_0_1.0", new ImageInfo(toBase64(crop)));
        srcMap.put("bestSrcImage_0_1.0", new ImageInfo(toBase64(src)));
        mIsCompletion = true;
        onLivenessCompletion(FaceStatusNewEnum.OK, "活体检测成功", cropMap, srcMap, actions.size());
        return true;
    }

    private static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) return;
        Uri uri = data.getData();
        // the result arrives before onResume restarts the run, so the picture waits for it
        handler.post(() -> {
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) submitFaceImage(bitmap);
            } catch (Exception e) {
                tipView.setText("照片无法读取");
            }
        });
    }

    /** Called when a liveness run ends; OK runs carry the pictures. */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap, int currentLivenessCount) {
        if (tipView != null) tipView.setText(message);
    }
}
