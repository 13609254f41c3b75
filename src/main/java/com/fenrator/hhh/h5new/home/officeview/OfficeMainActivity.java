/*
 * Start screen where the user types a document URL. It begins preloading the TBS core on creation,
 * and on each tap it opens OfficeWebActivity with the typed text passed as PARAM_URL.
 */
package com.fenrator.hhh.h5new.home.officeview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.officeview.utils.TBSUtil;
import com.tencent.smtt.sdk.QbSdk;

public class OfficeMainActivity extends AppCompatActivity {

    private Button btn_open;
    private EditText et_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officemain);

        btn_open = findViewById(R.id.btn_open);
        et_content = findViewById(R.id.et_content);

        TBSUtil.init();//x5内核预加载

        btn_open.setOnClickListener((v1) ->{
                // Empty input is ignored without any message.
                if(TextUtils.isEmpty(et_content.getText().toString())){
                    return;
                }
                // Opening is refused until QbSdk reports the core loaded, so the user has to tap
                // again once preloading has finished.
                if(!QbSdk.isTbsCoreInited()){
                    Toast.makeText(this, "TBS内核未加载成功，请稍后...", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(this, OfficeWebActivity.class);
                intent.putExtra(OfficeWebActivity.PARAM_URL, et_content.getText().toString());
                startActivity(intent);
        });
    }
}
