/*
 * Specifies the Login call to User.json under AppConfig.apiBaseUrl. The constructor stores the
 * user name, password and kefuAccount, getRequePara sends them with the action, and the reply is
 * read as ReturnData of User.
 */
package com.velnonix.request;

import android.content.Context;

import com.velnonix.app.AppConfig;
import com.velnonix.entity.User;
import com.velnonix.netutility.JPageRequest;
import com.velnonix.netutility.ReturnData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class LoginRequest extends JPageRequest<User> {

	private Context context;
	private String userName;
	private String password;
	private String kefuAccount;

	public LoginRequest(Context context, String userName, String password, String kefuAccount) {
		super(context);
		this.context = context;
		this.userName = userName;
		this.password = password;
		this.kefuAccount = kefuAccount;
	}

	/**
	 * 设置要请求的URI
	 */
	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/User.json";
	}

	/**
	 * 解析返回值
	 */
	@Override
	public ReturnData<User> parseInterfaceResult(Gson gson, String jsonString) {
		// The TypeToken keeps User as the generic argument past erasure, so Gson builds User
		// objects.
		return gson.fromJson(jsonString, new TypeToken<ReturnData<User>>(){}.getType());
	}

	/**
	 * 设置请求参数
	 */
	@Override
	public Map<String, Object> getRequePara() {
		this.put("action", "Login");
		this.put("userName", this.userName);
		this.put("password", this.password);
		// Keys are sent exactly as written, so this one goes out as KefuAccount with a capital K.
		this.put("KefuAccount", this.kefuAccount);
		return super.getRequePara();
	}

}
