package com.fenrator.hhh.h5new.home.qrCode;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.ActivityWebView;

import zbar.CaptureActivity;

/**
 * 扫一扫：zbar 的扫码页，识别到后交给 onScanResult()。
 * 默认处理：网址在 ActivityWebView 中打开，其他内容弹框显示。
 */
public class QRCodeActivity extends CaptureActivity {

    /**
     * Subclasses such as QRWxCodeActivity overwrite this title after calling super.onCreate.
     */
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = findViewById(R.id.title);
        title.setText("扫一扫");
    }

    /**
     * 识别结果
     */
    @Override
    protected void onScanResult(String result) {
        if (result.startsWith("http://") || result.startsWith("https://")) {
            Intent intent = new Intent(this, ActivityWebView.class);
            intent.putExtra("URL", result);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(result)
                    .setCancelable(false)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }
    }
}
