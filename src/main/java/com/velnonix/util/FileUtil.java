package com.velnonix.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velnonix.app.AppConfig;
import com.velnonix.event.DownLoadInterface;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files and folders by path on external storage, a new photo file for the camera and the
 * system crop intent; folders for pictures downloaded again to be edited (savePath for journals,
 * CACHE_DIR for doctor cases, TEMP_DIR for qualification photos; each ends with a separator),
 * downloads into them through xUtils' HttpUtils, and recursive deletion.
 */
public class FileUtil {

	/** Root of external storage with a trailing separator, e.g. "/sdcard/". */
	public static String getRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static void createDir(String path) {
		new File(path).mkdirs();
	}

	/** Deletes the folder and everything under it. */
	public static void deleteDir(String path) {
		deleteFile(new File(path));
	}

	/**
	 * A new empty file named from the current time (yyyyMMddHHmmss.jpg) in dir, which is made if
	 * missing; null when it cannot be created.
	 */
	public static File createCameraFile(String dir) {
		File folder = new File(dir);
		folder.mkdirs();
		File file = new File(folder, new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".jpg");
		try {
			file.createNewFile();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Crops the image at source to a square and writes it as JPEG to output. */
	public static Intent getCropIntent(Uri source, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, output);
		return intent;
	}

	private static final String ROOT = getRootPath();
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
