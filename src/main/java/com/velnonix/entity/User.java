/*
 * Holds a broad user profile, covering account, contact, follow, doctor-related and count data, as
 * a serializable bean with plain accessors and no logic. Almost all values are strings that stay
 * null until set; IsAttention and IsVerify are the only ints and start at 0. Some names differ
 * only by case, such as Userinfo and UserInfo, and each is its own field with its own accessors,
 * so writing one never changes the other. toString prints every field, including values such as
 * Email and Mobile.
 */
package com.velnonix.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; any field
 * addition or type change alters it, and users serialized earlier no longer deserialize.
 */
public class User implements Serializable {

    private String UserType;
    private String UserId;
    private String Id;

    private String Email;
    private String IsInvited;
    private String UserName;
    private String NickName;
    private String Province;
    private String City;
    private String UserFace;
    private String Sex;
    private String PerSignature;
    /**
     * An int here, while TTUser and SuperCircle keep a String flag of the same name; copying
     * between them needs a conversion such as Integer.parseInt, which throws NumberFormatException
     * on null or non-numeric text, and String.valueOf(0) gives "0" the other way.
     */
    private int IsAttention;

    private String DoctorId;
    private String AddTime;
    private String ID;
    private String AuthorId;
    /**
     * FollowNumber and FansNumber are strings; incrementing one means parse, add and format back,
     * e.g. "41" becomes "42", and a null value fails at the parse.
     */
    private String FollowNumber;
    private String FansNumber;
    private String SystemKeFuAccount;

    private String Zxb;
    private String MyUserId;
    private String ToUserId;

    private String IsPrivateMsg;
    private String Mobile;
    private String KefuMobile;
    private String KefuAccount;

    private String AgeGroup;
    private String FavLableIds;//喜欢的标签
    /**
     * Userinfo here and UserInfo below are two fields; getUserinfo/setUserinfo and
     * getUserInfo/setUserInfo each touch only their own, so setUserInfo("x") leaves getUserinfo()
     * returning null.
     */
    private String Userinfo;
    private String FromType;
    private String UserInfo;

    /**
     * These accessors sit above the TTState field they use; Java lets method code refer to a field
     * declared anywhere in the class body, so this order compiles.
     */
    public String getTTState() {
        return TTState;
    }

    /**
     * The parameter is named like the field, so this. is what makes the assignment reach the
     * field.
     */
    public void setTTState(String TTState) {
        this.TTState = TTState;
    }

    private String TTState;
    /**
     * ReservationNumber and InterrogationNumber are strings like the other counts; callers parse
     * them before arithmetic or numeric comparison.
     */
    private String ReservationNumber;
    private String InterrogationNumber;
    private String AuthIntro;
    /**
     * Starts lower-case unlike its neighbours, yet its accessors are getDoctorName/setDoctorName;
     * the setter needs this. because its parameter has the same name.
     */
    private String doctorName;
    /**
     * An int, so it reads 0 until set and can never be null.
     */
    private int IsVerify;

    private String Doctorweibourl;
    private String DoctorDescription;
    private String JobTitle;
    private String HospitalName;

    /**
     * toString prints this string without the quotes used for the others, so a value x appears as
     * IsOnLine=x and an unset one as IsOnLine=null.
     */
    private String IsOnLine;

    public String getIsOnLine() {
        return IsOnLine;
    }

    public void setIsOnLine(String isOnLine) {
        IsOnLine = isOnLine;
    }

    public String getHospitalName() {
        return HospitalName;
    }

    public void setHospitalName(String hospitalName) {
        HospitalName = hospitalName;
    }


    public String getJobTitle() {
        return JobTitle;
    }

    public void setJobTitle(String jobTitle) {
        JobTitle = jobTitle;
    }

    public String getDoctorDescription() {
            return DoctorDescription;
    }

    public void setDoctorDescription(String doctorDescription) {
            DoctorDescription = doctorDescription;
    }


    public String getDoctorweibourl() {
        return Doctorweibourl;
    }

    public void setDoctorweibourl(String doctorweibourl) {
        Doctorweibourl = doctorweibourl;
    }

    public int getIsVerify() {
        return IsVerify;
    }

