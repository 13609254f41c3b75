/*
 * Shows a titled notice with a single button; it closes on confirm, back press or an outside
 * touch. The listener is optional: the two-argument constructor leaves it null, and the confirm
 * handler checks for that. With no listener the dialog works as a plain message.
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

public class CenterDoDialog extends Dialog {
    Context context;
    exitListener listener;
    private TextView title;
    String titleText;

    /**
     * Leaves listener null, so confirm only dismisses.
     */
    public CenterDoDialog(@NonNull Context context, String titleText) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.titleText = titleText;

    }

    public CenterDoDialog(@NonNull Context context, String titleText, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public CenterDoDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_centerdo);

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
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This null check is what lets the two-argument constructor be used. When a
                // listener is present, it receives true before the dialog is dismissed.
                if (listener != null) {
                    listener.exit(true);
                }
                dismiss();
            }
        });
    }

    /**
     * Called only with true, from the confirm button, and never for back press or an outside
     * touch.
     */
    public interface exitListener {
        void exit(boolean isExit);
    }
}
