package com.youyi.yyviewsdklibrary.Dialog.util;

import com.youyi.yyviewsdklibrary.YYSDK;

/**
 * Stand-in for the maker's view library (not served): hands on to YYSDK.toast.
 */
public class ToastUtil {

    public static void success(String message) {
        YYSDK.toast(YYSDK.YToastEnum.success, message);
    }

    public static void err(String message) {
        YYSDK.toast(YYSDK.YToastEnum.err, message);
    }
}
