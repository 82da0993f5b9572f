/*
 * Starts picking a photo from the camera or the gallery, and turns a gallery result back into a
 * file path. A dialog, or a direct call with an item index, calls startActivityForResult on the
 * caller's activity with one of the REQUEST_ constants. The caller's onActivityResult must match
 * on that code and can then pass the returned Intent to getImagePath. A single shared instance
 * keeps the Context from the first getInstance call, and every later caller uses that context for
 * resources, toasts and content queries.
 */
package com.ixretro.localphoto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import com.velnonix.shuo.R;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UriPathUtil;

/**
 * 处理相册/拍摄请求的帮助类（单例）
 *
 */
public class PhotoPickerHelper {
    /**
     * 请求打开相册
     */
    public static final int REQUEST_ALBUM = 0x65;
    /**
     * 请求打开相机
     */
    public static final int REQUEST_CAMERA = 0x66;

    /**
     * Request to crop the photo the album or camera gave; 0x67 is 103, next after REQUEST_ALBUM
     * (101) and REQUEST_CAMERA (102).
     */
    public static final int REQUEST_CROP = 0x67;

    /**
     * 选择时的相机
     */
    public static final int ITEM_CAMERA = 0;
    /**
     * 选择时的相册
     */
    public static final int ITEM_ALBUM = 1;

    /**
     * Holds the context from the first getInstance call; contexts passed to later calls are not
     * stored.
     */
    private Context context;

    private static PhotoPickerHelper instance;

    private PhotoPickerHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取实例
     */
    public static PhotoPickerHelper getInstance(Context context) {
        // The outer null check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (PhotoPickerHelper.class) {
                if (instance == null) {
                    instance = new PhotoPickerHelper(context);
                }
            }
        }

        return instance;
    }

    /**
     * The tapped item's index picks the action. So R.array.select_photoes must list the camera at
     * 0 (ITEM_CAMERA), the album at 1 (ITEM_ALBUM) and a cancel entry at 2.
     */
    public void showCameraOrAlbumDialog(final Activity activity,
                                        final boolean isSdCardAvailable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(context.getResources().getStringArray(
                R.array.select_photoes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ITEM_CAMERA:
                        // The capture Intent starts only when the caller reports storage as
                        // available. Otherwise a toast with the no_sdCard string is shown, nothing
                        // starts and no REQUEST_CAMERA result arrives.
                        if (isSdCardAvailable) {
                            activity.startActivityForResult(
                                    CameraUtil.createCaptureIntent(),
                                    REQUEST_CAMERA);
                        } else {
                            ToastUtil.showToast(context, context.getResources()
                                    .getString(R.string.no_sdCard));
                        }
                        break;
                    case ITEM_ALBUM:
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                        intent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                "image/*");

                        activity.startActivityForResult(intent, REQUEST_ALBUM);
                        break;

                    case 2:
                        dialog.dismiss();
                        break;
                }
            }

        });
        builder.show();
    }

    /**
     * Makes the same choices as the dialog without showing it, for callers with their own menu.
     * Any which other than ITEM_CAMERA or ITEM_ALBUM does nothing.
     */
    public void launchPhotoSource(Activity activity,
                                  boolean isSdCardAvailable, int which) {
        switch (which) {
            case ITEM_CAMERA:
                if (isSdCardAvailable) {
                    activity.startActivityForResult(
                            CameraUtil.createCaptureIntent(),
                            REQUEST_CAMERA);
                } else {
                    Toast.makeText(
                            context,
                            context.getResources().getString(
                                    R.string.no_sdCard), Toast.LENGTH_SHORT).show();
                }
                break;
            case ITEM_ALBUM:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

                activity.startActivityForResult(intent, REQUEST_ALBUM);
                break;

            default:
                break;
        }
    }

    /**
     * 获取照片的路径
     */
    @SuppressLint("NewApi")
    public String getImagePath(Intent data) {
        // The SDK level decides whether DocumentsContract can be asked about the Uri, since
        // document URIs only exist from KitKat on.
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String imagePath = null;
        boolean isKitKat = currentapiVersion >= Build.VERSION_CODES.KITKAT;
        Uri uri = data.getData();
        // Document URIs, such as those from the system document picker, go to UriPathUtil. Every
        // other Uri is queried through the content resolver for the MediaStore DATA column.
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            imagePath = UriPathUtil.getPath(context, uri);
        } else {
            Cursor cursor = context.getContentResolver().query(uri, null,
                    null, null, null);
            // The loop reads every row and keeps the last row's value, so a Uri for a single item
            // yields that item's path.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    imagePath = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                } while (cursor.moveToNext());
            } else {
                // A null cursor falls back to UriPathUtil. A cursor with no rows leaves the result
                // null.
                if (cursor == null) {
                    imagePath = UriPathUtil.getPath(context, uri);

                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return imagePath;
    }

    /**
     * These codes are 21 and 22, used by showAlbumDialogWithCrop. They keep its results apart from
     * REQUEST_CAMERA (102) and REQUEST_ALBUM (101) in the same onActivityResult.
     */
    public static final int REQUEST_CAMERA_PICK = 0x15;
    public static final int REQUEST_SELECT_PHOTO = 0x16;
    /**
     * Request to open PictureDeleteActivity, the preview that can delete picked photos.
     */
    public static final int REQUEST_PICTURE_DELETE = 30;

    /**
     * Works like showCameraOrAlbumDialog, but camera results come back as REQUEST_CAMERA_PICK. The
     * album choice opens the in-app SelectPhotoActivity for multiple selection instead of a system
     * picker.
     */
    public void showAlbumDialogWithCrop(final Activity activity,
                                        final boolean isSdCardAvailable, final boolean isNeedCrop) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(context.getResources().getStringArray(
                R.array.select_photoes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case ITEM_CAMERA:
                        if (isSdCardAvailable) {
                            activity.startActivityForResult(
                                    CameraUtil.createCaptureIntent(),
                                    REQUEST_CAMERA_PICK);
                        } else {
                            ToastUtil.showToast(context, context.getResources()
                                    .getString(R.string.no_sdCard));
                        }
                        break;
                    case ITEM_ALBUM:
                        Intent intent = new Intent(context, SelectPhotoActivity.class);
                        // The key must stay spelled exactly as SelectPhotoActivity reads it. With
                        // true, the chosen photos go through the crop-and-sticker screen before a
                        // result is returned.
                        intent.putExtra("isNeedCroeAndSticker", isNeedCrop);
                        activity.startActivityForResult(intent,
                                REQUEST_SELECT_PHOTO);
                        break;

                    case 2:
                        dialog.dismiss();
                        break;
                }
            }

        });
        builder.show();
    }
}
