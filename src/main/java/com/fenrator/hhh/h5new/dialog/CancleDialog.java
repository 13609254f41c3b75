/*
 * Asks for a password in a centred, full-width dialog that back press or an outside touch can
 * close. The enter button checks only that the trimmed input is non-empty. Any non-empty input
 * gets an error toast and the field is cleared.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;

public class CancleDialog extends Dialog {
    Context context;
    GetresultLisenter lisenter;

    public CancleDialog(@NonNull Context context, GetresultLisenter lisenter) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.lisenter = lisenter;
    }

    public CancleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_cancle_dialog);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);

        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        EditText text1 = this.findViewById(R.id.text1);
        this.findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input counts as empty because of trim(), so typing three spaces
                // shows the prompt toast and returns without touching the field.
                if (TextUtils.isEmpty(text1.getText().toString().trim())) {
                    TostUtil.show("请输入密码！");
                    return;
                }


                // Reached for every non-empty input: the error toast is shown and the text is
                // cleared so the user starts over.
                TostUtil.show("密码错误！");
                text1.setText("");

            }
        });
    }

    /**
     * Callback type with two result strings, supplied through the two-argument constructor.
     */
    public interface GetresultLisenter {
        void Getdata(String result1, String result2);
    }
}
