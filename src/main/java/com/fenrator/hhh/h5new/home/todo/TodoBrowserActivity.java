/*
 * Reuses BrowserActivity, but when an item id was passed it relabels the right-hand button. That
 * button then sends an editItem request with status "1" for the id instead of closing the page. On
 * success the server message is shown and the page closes; on an empty result only the message is
 * shown. Without an id, every click falls through to the parent.
 */
package com.fenrator.hhh.h5new.home.todo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenrator.hhh.h5new.R;
import com.fenrator.hhh.h5new.home.tbs.BrowserActivity;
import com.fenrator.hhh.h5new.network.App;
import com.fenrator.hhh.h5new.network.BaseObserver;
import com.fenrator.hhh.h5new.network.RetrofitUtils;
import com.fenrator.hhh.h5new.requestbean.CommonReq;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.responsebean.GetTodoListRsp;
import com.fenrator.hhh.h5new.tools.TostUtil;

/**
 * 待处理事项的 H5 页面：与 BrowserActivity 相同，右上角“已处理”把事项（"ID"）标记为已处理，
 * 与列表里 ChoiceTodoDialog 的“处理”是同一个请求。
 */
public class TodoBrowserActivity extends BrowserActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // itemId is filled in by super.onCreate, so this check must come after that call.
        if (!TextUtils.isEmpty(itemId)) {
            other.setText("已处理");
        }
    }

    @Override
    public void onViewClicked(View view) {
        // Only the right-hand button with an id is intercepted; titleback, and the button without
        // an id, keep the parent's close and back behaviour.
        if (view.getId() == R.id.other && !TextUtils.isEmpty(itemId)) {
            editItem();
        } else {
            super.onViewClicked(view);
        }
    }

    private void editItem() {
        CommonReq req = new CommonReq();
        req.id = itemId;
        req.status = "1";
        App.api.editItem(req).compose(RetrofitUtils.toMain()).subscribe(new BaseObserver<GetTodoListRsp>(this) {
            @Override
            protected void onHandleSuccess(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
                finish();
            }

            @Override
            protected void onHandleEmpty(BaseBeanRsp<GetTodoListRsp> returnBean) {
                TostUtil.show(returnBean.msg);
            }
        });
    }
}
