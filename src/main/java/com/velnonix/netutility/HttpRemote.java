/*
 * Forwards GET and POST calls to one static AsyncHttpClient that every caller shares, with an
 * 11-second timeout set when the class loads.
 */
package com.velnonix.netutility;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 *	网络服务封装　loopj组件封装
 *
 */
public class HttpRemote {
    /**
     * getClient returns this same instance, so anything changed through it affects every later
     * call made here.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(80, 443);
    static {
        // In milliseconds; it is set once, before any request can use the client.
        client.setTimeout(11000);
    }

    /**
     * 普通地址请求
     */
    public static void get(String url, AsyncHttpResponseHandler responseHandler) {
        client.get(url, responseHandler);
    }

    /**
     * 带参数请求
     */
    public static void get(String url, RequestParams params
            , AsyncHttpResponseHandler responseHandler) {
        client.get(url, params, responseHandler);
    }

    public static void get(String url, JsonHttpResponseHandler jsonHandler){
        client.get(url, jsonHandler);
    }

    public static void get(String url, RequestParams params
            , JsonHttpResponseHandler jsonHandler) {
        client.get(url, params, jsonHandler);
    }

    /**
     * For replies that should be delivered as raw bytes instead of text or JSON.
     */
    public static void get(String url, BinaryHttpResponseHandler binaryHttpResponseHandler){
        client.get(url, binaryHttpResponseHandler);
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String url, RequestParams params
            , JsonHttpResponseHandler jsonHandler) {
        client.post(url, params, jsonHandler);
    }

    public static void post(String url, RequestParams params
            , AsyncHttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
