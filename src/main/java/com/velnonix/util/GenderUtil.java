/*
 * Turns a sex code into localized text: "1" selects the male resource, "0" and "2" the female one,
 * and any other code gives an empty string.
 */
package com.velnonix.util;

import android.content.Context;

import com.velnonix.shuo.R;

public class GenderUtil {
	
	/**
	 * 显示用户称呼：有姓氏，取姓取称呼（张先生），无姓氏，只取性别（先生）
	 **/
	public static String getGenderLabel(Context ctx,String sex,String surname){
		String genderLabel = "";
		// Null or blank sex returns empty; surname must be non-null because trim is called on it.
		if(sex == null || sex.trim().equals("")){
			return genderLabel;
		}
		if(!surname.trim().equals("")){//有姓取姓
			if (sex.equals("1")) {//男				
				String choose = ctx.getResources()
						.getString(R.string.gender_male);
				genderLabel = String.format(choose, surname);
			} else if (sex.equals("0")||sex.equals("2")) {//女
				String choose = ctx.getResources().getString(
						R.string.gender_female);
				genderLabel = String.format(choose, surname);
			}
		}else{
			if (sex.equals("1")) {//男
				String choose = ctx.getResources()
						.getString(R.string.gender_male);
				String string = String.format(choose, "");
				// Without a surname the format string is filled with an empty value and cut to its
				// first two characters, so the resource must yield at least two or substring
				// throws.
				genderLabel = string.substring(0, 2);
			} else if (sex.equals("0")||sex.equals("2")) {//女
				String choose = ctx.getResources().getString(
						R.string.gender_female);
				String string = String.format(choose, "");
				genderLabel = string.substring(0, 2);
			}
		}
		return genderLabel;
	}
	
	public static String getGenderName(Context ctx,String sex){
		return getGenderText(ctx, sex);
	}

	/** 获取性别 */
	public static String getGenderText(Context ctx,String sex){
		String item = "";
		// Index 0 of the gender array is male and 1 female; sex must be non-null.
		String[] levels = ctx.getResources().getStringArray(R.array.gender);
		if (sex.equals("1")) {
			item = levels[0];
		} else if (sex.equals("0")||sex.equals("2")) {
			item = levels[1];
		}
		return item;
	}
}
