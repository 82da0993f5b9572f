/*
 * Holds six String values with plain getters and setters, and a toString that quotes each one, so
 * a null prints as 'null'. It is Serializable but declares no serialVersionUID, so Java derives
 * one from the class structure, and any change to its members stops older serialized copies from
 * being read.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * 类：发布成功后获取到的信息
 */
public class PostSuccess implements Serializable {
	private String PostId;//服务器上信息的id
	private String PostType;//邀请或招募类型
	private String TableInfoId;//stup_posttableinfo表中的id
	private String ShareId;//stup_sharevisitlog表中的id
	private String QFAShareUrl;//分享链接参数
	/**
	 * Stored as text like the ids above; nothing here parses or totals it.
	 */
	private String PrizeZxb;//返还的自信币

	public String getPostId() {return PostId;	}

	public void setPostId(String postId) {PostId = postId;}

	public String getPostType() {return PostType;	}

	public void setPostType(String postType) {PostType = postType;	}

	public String getTableInfoId() {return TableInfoId;}

	public void setTableInfoId(String tableInfoId) {TableInfoId = tableInfoId;}

	public String getShareId() {return ShareId;}

	public void setShareId(String shareId) {ShareId = shareId;}

	public String getQFAShareUrl() {return QFAShareUrl;}

	/**
	 * this. is needed because the parameter has the field's exact name.
	 */
	public void setQFAShareUrl(String QFAShareUrl) {this.QFAShareUrl = QFAShareUrl;	}

    public String getPrizeZxb() {return PrizeZxb;}

    public void setPrizeZxb(String prizeZxb) {PrizeZxb = prizeZxb;}

	@Override
	public String toString() {
		return "PostSuccess{" +
				"PostId='" + PostId + '\'' +
				", PostType='" + PostType + '\'' +
				", TableInfoId='" + TableInfoId + '\'' +
				", ShareId='" + ShareId + '\'' +
				", QFAShareUrl='" + QFAShareUrl + '\'' +
				", PrizeZxb='" + PrizeZxb + '\'' +
				'}';
	}
}
