/*
 * Describes one label with an id, a name, an image address, an int type and a nested list of
 * CircleLable sub-labels, all set and read through plain accessors.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.List;

public class Lable implements Serializable{
	private String LableId;
	private String LableName;

	private List<CircleLable> SubLable;
	private String ImgUrl;
	/**
	 * Primitive int, so it reads 0 on a new object and can never be null, unlike the String
	 * fields.
	 */
	private int LableType;
	
	public String getLableId() {
		return LableId;
	}
	public void setLableId(String lableId) {
		LableId = lableId;
	}
	public String getLableName() {
		return LableName;
	}
	public void setLableName(String lableName) {
		LableName = lableName;
	}
	public List<CircleLable> getSubLable() {
		return SubLable;
	}
	public void setSubLable(List<CircleLable> subLable) {
		SubLable = subLable;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public int getLableType() {
		return LableType;
	}
	public void setLableType(int lableType) {
		LableType = lableType;
	}
	@Override
	public String toString() {
		// SubLable prints through List.toString, giving null or a bracketed list of element
		// strings; LableType is quoted like the strings, so the default shows LableType='0'.
		return "Lable{" +
				"LableId='" + LableId + '\'' +
				", LableName='" + LableName + '\'' +
				", SubLable=" + SubLable +
				", ImgUrl='" + ImgUrl + '\'' +
				", LableType='" + LableType + '\'' +
				'}';
	}
}
