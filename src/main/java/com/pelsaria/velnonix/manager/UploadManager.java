package com.pelsaria.velnonix.manager;

import android.content.Context;

import com.velnonix.netutility.ResponseResult;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * Moves the face-lift pictures between the app and its server. downloadImage saves a model
 * picture from the server into the app's files directory, where the face-score screen reads it.
 */
public class UploadManager {

    private static final String TAG = UploadManager.class.getName();
    private static UploadManager instance;
    private final Context mContext;

    private UploadManager(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static UploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Downloads url into fileName in the app's files directory. On success the callback gets the
     * saved file's path on the main thread; a failed download shows a message and calls nothing.
     */
    public void downloadImage(String url, String fileName, final ResponseResult result) {
        final File target = new File(mContext.getFilesDir(), fileName);
        new AsyncHttpClient().get(url, new FileAsyncHttpResponseHandler(target) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                result.result(file.getAbsolutePath());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                Logger.debug(TAG, "download failed: " + statusCode);
                ToastUtil.showToast(mContext, "图片下载失败");
            }
        });
    }
}
