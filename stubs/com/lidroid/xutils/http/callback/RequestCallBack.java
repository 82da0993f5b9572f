package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Small replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: hears an HTTP
 * call's progress and its end, on the thread that started it.
 */
public abstract class RequestCallBack<T> {

    /** The call starts. */
    public void onStart() {
    }

    /** Bytes moved so far (current) of total; isUploading is false for a download. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** msg is the failure's message. */
    public abstract void onFailure(HttpException error, String msg);
}
