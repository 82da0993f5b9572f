package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;

/**
 * Small replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: HTTP calls,
 * handed on to android-async-http. A download GETs a URL into a file (its folders are made),
 * reporting start, progress and the end to the callback on the calling thread.
 */
public class HttpUtils {

    private final AsyncHttpClient client = new AsyncHttpClient();

    public void download(String url, String target, final RequestCallBack<File> callback) {
        client.get(url, new FileAsyncHttpResponseHandler(new File(target)) {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                callback.onLoading(totalSize, bytesWritten, false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                callback.onSuccess(new ResponseInfo<File>(file));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                String msg = throwable.getMessage();
                callback.onFailure(new HttpException("download failed, HTTP status " + statusCode + ": " + msg, throwable), msg);
            }
        });
    }
}
