/*
 * Carries one order record as a flat set of mostly String properties, with a few float, int,
 * Boolean and list values, so it can be filled field by field, passed along and written out
 * through Java serialization. Each field has its own getter and setter that just read or store it,
 * with no validation, parsing or cross-field updates. Setters may therefore be called in any
 * order, and anything left unset stays null, 0 or 0.0f. Overlapping values such as Id, ID and
 * OrderId, or DoctorId, DoctorIds and DoctorList, stay in step only if the code that fills them
 * keeps them so. toString renders the whole record as one string.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Serializable, so every instance field, including the three lists, is written when an
 * Order is serialized. The list elements must themselves be Serializable, or writing fails with
 * NotSerializableException.
 */
public class Order implements Serializable {
	/**
	 * The serialized form is tied to this fixed value, so adding or removing fields does not by
	 * itself make older serialized Order objects unreadable. Fields absent from an older stream
	 * come back at their defaults, but changing a field's type is still incompatible.
	 */
	private static final long serialVersionUID = -1756030968235508616L;

	/**
	 * A single id. DoctorIds and DoctorList further down hold separate values and are never
	 * derived from this one.
	 */
	private String DoctorId; // 医生id
	private String HospitalId; // 医院ID
	private String JobTitle; // 医生级别
	private String AddTime; // 创建时间
	/**
	 * Prices such as this one, MarketPrice and LeftPrice are kept as text. Nothing here parses or
	 * checks them, so null, empty or non-numeric values are stored as given, and any arithmetic
	 * must parse them first.
	 */
	private String PreferPrice; // 优惠价
	/**
	 * Id, ID and OrderId are three separate fields. Java field names are case-sensitive, so Id and
	 * ID do not share storage, and each has its own accessor pair.
	 */
	private String Id; // 信息id
	private String Title;
	private String State; // 状态
	private String ID; // 订单id
	private String CreditLevel; // 值类型
	private String DoctorEmail; // 医生邮箱
	private String UserFace; // 用户图
	private String OrderTime; // 手术时间
	private String ServerTime; // 下单时间
	private String HospitalName; // 医院名称
	private String DoctorName; // 医生
	private String DoctorPhone;
	private String Address; // 医院地址
	private String Province;
	private String ImgUrl;
	private String ImgUrl2;
	private String MarketPrice;
	private String ServiceDate;
	private String OrderId;
	private String OrderDate;
	private String UserId;
	private String UserName;
	private String AdId;
	private String UserZXB; // 自信币
	/**
	 * Nothing in this class derives ZXB from other fields; it holds whatever was last passed to
	 * setZXB.
	 */
	private String ZXB; // 根据项目计算出来的自信币
	private String OrderCount;
	private String ServiceUrl; // 服务图片url
	private String GeneralCount; // 一般评分人数
	private String GoodCount; // 好评数
	/**
	 * Held as a String, so the flag values in the note are compared as text, e.g.
	 * "1".equals(getIsFavorite()). A null means it was never set.
	 */
	private String IsFavorite; // 是否已经收藏 0未收藏 1已收藏
	/**
	 * A primitive float, so an unset rating reads as 0.0f and cannot be told apart from a real
	 * zero.
	 */
	private float TotalCommentStart;
	/**
	 * Also a primitive float defaulting to 0.0f. Prepayment below is a separate String and is not
	 * computed from this percentage here.
	 */
	private float PrepaymentPercent; // 预付款百分比
	private String Prepayment;
	private String CouponType; // 共享附近红包类型 0不发红包 1分享红包 2推荐红包
	private String Intro;
	private String HospitalIntro; // 医院介绍
	private String HospitalPhoto; // 医院图片
	private String ValidateCode;
	private String HonSay;
	private String SmallImgUrl;
	private String IsRecommend; // 是否推荐
	private String CommentScore; // 评分
	private String LeftPrice;
	private String HdType; // 活动类型
	private String mobile; // 手机号
	private String City; // 城市名
	private String HospitalAddress; // 医院地址
	/**
	 * A Boolean wrapper, so it is null until set. Assigning getAllowMultiple() straight to a
	 * boolean then throws NullPointerException on unboxing.
	 */
	private Boolean IsAllowMultiple; // 是否允许使用优惠券
	private String AdImgUrl; // 广告页图片url
	private String AdUrl; // 广告页链接url
	private String VoucherId; // 医生的优惠券id
	private String VoucherFaceAmount; // 医生优惠券面值
	private String DealCount; // 未评价支付成功的预付款订单数量
	/**
	 * A primitive int, so an unset count reads as 0.
	 */
	private int OrderNoShareCount;
	private String ShareId; // 重定向id
	/**
	 * The list reference is stored and returned as is, with no copy, so changes made through a
	 * caller's reference show up in this object.
	 */
	private ArrayList<CircleLable> Lables; // 标签列表
	private String ShareUrl; // 分享活动链接
	private String AnesthesiaFee; // 麻醉费

