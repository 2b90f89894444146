package com.youyi.yyfilepickerlibrary.SDK;

import android.content.Context;
import android.net.Uri;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's file picker (not served): the system picker for one type of document,
 * each picked document copied to a file in the cache dir and its path handed back.
 */
public class YYPickSDK {

    private final ComponentActivity mActivity;

    private YYPickSDK(Context context) {
        mActivity = (ComponentActivity) context;
    }

    public static YYPickSDK getInstance(Context context) {
        return new YYPickSDK(context);
    }

    public void choseFile(String type, int count, boolean showHidden, OnPickListener listener) {
        mActivity.getActivityResultRegistry().register("yypick", new ActivityResultContracts.GetMultipleContents(),
                new ActivityResultCallback<List<Uri>>() {
                    @Override
                    public void onActivityResult(List<Uri> uris) {
                        List<String> paths = new ArrayList<>();
                        try {
                            for (Uri uri : uris.subList(0, Math.min(count, uris.size()))) {
                                File file = new File(mActivity.getCacheDir(), "file_" + System.nanoTime() + "." + type);
                                Files.copy(mActivity.getContentResolver().openInputStream(uri), file.toPath(),
                                        StandardCopyOption.REPLACE_EXISTING);
                                paths.add(file.getPath());
                            }
                        } catch (Exception e) {
                            listener.result(false, e.getMessage(), paths);
                            return;
                        }
                        listener.result(!paths.isEmpty(), paths.isEmpty() ? "取消" : "", paths);
                    }
                }).launch("application/" + type);
    }

    public interface OnPickListener {
        void result(boolean isSuccess, String message, List<String> paths);
    }
}
