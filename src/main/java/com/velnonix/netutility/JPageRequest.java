/*
 * Supplies the parameter map for AbstraRequest: subclasses add fields with put, and getRequePara
 * adds seven fixed app and device fields on every call before returning the same map.
 */
package com.velnonix.netutility;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public abstract class JPageRequest<T> extends AbstraRequest<T> {

	/**
	 * Entries persist across requests on the same instance; a later put with the same name
	 * replaces the earlier value.
	 */
	protected Map<String, Object> parrams = new HashMap<String, Object>();

	public JPageRequest(Context context) {
		super(context);
	}

	@Override
	public void cancelRequest() {
	}

	@Override
	public Map<String, Object> getRequePara() {

		put("app_terminal", "android");
		put("app_mac", DeviceInfo.imei);
		put("channel_id", DeviceInfo.channel);
		put("app_version", DeviceInfo.versionName);
		put("app_innerVersion", AppConfig.innerVersion);
		put("app_phoneModel", DeviceInfo.model);
		put("app_basePakage", "exampleapp");

		return parrams;
	}

	protected void put(String name, Object value) {
		parrams.put(name, value);
	}

	public Map<String, Object> getParrams() {
		return parrams;
	}
}
