package com.velnonix.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.velnonix.app.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Keeps a cropped picture on external storage as AppConfig.cropPath + "croped_img.jpg" (JPEG,
 * quality 100), replacing the previous one.
 */
public class BitmapSaveUtil {

	public static void save(Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), AppConfig.cropPath + "croped_img.jpg");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
