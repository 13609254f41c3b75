/*
 * Shows a centred, full-width dialog with a title and a time, which back press or an outside touch
 * can close. It has three actions: two only close it, and one opens StaffAttendanceRecordActivity
 * before closing. The four-argument constructor stores the texts, and onCreate binds them when the
 * dialog is first shown.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.StaffAttendanceRecordActivity;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class AttendanceDialog extends Dialog {
    Context context;
    private TextView title, enter, tv_time;
    String titleText, time, Status;

    /**
     * Fields are assigned after the theme constructor returns. They must be in place before
     * show(), because onCreate reads them at that point.
     */
    public AttendanceDialog(@NonNull Context context, String titleText, String time, String Status) {
        this(context, R.style.weclomePhoto);
        this.context = context;
        this.titleText = titleText;
        this.time = time;
        this.Status = Status;
    }

    public AttendanceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_attendance);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);

        // The edited layout params take effect only once they are written back to the window.
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        title = this.findViewById(R.id.title);
        tv_time = this.findViewById(R.id.time);
        title.setText(titleText);
        // The time follows a fixed label, with no separator added between them.
        tv_time.setText("打卡时间"+time);
        findViewById(R.id.del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the record screen with the dialog's own context, then closes the dialog
                // so it is not left over the new screen.
                context.startActivity(new Intent(context, StaffAttendanceRecordActivity.class));
                dismiss();
            }
        });
        enter = this.findViewById(R.id.enter);

        // The confirm text is set in code, which replaces whatever text the layout declares for
        // this view.
        enter.setText("确认");
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


    }


}
