/*
 * Shows a titled confirm/cancel dialog that back press or a touch outside it can also close. Only
 * the confirm button notifies the listener, always with true. Every other way of closing just
 * dismisses, so the caller gets no call when the user cancels.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class CenterDialog extends Dialog {
    Context context;
    exitListener listener;
    private TextView title;
    String titleText;

    /**
     * Stores the title and listener after the theme constructor. onCreate reads both on first
     * show, and the confirm button calls the listener without a null check.
     */
    public CenterDialog(@NonNull Context context, String titleText, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public CenterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_center);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);

        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

        title = this.findViewById(R.id.title);
        title.setText(titleText);
        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; the listener hears nothing.
                dismiss();
            }
        });
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss(), while the dialog is still on screen.
                listener.exit(true);
                dismiss();
            }
        });
    }

    public interface exitListener {
        void exit(boolean isExit);
    }
}