	/**
	 * ClassId and ClassName are set independently; nothing here keeps the name matching the id.
	 */
	private String ClassId;
	private String ClassName;
	private String CommentCount;
	private String CommentUrl;
	private String Commission;
	private String DeviceName;
	private String DoctorIds;
	private String DoctorIntro;
	/**
	 * Held by reference like Lables, and not linked to DoctorId or DoctorIds.
	 */
	private ArrayList<Doctor> DoctorList;
	private String DoctorPhoto;
	/**
	 * The fee fields (drug, hospital, material, register, test, anesthesia) are all text and are
	 * never summed or compared against the prices in this class.
	 */
	private String DrugFee;
	private String Duty;
	/**
	 * StartDate and EndDate are free strings; nothing here parses them or checks that the start
	 * comes before the end.
	 */
	private String EndDate;
	private String HospitalFee;
	private String HospitalMap;
	private String MaterialFee;
	private String MaterialName;
	private String Notice;
	private String PMaxZxb;
	private String RegisterFee;
	private String StartDate;
	private String TestFee;
	private String TotalOrderCount;
	/**
	 * Declared as the List interface, so any implementation can be stored. For serialization the
	 * concrete list itself must also be Serializable.
	 */
	private List<DoctorCoupon> VoucherList;

	/**
	 * A static accessor that just returns the constant. Bean introspection skips static methods,
	 * and toString leaves the value out.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getAnesthesiaFee() {
		return AnesthesiaFee;
	}

	public void setAnesthesiaFee(String anesthesiaFee) {
		AnesthesiaFee = anesthesiaFee;
	}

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

	public String getCommentCount() {
		return CommentCount;
	}

	public void setCommentCount(String commentCount) {
		CommentCount = commentCount;
	}

	public String getCommentUrl() {
		return CommentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		CommentUrl = commentUrl;
	}

	public String getCommission() {
		return Commission;
	}

	public void setCommission(String commission) {
		Commission = commission;
	}

	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	/**
	 * Returns the text as stored; nothing here splits it into separate ids or relates it to
	 * DoctorList.
	 */
	public String getDoctorIds() {
		return DoctorIds;
	}

	public void setDoctorIds(String doctorIds) {
		DoctorIds = doctorIds;
	}

	public String getDoctorIntro() {
		return DoctorIntro;
	}

	public void setDoctorIntro(String doctorIntro) {
		DoctorIntro = doctorIntro;
	}