    public void setIsVerify(int isVerify) {
        IsVerify = isVerify;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getAuthIntro() {
        return AuthIntro;
    }

    public void setAuthIntro(String authIntro) {
        AuthIntro = authIntro;
    }

    public String getReservationNumber() {
        return ReservationNumber;
    }

    public void setReservationNumber(String reservationNumber) {
        ReservationNumber = reservationNumber;
    }

    public String getInterrogationNumber() {
        return InterrogationNumber;
    }

    public void setInterrogationNumber(String interrogationNumber) {
        InterrogationNumber = interrogationNumber;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getIsInvited() {
        return IsInvited;
    }

    public void setIsInvited(String isInvited) {
        IsInvited = isInvited;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getUserFace() {
        return UserFace;
    }

    public void setUserFace(String userFace) {
        UserFace = userFace;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String sex) {
        Sex = sex;
    }

    public String getPerSignature() {
        return PerSignature;
    }

    public void setPerSignature(String perSignature) {
        PerSignature = perSignature;
    }

    public int getIsAttention() {
        return IsAttention;
    }

    public void setIsAttention(int isAttention) {
        IsAttention = isAttention;
    }

    public String getDoctorId() {
        return DoctorId;
    }

    public void setDoctorId(String doctorId) {
        DoctorId = doctorId;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getID() {
        return ID;
    }

    /**
     * this. distinguishes the field from the same-named parameter; without it the field would stay
     * unchanged.
     */
    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getFollowNumber() {
        return FollowNumber;
    }

    public void setFollowNumber(String followNumber) {
        FollowNumber = followNumber;
    }

    public String getFansNumber() {
        return FansNumber;
    }

    public void setFansNumber(String fansNumber) {
        FansNumber = fansNumber;
    }

    public String getSystemKeFuAccount() {
        return SystemKeFuAccount;
    }

    public void setSystemKeFuAccount(String systemKeFuAccount) {
        SystemKeFuAccount = systemKeFuAccount;
    }

    public String getZxb() {
        return Zxb;
    }

    public void setZxb(String zxb) {
        Zxb = zxb;
    }

    public String getMyUserId() {
        return MyUserId;
    }

    public void setMyUserId(String myUserId) {
        MyUserId = myUserId;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getIsPrivateMsg() {
        return IsPrivateMsg;
    }

    public void setIsPrivateMsg(String isPrivateMsg) {
        IsPrivateMsg = isPrivateMsg;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getKefuMobile() {
        return KefuMobile;
    }

    public void setKefuMobile(String kefuMobile) {
        KefuMobile = kefuMobile;
    }

    public String getKefuAccount() {
        return KefuAccount;
    }

    public void setKefuAccount(String kefuAccount) {
        KefuAccount = kefuAccount;
    }

    public String getAgeGroup() {
        return AgeGroup;
    }

    public void setAgeGroup(String ageGroup) {
        AgeGroup = ageGroup;
    }

    public String getFavLableIds() {
        return FavLableIds;
    }

    public void setFavLableIds(String favLableIds) {
        FavLableIds = favLableIds;
    }

    public String getUserinfo() {
        return Userinfo;
    }

    public void setUserinfo(String userinfo) {
        Userinfo = userinfo;
    }

    public String getFromType() {
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }


    public String getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(String userInfo) {
        UserInfo = userInfo;
    }

    @Override
    public String toString() {
        // Concatenates every field in an order close to declaration order but not the same:
        // UserInfo is printed before FromType though it is declared after it. Unset strings show
        // as 'null', ints as 0.
        return "User{" +
                "UserType='" + UserType + '\'' +
                ", UserId='" + UserId + '\'' +
                ", Id='" + Id + '\'' +
                ", Email='" + Email + '\'' +
                ", IsInvited='" + IsInvited + '\'' +
                ", UserName='" + UserName + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", UserFace='" + UserFace + '\'' +
                ", Sex='" + Sex + '\'' +
                ", PerSignature='" + PerSignature + '\'' +
                ", IsAttention=" + IsAttention +
                ", DoctorId='" + DoctorId + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", ID='" + ID + '\'' +
                ", AuthorId='" + AuthorId + '\'' +
                ", FollowNumber='" + FollowNumber + '\'' +
                ", FansNumber='" + FansNumber + '\'' +
                ", SystemKeFuAccount='" + SystemKeFuAccount + '\'' +
                ", Zxb='" + Zxb + '\'' +
                ", MyUserId='" + MyUserId + '\'' +
                ", ToUserId='" + ToUserId + '\'' +
                ", IsPrivateMsg='" + IsPrivateMsg + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", KefuMobile='" + KefuMobile + '\'' +
                ", KefuAccount='" + KefuAccount + '\'' +
                ", AgeGroup='" + AgeGroup + '\'' +
                ", FavLableIds='" + FavLableIds + '\'' +
                ", Userinfo='" + Userinfo + '\'' +
                ", UserInfo='" + UserInfo + '\'' +
                ", FromType='" + FromType + '\'' +
                ", TTState='" + TTState + '\'' +
                ", ReservationNumber='" + ReservationNumber + '\'' +
                ", InterrogationNumber='" + InterrogationNumber + '\'' +
                ", AuthIntro='" + AuthIntro + '\'' +
                ", doctorName='" + doctorName + '\'' +
                ", IsVerify=" + IsVerify +
                ", Doctorweibourl='" + Doctorweibourl + '\'' +
                ", DoctorDescription='" + DoctorDescription + '\'' +
                ", JobTitle='" + JobTitle + '\'' +
                ", HospitalName='" + HospitalName + '\'' +
                ", IsOnLine=" + IsOnLine +
                '}';
    }
}
