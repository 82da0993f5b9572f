package com.velnonix.netutility;

/**
 * The outcome callbacks of one request, in the order AbstraRequest calls them: onPreAction before
 * sending, onLastAction once the request is queued, then onRequSuccess or onRequFail.
 */
public interface JRequStatusInter<T> {

	void onPreAction();

	void onLastAction();

	void onRequSuccess(ReturnData<T> returnData);

	/**
	 * @param isNetError  true for a network failure (and for an unsuccessful GET reply), false for a
	 *                    reply the server refused or that could not be parsed
	 */
	void onRequFail(boolean isNetError, Exception e, ReturnData<T> returnData);
}
