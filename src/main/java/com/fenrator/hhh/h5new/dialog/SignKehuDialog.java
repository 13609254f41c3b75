/*
 * Collects a name, a code and a customer type in a full-width centred dialog, saves them as a new
 * customer, then links that customer to the record whose id was passed in. submit posts the form
 * through App.api.saveCustomer, and only that request's success handler calls update, reusing the
 * returned name and id. So the two requests always run in that order, and the second never starts
 * if the first fails. The id field set by the (Context, String) constructor is what update sends
 * as the record id.
 */
package com.fenrator.hhh.h5new.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommentReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetObjectRsp;
import com.fenrator.hhh.h5new.tools.ScreenUtil;
import com.fenrator.hhh.h5new.tools.TostUtil;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

public class SignKehuDialog extends Dialog {
    Context context;
    /**
     * Record id handed in by the caller; update sends it as commentReq.id alongside the new
     * customer's id.
     */
    String id;

    public SignKehuDialog(Context context, String id) {
        this(context, R.style.weclomePhoto);
        this.context = context;
        this.id = id;
    }


    public SignKehuDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private EditText text1, text2;
    MaterialSpinner baitype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_kehu);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1f;//透明度
        lp.gravity = Gravity.CENTER;
        // Width is the full screen width reported by ScreenUtil, so the dialog spans edge to edge
        // whatever the theme's default.
        lp.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(lp);

        setCancelable(true);
        setCanceledOnTouchOutside(true);


        // Top padding equals the status bar height, so the top view's content sits below the
        // status bar.
        findViewById(R.id.topview).setPadding(0, ScreenUtil.getStatusHeight(context), 0, 0);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        baitype = findViewById(R.id.bai_type);

        List<String> list = new ArrayList<>();
        list.add("企业客户");
        list.add("个人客户");
        baitype.setItems(list);
        // An untouched spinner shows the first item, so the form submits type "0" unless the user
        // changes it.
        baitype.setSelectedIndex(0);
        findViewById(R.id.titleback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });


    }

    private void submit() {
        CommentReq commentReq = new CommentReq();
        commentReq.name = text1.getText().toString();
        commentReq.unifiedcode = text2.getText().toString();
        // Type is derived from the spinner's displayed text: the first list item maps to "0",
        // anything else (the second item) to "1".
        commentReq.type = baitype.getText().toString().equals("企业客户") ? "0" : "1";
        App.api.saveCustomer(commentReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(context) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> baseBean) {
                App.logShowObj(baseBean);
                // The dialog closes right after update is issued, without waiting for its
                // response; update reports its outcome only through toasts.
                update(baseBean.data.name, baseBean.data.id);
                dismiss();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> baseBean) {
                TostUtil.show(baseBean.msg);
            }
        });
    }

    /**
     * name and id2 come from the saveCustomer response, so this must only be called after that
     * request succeeds; the stored record id is sent with them.
     */
    private void update(String name, String id2) {
        CommentReq commentReq = new CommentReq();
        commentReq.id = id;
        commentReq.customerName = name;
        commentReq.customerId = id2;
        App.api.updateArriveRecordCustomer(commentReq).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetObjectRsp>(context, "提交") {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetObjectRsp> baseBean) {
                App.logShowObj(baseBean);
                TostUtil.show(baseBean.msg);
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetObjectRsp> baseBean) {
                TostUtil.show(baseBean.msg);
            }
        });
    }

}
