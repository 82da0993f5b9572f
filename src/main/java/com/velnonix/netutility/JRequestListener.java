package com.velnonix.netutility;

/**
 * The listener handed to AbstraRequest's send calls: callers give onRequSuccess and onRequFail,
 * and may override the two progress hooks, which do nothing here.
 */
public abstract class JRequestListener<T> implements JRequStatusInter<T> {

	@Override
	public void onPreAction() {
	}

	@Override
	public void onLastAction() {
	}
}
