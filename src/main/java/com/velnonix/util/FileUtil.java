package com.velnonix.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Files and folders by path on external storage, a new photo file for the camera and the
 * system crop intent.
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
		FileUtil2.deleteFile(new File(path));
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
}
