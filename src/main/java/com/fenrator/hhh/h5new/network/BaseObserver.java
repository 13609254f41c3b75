/*
 * Subscriber for calls that return one BaseBeanRsp. It can show a progress dialog while the
 * request runs, sends code 200 or 0 to onHandleSuccess and any other code to onHandleEmpty, and
 * turns errors into toast messages. Codes 401 and 2, whether in a response or in an ApiException,
 * clear "companyId" and restart at LoginActivity. onError and onComplete both close the dialog and
 * dispose the subscription.
 */
package com.fenrator.hhh.h5new.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.UiView.DialogHelper;
import com.fenrator.hhh.h5new.network.gsonwidget.ApiException;
import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 单个对象返回（BaseBeanRsp）的回调，与 BaseObListserver 相同的处理
 */
public abstract class BaseObserver<T> implements Observer<BaseBeanRsp<T>> {
    private static final String TAG = "BaseObserver";
    private Context mContext;
    /**
     * Prefix of the dialog text; when it is null, no dialog is shown.
     */
    private String message;
    private Disposable dis;

    protected BaseObserver(Context mContext) {
        this.mContext = mContext;
    }

    protected BaseObserver(Context mContext, String message) {
        this.mContext = mContext;
        this.message = message;
    }

    @Override
    public void onSubscribe(Disposable d) {
        this.dis = d;
        // When offline, onComplete closes the dialog and disposes the subscription at once, so no
        // handler runs for this request.
        if (NetUtils.isNetWorkConnected()) {
            if (message != null && mContext != null) {
                // For example, message "加载" gives the text "加载数据中...".
                DialogHelper.showProgressDialog(mContext, message + "数据中...", true);
            }
        } else {
            TostUtil.show("请开启您的网络服务！");
            onComplete();
        }
    }

    @Override
    public void onNext(BaseBeanRsp<T> backInfo) {
        if (backInfo.code == 200 || backInfo.code == 0) {
            onHandleSuccess(backInfo);
        } else {
            // onHandleEmpty runs before the redirect, so subclasses can still show the server
            // message.
            onHandleEmpty(backInfo);
            //401 表示token过期
            if (backInfo.code == 401 || backInfo.code == 2) {
                toLogin();
            }
        }
    }

    protected abstract void onHandleSuccess(BaseBeanRsp<T> backInfo);

    protected abstract void onHandleEmpty(BaseBeanRsp<T> backInfo);

    @Override
    public void onError(Throwable e) {
        DialogHelper.closeProgressDialog();
        Log.e(TAG, "" + e.getMessage());
        if (e instanceof ApiException) {
            if (((ApiException) e).getCode() == 401 || ((ApiException) e).getCode() == 2) {
                toLogin();
            }
            if (!TextUtils.isEmpty(e.getMessage())) {
                TostUtil.show(e.getMessage());
            }
        } else if (e instanceof SocketTimeoutException) {
            TostUtil.show("网络中断，请检查您的网络状态!");
        } else if (e instanceof ConnectException) {
            TostUtil.show("服务连接失败！");
        } else {
            TostUtil.show("后台没有响应！");
        }
        dispose();
    }

    @Override
    public void onComplete() {
        DialogHelper.closeProgressDialog();
        dispose();
    }

    private void toLogin() {
        // Uses the application instance, so the pref is cleared even when mContext is null.
        PrefUtils.putString(App.getInstance(), "companyId", "");
        if (mContext != null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            // NEW_TASK allows starting from a non-activity context; CLEAR_TASK drops the existing
            // back stack, so back does not return to the old screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        }
    }

    private void dispose() {
        if (dis != null && !dis.isDisposed()) {
            dis.dispose();
        }
    }
}
