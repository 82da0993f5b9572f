package com.velnonix.util;

import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonix.app.AppConfig;
import com.velnonix.event.DownLoadInterface;

import java.io.File;

/**
 * Folders for pictures downloaded again to be edited (savePath for journals, CACHE_DIR for doctor
 * cases, TEMP_DIR for qualification photos; each ends with a separator), downloads into them
 * through xUtils' HttpUtils, and recursive deletion.
 */
public class FileUtil2 {
	private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	public static String savePath = ROOT + AppConfig.downloadPicPath;
	public static String CACHE_DIR = ROOT + "velnonix/cache/";
	public static String TEMP_DIR = ROOT + "velnonix/temp/";

	/** Downloads url into the file target, making its folder first; listener gets every callback. */
	public static void download(String url, String target, final DownLoadInterface listener) {
		new File(target).getParentFile().mkdirs();
		new HttpUtils().download(url, target, new RequestCallBack<File>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				listener.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				listener.onSuccess(responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				listener.onFailure(error, msg);
			}
		});
	}

	public static void downloadFile(String url, String target, DownLoadInterface listener) {
		download(url, target, listener);
	}

	/** Deletes a file, or a folder with everything under it. */
	public static void deleteFile(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFile(child);
				}
			}
		}
		file.delete();
	}

	public static void delete(File file) {
		deleteFile(file);
	}
}
