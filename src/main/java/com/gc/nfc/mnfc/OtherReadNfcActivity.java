/*
 * Waits for a tag while the page is in front. onCreate checks the adapter and builds the pending
 * intent, and onResume and onPause switch foreground dispatch on and off. Each tag arrives through
 * onNewIntent at onTag, which reads it and returns the text. mPrompt, type and onTag are
 * package-visible so the write page can reuse this flow.
 */
package com.gc.nfc.mnfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gc.nfc.R;
import com.gc.nfc.utils.NfcUtils;

/**
 * 读芯片：等待标签贴近，读出文本后以 "NFC" 返回。TYPE 为 "1" 时按 DP 格式读取。
 * NFC 的检查与前台分发也供写芯片页（OtherWriteNfcActivity）使用。
 */
public class OtherReadNfcActivity extends AppCompatActivity {
    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;
    TextView mPrompt;
    String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nfc_tag);
        mPrompt = findViewById(R.id.nfc_prompt);
        mPrompt.setText("请将芯片贴近手机读取");
        findViewById(R.id.nfc_cancel).setOnClickListener(v -> finish());
        type = getIntent().getStringExtra("TYPE");

        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        if (mNfcAdapter == null) {
            Toast.makeText(this, "NFC功能不存在！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // With NFC switched off, the settings page is opened but this page stays, and dispatch
        // starts in onResume once the user comes back.
        if (!mNfcAdapter.isEnabled()) {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
        // 标签经前台分发回到本页的 onNewIntent；需可变以便系统填入标签
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        // SINGLE_TOP delivers the tag to this same instance's onNewIntent, and getClass makes a
        // subclass point at itself.
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Null filters and tech lists let this page receive every tag while it is in front.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Foreground dispatch may only stay enabled while the activity is resumed, so it is
            // switched off here.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onTag(intent);
    }

    /** 标签贴近 */
    void onTag(Intent intent) {
        String text;
        try {
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
                text = NfcUtils.readNfcTag(intent);
            } else if ("1".equals(type)) {
                text = NfcUtils.readNfcDp(this, intent);
            } else {
                text = NfcUtils.readNfc(this, intent);
            }
        } catch (RuntimeException e) {
            Log.w("Nfc", "read failed: " + e.getMessage());
            mPrompt.setText("读取失败，请重新贴近芯片");
            return;
        }
        Intent data = new Intent();
        data.putExtra("NFC", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
