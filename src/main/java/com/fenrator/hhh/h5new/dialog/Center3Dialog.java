/*
 * Shows a titled confirmation in which only the confirm button reaches the listener, always with
 * true, and both buttons close the dialog. Back press cancels it, but an outside touch does not.
 * Neither way of cancelling tells the listener.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class Center3Dialog extends Dialog {
    Context context;
    exitListener listener;
    private TextView title;
    String titleText;

    public Center3Dialog(@NonNull Context context, String titleText, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public Center3Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_center3);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.alpha = 1.0f;
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);

        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        title = this.findViewById(R.id.title);
        title.setText(titleText);
        // Cancel closes the dialog without telling the listener, so callers only ever receive
        // true.
        findViewById(R.id.cancer).setOnClickListener(view -> dismiss());
        // The listener runs before dismiss(), so its code executes while the dialog is still
        // showing.
        findViewById(R.id.enter).setOnClickListener(view -> { listener.exit(true); dismiss(); });
    }

    public interface exitListener {
        void exit(boolean isExit);
    }
}
