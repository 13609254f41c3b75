/*
 * Shows a full-width sheet pinned to the bottom of the screen and turns a tap on one of its views
 * into a number for the caller. The listener-taking constructor stores the context and callback
 * that onCreate and onClick read later. The themed constructor sets neither of them. onCreate lays
 * out the window and wires four views to this dialog, and onClick closes the dialog before it
 * reports the choice.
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

public class ChoiceFrendsPicDialog extends Dialog implements View.OnClickListener {
    Context context;
    GetPicListener listener;

    public ChoiceFrendsPicDialog(Context context, GetPicListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
    }

    public ChoiceFrendsPicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choicefrends_dialog);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        findViewById(R.id.web).setOnClickListener(this);
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.xiangce).setOnClickListener(this);
        findViewById(R.id.cancer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap dismisses first. The cancer view matches no case, so it only closes the dialog
        // and the listener is not called.
        this.dismiss();
        switch (v.getId()) {
            // The codes are fixed as camera 0, xiangce 1 and web 2, and the caller's listener has
            // to switch on these same numbers.
            case R.id.camera://拍照
                listener.GetPic(0);
                break;
            case R.id.xiangce://相册
                listener.GetPic(1);
                break;
            case R.id.web://网络
                listener.GetPic(2);
                break;
        }
    }

    public interface GetPicListener {
        void GetPic(int i);
    }
}
