/*
 * Wraps one ProgressDialog per HUD, built in the constructor from the given context. The instance
 * methods set its message or progress, make it non-cancelable and show it only if it is not
 * already showing, so repeated calls update an open dialog instead of stacking new ones. The
 * static show and hide methods manage a separate dialog that the caller keeps.
 */
package com.fendetra.wallpaper;

import android.app.ProgressDialog;
import android.content.Context;

public class HUD {
    public Context context;
    public ProgressDialog progressDialog;

    public HUD(Context context) {
        this.context = context;
        progressDialog = new ProgressDialog(this.context);
    }

    public void show() {
        // Because the dialog is not cancelable, the back button cannot close it, so dismiss must
        // be called on every path.
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()) progressDialog.show();
    }
    public void show(String message) {
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()) progressDialog.show();
    }

    public void show(String message, int percent) {
        progressDialog.setMessage(message);
        progressDialog.setProgress(percent);
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()) progressDialog.show();
    }
    public void show(int percent) {
        if(progressDialog==null) return;
        progressDialog.setProgress(percent);
        progressDialog.setCancelable(false);
        if(!progressDialog.isShowing()) progressDialog.show();
    }

    public void setMax(int max) {
        if(progressDialog==null) return;
        progressDialog.setMax(max);
    }

    public void dismiss() {
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }

    public static ProgressDialog show(String message, Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();

        return progressDialog;
    }

    public static void hide(ProgressDialog progressDialog) {
        if(progressDialog.isShowing()) progressDialog.dismiss();
    }
}
