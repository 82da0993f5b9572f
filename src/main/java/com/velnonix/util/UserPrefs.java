package com.velnonix.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnonix.onebuy.bean.Token;
import com.velnonix.onebuy.bean.User;
import com.velnonix.onebuy.bean.WeiXinPayResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The logged-in user and the user's settings, kept in the private preferences file
 * PrefKeys.APP_INFOR_PACKAGE, the same file PreferenceUtil callers read "UserId" and the yymg_*
 * values from. Getters return "" for absent keys. The main-app account comes from a login reply
 * ({"Success", "Data":[user], "Msg"}); the one-yuan-buy account (token, its user id, expiry time,
 * mobile) is kept under the PrefKeys.YYMG_* keys.
 */
public class UserPrefs {
	public static final String KEY_USER_TYPE = PrefKeys.USER_TYPE;

	/** Reply field of the user record -> key it is stored under. */
	private static final String[][] USER_FIELDS = {
			{"UserId", PrefKeys.USER_ID}, {"UserType", PrefKeys.USER_TYPE},
			{"UserName", PrefKeys.USER_NAME}, {"NickName", PrefKeys.NICK_NAME},
			{"UserFace", PrefKeys.USER_FACE}, {"Sex", PrefKeys.SEX}, {"Mobile", PrefKeys.MOBILE},
			{"DoctorId", PrefKeys.DOCTOR_ID}, {"PerSignature", PrefKeys.PER_SIGNATURE},
			{"FavLableIds", "FavLableIds"}};

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public UserPrefs(Context context) {
		preferences = context.getSharedPreferences(PrefKeys.APP_INFOR_PACKAGE, Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	private void putString(String key, String value) {
		editor.putString(key, value);
		editor.commit();
	}

	public String getStringValue(String key) {
		return preferences.getString(key, "");
	}

	// ---------------- main-app user ----------------

	public String getUserId() {
		return preferences.getString(PrefKeys.USER_ID, "");
	}

	/**
	 * Stores the fields of the first record of the reply's "Data" array; fields the record lacks
	 * keep their stored values. A reply without records changes nothing.
	 */
	public void saveUser(JSONObject result) {
		JSONArray data = result.optJSONArray("Data");
		JSONObject user = data == null ? null : data.optJSONObject(0);
		if (user == null) {
			return;
		}
		for (String[] field : USER_FIELDS) {
			if (user.has(field[0])) {
				editor.putString(field[1], user.optString(field[0]));
			}
		}
		editor.commit();
	}

	/** Tags chosen on the tag screen: the age group and the comma-separated label ids. */
	public void setUserTags(String ageGroup, String lableIds) {
		editor.putString("AgeGroup", ageGroup);
		editor.putString("LableIds", lableIds);
		editor.commit();
	}

	public String getLableIds() {
		return preferences.getString("LableIds", "");
	}

	/** Favourite labels as the server sent them with the user record. */
	public String getFavLableIds() {
		return preferences.getString("FavLableIds", "");
	}

	// ---------------- one-yuan-buy account ----------------

	public void saveLoginInfo(String token, String userId, long expiresTime, String mobile) {
		editor.putString(PrefKeys.YYMG_TOKEN, token);
		editor.putString(PrefKeys.YYMG_USER_ID, userId);
		editor.putLong(PrefKeys.YYMG_EXPIRES_TIME, expiresTime);
		editor.putString(PrefKeys.YYMG_MOBILE, mobile);
		editor.commit();
	}

	/**
	 * The app's logged-in user as the shop's User: its id is what the shop's accredit takes as
	 * velnonixUserId (the shop's own ids are under the yymg keys).
	 */
	public User getUser() {
		User user = new User();
		user.setId(preferences.getString(PrefKeys.USER_ID, ""));
		user.setMobile(preferences.getString(PrefKeys.MOBILE, ""));
		return user;
	}

	public Token getToken() {
		Token token = new Token();
		token.setId(preferences.getString(PrefKeys.YYMG_USER_ID, ""));
		token.setToken(preferences.getString(PrefKeys.YYMG_TOKEN, ""));
		token.setExpiresTime(preferences.getLong(PrefKeys.YYMG_EXPIRES_TIME, 0L));
		return token;
	}

	/** Order kept before a WeChat payment, read back by the payment result screen. */
	public void saveOrderInfo(String orderId, String enterType, String czPrice) {
		editor.putString(PrefKeys.ONEBUY_ORDER_ID, orderId);
		editor.putString(PrefKeys.ONEBUY_ENTER_TYPE, enterType);
		editor.putString(PrefKeys.ONEBUY_CZ_PRICE, czPrice);
		editor.commit();
	}

	public WeiXinPayResult getPayResult() {
		WeiXinPayResult result = new WeiXinPayResult();
		result.setOrderId(preferences.getString(PrefKeys.ONEBUY_ORDER_ID, ""));
		result.setEnterType(preferences.getString(PrefKeys.ONEBUY_ENTER_TYPE, ""));
		result.setCzPrice(preferences.getString(PrefKeys.ONEBUY_CZ_PRICE, ""));
		return result;
	}

	/** Server time minus device time, in milliseconds. */
	public void saveServerTimeOffset(long offset) {
		editor.putLong("server_time_offset", offset);
		editor.commit();
	}

	// ---------------- location and cities ----------------

	/** City and province found by location. */
	public void setCurrentCity(String city) {
		putString("current_city", city);
	}

	public String getLocatedCity() {
		return preferences.getString("current_city", "");
	}

	public void setCurrentProvince(String province) {
		putString("current_province", province);
	}

	public String getLocatedProvince() {
		return preferences.getString("current_province", "");
	}

	public void setCity(String city) {
		putString("city", city);
	}

	public String getCity() {
		return preferences.getString("city", "");
	}

	public void setProvince(String province) {
		putString("province", province);
	}

	public void setLocationCity(String city) {
		putString("location_city", city);
	}

	public String getLocationCity() {
		return preferences.getString("location_city", "");
	}

	/** City picked on the city screen for the mall lists. */
	public void saveCity(String city) {
		putString("select_city", city);
	}

	public String getSelectCity() {
		return preferences.getString("select_city", "");
	}

	/** Province and city picked for the doctor and hospital lists. */
	public void setSelectedCity(String city) {
		putString("selected_city", city);
	}

	public String getSelectedCity() {
		return preferences.getString("selected_city", "");
	}

	public void setSelectedProvince(String province) {
		putString("selected_province", province);
	}

	public String getSelectedProvince() {
		return preferences.getString("selected_province", "");
	}

	// ---------------- unread notices ----------------

	public String getCommentNoticeCount() {
		return preferences.getString("comment_notice_count", "");
	}

	public void setCommentNotice(String count) {
		putString("comment_notice_count", count);
	}

	public String getPromptNoticeCount() {
		return preferences.getString("prompt_notice_count", "");
	}

	public void setPromptNoticeCount(String count) {
		putString("prompt_notice_count", count);
	}
}
