/*
 * RxJava Observer for list responses that maps server codes to success or failure callbacks and
 * manages the loading UI. onSubscribe keeps the Disposable, checks connectivity, and shows a
 * progress dialog (when a message was given) or a loading view. onNext sends code 200 or 0 to
 * onHandleSuccess and any other code to onHandleEmpty, with a redirect to login on 401 or 2.
 * onError maps exception types to toasts. Both onError and onComplete hide the loading UI and
 * dispose the subscription.
 */
package com.fenrator.hhh.h5new.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenrator.hhh.h5new.LoginActivity;
import com.fenrator.hhh.h5new.UiView.DialogHelper;
import com.fenrator.hhh.h5new.UiView.EmptyLayout;
import com.fenrator.hhh.h5new.UiView.monindicator.MonIndicator;
import com.fenrator.hhh.h5new.network.gsonwidget.ApiException;
import com.fenrator.hhh.h5new.responsebean.BaseBeanListRsp;
import com.fenrator.hhh.h5new.tools.NetUtils;
import com.fenrator.hhh.h5new.tools.PrefUtils;
import com.fenrator.hhh.h5new.tools.TostUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public abstract class BaseObListserver<T> implements Observer<BaseBeanListRsp<T>> {
    private static final String TAG = "BaseObserver";
    private Context mContext;
    /**
     * A non-null message turns on the progress dialog in onSubscribe and also becomes the prefix
     * of the dialog text.
     */
    private String message;
    private Disposable dis;
    private MonIndicator loading;
    private EmptyLayout emptyLayout;

    protected BaseObListserver(Context mContext) {
        this.mContext = mContext;
    }

    protected BaseObListserver(Context mContext, String message) {
        this.mContext = mContext;
        this.message = message;
    }

    protected BaseObListserver(Context mContext, MonIndicator loading) {
        this.mContext = mContext;
        this.loading = loading;
    }

    protected BaseObListserver(EmptyLayout emptyLayout, Context mContext) {
        this.mContext = mContext;
        this.emptyLayout = emptyLayout;
    }

    protected BaseObListserver() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        this.dis = d;
        // With no network, onComplete runs at once. That disposes d, which cancels the request,
        // and it also runs any subclass override, such as stopping a refresh spinner.
        if (NetUtils.isNetWorkConnected()) {
            if (this.message != null) {
                onRequestStartOrEnd(true);
            }
            if (loading != null) {
                loading.setVisibility(View.VISIBLE);
            }
        } else {
            TostUtil.show("请开启您的网络服务！");
            onComplete();
        }

    }

    @Override
    public void onNext(BaseBeanListRsp<T> backInfo) {
        Log.d(TAG, "onNext");
        // For example, code 200 goes to onHandleSuccess. Code 500 only calls onHandleEmpty. Code
        // 401 calls onHandleEmpty, then clears companyId and opens login.
        if (backInfo.code == 200 || backInfo.code == 0) {
            //code 为 200 或 0 表示请求成功
            onHandleSuccess(backInfo);
        } else {
            onHandleEmpty(backInfo);
            Log.d(TAG, "token无效");
            //response.code==401 表示token过期
            if (backInfo.code == 401 || backInfo.code == 2) {
                PrefUtils.putString(App.getInstance(), "companyId", "");
                if (mContext != null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
            }

        }
    }

    protected abstract void onHandleSuccess(BaseBeanListRsp<T> backInfo);

    protected abstract void onHandleEmpty(BaseBeanListRsp<T> backInfo);

    @Override
    public void onError(Throwable e) {
        // The dialog is closed first. For an ApiException with code 401 or 2, the same login
        // redirect as in onNext happens, then any non-empty message is toasted. Other exception
        // types get a fixed toast chosen by type.
        onRequestStartOrEnd(false);
        Log.e(TAG, "onError:" + e.getMessage(), e);
        if (e instanceof ApiException) {
            if (((ApiException) e).getCode() == 401 || ((ApiException) e).getCode() == 2) {
                PrefUtils.putString(App.getInstance(), "companyId", "");
                if (mContext != null) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    mContext.startActivity(intent);
                }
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
        // Disposed here because an RxJava stream that ends with onError never calls onComplete.
        isDis();
    }

    @Override
    public void onComplete() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        onRequestStartOrEnd(false);
        isDis();
        Log.d(TAG, "onComplete");
    }

    /**
     * The dialog shows message followed by "数据中...". A null or empty message uses the default text
     * instead.
     */
    public void showProgressDialog() {
        if (!TextUtils.isEmpty(message)) {
            DialogHelper.showProgressDialog(mContext, message + "数据中...", true);
        } else {
            DialogHelper.showProgressDialog(mContext, "保存数据中...", true);
        }
    }

    /**
     * dis is set in onSubscribe, which RxJava calls before any other callback. The isDisposed
     * check keeps dispose to a single call.
     */
    private void isDis() {
        // 解除订阅
        if (!dis.isDisposed()) {
            dis.dispose();
        }
    }

    protected void onRequestStartOrEnd(boolean start) {
        if (start) {
            if (mContext != null) {
                showProgressDialog();
            }
        } else {
            closeProgressDialog();
        }
    }

    /**
     * Also hides the loading view, so any path that closes the dialog clears both indicators.
     */
    public void closeProgressDialog() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        DialogHelper.closeProgressDialog();
    }
}