	/**
	 * Returns the stored list itself, or null if it was never set. A caller that must not alter
	 * this order should copy it first.
	 */
	public ArrayList<Doctor> getDoctorList() {
		return DoctorList;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list are seen here.
	 * Passing null clears the field.
	 */
	public void setDoctorList(ArrayList<Doctor> doctorList) {
		DoctorList = doctorList;
	}

	public String getDoctorPhoto() {
		return DoctorPhoto;
	}

	public void setDoctorPhoto(String doctorPhoto) {
		DoctorPhoto = doctorPhoto;
	}

	public String getDrugFee() {
		return DrugFee;
	}

	public void setDrugFee(String drugFee) {
		DrugFee = drugFee;
	}

	public String getDuty() {
		return Duty;
	}

	public void setDuty(String duty) {
		Duty = duty;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String endDate) {
		EndDate = endDate;
	}

	public String getHospitalFee() {
		return HospitalFee;
	}

	public void setHospitalFee(String hospitalFee) {
		HospitalFee = hospitalFee;
	}

	public String getHospitalMap() {
		return HospitalMap;
	}

	public void setHospitalMap(String hospitalMap) {
		HospitalMap = hospitalMap;
	}

	public String getMaterialFee() {
		return MaterialFee;
	}

	public void setMaterialFee(String materialFee) {
		MaterialFee = materialFee;
	}

	public String getMaterialName() {
		return MaterialName;
	}

	public void setMaterialName(String materialName) {
		MaterialName = materialName;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public String getPMaxZxb() {
		return PMaxZxb;
	}

	public void setPMaxZxb(String pMaxZxb) {
		PMaxZxb = pMaxZxb;
	}

	public String getRegisterFee() {
		return RegisterFee;
	}

	public void setRegisterFee(String registerFee) {
		RegisterFee = registerFee;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String startDate) {
		StartDate = startDate;
	}

	public String getTestFee() {
		return TestFee;
	}

	public void setTestFee(String testFee) {
		TestFee = testFee;
	}

	public String getTotalOrderCount() {
		return TotalOrderCount;
	}

	public void setTotalOrderCount(String totalOrderCount) {
		TotalOrderCount = totalOrderCount;
	}

	/**
	 * Same by-reference handling as the other list getters: the stored list or null.
	 */
	public List<DoctorCoupon> getVoucherList() {
		return VoucherList;
	}

	public void setVoucherList(List<DoctorCoupon> voucherList) {
		VoucherList = voucherList;
	}

	/**
	 * OrderId is distinct from ID and Id; setting one leaves the other two unchanged.
	 */
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getOrderDate() {
		return OrderDate;
	}
	public void setOrderDate(String orderDate) {
		OrderDate = orderDate;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getPrepayment() {
		return Prepayment;
	}
	public void setPrepayment(String prepayment) {
		Prepayment = prepayment;
	}
	/**
	 * The accessors from here on each sit on one line but behave the same way: plain reads and
	 * writes of a single field.
	 */
	public String getDoctorId() {return DoctorId;}
	public void setDoctorId(String doctorId) {DoctorId = doctorId;}
	public String getJobTitle() {return JobTitle;}
	public void setJobTitle(String jobTitle) {JobTitle = jobTitle;}
	public String getAddTime() {return AddTime;	}
	public void setAddTime(String addTime) {AddTime = addTime;}
	public String getPreferPrice() {return PreferPrice;	}
	public void setPreferPrice(String preferPrice) {PreferPrice = preferPrice;}
	/**
	 * Reads the mixed-case Id field. Under JavaBeans naming this pair maps to a property called
	 * id, while getID/setID map to one called ID.
	 */
	public String getId() {return Id;}
	public void setId(String id) {Id = id;}
	public String getTitle() {return Title;}
	public void setTitle(String title) {Title = title;}
	public String getState() {return State;}
	public void setState(String state) {State = state;}
	/**
	 * Reads the upper-case ID field, not Id. Tools working from accessors see the two as distinct
	 * properties.
	 */
	public String getID() {return ID;}
	/**
	 * this. is needed because the parameter has the same name as the field. A bare ID = ID would
	 * assign the parameter to itself and leave the field null.
	 */
	public void setID(String ID) {this.ID = ID;}
	public String getCreditLevel() {return CreditLevel;	}
	public void setCreditLevel(String creditLevel) {CreditLevel = creditLevel;}
	public String getDoctorEmail() {return DoctorEmail;}
	public void setDoctorEmail(String doctorEmail) {DoctorEmail = doctorEmail;}
	public String getUserFace() {return UserFace;	}
	public void setUserFace(String userFace) {UserFace = userFace;}
	public String getOrderTime() {return OrderTime;	}
	public void setOrderTime(String orderTime) {OrderTime = orderTime;}
	public String getServerTime() {return ServerTime;}
	public void setServerTime(String serverTime) {ServerTime = serverTime;}
	public String getHospitalName() {return HospitalName;}
	public void setHospitalName(String hospitalName) {HospitalName = hospitalName;	}
	public String getDoctorName() {return DoctorName;}
	public void setDoctorName(String doctorName) {DoctorName = doctorName;}
	public String getDoctorPhone() {return DoctorPhone;	}
	public void setDoctorPhone(String doctorPhone) {DoctorPhone = doctorPhone;}
	public String getAddress() {return Address;	}
	public void setAddress(String address) {Address = address;}
	public String getProvince() {return Province;}
	public void setProvince(String province) {Province = province;}
	public String getImgUrl() {return ImgUrl;}
	public void setImgUrl(String imgUrl) {ImgUrl = imgUrl;	}
	public String getImgUrl2() { return ImgUrl2;}
	public void setImgUrl2(String imgUrl2) {ImgUrl2 = imgUrl2;}
	public String getMarketPrice() {return MarketPrice;	}
	public void setMarketPrice(String marketPrice) {MarketPrice = marketPrice;}
	public String getServiceDate() {return ServiceDate;	}
	public void setServiceDate(String serviceDate) {ServiceDate = serviceDate;}
	public String getUserZXB() {return UserZXB;}
	public void setUserZXB(String userZXB) {UserZXB = userZXB;}
	public String getZXB() {return ZXB;	}
	public void setZXB(String zXB) {ZXB = zXB;}
	public String getOrderCount() {return OrderCount;}
	public void setOrderCount(String orderCount) {OrderCount = orderCount;}
	public String getServiceUrl() {	return ServiceUrl;}
	public void setServiceUrl(String serviceUrl) {ServiceUrl = serviceUrl;}
	public String getGeneralCount() {return GeneralCount;}
	public void setGeneralCount(String generalCount) {GeneralCount = generalCount;}
	public String getGoodCount() {return GoodCount;}
	public void setGoodCount(String goodCount) {GoodCount = goodCount;}
	public String getIsFavorite() {	return IsFavorite;}
	public void setIsFavorite(String isFavorite) {IsFavorite = isFavorite;}
	public float getTotalCommentStart() {return TotalCommentStart;}
	public void setTotalCommentStart(float totalCommentStart) {TotalCommentStart = totalCommentStart;}
	public String getAdId() {return AdId;}
	public void setAdId(String adId) {AdId = adId;}
	public float getPrepaymentPercent() {return PrepaymentPercent;	}
	public void setPrepaymentPercent(float prepaymentPercent) {PrepaymentPercent = prepaymentPercent;}
	public String getCouponType() {return CouponType;}
	public void setCouponType(String couponType) { CouponType = couponType;	}
	public String getIntro() {return Intro;}
	public void setIntro(String intro) {Intro = intro;}
	public String getHospitalIntro() {	return HospitalIntro;}
	public void setHospitalIntro(String hospitalIntro) {HospitalIntro = hospitalIntro;}
	public String getHospitalPhoto() {return HospitalPhoto;	}
	public void setHospitalPhoto(String hospitalPhoto) { HospitalPhoto = hospitalPhoto;	}
	public String getValidateCode() {return ValidateCode;}
	public void setValidateCode(String validateCode) {ValidateCode = validateCode;}
	public String getHonSay() {return HonSay;}
	public void setHonSay(String honSay) {HonSay = honSay;}
	public String getSmallImgUrl() {return SmallImgUrl;}
	public void setSmallImgUrl(String smallImgUrl) {SmallImgUrl = smallImgUrl;}
	public String getIsRecommend() {return IsRecommend;}
	public void setIsRecommend(String isRecommend) {IsRecommend = isRecommend;}
	public String getCommentScore() {return CommentScore;}
	public void setCommentScore(String commentScore) {CommentScore = commentScore;}
	public String getLeftPrice() {return LeftPrice;}
	public void setLeftPrice(String leftPrice) {LeftPrice = leftPrice;}
	public String getHdType() {return HdType;}
	public void setHdType(String hdType) {HdType = hdType;}
	/**
	 * mobile is the only instance field whose name starts in lower case, yet its accessors keep
	 * the usual getMobile/setMobile form.
	 */
	public String getMobile() {	return mobile;}
	/**
	 * this. is required here, as in setID, because the parameter shadows the field.
	 */
	public void setMobile(String mobile) {this.mobile = mobile;}
	public String getHospitalId() {return HospitalId;}
	public void setHospitalId(String hospitalId) {HospitalId = hospitalId;}
	public String getCity() {return City;}
	/**
	 * Same shadowing as setMobile: the parameter is named City like the field, so this.City is
	 * what reaches the field.
	 */
	public void setCity(String City) {this.City = City;}
	public String getHospitalAddress() {return HospitalAddress;}
	public void setHospitalAddress(String hospitalAddress) {HospitalAddress = hospitalAddress;}
	/**
	 * The pair drops the Is prefix and uses get rather than is, so bean-style tools see a Boolean
	 * property named allowMultiple. It may return null.
	 */
	public Boolean getAllowMultiple() {	return IsAllowMultiple;}
	/**
	 * Accepts null, which leaves the flag unset rather than false.
	 */
	public void setAllowMultiple(Boolean allowMultiple) {IsAllowMultiple = allowMultiple;}
	public String getAdImgUrl() {return AdImgUrl;}
	public void setAdImgUrl(String adImgUrl) {AdImgUrl = adImgUrl;}
	public String getAdUrl() {return AdUrl;}
	public void setAdUrl(String adUrl) {AdUrl = adUrl;}
	public String getVoucherId() {return VoucherId;}
	public void setVoucherId(String voucherId) {VoucherId = voucherId;	}
	public String getVoucherFaceAmount() {return VoucherFaceAmount;	}
	public void setVoucherFaceAmount(String voucherFaceAmount) { VoucherFaceAmount = voucherFaceAmount;	}
	public String getDealCount() {return DealCount;	}
	public void setDealCount(String dealCount) {DealCount = dealCount;}
	public int getOrderNoShareCount() {return OrderNoShareCount;}
	public void setOrderNoShareCount(int orderNoShareCount) {OrderNoShareCount = orderNoShareCount;	}
	public String getShareId() {return ShareId;}
	public void setShareId(String shareId) {ShareId = shareId;}
	/**
	 * Returns the stored label list itself, not a copy.
	 */
	public ArrayList<CircleLable> getLables() {	return Lables;}
	public void setLables(ArrayList<CircleLable> lables) {Lables = lables;}
	public String getShareUrl() {return ShareUrl;}
	public void setShareUrl(String shareUrl) {ShareUrl = shareUrl;}
	/**
	 * Builds one string from all instance fields, roughly in declaration order except that
	 * ShareUrl comes last. The static serialVersionUID is excluded.
	 */
	@Override
	public String toString() {
		// String fields are wrapped in single quotes, so an unset DoctorId prints as
		// DoctorId='null'. The float, int, Boolean and list fields print unquoted. Each list
		// prints through its own toString, so an empty ArrayList shows as [] and a null list as
		// null.
		return "Order{" +
				"DoctorId='" + DoctorId + '\'' +
				", HospitalId='" + HospitalId + '\'' +
				", JobTitle='" + JobTitle + '\'' +
				", AddTime='" + AddTime + '\'' +
				", PreferPrice='" + PreferPrice + '\'' +
				", Id='" + Id + '\'' +
				", Title='" + Title + '\'' +
				", State='" + State + '\'' +
				", ID='" + ID + '\'' +
				", CreditLevel='" + CreditLevel + '\'' +
				", DoctorEmail='" + DoctorEmail + '\'' +
				", UserFace='" + UserFace + '\'' +
				", OrderTime='" + OrderTime + '\'' +
				", ServerTime='" + ServerTime + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", DoctorName='" + DoctorName + '\'' +
				", DoctorPhone='" + DoctorPhone + '\'' +
				", Address='" + Address + '\'' +
				", Province='" + Province + '\'' +
				", ImgUrl='" + ImgUrl + '\'' +
				", ImgUrl2='" + ImgUrl2 + '\'' +
				", MarketPrice='" + MarketPrice + '\'' +
				", ServiceDate='" + ServiceDate + '\'' +
				", OrderId='" + OrderId + '\'' +
				", OrderDate='" + OrderDate + '\'' +
				", UserId='" + UserId + '\'' +
				", UserName='" + UserName + '\'' +
				", AdId='" + AdId + '\'' +
				", UserZXB='" + UserZXB + '\'' +
				", ZXB='" + ZXB + '\'' +
				", OrderCount='" + OrderCount + '\'' +
				", ServiceUrl='" + ServiceUrl + '\'' +
				", GeneralCount='" + GeneralCount + '\'' +
				", GoodCount='" + GoodCount + '\'' +
				", IsFavorite='" + IsFavorite + '\'' +
				", TotalCommentStart=" + TotalCommentStart +
				", PrepaymentPercent=" + PrepaymentPercent +
				", Prepayment='" + Prepayment + '\'' +
				", CouponType='" + CouponType + '\'' +
				", Intro='" + Intro + '\'' +
				", HospitalIntro='" + HospitalIntro + '\'' +
				", HospitalPhoto='" + HospitalPhoto + '\'' +
				", ValidateCode='" + ValidateCode + '\'' +
				", HonSay='" + HonSay + '\'' +
				", SmallImgUrl='" + SmallImgUrl + '\'' +
				", IsRecommend='" + IsRecommend + '\'' +
				", CommentScore='" + CommentScore + '\'' +
				", LeftPrice='" + LeftPrice + '\'' +
				", HdType='" + HdType + '\'' +
				", mobile='" + mobile + '\'' +
				", City='" + City + '\'' +
				", HospitalAddress='" + HospitalAddress + '\'' +
				", IsAllowMultiple=" + IsAllowMultiple +
				", AdImgUrl='" + AdImgUrl + '\'' +
				", AdUrl='" + AdUrl + '\'' +
				", VoucherId='" + VoucherId + '\'' +
				", VoucherFaceAmount='" + VoucherFaceAmount + '\'' +
				", DealCount='" + DealCount + '\'' +
				", OrderNoShareCount=" + OrderNoShareCount +
				", ShareId='" + ShareId + '\'' +
				", Lables=" + Lables +
				", AnesthesiaFee='" + AnesthesiaFee + '\'' +
				", ClassId='" + ClassId + '\'' +
				", ClassName='" + ClassName + '\'' +
				", CommentCount='" + CommentCount + '\'' +
				", CommentUrl='" + CommentUrl + '\'' +
				", Commission='" + Commission + '\'' +
				", DeviceName='" + DeviceName + '\'' +
				", DoctorIds='" + DoctorIds + '\'' +
				", DoctorIntro='" + DoctorIntro + '\'' +
				", DoctorList=" + DoctorList +
				", DoctorPhoto='" + DoctorPhoto + '\'' +
				", DrugFee='" + DrugFee + '\'' +
				", Duty='" + Duty + '\'' +
				", EndDate='" + EndDate + '\'' +
				", HospitalFee='" + HospitalFee + '\'' +
				", HospitalMap='" + HospitalMap + '\'' +
				", MaterialFee='" + MaterialFee + '\'' +
				", MaterialName='" + MaterialName + '\'' +
				", Notice='" + Notice + '\'' +
				", PMaxZxb='" + PMaxZxb + '\'' +
				", RegisterFee='" + RegisterFee + '\'' +
				", StartDate='" + StartDate + '\'' +
				", TestFee='" + TestFee + '\'' +
				", TotalOrderCount='" + TotalOrderCount + '\'' +
				", VoucherList=" + VoucherList +
				", ShareUrl='" + ShareUrl + '\'' +
				'}';
	}
}
