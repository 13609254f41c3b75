/*
 * Shows a centered loading window with a message and an image spun by ViewAnimator, and pauses the
 * spin while the dialog is stopped. onCreate sets the message passed to the constructor and starts
 * an endless rotation. onStop cancels the rotation and sets animationStopped. The next onStart
 * restarts it only when that flag is set.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.github.florent37.viewanimator.ViewAnimator;

public class LoadingNewDialog extends Dialog {

    private TextView title;
    private ImageView image;
    Context context;
    String str;
    ViewAnimator viewAnimator;
    /**
     * This stays false until the first onStop. That keeps the first onStart from starting a second
     * rotation on top of the one onCreate began.
     */
    private boolean animationStopped;

    public LoadingNewDialog(Context context, String str) {
        this(context, R.style.loadinDialog);
        this.context = context;
        this.str = str;
    }

    public LoadingNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_newloading);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        image = findViewById(R.id.image);
        viewAnimator=
        ViewAnimator
                .animate(image)
                .rotation(360)
                .interpolator(new LinearInterpolator())
                .duration(1000)
                .repeatCount(-1)//无限循环
                .start();

        title = findViewById(R.id.msg);
        // The message is set once here. Changing str after the dialog is first shown does not
        // update the text.
        title.setText(str);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (viewAnimator != null && animationStopped) {
            animationStopped = false;
            viewAnimator.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (viewAnimator != null) {
            // Cancelling here and restarting in onStart means the rotation does not keep running
            // while the dialog is not visible.
            viewAnimator.cancel();
            animationStopped = true;
        }
    }

}
