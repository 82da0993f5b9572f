package com.velnonix.netutility;

/**
 * Callback of HttpRequestUtils and the plain upload and download helpers: the reply's payload as
 * text (for HttpRequestUtils, the Data array as JSON).
 */
public interface ResponseResult {

	void result(String data);
}
