package com.lidroid.xutils.http;

/**
 * Small replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the result of a
 * finished HTTP call; for a download, the file written.
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
