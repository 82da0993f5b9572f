/*
 * Tests mobile numbers against carrier prefix patterns, masks their middle digits and maps the SIM
 * subscriber id to a carrier constant. The three carrier checks share one shape: numbers starting
 * with 170 are judged by their fourth digit plus seven more, others by a three-digit prefix list
 * plus eight more, so both branches need exactly 11 digits. isMobileNumberAny accepts the union of
 * isChinaMobile and isChinaUnicom.
 */
package com.velnonix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号码类
 * 
 */
public class PhoneNumberUtil {
	/**
	 * Shared static that every matchesPattern call overwrites before returning it, so it reflects
	 * only the latest call.
	 */
	static boolean matched = false;

	public static boolean matchesPattern(String value, String expression) {
		// matches() needs the whole string to fit; a bad expression or a null value throws inside
		// the try and yields false.
		try {
			Pattern pattern = Pattern.compile(expression);
			java.util.regex.Matcher matcher = pattern.matcher(value);
			matched = matcher.matches();
		} catch (Exception e) {
			matched = false;
		}
		return matched;
	}

	/**
	 * 查询中国移动手机号码
	 */
	public static boolean isChinaMobile(String tel) {
		// A null tel throws here, before matchesPattern can catch anything. Example: "17051234567"
		// takes this branch and matches 1705 plus seven digits.
		if (tel.startsWith("170")) {
			return matchesPattern(tel, "^1705[0-9]{7}");
		} else {
			return matchesPattern(tel,
					"^(134|135|136|137|138|139|147|150|151|152|157|158|159|178|182|183|184|187|188)[0-9]{8}");
		}
	}

	/**
	 * 查询中国联通手机号码
	 */
	public static boolean isChinaUnicom(String tel) {
		if (tel.startsWith("170")) {
			return matchesPattern(tel, "^1709[0-9]{7}");
		} else {
			return matchesPattern(tel,
					"^(130|131|132|145|155|156|171|175|176|185|186)[0-9]{8}");
		}
	}

	/**
	 * 查询中国电信手机号码
	 */
	public static boolean isChinaTelecom(String tel) {
		if (tel.startsWith("170")) {
			return matchesPattern(tel, "^1700[0-9]{7}");
		} else {
			return matchesPattern(tel, "^(133|149|153|173|177|180|181|189)[0-9]{8}");
		}
	}

	/**
	 * 查询中国移动或中国联通手机号码
	 */
	public static boolean isMobileNumberAny(String tel) {
		if (tel.startsWith("170")) {
			return matchesPattern(tel, "^(1705|1709)[0-9]{7}");
		} else {
			return matchesPattern(
					tel,
					"^(134|135|136|137|138|139|147|150|151|152|157|158|159|178|182|183|184|187|188|130|131|132|145|155|156|171|175|176|185|186)[0-9]{8}");
		}

	}

	/**
	 * This list has no 170 branch and no 170 prefix, so numbers starting 170 return false.
	 */
	public static boolean isMobileNumber(String mobileNums) {
		Pattern p = Pattern
				.compile("^(134|135|136|137|138|139|147|150|151|152|157|158|159|178|182|183|184|187|188|130|131|132|145|155|156|171|175|176|185|186|133|149|153|173|177|180|181|189)[0-9]{8}");
		java.util.regex.Matcher m = p.matcher(mobileNums);
		return m.matches();
	}
	/**测试手机号码格式是否正确*/
	public static boolean isValidPhoneFormat(String mobile){
		Pattern p = Pattern.compile("^1\\d{10}$"); 
		java.util.regex.Matcher m = p.matcher(mobile);
		return m.matches();
	}

	/**
	 * 隐藏手机号码中间四位
	 */
	public static String maskPhoneNumber(String phoneNumber) {
		String maskedPhoneNumber = null;
		// Example: "13812345678" keeps "1381" and "678" and gives "1381****678"; input failing the
		// format check returns null.
		if (!TextUtils.isEmpty(phoneNumber) && isValidPhoneFormat(phoneNumber)) {
			String pre = phoneNumber.subSequence(0, 4).toString();
			String last = phoneNumber.subSequence(8, 11).toString();
			maskedPhoneNumber = new StringBuilder(pre).append("****")
					.append(last).toString();
		}

		return maskedPhoneNumber;
	}

	public static boolean isValid(String mobile) {
		return isValidPhoneFormat(mobile);
	}

	public static String mask(String phoneNumber) {
		return maskPhoneNumber(phoneNumber);
	}

	public static final String CARRIER_UNKNOWN = "unkown";
	public static final String CARRIER_CMCC = "CMCC";
	public static final String CARRIER_CUCC = "CUCC";
	public static final String CARRIER_CTCC = "CTCC";
	/** 获取手机运营商名称 */
	public static String getCarrierName(Context context) {
		String carrierName ="";

		// 只有在网络可用时才读取SIM卡的IMSI
		NetworkInfo activeInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (activeInfo != null && activeInfo.isAvailable()) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			carrierName = tm.getSubscriberId();	
		}

		// The first five digits of the subscriber id decide: 46000 or 46002 give CMCC, 46001 CUCC,
		// 46003 CTCC; anything else, or no id, gives CARRIER_UNKNOWN.
		if (!TextUtils.isEmpty(carrierName)) {
			if (carrierName.startsWith("46000") || carrierName.startsWith("46002"))
				return CARRIER_CMCC;
			if (carrierName.startsWith("46001"))
				return CARRIER_CUCC;
			if (carrierName.startsWith("46003"))
				return CARRIER_CTCC;
		}

		return CARRIER_UNKNOWN;
	}
}
