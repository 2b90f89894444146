/*
 * Shows a confirm dialog and reports the choice through one listener call. The sure button always
 * calls result(true); the cancel button is added only when showCancel is set and then calls
 * result(false), and cancelText is unused otherwise.
 */
package com.syvolin.xyfapiao.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LayoutDialogUtil {

    /**
     * 确认对话框：确定按钮回调 result(true)，取消按钮回调 result(false)
     */
    public static void showSureDialog(Context context, String title, String message, boolean cancelable,
                                      boolean showCancel, String cancelText, String sureText,
                                      final OnResultClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.result(true);
                    }
                });
        if (showCancel) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.result(false);
                }
            });
        }
        // Dismissing with Back, possible when cancelable is true, calls neither branch, so the
        // listener may never hear back.
        builder.show();
    }

    public interface OnResultClickListener {
        void result(boolean b);
    }
}
