/*
 * Carries one mall listing: prices, counts, dates, a score and several ids, all held as Strings,
 * plus one int type field. Getters and setters copy values straight in and out with no parsing or
 * checks, and toString dumps all 29 fields on one line. Because numbers and dates are text here,
 * any arithmetic, sorting or date comparison must parse them first and cope with null or malformed
 * values.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the stream id follows the class layout and
 * changes when a field is added, removed or renamed.
 */
public class MallItemObject implements Serializable{
	private String AutoID;
	private String City;
	private String ClassId;
	private String ClassIds;
	private String CommentScore;
	private String CouponID;
	private String CouponType;
	/**
	 * Discount, MarketPrice and PreferPrice are all text; nothing here checks that they are
	 * numeric or keeps the discount consistent with the two prices.
	 */
	private String Discount;
	private String DoctorId;
	private String DoctorName;
	/**
	 * StartDate, EndDate and LeftTime are stored separately; LeftTime is not computed from EndDate
	 * here, so the values can disagree.
	 */
	private String EndDate;
	private String HonSay;
	private String HospitalId;
	private String HospitalName;
	private String ID;
	private String ImgUrl;
	/**
	 * ImgUrl, ImgUrl2 and SmallImgUrl are three independent strings; none falls back to another
	 * when it is null.
	 */
	private String ImgUrl2;
	private String IsRecommend;
	private String LeftTime;
	private String MarketPrice;
	/**
	 * OrderCount and TotalOrderCount are separate fields with no relation enforced between them.
	 */
	private String OrderCount;
	private String PreferPrice;
	private String Province;
	private String ROWID;
	private String SmallImgUrl;
	private String StartDate;
	private String Title;
	private String TotalOrderCount;
	/**
	 * The only primitive and the only field with an initializer; it is 0 on a new object and can
	 * never be null.
	 */
	private int type=0;


	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getTotalOrderCount() {
		return TotalOrderCount;
	}
	public void setTotalOrderCount(String totalOrderCount) {
		TotalOrderCount = totalOrderCount;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIsRecommend() {
		return IsRecommend;
	}
	public void setIsRecommend(String isRecommend) {
		IsRecommend = isRecommend;
	}
	public String getProvince() {
		return Province;
	}
	public void setProvince(String province) {
		Province = province;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public String getCouponType() {
		return CouponType;
	}
	public void setCouponType(String couponType) {
		CouponType = couponType;
	}
	public String getMarketPrice() {
		return MarketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		MarketPrice = marketPrice;
	}
	public String getCouponID() {
		return CouponID;
	}
	public void setCouponID(String couponID) {
		CouponID = couponID;
	}
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
	public String getClassIds() {
		return ClassIds;
	}
	public void setClassIds(String classIds) {
		ClassIds = classIds;
	}
	public String getDoctorId() {
		return DoctorId;
	}
	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getHospitalId() {
		return HospitalId;
	}
	public void setHospitalId(String hospitalId) {
		HospitalId = hospitalId;
	}
	public String getImgUrl2() {
		return ImgUrl2;
	}
	public void setImgUrl2(String imgUrl2) {
		ImgUrl2 = imgUrl2;
	}
	public String getPreferPrice() {
		return PreferPrice;
	}
	public void setPreferPrice(String preferPrice) {
		PreferPrice = preferPrice;
	}
	public String getCommentScore() {
		return CommentScore;
	}
	public void setCommentScore(String commentScore) {
		CommentScore = commentScore;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public String getOrderCount() {
		return OrderCount;
	}
	public void setOrderCount(String orderCount) {
		OrderCount = orderCount;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getClassId() {
		return ClassId;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public String getCity() {
		return City;
	}
	public void setCity(String city) {
		City = city;
	}
	public String getAutoID() {
		return AutoID;
	}
	public void setAutoID(String autoID) {
		AutoID = autoID;
	}
	public String getHonSay() {
		return HonSay;
	}
	public void setHonSay(String honSay) {
		HonSay = honSay;
	}
	public String getLeftTime() {
		return LeftTime;
	}
	public void setLeftTime(String leftTime) {
		LeftTime = leftTime;
	}
	public String getSmallImgUrl() {
		return SmallImgUrl;
	}
	public void setSmallImgUrl(String smallImgUrl) {
		SmallImgUrl = smallImgUrl;
	}
	
	
	@Override
	public String toString() {
		// Output order differs from declaration order. String values are quoted, so an unset ID
		// prints ID='null', while type prints bare, such as type=0.
		return "MallItemObject{" +
				"ID='" + ID + '\'' +
				", IsRecommend='" + IsRecommend + '\'' +
				", Province='" + Province + '\'' +
				", EndDate='" + EndDate + '\'' +
				", CouponType='" + CouponType + '\'' +
				", MarketPrice='" + MarketPrice + '\'' +
				", CouponID='" + CouponID + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", ROWID='" + ROWID + '\'' +
				", ClassIds='" + ClassIds + '\'' +
				", DoctorId='" + DoctorId + '\'' +
				", StartDate='" + StartDate + '\'' +
				", HospitalId='" + HospitalId + '\'' +
				", ImgUrl2='" + ImgUrl2 + '\'' +
				", PreferPrice='" + PreferPrice + '\'' +
				", CommentScore='" + CommentScore + '\'' +
				", ImgUrl='" + ImgUrl + '\'' +
				", OrderCount='" + OrderCount + '\'' +
				", DoctorName='" + DoctorName + '\'' +
				", Title='" + Title + '\'' +
				", ClassId='" + ClassId + '\'' +
				", City='" + City + '\'' +
				", AutoID='" + AutoID + '\'' +
				", HonSay='" + HonSay + '\'' +
				", LeftTime='" + LeftTime + '\'' +
				", SmallImgUrl='" + SmallImgUrl + '\'' +
				", TotalOrderCount='" + TotalOrderCount + '\'' +
				", Discount='" + Discount + '\'' +
				", type=" + type +
				'}';
	}



}
