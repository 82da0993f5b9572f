/*
 * Callback pair for a request: result on success, onRequFail on a server error code.
 */
package com.velnonix.onebuy.netutility;

public interface ResponseResult {
    /**
     * 成功时的回调方法
     */
    void result(int code, String message, String data, int pageIndex, int pageCount);

    /**
     * 服务器返回错误码时的回调方法
     */
    void onRequFail(int code, String message);

}
