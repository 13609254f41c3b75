/*
 * Bottom date-picker sheet whose confirm button reads the picker's year, month and day, formats
 * them as a padded date string and passes it to the listener before closing. Cancel, back or an
 * outside tap closes it with no callback.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

import java.util.Locale;

/**
 * Date picker that hands the chosen day to the listener as "yyyy-MM-dd". It opens on today.
 */
public class DataDialog extends Dialog {
    Activity context;
    GetdatapickerLisenter lisenter;

    public DataDialog(Activity context, GetdatapickerLisenter lisenter) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.lisenter = lisenter;
    }

    public DataDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_data);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        // The picker is captured by the confirm lambda and read only when confirm is tapped, so
        // the value sent is whatever the user scrolled to.
        DatePicker datePicker = findViewById(R.id.datePicker);
        findViewById(R.id.cancer).setOnClickListener(view -> dismiss());
        findViewById(R.id.enter).setOnClickListener(view -> {
            // DatePicker months count from 0.
            String date = String.format(Locale.CHINA, "%04d-%02d-%02d",
                    datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
            // %04d and %02d zero-pad, so month index 0 with day 7 yields "-01-07"; the fixed
            // locale keeps the digits independent of the device setting.
            lisenter.Getdata(date);
            dismiss();
        });
    }

    public interface GetdatapickerLisenter {
        void Getdata(String date);
    }
}
