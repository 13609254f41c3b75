/*
 * Extends AsyncTask so that results and cancellation go to an optional Callback, and each call is
 * skipped when the callback is null.
 */
package com.fenrator.hhh.h5new.tools;

import android.os.AsyncTask;

/**
 * 对AsyncTask进行扩展，回调前检查空指针
 * @param <Params> 参数类型
 * @param <Result> 结果类型
 */
public abstract class SImageAsyncTask<Params, Result> extends AsyncTask<Params, Void, Result> {
    private Callback<Result> callback;

    /**
     * 此构造方法是必须的
     * @param callback
     */
    public SImageAsyncTask(Callback<Result> callback){
        super();
        this.callback = callback;
    }

    /**
     * 仅仅作为一个方便的取消方法
     */
    public void cancelTask(){
        // A finished task is left alone; otherwise cancel(true) may interrupt the worker thread.
        if (this.getStatus() != Status.FINISHED) {
            this.cancel(true);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.onPostExecute(result);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (callback != null) {
            callback.onTaskCancelled();
        }
        // Drops the task's reference to the callback holder once cancellation has been reported.
        callback = null;
    }

    public interface Callback<Result> {
        void onTaskCancelled();
        void onPostExecute(Result result);
    }
}
