/*
 * Creates an OpenCV WeChatQRCode detector. init copies four bundled raw model files into the
 * app-private "qrcode" directory through copyRaw, then passes their absolute paths to the detector
 * constructor. Any exception, whether from copying or from construction, is logged and turned into
 * a null return, so callers must check for null.
 */
package demo;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.opencv.R;
import org.opencv.wechat_qrcode.WeChatQRCode;

/**
 * 微信二维码识别器：把打包的检测/超分模型复制到应用私有目录 "qrcode"，再用其路径创建识别器。
 */
public class WechatQr {
    private static final String TAG = "WechatQr";

    /**
     * 模型文件已存在且非空时不再复制。失败返回 null。
     */
    public static WeChatQRCode init(Context context) {
        File dir = context.getDir("qrcode", Context.MODE_PRIVATE);
        try {
            File detectProto = copyRaw(context, R.raw.detect_prototxt, new File(dir, "detect.prototxt"));
            File detectModel = copyRaw(context, R.raw.detect_caffemodel, new File(dir, "detect.caffemodel"));
            File srProto = copyRaw(context, R.raw.sr_prototxt, new File(dir, "sr.prototxt"));
            File srModel = copyRaw(context, R.raw.sr_caffemodel, new File(dir, "sr.caffemodel"));
            return new WeChatQRCode(detectProto.getAbsolutePath(), detectModel.getAbsolutePath(),
                    srProto.getAbsolutePath(), srModel.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "WeChatQRCode init failed: " + e);
            return null;
        }
    }

    private static File copyRaw(Context context, int resId, File target) throws IOException {
        if (target.exists() && target.length() > 0) {
            return target;
        }
        // Writes to a ".tmp" sibling and then renames it. An interrupted copy therefore never
        // leaves a partial file under the target name, which the non-empty check above would
        // accept as complete on the next run.
        File tmp = new File(target.getPath() + ".tmp");
        try (InputStream in = context.getResources().openRawResource(resId);
             OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        // A failed rename throws, and init reports that as a null detector.
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
        return target;
    }
}
