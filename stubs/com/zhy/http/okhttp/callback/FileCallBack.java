package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Stand-in for the okhttputils wrapper (not served): saves a successful answer's body as
 * destFileDir/destFileName; an unsuccessful answer or a failure goes to onError. Callbacks run on
 * the main thread.
 */
public abstract class FileCallBack implements Callback {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File response);

    @Override
    public void onFailure(Call call, IOException e) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(call, e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        try (ResponseBody body = response.body()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            File file = new File(mDestFileDir, mDestFileName);
            Files.copy(body.byteStream(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Progress is reported once, after the whole body is saved, whereas the
                    // okhttputils FileCallBack calls inProgress repeatedly while it reads the
                    // body.
                    inProgress(1f, file.length());
                    onResponse(file);
                }
            });
        } catch (IOException e) {
            onFailure(call, e);
        }
    }
}
