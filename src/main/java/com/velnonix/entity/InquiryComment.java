/*
 * Carries one comment on an inquiry as a serializable bean of thirteen String fields, each with a
 * getter and setter that pass the value straight through. Nothing is derived, checked or
 * converted, every field starts null, and equality falls back to object identity because equals
 * and hashCode are not overridden.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class InquiryComment implements Serializable{
	/**
	 * Kept as plain text; sorting comments by time needs the caller to parse it first and to
	 * handle null.
	 */
	private String AddTime;
	private String CommentContent;
	private String DoctorId;
	private String HospitalId;
	private String ID;
	/**
	 * A single String despite the plural name; this class does no splitting into separate
	 * addresses.
	 */
	private String ImgUrls;
	private String IsReply;
	private String ROWID;
	private String TableInfoId;
	private String UserFace;
	private String UserId;
	private String UserNickName;
	/**
	 * Free-form String; no set of allowed values is enforced here, so any check on user kind must
	 * be done by the caller.
	 */
	private String UserType;
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getCommentContent() {
		return CommentContent;
	}
	public void setCommentContent(String commentContent) {
		CommentContent = commentContent;
	}
	public String getDoctorId() {
		return DoctorId;
	}
	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}
	public String getHospitalId() {
		return HospitalId;
	}
	public void setHospitalId(String hospitalId) {
		HospitalId = hospitalId;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getImgUrls() {
		return ImgUrls;
	}
	public void setImgUrls(String imgUrls) {
		ImgUrls = imgUrls;
	}
	public String getIsReply() {
		return IsReply;
	}
	public void setIsReply(String isReply) {
		IsReply = isReply;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
	public String getTableInfoId() {
		return TableInfoId;
	}
	public void setTableInfoId(String tableInfoId) {
		TableInfoId = tableInfoId;
	}
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getUserNickName() {
		return UserNickName;
	}
	public void setUserNickName(String userNickName) {
		UserNickName = userNickName;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
}
