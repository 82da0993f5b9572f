/*
 * Records whether the user accepted the privacy agreement in a private preferences file with a
 * fixed name, and offers generic string and boolean reads from that same file.
 */
package com.velnonix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
* @ClassName: ProtocolPrefs
* @Description: 隐私协议管理类
*/
public class ProtocolPrefs {
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;
	
	public ProtocolPrefs(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("com.velnonix.infor.protocol", Context.MODE_PRIVATE);
		// A single editor is created here and reused by every setAccepted call.
		editor = preferences.edit();
	}
	
	public void setAccepted(boolean accept) {
		editor.putBoolean("accept", accept);
		editor.commit();
	}
	
	public boolean isAccepted() {
		preferences = context.getSharedPreferences("com.velnonix.infor.protocol", Context.MODE_PRIVATE);
		// Defaults to false, so a fresh install reads as not accepted.
		return preferences.getBoolean("accept", false);
	}
	
	public String getStringValue(String key) {
		preferences = context.getSharedPreferences("com.velnonix.infor.protocol", Context.MODE_PRIVATE);
		return preferences.getString(key, "");
	}
	
	public boolean getBooleanValue(String key) {
		preferences = context.getSharedPreferences("com.velnonix.infor.protocol", Context.MODE_PRIVATE);
		return preferences.getBoolean(key, false);
	}
	
	/**
	 * Returns the instance most recently fetched by the constructor or by a getter.
	 */
	public SharedPreferences getPreferences() {
		return preferences;
	}

}
