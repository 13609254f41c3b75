/*
 * Shows a QR code for the app download page under Constants.H5URL and lets the user share the same
 * link as plain text. onCreate turns the URL into a 500x500 bitmap with generateBitmap and hands
 * it to Glide for QRimgae. A click on btn first checks with isWeixinAvilible that the package
 * com.tencent.mm is installed, then sends the link through a chooser aimed at one share activity
 * in that package; titleback closes the screen. The fields title and QRimgae are set by
 * TuijianActivity_ViewBinding, so they must be bound before onCreate uses them.
 */
package com.fenrator.hhh.h5new.me;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TuijianActivity extends BaseActivity {


    /**
     * Set by TuijianActivity_ViewBinding and set back to null by its unbind, so both fields hold
     * views only between those two calls.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.QRimgae)
    ImageView QRimgae;

    @Override
    protected int getLayoutResID() {
        // This layout must contain title, QRimgae, btn and titleback, because the binding class
        // looks up each of them as a required view.
        return R.layout.activity_tuijian;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("推荐");
        // override(500, 500) matches the 500x500 bitmap built below, and the placeholder drawable
        // fills the view while Glide loads.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(500, 500)

                .placeholder(R.drawable.moren);
        // The QR content is built by the same concatenation as the link shared by btn, so the
        // scanned code and the shared text agree only while both expressions stay the same.
        Glide.with(this).load(generateBitmap(Constants.H5URL + "/appDownload.html", 500, 500))
                .apply(requestOptions).into(QRimgae);
    }

    /**
     * Encodes content as a QR matrix of width by height and copies it into an RGB_565 Bitmap;
     * returns null if ZXing throws WriterException.
     */
    private Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Map<EncodeHintType, Object> hst = new HashMap<>();
        // Tells the encoder to read the content as UTF-8, so non-ASCII characters in the URL are
        // encoded by that charset.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst);
            //二维矩阵转为一维像素数组
            int[] pixels = new int[width * height];
            // Flattens the matrix row by row into pixels: index = y * width + x, so with width 500
            // the module at x=3, y=2 goes to 2 * 500 + 3 = 1003; set modules become 0 and empty
            // ones 0xffffffff.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            // Offset 0 and stride width read pixels in the same row-major order the loop wrote;
            // RGB_565 keeps no alpha, so 0 is drawn as black and 0xffffffff as white.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    @OnClick({R.id.btn, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The share intent is built only when the package is installed; otherwise a toast
                // asks the user to install the client first.
                if (isWeixinAvilible(this)) {
                    //以下是得到指定包名的程序的Activity信息,包名和此Activity的名字
                    ComponentName componentName = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                    Intent intent = new Intent();
                    //用隐式意图来启动分享
                    intent.setAction(Intent.ACTION_SEND);  //"android.intent.action.SEND"
                    intent.setType("text/plain"); //type可以是"image/* text/plain "等等
                    intent.putExtra(Intent.EXTRA_TEXT, Constants.H5URL + "/appDownload.html");
                    intent.setComponent(componentName);  //调用指定的包图分享
                    // createChooser wraps the intent, which already names an explicit component,
                    // and passes the chooser title shown to the user.
                    startActivity(Intent.createChooser(intent, "建協云"));
                } else {
                    TostUtil.show("请您先安装微信客户端！");
                }


                break;
            case R.id.titleback:
                finish();
                break;
        }
    }

    /**
     * Scans every installed package for the exact name com.tencent.mm and returns true at the
     * first match; a null package list gives false.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

}
