package com.gc.nfc.mnfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gc.nfc.R;
import com.gc.nfc.utils.NfcUtils;

/**
 * 写芯片：等待标签贴近，写入 "NFC" 的文本，成功后以 "NFCresult" 返回。TYPE 为 "1" 时按 DP 格式写。
 */
public class OtherWriteNfcActivity extends AppCompatActivity {
    /** 写成功时返回给页面的内容 */
    private static final String SUCCEED = "NFCsucceed";
    /** 数据起始扇区 */
    private static final int DATA_SECTOR = 5;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    private TextView mPrompt;
    private String data;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_tag);
        mPrompt = findViewById(R.id.nfc_prompt);
        mPrompt.setText("请将芯片贴近手机写入");
        findViewById(R.id.nfc_cancel).setOnClickListener(v -> finish());
        data = getIntent().getStringExtra("NFC");
        type = getIntent().getStringExtra("TYPE");

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Toast.makeText(this, "NFC功能不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (!mNfcAdapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (data == null) {
            Toast.makeText(this, "请传入要写入芯片的数据！", Toast.LENGTH_SHORT).show();
            return;
        }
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
