/*
 * Writes bitmaps to disk as JPEG, either into the app's private files directory or into a folder
 * on external storage. The SD-card savers all follow the same steps: check that storage is
 * mounted, join the storage root with the caller's relative dir, create that folder, encode at
 * quality 100, then close the stream. Errors are printed instead of thrown, so the boolean savers
 * report failure only by returning false, and the internal savers give no sign of it at all.
 */
package com.velnonix.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class ImageSaver {

	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Returns the storage root with a trailing separator so a relative dir can be appended
	 * directly, or null when storage is not mounted.
	 */
	public static String getSdCardPath() {
		boolean exist = isSdCardMounted();
		String sdPath = null;
		if (exist) {
			sdPath = Environment.getExternalStorageDirectory().toString()
					+ File.separator;
		}
		return sdPath;
	}

	public static String getSdCardRoot() {
		boolean exist = isSdCardMounted();
		String rootPath = null;
		if (exist) {
			rootPath = Environment.getExternalStorageDirectory().toString();
		}
		return rootPath;

	}

	/**
	 * 保存图片至内部空间.
	 * 
	 * @param context
	 */
	public static void saveBitmapToInternal(Context context, String name,
			Bitmap faceFly) {

		// Any existing file with this name in the private files directory is overwritten.
		final File file = new File(context.getFilesDir(), name);

		try {
			OutputStream fOut = new FileOutputStream(file);

			// 100 meaning compress nothing
			faceFly.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

			fOut.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 压缩并保存图片至内部空间.
	 * 
	 * @param context
	 */
	public static void saveCompressedBitmapToInternal(Context context,
			String name, Bitmap faceFly) {

		final File file = new File(context.getFilesDir(), name);

		try {
			OutputStream fOut = new FileOutputStream(file);

			// The JPEG whose quality was lowered until the encoded size is at most 300 KB
			fOut.write(compressBitmap(faceFly));

			fOut.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Lowers JPEG quality in steps of 10 until the encoded size is at most 300 KB, and gives those bytes
	private static byte[] compressBitmap(Bitmap faceFly) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Example: 500 KB at quality 100, then 350 KB at 90, then 280 KB at 80 ends the loop, and
		// the bytes encoded at quality 80 are returned.
		int options = 100;
		faceFly.compress(Bitmap.CompressFormat.JPEG, options, baos);
		// Sizes are compared in whole kilobytes after integer division, so up to 308223 bytes
		// still counts as 300. Once quality reaches 0 the loop stops whatever the size.
		while (baos.toByteArray().length / 1024 > 300 && options > 0) {
			baos.reset();
			options -= 10;
			faceFly.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		return baos.toByteArray();
	}

	/**
	 * Creates the directory and any missing parents, ignores whether mkdirs succeeded, and returns
	 * the input unchanged.
	 */
	public static String ensureDirectory(String directory) {

		File dir = new File(directory);

		if (!dir.exists()) {
			dir.mkdirs();
		}

		return directory;

	}

	/**
	 * 保存图片到SD卡
	 * 
	 * @param context
	 *            上下文
	 * @param mBitmap
	 *            保存至Sd卡的图片资源
	 * @param dir
	 *            相应文件夹，例：/fdffff/fff/
	 * @return true 保存成功，false保存失败
	 */

	public static boolean saveBitmapToSdCard(Context context, Bitmap mBitmap,
			String dir) {
		boolean statue = false;
		// This path is built before the mount check, but it is only used in the mounted branch.
		String dirFile = getSdCardPath() + dir;
		StringBuilder sb = new StringBuilder();
		if (!isSdCardMounted()) {
			Toast.makeText(context, "sd卡不可用", Toast.LENGTH_SHORT).show();
			statue = false;
		} else {
			ensureDirectory(dirFile);
			// The file is named by the current time to the second, so two saves within the same
			// second write the same file and the later one replaces the earlier.
			sb.append(DateFormat.format("yyyy-MM-dd-kk-mm-ss", new Date()))
					.append(".jpg");
			File file = new File(dirFile, sb.toString());
			try {
				FileOutputStream fOut = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.close();
				// This is set once the stream has closed without an exception, so the broadcast
				// and toast that follow do not change the result.
				statue = true;
				// Before API 19 the whole storage root is announced as mounted. From 19 on, a scan
				// request is sent for the saved file.
				if (Build.VERSION.SDK_INT < 19) {
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment
											.getExternalStorageDirectory())));

				} else {
					context.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(file)));

				}
				ToastUtil.show(context, "图片保存成功!");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return statue;
	}

	/**
	 * 保存图片到SD卡+数值
	 * 
	 * @param context
	 *            上下文
	 * @param mBitmap
	 *            保存至Sd卡的图片资源
	 * @param dir
	 *            相应文件夹，例：/fdffff/fff/
	 * @return true 保存成功，false保存失败
	 */

	public static boolean saveViewBitmapToSdCard(Context context,
			TextView faceLineValTV, Bitmap mBitmap, String dir) {

		// Only a mutable copy is passed to drawValue, and the bitmap that drawValue returns is
		// saved under a time-based name.
		return saveBitmapToSdCard(context,
				FaceValueOverlay.drawValue(context, mBitmap.copy(mBitmap.getConfig(), true), faceLineValTV),
				dir);
	}

	public static boolean saveBitmapWithName(Context context, Bitmap mBitmap,
			String dir, String name, Boolean flag) {
		boolean statue = false;
		String dirFile = getSdCardPath() + dir;
		StringBuilder sb = new StringBuilder();
		if (!isSdCardMounted()) {
			Toast.makeText(context, "sd卡不可用", Toast.LENGTH_SHORT).show();
			statue = false;
		} else {
			ensureDirectory(dirFile);
			// The caller's name becomes the file name, so saving with the same name again replaces
			// the earlier file.
			sb.append(name).append(".jpg");

			File file = new File(dirFile, sb.toString());
			try {
				FileOutputStream fOut = new FileOutputStream(file);
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.close();
				statue = true;
				// flag is unboxed here, so a null flag throws NullPointerException, which the
				// IOException handler does not catch.
				if (flag)
					ToastUtil.show(context, "图片保存成功，存储位置："+dir+sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return statue;
	}

}
