/*
 * Sends typed JSON requests with loopj's AsyncHttpClient and hands the parsed results to a
 * listener. A subclass supplies the URI, a parameter map and parseInterfaceResult. sendRequst,
 * postRequst and postFileRequst each store the listener, call onPreAction, build a new client for
 * that call, flatten the map into a query string or form parameters, and parse the reply with one
 * Gson shared by every instance. A parsed result whose isSuccess is true goes to onRequSuccess;
 * anything else goes to onRequFail, whose first argument is true for every HTTP failure. The
 * listener lives in one field, so each send replaces it for any request still in flight on the
 * same instance.
 */
package com.velnonix.netutility;

import android.content.Context;

import com.velnonix.util.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AbstraRequest<T> implements JRequstInterface {
	private final static String TAG = "request>>>";
	/**
	 * Created on the first successful response of any request, then reused by all instances; dates
	 * are read in the form yyyy-MM-dd HH:mm:ss.
	 */
	private static Gson gson = null;
	private Context mContext = null;
	/**
	 * In milliseconds, so 15 * 1000 is 15 seconds. It is read when each request builds its client,
	 * so setTimeout affects only requests sent after it.
	 */
	private int timeout = 15 * 1000;
	/**
	 * May be null; the response handlers then skip their callbacks. Each send overwrites it, and
	 * the response handlers always read the current value.
	 */
	JRequStatusInter<T> _Listener = null;

	public AbstraRequest(Context context) {
		this.mContext = context;
	}

	public void sendRequst(JRequestListener<T> listener) {
		_Listener = listener;
		if (_Listener != null) {
			_Listener.onPreAction();
		}
		getData();
	}

	public void postRequst(JRequestListener<T> listener) {
		_Listener = listener;
		if (_Listener != null) {
			_Listener.onPreAction();
		}
		postData();
	}

	/**
	 * Uploads the file as the "files" field along with the parameters. A missing or zero-length
	 * file sends nothing and reports onRequFail(true, null, null). An exception while preparing is
	 * only printed, with no callback after onPreAction, and this path never calls onLastAction.
	 */
	public void postFileRequst(String fileStr, JRequestListener<T> listener) {
		_Listener = listener;
		if (_Listener != null) {
			_Listener.onPreAction();
		}
		try {
			postFile(fileStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * All parameters and the file travel as form fields to the bare URI. params.put with a File
	 * can throw FileNotFoundException, which ends in the catch in postFileRequst.
	 */
	private void postFile(String fileStr) throws Exception {
		File file = new File(fileStr);
		if (file.exists() && file.length() > 0) {
			AsyncHttpClient client = new AsyncHttpClient(80, 443);
			RequestParams params = getPostPara(getRequePara());
			client.setTimeout(getTimeout());
			params.put("files", file);
			// Built only for the debug log from a second flattening of the map, so it does not
			// show the file field.
			String url = getRequeURI() + "?" + getPostPara(getRequePara());
			Logger.debug(TAG, "post--url>>" + url);
			client.post(getRequeURI(), params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (null == gson) {
						GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls()
								.enableComplexMapKeySerialization();
						gson = gsonBuilder.create();
					}
					// A parse exception reports as a non-network failure with no data.
					ReturnData<T> returnData;
					try {
						returnData = parseInterfaceResult(gson, new String(responseBody));
					} catch (Exception e) {
						Logger.error(TAG, "url:" + url + "--jsonData:" + new String(responseBody) + "--Exception:" + e.getMessage());
						if (_Listener != null) {
							_Listener.onRequFail(false, null, null);
						}
						return;
					}
					// A null result and one whose isSuccess is false both reach onRequFail with
					// false as the first argument, so callers can tell them apart from HTTP
					// failures.
					if (returnData != null && returnData.isSuccess()) {
						@SuppressWarnings("unused")
						List<T> t = returnData.getData();
						if (_Listener != null)
							_Listener.onRequSuccess(returnData);
					} else {
						if (_Listener != null) {
							_Listener.onRequFail(false, null, returnData);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (_Listener != null) {
						_Listener.onRequFail(true, null, null);
					}

				}
			});
		} else {
			if (_Listener != null) {
				_Listener.onRequFail(true, null, null);
			}
		}
	}

	/**
	 * Sends the parameters as a form body. The finally block runs as soon as client.post returns,
	 * which with the asynchronous client is before onSuccess or onFailure, so onLastAction
	 * precedes the result callbacks. The return value is always 0.
	 */
	private int postData() {
		AsyncHttpClient client = new AsyncHttpClient(80, 443);
		client.setTimeout(getTimeout());
		try {
			String url = getRequeURI() + "?" + getPostPara(getRequePara());
			Logger.debug(TAG, "post--url>>" + url);
			// The logged URL shows the parameters as a query string, although they are sent in the
			// body.
			client.post(getRequeURI(), getPostPara(getRequePara()), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (null == gson) {
						GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls()
								.enableComplexMapKeySerialization();
						gson = gsonBuilder.create();
					}
					ReturnData<T> returnData = null;
					try {
						returnData = parseInterfaceResult(gson, new String(responseBody));
						if (returnData != null && returnData.isSuccess()) {
							if (_Listener != null)
								_Listener.onRequSuccess(returnData);
						} else {
							if (_Listener != null) {
								_Listener.onRequFail(false, null, returnData);
							}
						}
					} catch (Exception e) {
						// A parse exception is logged and reported as a non-network failure.
						Logger.error(TAG, "url:" + url + "--jsonData:" + new String(responseBody) + "--Exception:" + e.getMessage());
						System.out.println("url:" + getRequePara() + "--jsonData:" + new String(responseBody) + "--Exception:" + e.getMessage());
						// If parsing succeeded and a listener callback then threw, returnData is
						// set, so no second failure report follows the one already made.
						if (_Listener != null && returnData == null) {
							_Listener.onRequFail(false, null, null);
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (_Listener != null) {
						_Listener.onRequFail(true, null, null);
					}

				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_Listener.onRequFail(true, null, null);
		} finally {
			if (_Listener != null) {
				_Listener.onLastAction();
			}
		}
		return 0;
	}

	/**
	 * Sends a GET with the parameters appended to the URI by BuildMyPara. onLastAction is called
	 * in the same early way as in postData, and the return value is always 0.
	 */
	private int getData() {
		AsyncHttpClient client = new AsyncHttpClient(80, 443);
		client.setTimeout(getTimeout());
		try {
			String url = getRequeURI() + BuildMyPara(getRequePara());
			Logger.debug(TAG, "get--url>>" + url);
			client.get(getRequeURI() + BuildMyPara(getRequePara()), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (null == gson) {
						GsonBuilder gsonBuilder = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").serializeNulls()
								.enableComplexMapKeySerialization();
						gson = gsonBuilder.create();
					}
					ReturnData<T> returnData = null;
					try {
						returnData = parseInterfaceResult(gson, new String(responseBody));
						if (returnData != null && returnData.isSuccess()) {
							if (_Listener != null) {
								_Listener.onRequSuccess(returnData);
							}
						} else if (returnData == null) {
							if (_Listener != null) {
								_Listener.onRequFail(false, null, returnData);
							}
						} else {
							if (_Listener != null) {
								_Listener.onRequFail(true, null, returnData);
							}
						}

					} catch (Exception e) {
						Logger.error(TAG, "url:" + url + "--jsonData:" + new String(responseBody) + "--Exception:" + e.getMessage());
						System.out.println("url:" + getRequePara() + "--jsonData:" + new String(responseBody) + "--Exception:" + e.getMessage());
						if (_Listener != null && returnData == null) {
							_Listener.onRequFail(false, null, null);
						}
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					if (_Listener != null) {
						_Listener.onRequFail(true, null, null);
					}

				}
			});

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			_Listener.onRequFail(true, null, null);
		} finally {
			if (_Listener != null) {
				_Listener.onLastAction();
			}
		}
		return 0;
	}

	/**
	 * Turns the map into RequestParams. Arrays and Lists add each element under the same key,
	 * other non-null values are added once, and null values are dropped. Every value is turned
	 * into text by concatenation, so 3 becomes "3" and a null element becomes "null". A null or
	 * empty map gives empty params.
	 */
	private RequestParams getPostPara(Map<String, Object> para) throws UnsupportedEncodingException {
		RequestParams prams = new RequestParams();
		if (para == null || para.size() == 0) {
			return prams;
		}

		Iterator<String> ks = para.keySet().iterator();
		while (ks.hasNext()) {
			String key = ks.next();
			Object o = para.get(key);
			if (o instanceof Object[]) {
                Object[] oarr = (Object[]) o;
				for (int i = 0; i < oarr.length; i++) {
					prams.put(key, "" + oarr[i]);
				}
			} else if (o instanceof List) {
				List<?> newl = (List<?>) o;
				for (int i = 0; i < newl.size(); i++) {
					prams.put(key, "" + newl.get(i));
				}
			} else {
                if (o != null)
					prams.put(key, "" + o);
			}
		}
		return prams;
	}

	@SuppressWarnings("unused")
	private RequestParams getPostParaEncode(Map<String, Object> para) throws UnsupportedEncodingException {
		RequestParams prams = new RequestParams();
		if (para == null || para.size() == 0) {
			return prams;
		}

		Iterator<String> ks = para.keySet().iterator();
		while (ks.hasNext()) {
			String key = ks.next();
			Object o = para.get(key);
			if (o instanceof Object[]) {
				Object[] oarr = (Object[]) o;
				for (int i = 0; i < oarr.length; i++) {
					prams.put(key, URLEncoder.encode("" + oarr[i], "utf-8"));
				}
			} else if (o instanceof List) {
				List<?> newl = (List<?>) o;
				for (int i = 0; i < newl.size(); i++) {
					prams.put(key, URLEncoder.encode("" + newl.get(i), "utf-8"));
				}
			} else {
				if (o != null)
					prams.put(key, URLEncoder.encode("" + o, "utf-8"));
			}
		}
		return prams;
	}

	/**
	 * Builds the GET query. For example, {"ids": [1, 2], "q": "x"} gives "?ids=1&ids=2&q=x", with
	 * the keys in the map's iteration order. Values are added without encoding. A null or empty
	 * map returns "".
	 */
	private String BuildMyPara(Map<String, Object> para) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (para == null || para.size() == 0) {
			return sb.toString();
		}
		sb.append("?");
		Iterator<String> ks = para.keySet().iterator();
		while (ks.hasNext()) {
			String key = ks.next();
			Object o = para.get(key);
			if (o instanceof Object[]) {
                Object[] oarr = (Object[]) o;
				for (int i = 0; i < oarr.length; i++) {
					sb.append(key).append("=").append("" + oarr[i]).append("&");
				}
			} else if (o instanceof List) {
				List<?> newl = (List<?>) o;
				for (int i = 0; i < newl.size(); i++) {
					sb.append(key).append("=").append("" + newl.get(i)).append("&");
				}
			} else {
                if (o != null)
					sb.append(key).append("=").append("" + o).append("&");
			}
		}
		// drop the trailing "&" (or the lone "?" when nothing was appended)
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Same result shape as BuildMyPara, but each value is URL-encoded as UTF-8, so q = "a b" gives
	 * "?q=a+b"; keys are not encoded.
	 */
	private String BuildMyParaEncode(Map<String, Object> para) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		if (para == null || para.size() == 0) {
			return sb.toString();
		}
		sb.append("?");
		Iterator<String> ks = para.keySet().iterator();
		while (ks.hasNext()) {
			String key = ks.next();
			Object o = para.get(key);
			if (o instanceof Object[]) {
                Object[] oarr = (Object[]) o;
				for (int i = 0; i < oarr.length; i++) {
					sb.append(key).append("=").append(URLEncoder.encode("" + oarr[i], "utf-8"))
							.append("&");
				}
			} else if (o instanceof List) {
				List<?> newl = (List<?>) o;
				for (int i = 0; i < newl.size(); i++) {
					sb.append(key).append("=").append(URLEncoder.encode("" + newl.get(i), "utf-8"))
							.append("&");
				}
			} else {
                if (o != null)
					sb.append(key).append("=").append(URLEncoder.encode("" + o, "utf-8")).append("&");
			}
		}
		sb.setLength(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Gets the shared Gson and the response body decoded with the platform default charset.
	 * Returning null or throwing is reported as onRequFail(false, null, null).
	 */
	public abstract ReturnData<T> parseInterfaceResult(Gson gson, String result);

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

}
