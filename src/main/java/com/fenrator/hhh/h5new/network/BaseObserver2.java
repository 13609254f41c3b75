/*
 * Callback without a Context, dialog or toasts. A response counts as success whenever data is
 * non-null, and errors are only logged. Both terminal events dispose the subscription stored in
 * onSubscribe.
 */
package com.fenrator.hhh.h5new.network;

import android.util.Log;

import com.fenrator.hhh.h5new.responsebean.BaseBeanRsp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 不需要 Context 的回调：返回中没有 code（如天气接口），有 data 即成功
 */
public abstract class BaseObserver2<T> implements Observer<BaseBeanRsp<T>> {
    private Disposable dis;

    @Override
    public void onSubscribe(Disposable d) {
        dis = d;
    }

    @Override
    public void onNext(BaseBeanRsp<T> backInfo) {
        // No code is checked, so non-null data still goes to onHandleSuccess.
        if (backInfo.data != null) {
            onHandleSuccess(backInfo);
        } else {
            onHandleEmpty(backInfo);
        }
    }

    protected abstract void onHandleSuccess(BaseBeanRsp<T> backInfo);

    protected abstract void onHandleEmpty(BaseBeanRsp<T> backInfo);

    @Override
    public void onError(Throwable e) {
        Log.e("BaseObserver2", "" + e.getMessage());
        dis.dispose();
    }

    @Override
    public void onComplete() {
        dis.dispose();
    }
}
