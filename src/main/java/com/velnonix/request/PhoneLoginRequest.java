/*
 * Logs in by phone number and code through the "GetPhoneLogin" action on User.json, also passing
 * the kefuAccount value, and parses the reply into ReturnData of User.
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

public class PhoneLoginRequest extends JPageRequest<User> {
	private Context context;
	private String phoneNum;
	private String code;
    private String kefuAccount;

	public PhoneLoginRequest(Context _context, String _phoneNum, String _code,String _kefuAccount) {
		super(_context);
		context = _context;
		phoneNum = _phoneNum;
		code = _code;
        kefuAccount=_kefuAccount;
	}

	@Override
	public String getRequeURI() {
		return AppConfig.apiBaseUrl + "/User.json";
	}

	@Override
	public ReturnData<User> parseInterfaceResult(Gson gson, String jsonString) {
		ReturnData<User> result = gson.fromJson(jsonString,
				new TypeToken<ReturnData<User>>() {
				}.getType());
		return result;
	}

	@Override
	public Map<String, Object> getRequePara() {
		put("action", "GetPhoneLogin");
		put("phoneNum", this.phoneNum);
		put("code", this.code);
		// inviteCode is always sent as an empty string; only phoneNum, code and KefuAccount come
		// from the constructor.
		put("inviteCode", "");
		// The key is spelled KefuAccount with a capital K while the field is kefuAccount; the key
		// string is what goes into the parameters.
		put("KefuAccount", this.kefuAccount);
		return super.getRequePara();
	}

}
