/*
 * Holds one prompt message as a serializable bag of string fields, each read and written through
 * its own getter and setter with no checks, conversion or defaults, so any field stays null until
 * set. An older group of fields sits beside a group marked as the new data format, and callers
 * fill whichever applies. toString joins the stored values into one line.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class MinePromptMessage implements Serializable {
    /**
     * A fixed value keeps Java serialization treating this class as the same version when fields
     * are added. Without it, the JVM derives an identifier from the class shape, and any change to
     * the fields would stop previously serialized instances from loading.
     */
    private static final long serialVersionUID = 6963276884641040784L;
    /**
     * 消息唯一编号
     */
    private String ID;
    /**
     * 添加时间
     */
    private String AddTime;
    /**
     * 图片地址
     */
    private String ImgUrl;
    /**
     * 消息类型
     */
    private String Msg_Type;
    /**
     * 标题：
     */
    private String Title;
    /**
     * 视频编号：
     */
    private String Msg_Id;
    /**
     * 跳转地址
     */
    private String LinkUrl;
    /**
     * Has no description. Like every field here it is a plain string, so any numeric meaning is
     * left to callers.
     */
    private String ROWID;
    /**
     * //////////////新数据格式//////////////
     */
    private String Msg_Content;
    /**
     * 系统消息类型
     */
    private String PostType;
    /**
     * 医生昵称 | 文章
     */
    private String UserNickName;
    /**
     * 文章发布人
     */
    private String AuthorId;
    /**
     * 文章
     */
    private String IsOfficial;
    /**
     * 科普专家
     */
    private String UserId;


    /**
     * This field is distinct from ID above. Java names are case-sensitive, so Id and ID are two
     * separate fields with separate accessors, and setting one leaves the other unchanged.
     */
    private String Id;
    private String CommentContent;
    private String UserType;
    private String HospitalName;
    private String UserFace;
    private String StType;
    private String AuthorNickName;
    private String PostId;
    private String TableInfoId;
    private String MsgTypeId;

    /**
     * DoctorId and HospitalId are stored and exposed like the other fields, but toString does not
     * write them out, so they do not appear in its output.
     */
    private String DoctorId;
    private String HospitalId;



    /**
     * Each getter returns the stored reference as is, which is null until the matching setter has
     * run.
     */
    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String value) {
        this.AddTime = value;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String value) {
        this.ImgUrl = value;
    }

    public String getMsg_Type() {
        return Msg_Type;
    }

    public void setMsg_Type(String value) {
        this.Msg_Type = value;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public String getMsg_Id() {
        return Msg_Id;
    }

    public void setMsg_Id(String value) {
        this.Msg_Id = value;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String value) {
        this.LinkUrl = value;
    }


    public String getROWID() {
        return ROWID;
    }

    /**
     * The parameter shares the field's name, so the this qualifier is what makes the assignment
     * reach the field instead of the parameter.
     */
    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getMsg_Content() {
        return Msg_Content;
    }

    public void setMsg_Content(String value) {
        this.Msg_Content = value;
    }

    public String getPostType() {
        return PostType;
    }

    public void setPostType(String value) {
        this.PostType = value;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String value) {
        this.UserNickName = value;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String value) {
        this.AuthorId = value;
    }

    public String getIsOfficial() {
        return IsOfficial;
    }

    public void setIsOfficial(String value) {
        this.IsOfficial = value;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String value) {
        this.UserId = value;
    }


    /**
     * Reads the lower-case Id field, whereas getID reads the separate upper-case ID field.
     */
    public String getId() {
        return Id;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String value) {
        this.CommentContent = value;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String value) {
        this.UserType = value;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String value) {
        this.HospitalName = value;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String value) {
        this.UserFace = value;
    }

    public String getStType() {
        return StType;
    }

    public void setStType(String value) {
        this.StType = value;
    }

    public String getAuthorNickName() {
        return AuthorNickName;
    }

    public void setAuthorNickName(String value) {
        this.AuthorNickName = value;
    }

    public String getPostId() {
        return PostId;
    }

    public void setPostId(String value) {
        this.PostId = value;
    }

    public String getTableInfoId() {
        return TableInfoId;
    }

    public void setTableInfoId(String value) {
        this.TableInfoId = value;
    }

    public String getMsgTypeId() {
        return MsgTypeId;
    }

    public void setMsgTypeId(String value) {
        this.MsgTypeId = value;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String value) {
        this.DoctorId = value;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String value) {
        this.HospitalId = value;
    }


    @Override
    public String toString() {
        // Fields are listed in a fixed order, with each value in single quotes. MsgTypeId is
        // placed after PostType rather than in declaration order. A null field prints as the text
        // null inside the quotes, for example Title='null'.
        return "MinePromptMessage{" +
                "ID='" + ID + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", ImgUrl='" + ImgUrl + '\'' +
                ", Msg_Type='" + Msg_Type + '\'' +
                ", Title='" + Title + '\'' +
                ", Msg_Id='" + Msg_Id + '\'' +
                ", LinkUrl='" + LinkUrl + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", Msg_Content='" + Msg_Content + '\'' +
                ", PostType='" + PostType + '\'' +
                ", MsgTypeId='" + MsgTypeId + '\'' +
                ", UserNickName='" + UserNickName + '\'' +
                ", AuthorId='" + AuthorId + '\'' +
                ", IsOfficial='" + IsOfficial + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Id='" + Id + '\'' +
                ", CommentContent='" + CommentContent + '\'' +
                ", UserType='" + UserType + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", StType='" + StType + '\'' +
                ", AuthorNickName='" + AuthorNickName + '\'' +
                ", PostId='" + PostId + '\'' +
                ", TableInfoId='" + TableInfoId + '\'' +
                '}';
    }
}
