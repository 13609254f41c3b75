/*
 * Shows a centred, full-width two-button prompt and reports the choice to the exitListener passed
 * in: the cancel button calls exit(false), the enter button exit(true). Neither button dismisses
 * the dialog, so closing it is left to the listener. The back key can cancel it, but taps outside
 * cannot.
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

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class TuijianDialog extends Dialog {
    Context context;
    private TextView title;
    String message;
    exitListener listener;

    public TuijianDialog(Context context, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
    }


    public TuijianDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tuijian);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        setCancelable(true);
        // A back press still cancels the dialog without calling the listener, so the listener
        // hears only about button taps.
        setCanceledOnTouchOutside(false);

        title = findViewById(R.id.title);

        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exit(false);
            }
        });

        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.exit(true);

            }
        });

    }

    /**
     * The listener must be non-null, because both click handlers call it without a check.
     */
    public interface exitListener {
        void exit(boolean exit);
    }
}
