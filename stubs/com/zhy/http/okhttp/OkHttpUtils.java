package com.zhy.http.okhttp;

import com.zhy.http.okhttp.callback.FileCallBack;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Stand-in for the okhttputils wrapper (not served): a GET request built in steps and sent with
 * OkHttp 3, its answer handed to the callback.
 */
public class OkHttpUtils {

    private static final OkHttpClient mClient = new OkHttpClient();
    private String mUrl;

    public static OkHttpUtils get() {
        return new OkHttpUtils();
    }

    public OkHttpUtils url(String url) {
        mUrl = url;
        return this;
    }

    public OkHttpUtils build() {
        return this;
    }

    public void execute(FileCallBack callback) {
        mClient.newCall(new Request.Builder().url(mUrl).build()).enqueue(callback);
    }
}
