package com.youyi.yyviewsdklibrary;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the maker's view library (not served): one plain progress dialog at a time.
 */
public class LoadingDialog {

    private static ProgressDialog mDialog;

    public static void show(Context context, String message) {
        hidden();
        mDialog = ProgressDialog.show(context, null, message);
    }

    public static void hidden() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
