/*
 * Shows a centered dialog holding a QR code for codeId. onCreate builds the code bitmap with ZXing
 * at 500 by 500 pixels and hands it to Glide. Glide applies centre cropping, full disk caching, a
 * 500 by 500 target size and a placeholder image.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码
 */
public class QRcodeDialog extends Dialog {

    private ImageView qrimage;
    Context context;
    String codeId;

    public QRcodeDialog(Context context, int theme) {
        super(context, theme);
    }

    public QRcodeDialog(Context context, String codeId) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.codeId = codeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_qrcode_dialog);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 1.0;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context); // 设置宽度
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        qrimage = findViewById(R.id.QRimgae);
        Log.d("CD", "===" + codeId);
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(500, 500)
                .placeholder(R.drawable.moren);
        // A null or empty codeId skips loading, and the image view keeps its layout contents.
        if (!TextUtils.isEmpty(codeId)) {
            Glide.with(context).load(generateBitmap(codeId, 500, 500)).apply(options).into(qrimage);
        }
    }


    /**
     * Encodes content as a UTF-8 QR code and turns the bit matrix into pixels row by row. Returns
     * null if encoding throws WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix encode = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            int[] pixels = new int[width * height];
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    // The matrix is read as (x, y) = (j, i), and the pixel index is row-major.
                    // With width 500, the point x=3, y=2 lands at 2*500+3 = 1003.
                    if (encode.get(j, i)) {
                        // Set modules get 0x00000000, which RGB_565 shows as black because it has
                        // no alpha; unset modules get white.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // The stride equals width, so each row follows the previous one with no padding.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

}
