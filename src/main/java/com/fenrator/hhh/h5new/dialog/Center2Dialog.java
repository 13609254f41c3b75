/*
 * Shows a titled two-button confirmation and reports the choice to an exitListener: false for
 * cancel, true for confirm. Neither button dismisses the dialog, so the listener has to close it.
 * Back press cancels the dialog, but a touch outside the window does not.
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

public class Center2Dialog extends Dialog {
    Context context;
    exitListener listener;
    private TextView title;
    String titleText;

    /**
     * Stores the title and listener after the theme constructor. onCreate reads both when the
     * dialog is first shown.
     */
    public Center2Dialog(@NonNull Context context, String titleText, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.titleText = titleText;
        this.listener = listener;
    }

    public Center2Dialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_center2);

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
        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the listener from the three-argument constructor, because it is called
                // here without a null check.
                listener.exit(false);
            }
        });
        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.exit(true);
            }
        });
    }

    public interface exitListener {
        /**
         * isExit is false from the cancel button and true from the enter button.
         */
        void exit(boolean isExit);
    }
}
