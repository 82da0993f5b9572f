package com.velnonix.netutility;

/**
 * 上传文件结果对应响应接口
 */
public interface UploadFileLoadInter {

    /**
     * 返回成功
     * @param result
     */
    void onRequSuccess(String result);

    /**
     * 返回失败
     * @param errorMsg
     */
    void onRequFail(String errorMsg);
}
