/*
 * Holds one invite entry in eight String fields, all null until set through their setters, and
 * offers a toString that prints every field for logging or debugging.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class InviteItem implements Serializable{
	private String ID;
	private String ROWID;
	/**
	 * Lower-case unlike its siblings, so setFromId must write this.fromId to tell the field from
	 * its same-named parameter; the other setters differ by case and need no this.
	 */
	private String fromId;
	private String UserId;
	private String NickName;
	private String UserFace;
	private String IsInvite;
	private String UserType;

	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
	public String getFromId() {
		return fromId;
	}
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserFace() {
		return UserFace;
	}
	public void setUserFace(String userFace) {
		UserFace = userFace;
	}
	public String getIsInvite() {
		return IsInvite;
	}
	public void setIsInvite(String isInvite) {
		IsInvite = isInvite;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	@Override
	public String toString() {
		// Each value is wrapped in single quotes and a null prints as the word null, so an unset
		// IsInvite gives IsInvite='null'; the order differs from declaration order.
		return "InviteItem{" +
				"fromId='" + fromId + '\'' +
				", UserId='" + UserId + '\'' +
				", NickName='" + NickName + '\'' +
				", UserFace='" + UserFace + '\'' +
				", IsInvite='" + IsInvite + '\'' +
				", ID='" + ID + '\'' +
				", ROWID='" + ROWID + '\'' +
				", UserType='" + UserType + '\'' +
				'}';
	}
}
