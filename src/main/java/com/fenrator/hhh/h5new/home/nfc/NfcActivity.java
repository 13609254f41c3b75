/*
 * Reads one NFC chip. onCreate gets the adapter and a PendingIntent aimed at this same activity as
 * single top. onResume and onPause switch foreground dispatch on and off, so tags come here only
 * while the screen is visible. onNewIntent passes tag intents to onTag, which reads the text,
 * broadcasts it within this package and closes. Subclasses override onTag to handle the tag
 * differently.
 */
package com.fenrator.hhh.h5new.home.nfc;

import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.gc.nfc.utils.NfcUtils;

/**
 * H5 页面 NFC()：前台分发等待芯片，读出的文本以 GETDATA 广播交回页面。
 */
public class NfcActivity extends BaseActivity {

    /**
     * Package-private so the generated binding class can assign it.
     */
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_nfc_hint)
    TextView tvHint;

    private NfcAdapter mNfcAdapter;
    private PendingIntent mPendingIntent;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_nfc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("NFC");
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // Devices without NFC hardware get null and the screen closes; onResume and onPause check
        // for that null.
        if (mNfcAdapter == null) {
            TostUtil.show("NFC功能不存在！");
            finish();
            return;
        }
        // From Android 12 a PendingIntent must state its mutability; it is mutable because the
        // system adds the tag extras when it fires.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        mPendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), flags);
        // With NFC switched off, only the settings screen is opened; this screen stays, and
        // onResume enables dispatch again when the user returns.
        if (!mNfcAdapter.isEnabled()) {
            TostUtil.show("请先打开NFC");
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mNfcAdapter != null) {
            // Null filters and tech lists mean every tag type is delivered while this activity is
            // in front.
            mNfcAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mNfcAdapter != null) {
            // Foreground dispatch is only allowed while the activity is resumed, so it is turned
            // off on every pause.
            mNfcAdapter.disableForegroundDispatch(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a tag are ignored.
        if (intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) != null) {
            onTag(intent);
        }
    }

    /**
     * 读芯片：先取 NDEF 文本，没有时按扇区读 MIFARE 文本
     */
    protected void onTag(Intent intent) {
        String data = NfcUtils.readNfcTag(intent);
        if (TextUtils.isEmpty(data)) {
            try {
                // An IllegalStateException from this fallback counts as an empty read, so the user
                // is asked to try again instead of the screen crashing.
                data = NfcUtils.readNfc(this, intent);
            } catch (IllegalStateException e) {
                data = "";
            }
        }
        if (TextUtils.isEmpty(data)) {
            // The screen stays open and dispatch keeps waiting for another tap.
            TostUtil.show("未读取到芯片数据，请重新贴近！");
            return;
        }
        Intent result = new Intent(ActivityWebView.GETDATA);
        // Naming the package limits the broadcast to receivers in this app.
        result.setPackage(getPackageName());
        result.putExtra("DATA", data);
        sendBroadcast(result);
        // Each opening of the screen delivers at most one reading.
        finish();
    }

    @OnClick({R.id.titleback})
    public void onViewClicked(View view) {
        finish();
    }
}
