/*
 * A centred dialog, four fifths of the screen wide, whose two buttons forward to an
 * OnTimeoutDialogClickListener. The listener field is read at click time, so it can be set after
 * show(). A click with no listener does nothing, and neither button dismisses the dialog.
 */
package com.fenrator.hhh.h5new.home.baiduface.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

/**
 * Shown when face capture times out: 重新采集 calls onRecollect, 返回 calls onReturn. The caller
 * dismisses the dialog in those callbacks.
 */
public class TimeoutDialog extends Dialog {
    /**
     * Kept only to size the window from the screen width.
     */
    private final Context context;
    private OnTimeoutDialogClickListener dialogListener;

    public TimeoutDialog(Context context) {
        super(context, R.style.enterDialog);
        this.context = context;
    }

    public void setDialogListener(OnTimeoutDialogClickListener listener) {
        this.dialogListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_timeout);
        Window dialogWindow = getWindow();
        // The window attributes are changed after setContentView, each time the dialog is created.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps the integer math exact: a 1080 px wide screen gives
        // 1080 * 4 / 5 = 864 px.
        lp.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
        dialogWindow.setAttributes(lp);
        findViewById(R.id.btn_dialog_recollect).setOnClickListener(view -> {
            if (dialogListener != null) {
                dialogListener.onRecollect();
            }
        });
        findViewById(R.id.btn_dialog_return).setOnClickListener(view -> {
            if (dialogListener != null) {
                dialogListener.onReturn();
            }
        });
    }

    /**
     * Both methods are called from the button click handlers above.
     */
    public interface OnTimeoutDialogClickListener {
        void onRecollect();

        void onReturn();
    }
}
