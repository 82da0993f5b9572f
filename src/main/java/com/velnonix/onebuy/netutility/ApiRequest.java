/*
 * Sends HTTP requests to the app's server through HttpClientHelper and unpacks its common JSON
 * envelope of code, message, data and, for list calls, pageIndex and pageCount. Each of the six
 * public methods reads the saved token, appends the same device fields, logs the request before
 * adding req_token, then sends a GET or POST and returns at once. When the response arrives, a
 * code of 0 passes data as a JSON string to ResponseResult.result, and any other code goes to
 * onRequFail. Transport failures and malformed bodies only show a toast. The list methods expect
 * data to be an array, the object methods an object.
 */
package com.velnonix.onebuy.netutility;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API请求类
 */
public class ApiRequest {
    /**
     * 请求返回类型为List的
     *
     * @param context
     * @param path         接口地址
     * @param responseCall
     */
    public static void getList(final Context context, String path, final ResponseResult responseCall) {
        // The token is read on every call, so a token saved just before a request is already used;
        // with none stored, the default makes req_token an empty string.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");
        // A new RequestParams per call means no field from one request carries into the next.
        final RequestParams params = new RequestParams();

        // Every method here adds these six device and build fields in the same order, so a change
        // to the common fields has to be made in all six places.
        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        // RequestParams renders its entries as key=value pairs joined by &, so this line reads
        // like the full URL even though it only goes to the debug log.
        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        // The call is asynchronous: getList returns before any response arrives, and one of the
        // two callbacks below runs later.
        HttpClientHelper.get(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                // Only the user sees this failure; responseCall gets neither result nor
                // onRequFail, so a caller cannot count on a callback always arriving.
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    // The body bytes are decoded with the platform default charset.
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    // getString and getInt throw JSONException when a key is missing or has the
                    // wrong type, which lands in the catch below and skips both callbacks.
                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;
                    int pageIndex;
                    int pageCount;

                    // Only code 0 counts as success; for example
                    // {"code":0,"message":"ok","data":null,"pageIndex":1,"pageCount":3} ends in
                    // result(0, "ok", "[ ]", 1, 3).
                    if (code == 0) {
                        if (o.isNull("data")) {
                            // isNull is also true when data is absent, so on success callers get a
                            // parseable empty array string rather than null.
                            data = "[ ]";
                        } else {
                            // If data is an object or a scalar, getJSONArray throws and the
                            // data-exception toast is shown instead of a callback.
                            data = o.getJSONArray("data").toString();
                        }

                        // Both paging fields are required only on success: a success body without
                        // them fails in the catch, while error bodies need neither.
                        pageIndex = o.getInt("pageIndex");
                        pageCount = o.getInt("pageCount");

                        responseCall.result(code, message, data, pageIndex, pageCount);
                    } else {

                        // For example, code 1001 with message "expired" becomes onRequFail(1001,
                        // "expired"); data and the paging fields are never read on this path.
                        responseCall.onRequFail(code, message);

                    }

                } catch (JSONException e) {
                    // Parse errors are printed and shown as a toast, and no callback is made.
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

    /**
     * 请求返回类型为List的，带参数传递
     *
     * @param context
     * @param path         接口地址
     * @param responseCall
     */
    public static void getListWithParams(final Context context, String path, RequestParams params, final ResponseResult responseCall) {
        // Unlike getList, this fills the caller's RequestParams in place, so after the call it
        // also holds the device fields and req_token; reusing it for another request sends those
        // entries again.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");

        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        // Response handling matches getList: code 0 requires array or null data plus pageIndex and
        // pageCount.
        HttpClientHelper.get(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;
                    int pageIndex;
                    int pageCount;

                    if (code == 0) {
                        if (o.isNull("data")) {
                            data = "[ ]";
                        } else {
                            data = o.getJSONArray("data").toString();
                        }

                        pageIndex = o.getInt("pageIndex");
                        pageCount = o.getInt("pageCount");

                        responseCall.result(code, message, data, pageIndex, pageCount);
                    } else {

                        responseCall.onRequFail(code, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

    /**
     * post列表信息
     *
     * @param context
     * @param path
     * @param responseCall
     */
    public static void postList(final Context context, String path, final RequestParams params, final ResponseResult responseCall) {
        // Adds the same fields and token as getListWithParams to the caller's params object.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");

        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        // Sent as POST, so the fields travel in the request body rather than the URL; the response
        // is parsed exactly as for the GET list calls.
        HttpClientHelper.post(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;
                    int pageIndex;
                    int pageCount;

                    if (code == 0) {
                        if (o.isNull("data")) {
                            data = "[ ]";
                        } else {
                            data = o.getJSONArray("data").toString();
                        }

                        pageIndex = o.getInt("pageIndex");
                        pageCount = o.getInt("pageCount");

                        responseCall.result(code, message, data, pageIndex, pageCount);
                    } else {

                        responseCall.onRequFail(code, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

    /**
     * 请求返回类型为Object的
     *
     * @param context
     * @param path         接口地址
     * @param responseCall
     */
    public static void getObject(final Context context, String path, final ResponseResult responseCall) {
        // Builds its own params like getList; only the expected response shape differs.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");
        final RequestParams params = new RequestParams();

        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        HttpClientHelper.get(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;

                    if (code == 0) {
                        if (o.isNull("data")) {
                            // Absent or null data becomes an empty object string, the object
                            // counterpart of the list methods' empty array.
                            data = "{ }";
                        } else {
                            // An array in data makes getJSONObject throw, ending in the
                            // data-exception toast.
                            data = o.getJSONObject("data").toString();
                        }

                        // Object responses carry no paging, so pageIndex and pageCount arrive as 0
                        // and 0 and are never read from the body.
                        responseCall.result(code, message, data, 0, 0);
                    } else {

                        responseCall.onRequFail(code, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

    /**
     * 请求返回类型为Object的，带参数传递
     *
     * @param context
     * @param path         接口地址
     * @param responseCall
     */
    public static void getObjectWithParams(final Context context, String path, RequestParams params, final ResponseResult responseCall) {
        // Changes the caller's params like getListWithParams, then parses the reply as getObject
        // does.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");

        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        HttpClientHelper.get(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;

                    if (code == 0) {
                        if (o.isNull("data")) {
                            data = "{ }";
                        } else {
                            data = o.getJSONObject("data").toString();
                        }

                        // For example, {"code":0,"message":"ok","data":{"id":7}} yields result(0,
                        // "ok", "{"id":7}", 0, 0).
                        responseCall.result(code, message, data, 0, 0);
                    } else {

                        responseCall.onRequFail(code, message);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

    /**
     * post返回信息为单个Object
     *
     * @param context
     * @param path
     * @param params
     * @param responseCall
     */
    public static void postObject(final Context context, String path, final RequestParams params, final ResponseResult responseCall) {
        // POST counterpart of getObjectWithParams: the caller's params gain the device fields and
        // token before being sent in the body.
        String aToken = (String) PreferenceUtil.get(context, "com.velnonix.infor", "yymg_token", "");

        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);//渠道id
        params.put("app_version", DeviceInfo.versionName);//版本号
        params.put("app_innerVersion", AppConfig.innerVersion);//内部版本号
        params.put("app_phoneModel", DeviceInfo.model);

        Logger.debug("request2>>>", path + "?" + params);

        // token在打印日志之后再加入，避免写入日志
        params.put("req_token", aToken);

        HttpClientHelper.post(path, params, new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] stream, Throwable arg3) {
                ToastUtil.show(context, R.string.network_request_failed);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] stream) {
                try {
                    String s = new String(stream);

                    JSONObject o = new JSONObject(s);

                    String message = o.getString("message");
                    int code = o.getInt("code");

                    String data;

                    if (code == 0) {
                        if (o.isNull("data")) {
                            data = "{ }";
                        } else {
                            data = o.getJSONObject("data").toString();
                        }

                        // Paging is fixed at 0 here too, whatever the body contains.
                        responseCall.result(code, message, data, 0, 0);
                    } else {

                        responseCall.onRequFail(code, message);
                    }

                } catch (JSONException e) {
                    // As in every method here, a malformed success body yields only a toast.
                    e.printStackTrace();
                    ToastUtil.show(context, R.string.network_request_dataException);
                }
            }
        });
    }

}
