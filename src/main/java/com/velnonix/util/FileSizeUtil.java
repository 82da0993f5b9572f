package com.velnonix.util;

import java.io.File;

/**
 * Size of a file or folder (with everything under it) as text, e.g. "1.50KB", "0B" for a missing
 * path.
 */
public class FileSizeUtil {

	public static String getFormatSize(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return "0B";
		}
		long size = file.isDirectory() ? DataCleanManager.getInstance().getFolderSize(file) : file.length();
		return size == 0 ? "0B" : DataCleanManager.getInstance().formatSize(size);
	}
}
