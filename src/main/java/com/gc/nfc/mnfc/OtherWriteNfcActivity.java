/*
 * Reuses the read page's NFC checks and foreground dispatch but replaces onTag, so each tag that
 * arrives is written rather than read.
 */
package com.gc.nfc.mnfc;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gc.nfc.utils.NfcUtils;

/**
 * 写芯片：等待标签贴近，写入 "NFC" 的文本，成功后以 "NFCresult" 返回。TYPE 为 "1" 时按 DP 格式写。
 */
public class OtherWriteNfcActivity extends OtherReadNfcActivity {
    /** 写成功时返回给页面的内容 */
    private static final String SUCCEED = "NFCsucceed";
    /** 数据起始扇区 */
    private static final int DATA_SECTOR = 5;

    private String data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent assigns mPrompt before its adapter check, so it is set even when the parent
        // has already finished.
        mPrompt.setText("请将芯片贴近手机写入");
        data = getIntent().getStringExtra("NFC");
    }

    @Override
    void onTag(Intent intent) {
        if (data == null) {
            Toast.makeText(this, "请传入要写入芯片的数据！", Toast.LENGTH_SHORT).show();
            return;
        }
        // No WebView is passed, so success is reported only through the toast and the result;
        // DATA_SECTOR equals the sector NfcUtils reads from.
        boolean ok = "1".equals(type)
                ? NfcUtils.writeData42(intent, DATA_SECTOR, data, SUCCEED, this, null)
                : NfcUtils.writeData0(intent, DATA_SECTOR, data, SUCCEED, this, null);
        if (!ok) {
            mPrompt.setText("写入失败，请重新贴近芯片");
            return;
        }
        Intent result = new Intent();
        result.putExtra("NFCresult", SUCCEED);
        setResult(RESULT_OK, result);
        finish();
    }
}
