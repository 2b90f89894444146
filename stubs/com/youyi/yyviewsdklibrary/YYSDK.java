package com.youyi.yyviewsdklibrary;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the maker's view library (not served): a plain toast, shown on the main thread
 * whatever thread asks for it.
 */
public class YYSDK {

    public enum YToastEnum {
        info, warn, err, success
    }

    public static void toast(YToastEnum type, String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
