/*
 * Shows an invitation screen: the current user is fetched from the auth API, the user's name and
 * avatar are filled in, and for the company matching the user's unitId an invitation link is built
 * and drawn as a QR code. getUser_2 runs from onCreate and is the only writer of companyCode. The
 * share button reads companyCode, so until the response arrives, or when no company matches,
 * sharing stops with a toast. Sharing also requires the target messaging package to be installed,
 * which isWeixinAvilible checks first.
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
import com.fenrator.hhh.h5new.network.Constants;
import com.fenrator.hhh.h5new.network.RetrofitAuthUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.UserLoginReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetUserRsp;
import com.fenrator.hhh.h5new.tools.CDUtil;
import com.fenrator.hhh.h5new.tools.PrefUtils;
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

/**
 * Invitation screen; the view fields below are assigned by the generated binding class before
 * onCreate touches them.
 */
public class InviteCodeActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.info)
    ImageView info;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.company)
    TextView company;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.QRimgae)
    ImageView QRimgae;
    /**
     * Invitation link built in getUser_2. It stays empty until a matching company with a non-empty
     * unitCode is found, and onViewClicked treats empty as "no invite code".
     */
    String companyCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title is set here; everything else is filled asynchronously by getUser_2.
        title.setText("邀请加入");

        getUser_2();
    }
    //根据内容用QRCodeWriter生成二维码数据矩阵，再转换成bitmap
    private Bitmap generateBitmap(String content, int widthPix, int heightPix) {
        QRCodeWriter writer = new QRCodeWriter();
        // Forces UTF-8 so non-ASCII text in the content, such as Chinese company names, is encoded
        // consistently.
        Map<EncodeHintType, String> map = new HashMap<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8"); //设置编码
        try {
            // The matrix is scaled to the requested pixel size, so each (x, y) maps directly to
            // one output pixel.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, map);
            // Row-major pixel buffer: index = y * widthPix + x, so with width 500 the point x=3,
            // y=2 lands at 1003.
            int[] pixel = new int[widthPix * heightPix];
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    if (matrix.get(x, y)) {
                        pixel[y * widthPix + x] = 0x00000000;//数据矩阵图中的黑点部分
                    } else {
                        pixel[y * widthPix + x] = 0xffffffff;//数据矩阵图中的白点部分
                    }
                }
            }
            // RGB_565 stores no alpha and uses 2 bytes per pixel, which is enough for a two-colour
            // code.
            return Bitmap.createBitmap(pixel, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_companycode;
    }

    /**
     * Handles both the share button and the title-bar back arrow; the generated binding routes
     * both clicks here.
     */
    @OnClick({R.id.btn, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn:
                //点击分享按钮，
                if (!isWeixinAvilible(this))
                    TostUtil.show("请您先安装微信客户端！");
                else {
                    // Guards against sharing before getUser_2 has produced a link, or when no
                    // company matched.
                    if (TextUtils.isEmpty(companyCode)) {
                        TostUtil.show("邀请码不存在！");
                        return;
                    }
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);//action为发送
                    shareIntent.setType("text/plain"); //分享内容的类型
                    //创建分享内容
                    shareIntent.putExtra(Intent.EXTRA_TEXT, companyCode);
                    // An explicit component sends the intent straight to that app's share screen
                    // instead of letting the system list every ACTION_SEND handler.
                    shareIntent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));

                    // The intent is still wrapped in a chooser with the given title; with the
                    // explicit component, only that target applies.
                    startActivity(Intent.createChooser(shareIntent, "建協云"));
                }
                break;
            case R.id.titleback:
                finish();
                break;
        }
    }

    //判断是否在装微信客户端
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

    /**
     * Loads the current user with the stored token (empty if none) and, on success, drives all of
     * the screen's dynamic content.
     */
    void getUser_2() {
        final UserLoginReq req = new UserLoginReq();
        req.token = PrefUtils.getString(App.getInstance(), "token", "");
        RetrofitAuthUtils.createApi().userJwt(req)
                .compose(RetrofitUtils.toMain())
                .subscribe(new BaseObserver<GetUserRsp>(this) {
                    @Override
                    protected void onHandleSuccess(BaseBeanRsp<GetUserRsp> response) {
                        App.logShowObj(response);
                        // Caches the whole user payload under "LoginDate" before the null check,
                        // so a null payload is stored too.
                        CDUtil.saveObject(response.data, "LoginDate");
                        if (response.data != null) {
                            name.setText(TextUtils.isEmpty(response.data.name) ? "" : response.data.name);
                            // A random UUID signature makes every load a new cache key, so the
                            // avatar is fetched again each time instead of showing a stale image.
                            RequestOptions options = new RequestOptions()
                                    .centerCrop()
                                    .placeholder(R.drawable.admine)//加载成功之前占位图
                                    .signature(new ObjectKey(UUID.randomUUID().toString()))
                                    .priority(Priority.HIGH);
                            Glide.with(InviteCodeActivity.this)
                                    .load(Constants.URL + Constants.IMGURL + response.data.id)
                                    .apply(options)
                                    .into(info);

                            // Options for the QR image: cached on disk, center-cropped and sized
                            // 500x500 to match the generated bitmap.
                            RequestOptions options1 = new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)//同时调用存和取的缓存
                                    .override(500, 500)
                                    .placeholder(R.drawable.moren);

                            if (response.data.companyList != null && response.data.companyList.size() > 0) {
                                // Every company whose id equals the user's unitId and has a
                                // unitCode overwrites companyCode, so with duplicates the last one
                                // in the list wins.
                                for (GetUserRsp.CompanyListBean companyListBean : response.data.companyList) {
                                    if (response.data.unitId.equals(companyListBean.companyId)){
                                        if (!TextUtils.isEmpty(companyListBean.unitCode)) {
                                            // &, # and space in the company name are
                                            // percent-escaped so they cannot split the query
                                            // string. For example, "A&B Co" becomes "A%26B%20Co".
                                            // Other reserved characters are left as they are.
                                            companyCode = Constants.H5URL + "/invitation?unitName="+companyListBean.companyName.replace("&", "%26").replace("#", "%23").replace(" ", "%20") +
                                                    "&unitId="+companyListBean.companyId+
                                                    "&managementId=" + response.data.managementId+
                                                    "&inviteesId=" + response.data.id+
                                                    "&systemCode=YOUR_SYSTEM_CODE";
                                            // Glide receives the bitmap from generateBitmap
                                            // directly, so the same link string is both shown as a
                                            // QR code and shared by the button.
                                            Glide.with(InviteCodeActivity.this)
                                                    .load(generateBitmap(companyCode, 500, 500))
                                                    .apply(options1)
                                                    .into(QRimgae);
                                            company.setText(companyListBean.companyName + "");
                                            text.setText("扫一扫或分享好友邀请加入组织");
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    protected void onHandleEmpty(BaseBeanRsp<GetUserRsp> response) {
                        TostUtil.show(response.msg);
                    }
                });
    }
}
