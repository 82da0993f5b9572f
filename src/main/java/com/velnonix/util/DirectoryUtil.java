package com.velnonix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders on external storage: sdPath is its root; relative folder names such as
 * "/velnonix/imgcache" are joined to it.
 */
public class DirectoryUtil {
	public static String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static boolean isSdCardAvailable(Context context) {
		return ImageSaver.isSdCardMounted();
	}

	/** True while FileUtil.savePath, where edited journal pictures are kept, does not exist. */
	public static boolean isMissing(Context context) {
		return !new File(FileUtil.savePath).exists();
	}

	public static void create(Context context, String path) {
		new File(path).mkdirs();
	}

	/** Deletes everything inside sdPath + dir; the folder itself stays. */
	public static void clearDirectory(Context context, String dir) {
		File[] files = new File(sdPath + dir).listFiles();
		if (files != null) {
			for (File file : files) {
				FileUtil.deleteFile(file);
			}
		}
	}
}
