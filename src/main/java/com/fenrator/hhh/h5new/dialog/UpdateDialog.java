/*
 * Shows a non-cancellable, centred message with an enter button and an optional cancel button. It
 * records the choice in the "newVerson" preference and then hands it to exitListener. With isupdat
 * true the cancel button is hidden, so enter is the only way out; with it false the user may
 * decline. Each button writes the preference before notifying the listener and dismissing, so the
 * listener can already read the stored value.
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
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.ScreenUtil;

public class UpdateDialog extends Dialog {
    Context context;
    private TextView title, cancer;
    String message;
    Boolean isupdat;
    exitListener listener;

    public UpdateDialog(Context context, String message, boolean isupdat, exitListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.message = message;
        this.isupdat = isupdat;
        this.listener = listener;
    }


    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        lp.gravity = Gravity.CENTER;
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        // Neither back nor outside taps close it; only the two buttons do, which ensures a
        // preference write and a listener call happen before closing.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        title = findViewById(R.id.message);
        cancer = findViewById(R.id.cancer);
        title.setText(message);
        // Hiding cancel leaves enter as the only exit.
        if (isupdat) {
            cancer.setVisibility(View.GONE);
        }
        findViewById(R.id.cancer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining stores true and accepting stores false, in each case before the
                // listener runs.
                PrefUtils.putBoolean(App.getInstance(), "newVerson", true);
                listener.exit(false);
                dismiss();
            }
        });

        findViewById(R.id.enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.putBoolean(App.getInstance(), "newVerson", false);
                listener.exit(true);
                dismiss();
            }
        });

    }

    public interface exitListener {
        void exit(boolean exit);
    }
}
