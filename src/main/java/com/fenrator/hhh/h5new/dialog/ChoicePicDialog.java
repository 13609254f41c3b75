/*
 * Shows a full-width sheet at the bottom of the screen with camera, album and cancel buttons, and
 * reports the chosen source to a GetPicListener. Every button first dismisses the sheet; the
 * cancel button matches no case and does nothing more.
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

/**
 * Bottom sheet to pick a picture: camera gives 0, album gives 1, cancel gives nothing.
 */
public class ChoicePicDialog extends Dialog implements View.OnClickListener {
    Context context;
    GetPicListener listener;

    /**
     * The fields are set after the themed constructor returns; onCreate runs only when the dialog
     * is first shown, so context and listener are in place by then.
     */
    public ChoicePicDialog(Context context, GetPicListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
    }

    public ChoicePicDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_pic);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.BOTTOM;
        // Takes the full screen width so the sheet spans the bottom edge.
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.xiangce).setOnClickListener(this);
        findViewById(R.id.cancer).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets the listener open a camera or gallery screen with
        // the sheet already gone.
        this.dismiss();
        switch (v.getId()) {
            case R.id.camera://拍照
                listener.GetPic(0);
                break;
            case R.id.xiangce://相册
                listener.GetPic(1);
                break;
        }
    }

    public interface GetPicListener {
        void GetPic(int mode);
    }
}
