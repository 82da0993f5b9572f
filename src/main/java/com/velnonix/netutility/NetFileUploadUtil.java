/*
 * Uploads images from device paths to the server's UploadFile.json endpoint as multipart POSTs and
 * reports each outcome through an UploadFileLoadInter. Each public method builds the same set of
 * device and app fields from DeviceInfo and AppConfig, adds isWater and an action name and, in all
 * but TTUploadFileMultiple, userId. It turns that map into RequestParams and attaches the image
 * under the "files" part. Single images pass through getImageByteArray, which samples the bitmap
 * down by its bounds and then lowers JPEG quality until it is no more than 200 KB or quality
 * reaches zero. Three methods run on the shared five-thread pool with a blocking client, and the
 * other three post with an asynchronous client from the caller's thread.
 */
package com.velnonix.netutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnonix.app.AppConfig;
import com.velnonix.util.DeviceInfo;
import com.velnonix.util.Logger;
import com.velnonix.util.StringUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class NetFileUploadUtil {
	public static final String TAG = NetFileUploadUtil.class.getName();
	/**
	 * Shared by uploadSingleMultFile, uploadMGSingleMultFile and TTUploadFileMultiple, so at most
	 * five of their uploads run at once and further tasks wait in the pool's queue. The field is
	 * public and not final, so reassigning it changes where later tasks run.
	 */
	public static ExecutorService pool = Executors.newFixedThreadPool(5);
	
   
	/**
	 * 单个文件上传
	 * @param context
	 * @param filePath 文件全路径
	 * @param fileName  文件名称
	 * @param userId
	 */
	public static void uploadSingleFile(final Context context,final String filePath, final String fileName,final String userId,final boolean isWater, final UploadFileLoadInter loadInter) {

		// Any exception thrown before post returns, such as an image at filePath that cannot be
		// decoded, is printed and reported to loadInter as a failure.
		try {
			// Request fields; StringUtil.toRequestParams turns this map into the form fields sent
			// next to the image part.
			Map<String,Object> params=new HashMap<String, Object>();
			params.put("app_terminal", "android");
			// The key app_mac carries DeviceInfo.imei.
			params.put("app_mac",DeviceInfo.imei);
			params.put("channel_id", DeviceInfo.channel);
			params.put("app_version", DeviceInfo.versionName);
			params.put("app_innerVersion", AppConfig.innerVersion);
			params.put("app_phoneModel",DeviceInfo.model);
			params.put("app_basePakage","dfhontt");
			params.put("userId",userId);
			params.put("isWater",isWater);
			params.put("action","UploadFile");
			String url= AppConfig.apiBaseUrl+"/UploadFile.json";
			// The arguments mean no NoHttpResponseException workaround, port 80 for http and 443
			// for https. A new client is built on every call, so no connection state carries over
			// between uploads.
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			// The value is in milliseconds, so a server that is slower than six seconds ends in
			// onFailure.
			client.setTimeout(6000);
			com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
			// The image is decoded and recompressed here, on the caller's thread, before anything
			// is sent. The bytes are always JPEG, while the part takes the caller's fileName as
			// given.
			httpparams.put("files",getImageByteArray(filePath), fileName);
			Logger.debug(TAG, "请求url：" + url + "&" + httpparams);
			// post returns at once, and the handler later calls one of onRequSuccess or
			// onRequFail.
			client.post(url,httpparams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						// This uses the platform default charset, which is UTF-8 on Android.
						String jsonStr = new String(responseBody);
						Logger.debug(TAG,"上传结果="+jsonStr);
						try {
							JSONObject dataObj=new JSONObject(jsonStr);
							// getBoolean throws JSONException when Success is missing or not
							// boolean-like, so such replies land in the catch and count as
							// failures.
							boolean success=dataObj.getBoolean("Success");
							if(success){
								loadInter.onRequSuccess(jsonStr);
							}else{
								// Every failure path passes an empty message, so a listener cannot
								// tell a server rejection from a network or parse error.
								loadInter.onRequFail("");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							loadInter.onRequFail("");
						}
					} else {
						loadInter.onRequFail("");
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					// This covers non-2xx statuses and transport errors such as the timeout.
					// statusCode, body and error are not passed on.
					loadInter.onRequFail("");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loadInter.onRequFail("");
		}
	}

	/**
	 * 上传面部评分的图片
	 * @param context
	 * @param filePath 文件全路径
	 * @param fileName  文件名称
	 */
	public static void uploadFaceScoreFile(final Context context,final String filePath, final String fileName,final String compareResult,final String userId,final boolean isWater, final UploadFileLoadInter loadInter) {

		// The request matches uploadSingleFile's plus compareResult and the action
		// UploadFaceScore, but here any non-null reply counts as success without reading Success.
		try {
			Map<String,Object> params=new HashMap<String, Object>();
			params.put("app_terminal", "android");
			params.put("app_mac",DeviceInfo.imei);
			params.put("channel_id", DeviceInfo.channel);
			params.put("app_version", DeviceInfo.versionName);
			params.put("app_innerVersion", AppConfig.innerVersion);
			params.put("app_phoneModel",DeviceInfo.model);
			params.put("app_basePakage","dfhontt");
			params.put("userId",userId);
			params.put("isWater",isWater);
			params.put("compareResult",compareResult);
			params.put("action","UploadFaceScore");
			String url= AppConfig.apiBaseUrl+"/UploadFile.json";
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

			client.setTimeout(6000);
			com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
			httpparams.put("files",getImageByteArray(filePath), fileName);
			Logger.debug("request2>>>", url + "&" + httpparams);
			client.post(url,httpparams, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						String jsonStr = new String(responseBody);
						Logger.debug(TAG,"上传结果="+jsonStr);
						// The raw JSON is handed over whether or not the server set Success to
						// true.
						loadInter.onRequSuccess(jsonStr);

					} else {
						loadInter.onRequFail("");
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
					loadInter.onRequFail("");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			loadInter.onRequFail("");
		}
	}

	/**
	 * Works like uploadSingleFile, except that all work runs on pool, the part is named from the
	 * clock, and loadInter is called on that pool thread rather than on the caller's.
	 */
	public static void uploadSingleMultFile(final Context context,final String filePath, final String userId,final boolean isWater, final UploadFileLoadInter loadInter) {

	   Runnable runable=new Runnable() {
		 @Override
		 public void run() {
			try {
				Map<String,Object> params=new HashMap<String, Object>();
				params.put("app_terminal", "android");
				params.put("app_mac",DeviceInfo.imei);
				params.put("channel_id", DeviceInfo.channel);
				params.put("app_version", DeviceInfo.versionName);
				params.put("app_innerVersion", AppConfig.innerVersion);
				params.put("app_phoneModel",DeviceInfo.model);
				params.put("app_basePakage","dfhontt");
				params.put("userId",userId);
				params.put("isWater",isWater);
				params.put("action","UploadFile");
				String url= AppConfig.apiBaseUrl+"/UploadFile.json";
				// The name is a millisecond timestamp plus .jpg, so two uploads started in the
				// same millisecond send the same file name.
				String fileName=System.currentTimeMillis()+".jpg";
				// SyncHttpClient's post blocks this pool thread until the reply arrives and runs
				// the handler on that same thread.
				SyncHttpClient client = new SyncHttpClient(false, 80, 443);
				client.setTimeout(6000);
				com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
				httpparams.put("files",getImageByteArray(filePath), fileName);
				Logger.debug(TAG, "请求url：" + url + "&" + httpparams);
				client.post(url,httpparams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String jsonStr = new String(responseBody);
							Logger.debug(TAG,"上传结果="+jsonStr);
							try {
								JSONObject dataObj=new JSONObject(jsonStr);
								boolean success=dataObj.getBoolean("Success");
								if(success){
									loadInter.onRequSuccess(jsonStr);
								}else{
									loadInter.onRequFail("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								loadInter.onRequFail("");
							}
						} else {
							loadInter.onRequFail("");
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						loadInter.onRequFail("");
					}
				});
			} catch (Exception e) {
				// Decode or request-building errors are reported from the pool thread, just like
				// the server's replies.
				e.printStackTrace();
				loadInter.onRequFail("");
			}
		 }
	   };
      // Returns before decoding starts, so the caller never blocks on the file or the network.
      pool.execute(runable);
	}

	/**
	 * Identical to uploadSingleMultFile apart from the action value MGUploadFileMultiple.
	 */
	public static void uploadMGSingleMultFile(final Context context,final String filePath, final String userId,final boolean isWater, final UploadFileLoadInter loadInter) {

        Runnable runable=new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String,Object> params=new HashMap<String, Object>();
                    params.put("app_terminal", "android");
                    params.put("app_mac",DeviceInfo.imei);
                    params.put("channel_id", DeviceInfo.channel);
                    params.put("app_version", DeviceInfo.versionName);
                    params.put("app_innerVersion", AppConfig.innerVersion);
                    params.put("app_phoneModel",DeviceInfo.model);
                    params.put("app_basePakage","dfhontt");
                    params.put("userId",userId);
                    params.put("isWater",isWater);
					params.put("action","MGUploadFileMultiple");
                    String url= AppConfig.apiBaseUrl+"/UploadFile.json";
                    String fileName=System.currentTimeMillis()+".jpg";
                    SyncHttpClient client = new SyncHttpClient(false, 80, 443);
                    client.setTimeout(6000);
                    com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
                    httpparams.put("files",getImageByteArray(filePath), fileName);
                    Logger.debug(TAG, "请求url：" + url + "&" + httpparams);
                    client.post(url,httpparams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            if (responseBody != null) {
                                String jsonStr = new String(responseBody);
                                Logger.debug(TAG,"上传结果="+jsonStr);
                                try {
                                    JSONObject dataObj=new JSONObject(jsonStr);
                                    boolean success=dataObj.getBoolean("Success");
                                    if(success){
                                        loadInter.onRequSuccess(jsonStr);
                                    }else{
                                        loadInter.onRequFail("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    loadInter.onRequFail("");
                                }
                            } else {
                                loadInter.onRequFail("");
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                            loadInter.onRequFail("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    loadInter.onRequFail("");
                }
            }
        };
        pool.execute(runable);
    }


	/**
	 * 多文件上传
	 * @param context
	 * @param filePathlist 文件路径
	 */
	public static void uploadMultiFile(final Context context,final List<String> filePathlist, final String userId,final boolean isWater, final UploadFileLoadInter loadInter) {
		// Sends each path as a raw File part under files, with no resize or recompress step. An
		// empty list posts nothing and calls neither callback.
		try {
			Map<String,Object> params=new HashMap<String, Object>();
			params.put("app_terminal", "android");
			params.put("app_mac",DeviceInfo.imei);
			params.put("channel_id", DeviceInfo.channel);
			params.put("app_version", DeviceInfo.versionName);
			params.put("app_innerVersion", AppConfig.innerVersion);
			params.put("app_phoneModel",DeviceInfo.model);
			params.put("app_basePakage","dfhontt");
			params.put("userId",userId);
			params.put("isWater",isWater);
			params.put("action","UploadFileMultiple");
			String url= AppConfig.apiBaseUrl+"/UploadFile.json";
			AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
			client.setTimeout(6000);
			com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
			int size=filePathlist.size();
			if(size>0){
				File[] files=new File[size];
				if(files.length>0){
					for(int i=0;i<size;i++){
						Logger.debug(TAG, "文件:" + i + "="+filePathlist.get(i));
						// A path that cannot be decoded as an image throws here, so the whole
						// batch ends in onRequFail before anything is posted.
						getImageByteArray(filePathlist.get(i));
						files[i]=new File(filePathlist.get(i));
					}
					try{
						// A File array adds one part per file. If put throws, the error is only
						// logged and the request is still posted without the files.
						httpparams.put("files",files);
					}catch (Exception e){
						Logger.debug(TAG, "文件异常了");
					}
				}else {
					Logger.debug(TAG, "文件不存在");
				}
				Logger.debug(TAG,  url + "&" + httpparams);
				client.post(url,httpparams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String jsonStr = new String(responseBody);
							Logger.debug(TAG,"上传结果="+jsonStr);
							try {
								JSONObject dataObj=new JSONObject(jsonStr);
								// optBoolean gives false when Success is missing, so such a reply
								// fails here without reaching the catch.
								boolean success=dataObj.optBoolean("Success");
								if(success){
									loadInter.onRequSuccess(jsonStr);
								}else{
									loadInter.onRequFail("");
								}
							} catch (JSONException e) {
								e.printStackTrace();
								loadInter.onRequFail("");
							}
						} else {
							loadInter.onRequFail("");
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
						loadInter.onRequFail("");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			loadInter.onRequFail("");
		}
	}

	/**
	 * bitmap转成inputstream流进行上传
	 * @param bitmap
	 * @return
	 */
	private static InputStream Bitmap2InputStream(Bitmap bitmap) {
		// Encodes once at quality 100 with no size limit, unlike compressImageByteArray.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return new ByteArrayInputStream(baos.toByteArray());
	}

	/**
	 * 循环压缩图片，达到要求的尺寸时停止
	 * @param image
	 * @return
	 */
	private static ByteArrayInputStream compressImageByteArray(Bitmap image) {
		// Re-encodes as JPEG at falling quality until the size, in whole kilobytes by integer
		// division, is at most 200 or quality reaches zero. For example, 205,823 bytes gives 200 and stops, while 205,824
		// gives 201 and goes on. An image already under the limit is encoded only once.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;

		while (true) {
			if (baos.toByteArray().length / 1024 > 200 && options > 0) {// 循环判断如果压缩后图片是否大于200kb,大于继续压缩
				baos.reset();// 重置baos即清空baos
				options -= 10;// 每次都减少10
				// There are at most ten re-encodes, at qualities 90 down to 0. The reset before
				// each one keeps the measured size equal to the latest JPEG alone, rather than all
				// the attempts appended together.
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		    } else {
			    break;
		    }
		}

		// Wraps the final JPEG bytes, which the upload methods put into the files part.
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return isBm;
	}

	/**
	 * 获取图片的数据流 宽图宽度超过720或长图高度超过1280时按比例采样缩小，然后质量压缩，当压缩到200K时截止
	 * @param path
	 * @return
	 */
	private static ByteArrayInputStream getImageByteArray(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels. For an
		// unreadable file both come back negative and ratio stays 1. The second decode then
		// returns null, and compressImageByteArray throws on it.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// This must be cleared, or the second decode would again return no bitmap.
		opts.inJustDecodeBounds = false;
		float outWidth = opts.outWidth;
		float outHeight = opts.outHeight;
		int ratio = 1;
		// For example, a 3000×2000 landscape image gives 3000/720 = 4.16, truncated to 4. A
		// 1080×2400 portrait image gives 2400/1280 = 1.875, rounded up to 2, so it is
		// downsampled. Square images take the width branch.
		if (outWidth >= outHeight && outWidth > 720) {
			ratio = (int) (opts.outWidth / 720f);
		} else if (outWidth < outHeight && outHeight > 1280) {
			ratio = (int) Math.ceil(opts.outHeight / 1280f);
		}
		// Images up to 720 wide in landscape, or up to 1280 tall in portrait, keep a sample size
		// of 1 and decode at full resolution.
		opts.inSampleSize = ratio <= 0 ? 1 : ratio;
		return compressImageByteArray(BitmapFactory.decodeFile(path, opts));
	}

	/**
	 * 在线程池中上传单个图片文件
	 * @param context
	 * @param filePath 文件路径
	 */
	public static void TTUploadFileMultiple(final Context context,final String filePath, final boolean isWater, final UploadFileLoadInter loadInter) {
        // Same flow as uploadSingleMultFile with the action TTUploadFileMultiple, but no userId
        // field is sent.
        Runnable runnable=new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String,Object> params=new HashMap<String, Object>();
                    params.put("app_terminal", "android");
                    params.put("app_mac",DeviceInfo.imei);
                    params.put("channel_id", DeviceInfo.channel);
                    params.put("app_version", DeviceInfo.versionName);
                    params.put("app_innerVersion", AppConfig.innerVersion);
                    params.put("app_phoneModel",DeviceInfo.model);
                    params.put("app_basePakage","dfhontt");
                    params.put("isWater",isWater);
                    params.put("action","TTUploadFileMultiple");

                    String url= AppConfig.apiBaseUrl+"/UploadFile.json";
					String fileName=System.currentTimeMillis()+".jpg";
                    SyncHttpClient client = new SyncHttpClient(false, 80, 443);
                    client.setTimeout(6000);
                    com.loopj.android.http.RequestParams httpparams = StringUtil.toRequestParams(params);
					httpparams.put("files",getImageByteArray(filePath), fileName);
                    Logger.debug(TAG, "请求url：" + url + "&" + httpparams);
                    client.post(url,httpparams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            if (responseBody != null) {
                                String jsonStr = new String(responseBody);
                                Logger.debug(TAG,"上传结果="+jsonStr);
                                try {
                                    JSONObject dataObj=new JSONObject(jsonStr);
                                    boolean success=dataObj.getBoolean("Success");
                                    if(success){
                                        loadInter.onRequSuccess(jsonStr);
                                    }else{
                                        loadInter.onRequFail("");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    loadInter.onRequFail("");
                                }
                            } else {
                                loadInter.onRequFail("");
                            }
                        }
                        @Override
                        public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                            loadInter.onRequFail("");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    loadInter.onRequFail("");
                }
            }
        };
        // The task is queued behind any busy pool threads, and loadInter hears back from whichever
        // thread runs it.
        pool.execute(runnable);
	}
}
