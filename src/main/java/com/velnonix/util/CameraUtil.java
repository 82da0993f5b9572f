package com.velnonix.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.velnonix.app.AppConfig;

import java.io.File;

/**
 * Taking a photo with the system camera into one fixed file on external storage,
 * AppConfig.cameraPath + "camera_photo.jpg"; each new photo replaces the last. The boolean calls
 * tell whether external storage is mounted, which the camera needs; the path calls all name the
 * fixed file, read back after the camera returns.
 */
public class CameraUtil {
	private static final String PHOTO_NAME = "camera_photo.jpg";

	public static boolean hasSdCard() {
		return ImageSaver.isSdCardMounted();
	}

	public static boolean isSdCardAvailable() {
		return hasSdCard();
	}

	public static boolean isSdCardExist() {
		return hasSdCard();
	}

	public static boolean isCameraAvailable() {
		return hasSdCard();
	}

	public static boolean getPhotoTarget() {
		return hasSdCard();
	}

	public static boolean getPhotoSavePath() {
		return hasSdCard();
	}

	public static boolean getCameraFile() {
		return hasSdCard();
	}

	public static String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + File.separator + AppConfig.cameraPath + PHOTO_NAME;
	}

	public static String getCameraFilePath() {
		return getPhotoPath();
	}

	public static String getCameraPhotoPath() {
		return getPhotoPath();
	}

	public static String getCameraImagePath() {
		return getPhotoPath();
	}

	public static String getCameraTempFilePath() {
		return getPhotoPath();
	}

	public static String getCapturePath() {
		return getPhotoPath();
	}

	public static String getImagePath() {
		return getPhotoPath();
	}

	public static String createCameraFileName() {
		return getPhotoPath();
	}

	/** A capture intent writing to the fixed file; its folder is made if missing. */
	public static Intent getCameraIntent() {
		File file = new File(getPhotoPath());
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	public static Intent createCameraIntent() {
		return getCameraIntent();
	}

	public static Intent createCaptureIntent() {
		return getCameraIntent();
	}

	public static Intent getCaptureIntent() {
		return getCameraIntent();
	}

	public static Intent getTakePictureIntent() {
		return getCameraIntent();
	}
}
