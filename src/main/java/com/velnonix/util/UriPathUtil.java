package com.velnonix.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * The file path behind a URI from the system picker: a file URI's own path, or for a document URI
 * (API 19+) that of external-storage documents, downloads and media images; null when the URI
 * names no file the app can read by path.
 */
public class UriPathUtil {

	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		String authority = uri.getAuthority();
		if (!DocumentsContract.isDocumentUri(context, uri)) {
			return null;
		}
		String docId = DocumentsContract.getDocumentId(uri);
		if ("com.android.externalstorage.documents".equals(authority)) {
			String[] split = docId.split(":");
			if ("primary".equalsIgnoreCase(split[0])) {
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			}
		} else if ("com.android.providers.downloads.documents".equals(authority)) {
			long id;
			try {
				id = Long.parseLong(docId);
			} catch (NumberFormatException e) {
				return null;
			}
			Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), id);
			return getDataColumn(context, contentUri, null, null);
		} else if ("com.android.providers.media.documents".equals(authority)) {
			String[] split = docId.split(":");
			return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[]{split[1]});
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) : null;
		} finally {
			cursor.close();
		}
	}
}
