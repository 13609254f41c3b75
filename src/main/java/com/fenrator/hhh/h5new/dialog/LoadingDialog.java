/*
 * Shows a centered loading window as wide as the screen, using the loadinDialog style and the
 * dialog_loading layout, with no text or listeners set from code.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class LoadingDialog extends Dialog {

    private TextView title;
    Context context;

    /**
     * This constructor stores the context that onCreate passes to ScreenUtil for the window width.
     * The themed constructor leaves it unset.
     */
    public LoadingDialog(Context context) {
        this(context, R.style.loadinDialog);
        this.context = context;
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        // Both the back key and an outside tap close the dialog, so it can disappear before the
        // work it covers has finished.
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
    }

}
