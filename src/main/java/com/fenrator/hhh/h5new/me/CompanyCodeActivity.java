/*
 * Shows the current user's name and avatar along with their organisation code, both as a QR image
 * and as text. After getUser_2 fetches the profile, the company whose unitId matches the user's
 * unitCompanyId provides the code. That code is then drawn through generateBitmap, displayed, and
 * stored in companyCode. The share button uses that stored value and sends it as plain text to a
 * fixed WeChat share screen. It first checks that the WeChat package is installed and that a code
 * has been loaded.
 */
package com.fenrator.hhh.h5new.me;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserInfoRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CompanyCodeActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.QRimgae)
    ImageView QRimgae;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.text)
    TextView text;
    /**
     * Taken from the "ucenterId" extra; used as the lookup key for the profile request.
     */
    String ucenterId;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_companycode;
    }


    /**
     * Stays empty until a matching company with a non-empty code is found, and the share button
     * refuses while it is empty.
     */
    String companyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("我的组织码");
        ucenterId = getIntent().getStringExtra("ucenterId");
        App.logShow("" + ucenterId);
        getUser_2();
    }

    /**
     * Encodes the content as a UTF-8 QR code and copies it module by module into a row-major pixel
     * array, where index = row × width + column. For width 500, row 2, column 3 is index 1003.
     * Returns null if encoding fails.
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
                    if (encode.get(j, i)) {
                        // In RGB_565 the alpha byte is dropped, so set modules become black and
                        // unset ones white.
                        pixels[i * width + j] = 0x00000000;
                    } else {
                        pixels[i * width + j] = 0xffffffff;
                    }
                }
            }
            // The stride equals the width because the rows are packed with no padding.
            return Bitmap.createBitmap(pixels, 0, width, width, height,
                    Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }


    @OnClick({R.id.btn, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                // The package check comes first, since the share intent below targets a WeChat
                // component directly.
                if (!isWeixinAvilible(this)) {
                    TostUtil.show("请您先安装微信客户端！");
                    return;
                }
                if (TextUtils.isEmpty(companyCode)) {
                    TostUtil.show("组织码不存在！");
                    return;
                }
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);//设置分享行为
                shareIntent.setType("text/plain");//设置分享内容的类型
                shareIntent.putExtra(Intent.EXTRA_TEXT, companyCode);//添加分享内容
                //创建分享的Dialog
                shareIntent.setComponent(new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI"));
                // Wraps the explicit intent in a chooser titled with the app's display name.
                shareIntent = Intent.createChooser(shareIntent, "建協云");
                startActivity(shareIntent);
                break;
            case R.id.titleback:
                finish();
                break;
        }

    }

    /**
     * 判断是否安装了微信客户端
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            // Scans every installed package and returns on the first exact name match.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Requests the profile through the authenticated API. If the extra was missing, the
     * concatenation sends the text "null".
     */
    void getUser_2() {
        UserLoginReq req = new UserLoginReq();
        req.ucenterId = "" + ucenterId;
        RetrofitAuthUtils.createApi().getUserInfoByUcenterId(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetUserInfoRsp>(CompanyCodeActivity.this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetUserInfoRsp> rsp) {
                        App.logShowObj(rsp);
                        if (rsp.data != null) {
                            name.setText(TextUtils.isEmpty(rsp.data.realName) ? "" : rsp.data.realName);
                            // A fresh random signature on every load prevents cached avatar images
                            // from being reused.
                            RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.admine).signature(new ObjectKey(UUID.randomUUID().toString())).priority(Priority.HIGH);
                            Glide.with(CompanyCodeActivity.this).load(rsp.data.headImage).apply(options).into(info);
                            // The QR bitmap is loaded at a fixed 500×500 size, matching the size
                            // it was generated at.
                            RequestOptions options1 = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(500, 500).placeholder(R.drawable.moren);
                            if (rsp.data.companyList != null && rsp.data.companyList.size() > 0) {
                                for (GetUserInfoRsp.CompanyListBean item : rsp.data.companyList) {
                                    // The loop does not stop at a match, so if several companies
                                    // match, the last one with a non-empty code is what remains
                                    // shown and shared.
                                    if (rsp.data.unitCompanyId.equals(item.unitId)) {
                                        if (!TextUtils.isEmpty(item.companyCode)) {
                                            Glide.with(CompanyCodeActivity.this).load(generateBitmap(item.companyCode, 500, 500)).apply(options1).into(QRimgae);
                                            companyCode = item.companyCode;
                                            company.setText("" + item.unitName);
                                            // The code is also shown as text so it can be typed in
                                            // by hand.
                                            text.setText("扫一扫或输入" + item.companyCode + ",加入组织");
                                        }
                                    }
                                }
                            }
                        }

                    }


                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetUserInfoRsp> rsp) {
                        TostUtil.show(rsp.msg);
                    }
                });
    }


}
