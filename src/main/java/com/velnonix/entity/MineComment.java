/*
 * Bundles one comment record: author name, id and face, content and reply text, mention fields,
 * images, circle data, and ids linking it to a post, table entry, comment, hospital and doctor.
 * Every field is null until set, except IsQFA, which starts at 0, and toString prints all 25
 * fields in one line.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**我的问诊的回复评论
 */
public class MineComment implements Serializable {

	/**
	 * A fixed id keeps earlier serialized instances readable while field types stay compatible;
	 * changing it makes those streams fail to load.
	 */
	private static final long serialVersionUID = 2906078419139633728L;
	private String ID;
	private String ROWID;
	private String Title;//问诊标题
	private String NickName;
	private String UserId;
	private String UserFace;
	private String Content;
	private String UpdateTime;
	private String ReplyContent;



	/**
	 * AtType, AtNickName and AtUserId are set separately and nothing ties them together, so a
	 * mention can carry a name without an id.
	 */
	private String AtType;
	private String AtNickName;
	private String AtUserId;


	/**
	 * One String despite the plural name; this class does no splitting.
	 */
	private String ImgUrls;





	private String CircleId; //医圈id
	private String CircleImgUrl;//图片
	/**
	 * An int, while the flag-like IsOfficial is a String, so callers test this one with == against
	 * a number and the other with equals.
	 */
	private int IsQFA;
	private String PostType;
	private String PostId;



	private String UserType;

	private String IsOfficial;
	private String HospitalName;
	private String DoctorId;
	private String HospitalId;//医院id

	public String getAtUserId() {
		return AtUserId;
	}
	public void setAtUserId(String atUserId) {
		AtUserId = atUserId;
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getAtType() {
		return AtType;
	}
	public void setAtType(String atType) {
		AtType = atType;
	}
	public String getImgUrls() {
		return ImgUrls;
	}
	public void setImgUrls(String imgUrls) {
		ImgUrls = imgUrls;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getPostType() {
		return PostType;
	}
	public void setPostType(String postType) {
		PostType = postType;
	}
	public String getPostId() {
		return PostId;
	}
	public void setPostId(String postId) {
		PostId = postId;
	}
	public String getROWID() {
		return ROWID;
	}
	public void setROWID(String rowid) {
		ROWID = rowid;
	}
	public String getReplyContent() {
		return ReplyContent;
	}
	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}
	/**
	 * Reads a field declared further down; Java lets a method use a field declared later in the
	 * class, so this order has no effect on behavior.
	 */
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

	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getAtNickName() {
		return AtNickName;
	}
	public void setAtNickName(String atNickName) {
		AtNickName = atNickName;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getCommentId() {
		return CommentId;
	}
	public void setCommentId(String commentId) {
		CommentId = commentId;
	}
	/**
	 * Declared among the methods but behaves like any other field: both start null and change only
	 * through their setters.
	 */
	private String TableInfoId;
	private String CommentId;
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCircleId() {
		return CircleId;
	}
	public void setCircleId(String circleId) {
		CircleId = circleId;
	}
	public String getCircleImgUrl() {
		return CircleImgUrl;
	}
	public void setCircleImgUrl(String circleImgUrl) {
		CircleImgUrl = circleImgUrl;
	}
	public int getIsQFA() {
		return IsQFA;
	}
	public void setIsQFA(int isQFA) {
		IsQFA = isQFA;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	public String getIsOfficial() {
		return IsOfficial;
	}
	public void setIsOfficial(String isOfficial) {
		IsOfficial = isOfficial;
	}
	public String getHospitalName() {
		return HospitalName;
	}
	public void setHospitalName(String hospitalName) {
		HospitalName = hospitalName;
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

	@Override
	public String toString() {
		// String values are quoted and a null prints as 'null'; IsQFA prints unquoted, for example
		// IsQFA=0 on a fresh object.
		return "MineComment{" +
				"AtUserId='" + AtUserId + '\'' +
				", ID='" + ID + '\'' +
				", AtType='" + AtType + '\'' +
				", ImgUrls='" + ImgUrls + '\'' +
				", NickName='" + NickName + '\'' +
				", UserId='" + UserId + '\'' +
				", PostType='" + PostType + '\'' +
				", PostId='" + PostId + '\'' +
				", ROWID='" + ROWID + '\'' +
				", ReplyContent='" + ReplyContent + '\'' +
				", TableInfoId='" + TableInfoId + '\'' +
				", UserFace='" + UserFace + '\'' +
				", Content='" + Content + '\'' +
				", AtNickName='" + AtNickName + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				", CommentId='" + CommentId + '\'' +
				", Title='" + Title + '\'' +
				", CircleId='" + CircleId + '\'' +
				", CircleImgUrl='" + CircleImgUrl + '\'' +
				", IsQFA=" + IsQFA +
				", UserType='" + UserType + '\'' +
				", IsOfficial='" + IsOfficial + '\'' +
				", HospitalName='" + HospitalName + '\'' +
				", DoctorId='" + DoctorId + '\'' +
				", HospitalId='" + HospitalId + '\'' +
				'}';
	}
}
