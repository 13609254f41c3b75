/*
 * Lets the user pick an app-wide font scale from five steps on a slider and preview it before
 * saving. onCreate reads the stored scale from SharedPreferences and sets the slider and two
 * preview texts to match. Each slider move goes through init's listener into initFontScale, which
 * applies the scale to the resources and updates the previews and zt. The other button compares zt
 * with the value read at start; on a change and a confirmed dialog it saves zt and restarts
 * MainActivity in a fresh task.
 */
package com.fenrator.hhh.h5new.me;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrator.hhh.h5new.MainActivity;
import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.UiView.SetTextSizeView;
import com.fenrator.hhh.h5new.dialog.CenterDialog;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseActivity;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 调整字体
 */
public class FontSizeAcivity extends BaseActivity {


    private static final String fileName = "h5newfund_sp";

    @BindView(R.id.set_size)
    SetTextSizeView setSize;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.txt1)
    TextView txt1;
    @BindView(R.id.txt2)
    TextView txt2;
    @BindView(R.id.other)
    TextView other;
    /**
     * String form of the scale stored when the screen opened, e.g. "1.15"; compared with zt to
     * tell whether the user changed it.
     */
    private String oldSize;


    public int fontSzie;// 字体等级 1~5 范围

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_fontsize;
    }

    /**
     * Scale currently chosen; starts as the stored value and is replaced by each slider move in
     * initFontScale.
     */
    private float zt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("字体设置");
        init();
        // Falls back to 1.0 when nothing is stored yet.
        SharedPreferences sp = getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);

        oldSize = ""+sp.getFloat("zt", 1.0f);
        try {
            zt = Float.parseFloat(oldSize);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Switches on the float's string form, so only the five exact step values match; any other
        // stored value leaves the slider and previews as the layout sets them.
        switch (""+sp.getFloat("zt", 1.0f)){
            case"0.85":
                setSize.setCurrentProgress(0);
                // Previews use base sizes 15 and 13 times the scale, e.g. 0.85 gives 12.75 and
                // 11.05.
                txt1.setTextSize(12.75f);
                txt2.setTextSize(11.05f);
                break;
            case "1.0":
                setSize.setCurrentProgress(1);
                txt1.setTextSize(15f);
                txt2.setTextSize(13f);
                break;
            case "1.15":
                setSize.setCurrentProgress(2);
                txt1.setTextSize(17.25f);
                txt2.setTextSize(14.95f);
                break;
            case "1.3":
                setSize.setCurrentProgress(3);
                txt1.setTextSize(19.5f);
                txt2.setTextSize(16.9f);
                break;
            case "1.45":
                setSize.setCurrentProgress(4);
                txt1.setTextSize(21.75f);
                txt2.setTextSize(18.85f);
                break;



        }


        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sides are float-to-string conversions, so an unchanged scale such as 1.0
                // gives "1.0" on each side and shows the toast.
                if (!oldSize.equals(zt+"")) {

                    new CenterDialog(FontSizeAcivity.this, "新的字体大小需要确定后生效", new CenterDialog.exitListener() {
                        @Override
                        public void exit(boolean confirmed) {
                            if (confirmed) {
                                SharedPreferences sp = App.getInstance().getSharedPreferences("h5newfund_sp", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putFloat("zt", zt);
                                // commit writes synchronously, so the new scale is on disk before
                                // the task is cleared and MainActivity starts.
                                editor.commit();

                                Intent intent = new Intent(FontSizeAcivity.this, MainActivity.class);
                                // Clearing the task and starting MainActivity as the new root
                                // rebuilds the app's screens with the saved scale.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.putExtras(intent);
                                startActivity(intent);
                                finish();

                            }

                        }
                    }).show();
                }else{
                    TostUtil.show("字体大小未更新！");
                }
            }
        });


    }


    /**
     * Last value chosen on the slider; 1.0 until the first callback.
     */
    private float ztSize = 1.0f;

    private void init(){
        setSize.setOnPointResultListener(new SetTextSizeView.OnPointResultListener() {
            @Override
            public void onPointResult(int position) {

                //0~4 共5档
                fontSzie = (position + 1);

                // Each step adds 0.15 from 0.85, e.g. position 2 gives level 3 and scale 1.15.
                if (fontSzie == 1) {
                    ztSize = 0.85f;
                } else if (fontSzie == 2) {
                    ztSize = 1.0f;
                } else if (fontSzie == 3) {
                    ztSize = 1.15f;
                } else if (fontSzie == 4) {
                    ztSize = 1.3f;
                } else if (fontSzie == 5) {
                    ztSize = 1.45f;
                }

                initFontScale();


            }
        });
    }


    //根据ztSize 修改字体大小
    private void initFontScale() {
        Configuration configuration = getResources().getConfiguration();
        //点击辅助字体缩放倍数
        configuration.fontScale=ztSize;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Text sizes in sp scale by scaledDensity, e.g. density 2.0 and scale 1.3 give 2.6.
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        getBaseContext().getResources().updateConfiguration(configuration, metrics);
        //根据功能情况点击切换字体大小
        if (ztSize == 0) {
            Toast.makeText(this,"请设置字体大小",Toast.LENGTH_SHORT).show();
        }else{
            // Keeping zt in step with the slider is what the confirm button later compares and
            // saves.
            zt = ztSize;
            txt1.setTextSize(15f*ztSize);
            txt2.setTextSize(13f*ztSize);
        }
    }


    /**
     * Clicks on set_size also arrive here but match no case; only titleback acts.
     */
    @OnClick({ R.id.set_size, R.id.titleback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleback:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Skipping super means the back key never starts the default back handling, so
            // titleback is the way to leave.
            return false;//禁用返回键
        }
        return super.onKeyDown(keyCode, event);
    }
}
