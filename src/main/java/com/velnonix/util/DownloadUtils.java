/*
 * Downloads a URL with AsyncHttpClient into memory and writes the whole body to a file path.
 * Start, progress, success and failure are reported through DownloadLoadInter, and the caller gets
 * the target path back in both the success and the failure callbacks.
 */
package com.velnonix.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadUtils {
    public static final String TAG = DownloadUtils.class.getName();

    // 下载文件并保存到指定路径
    public static void download(final Context mContext, String url,final String imgpath,final DownloadLoadInter listener) throws Exception {
        //网上下载文件
        AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
        client.get(url, new BinaryHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                Logger.error(TAG, "开始下载");
                listener.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                //下载成功
                Logger.error(TAG, "下载成功，共下载了："+binaryData.length);
                try {
                    // Any old file at imgpath is deleted and recreated, so the body replaces it
                    // rather than being added to it. The parent directory must exist; otherwise
                    // createNewFile throws, and the listener gets onFailure with the status of an
                    // HTTP response that itself succeeded.
                    File file = new File(imgpath);
                    if(file.exists()){
                        file.delete();
                    }
                    file.createNewFile();
                    //写到文件
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(binaryData);
                    } finally {
                        // Closed in finally so the stream is released even if the write throws.
                        // That exception then reaches the outer catch.
                        fos.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailure(statusCode,imgpath);
                    return;
                }
                // The listener is told of success only after the file was written.
                listener.onSuccess(statusCode,imgpath);
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                Logger.error(TAG, "下载进度 Progress="+bytesWritten+" / "+totalSize);
                listener.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onRetry(int retryNo) {
                // Retries are only logged; the listener is not told of them.
                super.onRetry(retryNo);
                Logger.error(TAG, "retryNo="+retryNo);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                //下载失败
                Logger.error(TAG, "下载失败");
                // The listener must not be null, because every event is passed to it without a
                // check.
                listener.onFailure(statusCode,imgpath);
            }
        });
    }
    /**
     * Callbacks for one download. statusCode is the HTTP status, and path is always the target
     * file path given to download.
     */
    public interface DownloadLoadInter{
        void onSuccess(int statusCode, String path);

        void onFailure(int statusCode, String path);

        void onProgress(long bytesWritten, long totalSize);

        void onStart();
    }

}
