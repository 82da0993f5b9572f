/*
 * Holds one flat record of values such as DoctorName, HospitalName and NickName as mutable
 * properties. Each property is a private field with a public getter and setter that read or assign
 * it directly, with no validation or conversion. Every field is a String starting as null, except
 * CommentScore (a float) and CreditLevel (an int). No method depends on another, and toString is
 * the only method that reads the whole record. Java derives the serial version of this
 * Serializable class from its members, so adding, renaming or retyping a field changes that
 * version, and earlier serialized forms will no longer load.
 */
package com.velnonix.entity;

import java.io.Serializable;

public class WellDOrH implements Serializable {
    /**
     * Field names start with a capital letter, so each setter's lowercase parameter is a different
     * name and can be assigned without "this.".
     */
    private String DoctorId;

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    /**
     * Kept as a String with no date parsing here, so its format is whatever the caller stored.
     */
    private String CreateOn;

    public String getCreateOn() {
        return CreateOn;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    private String ID;

    public String getID() {
        return ID;
    }

    /**
     * The parameter has the same name as the field, so "this." is required. A bare "ID = ID" would
     * assign the parameter to itself and leave the field null.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    private String JobTitle;

    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    private String Quanwei;

    public String getQuanwei() {
        return Quanwei;
    }

    public void setQuanwei(String quanwei) {
        Quanwei = quanwei;
    }

    private String DoctorName;

    public String getDoctorName() {
        return DoctorName;
    }

    public void setDoctorName(String doctorName) {
        DoctorName = doctorName;
    }

    private String UserId;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    private String Type;

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    private String ReservationNumber;

    public String getReservationNumber() {
        return ReservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        ReservationNumber = reservationNumber;
    }

    private String ROWID;

    public String getROWID() {
        return ROWID;
    }

    /**
     * Like setID, this needs "this." because the parameter shadows the field ROWID.
     */
    public void setROWID(String ROWID) {
        this.ROWID = ROWID;
    }

    /**
     * Numeric-looking values such as PraiseRate, ReservationNumber and the count fields are
     * Strings. Callers must parse them and cope with null or non-numeric text.
     */
    private String PraiseRate;

    public String getPraiseRate() {
        return PraiseRate;
    }

    public void setPraiseRate(String praiseRate) {
        PraiseRate = praiseRate;
    }

    private String InterrogationNumber;

    public String getInterrogationNumber() {
        return InterrogationNumber;
    }

    public void setInterrogationNumber(String interrogationNumber) {
        InterrogationNumber = interrogationNumber;
    }

    private String HospitalName;

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }

    private String HospitalId;

    public String getHospitalId() {
        return HospitalId;
    }

    public void setHospitalId(String hospitalId) {
        HospitalId = hospitalId;
    }

    private String Photo;

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    private String LableId;

    public String getLableId() {
        return LableId;
    }

    public void setLableId(String lableId) {
        LableId = lableId;
    }

    private String AnLiCount;

    public String getAnLiCount() {
        return AnLiCount;
    }

    public void setAnLiCount(String anLiCount) {
        AnLiCount = anLiCount;
    }

    private String HospitalTitle;

    public String getHospitalTitle() {
        return HospitalTitle;
    }

    public void setHospitalTitle(String hospitalTitle) {
        HospitalTitle = hospitalTitle;
    }

    /**
     * As a primitive float it is 0.0f until set, so an unset score looks the same as a real score
     * of zero. Unlike the String fields, it is never null.
     */
    private float CommentScore;

    public float getCommentScore() {
        return CommentScore;
    }

    public void setCommentScore(float commentScore) {
        CommentScore = commentScore;
    }

    /**
     * Defaults to 0 when never set, just as CommentScore defaults to 0.0f.
     */
    private int CreditLevel;

    public int getCreditLevel() {
        return CreditLevel;
    }

    public void setCreditLevel(int creditLevel) {
        CreditLevel = creditLevel;
    }

    private String DoctorCount;

    public String getDoctorCount() {
        return DoctorCount;
    }

    public void setDoctorCount(String doctorCount) {
        DoctorCount = doctorCount;
    }

    private String RecommendProductCount;

    public String getRecommendProductCount() {
        return RecommendProductCount;
    }

    public void setRecommendProductCount(String recommendProductCount) {
        RecommendProductCount = recommendProductCount;
    }

    private String HospitalPicture;

    public String getHospitalPicture() {
        return HospitalPicture;
    }

    public void setHospitalPicture(String hospitalPicture) {
        HospitalPicture = hospitalPicture;
    }

    private String LastLoginTime;

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    /**
     * Stored as free text rather than a boolean, and the setter accepts any value, including null.
     */
    private String IsOnLine;

    public String getIsOnLine() {
        return IsOnLine;
    }

    public void setIsOnLine(String isOnLine) {
        IsOnLine = isOnLine;
    }

    private String UserType;

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    private String AuthIntro;

    public String getAuthIntro() {
        return AuthIntro;
    }

    public void setAuthIntro(String authIntro) {
        AuthIntro = authIntro;
    }

    private String UserFace;

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    private String NickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    private String SystemKeFuAccount;

    public String getSystemKeFuAccount() {
        return SystemKeFuAccount;
    }

    public void setSystemKeFuAccount(String systemKeFuAccount) {
        SystemKeFuAccount = systemKeFuAccount;
    }


    /**
     * Prints every field in declaration order. String values are wrapped in single quotes, and a
     * null String appears as 'null'. The float and int are printed unquoted, for example
     * CommentScore=4.5, CreditLevel=3. A newly added field shows up here only if it is appended by
     * hand.
     */
    @Override
    public String toString() {
        return "WellDOrH{" +
                "DoctorId='" + DoctorId + '\'' +
                ", CreateOn='" + CreateOn + '\'' +
                ", ID='" + ID + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", Quanwei='" + Quanwei + '\'' +
                ", DoctorName='" + DoctorName + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Type='" + Type + '\'' +
                ", ReservationNumber='" + ReservationNumber + '\'' +
                ", ROWID='" + ROWID + '\'' +
                ", PraiseRate='" + PraiseRate + '\'' +
                ", InterrogationNumber='" + InterrogationNumber + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", HospitalId='" + HospitalId + '\'' +
                ", Photo='" + Photo + '\'' +
                ", LableId='" + LableId + '\'' +
                ", AnLiCount='" + AnLiCount + '\'' +
                ", HospitalTitle='" + HospitalTitle + '\'' +
                ", CommentScore=" + CommentScore +
                ", CreditLevel=" + CreditLevel +
                ", DoctorCount='" + DoctorCount + '\'' +
                ", RecommendProductCount='" + RecommendProductCount + '\'' +
                ", HospitalPicture='" + HospitalPicture + '\'' +
                ", LastLoginTime='" + LastLoginTime + '\'' +
                ", IsOnLine='" + IsOnLine + '\'' +
                ", UserType='" + UserType + '\'' +
                ", AuthIntro='" + AuthIntro + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", NickName='" + NickName + '\'' +
                ", SystemKeFuAccount='" + SystemKeFuAccount + '\'' +
                '}';
    }
}
