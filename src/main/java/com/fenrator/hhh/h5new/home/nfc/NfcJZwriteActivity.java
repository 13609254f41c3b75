/*
 * Writes a number to a chip, reusing the parent's adapter setup and foreground dispatch. Its onTag
 * writes the "SN" extra to the chip, then sends the chip id as uppercase hex together with SN to
 * nfcNet. The uploading flag is set before the request and cleared in both callbacks, so taps are
 * dropped while a bind is in flight. Only code 200 or 0 sets the result and closes the screen; any
 * other reply leaves it waiting for another tap.
 */
package com.fenrator.hhh.h5new.home.nfc;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.RetrofitApiUtils;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.gc.nfc.utils.NfcUtils;

import io.reactivex.functions.Consumer;

/**
 * H5 页面 writeNFCJZ(sn)：把样品编号 "SN" 写入芯片，再把芯片号与样品绑定（nfcNet），
 * 成功后以 "NFCresult" 返回（请求码 102）。
 */
public class NfcJZwriteActivity extends NfcActivity {

    /**
     * Written to the chip and sent as sampleId.
     */
    private String sn;
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sn = getIntent().getStringExtra("SN");
        title.setText("NFC写入");
        // Without a number, the screen closes and no tag is written.
        if (TextUtils.isEmpty(sn)) {
            TostUtil.show("请传入要写入芯片的数据！");
            finish();
        }
    }

    @Override
    protected void onTag(Intent intent) {
        // Taps that arrive while a bind request is pending are dropped.
        if (uploading) {
            return;
        }
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // NDEF 芯片写文本记录，MIFARE 卡从第 5 扇区写；结果由 NfcUtils 提示
        if (!NfcUtils.writeData4(intent, 5, sn, "写入成功！", this)) {
            // A failed write stops here, so a chip is bound only after the number is on it.
            return;
        }
        // The chip's hardware id is bound, not the text just written.
        bind(toHex(tag.getId()));
    }

    /**
     * 芯片号（codes）与样品（sampleId）绑定
     */
    private void bind(String chipCode) {
        // Set before the request starts, so a quick second tap is already dropped.
        uploading = true;
        BaseObjReq req = new BaseObjReq();
        req.codes = chipCode;
        req.sampleId = sn;
        RetrofitApiUtils.createApi().nfcNet(req).compose(RetrofitUtils.toMain())
                .subscribe(new Consumer<BaseBeanRsp<String>>() {
                    @Override
                    public void accept(BaseBeanRsp<String> rsp) throws Exception {
                        App.logShowObj(rsp);
                        uploading = false;
                        TostUtil.show(rsp.msg);
                        // Any code other than 200 or 0 only shows the message, leaving the screen
                        // open for another try with uploading already cleared.
                        if (rsp.code == 200 || rsp.code == 0) {
                            Intent data = new Intent();
                            data.putExtra("NFCresult", "NFCsucceed");
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A request failure clears the flag so the user can tap again.
                        uploading = false;
                        TostUtil.show(R.string.reqFailure);
                    }
                });
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two uppercase hex digits, and negative bytes print unsigned:
            // {0x04, (byte) 0xA1} gives "04A1".
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }
}
