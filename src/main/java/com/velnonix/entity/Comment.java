/*
 * Holds one comment or reply shown under a post: author data, text, images, counts, an optional
 * nested list of SubReplies, and identifiers of the replied-to user, doctor and hospital. Values
 * are stored exactly as set through plain accessors, with no parsing or checks. Two fields start
 * with non-null defaults: SubReplies is an empty ArrayList and IsAccept is 2, so a fresh instance
 * reports those until they are set, and every other field starts null. The whole object, including
 * the nested list, can be serialized.
 */
package com.velnonix.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Comment implements Serializable {

    private String UserNickName;
    /**
     * This count is kept as a string and is independent of the SubReplies list size, so the two
     * can disagree; numeric use needs a parse that fails on null.
     */
    private String SubReplyCount;
    private String ID;
    private String AddTime;
    private String GoodCount;
    private String JobTitle;
    private String UserId;
    private String CommentContent;
    private String ROWID;
    private String UserType;
    private String UserFace;
    private String HospitalName;
    private String ImgUrls;
    /**
     * The field shares its name with the element type SubReplies; inside this class, a bare
     * SubReplies in an expression such as SubReplies.x resolves to this field, not the type, while
     * in type position it still names the type.
     */
    private List<SubReplies> SubReplies = new ArrayList<>();
    /**
     * Defaults to 2 rather than 0, so an instance whose value is never set reports 2.
     */
    private int IsAccept = 2;

    public int getIsAccept() {
        return IsAccept;
    }

    public void setIsAccept(int isAccept) {
        this.IsAccept = isAccept;
    }

    /**
     * CommentId is separate from ID and ROWID; each has its own accessors, and nothing keeps them
     * in step.
     */
    private String CommentId;

    public String getCommentId() {
        return CommentId;
    }

    public void setCommentId(String commentId) {
        this.CommentId = commentId;
    }

    private String AtUserNickName;
    private String ReplyContent;

    public String getAtUserNickName() {
        return AtUserNickName;
    }

    public void setAtUserNickName(String atUserNickName) {
        this.AtUserNickName = atUserNickName;
    }

    public String getReplyContent() {
        return ReplyContent;
    }

    public void setReplyContent(String replyContent) {
        this.ReplyContent = replyContent;
    }

    public String getUserNickName() {
        return UserNickName;
    }

    public void setUserNickName(String userNickName) {
        this.UserNickName = userNickName;
    }

    public String getSubReplyCount() {
        return SubReplyCount;
    }

    public void setSubReplyCount(String subReplyCount) {
        this.SubReplyCount = subReplyCount;
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        this.AddTime = addTime;
    }

    public String getGoodCount() {
        return GoodCount;
    }

    public void setGoodCount(String goodCount) {
        this.GoodCount = goodCount;
    }

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.JobTitle = jobTitle;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getCommentContent() {
        return CommentContent;
    }

    public void setCommentContent(String commentContent) {
        this.CommentContent = commentContent;
    }

    public String getROWID() {
        return ROWID;
    }

    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        this.UserType = userType;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        this.UserFace = userFace;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.HospitalName = hospitalName;
    }

    public String getImgUrls() {
        return ImgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.ImgUrls = imgUrls;
    }

    /**
     * Returns the list itself, so adding to it changes this comment's replies directly.
     */
    public List<SubReplies> getSubReplies() {
        return SubReplies;
    }

    /**
     * Replaces the default empty list with the caller's reference; passing null makes
     * getSubReplies return null afterwards.
     */
    public void setSubReplies(List<SubReplies> subReplies) {
        this.SubReplies = subReplies;
    }

    public String getPostReplyCount() {
        return PostReplyCount;
    }

    public void setPostReplyCount(String postReplyCount) {
        this.PostReplyCount = postReplyCount;
    }

    public String getCommentReplyCount() {
        return CommentReplyCount;
    }

    public void setCommentReplyCount(String commentReplyCount) {
        this.CommentReplyCount = commentReplyCount;
    }

    /**
     * PostReplyCount and CommentReplyCount are two independent strings, also separate from
     * SubReplyCount; no method derives one from another.
     */
    private String PostReplyCount;
    private String CommentReplyCount;

    /**
     * Paired with AtUserNickName but set separately, so the id and the nickname can refer to
     * different users if only one is updated.
     */
    private String AtUserId;

    public String getAtUserId() {
        return AtUserId;
    }

    public void setAtUserId(String atUserId) {
        this.AtUserId = atUserId;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        this.DoctorId = doctorId;
    }

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.HospitalId = hospitalId;
    }

    private String DoctorId;
    private String HospitalId;

    /**
     * Prints every field, including the SubReplies list through the list's toString, which calls
     * each element's toString.
     */
    @Override
    public String toString() {
        return "Comment{" +
                "UserNickName='" + UserNickName + '\'' +
                ", SubReplyCount='" + SubReplyCount + '\'' +
                ", ID='" + ID + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", GoodCount='" + GoodCount + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", UserId='" + UserId + '\'' +
                ", CommentContent='" + CommentContent + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", UserType='" + UserType + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", ImgUrls='" + ImgUrls + '\'' +
                ", SubReplies=" + SubReplies +
                ", IsAccept=" + IsAccept +
                ", CommentId='" + CommentId + '\'' +
                ", AtUserNickName='" + AtUserNickName + '\'' +
                ", ReplyContent='" + ReplyContent + '\'' +
                ", PostReplyCount='" + PostReplyCount + '\'' +
                ", CommentReplyCount='" + CommentReplyCount + '\'' +
                ", AtUserId='" + AtUserId + '\'' +
                ", DoctorId='" + DoctorId + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                '}';
    }

    /**
     * Serialization version stamp; changing it makes Comment data serialized under the old value
     * fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 4798330928792487923L;
}
