/*
 * Wraps one shared AsyncHttpClient so every request sent through it uses the same connection
 * settings and 11-second timeout. Each overload forwards to the client and catches exceptions
 * thrown while the request is set up, printing them instead of passing them to the caller.
 */
package com.velnonix.onebuy.netutility;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步http请求工具
 */

public class HttpClientHelper {
    /**
     * The arguments mean no workaround for NoHttpResponseException, HTTP on port 80 and HTTPS on
     * port 443.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443); // HTTP请求

    static {
        // Runs once when the class loads, before any request; 11000 is in milliseconds and sets
        // both the connect and the response timeout.
        client.setTimeout(11000);
    }

    public static void get(String urlString, AsyncHttpResponseHandler res) // 用一个完整url获取一个string对象
    {
        try {
            client.get(urlString, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res) // url里面带参数
    {
        try {
            client.get(urlString, params, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JsonHttpResponseHandler is also an AsyncHttpResponseHandler, so Java picks this more
     * specific overload, which forwards the same way.
     */
    public static void get(String uString, JsonHttpResponseHandler h) {
        try {
            client.get(uString, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void get(String uString, RequestParams params,
                           JsonHttpResponseHandler h) {
        try {
            client.get(uString, params, h);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void get(String uString, BinaryHttpResponseHandler bHandler) {
        try {
            client.get(uString, bHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the shared instance, so settings changed through it affect every later call made
     * here.
     */
    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String urlString, RequestParams params,
                            JsonHttpResponseHandler res) {
        try {
            client.post(urlString, params, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void post(String urlString, RequestParams params,
                            AsyncHttpResponseHandler res)
    {
        try {
            client.post(urlString, params, res);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
