/*
 * Full-width share sheet at the bottom of the screen with three buttons. Every button, including
 * the two share targets, only dismisses the dialog.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by the one-argument constructor, and used for the window width.
     */
    Context Context;


    public ShareDialog(Context context) {
        this(context, R.style.shareDialog);
        Context = context;
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = (float) 1.0;
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(Context); // 设置宽度
        dialogWindow.setAttributes(lp);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        findViewById(R.id.friend).setOnClickListener(this);
        findViewById(R.id.wecat).setOnClickListener(this);
        findViewById(R.id.cancer).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // All three buttons end here and close the dialog; the clicked id does not change what
        // happens.
        dismiss();
        view.getId();
    }
}
