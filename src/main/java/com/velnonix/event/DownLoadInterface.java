/*
 * Callbacks for an xUtils HTTP transfer: progress as total and current counts with an isUploading
 * flag, failure with an HttpException and message, and success with a File response.
 */
package com.velnonix.event;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public interface DownLoadInterface {

    void onLoading(long total, long current, boolean isUploading);

    void onFailure(HttpException error, String msg);

    void onSuccess(ResponseInfo<File> responseInfo);
}
