/*
 * Sends GET or POST requests through HttpRemote after adding seven fixed app and device fields,
 * then reads a JSON reply with Success, Data and Msg fields. When Success is true, the Data array
 * goes to ResponseResult.result as JSON text. When it is false, the Msg text is shown as a toast,
 * and parse errors and HTTP failures also end in a toast. The caller's callback runs only on
 * success.
 */
package com.velnonix.netutility;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.shuo.R;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestUtils {
	/**
	 * Starts from empty params, so this request carries only the seven fixed fields.
	 */
	public static void get(final Context context, String url, final ResponseResult response){
        RequestParams params = new RequestParams();
        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);
        params.put("app_version", DeviceInfo.versionName);
        params.put("app_innerVersion", AppConfig.innerVersion);
        params.put("app_phoneModel", DeviceInfo.model);
        params.put("app_basePakage", "exampleapp");

        Logger.debug("request2>>>", url + "?" + params);

		HttpRemote.get(url,params,new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				try {
					JSONObject rev = new JSONObject(new String(data));
					// A missing or non-boolean Success field throws JSONException and lands in the
					// catch below, just like malformed JSON.
					if(rev.getBoolean("Success")) {
                        // Data must be a JSON array, or this throws too. For example,
                        // {"Success":true,"Data":[{"id":1}]} hands result the text [{"id":1}].
                        JSONArray dataArr = rev.getJSONArray("Data");
                        response.result(dataArr.toString());
                    }else{
						ToastUtil.show(context, rev.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, R.string.network_request_failed);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The response callback is not called here, so the caller hears nothing beyond the
				// toast.
				ToastUtil.show(context, R.string.network_request_failed);
			}
		});
	}
	
	/**
	 * Writes the fixed fields into the caller's params object, replacing any values already stored
	 * under those names.
	 */
	public static void get(final Context context, String url,RequestParams params,final ResponseResult response){
        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);
        params.put("app_version", DeviceInfo.versionName);
        params.put("app_innerVersion", AppConfig.innerVersion);
        params.put("app_phoneModel", DeviceInfo.model);
        params.put("app_basePakage", "exampleapp");

        Logger.debug("request2>>>", url + "?" + params);
		HttpRemote.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				try {
					JSONObject rev = new JSONObject(new String(data));
					if(rev.getBoolean("Success")) {
                        JSONArray dataArr = rev.getJSONArray("Data");
                        response.result(dataArr.toString());
                    }else{
						ToastUtil.show(context, rev.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, R.string.network_request_failed);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(context, R.string.network_request_failed);
            }
		});
	}
	
	/**
	 * Same flow as the GET versions, except that a reply that cannot be parsed shows
	 * network_request_dataException instead of network_request_failed.
	 */
	public static void Post(final Context context, String url,final RequestParams params,final ResponseResult response){
        params.put("app_terminal", "android");
        params.put("app_mac", DeviceInfo.imei);
        params.put("channel_id", DeviceInfo.channel);
        params.put("app_version", DeviceInfo.versionName);
        params.put("app_innerVersion", AppConfig.innerVersion);
        params.put("app_phoneModel", DeviceInfo.model);
        params.put("app_basePakage", "exampleapp");

        Logger.debug("request2>>>", url + "?" + params);
		HttpRemote.post(url,params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				try {
					JSONObject rev = new JSONObject(new String(data));
					if(rev.getBoolean("Success")) {
                        JSONArray dataArr = rev.getJSONArray("Data");
                        response.result(dataArr.toString());
                    }else{
						ToastUtil.show(context, rev.getString("Msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(context, R.string.network_request_dataException);
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.show(context, R.string.network_request_failed);
			}
		});
	}

}
