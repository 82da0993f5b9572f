/*
 * Holds one record as eleven String properties, each with a plain getter and setter and no
 * validation, so unset fields stay null and toString prints them all.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding or
 * changing members alters it and stops older serialized instances from being read.
 */
public class OrderDocHis implements Serializable{
	private String ID;
	private String AddTime;
	private String State;
	private String UserName;
	private String UserId;
	private String Require;
	private String OrderTime;
	private String ROWID;
	private String Mobile;
	private String UpdateTime;
	private String DBeiZhu;
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public String getState() {
		return State;
	}
	public void setState(String state) {
		State = state;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getRequire() {
		return Require;
	}
	public void setRequire(String require) {
		Require = require;
	}
	public String getOrderTime() {
		return OrderTime;
	}
	public void setOrderTime(String orderTime) {
		OrderTime = orderTime;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rOWID) {
		ROWID = rOWID;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getDBeiZhu() {return DBeiZhu;}
	/**
	 * this. is needed because the parameter shares the field's name; without it the field would
	 * never be set.
	 */
	public void setDBeiZhu(String DBeiZhu) {this.DBeiZhu = DBeiZhu;}
	@Override
	public String toString() {
		// Every field is quoted, so a null value prints as 'null', e.g. Mobile='null'.
		return "OrderDocHis{" +
				"ID='" + ID + '\'' +
				", AddTime='" + AddTime + '\'' +
				", State='" + State + '\'' +
				", UserName='" + UserName + '\'' +
				", UserId='" + UserId + '\'' +
				", Require='" + Require + '\'' +
				", OrderTime='" + OrderTime + '\'' +
				", ROWID='" + ROWID + '\'' +
				", Mobile='" + Mobile + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				", DBeiZhu='" + DBeiZhu + '\'' +
				'}';
	}
}
