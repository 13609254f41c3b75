/*
 * Splash step with no layout. Half a second after creation it starts OfficeMainActivity on the
 * main thread and finishes itself, so back doesn't return here.
 */
package com.fenrator.hhh.h5new.home.officeview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    void init(){
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, OfficeMainActivity.class));
            finish();
        }, 500);
    }
}
