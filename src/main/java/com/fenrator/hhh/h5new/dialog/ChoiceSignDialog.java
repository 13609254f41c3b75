/*
 * Offers two actions in a full-width bottom sheet, and the first action's label depends on a
 * status string passed in at construction. The three-argument constructor saves the context,
 * status and callback. onCreate lays out the window, wires text1, text2 and cancer to this dialog,
 * and sets the label. onClick dismisses the dialog and reports 0 or 1.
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

public class ChoiceSignDialog extends Dialog implements View.OnClickListener {
    GetPicListener listener;
    Context context;
    String status;//状态
    TextView textView1;

    public ChoiceSignDialog(Context context, String status, GetPicListener listener) {
        this(context, R.style.enterDialog);
        this.context = context;
        this.listener = listener;
        this.status = status;
    }

    public ChoiceSignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choicesign_dialog);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.BOTTOM;
        lp.width = ScreenUtil.getScreenWidth(context);//屏幕宽度
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        // textView1 is kept as a field so onCreate can both wire it and relabel it.
        textView1 = findViewById(R.id.text1);
        textView1.setOnClickListener(this);
        findViewById(R.id.text2).setOnClickListener(this);
        findViewById(R.id.cancer).setOnClickListener(this);
        // Only the exact string "1" gives "查看", and every other value gives "继续填写". A null status
        // throws here, because equals is called on it.
        textView1.setText(status.equals("1") ? "查看" : "继续填写");
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        switch (v.getId()) {
            // text1 reports 0 whichever label it shows, so the code alone does not tell the
            // listener which label was tapped.
            case R.id.text1:
                listener.GetPic(0);
                break;
            case R.id.text2:
                listener.GetPic(1);
                break;
        }
    }

    public interface GetPicListener {
        void GetPic(int i);
    }
}
