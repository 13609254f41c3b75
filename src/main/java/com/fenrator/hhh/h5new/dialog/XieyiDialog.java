/*
 * Centred consent dialog, four fifths of the screen width, whose two buttons each dismiss it and
 * then report the choice through exitListener.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

/**
 * First-start consent to the user agreement and privacy policy. It cannot be dismissed without
 * a choice: 同意 reports true, 不同意 reports false.
 */
public class XieyiDialog extends Dialog {
    Context context;
    exitListener listener;

    public XieyiDialog(Context context, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
    }

    public XieyiDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_xieyi);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.CENTER;
        // Integer maths: a 720-pixel screen gives 576.
        lp.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
        dialogWindow.setAttributes(lp);
        // 必须选择同意或不同意
        setCancelable(false);
        // Without these two calls, back or an outside tap would close the dialog with no callback,
        // leaving the caller with no answer.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.enter).setOnClickListener(view -> {
            // The dialog is gone before exit() runs, so whatever the listener does next, such as
            // finishing its activity, happens with no dialog on screen.
            dismiss();
            listener.exit(true);
        });
        findViewById(R.id.cancer).setOnClickListener(view -> {
            dismiss();
            listener.exit(false);
        });
    }

    public interface exitListener {
        void exit(boolean isAgree);
    }
}
