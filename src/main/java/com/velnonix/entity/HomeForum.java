/*
 * Holds one forum entry as a serializable record of strings plus a list of Lable items. It covers
 * share title, URL and content, several ids, type fields, image and link URLs, and ad details.
 * Each accessor reads or writes its field directly, with no checks or copying. toString prints
 * every field in declaration order, quoting the strings.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing a field breaks reading older streams. Any Lable elements present must also be
 * serializable.
 */
public class HomeForum implements Serializable{
	private String Share_Title;
    private String Share_Url;
    private String Share_Content;
	/**
	 * ID and Id below are separate fields behind getID and getId; setting one never fills the
	 * other.
	 */
	private String ID;
	/**
	 * Stored by reference: the list passed to setLables is the same one getLables returns.
	 */
	private List<Lable> Lables;
	private String ImgUrl2;
	private String Type;
	private String Title;
	private String UpdateTime;
	private String PostType;
	private String TableInfoId;
	private String ROWID;
	private String LinkUrl;
	private String DetailContent;
	private String PicUrl;
	private String Id;
	private String PostId;
	private String AdType;
	private String AdId;
	
	public String getShare_Title() {
		return Share_Title;
	}



	public void setShare_Title(String share_Title) {
		Share_Title = share_Title;
	}



	public String getShare_Url() {
		return Share_Url;
	}



	public void setShare_Url(String share_Url) {
		Share_Url = share_Url;
	}



	public String getShare_Content() {
		return Share_Content;
	}



	public void setShare_Content(String share_Content) {
		Share_Content = share_Content;
	}



	public String getID() {
		return ID;
	}



	public void setID(String iD) {
		ID = iD;
	}



	/**
	 * Returns the stored list, not a copy, so caller edits change this entry.
	 */
	public List<Lable> getLables() {
		return Lables;
	}



	/**
	 * Keeps the given reference; null is stored as is.
	 */
	public void setLables(List<Lable> lables) {
		Lables = lables;
	}



	public String getImgUrl2() {
		return ImgUrl2;
	}

    

	public void setImgUrl2(String imgUrl2) {
		ImgUrl2 = imgUrl2;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public String getPostType() {
		return PostType;
	}

	public void setPostType(String postType) {
		PostType = postType;
	}


	public String getTableInfoId() {
		return TableInfoId;
	}

	public void setTableInfoId(String tableInfoId) {
		TableInfoId = tableInfoId;
	}

	public String getROWID() {
		return ROWID;
	}

	public void setROWID(String rOWID) {
		ROWID = rOWID;
	}

	public String getLinkUrl() {
		return LinkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}

	public String getDetailContent() {
		return DetailContent;
	}

	public void setDetailContent(String detailContent) {
		DetailContent = detailContent;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getPostId() {
		return PostId;
	}

	public void setPostId(String postId) {
		PostId = postId;
	}

	public String getAdType() {
		return AdType;
	}

	public void setAdType(String adType) {
		AdType = adType;
	}

	public String getAdId() {
		return AdId;
	}

	public void setAdId(String adId) {
		AdId = adId;
	}



	/**
	 * Strings print inside single quotes while the list prints through its own toString, so a
	 * fresh instance shows Title='null' and Lables=null.
	 */
	@Override
	public String toString() {
		return "HomeForum{" +
				"Share_Title='" + Share_Title + '\'' +
				", Share_Url='" + Share_Url + '\'' +
				", Share_Content='" + Share_Content + '\'' +
				", ID='" + ID + '\'' +
				", Lables=" + Lables +
				", ImgUrl2='" + ImgUrl2 + '\'' +
				", Type='" + Type + '\'' +
				", Title='" + Title + '\'' +
				", UpdateTime='" + UpdateTime + '\'' +
				", PostType='" + PostType + '\'' +
				", TableInfoId='" + TableInfoId + '\'' +
				", ROWID='" + ROWID + '\'' +
				", LinkUrl='" + LinkUrl + '\'' +
				", DetailContent='" + DetailContent + '\'' +
				", PicUrl='" + PicUrl + '\'' +
				", Id='" + Id + '\'' +
				", PostId='" + PostId + '\'' +
				", AdType='" + AdType + '\'' +
				", AdId='" + AdId + '\'' +
				'}';
	}
}
