/*
 * Receives the results the open SDK hands back to this app. onCreate and onNewIntent pass each
 * incoming intent to IWXAPI.handleIntent, which calls onReq or onResp. The page finishes after
 * either callback, or at once when handleIntent returns false.
 */
package com.fenrator.hhh.h5new.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrator.hhh.h5new.LoginActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调页：授权登录成功后把 code 广播给 LoginActivity，然后关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 与 LoginActivity 注册的 appid 相同
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful authorisation response with a non-empty code is forwarded; cancelled
        // or failed responses just close the page.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (!TextUtils.isEmpty(code)) {
                Intent intent = new Intent(LoginActivity.WECATREFRESHFINISH);
                // Limiting the broadcast to this package keeps the code away from receivers in
                // other apps.
                intent.setPackage(getPackageName());
                intent.putExtra("CODE", code);
                sendBroadcast(intent);
            }
        }
        finish();
    }
}
