package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.content.Context;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

/**
 * Stand-in for the maker's permission library (not served): asks the activity for the runtime
 * permissions through its result registry and answers whether all of them were granted.
 */
public class YYPerUtils {

    public static void cameraThree(Context context, String reason, OnPerListener listener) {
        ask(context, listener, Manifest.permission.CAMERA);
    }

    public static void sdMIThree(Context context, String reason, OnPerListener listener) {
        ask(context, listener, Build.VERSION.SDK_INT >= 33
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void sdThree(Context context, String reason, OnPerListener listener) {
        ask(context, listener, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static void ask(Context context, OnPerListener listener, String... permissions) {
        ((ComponentActivity) context).getActivityResultRegistry().register("yyper",
                new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        boolean isAllSuccess = !result.isEmpty() && !result.containsValue(false);
                        listener.result(isAllSuccess, isAllSuccess ? "" : "权限被拒绝");
                    }
                }).launch(permissions);
    }
}
