/*
 * Holds one inquiry record as a mutable bean: String fields for ids, title, body text, image
 * address and time, plus two lists of label and doctor objects, each read and written through its
 * own getter and setter. There is no constructor logic or validation, so every field is null until
 * its setter runs, and toString, equals and hashCode are Object's defaults.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Inquiry implements Serializable{
	private String ID;
	private String IsReply;
	private String PostType;
	private String ROWID;
	private String TableInfoId;
	private String Title;
	private String UserId;
	private String DoctorId;
	private String DoctorName;
	private String DetailContent;
	private String ImgUrl;
	private String AddTime;
	
	/**
	 * Null until setLables runs; getLables returns this same list object, so a caller that adds to
	 * it changes this inquiry too.
	 */
	private ArrayList<CircleLable> Lables;
	
	/**
	 * Independent of DoctorId and DoctorName; setting one never updates the others. Serializing an
	 * inquiry with a filled list also serializes each Doctor in it, so those elements must be
	 * Serializable.
	 */
	private ArrayList<Doctor> DoctorInfo;
	
	public ArrayList<Doctor> getDoctorInfo() {
		return DoctorInfo;
	}
	/**
	 * Requires an ArrayList rather than any List, and stores the caller's reference without
	 * copying it.
	 */
	public void setDoctorInfo(ArrayList<Doctor> doctorInfo) {
		DoctorInfo = doctorInfo;
	}
	public String getDetailContent() {
		return DetailContent;
	}
	public void setDetailContent(String detailContent) {
		DetailContent = detailContent;
	}
	public String getImgUrl() {
		return ImgUrl;
	}
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	public ArrayList<CircleLable> getLables() {
		return Lables;
	}
	public void setLables(ArrayList<CircleLable> lables) {
		Lables = lables;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getDoctorId() {
		return DoctorId;
	}
	public void setDoctorId(String doctorId) {
		DoctorId = doctorId;
	}
	public String getDoctorName() {
		return DoctorName;
	}
	public void setDoctorName(String doctorName) {
		DoctorName = doctorName;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIsReply() {
		return IsReply;
	}
	public void setIsReply(String isReply) {
		IsReply = isReply;
	}
	public String getPostType() {
		return PostType;
	}
	public void setPostType(String postType) {
		PostType = postType;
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
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
}
