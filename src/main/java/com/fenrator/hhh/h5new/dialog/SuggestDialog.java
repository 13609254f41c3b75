/*
 * A centred dialog, four fifths of the screen width, holds one text field. Its send button trims
 * the text and posts it through addFeedback, showing the server's msg whatever the outcome. Only a
 * successful reply dismisses the dialog, so after an empty reply the typed text remains for
 * another attempt.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.BaseObjReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * Feedback form of the 我的 tab. An empty text is refused; otherwise the text is sent to the server,
 * whose answer thanks the user, and the form closes once it is kept.
 */
public class SuggestDialog extends Dialog {
    Context context;

    public SuggestDialog(Context context) {
        this(context, R.style.enterDialog);
        this.context = context;
    }

    public SuggestDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_suggest);//xml布局名
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1.0f;//不透明
        lp.gravity = Gravity.CENTER;
        // Four fifths of the screen width in integer pixels, e.g. 1080 becomes 864.
        lp.width = ScreenUtil.getScreenWidth(context) * 4 / 5;
        dialogWindow.setAttributes(lp);
        setCancelable(true);
        this.setCanceledOnTouchOutside(true);//点空白处，可取消
        EditText suggest = findViewById(R.id.suggest);
        findViewById(R.id.cancer).setOnClickListener(view -> dismiss());
        findViewById(R.id.enter).setOnClickListener(view -> {
            // Trimming first means text of only spaces or line breaks counts as empty.
            if (TextUtils.isEmpty(suggest.getText().toString().trim())) {
                TostUtil.show("请输入您的意见或建议！");
                return;
            }
            BaseObjReq req = new BaseObjReq();
            // The trimmed text is sent, so leading and trailing whitespace never reaches the
            // server.
            req.content = suggest.getText().toString().trim();
            App.api.addFeedback(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<Object>(context) {
                @Override
                protected void onHandleSuccess(BaseBeanRsp<Object> t) {
                    // The message is shown first and the dialog dismissed after, so the reply
                    // stays visible once the dialog is gone.
                    TostUtil.show(t.msg);
                    dismiss();
                }

                @Override
                protected void onHandleEmpty(BaseBeanRsp<Object> t) {
                    TostUtil.show(t.msg);
                }
            });
        });
    }
}
