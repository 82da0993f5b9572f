/*
 * Holds one market entry as a serializable bean of seventeen String fields with paired getters and
 * setters, plus a toString that lists only twelve of them. No field is parsed or checked, so
 * prices, counts and the end date reach callers as raw text or null.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class Market implements Serializable{
	/**
	 * A fixed id keeps serialized Market objects readable after field changes as long as the types
	 * stay compatible; changing this number makes earlier streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4237948223990145133L;
	private String ClassId;
	private String ClassName;
	private String ImgUrl;
	private String HonSay;
	private String OrderCount;
	private String ID;
	private String Title;
	private String ImgUrl2;
	private String HospitalId;
	private String HospitalName;
	private String Province;
	private String City;
	/**
	 * PreferPrice and MarketPrice are both text, so comparing them, for example to show a saving,
	 * needs parsing first; as Strings, "9" sorts after "10".
	 */
	private String  PreferPrice;
	private String MarketPrice;
	private String RecommendQZ;
	private String ROWID;
	private String EndDate;
	
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	 
	public String getClassName() {
		return ClassName;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getHonSay() {
		return HonSay;
	}
	public void setHonSay(String honSay) {
		HonSay = honSay;
	}
	public String getOrderCount() {
		return OrderCount;
	}
	public void setOrderCount(String orderCount) {
		OrderCount = orderCount;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getImgUrl2() {
		return ImgUrl2;
	}
	public void setImgUrl2(String imgUrl2) {
		ImgUrl2 = imgUrl2;
	}
	public String getHospitalId() {
		return HospitalId;
	}
	public void setHospitalId(String hospitalId) {
		HospitalId = hospitalId;
	}
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getPreferPrice() {
		return PreferPrice;
	}
	public void setPreferPrice(String preferPrice) {
		PreferPrice = preferPrice;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getRecommendQZ() {
		return RecommendQZ;
	}
	public void setRecommendQZ(String recommendQZ) {
		RecommendQZ = recommendQZ;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
	 
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	@Override
	public String toString() {
		// Leaves out ClassId, ClassName, ImgUrl, HonSay and OrderCount, so log lines built from it
		// never show those values. Values are unquoted, so an unset title prints as Title=null.
		return "Market [ID=" + ID + ", Title=" + Title + ", ImgUrl2=" + ImgUrl2
				+ ", HospitalId=" + HospitalId + ", HospitalName="
				+ HospitalName + ", Province=" + Province + ", City=" + City
				+ ", PreferPrice=" + PreferPrice + ", MarketPrice="
				+ MarketPrice + ", RecommendQZ=" + RecommendQZ + ", ROWID="
				+ ROWID + ", EndDate=" + EndDate + "]";
	}
	 
}
