/*
 * Keeps a single progress dialog in a static field, shared by every caller. showProgressDialog
 * unwraps the context to its Activity and, if a dialog is already showing for that same activity,
 * only updates its message and cancelable flag. A dialog showing for another activity is closed
 * first. closeProgressDialog dismisses the dialog and drops the reference.
 */
package com.fenrator.hhh.h5new.UiView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * One shared progress dialog for network calls. It needs an Activity that is still running;
 * with any other context nothing is shown.
 */
public class DialogHelper {
    /**
     * Holds the dialog, and through it its activity, until closeProgressDialog sets it back to
     * null.
     */
    private static ProgressDialog progressDialog;

    private DialogHelper() {
    }

    public static void showProgressDialog(Context context, String msg, boolean cancelable) {
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Example: two calls in a row from the same activity leave one dialog showing the second
        // message.
        if (progressDialog != null && progressDialog.isShowing()) {
            if (progressDialog.getOwnerActivity() == activity) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
                return;
            }
            closeProgressDialog();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setOwnerActivity(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            try {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The window was already gone with its activity.
            }
            // Cleared even when dismiss threw, so the next show always builds a fresh dialog.
            progressDialog = null;
        }
    }

    /**
     * Unwraps ContextWrapper layers until it reaches an Activity. An application context is not an
     * Activity, so it yields null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
